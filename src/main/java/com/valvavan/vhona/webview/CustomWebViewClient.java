/*
 * Hands each URL the web view would load to an outside app through ACTION_VIEW, and returns true
 * so that the web view itself stays on the post.
 */
package com.valvavan.vhona.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class CustomWebViewClient extends WebViewClient {
    private final Context context;

    public CustomWebViewClient(Context context, List<String> images) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
