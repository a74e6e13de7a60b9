/*
 * Holds shared settings and flags as public static mutable fields that any class can read or
 * reassign, with no accessors or checks. Values last as long as the class stays loaded, and
 * nothing here resets them. Unset primitives start at false or 0, most strings start as an empty
 * string, and IS_BACK_BUTTON starts true.
 */
package com.telrotia.hssdk.entity;

public class OtherConstants {
    /**
     * 安装包名
     */
    public static String INSTALL_PACKAGE_NAME = "";
    /**
     * 是否显示社区
     */
    public static int COMMUNITY_OFF;

    /**
     * Starts false until some other code assigns it.
     */
    public static boolean IS_ONLINE;
    /**
     * 开发者是否开启实名验证
     */
    public static boolean IS_REAL_NAME;
    /**
     * 当前是否处于实名验证弹框
     */
    public static boolean IS_CURRENT_REAL_DIALOG;
    /**
     * 总开关实名验证强制模式
     */
    public static int WAN_REAL_MODE;
    /**
     * 是否实名标志 0：未实名 1：已实名
     */
    public static int CHECK_REAL_NAME;
    /**
     * 实名制验证时间：单位：秒
     */
    public static long REAL_NAME_CHECK_TIME;
    /**
     * 是否开启返回按钮
     */
    public static boolean IS_BACK_BUTTON = true;
    /**
     * 社区地址
     */
    public static String COMMUNITY_URL = "";
    /**
     * OAID 获取时间
     */
    public static String OAID_TIME = "";
    /**
     * 广告 OAID 获取时间
     */
    public static String AD_OAID_TIME = "";
    /**
     * OAID 错误信息
     */
    public static String OAID_ERROR_MSG = "";

    public static String JPUSH_LOGIN = "jpush_login";

    public static int isOpenH5Game = 0;
    /**
     * 站内信是否显示红点
     */
    public static boolean IS_INMAIL_RED;
    /**
     * 自动领取周月卡
     */
    public static boolean isSvipReceive;

}
