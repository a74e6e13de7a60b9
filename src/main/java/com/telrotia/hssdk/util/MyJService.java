/*
 * JPush JCommonService subclass that adds no behaviour of its own.
 */
package com.telrotia.hssdk.util;

import cn.jpush.android.service.JCommonService;

public class MyJService extends JCommonService {
}
