/*
 * Shared Robolectric base for the app tests. It starts a local Python site once per class and
 * points Config.SITE_URL at it before each test. Its helpers open DetailActivity and wait for it,
 * read its text views and trigger toolbar menu items. Network callbacks are posted to the main
 * looper, so waitFor idles that looper between sleeps.
 */
package com.valvavan.vhona;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {
    static Process siteProcess;
    static String site;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the site pick a free port; its first output line carries the URL, which is
        // cut from the first http onward.
        siteProcess = new ProcessBuilder("python3", "stubs/site.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(siteProcess.getInputStream())).readLine();
        site = line.substring(line.indexOf("http"));
    }

    @AfterClass
    public static void stopSite() {
        siteProcess.destroy();
    }

    @Before
    public void pointAtSite() {
        Config.SITE_URL = site;
    }

    @After
    public void forgetImages() {
        Glide.tearDown();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 20 ms each, about four seconds in all, and returns silently on
        // timeout, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    static DetailActivity open(Intent intent) throws InterruptedException {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return activity;
    }

    static String screen(DetailActivity activity) {
        String screen = "";
        for (int id : new int[] {R.id.postTitleView, R.id.autorDateView, R.id.authorNameView, R.id.commentCountTextView})
            screen += ((TextView) activity.findViewById(id)).getText() + "\n";
        return screen;
    }

    static void menu(DetailActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbarPost)).getMenu().performIdentifierAction(id, 0);
    }
}
