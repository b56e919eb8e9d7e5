/*
 * Bridge exposed to the post page's script. A click on an image opens the image at that index in
 * an outside app, and a click on a site link opens that post in DetailActivity by its slug.
 */
package com.valvavan.vhona.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valvavan.vhona.DetailActivity;

import java.util.List;

public class WebAppInterface {
    private final Context context;
    private final List<String> images;

    public WebAppInterface(Context context, WebView webView, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @JavascriptInterface
    public void imageClicked(int i) {
        // i indexes the images list, and an index past its end throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(images.get(i))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @JavascriptInterface
    public void siteUrlClicked(String url) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The slug is the URL's last path segment, e.g. <site>mercado/ gives mercado.
        intent.putExtra(DetailActivity.ARG_POST_SLUG, Uri.parse(url).getLastPathSegment());
        intent.putExtra(DetailActivity.ARG_POST_URL, url);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
