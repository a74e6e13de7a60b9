/*
 * Shows a banner image that, when tapped, downloads an APK from a supplied URL into a cache file
 * and passes it to an installer, reporting progress in a status-bar notification. The constructor
 * inflates the layout and runs init, which fixes the download path, builds the notification and
 * wires the click handler. setCashData must supply the image, download URL and package name before
 * a tap can start anything. Inside the click handler, the percent field doubles as the "download
 * running" flag shared by the click check and the download callbacks.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.InstallUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.NotificationClickReceiver;
import com.telrotia.hssdk.util.ResourceUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class CashPage extends LinearLayout {

    private final Activity mContext;
    private ImageView iv_down;
    private View view_width;
    private String downApkPath;
    private String packageName;
    private Notification.Builder builder;
    private NotificationManager mNotifyMgr;
    private String tempPath;

    /**
     * 构造器
     **/
    public CashPage(Context context) {
        super(context);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        mContext = (Activity) context;
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "cash_page"), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        init(view);
        addView(view);
    }

    /**
     * Layout params are reassigned only when the size actually differs, which avoids requesting a
     * layout pass for no change.
     */
    private void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The image loads asynchronously, so the banner may appear after this returns; the URL and
     * package name are stored at once for the click handler.
     */
    public void setCashData(String imgPath, String downPath, String packageName) {
        if (iv_down != null) {
            Glide.with(this)
                    .load(imgPath)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            // Setting it as the background stretches the image to the bounds fixed
                            // in init rather than keeping its own aspect.
                            iv_down.setBackgroundDrawable((Drawable) resource);
                        }
                    });
        }
        downApkPath = downPath;
        this.packageName = packageName;


    }

    private void init(View view) {


        // This must run before initNotifications, because the notification's click intent carries
        // this path.
        tempPath = InstallUtil.getMyCacheDir() + "/" + AppUtils.getAppName() + "/box.apk";
        initNotifications();

        view_width = view.findViewById(ResourceUtil.getId(getContext(), "view_width"));
        iv_down = view.findViewById(ResourceUtil.getId(getContext(), "iv_down"));
        iv_down.setAdjustViewBounds(true);

        // Posting waits until the view has been laid out so getWidth is non-zero; the height is
        // width times 0.6579, e.g. a 1000 px width gives (int) 657.9 = 657 px.
        view_width.post(new Runnable() {
            @Override
            public void run() {
                int width = view_width.getWidth();
                setViewLayoutParams(iv_down, width, (int) (width * 0.6579));
            }
        });

        iv_down.setOnClickListener(new OnClickListener() {

            // A non-zero percent means a download is in progress and blocks new taps; completed
            // and error reset it to 0. tempPercent holds the percent from the previous progress
            // callback.
            private int percent, tempPercent;

            @Override
            public void onClick(View v) {
                //点击太快拦截
                if (!CommonUtils.isFastClick()) {
                    // The tap is dropped whenever isFastClick reports false.
                    return;
                }
                if (TextUtils.isEmpty(downApkPath)) {
                    ToastUtils.showShort("下载地址有误，请联系客服");
                    return;
                }
                if (percent != 0) {
                    ToastUtils.showShort("正在下载中...");
                    return;
                }
                // An empty or null package name makes this check false, so the download goes
                // ahead.
                if(checkAppInstalled(HSSDK.getActivity(),packageName)){
                    ToastUtils.showShort("该应用已经安装");
                    return;
                }
                FileDownloader fileDownloader = FileDownloader.getImpl();
                BaseDownloadTask baseDownloadTask = fileDownloader.create(downApkPath)
                        .setPath(tempPath)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Log.d("pending:", soFarBytes + "--" + totalBytes);
                            }

                            @Override
                            protected void started(BaseDownloadTask task) {
                                super.started(task);
                                LogicWin.eventBoxEvent(1);
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Progress is truncated to a whole percent, e.g. 512 of 2048 bytes
                                // gives 25.
                                percent = (int) ((double) soFarBytes / (double) totalBytes * 100);

                                Log.e("正在下载：", percent + "%");

                                String notifyContent = String.format("下载进度%s%%", percent);
                                // The jump is measured against the previous callback, not the last
                                // notification shown, so steps of 3 points or less (10, 12, 15)
                                // never update the notification.
                                if (percent - tempPercent > 3)
                                    showNotification(notifyContent);

                                tempPercent = percent;
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {

                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // The "finished, tap to install" notice is shown only if at least
                                // one progress callback ran.
                                if (percent != 0) {
                                    showNotification("下载完成 点击安装");
                                }

                                LogicWin.eventBoxEvent(2);

                                // Installation starts straight away from the cached file;
                                // resetting percent afterwards lets a later tap start a new
                                // download.
                                new InstallUtil(HSSDK.getActivity(), tempPath).install();
                                percent = 0;
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // On failure the exception message is toasted, the progress
                                // notification is removed and percent is reset so the user can tap
                                // again.
                                ToastUtils.showShort(e.getMessage());
                                cancelNotification();
                                percent = 0;
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        });


                baseDownloadTask.start();
            }
        });

    }

    /**
     * Notifications use the fixed id 10, so each update replaces the one entry, and
     * cancelNotification removes that same entry.
     */
    void showNotification(String msg) {
        try {
            builder.setContentText(msg);
            mNotifyMgr.notify(10, builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e("显示通知进度条失败");
        }
    }

    void cancelNotification() {
        try {
            mNotifyMgr.cancel(10);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e("取消通知进度条失败");
        }
    }

    private void initNotifications() {

        mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, NotificationClickReceiver.class);
        intent.putExtra("path", tempPath);
        // Tapping the notification broadcasts to NotificationClickReceiver with the cached APK
        // path in the "path" extra.
        PendingIntent pb = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        builder = new Notification.Builder(mContext)
                .setContentIntent(pb)
                .setAutoCancel(true)
                .setContentTitle("正在下载");

        // A game-specific drawable named appicon_ plus the game id is used when that resource
        // exists (id non-zero); otherwise a generic notification icon is used.
        if (ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "appicon_" + HSSDK.getGame_id()) != 0) {
            builder.setSmallIcon(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "appicon_" + HSSDK.getGame_id()));

        } else {
            builder.setSmallIcon(ResourceUtil.getDrawableId(HSSDK.getApplicationContext(), "ic_app_notifiction"));

        }

        // On API 26 and above a notification needs a channel; the channel id is the app name,
        // matching setChannelId above, and its visible name is the package name joined to the app
        // name.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(AppUtils.getAppName());
            String name = AppUtils.getAppName();
            String NOTIFICATION_CHANNEL_ID = AppUtils.getAppPackageName() + name;
            NotificationChannel mChannel = new NotificationChannel(name, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            mNotifyMgr.createNotificationChannel(mChannel);
        }
    }


    /**
     * 判断应用是否安装
     */
    private boolean checkAppInstalled(Context context, String packageName) {
        // Null or empty package names count as not installed.
        if (packageName == null || packageName.isEmpty())
            return false;
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is absent; the catch turns that into a false
            // result.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
