/*
 * Helpers for installing and uninstalling APK files and tracking downloaded APKs in the app's
 * external cache directory. An instance holds an Activity and an APK path, and install() builds
 * the installer intent from them according to the SDK level. The static download helpers take the
 * last "/" segment of a URL as the file name and look for that name, or that name plus ".temp",
 * under getMyCacheDir(). Other helpers check whether a package is installed, list a directory, ask
 * the system to uninstall a package, and run shell commands ("pm uninstall" or any given line)
 * while collecting their output.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.telrotia.hssdk.blankj.ActivityUtils;
import com.telrotia.hssdk.blankj.AppUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class InstallUtil {

    /**
     * mAct starts the installer activity and is the Context for FileProvider; mPath is the
     * filesystem path of the APK to install.
     */
    private Activity mAct;
    private String mPath;

    public InstallUtil(Activity act, String path) {
        mAct = act;
        mPath = path;

    }
    /**
     * On API 24 and above a FileProvider content URI is used, and below that a plain file URI.
     */
    public void install() {

        if (Build.VERSION.SDK_INT >= 26) {
            startInstallN();
        } else if (Build.VERSION.SDK_INT >= 24) { //Android 7.0安装适配
            startInstallN();
        } else startInstall();
    }

    private void startInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + mPath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAct.startActivity(intent);
    }
    /**
     * getUriForFile needs a provider declared with the authority "<package>.fileprovider" that
     * covers mPath; otherwise it throws IllegalArgumentException and no installer opens.
     */
    private void startInstallN() {
        LogUtils.e(mPath);
        LogUtils.e(HSSDK.getMyPackageName());
        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
        Uri apkUri = FileProvider.getUriForFile(mAct, HSSDK.getMyPackageName() + ".fileprovider", new File(mPath));
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags; reversing them would drop
        // the read grant the installer needs to open the content URI.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent2.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mAct.startActivity(intent2);
    }
    /**
     * Request code for the unknown-sources settings screen, so the activity's onActivityResult can
     * recognise that result.
     */
    public static int UNKNOWN_CODE = 2000;
    /**
     * canRequestPackageInstalls needs API 26. Without the permission it shows a dialog that cannot
     * be cancelled by tapping outside. Confirm opens this app's unknown-sources settings page, and
     * cancel only dismisses it, so in neither case is anything installed here. With the permission
     * it goes straight to startInstallN().
     */
    private void startInstallO() {
        boolean haveInstallPermission;
        //先获取是否有安装未知来源应用的权限
        haveInstallPermission = mAct.getPackageManager().canRequestPackageInstalls();
        LogUtils.e(haveInstallPermission);
        if (!haveInstallPermission) {//没有权限
            new AlertDialog.Builder(mAct).setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "package:" URI makes the settings screen open for this app
                            // rather than the whole list.
                            Uri packageURI = Uri.parse("package:" + AppUtils.getAppPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            mAct.startActivityForResult(intent, UNKNOWN_CODE);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            startInstallN();
        }
    }
    /**
     * 获取指定目录内所有文件名
     *
     * @param dirPath 需要查询的文件目录
     */
    public static List<String> getFilesAllName(String dirPath) {
        File f = new File(dirPath);
        File[] files = f.listFiles();// 列出所有文件
        // 将所有文件存入list中
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getName());
        }
        return list;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package. The catch leaves
     * packageInfo null, so the result is false.
     */
    public static boolean inAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            System.out.println("没有安装");
            return false;
        } else {
            System.out.println("已经安装");
            return true;
        }
    }

    /**
     * 从URL中截取到APp名称，判断该途径应用是否有下到手机中的临时文件。
     */
    public static boolean ifTempDownloading(String url) {
        String[] str = url.split("/");
        int len = str.length;
        //获取整个安装包名称
        String appName = str[len - 1];
        final String savePoint = getMyCacheDir() + "/" + appName + ".temp";
        File file = new File(savePoint);
        if (!file.exists()) {
            return false;
        } else {
            //此时存在临时文件
            return true;
        }
    }

    /**
     * Same name derivation as ifTempDownloading, but it looks for the file without the ".temp"
     * suffix.
     */
    public static boolean ifDownloadComplete(String url) {
        String[] str = url.split("/");
        int len = str.length;
        //获取整个安装包名称
        String appName = str[len - 1];
        final String savePoint = getMyCacheDir() + "/" + appName;
        File file = new File(savePoint);
        if (!file.exists()) {
            return false;
        } else {
            //此时存在完整的安装文件
            return true;
        }
    }

    /**
     * 从URL中获取APP名称，并删除SD卡中的该文件
     */
    public static void delDownloadFile(String url) {
        String[] str = url.split("/");
        int len = str.length;
        //获取整个安装包名称
        String appName = str[len - 1];
        String savePoint;
        //查找该应用安装文件
        savePoint = getMyCacheDir() + "/" + appName;
        File fileApp = new File(savePoint);
        if (fileApp.exists()) {
            fileApp.delete();
        }else{
            savePoint = getMyCacheDir() + "/" + appName + ".temp";
            fileApp = new File(savePoint);
            if (fileApp.exists()) {
                fileApp.delete();
            }
        }
    }

    /**
     * 获取应用自定义目录
     * /storage/emulated/0/Android/data/com..../cache
     */
    public static String getMyCacheDir() {
        return HSSDK.getActivity().getExternalCacheDir().getPath();
    }

    /**
     * 获取应用内部缓存目录
     */
    public static String getExternalCacheDir() {
        return HSSDK.getActivity().getCacheDir().getAbsolutePath();
    }


    /**
     * ACTION_DELETE with a "package:" URI opens the system's uninstall confirmation for that
     * package.
     */
    public static void uninstallApp(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.fromParts("package", packageName, ""));
        ActivityUtils.startActivity(intent);
    }
    /**
     * 命令行命令, 会阻塞当前线程
     *
     * @param line 指令
     * @return 返回结果
     */
    public static String runCmd(String line) {
        try {
            System.out.println(line);
            Process process = Runtime.getRuntime().exec(line);
            StringBuilder result = new StringBuilder();
            StringBuilder errString = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s = null;
            while ((s = bufferedReader.readLine()) != null) {
                result.append(s).append('-');
            }
            s = null;
            while ((s = errReader.readLine()) != null) {
                errString.append(s);
            }
            // Reached only after both streams hit end of input, and the exit code is not used.
            process.waitFor(); // 等待命令执行完成
            System.out.println(result.toString() + ":" + errString.toString());
            return result.toString() + ":" + errString.toString();
        } catch (Exception pE) {
            pE.printStackTrace();
            return null;
        }
    }


    /**
     * Both streams are drained and closed, and the process is destroyed in finally even after an
     * exception. Exceptions are only logged, and then the result is false.
     */
    public static boolean uninstall(String packageName) {
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        try {
            process = new ProcessBuilder("pm", "uninstall", packageName).start();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
        } catch (Exception e) {
            LogUtils.d("e = "+e.toString());
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (Exception e) {
                LogUtils.d("Exception : "+e.toString());
            }
            if (process != null) {
                process.destroy();
            }
        }
        // stdout lines are joined without separators, so the result is true only when the whole
        // output is one line equal to "success" ignoring case, such as "Success".
        return successMsg.toString().equalsIgnoreCase("success");



    }

    /**
     * 获取安装包名称
     */
    public static String getInstallAppName(String path) {
        String appName = "";
        if (path.contains("/")) {
            String[] str = path.split("/");
            int len = str.length;
            //获取整个安装包名称
            appName = str[len - 1];
        }
        return appName;
    }

}
