/*
 * Holds event name strings as public static fields; none is final, so readers take the current
 * value at run time and any class can reassign one.
 */
package com.telrotia.hssdk;

public class EventConstants {
    /**
     * Each value is the lowercase form of its field name, so the constant and its string can be
     * matched either way.
     */
    public static String EVENT_APP_START = "event_app_start";              //APP的启动
    public static String EVENT_PERMISSION = "event_permission";            //权限同意，禁止
    public static String EVENT_PRIVACY = "event_privacy";                  //隐私协议
    public static String EVENT_LOGIN_PAGE = "event_login_page";            //登录入口按钮
    public static String EVENT_LOGIN_ACTION = "event_login_action";        //选择登录方式
    public static String EVENT_REAL_NAME_DIALOG_BEFORE = "event_real_name_dialog_before";     //排查弹窗的展示情况(临界弹窗前)
    public static String EVENT_REAL_NAME_DIALOG_CURRENT = "event_real_name_dialog_current";   //排查弹窗的展示情况(临界弹窗时)
    public static String EVENT_REAL_NAME_DIALOG_QUEST = "event_real_name_dialog_quest";       //排查弹窗的展示情况(弹窗后选择)
    public static String EVENT_REAL_NAME_DIALOG_QUIT = "event_real_name_dialog_quit";         //排查弹窗的展示情况(弹窗退出时)
}
