/*
 * Holds int HTTP status constants and String SDK result codes; the String form matches the text
 * codes that HttpCallBack.onFailed switches on.
 */
package com.telrotia.hssdk.http;

public class HttpCode {
    public final static int SUCESS = 200;
    public final static int LOCATION = 302;
    public final static int CODE_ERROR = 400;
    public final static int SERVER_NOT = 403;
    public final static int SOURCER_ERROR = 404;
    public final static int SERVER_ERROR = 500;


    public static final String SDK_SUCESS = "2000";
    public static final String SDK_SOURCER_ERROR = "2001";//http资源错误
    public static final String SDK_SERVER_ERROR = "2002";//请求超时
}
