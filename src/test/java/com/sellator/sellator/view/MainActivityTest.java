/*
 * Tests the start screen against a local MockWebServer that serves the feed. setUp starts the
 * server and points the feed.url property at it, each test queues one answer before launching, and
 * tearDown shuts the server down and clears the property. Launch goes through the manifest's
 * launcher intent. Feed results reach the list only when the main looper is idled, which newsList
 * does in a bounded loop.
 */
package com.sellator.sellator.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellator.sellator.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * A fresh server for each test, since JUnit makes a new instance for every test method.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception
    {
        server.start();
        // Must be set before launch, because the application reads it when it first builds the
        // feed client; url("/") ends in the slash the base address needs.
        System.setProperty("feed.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception
    {
        // Lets ButterKnife's click debouncing re-enable clicks before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
        // Cleared so that later tests fall back to the feed_url string.
        System.clearProperty("feed.url");
    }

    /** Starts the app as Android does: the manifest's launcher intent. */
    private MainActivity launch()
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellator.sellator");
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Idles the main looper until the news list shows the given number of rows, or 5 s pass. */
    private RecyclerView newsList(MainActivity activity, int rows) throws InterruptedException
    {
        RecyclerView list = activity.findViewById(R.id.news_list);
        // 100 rounds of 50 ms bound the wait at 5 s; the list is returned either way, and the
        // callers assert the count.
        for (int i = 0; i < 100 && list.getChildCount() != rows; i++)
        {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void launcherShowsTilesAndDropsLogoMarginsOnShortScreen()
    {
        // Every launch requests the feed, so each test queues an answer first; here a 404 leaves
        // the news list without items.
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = launch();
        for (int id : new int[] {R.id.book_room_layout, R.id.pay_bill_layout, R.id.info_layout, R.id.locations_layout, R.id.call_layout})
        {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("News", ((TextView) activity.findViewById(R.id.news_label)).getText().toString());
        // Under the default qualifiers, the short screen of the test's name, the logo's top margin
        // drops to 0.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.stark_logo).getLayoutParams()).topMargin);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tallScreenKeepsLogoMargins()
    {
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = launch();
        // Margins are in pixels, so 48 here is 24dp at xhdpi's factor of 2.
        assertEquals(48, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.stark_logo).getLayoutParams()).topMargin);
    }

    @Test
    public void feedItemsAreListedAndOpenWhenTapped() throws Exception
    {
        // The third item has no description and an empty pubDate. The headers come 1 s late, so
        // the answer lands after launch.
        server.enqueue(new MockResponse().setBody("<rss><channel>"
                + "<item><title>First</title><link>https://news.example/1</link><description>a</description><pubDate>Mon, 14 Dec 2026</pubDate></item>"
                + "<item><title>Second</title><link>https://news.example/2</link><description>b</description><pubDate>Tue, 15 Dec 2026</pubDate></item>"
                + "<item><title>Third</title><link>https://news.example/3</link><pubDate/></item>"
                + "</channel></rss>").setHeadersDelay(1, TimeUnit.SECONDS));
        MainActivity activity = launch();
        // takeRequest blocks until the launch has sent its request, and confirms the path resolved
        // against the base.
        assertEquals("/feed.xml", server.takeRequest().getPath());
        // The answer comes after the start, and the parsed items reach the list on the main
        // thread: none are there before it runs.
        for (int i = 0; i < 100 && ShadowLog.getLogs().stream().noneMatch(log -> "onCompleted.".equals(log.msg)); i++)
        {
            Thread.sleep(50);
        }
        // Counts from the adapter, not from laid-out rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.news_list)).getAdapter().getItemCount());
        RecyclerView list = newsList(activity, 3);
        assertEquals(3, list.getChildCount());
        assertEquals("Tue, 15 Dec 2026", ((TextView) list.getChildAt(1).findViewById(R.id.news_date)).getText().toString());
        // An empty pubDate element shows as empty text.
        assertEquals("", ((TextView) list.getChildAt(2).findViewById(R.id.news_date)).getText().toString());

        // The second row opens the web screen with that item's title and link as extras.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Second", intent.getStringExtra("TITLE"));
        assertEquals("https://news.example/2", intent.getStringExtra("URL"));
    }

    @Test
    public void errorAnswerOrBrokenFeedLeavesListEmpty() throws Exception
    {
        // Two bad answers: an error status whose body would parse fine, and a body with a tag left
        // unclosed.
        for (MockResponse response : new MockResponse[] {
                new MockResponse().setResponseCode(500).setBody("<rss><channel><item><title>x</title></item></channel></rss>"),
                new MockResponse().setBody("<rss><channel><item><title>Unclosed</item></channel></rss>")})
        {
            server.enqueue(response);
            // A new activity for each case, each sending its own request.
            MainActivity activity = launch();
            server.takeRequest();
            // Gives the answer time to arrive; newsList then waits its full 5 s for a row that
            // never comes.
            Thread.sleep(500);
            assertEquals(0, newsList(activity, 1).getAdapter().getItemCount());
        }
    }

    @Test
    public void tileOpensWebView()
    {
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = launch();
        // The info tile opens the web screen with a fixed title and address as extras.
        activity.findViewById(R.id.info_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Stark Office Suites", intent.getStringExtra("TITLE"));
        assertEquals("https://coworking.example/locations/", intent.getStringExtra("URL"));
    }

    @Test
    public void callTileOpensDialerOrToastsWithoutOne()
    {
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity activity = launch();
        activity.findViewById(R.id.call_layout).performClick();
        // With no dialer registered, nothing starts and the no-dialer message is toasted instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app on this device can make a call", ShadowToast.getTextOfLatestToast());

        // Registers an activity that resolves ACTION_DIAL. The filter needs CATEGORY_DEFAULT,
        // because implicit intents resolve only against filters that carry it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("dialer", "Dialer"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("dialer", "Dialer"), filter);
        // Idling lets the click debouncing re-enable clicks before the second tap.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.call_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // Uri.fromParts wraps the number as a tel URI, the same way IntentUtils builds it.
        assertEquals(Uri.fromParts("tel", "1 (555) 555-0100", null), intent.getData());
    }
}
