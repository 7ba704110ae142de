/*
 * Declares the app's HTTP endpoints as Retrofit methods. Every endpoint is a form-encoded POST,
 * and the JSON reply is decoded by Gson into a response model. Calls made after sign-in carry the
 * caller's token in an Authorization header. Registration and sign-in send only form fields. The
 * nested Factory builds the working implementation that callers use.
 */
package com.torbeto.easylearning.services;

import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.realm.models.registration.RegistrationModel;
import com.torbeto.easylearning.views.video_downloading.model.OnlineVideoListingResponseModel;
import com.torbeto.easylearning.views.video_downloading.model.SubjectsResponseModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * All API calls for the project are specified here
 */
public interface RetrofitService {

    /**
     * Form fields are sent as id=…&subject_id=…, and the header value is passed through exactly as
     * given, with no prefix added here.
     */
    @FormUrlEncoded
    @POST("getallvideos")
    Call<OnlineVideoListingResponseModel> getOnlineVideos(@Header("Authorization") String auth_token,
                                                          @Field("id") int id,
                                                          @Field("subject_id") int subject_id);

    @FormUrlEncoded
    @POST("listallsubjects")
    Call<SubjectsResponseModel> getSubjects(@Header("Authorization") String auth_token,
                                                          @Field("id") int id,
                                                          @Field("stream_id") int stream_id);

    @FormUrlEncoded
    @POST("activateuser")
    Call<RegistrationModel> activateUser(@Header("Authorization") String auth_token,
                                                  @Field("id") int id);

    @FormUrlEncoded
    @POST("resendotp")
    Call<RegistrationModel> resendOtp(@Header("Authorization") String auth_token,
                                      @Field("number") String number);

    /**
     * No Authorization header: this call and login are the two endpoints usable before a token
     * exists.
     */
    @FormUrlEncoded
    @POST("registeruser")
    Call<RegistrationModel> registerUser(@Field("firstname") String firstname,
                                       @Field("email") String email,
                                       @Field("number") String number);

    /**
     * Signs in with the phone number alone; the RegistrationModel reply is what the other calls
     * draw their token and id from.
     */
    @FormUrlEncoded
    @POST("signin")
    Call<RegistrationModel> login(@Field("number") String number);



    @FormUrlEncoded
    @POST("enrollrequest")
    Call<RegistrationModel> enrollRequest(@Header("Authorization") String auth_token,
                                          @Field("id") int id,
                                          @Field("stream_id") int stream_id);


    /**
     * Implements ApplicationConstants only to reach TIMEOUT_VALUE and BASE_URL without
     * qualification.
     */
    class Factory implements ApplicationConstants
    {
        /**
         * Builds a new OkHttp client and Retrofit instance on every call. The base URL comes from
         * the system property "baseUrl" when it is set, otherwise from BASE_URL, and Retrofit
         * requires it to end with a slash.
         */
        public static RetrofitService create()
        {

            //lets increase server response timimg to 60 seconds
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // TIMEOUT_VALUE is read as milliseconds, so a 60-second limit needs the constant to be
            // 60000.
            builder.readTimeout(TIMEOUT_VALUE, TimeUnit.MILLISECONDS);
            builder.writeTimeout(TIMEOUT_VALUE, TimeUnit.MILLISECONDS);
            OkHttpClient client = builder.build();
            //lets return built updated client
            Retrofit retrofit= new Retrofit.Builder()
                    .baseUrl(System.getProperty("baseUrl", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // Returns a dynamic proxy whose methods each produce a fresh Call, which must be
            // executed or enqueued to send the request.
            return retrofit.create(RetrofitService.class);

        }
    }

}
