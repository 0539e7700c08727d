/*
 * Fluent builder for POST requests. Setters only store values and return the same builder, and
 * build returns it unchanged, so nothing is sent until execute. Without any files the request goes
 * through PostCall's form path. With a single file map or a multi-file map it is sent as
 * multipart. Both routes end in PostCall.execute, so the dialog, toast, refresh and callback
 * handling are identical.
 */
package com.jalsafen.user.util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 链式 POST：PostCalls.post().setContext(..).setUrl(..).setParams(..)[.setFile(..)].build().execute(..)；
 * 设了文件时按 multipart 提交。结果规则同 PostCall。
 */
public class PostCalls {

    /**
     * Each call returns a fresh builder, so settings do not carry over between requests.
     */
    public static PostFileBuilder post() {
        return new PostFileBuilder();
    }

    public static class PostFileBuilder {
        private Context context;
        private String url;
        /**
         * Starts as an empty map, so execute works without setParams.
         */
        private Map<String, String> params = new HashMap<>();
        /**
         * One file per field name.
         */
        private HashMap<String, File> file;
        /**
         * Several files under one field name, each sent as its own part with that name.
         */
        private HashMap<String, File[]> files;
        /**
         * Both flags default to false, meaning the toast and dialog are shown. The setters can
         * only turn them off.
         */
        private boolean unShowToast;
        private boolean unShowDialog;
        private PtrClassicFrameLayout ptrFrame;

        public PostFileBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PostFileBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PostFileBuilder setParams(Map<String, String> params) {
            // Stores the caller's map itself, not a copy. It must not be null because execute
            // iterates it.
            this.params = params;
            return this;
        }

        public PostFileBuilder setFile(HashMap<String, File> file) {
            this.file = file;
            return this;
        }

        public PostFileBuilder setFiles(HashMap<String, File[]> files) {
            this.files = files;
            return this;
        }

        public PostFileBuilder setUnShowToast() {
            this.unShowToast = true;
            return this;
        }

        public PostFileBuilder setUnShowDialog() {
            this.unShowDialog = true;
            return this;
        }

        public PostFileBuilder setPtrFrame(PtrClassicFrameLayout ptrFrame) {
            this.ptrFrame = ptrFrame;
            return this;
        }

        public PostFileBuilder build() {
            return this;
        }

        public <T> void execute(PostCall.RequestResult<T> result, Class<T> cls) {
            if (file == null && files == null) {
                // Delegates to the form path. The dialog flag is inverted because PostCall takes
                // showDialog.
                PostCall.call(context, url, params, result, cls, !unShowDialog, unShowToast, ptrFrame);
                return;
            }
            // The FORM type makes the body multipart/form-data.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) { // 未填的参数不发送
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (file != null) {
                for (Map.Entry<String, File> entry : file.entrySet()) {
                    addFile(multipart, entry.getKey(), entry.getValue());
                }
            }
            if (files != null) {
                for (Map.Entry<String, File[]> entry : files.entrySet()) {
                    // Each array and each file inside it must be non-null.
                    for (File f : entry.getValue()) {
                        addFile(multipart, entry.getKey(), f);
                    }
                }
            }
            // Uses the same execution as form requests, so results are handled exactly as in
            // PostCall.
            PostCall.execute(context, new Request.Builder().url(url).post(multipart.build()).build(), result, cls, !unShowDialog, unShowToast, ptrFrame);
        }

        private void addFile(MultipartBody.Builder multipart, String name, File f) {
            // Every file is sent as generic binary, with its own file name as the part's filename.
            multipart.addFormDataPart(name, f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
        }
    }
}
