/*
 * Declares the single request; with no converter registered, the body arrives unparsed and the
 * status stays readable through Response.
 */
package com.sellator.sellator.api;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

/**
 * The news feed: an RSS document, relative to the feed's base address.
 */
public interface FeedApi
{
    @GET("feed.xml")
    Observable<Response<ResponseBody>> getFeed();
}
