/*
 * Downloads one file over HTTP with OkHttp and streams the body to disk. The call is enqueued, so
 * the response is read on an OkHttp worker thread. Progress callbacks fire on that thread after
 * each write, while the final file or error is posted through a main-looper Handler to the Rx
 * subscriber. A non-2xx status and any I/O failure both end in onError.
 */
package com.mivara.pls.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Subscriber;

/**
 * 文件下载：GET 基地址 + 相对路径，写入目标文件，边写边报告进度，完成后把文件交给订阅者。
 */
public class DownloadClient {

    public interface ProgressListener {
        void onProgress(long currentLength, long totalLength, boolean done);
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private final ProgressListener listener;

    public DownloadClient(String baseUrl, ProgressListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    public void download(String url, final File file, final Subscriber<File> subscriber) {
        // The relative url is appended to baseUrl as is, so any separating slash must come from
        // one of the two strings.
        client.newCall(new Request.Builder().url(baseUrl + url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(subscriber, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败: " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. In that case done stays
                    // false for every chunk, because current never equals -1.
                    long total = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            if (listener != null) {
                                // Example: a 20000-byte body whose reads fill the 8192-byte buffer
                                // gives callbacks at 8192, 16384 and 20000, and only the last has
                                // done true.
                                listener.onProgress(current, total, current == total);
                            }
                        }
                    }
                    // Reached only after try-with-resources has closed both streams, so the file
                    // is fully written when the subscriber gets it.
                    deliver(subscriber, file, null);
                } catch (IOException e) {
                    deliver(subscriber, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Subscriber<File> subscriber, final File file, final Throwable error) {
        // Posting to the main looper runs the subscriber callbacks on the main thread, whichever
        // OkHttp thread called deliver.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
