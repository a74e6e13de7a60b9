/*
 * Runs as a started service that downloads an APK through the system DownloadManager and opens the
 * installer when a download completes. The receiver is registered in onCreate and unregistered in
 * onDestroy. onStartCommand reads the url extra and enqueues the download. installApk launches the
 * installer and then ends the service with stopSelf.
 */
package com.telrotia.hssdk.util;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.LogUtils;

import java.io.File;

public class VersionControl extends Service {
    /**
     * 下载的文件
     */
    private final String FILE_NAME = "gamebox" + AppUtils.getAppName() + ".apk";

    /**
     * AndroidManifest中配置的安装器
     */
    private final String PROVIDER = AppUtils.getAppPackageName() + ".fileprovider";

    /**
     * 下载的标题
     */
    private final String TITLE = AppUtils.getAppName() + "更新";

    /**
     * 下载管理器
     */
    private DownloadManager downloadManager;


    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadCompletedReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of the service, starts no download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("url");

        download(url);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载
     *
     * @param url 安装包地址
     */
    private void download(String url) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Any earlier file with the same name is removed first, so the new download is saved under
        // the exact name installApk opens.
        File oldFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        //将下载的文件放到本地路径
        request.setDestinationInExternalFilesDir(VersionControl.this, Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
        // 设置在通知栏显示下载的标题信息
        request.setTitle(TITLE);
        // 设置在通知栏显示下载的描述信息
        request.setDescription("正在下载安装包");
        // 设置通知栏的可见性
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置文件的MIME类型
        request.setMimeType("application/vnd.android.package-archive");
        //允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        long id = downloadManager.enqueue(request);
    }

    /**
     * 下载完成后的广播接收者
     */
    private BroadcastReceiver downloadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("下载完成");
            installApk();
        }
    };


    /**
     * 安装下载的apk
     */
    private void installApk() {
        //下载的apk的文件
        File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        //跳转到安装应用的界面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //安装的应用可能没有打开过，因此需要加入FLAG_ACTIVITY_NEW_TASK标记
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            //在AndroidManifest中加入<uses-permission android:name="android.permission.REQUEST_INSTALL_PACKAGES" />权限
            //跳转到安装应用的界面
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, PROVIDER, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        startActivity(intent);
        // Stopping here triggers onDestroy, which unregisters the receiver.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompletedReceiver);
    }
}
