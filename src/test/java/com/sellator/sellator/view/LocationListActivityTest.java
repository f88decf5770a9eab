/*
 * Drives the location list screen through Robolectric. Each test starts the screen and acts
 * through clicks, text changes or a direct location callback. It then idles the main looper and
 * reads rows back from a laid-out list. The shared activity field ties the helpers and tearDown to
 * the running test's screen, and tearDown cancels its timer so no delayed work runs after the test
 * ends.
 */
package com.sellator.sellator.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellator.sellator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest
{
    /**
     * Set only by start(); every test calls start() first, because tearDown and the helpers read
     * this field.
     */
    private LocationListActivity activity;

    private LocationListActivity start()
    {
        // setup() takes the screen to resumed; idling then runs the work posted during startup.
        activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void tearDown()
    {
        if (activity.timer != null)
        {
            activity.timer.cancel();
        }
        // Lets ButterKnife's click debouncing re-enable clicks before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> names()
    {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.location_list);
        // Measuring with spec 0 (UNSPECIFIED, no size) and laying out at 480 by 2000 pixels forces
        // a pass, so the rows exist as children to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The adapter's first name as it stands, without running the main looper. */
    private String firstName()
    {
        // Creating and binding a detached holder reads the adapter's data at position 0 directly,
        // whatever the list currently shows.
        RecyclerView list = activity.findViewById(R.id.location_list);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        return ((TextView) holder.itemView).getText().toString();
    }

    /**
     * setText fires the field's text-change listeners just as typing would, with no key events.
     */
    private void type(String text)
    {
        ((EditText) activity.findViewById(R.id.search_text)).setText(text);
    }

    @Test
    public void listsLocationsInDefaultSortOrder()
    {
        start();
        assertEquals(Arrays.asList("Downtown Tower", "Riverside Plaza", "Harbor Point", "Lakeside Commons", "Midtown Exchange"), names());
    }

    @Test
    public void searchFiltersByNameAndCancelRestores()
    {
        start();
        activity.findViewById(R.id.toolbar_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_active_layout).getVisibility());

        // Upper-case input still matches both names that contain town, so matching ignores case
        // and finds substrings.
        type("TOWN");
        assertEquals(Arrays.asList("Downtown Tower", "Midtown Exchange"), names());

        type("nowhere");
        // Called only to idle the looper before checking visibility.
        names();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_results_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.location_list).getVisibility());

        activity.findViewById(R.id.cancel_search).performClick();
        assertEquals(5, names().size());
        assertEquals(View.GONE, activity.findViewById(R.id.no_results_found).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_inactive_layout).getVisibility());
    }

    @Test
    public void myLocationSortsByDistanceFromTheFix() throws Exception
    {
        // Granted before start, so the click goes straight to locating instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        activity.findViewById(R.id.toolbar_my_location).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());

        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(37.0);
        fix.setLongitude(-120.0);
        // The fix goes straight to the activity's listener method, without any location provider.
        activity.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's own timer sorts 3 s after the click, on the main thread: the list keeps
        // its order until the timer's post runs there.
        Thread.sleep(3000);
        // Waits up to 5 s more while the looper stays idle, that is, until the timer has posted
        // its work.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
        {
            Thread.sleep(50);
        }
        // The posted sort has not run yet, so the adapter still holds the default order.
        assertEquals("Downtown Tower", firstName());
        // Now idles the looper, for up to 5 s, until the sort's toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("Harbor Point", "Lakeside Commons", "Midtown Exchange", "Riverside Plaza", "Downtown Tower"), names());
        assertEquals("Locations sorted by distance", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void myLocationAsksForPermissionWhenMissing()
    {
        start();
        activity.findViewById(R.id.toolbar_my_location).performClick();
        // Robolectric grants nothing by default, so the click asks for the one permission instead.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void tappedRowOpensDetailShowingIt()
    {
        start();
        // Lays the rows out so that the second child exists to click.
        names();
        ((RecyclerView) activity.findViewById(R.id.location_list)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), intent.getComponent().getClassName());

        // Building the detail screen from the captured intent carries the Location through the
        // real extra.
        LocationDetailActivity detail = Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
        assertEquals("Riverside Plaza", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.location_coordinates)).getText().toString().contains("41.878"));
    }

    @Test
    public void homeLeavesTheScreen()
    {
        start();
        activity.findViewById(R.id.toolbar_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
