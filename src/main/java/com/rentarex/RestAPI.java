/*
 * Sends the trace query. sendRequest turns a GZHRequestBean into query parameters on the host URL,
 * starts an HttpGetAsyncTask and returns at once. When the task finishes on the UI thread, the
 * body is parsed into a GZHResponseBean and routed to onSuccess or onFailed. No callback runs if
 * the caller has gone away or no callback is set.
 */
package com.rentarex;

import android.app.Activity;
import android.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.rentarex.bean.GZHRequestBean;
import com.rentarex.bean.GZHResponseBean;

import java.net.URL;
import java.net.URLEncoder;

/*
    错误码:
    0:      无错误
    1000:   服务器请求空对象
*/

public class RestAPI {
    /**
     * The "trace.url" system property overrides the default endpoint.
     */
    public static String host = System.getProperty("trace.url", "http://trace.example:81/antifakeWebApi/service/gzhWebService/getTraceRecord");

    private RestAPICallback callback;

    public interface RestAPICallback {
        // 请求成功返回
        void onSuccess(Object response, RequestResult result);

        // 请求失败返回
        void onFailed(RequestResult result);
    }

    public RestAPI(RestAPICallback cb) {
        callback = cb;
    }

    public void sendRequest(final Object caller, GZHRequestBean bean) throws Exception {
        StringBuffer pArgs = new StringBuffer();
        pArgs.append("?gzh=" + bean.getGzh());
        // Only location is encoded; gzh and the coordinates are appended as given. A null location
        // makes encode throw before any task starts, and the exception reaches the caller.
        String location = URLEncoder.encode(bean.getLocation(),"UTF-8");
        pArgs.append("&location=" + location);
        pArgs.append("&longitude=" + bean.getLongitude());
        pArgs.append("&latitude=" + bean.getLatitude());
        URL url = new URL(host + pArgs.toString());

        HttpGetAsyncTask asyncTask = new HttpGetAsyncTask(url) {
            @Override
            public void onPostExecute(RequestResult result) {
                //执行完对UI线程做操作
                if ((caller instanceof Activity) && ((Activity)caller).isDestroyed() ||
                        (caller instanceof Fragment) && !((Fragment) caller).isVisible()) {
                    // A destroyed Activity or an invisible Fragment gets neither callback.
                    return;
                }
                if (callback!= null) {
                    if (result.hasError()) {
                        callback.onFailed(result);
                    }
                    else {
                        Object response = null;
                        try {
                            response = JsonUtil.jsonToBean(result.getResult(), GZHResponseBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        GZHResponseBean responseInfo = (GZHResponseBean)response;

                        // Success needs the server errCode to be exactly "0". A parse failure
                        // leaves response null and also goes to onFailed, with a result whose code
                        // is still 0.
                        if (responseInfo != null && "0".equals(responseInfo.getErrCode())){
                            callback.onSuccess(response, result);
                        }else
                            callback.onFailed(result);

                    }
                }
            }
        };

        asyncTask.execute();
    }
}
