/*
 * A bottom-anchored login dialog whose only action starts QQ login through the Tencent SDK. show()
 * wires the qq button to SDK login. iUiListener then takes the returned token, fetches the user's
 * profile, then fetches the union id and merges both into a QQUserInfo. thirdPartPlatformLogin
 * posts that JSON to the backend and, on success, saves the login info, passes it to the callback
 * from setHsLoginCallBack, and closes the dialog. That callback must be set before a login
 * succeeds.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;


public class LoginDialog {


    private IWXAPI api;
    private Context context;
    private CustomWidthDialog customWidthDialog;

    public void setHsLoginCallBack(HSLoginCallBack hsLoginCallBack) {
        this.hsLoginCallBack = hsLoginCallBack;
    }

    private HSLoginCallBack hsLoginCallBack;

    public LoginDialog(Context context) {
        this.context = context;
        // One SDK instance per dialog, built from the app id in Constant.
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this.context);
    }

    public void show() {
        View inflate = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pop_login"), null);
        View qq = inflate.findViewById(ResourceUtil.getId(context, "qq"));
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A valid session is logged out first so each tap starts a fresh login.
                if (mTencent.isSessionValid()) {
                    mTencent.logout(context);
                }
                mTencent.login(customWidthDialog.getOwnerActivity(), "all", iUiListener);
            }
        });

        // 150dp converted to pixels gives the dialog its custom width.
        customWidthDialog = new CustomWidthDialog(context, HSUtil.dp2px(context, 150));
        // Cannot be cancelled by the user; it closes only through dismiss, including after a
        // successful backend login.
        customWidthDialog.setCancelable(false);
        customWidthDialog.setCanceledOnTouchOutside(false);
        customWidthDialog.setView(inflate);
        customWidthDialog.getWindow().setGravity(Gravity.BOTTOM);
        customWidthDialog.show();
    }

    public void dismiss() {
        if (customWidthDialog != null) {
            customWidthDialog.dismiss();
        }
    }

    private Tencent mTencent;

    /**
     * Errors and cancellation do nothing, so the dialog stays open for another attempt.
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The SDK response is parsed for the access token and openid that both follow-up
            // requests need.
            QQEntry qqEntry = new Gson().fromJson(response.toString(), QQEntry.class);
            String url = "https://graph.qq.com/user/get_user_info?access_token=" + qqEntry.getAccess_token() + "&oauth_consumer_key=" + Constant.QQ_APP_ID + "&openid=" + qqEntry.getOpenid();
            HttpUtil.url(url).get(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    QQUserInfo userInfo = new Gson().fromJson(data, QQUserInfo.class);
                    userInfo.setOpenid(qqEntry.getOpenid());
                    String union_id_url = "https://graph.qq.com/oauth2.0/me?access_token=" + qqEntry.getAccess_token() + "&unionid=1";
                    HttpUtil.url(union_id_url).get(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            // The union id reply wraps its JSON as callback( ... ); and both
                            // markers are stripped before Gson parses it.
                            data = data.replace("callback(", "").replace(");", "");
                            UnionId unionId = new Gson().fromJson(data, UnionId.class);
                            userInfo.setUnionid(unionId.getUnionid());
                            // The profile, now carrying openid and unionid, is serialised as the
                            // account value.
                            thirdPartPlatformLogin(new Gson().toJson(userInfo), "4");
                        }
                    });
                }
            });
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };


    public void thirdPartPlatformLogin(String user_data, String regType) {
        // Sends the serialised profile as account, the mid value as both mid and member, and the
        // manufacturer plus cleaned model as device.
        HttpUtil.url("https://api.game-sdk.example/mobile/appGame/thirdLogin")
                .add("account", user_data)
                .add("password", "123456")
                .add("wechat_appid", Constant.APP_ID)
                .add("mid", HSSDK.getMid())
                .add("member", HSSDK.getMid())
                .add("device", Build.MANUFACTURER + " " + getModel())
                .add("regType", regType)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        HSLoginInfo hsLoginInfo = new Gson().fromJson(data, HSLoginInfo.class);
                        // The info is saved before the callback runs, and the dialog closes last.
                        hsLoginInfo.save();
                        hsLoginCallBack.onSuccess(hsLoginInfo);
                        LoginDialog.this.dismiss();
                    }
                });
    }

    private String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Removes all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null model becomes
            // an empty string.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

}
