/*
 * Starts the web screen with an explicit intent carrying both extras, then checks the toolbar
 * title, the loaded URL and the home button.
 */
package com.sellator.sellator.view;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellator.sellator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest
{
    @Test
    public void showsTitleLoadsUrlAndHomeGoesBack()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("TITLE", "Pay bill")
                .putExtra("URL", "https://booking.example/pay");
        // setup() runs onCreate, which reads both extras and loads the page.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Pay bill", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The shadow records the URL passed to loadUrl; no page is fetched.
        assertEquals("https://booking.example/pay", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Home calls onBackPressed, which finishes this screen.
        activity.findViewById(R.id.toolbar_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
