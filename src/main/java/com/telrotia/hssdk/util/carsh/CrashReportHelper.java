/*
 * Uploads crash traces saved for the current day and marks them as sent. cheackHavaCrashFile looks
 * in the crash_info folder of the external cache directory for a subfolder named by today's date.
 * It reads every .trace file there into a crash log, adds app version and device details, turns
 * the whole set into JSON with Gson and posts it. Only when the request reports success does
 * removeTrace strip the .trace extension from that day's files, so later checks skip them. After a
 * failure the files stay as they are and are sent again on the next check.
 */
package com.telrotia.hssdk.util.carsh;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.crash.CrashInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.LogA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 日志工具类
 * 处理日志上传、读取
 */

public class CrashReportHelper {

    /**
     * 判断当前路径下的文件
     */
    private static List<String> getLogs(File root) {
        List<String> list = new ArrayList<>();
        File files[] = root.listFiles();
        for (File f : files) {
            if (f.isDirectory()) //若是目录，则跳过
                continue;
            if (f.getName().endsWith(".trace")) {// 如果是以trace结尾的日志文件
                LogA.d("发现已有日志文件trace : " + f.getName());
                list.add(f.getName());
            }
        }
        return list;
    }

    /**
     * 判断当前路径下的文件
     */
    private static List<CrashInfo.CrashLog> getCrashLog(File root) {
        // Each .trace file becomes one entry whose create time is the file name itself, not a
        // parsed timestamp, and whose exception text is the whole file content; subdirectories and
        // other files are ignored.
        List<CrashInfo.CrashLog> list = new ArrayList<>();
        File files[] = root.listFiles();
        for (File f : files) {
            if (f.isDirectory()) //若是目录，则跳过
                continue;
            if (f.getName().endsWith(".trace")) {// 如果是以trace结尾的日志文件
                LogA.d("发现已有日志文件trace : " + f.getName());
                String logs = readFile2String(f);
                CrashInfo.CrashLog crashLog = new CrashInfo.CrashLog();
                crashLog.setException(logs);
                crashLog.setCreatetime(f.getName());
                list.add(crashLog);
            }
        }
        return list;
    }

    /**
     * 移除已经上报过的.trace
     */
    private static void removeTrace() {

        // Builds the same day folder path as cheackHavaCrashFile, but from the SDK's activity
        // rather than a passed-in context.
        File crash_file = new File(HSSDK.getActivity().getExternalCacheDir().getAbsoluteFile(), "crash_info");

        if (!crash_file.exists()) {
            LogA.d("当前不存在崩溃文件夹");
            return;
        }

        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        File time_file = new File(crash_file, time);

        if (!time_file.exists()) {
            LogA.d(time + "当天不存在崩溃文件夹");
            return;
        }

        File files[] = time_file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) //若是目录，则跳过
                continue;

            if (f.getName().endsWith(".trace")) {// 如果是以trace结尾的日志文件
                String filePath = f.getPath();
                // Cutting the path at ".trace" drops the extension, e.g. ".../crash1.trace"
                // becomes ".../crash1", which no longer ends in .trace and so is ignored by
                // getCrashLog on later checks.
                String newFilePath = filePath.substring(0, filePath.indexOf(".trace"));
                renameFile(filePath, newFilePath);
            }
        }

    }

    /**
     * 读取文件，并转成String字符串
     */
    private static String readFile2String(File file) {
        // Returns "" if the file cannot be opened; each line is joined back with "\n", so any
        // non-empty result ends with a newline even if the file did not.
        String logs = "";
        try {
            FileInputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = null;
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // reached in practice.
                inputreader = new InputStreamReader(instream, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            StringBuilder sb = new StringBuilder("");
            try {
                while ((line = buffreader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            logs = sb.toString();
            LogA.d("当前读取的日志文件：" + file + "\n" + logs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logs;
    }

    /**
     * 检测是否有崩溃文件
     */
    public static void cheackHavaCrashFile(Context context) {
        File crash_file = new File(context.getExternalCacheDir().getAbsoluteFile(), "crash_info");

        if (!crash_file.exists()) {
            LogA.d("当前不存在崩溃文件夹");
            return;
        }

        // The folder name is today's date in the default time zone in yyyy-MM-dd form; folders of
        // earlier days are not read, so their traces are never sent by this method.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File time_file = new File(crash_file, time);

        if (!time_file.exists()) {
            LogA.d(time + "当天不存在崩溃文件夹");
            return;
        }

        List<CrashInfo.CrashLog> crashLogList = getCrashLog(time_file);
        if (crashLogList.size() == 0) {
            LogA.d("当前无文件");
            return;
        }


        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            // Looks up the app's own package; if that fails, the NameNotFoundException is only
            // printed and nothing is posted.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            CrashInfo crashInfo = new CrashInfo();
            crashInfo.setCrashLogList(crashLogList);
            // Name and code are joined with an underscore, e.g. versionName 1.2 and versionCode 5
            // give "1.2_5".
            crashInfo.setApp_version(packageInfo.versionName + "_" + packageInfo.versionCode);
            // From API 21 every supported ABI is listed, e.g. "[arm64-v8a, armeabi-v7a]"; older
            // devices report the single CPU_ABI value.
            if (Build.VERSION.SDK_INT >= 21) {
                crashInfo.setCpu(Arrays.toString(Build.SUPPORTED_ABIS));
            } else {
                crashInfo.setCpu(Build.CPU_ABI);
            }

            crashInfo.setModel(Build.MODEL);
            // Release and API level are joined the same way, e.g. release 10 on API 29 gives
            // "10_29".
            crashInfo.setOs_version(Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            crashInfo.setPackagename(context.getPackageName());
            crashInfo.setVendor(Build.MANUFACTURER);

            String s = new Gson().toJson(crashInfo);
            reportCrashInfo(s);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * 重命名文件
     */
    private static void renameFile(String filePath, String newFilePath) {
        File file = new File(filePath);
        File newfile = new File(newFilePath);
        file.renameTo(newfile);
    }


    /**
     * 上报错误日志
     */
    private static void reportCrashInfo(String crashInfo) {
        LogA.d("当前上报的信息：" + crashInfo);
        // The whole JSON goes in one crashinfo form field; the callback alone decides whether the
        // traces get renamed.
        HttpUtil.url("https://www.sdkvendor.example/mobile/Login/appLogReport")
                .add("crashinfo", crashInfo)
                .post(new HttpCallBack() {
                    // On success every .trace file then present in today's folder is renamed,
                    // which marks it as reported.
                    @Override
                    public void onSuccess(String url, String msg) {
                        // 上传成功，清理文件
                        removeTrace();

                    }

                    @Override
                    public void onFailed(String url, String code, String msg) {
                        //不做任何处理 下次还进行上报
                    }
                });
    }

}
