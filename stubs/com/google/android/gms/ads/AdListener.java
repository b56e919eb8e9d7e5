// Stand-in for Google Mobile Ads (not served here): it loads and shows no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
