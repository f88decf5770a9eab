/*
 * Resolves the launcher activity by class name at run time, so it follows whatever the manifest
 * declares. It then polls the main looper, walks the view tree for text and renders the window to
 * a bitmap.
 */
package com.sellator.sellator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire leaves it out): Robolectric stands in for the phone. It starts
 * the app as Android does, from the manifest's launcher, waits for the news feed, prints the first
 * screen's text and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launcher
{
    @Test
    public void start() throws Exception
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads the activity named in the manifest; asSubclass fails at once if that
        // class is not an Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the views are
        // attached before polling.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

        RecyclerView news = activity.findViewById(R.id.news_list);
        // Up to 200 rounds of 50 ms, about 10 s; the loop stops at the first row, and after the
        // limit the screen is printed anyway.
        for (int i = 0; i < 200 && news.getChildCount() == 0; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);

        // At w411dp xxhdpi (factor 3), the window is about 1233 pixels wide, and that size sets
        // the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png"))
        {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    private static void print(View view)
    {
        // INVISIBLE and GONE subtrees are skipped whole, so hidden text is never printed.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Checked before ViewGroup; buttons and edit fields are TextViews too and print their
        // text.
        if (view instanceof TextView)
        {
            System.out.println(((TextView) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
