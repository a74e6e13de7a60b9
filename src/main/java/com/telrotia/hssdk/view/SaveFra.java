/*
 * Shows a dialog with the account and password it receives, and saves a rendered image of that
 * card to the gallery. show() dismisses any earlier instance, passes the values in a Bundle and
 * adds the fragment with commitAllowingStateLoss. onViewCreated fills the fields, then posts a
 * task so the laid-out view can be drawn to a bitmap. That bitmap is saved at once if the storage
 * permission is already granted; otherwise the OK button asks for it first. saveAccInfo draws the
 * same card without showing a dialog, on a background thread.
 */
package com.telrotia.hssdk.view;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.ImageUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.PermissionUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.ResourceUtil;

public class SaveFra extends MyDiagFragment {
    private View view;
    private TextView username, passowrd, to_login;
    /**
     * The current instance: set by show, returned by getInstance and dismissed by noShow.
     */
    private static SaveFra saveFra;
    private Button ok;

    public static SaveFra getInstance() {
        return saveFra;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog, so the window feature is
        // requested only when a dialog exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Child views are cached here because onViewCreated fills and wires them.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_tip"), container, false);
        username = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "username"));
        passowrd = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "password"));
        ok = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ok"));
        to_login = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "to_login"));
        return view;
    }

    /*显示SaveFra*/
    public static void show(FragmentManager manager, String acc, String pwd) {
        // Only one instance exists at a time: the earlier one is dismissed before its replacement
        // is created.
        if (saveFra != null) {
            saveFra.dismiss();
            saveFra = null;
        }
        saveFra = new SaveFra();
        //传递数据
        Bundle bundle = new Bundle();
        // These keys are read back in onViewCreated, which defaults each to "".
        bundle.putString("username", acc);
        bundle.putString("password", pwd);
        saveFra.setArguments(bundle);
        // Calls the overriding show below, not the base implementation.
        saveFra.show(manager, "saveFra");
    }

    /*取消掉保存*/
    public static void noShow() {
        // Dismisses the current instance if there is one; the static reference stays set.
        if (saveFra != null) {
            saveFra.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with allowed state loss means that adding the fragment after the activity has
        // saved its state does not throw, as a plain commit would.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is non-null here only because show() always sets them.
        username.setText(getArguments().getString("username", ""));
        passowrd.setText(getArguments().getString("password", ""));

        // Posting defers the capture until after the layout pass, so the bitmap has real sizes and
        // the filled-in text.
        view.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.view2Bitmap(view);
                // The bitmap is captured before to_login changes, so the saved image keeps the
                // layout's original hint text.
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    saveImg(bitmap);
                    to_login.setText("账号密码已经截图保存至您的相册");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    to_login.setText("账号密码将保存至您的相册");
                    // Without the permission, the same captured bitmap is saved only after the
                    // user taps the button and grants storage access.
                    ok.setText("保存到相册");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtils
                                    .permission("android.permission-group.STORAGE")
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            saveImg(bitmap);
                                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                            // Records the grant in the shared
                                            // Constant.WRITE_EXTERNAL_STORAGE field after the
                                            // save.
                                            Constant.WRITE_EXTERNAL_STORAGE = 3;
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                            // On denial only a toast is shown; the dialog stays
                                            // open so the user can try again.
                                            ToastUtils.showShort("请同意权限以保存图片");
                                        }
                                    })
                                    .request();
                        }

                    });
                }
            }
        });
    }


    /*快速账号登录自动保存截图*/
    public static void saveAccInfo(final String acc, final String pwd) {
        // Inflates the card with no parent and never shows it; the image is saved only if the
        // permission is already granted, and no request is made otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("ADManager快速账号登录保存截图");
                View view = View.inflate(HSSDK.getActivity(), ResourceUtil.getLayoutId(HSSDK.getActivity().getApplicationContext(), "login_tip"), null);
                TextView username = view.findViewById(ResourceUtil.getId(HSSDK.getActivity().getApplicationContext(), "username"));
                TextView passowrd = view.findViewById(ResourceUtil.getId(HSSDK.getActivity().getApplicationContext(), "password"));
                username.setText(acc);
                passowrd.setText(pwd);

                // Logs the account name as it was set on the view.
                LogA.d("当前保存的账号名：" + username.getText().toString());

                final Bitmap bitmap = ImageUtils.view2Bitmap(view);
                if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    saveImg(bitmap);
                    ToastUtils.showShort("已经截图保存账号密码");
                }
            }
        }).start();

    }

    /**
     * Both the dialog and saveAccInfo save through here, using the activity held by HSSDK.
     */
    private static void saveImg(Bitmap bitmap) {
        CommonUtils.saveBmp2Gallery(HSSDK.getActivity(), bitmap, "122");
    }
}
