/*
 * Shows one post: onCreate fills the header from Intent extras at once, then loads the full Post
 * either from the local database (fetchFromDatabase) or from the network (GetPost). Both success
 * paths store the post in currentpost, refill the header from it, and call writeWebView.
 * writeWebView rewrites the post HTML with Jsoup, loads it into the WebView, and then requests
 * related posts. Sharing, saving, opening comments and reading aloud all do nothing useful until
 * currentpost is set. The text-to-speech engine is created in onCreate, reports readiness through
 * onInit, and is shut down in onDestroy.
 */
package com.valvavan.vhona;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvavan.vhona.database.PostsDatabase;
import com.valvavan.vhona.fragments.RelatedPostsFragment;
import com.valvavan.vhona.models.post.Post;
import com.valvavan.vhona.network.ApiClient;
import com.valvavan.vhona.network.ApiInterface;
import com.valvavan.vhona.network.GetPost;
import com.valvavan.vhona.webview.CustomWebViewClient;
import com.valvavan.vhona.webview.WebAppInterface;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements TextToSpeech.OnInitListener because the engine created in onCreate passes this
 * activity as its listener, so its start-up result arrives in onInit.
 */
public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Keys for the Intent extras read in onCreate. ARG_POSTID and ARG_POST_SLUG identify the post
     * for GetPost; ARG_OFFLINE chooses the local database path instead.
     */
    public static final String ARG_POST_URL = "ARG_URL";
    public static final String ARG_POST_SLUG = "ARG_SLUG";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IMAGE = "ARG_IMAGE";
    public static final String ARG_EXCERPT = "ARG_EXCERPT";
    public static final String ARG_DATESTRING = "ARG_DATESTRING";
    public static final String ARG_POSTID = "ARG_POSTID";
    public static final String ARG_COMMENT_COUNT ="ARG_COMMENT_COUNT";
    public static final String ARG_OFFLINE = "ARG_OFFLINE";
    /**
     * ButterKnife fills these annotated views in onCreate, so they are usable only after
     * ButterKnife.bind runs.
     */
    @BindView(R.id.post_app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.relatedPostsFrame)
    public FrameLayout relatedPostsFrame;
    @BindView(R.id.relatedPostsLayout)
    public LinearLayout relatedPostLayout;
    @BindView(R.id.aboveWebview)
    ImageView aboveWebview;
    @BindView(R.id.belowWebview)
    ImageView belowWebview;
    @BindView(R.id.commentCountTextView)
    TextView commentCountTextView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    com.google.android.gms.ads.AdView gAdView3;
    private WebView postWebView;
    /**
     * Null until the network or database load succeeds. Every menu action, the comment link and
     * the reader check it before using it.
     */
    private Post currentpost;
    private String imgUrl;
    /**
     * Starts as the extra value, or 0 if absent. It is replaced by the id returned from the
     * server, and that id is what the comment screen receives.
     */
    private int postId;
    private String title;
    private TextView titleView, authorDateView;
    private String dateAuthorString;
    private ImageView featImageView;
    private ProgressBar progressBar;
    private com.google.android.gms.ads.AdView gAdView1, gAdView2;
    private AdView fAdView1, fAdView2;
    /**
     * When true, the post is read from the local database and related posts are never loaded.
     */
    private boolean offlinePost = false;
    /**
     * True between onResume and onPause.
     */
    boolean isActive;
    private String slug;
    private LinearLayout loadingView;

    private TextView authorNameView;


    private int commentCount;
    /**
     * Holds the src of each img in the rendered body, in document order. Position i matches the
     * imageClicked(i) handler added in writeWebView, and the list is passed to both the WebView
     * client and the JavaScript interface.
     */
    private List<String> images = new ArrayList<>();
    private TextToSpeech tts;

    @Override
    public void onInit(int status) {
        // On success, selects European Portuguese and shows a toast if its voice data is missing
        // or unsupported. Any other status is only logged.
        if (status == TextToSpeech.SUCCESS) {
            Locale portuguese = new Locale("pt", "PT");
            int result = tts.setLanguage(portuguese);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "Este idioma não é suportado: " + portuguese, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TTS", "Falha na inicialização!");
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored index into Config.themes defaults to 0. setTheme must run before
        // super.onCreate and setContentView so that the inflated views use the chosen theme.
        SharedPreferences mPref = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        int themeColor = mPref.getInt("arg_theme_color", 0);
        setTheme(Config.themes[themeColor]);
        Config.switchLayoutDirection(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must follow setContentView; otherwise the annotated fields cannot be found in the
        // layout.
        ButterKnife.bind(this);
        tts = new TextToSpeech(this,this);
        Toolbar toolbar = findViewById(R.id.toolbarPost);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vhona");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the toolbar's up arrow behave like the back button.
                DetailActivity.super.onBackPressed();
            }
        });
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        // Missing extras give null strings, 0 for the ids and the comment count, and false for
        // offline.
        if (getIntent() != null) {

            title = getIntent().getStringExtra(ARG_TITLE);
            imgUrl = getIntent().getStringExtra(ARG_IMAGE);
            dateAuthorString = getIntent().getStringExtra(ARG_DATESTRING);
            postId = getIntent().getIntExtra(ARG_POSTID, 0);
            offlinePost = getIntent().getBooleanExtra(ARG_OFFLINE, false);
            slug = getIntent().getStringExtra(ARG_POST_SLUG);
            commentCount = getIntent().getIntExtra(ARG_COMMENT_COUNT, 0);
        }
        // Without a header image URL, the app bar starts collapsed so that no empty image area
        // shows.
        if (imgUrl == null) {
            appBarLayout.setExpanded(false);
        }


        titleView = findViewById(R.id.postTitleView);
        authorDateView = findViewById(R.id.autorDateView);

        authorNameView = findViewById(R.id.authorNameView);
        postWebView = findViewById(R.id.postWebView);
        featImageView = findViewById(R.id.postFeatImageView);
        progressBar = findViewById(R.id.postProgressBar);
        loadingView = findViewById(R.id.loadingView);
        postWebView.setHapticFeedbackEnabled(false);

        // Fills the title, date and comment count from the extras right away, so the screen has
        // content while the full post loads.
        loadPartialData();
        // The database lookup uses the postId extra. The network path sends both the postId and
        // the slug.
        if (offlinePost) {
            new fetchFromDatabase().execute(postId);
        } else {
            sendRequest();

        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPost();
            }
        });
        // Initialises the mobile ads SDK with the app id from resources before any banner request
        // is made.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob));
        showInterstitialAds();

        loadNativeAd();
        loadBannerAds();

    }

    /**
     * Looks up the three banner views, then builds and sends a request only for adView and
     * adView2, making those two visible.
     */
    private void loadBannerAds() {
        gAdView1 = findViewById(R.id.adView);
        gAdView2 = findViewById(R.id.adView2);
        gAdView3 = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        gAdView1.loadAd(adRequest);
        gAdView1.setVisibility(View.VISIBLE);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        gAdView2.loadAd(adRequest2);
        gAdView2.setVisibility(View.VISIBLE);

    }

    private void loadImgAds() {
        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(aboveWebview);
        Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(belowWebview);
    }
    /**
     * On success: hides the loading view, stores the post, adopts the server's id, refills the
     * header and renders the body. On error only a toast appears and the loading view stays
     * visible.
     */
    private void sendRequest() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        GetPost getPost = new GetPost(apiService, getApplicationContext());
        getPost.setPostId(postId);
        getPost.setSlug(slug);
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post value) {
                loadingView.setVisibility(View.GONE);
                currentpost = value;
                postId = value.getId();
                loadPartialData(value);
                writeWebView(value);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
            }
        });
        getPost.execute();
    }

    private void writeWebView(Post value) {
        String htmlCss;
        // The stylesheet and script are relative paths, resolved against the asset base URL given
        // to loadDataWithBaseURL. Night mode also adds an inline rule forcing a dark background
        // and white text on every element.
        if (Config.nightModeOn) {
            htmlCss = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >" +
                    "<script src=\"script.js\"></script>" +
                    "<style>*{background-color:#33343B;color:#fff!important;}</style>";
        } else
            htmlCss = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >" +
                    "<script src=\"script.js\"></script>";

        Document doc = Jsoup.parse(htmlCss + value.getContent().getRendered());
        Elements elements = doc.select("img");
        // Each image gets a click handler carrying its position. For example, the third img gets
        // imageClicked(2), and its src becomes images[2] when the list starts empty.
        for (int i = 0; i < elements.size(); i++) {
            String imgSrc = elements.get(i).attr("src");
            images.add(imgSrc);
            elements.get(i).attr("onclick", "imageClicked(" + i + ")");

        }
        // Matches only links whose href starts with Config.SITE_URL. Their target is moved into a
        // siteUrlClicked call and the href becomes "#", so a click runs the script instead of
        // navigating the WebView.
        String selector = "a[href^=\"" + Config.SITE_URL + "\"]";
        Elements linkSrcs = doc.select(selector);
        for (Element e : linkSrcs) {
            // The href is escaped because it sits inside a single-quoted JavaScript literal within
            // an HTML attribute.
            e.attr("onclick", "siteUrlClicked('" + escapeJsString(e.attr("href")) + "')");
            e.attr("href", "#");
        }


        // Drops srcset so the WebView loads the same src URL that was recorded in images.
        Elements tags = doc.select("img[srcset]");
        for (Element tag : tags) {
            tag.removeAttr("srcset");
            Log.e("Tag", "Tag; " + tag.toString());
        }
        // If the first image in the body is the featured image already shown in the header, it is
        // removed. Its entry stays in images, so the indices already written into the other
        // handlers still match.
        if(value.getBetterFeaturedImage()!=null){
            Element img = doc.selectFirst("img");
            if(img!=null){
                if(img.attr("src").equals(value.getBetterFeaturedImage().getSourceUrl()))
                    img.remove();
            }
        }





        // getDimension returns pixels as a float, which is truncated to an int for the WebView's
        // default font size.
        float defTextSize = getResources().getDimension(R.dimen.default_text_size);
        postWebView.getSettings().setDefaultFontSize((int) defTextSize);
        // The client and the JavaScript interface receive the same images list. The interface is
        // exposed to page scripts under the name Android.
        postWebView.setWebViewClient(new CustomWebViewClient(getApplicationContext(), images));
        postWebView.addJavascriptInterface(new WebAppInterface(getApplicationContext(), postWebView, images), "Android");
        // JavaScript must be on for the injected onclick handlers and script.js to run.
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(true);
        postWebView.getSettings().setAllowContentAccess(true);
        postWebView.getSettings().setAppCacheEnabled(true);

        postWebView.loadDataWithBaseURL("file:///android_asset/", doc.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);
        // Runs after rendering because loadRelatedPosts reads currentpost, which is set before
        // every call to writeWebView.
        loadRelatedPosts();
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\') {
                sb.append("\\\\");
            } else if (ch < 0x20 || ch == '\'' || ch == '"' || ch == '<' || ch == '>'
                    || ch == '&' || ch == '\u2028' || ch == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Requires currentpost to be set. The ids are joined with commas by stripping the brackets
     * from Arrays.toString: ids 3 and 7 give "[3, 7]", then "3, 7". An empty list gives "", and
     * null categories give null.
     */
    private String getCategoryString() {
        if (currentpost.getCategories() != null) {
            Integer[] arrays = new Integer[currentpost.getCategories().size()];
            arrays = currentpost.getCategories().toArray(arrays);
            String string = Arrays.toString(arrays);
            String value = string.substring(1, string.length() - 1); // strip the surrounding square brackets

            Log.e("Categories", "" + value);
            return value;
        }
        return null;

    }

    /**
     * Online posts only. Related posts are limited to 10 and filtered by the category string and
     * the post id. The section is shown 2000 ms later on the main thread.
     */
    private void loadRelatedPosts() {
        if (!offlinePost) {
            replaceFragment(R.id.relatedPostsFrame, RelatedPostsFragment.newInstance(10, getCategoryString(), currentpost.getId() + ""), "relatedPost", null);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    relatedPostLayout.setVisibility(View.VISIBLE);
                }
            }, 2000);

        }
    }

    /**
     * Commits while allowing state loss because it is reached from asynchronous load callbacks,
     * which may run after the activity's state has been saved. The change is kept off the back
     * stack, so back leaves the screen instead of undoing it.
     */
    protected void replaceFragment(int resId, Fragment fragment, String TAG, String arg) {
        getSupportFragmentManager().beginTransaction()
                .replace(resId, fragment, TAG)

                .disallowAddToBackStack().commitAllowingStateLoss();

    }

    private void loadPartialData() {

        // Jsoup's text() strips any tags and decodes entities in the title.
        if (title != null)
            titleView.setText(Jsoup.parse(title).text());

        // parseDate returns its input unchanged on failure, including null when the date extra is
        // absent.
        authorDateView.setText(getString(R.string.posted_on_meta, parseDate(dateAuthorString)));
        // Only a count of exactly 1 uses the singular string; 0 and every other count use the
        // plural.
        if(commentCount == 1){
            commentCountTextView.setText(getString(R.string.comment_count, commentCount));
        } else {
            commentCountTextView.setText(getString(R.string.comments_count, commentCount));
        }
        // Does nothing until currentpost is loaded. allow_comments is added only when
        // comment_status is "open", so any other status opens the comments without that flag.
        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentpost !=null){
                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                    if(currentpost.getComment_status().equals("open")){
                        intent.putExtra("allow_comments", true);
                    }
                    intent.putExtra("comment_post",postId);
                    startActivity(intent);

                }

            }
        });
        // Skipped when no image URL was passed. The full post later sets the image again in
        // loadPartialData(Post).
        if (imgUrl != null)
            Glide.with(getApplicationContext()).load(imgUrl).into(featImageView);
    }

    /**
     * Parses a timestamp with a literal T and no zone, then reformats it as day, Portuguese month
     * name and year. Any exception, including a null input, is printed and the original string is
     * returned as is.
     */
    public static String parseDate(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        final String NEW_FORMAT = "d 'de' MMMM 'de' yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, new Locale("pt", "PT"));
        Date d = null;
        try {
            d = sdf.parse(date);
            sdf = new SimpleDateFormat(NEW_FORMAT, new Locale("pt", "PT"));
            return sdf.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same header fill as loadPartialData(), but from the loaded Post. This version also
     * capitalises the first character of the formatted date and shows the author.
     */
    private void loadPartialData(Post value) {
        titleView.setText(Jsoup.parse(value.getTitle().getRendered()).text());
        DateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("pt", "PT"));
        Date d = null;
        try {
            d = input.parse(value.getDate());
            SimpleDateFormat sdf = new SimpleDateFormat("d 'de' MMMM 'de' yyyy", new Locale("pt","PT"));
            String newDateString = sdf.format(d);
            newDateString = newDateString.substring(0, 1).toUpperCase() + newDateString.substring(1);
            authorDateView.setText(getString(R.string.posted_on_meta, newDateString));

        }
        catch (ParseException e){
            e.printStackTrace();
            authorDateView.setText(getString(R.string.posted_on_meta, value.getDate()));
        }

        authorNameView.setText(value.getAuthorName());
        if(value.getCommentCount() == 1){
            commentCountTextView.setText(getString(R.string.comment_count, value.getCommentCount()));
        }  else
            commentCountTextView.setText(getString(R.string.comments_count, value.getCommentCount()));
        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentpost !=null){
                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                    if(currentpost.getComment_status().equals("open")){
                        intent.putExtra("allow_comments", true);
                    }
                    intent.putExtra("comment_post",postId);
                    startActivity(intent);

                }

            }
        });
        // Uses the featured image's thumbnail when one exists; otherwise it fills the view with a
        // light red colour resource.
        if (value.getBetterFeaturedImage()!=null){
            Glide.with(getApplicationContext()).load(value.getBetterFeaturedImage().getPostThumbnail()).into(featImageView);
            Log.e("ImageView", "Caregando imagem " + value.getBetterFeaturedImage().getPostThumbnail());

        }

        else{
            Glide.with(getApplicationContext()).load(R.color.md_red_100).into(featImageView);

        }


    }

    private void loadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-3940256099942544/2247696110");
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);
        // Forces the save, share and comment items visible whatever their default state in the
        // menu resource.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_comment).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case R.id.action_share:
                // Shares the downloaded featured image when the post has a source URL for it;
                // otherwise it shares only the title and link as text.
                if (currentpost != null && currentpost.getBetterFeaturedImage()!=null && currentpost.getBetterFeaturedImage().getSourceUrl()!=null) {
                    new ShareTask(getApplicationContext()).execute(currentpost.getBetterFeaturedImage().getSourceUrl());
                } else {
                    shareLink();
                }

                break;
            case R.id.action_save:
                savePost();


                break;

            case R.id.action_comment:
                if (currentpost != null) {
                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                    if(currentpost.getComment_status().equals("open")){
                        intent.putExtra("allow_comments", true);
                    }
                    intent.putExtra("comment_post",postId);
                    startActivity(intent);
                }
                break;
        }

        // Returns the superclass result for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    private void savePost() {
        if (currentpost != null)
            new addToDatabase().execute(currentpost);
        else
            Toast.makeText(getApplicationContext(), "Artigo não carregada", Toast.LENGTH_SHORT).show();
    }

    /**
     * Works as a toggle: while speech is playing, a press stops it. Otherwise the plain text is
     * queued in chunks no longer than the engine's input limit, with the first chunk flushing the
     * queue and the rest appended. For example, with a limit of 4000 a 9000-character text is
     * spoken as 0–4000, 4000–8000 and 8000–9000.
     */
    private void readPost() {
        if (!tts.isSpeaking()) {
            if (currentpost!=null) {
                String text = Jsoup.parse(currentpost.getContent().getRendered()).text();
                int max = TextToSpeech.getMaxSpeechInputLength();
                for (int i = 0; i < text.length(); i += max)
                    tts.speak(text.substring(i, Math.min(text.length(), i + max)), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
                Toast.makeText(getApplicationContext(), "Inicializando o leitor...", Toast.LENGTH_SHORT).show();
            }
        } else
            tts.stop();
    }

    /**
     * Queries the local database by id off the main thread. onPostExecute runs on the main thread.
     * A null result leaves the loading view up and renders nothing.
     */
    public class fetchFromDatabase extends AsyncTask<Integer, Integer, Post> {

        @Override
        protected void onPostExecute(Post post) {
            super.onPostExecute(post);
            if (post != null) {
                loadingView.setVisibility(View.GONE);
                currentpost = post;
                loadPartialData(post);
                writeWebView(post);
            }
        }

        @Override
        protected Post doInBackground(Integer... integers) {
            PostsDatabase database = PostsDatabase.getAppDatabase(getApplicationContext());
            Log.e("PostsDao", "Buscando artigo");
            return database.postsDao().findByPostId(integers[0]);

        }
    }

    /**
     * Inserts only the first post passed in. The success toast appears after every run, even when
     * no post was given.
     */
    public class addToDatabase extends AsyncTask<Post, Integer, Void> {

        @Override
        protected Void doInBackground(Post... articles) {
            if (articles.length > 0) {
                PostsDatabase database = PostsDatabase.getAppDatabase(getApplicationContext());
                database.postsDao().insertAll(articles[0]);
                Log.e("PostsDao", "Adicionado " + articles.length + " artigos");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Salvo com sucesso", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops and shuts down the speech engine, and destroys only the ad views that were actually
     * assigned.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (fAdView1 != null) {
            fAdView1.destroy();
        }
        if (fAdView2 != null) {
            fAdView2.destroy();
        }
        if (gAdView1 != null) {
            gAdView1.destroy();
        }
        if (gAdView2 != null) {
            gAdView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    private void showInterstitialAds() {
        if (Config.ENABLE_ADS) {

        }
    }

    private void loadNativeAd() {
        if (Config.ENABLE_ADS) {
        }
    }

    private void shareLink() {
        if (currentpost != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    currentpost.getTitle().getRendered() + "\n" + currentpost.getLink());
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Downloads the original-size image through Glide on a background thread, then shares it
     * through a FileProvider URI together with the title and link.
     */
    class ShareTask extends AsyncTask<String, Void, File> {

        private final Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                FutureTarget<File> futureTarget =
                        Glide.with(context)
                                .downloadOnly()
                                .load(url)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                // Blocks on the download; this is allowed because doInBackground runs off the main
                // thread. Any failure returns null, and onPostExecute then shares nothing.
                return futureTarget.get();
            } catch (Exception ex) {
                Log.w("SHARE", "Compartilhar  erro", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null)
                return;

            Toast.makeText(context, "Escolha o aplicativo para compartilhar", Toast.LENGTH_SHORT).show();
            // The authority is the package name plus ".provider", so it must match a FileProvider
            // declared with that authority, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result);
            share(uri);
        }

        /**
         * Reads currentpost without a null check; this relies on it having been non-null when the
         * share task was started.
         */
        private void share(Uri uri) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, currentpost.getTitle().getRendered());
            String shareText = currentpost.getTitle().getRendered() + "\n" + currentpost.getLink();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Compartilhar artigo"));
        }
    }

}
