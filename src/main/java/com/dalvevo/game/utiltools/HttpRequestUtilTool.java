/*
 * Sends form POSTs and GETs through one shared OkHttpClient and delivers each result to an
 * HttpcallBack on the main thread. Both public methods go through enqueue. enqueue reads the whole
 * body on OkHttp's worker thread, then posts either onResponse or onError to a main-looper
 * Handler, so callers may touch views directly.
 */
package com.dalvevo.game.utiltools;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求，结果回到主线程
 */
public class HttpRequestUtilTool {
    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, HttpcallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are left out of the form.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    public static void get(String url, HttpcallBack callBack) {
        enqueue(new Request.Builder().url(url).build(), callBack);
    }

    private static void enqueue(Request request, final HttpcallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            // Transport failures, and body read errors routed here from onResponse, reach the
            // caller as onError.
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The id argument is always 0 from this class.
                        callBack.onError(call, e, 0);
                    }
                });
            }

            // Every HTTP status, error codes included, reaches onResponse with its body; no status
            // check is made.
            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // string() reads the whole body and closes it; a read error takes the same
                    // path as a transport failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body, 0);
                    }
                });
            }
        });
    }
}
