/*
 * Wraps one OkHttpClient. getAsyn and postAsyn build a Request and pass it to deliver, which
 * enqueues it on OkHttp's threads. When a reply arrives, deliver reads the body, rejects non-2xx
 * codes, and turns the body into the callback's type with Gson, or keeps it as is for String. It
 * then posts onResponse to the main thread through the Handler; any failure, a parse error
 * included, posts onError instead. Each request posts exactly one of the two callbacks.
 */
package com.ralnotec.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests on OkHttp and hands each answer, turned from JSON into the callback's type, to
 * the callback on the main thread.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so both callbacks may touch views.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public void getAsyn(String url, ResultCallback<?> callback) {
        deliver(new Request.Builder().url(url).build(), callback);
    }

    public void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        deliver(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private void deliver(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so it is consumed and closed on
                    // every path.
                    String body = response.body().string();
                    // For example, a 404 becomes IOException("HTTP 404"), and the catch below
                    // passes it to onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A String callback gets the raw body; any other type is parsed as JSON, so a
                    // List<String> callback needs a JSON array.
                    final Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendFailed(request, e, callback);
                }
            }
        });
    }

    /**
     * Also reached from OkHttp's threads, so it posts to the main thread instead of calling
     * onError directly.
     */
    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * The answer's type is the type argument of the subclass.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Read from the anonymous subclass's generic superclass; for example, new
         * ResultCallback<List<String>>(){} yields List<String>. A callback therefore needs a
         * subclass with a concrete type argument.
         */
        final Type mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
