// Stand-in for okhttputils: builds the request and hands it to okhttp3,
// answering the callback on the main thread; a status outside 2xx is an error.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestCall get() {
        return new RequestCall();
    }

    public static class RequestCall {
        private String url;

        public RequestCall url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return this;
        }

        /**
         * Every callback gets id 0 here, whereas okhttputils passes on the id set on its request
         * builder, which this stub has no way to set.
         */
        public <T> void execute(final Callback<T> callback) {
            client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    error(callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (Exception e) {
                        error(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void error(final Callback<?> callback, final Call call, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
