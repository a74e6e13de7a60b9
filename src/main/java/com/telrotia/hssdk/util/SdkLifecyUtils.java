package com.telrotia.hssdk.util;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;

/** The device activation report, sent on resume until the server has taken it once. */
public class SdkLifecyUtils {

    public static void activation() {
        // Once IS_ACTIV is true nothing is sent. Until then, every call reports again.
        if (SPUtils.getInstance().getBoolean("IS_ACTIV", false)) {
            return;
        }
        PhoneDataUtil.mobileData();
    }
}
