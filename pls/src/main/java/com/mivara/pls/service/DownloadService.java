/*
 * Unbound service that downloads one file per start request through DownloadClient and reports
 * over local broadcasts with the action "message_progress". onStartCommand reads the address,
 * target path and progress flag into fields, then starts the download; the Subscriber callbacks
 * use filePath to remove the file on error. Progress goes out as a Download extra only when the
 * flag is set, errors go out as an "error" string extra, and the service stops itself on either
 * completion or error.
 */
package com.mivara.pls.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.mivara.pls.R;
import com.mivara.pls.bean.Download;
import com.mivara.pls.net.DownloadClient;

import rx.Subscriber;

import java.io.File;

public class DownloadService extends Service {
    private boolean showProgress=false;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    public String url;
    public String filePath;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The starting intent must carry a bundle under "mBundle" holding "url", "uri" (the target
        // file path) and "isShowProgress".
        Bundle mBundle=intent.getBundleExtra("mBundle");
        url=mBundle.getString("url");
        filePath=mBundle.getString("uri");
        showProgress=mBundle.getBoolean("isShowProgress");
        DownloadClient.ProgressListener downloadListener = null;
        // Without the flag the listener stays null, so no progress broadcasts are sent.
        if (showProgress){
            downloadListener = new DownloadClient.ProgressListener() {
                @Override
                public void onProgress(long currentLength, long totalLength, boolean done) {
                    Download download = new Download();
                    download.setTotalFileSize(totalLength);
                    download.setCurrentFileSize(currentLength);
                    // Percent is computed in long before the int cast, so 512 of 2048 bytes gives
                    // 51200 / 2048 = 25.
                    int progress= (int) ((currentLength*100)/totalLength);
                    download.setProgress(progress);
                    broadcastProgress(download);
                }
            };
        }
        // Removing the host prefix turns the full address into a path relative to the
        // download_base_url string resource, which the client uses as its base.
        new DownloadClient(getString(R.string.download_base_url),downloadListener).download(url.replace("http://www.download-host.example/",""), new File(filePath), new Subscriber() {
            @Override
            public void onNext(Object downloadFile) {
            }
            @Override
            public void onError(Throwable throwable) {
                // Deletes the file at the target path before reporting the error message to
                // receivers.
                new File(filePath).delete();
                LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(new Intent("message_progress").putExtra("error", throwable.getMessage()));
                stopSelf();
            }
            @Override
            public void onCompleted() {
                stopSelf();
            }
        });
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 发送下载信息
     * @param download  下载信息实体类
     */
    private void broadcastProgress(Download download){
        // Receivers read the Download extra from the "download" key; the same action also carries
        // the "error" extra.
        Intent intent = new Intent("message_progress");
        intent.putExtra("download",download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showDownloadNotification(Download download) {
        notificationBuilder.setProgress(100, download.getProgress(), false).setContentText(download.getProgress() + "%");
        notificationManager.notify(0, notificationBuilder.build());
    }

}
