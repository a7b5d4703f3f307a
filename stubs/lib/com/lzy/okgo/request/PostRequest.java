// Stand-in for OkGo's PostRequest (com.lzy.okgo): a POST sent on a shared OkHttpClient, answered on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PostRequest {
    /**
     * Every request shares this one OkHttpClient with okhttp's defaults, and the stub adds none of
     * OkGo's global settings, such as common headers, common params or cache mode.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private Object tag;
    private RequestBody body;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    /** Sends the request off the main thread (an empty body when none was set). */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag)
                .post(body != null ? body : RequestBody.create(null, new byte[0])).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.w("OkGo", "POST " + url + " failed", e);
                fail(main, callback, call, null, e);
            }

            @Override public void onResponse(final Call call, final Response response) throws IOException {
                final String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody.string();
                }
                if (!response.isSuccessful()) {
                    Log.w("OkGo", "POST " + url + " answered " + response.code());
                    fail(main, callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                main.post(new Runnable() {
                    @Override public void run() {
                        callback.onSuccess(text, call, response);
                    }
                });
            }
        });
    }

    private static void fail(Handler main, final StringCallback callback, final Call call, final Response response,
                             final Exception e) {
        main.post(new Runnable() {
            @Override public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
