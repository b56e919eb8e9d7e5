/*
 * Turns Retrofit's two callbacks into onBody, for a successful response with a non-null body, and
 * onError with a string for everything else.
 */
package com.valvavan.vhona.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Answer<T> implements Callback<T> {
    public abstract void onBody(T body);

    public abstract void onError(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Non-2xx codes and empty bodies both go to onError as code plus message, e.g. 404 Not
        // Found.
        if (response.isSuccessful() && response.body() != null)
            onBody(response.body());
        else
            onError(response.code() + " " + response.message());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t.getMessage());
    }
}
