/*
 * Calls an HTTP signature service whose base URL is a string resource, read through the App
 * instance. Each public request builds a URL from that base, a path segment and query parameters,
 * and then passes it to get. The validated body text is then turned into a fastjson array, or into
 * the url field of an object. get runs the call asynchronously on one shared client and reduces
 * network errors, non-2xx statuses and unparsable bodies to a null body.
 */
package com.mh.signature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the signature service of the settings. Callbacks run off the UI thread, and any
 * failure calls back with null.
 */
public class Utility {
    public interface IRequestSignatureListCallback {
        void done(JSONArray signatureList);
    }

    public interface IRequestSignatureCallback {
        void done(String url);
    }

    interface IResponseCallback {
        void done(String body);
    }

    /**
     * One shared client, so all requests reuse the same connection pool and dispatcher.
     */
    static OkHttpClient client = new OkHttpClient();

    /**
     * Answers the groups of signature styles for a name.
     */
    public static void requestSignatureList(String name, final IRequestSignatureListCallback callback) {
        get(url("list").addQueryParameter("name", name).build(), new IResponseCallback() {
            @Override
            public void done(String body) {
                // A null body is passed on as null instead of being parsed.
                callback.done(body == null ? null : JSON.parseArray(body));
            }
        });
    }

    /**
     * Answers the image URL of a name in one style.
     */
    public static void requestSignature(String name, int style, final IRequestSignatureCallback callback) {
        // For example, name Ann and style 905 give base/signature?name=Ann&style=905. The callback
        // gets the object's url string, or null if the field is absent or the request failed.
        HttpUrl url = url("signature").addQueryParameter("name", name)
                .addQueryParameter("style", String.valueOf(style)).build();
        get(url, new IResponseCallback() {
            @Override
            public void done(String body) {
                callback.done(body == null ? null : JSON.parseObject(body).getString("url"));
            }
        });
    }

    static HttpUrl.Builder url(String path) {
        // Requires App.onCreate to have run, because the base URL is read from the application's
        // resources.
        return HttpUrl.parse(App.getInstance().getString(R.string.signature_service_url)).newBuilder()
                .addPathSegment(path);
    }

    static void get(HttpUrl url, final IResponseCallback callback) {
        // enqueue returns at once, and OkHttp calls back on one of its own worker threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.done(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    // Only 2xx responses are read; any other status leaves body null.
                    if (response.isSuccessful()) {
                        body = response.body().string();
                        // A body that does not parse counts as a failure too.
                        JSON.parse(body);
                    }
                } catch (Exception e) {
                    // Catches both read errors and the parse check, so a partial or invalid body
                    // never reaches the caller.
                    body = null;
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
                // Runs after the response is closed, once per response, with either the full text
                // or null.
                callback.done(body);
            }
        });
    }
}
