/*
 * Runs one post screen against a site given by system properties and prints what it shows: the
 * toolbar title, the text views, the page HTML and the related titles. The properties site, post,
 * slug and offline choose the run. With offline set, the post is first opened online and saved,
 * then opened again from the saved copy.
 */
package com.valvavan.vhona;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The start (see README): opens a post as the list of posts does, and prints the screen.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Config.SITE_URL = System.getProperty("site", "http://localhost:8080/");
        // Both the id and the slug are passed; a missing post property gives 0, and a missing slug
        // property gives a null extra.
        Intent intent = new Intent().putExtra(DetailActivity.ARG_POSTID, Integer.getInteger("post", 0))
                .putExtra(DetailActivity.ARG_POST_SLUG, System.getProperty("slug"));
        if (Boolean.getBoolean("offline")) {
            Fixture.menu(Fixture.open(new Intent(intent)), R.id.action_save);
            Fixture.waitFor(() -> "Salvo com sucesso".equals(ShadowToast.getTextOfLatestToast()));
            intent.putExtra(DetailActivity.ARG_OFFLINE, true);
        }
        DetailActivity activity = Fixture.open(intent);
        System.out.println("\n== " + ((Toolbar) activity.findViewById(R.id.toolbarPost)).getTitle());
        System.out.print(Fixture.screen(activity));
        System.out.println(shadowOf((WebView) activity.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL().data);
        ListFragment related = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.relatedPostsFrame);
        // Returns at once when the screen has no related fragment; otherwise it waits for titles,
        // up to Fixture's limit.
        Fixture.waitFor(() -> related == null || related.getListAdapter().getCount() > 0);
        // Advances the main looper by two seconds of virtual time before the titles are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; related != null && i < related.getListAdapter().getCount(); i++)
            System.out.println("Relacionado: " + related.getListAdapter().getItem(i));
    }
}
