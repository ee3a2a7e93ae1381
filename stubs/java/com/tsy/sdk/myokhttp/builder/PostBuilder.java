/*
 * Stand-in for MyOkHttp's POST builder: url, form params and tag, then enqueue.
 */
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBuilder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final MyOkHttp myOkHttp;
    private String url;
    private Map<String, String> params;
    private Object tag;

    public PostBuilder(MyOkHttp myOkHttp) {
        this.myOkHttp = myOkHttp;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(final JsonResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).tag(tag).build();
        } catch (IllegalArgumentException e) {
            fail(handler, 0, e.getMessage());
            return;
        }
        myOkHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(handler, 0, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    fail(handler, code, "fail status=" + code);
                    return;
                }
                final JSONObject json;
                try {
                    // A body that is a JSON array fails here as unparsable, whereas the MyOkHttp
                    // library's JsonResponseHandler hands an array to its own onSuccess overload
                    // for JSONArray.
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    fail(handler, code, "fail parse jsonobject, body=" + text);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(code, json);
                    }
                });
            }
        });
    }

    private static void fail(final JsonResponseHandler handler, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg);
            }
        });
    }
}
