/*
 * Builds a fresh Retrofit client on each call from Config.SITE_URL as it is at that moment,
 * parsing JSON with Gson and running callbacks on the main thread.
 */
package com.valvavan.vhona.network;

import android.os.Handler;
import android.os.Looper;

import com.valvavan.vhona.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Config.SITE_URL + "wp-json/wp/v2/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
