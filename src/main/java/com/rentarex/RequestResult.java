/*
 * Holds the outcome of one request: the response text, an integer error code, a domain telling
 * where an error came from, and the URL. Code 0 means success; otherwise HttpGetAsyncTask stores
 * an HTTP status, -1 for exceptions or 1000 for a null URL.
 */
package com.rentarex;

import java.net.URL;

public final class RequestResult {

    public static final class ErrorCode {
        // 空对象
        public static final int NullObject = 1000;
    }

    public enum RequestResultErrorDomain {
        empty,      // 空错误
        http,       // 服务器响应错误
        network,    // 网络错误
        custom      // 自定义错误
    }

    private String result = "";
    private int error = 0;
    private RequestResultErrorDomain domain = RequestResultErrorDomain.empty;
    private URL url;

    public RequestResult() {

    }

    public RequestResult(URL url, String result, int error, RequestResultErrorDomain domain) {
        this.url = url;
        this.result = result;
        this.error = error;
        this.domain = domain;
    }

    /**
     * Only the code counts; the domain is not consulted, so any result with code 0 reads as
     * success.
     */
    public boolean hasError() {
        return error != 0;
    }

    public int getErrorCode() {
        return error;
    }

    public void setErrorCode(int code) {
        error = code;
    }

    public RequestResultErrorDomain getErrorDomain() {
        return domain;
    }

    public void setErrorDomain(RequestResultErrorDomain errorDomain) {
        domain = errorDomain;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
