/*
 * Receives native ad callbacks and only logs each one. Load errors include the SDK's message.
 */
package com.valvavan.vhona;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Keeps the DetailActivity passed at construction.
 */
class FbNativeAdListener implements NativeAdListener {
    final DetailActivity activity;

    FbNativeAdListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Media download and error go to the error log level; load, click and impression go to
        // debug.
        Log.e("FbNativeAds", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FbNativeAds", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FbNativeAds", "Native ad is loaded and ready to be displayed!");

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FbNativeAds", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FbNativeAds", "Native ad impression logged!");
    }
}
