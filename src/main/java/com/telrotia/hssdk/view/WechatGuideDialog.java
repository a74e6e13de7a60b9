package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.Intent;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;

/**
 * Guides the user to the game's WeChat official account: its name and the key to send there. The
 * button copies the key and opens WeChat.
 */
public class WechatGuideDialog extends HsTipDialog {

    private String mpKey;

    public static void showDialog(String wechatMpName, String wechatMpKey) {
        WechatGuideDialog dialog = new WechatGuideDialog();
        dialog.title = "关注公众号";
        dialog.message = "微信搜索公众号「" + wechatMpName + "」并关注，发送「" + wechatMpKey + "」完成绑定";
        dialog.confirmText = "复制并打开微信";
        dialog.cancelText = "取消";
        dialog.mpKey = wechatMpKey;
        // Shown on the SDK's current activity.
        dialog.show(HSSDK.getActivity().getFragmentManager(), "WechatGuideDialog");
    }

    @Override
    protected void onConfirm() {
        Context context = getActivity();
        // The key is copied first, so it is on the clipboard whether or not WeChat can be opened.
        CommonUtils.copy(mpKey, context);
        Intent wechat = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // A null launch intent means WeChat cannot be launched; the toast then asks the user to
        // open it.
        if (wechat != null) {
            context.startActivity(wechat);
        } else {
            CommonUtils.showToast("已复制，请打开微信");
        }
        super.onConfirm();
    }
}
