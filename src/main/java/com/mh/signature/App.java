/*
 * Sets up process-wide state when the application starts. It keeps itself in a static field so
 * code without a Context, such as Utility.url, can read string resources through getInstance. It
 * then registers the four model classes and starts Parse with the app id, client key and server
 * URL taken from resources.
 */
package com.mh.signature;

import android.app.Application;

import com.mh.signature.model.parse.Config;
import com.mh.signature.model.parse.News;
import com.mh.signature.model.parse.NewsCategory;
import com.mh.signature.model.parse.Review;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * The application: registers the Parse subclasses and connects Parse to the server of the
 * settings.
 */
public class App extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The subclasses are registered before Parse.initialize, so objects fetched from the
        // server come back as these model types.
        ParseObject.registerSubclass(Config.class);
        ParseObject.registerSubclass(News.class);
        ParseObject.registerSubclass(NewsCategory.class);
        ParseObject.registerSubclass(Review.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
