// Stand-in for the ByteDance channel reader (com.bytedance.hume), which no package registry serves. An attribution service: a plain stand-in; this package carries no channel block.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
