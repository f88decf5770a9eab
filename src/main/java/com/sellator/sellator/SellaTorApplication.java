/*
 * Sets up the whole process. Logging starts in onCreate, before any screen runs, and the feed
 * client is built on the first request and then reused by every caller.
 */
package com.sellator.sellator;

import android.app.Application;

import com.sellator.sellator.api.FeedApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import timber.log.Timber;

/**
 * The app's Application: plants the log tree and hands the screens the news feed's API.
 */
public class SellaTorApplication extends Application
{
    /**
     * Null until the first getFeedApi call; after that, the same instance is always returned.
     */
    private FeedApi feedApi;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }

    /**
     * The feed's address is the feed_url string, unless the system property feed.url names another.
     */
    public FeedApi getFeedApi()
    {
        if (feedApi == null)
        {
            // The feed.url property is read only here, on the first call, so it must be set before
            // then. The base address must end in a slash for Retrofit. No converter is added, so
            // the body stays a raw ResponseBody.
            feedApi = new Retrofit.Builder()
                    .baseUrl(System.getProperty("feed.url", getString(R.string.feed_url)))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(FeedApi.class);
        }
        return feedApi;
    }
}
