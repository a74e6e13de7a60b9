/*
 * JPush WakedResultReceiver subclass that adds no behaviour of its own.
 */
package com.telrotia.hssdk.util;

import cn.jpush.android.service.WakedResultReceiver;

public class MyJTR extends WakedResultReceiver {
}
