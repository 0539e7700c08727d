/*
 * Sends form-encoded POST requests through one shared OkHttp client and delivers every outcome on
 * the main thread. Each request can show a loading dialog. The reply body is parsed as a JSON
 * object, mapped into the caller's bean class, and then routed to successful or defeated according
 * to its result field. Network errors and unreadable replies share the onFailure path, so callers
 * handle a single failure route. The dialog and the pull-to-refresh frame are always finished
 * before the callback runs.
 */
package com.jalsafen.user.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsafen.user.dialog.LoadingDialog;

import java.io.IOException;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求。返回 {"result":1,"msg":"...","data":...}：
 * result 为 1 时在主线程回调 successful；否则提示服务器的 msg（除非不显示提示）并回调 defeated；
 * 连接失败时提示并回调 defeated。加载框只在 Activity 上显示；下拉刷新无论成败都结束。
 */
public class PostCall {

    /**
     * One client serves every request, including multipart ones from PostCalls, so connections and
     * threads are pooled across calls.
     */
    static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * id is passed as 0 at every call site in this class.
     */
    public interface RequestResult<T> {
        void successful(String response, int id, T bean);

        void defeated(Call call, Exception e, int id);
    }

    public static <T> void call(Context context, String url, Map<String, String> params, RequestResult<T> result, Class<T> cls) {
        // Defaults: the loading dialog is shown, toasts are shown, and there is no refresh frame.
        call(context, url, params, result, cls, true, false, null);
    }

    public static <T> void call(Context context, String url, Map<String, String> params, RequestResult<T> result, Class<T> cls,
                                boolean showDialog, boolean unShowToast) {
        call(context, url, params, result, cls, showDialog, unShowToast, null);
    }

    public static <T> void call(Context context, String url, Map<String, String> params, RequestResult<T> result, Class<T> cls,
                                boolean showDialog, boolean unShowToast, PtrClassicFrameLayout ptrFrame) {
        FormBody.Builder body = new FormBody.Builder();
        // params must not be null, or this loop throws before anything is sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) { // 未填的参数不发送
                body.add(entry.getKey(), entry.getValue());
            }
        }
        execute(context, new Request.Builder().url(url).post(body.build()).build(), result, cls, showDialog, unShowToast, ptrFrame);
    }

    static <T> void execute(Context context, Request request, final RequestResult<T> result, final Class<T> cls,
                            boolean showDialog, final boolean unShowToast, final PtrClassicFrameLayout ptrFrame) {
        // The dialog needs an activity window. An application or service context gets no dialog
        // even when showDialog is true.
        final LoadingDialog dialog = showDialog && context instanceof Activity ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        // OkHttp runs its callbacks on a background thread. Posting to this main-looper handler
        // puts UI work and caller code on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing first means the dialog is closed and refresh has ended before
                        // caller code runs.
                        finish(dialog, ptrFrame);
                        if (!unShowToast) {
                            ToastUtils.show("网络连接失败，请稍后重试");
                        }
                        result.defeated(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                final JsonObject json;
                final T bean;
                try {
                    // Reading the body consumes it. A reply that is not a JSON object, such as an
                    // array or an HTML error page, throws and is sent to onFailure.
                    body = response.body().string();
                    json = JsonParser.parseString(body).getAsJsonObject();
                    // The bean is built before result is checked, so cls must also parse failure
                    // replies without throwing.
                    bean = gson.fromJson(json, cls);
                } catch (Exception e) {
                    // Reuses onFailure, so parse errors get the same network toast and defeated
                    // call. The wrapped exception carries the URL and the cause.
                    onFailure(call, new IOException("返回数据有误：" + request.url(), e));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(dialog, ptrFrame);
                        // Only a result field equal to 1 counts as success. A result of 0, 2 or no
                        // result at all goes to the else branch.
                        if (json.has("result") && json.get("result").getAsInt() == 1) {
                            result.successful(body, 0, bean);
                        } else {
                            // A missing or JSON-null msg becomes the empty string. That string is
                            // both the toast text and the exception message.
                            String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                            if (!unShowToast) {
                                ToastUtils.show(msg);
                            }
                            result.defeated(call, new Exception(msg), 0);
                        }
                    }
                });
            }
        });
    }

    private static void finish(LoadingDialog dialog, PtrClassicFrameLayout ptrFrame) {
        // The isShowing check skips dismissing a dialog that has already been closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ptrFrame != null) {
            // Runs on every outcome, so the refresh header does not stay in its loading state.
            ptrFrame.refreshComplete();
        }
    }
}
