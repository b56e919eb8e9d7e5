/*
 * End-to-end tests of the post screen, its comments and its related posts, run against the local
 * site that Fixture starts. Tests open DetailActivity by id or by slug, then check the shown
 * texts, the page HTML, started intents, toasts and the saved copy. The expected values come from
 * the site's sample posts: ids 10 to 12 exist and 99 is missing.
 */
package com.valvavan.vhona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.valvavan.vhona.database.PostsDatabase;
import com.valvavan.vhona.models.post.Post;
import com.valvavan.vhona.webview.WebAppInterface;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@Config(shadows = JobsTest.SpeakingTextToSpeech.class)
public class JobsTest extends Fixture {
    /**
     * isSpeaking is derived from the shadow's record: it is true once some text was spoken and the
     * shadow is not marked stopped.
     */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            return getLastSpokenText() != null && !isStopped();
        }
    }

    /**
     * Both helpers open the screen through Fixture.open, so they return once loading ends or the
     * wait runs out.
     */
    static DetailActivity post(int id) throws InterruptedException {
        return open(new Intent().putExtra(DetailActivity.ARG_POSTID, id));
    }

    static DetailActivity slug(String slug) throws InterruptedException {
        return open(new Intent().putExtra(DetailActivity.ARG_POST_SLUG, slug));
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensPostById() throws Exception {
        DetailActivity activity = post(12);
        // The screen text joins the title, date line, author and comment count, each ending in a
        // newline.
        assertEquals("Festival de inverno – programa\nPublicado em 20 de maio de 2026\nAna Lopes\n2 comentários\n", screen(activity));
        String html = shadowOf((WebView) activity.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("defaultstyles.css") && html.contains("script.js"));
        // Images are rewritten to call the bridge's imageClicked with their index, and site links
        // to call siteUrlClicked instead of navigating.
        assertTrue(html.contains("<img src=\"" + site + "images/foto.png\" onclick=\"imageClicked(1)\">"));
        assertTrue(html.contains("<a href=\"#\" onclick=\"siteUrlClicked('" + site + "mercado/')\">"));
        assertFalse(html.contains("capa.png") || html.contains("srcset"));
    }

    @Test
    public void opensPostBySlugOrShowsTheError() throws Exception {
        assertTrue(screen(slug("mercado")).startsWith("O mercado\nPublicado em 18 de maio de 2026\nRui Matos\n1 comentário"));
        // An unknown slug surfaces the GetPost error text in a toast prefixed with Error.
        slug("nenhum");
        assertEquals("Error: nenhum artigo com o slug nenhum", ShadowToast.getTextOfLatestToast());
        // A missing id gives the HTTP error string that Answer builds.
        post(99);
        assertEquals("Error: 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarShowsTheNameAndGoesBack() throws Exception {
        DetailActivity activity = post(11);
        Toolbar toolbar = activity.findViewById(R.id.toolbarPost);
        assertEquals("Vhona", toolbar.getTitle());
        // The navigation button is read from the toolbar's internal field by reflection and
        // clicked; going back must finish the activity.
        ReflectionHelpers.<android.view.View>getField(toolbar, "mNavButtonView").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesTheLinkOrTheDownloadedImage() throws Exception {
        DetailActivity activity = slug("mercado");
        menu(activity, R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("O mercado\n" + site + "mercado/", share.getStringExtra(Intent.EXTRA_TEXT));
        DetailActivity withImage = post(12);
        menu(withImage, R.id.action_share);
        // Post 12 has an image, so the share starts only after a download and the test polls for
        // it. The started intent wraps the real share in EXTRA_INTENT, as a chooser does, and its
        // stream URI uses the app's file provider authority.
        waitFor(() -> shadowOf(withImage).peekNextStartedActivity() != null);
        share = shadowOf(withImage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.valvavan.vhona.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void fabReadsAloudAndStops() throws Exception {
        DetailActivity activity = post(11);
        activity.findViewById(R.id.fab).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // onInit is fired by hand with SUCCESS, after which the post text is spoken in pt_PT.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Abre aos sábados. pt_PT", tts.getLastSpokenText() + " " + tts.getCurrentLanguage());
        activity.findViewById(R.id.fab).performClick();
        // A second click while speaking stops the speech.
        assertTrue(tts.isStopped());
        ((Post) ReflectionHelpers.getField(activity, "currentpost")).content.rendered = "Sim. ".repeat(1000);
        // The post's content was replaced by 5000 characters, and the spoken text must be cut to
        // 999.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(999, tts.getLastSpokenText().length());
    }

    @Test
    public void savesAPostAndReadsItOffline() throws Exception {
        // Saving when no post has loaded, because 99 does not exist, only shows a toast.
        menu(post(99), R.id.action_save);
        assertEquals("Artigo não carregada", ShadowToast.getTextOfLatestToast());
        menu(post(12), R.id.action_save);
        waitFor(() -> "Salvo com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        // Room rejects queries on the main thread by default, so the lookup runs on a separate
        // executor and the test blocks on its result.
        assertEquals("Ana Lopes", Executors.newSingleThreadExecutor().submit(() -> PostsDatabase
                .getAppDatabase(RuntimeEnvironment.getApplication()).postsDao().findByPostId(12).getAuthorName()).get());
        // Points the API away from the test site, so the offline open has to be served from the
        // saved row.
        com.valvavan.vhona.Config.SITE_URL = "http://localhost:1/";
        DetailActivity offline = open(new Intent().putExtra(DetailActivity.ARG_POSTID, 12).putExtra(DetailActivity.ARG_OFFLINE, true));
        assertTrue(screen(offline).startsWith("Festival de inverno"));
        // The latest toast is still the earlier save message, so the offline open showed no error
        // toast.
        assertEquals("Salvo com sucesso", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksAndImagesOpenWhereTheyBelong() throws Exception {
        WebView webView = post(12).findViewById(R.id.postWebView);
        WebAppInterface android = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        android.siteUrlClicked(site + "mercado/");
        Intent post = started();
        assertEquals(DetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("mercado " + site + "mercado/", post.getStringExtra(DetailActivity.ARG_POST_SLUG) + " " + post.getStringExtra(DetailActivity.ARG_POST_URL));
        android.imageClicked(1);
        assertEquals(site + "images/foto.png", started().getDataString());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());
    }

    @Test
    public void relatedPostsListAndOpen() throws Exception {
        DetailActivity activity = post(12);
        ListFragment related = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.relatedPostsFrame);
        // Related posts load after the screen does, so the test waits for the adapter to fill.
        waitFor(() -> related.getListAdapter().getCount() > 0);
        ListAdapter titles = related.getListAdapter();
        assertEquals("2: O mercado, Concerto no parque", titles.getCount() + ": " + titles.getItem(0) + ", " + titles.getItem(1));
        // Row 1 is the second title, and its post id 10 shows that rows map to the posts list in
        // order.
        related.getListView().performItemClick(null, 1, 1);
        assertEquals(10, shadowOf(activity).getNextStartedActivity().getIntExtra(DetailActivity.ARG_POSTID, 0));
    }

    @Test
    public void commentsAreListedAndSent() throws Exception {
        // Tapping the comment count of the festival post, id 12, opens CommentActivity with that
        // post id and the comments flag.
        slug("festival").findViewById(R.id.commentCountTextView).performClick();
        Intent comments = started();
        assertTrue(comments.getIntExtra("comment_post", 0) == 12 && comments.getBooleanExtra("allow_comments", false));
        ListView list = Robolectric.buildActivity(CommentActivity.class, comments).setup().get().findViewById(R.id.commentList);
        waitFor(() -> list.getCount() == 2);
        assertEquals("Eva · 21 de maio de 2026\nLá estarei!", list.getItemAtPosition(0));

        // Reuses the intent for post 10; the test expects its list to hold only the sent comment
        // afterwards.
        comments.putExtra("comment_post", 10);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        int[] fields = {R.id.commentName, R.id.commentEmail, R.id.commentText};
        // Each round clicks send while one more field is still empty, expects the warning toast,
        // and then fills that field; after three rounds all fields are filled.
        for (int field : fields) {
            activity.findViewById(R.id.commentSend).performClick();
            assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
            ((TextView) activity.findViewById(field)).setText("rita@example.org");
        }
        activity.findViewById(R.id.commentSend).performClick();
        ListView sent = activity.findViewById(R.id.commentList);
        waitFor(() -> sent.getCount() == 1);
        // The sent row's second line is the comment text, which was set to the same string as the
        // name and email.
        assertTrue(sent.getItemAtPosition(0).toString().endsWith("\nrita@example.org"));
        // Three toasts in all: one warning per empty field, and no error toast from the send.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
