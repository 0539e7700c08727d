/*
 * Performs one HTTP GET off the UI thread and packs the outcome into a RequestResult. A null URL
 * yields code 1000 in the custom domain, and status 200 yields the body with code 0. Any other
 * status yields that status in the http domain, and an exception yields -1 in the network domain.
 * Handling of the result is left to subclasses that override onPostExecute.
 */
package com.rentarex;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpGetAsyncTask extends AsyncTask <Void, Void, RequestResult> {

    private URL mUrl;

    public HttpGetAsyncTask(URL url) {
        mUrl = url;
    }

    @Override
    protected RequestResult doInBackground(Void... param) {
        if (mUrl == null)
            return new RequestResult(mUrl, "", RequestResult.ErrorCode.NullObject,
                    RequestResult.RequestResultErrorDomain.custom);
        HttpURLConnection conn = null;
        RequestResult request_result = new RequestResult();
        request_result.setURL(mUrl);
        try {
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setRequestMethod("GET");
            // Asks for gzip; the stream below is unwrapped only when the response declares gzip
            // encoding.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            // 8 * 10000 ms is 80 seconds, for both the connect and the read timeout.
            conn.setConnectTimeout(8 * 10000);
            conn.setReadTimeout(8 * 10000);
            int state_code = conn.getResponseCode();
            if (state_code == HttpURLConnection.HTTP_OK) {
                StringBuilder json = new StringBuilder();
                InputStream inStream = null;
                String contentEncoding = conn.getContentEncoding();
                if (contentEncoding != null && contentEncoding.equalsIgnoreCase("GZIP")) {
                    inStream = new GZIPInputStream(conn.getInputStream());
                } else {
                    inStream = conn.getInputStream();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                String line = null;
                // readLine drops line breaks, so lines join with no separator: a body split over
                // three lines as {, "a":1 and } is stored as {"a":1}.
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                request_result.setErrorCode(0);
                request_result.setResult(json.toString());
                request_result.setErrorDomain(RequestResult.RequestResultErrorDomain.empty);
            }
            else {
                request_result.setErrorCode(state_code);
                request_result.setResult("");
                request_result.setErrorDomain(RequestResult.RequestResultErrorDomain.http);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request_result.setErrorCode(-1);
            // getLocalizedMessage can return null, so the result text may be null on this path.
            request_result.setResult(e.getLocalizedMessage());
            request_result.setErrorDomain(RequestResult.RequestResultErrorDomain.network);
        } finally {
            if (conn != null) {
                // Runs on every path once a connection was opened.
                conn.disconnect();
            }
        }
        return request_result;
    }
}
