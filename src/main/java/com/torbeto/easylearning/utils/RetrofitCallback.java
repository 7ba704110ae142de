package com.torbeto.easylearning.utils;

import retrofit2.Response;

/**
 * This is used to create callback for Retrofit
 * We can define on success and on failure of request
 *
 */

public interface RetrofitCallback<T> {

    //when the response is successful
    void onSuccessfulResponse(Response<T> response);

    //when bad request is called due to any reason
    void onBadRequest(Response<T> response);

    //when responnse status is unauthorized
    void onUnAuthorized();

    //when response status is forbidden
    void onForbidden();

    //when interner connection is not present or time out occurs
    void onFailure(String message);

    //will be called on every request, on success or on failure. Used to hide loaders etc in Activity
    void onEverytime();

    //when any other server call occurs with unusual HTTP code
    void onServerError(Response response);
}
