package com.LansaRix.KSPartner.Interface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Each call posts (or gets) a URL given at runtime; Retrofit resolves a relative value against the
 * client's base URL.
 */
public interface ApiInterface {

    @POST
    Call<JsonObject> SendJsonRequest(@Url String fullUrl, @Body JsonObject body);

    @POST
    Call<String> SendStringRequest(@Url String fullUrl, @Body JsonObject body);

    @POST
    Call<JsonObject> SendJsonRequestWithoutBody(@Url String fullUrl);

    @POST
    Call<String> SendStringRequestWithoutBody(@Url String fullUrl);

    /** A GET of a full URL, its query included: the YouTube Data API's video search. */
    @GET
    Call<JsonObject> SendGetRequest(@Url String fullUrl);
}
