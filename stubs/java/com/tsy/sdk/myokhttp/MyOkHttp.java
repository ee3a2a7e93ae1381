/*
 * Stand-in for the MyOkHttp wrapper (not served): form POSTs over okhttp whose JSON answers reach
 * a JsonResponseHandler on the main thread, and cancelling by tag.
 */
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MyOkHttp {
    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();
    private final OkHttpClient client;

    public MyOkHttp() {
        this(DEFAULT_CLIENT);
    }

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
