/*
 * Each completed call, whether answered or failed, first triggers onEverytime and then exactly one
 * further handler, chosen by the status code or by the failure.
 */
package com.torbeto.easylearning.utils;

import androidx.annotation.NonNull;

import com.torbeto.easylearning.config.ApplicationConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes a Retrofit response to the RetrofitCallback method that matches its HTTP code
 */
public class RetrofitMainCallback<T> implements Callback<T> {

    private RetrofitCallback<T> retrofitCallback;

    public RetrofitMainCallback(RetrofitCallback<T> retrofitCallback) {
        this.retrofitCallback = retrofitCallback;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        retrofitCallback.onEverytime();
        // A code matched by no case goes to onServerError with the full response, so the caller
        // still gets its code and body.
        switch (response.code()) {
            case ApplicationConstants.HTTP_CALL_SUCCESS:
                retrofitCallback.onSuccessfulResponse(response);
                break;
            case 400:
                retrofitCallback.onBadRequest(response);
                break;
            case ApplicationConstants.HTTP_CALL_UNAUTHORIZED:
                retrofitCallback.onUnAuthorized();
                break;
            case 403:
                retrofitCallback.onForbidden();
                break;
            default:
                retrofitCallback.onServerError(response);
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        retrofitCallback.onEverytime();
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        retrofitCallback.onFailure(String.valueOf(t.getMessage()));
    }
}
