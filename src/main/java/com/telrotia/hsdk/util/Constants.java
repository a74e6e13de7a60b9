/*
 * Central table of string and int constants. It holds relative request paths for the server API,
 * keys for values kept in the SPUtils store, and numeric event and request codes. LoginInfo,
 * ThreeLoginData and APPUtils read and write the store through these key constants, so changing a
 * key's value leaves data saved under the old key unreachable. The one method builds a per-user
 * key from the stored uid.
 */
package com.telrotia.hsdk.util;

import com.telrotia.hsdk.model.LoginInfo;

public class Constants {


    /**
     * Not final, unlike the paths below, so code can reassign the host at runtime, and later reads
     * see the new value.
     */
    public static String BASE_URL = "https://www.gamesdk-api.example";

    /**
     * Paths come in two styles: query strings selecting ct and ac parameters, and slash-separated
     * /mobile/ routes. Each is a suffix for a host, not a full address.
     */
    public static final String TEST = "/mobile/?ct=user&ac=appReg";
    public static final String SENDMOBILECODE = "/mobile/?ct=sendCode&ac=sendMobileCode";

    public static final String SVIP = "/?ct=azmember&ac=getVipStatus";
    public static final String getGoSVipUrl = "/?ct=azgame&ac=getGoSVipUrl";


    public static final String APP_LAUNCH = "/?ct=azindex&ac=index";


    public static final String PAYMENT_LIST = "/?ct=azpay&ac=getPaymentList";

    public static final String GETPAYMENTINFO = "/?ct=azpay&ac=getPaymentInfo";


    //原路返回余额提现
    public static final String CZ_WITHDRAW = "/mobile/RechargeCashBack/withdraw";
    //充值返利余额兑换积分
    public static final String CZ_EXCHANGE = "/mobile/RechargeCashBack/exchange";
    //返利金额、最低提现金额、最低兑换积分、订单列表的获取。
    public static final String CZ_RECHARGE_CASH = "/mobile/RechargeCashBack/getRechargeCash";


    public static final String ONELogin = "/mobile/login/phoneOneClickLogin";
    /**
     * 是否可以匿名登录
     */
    public static final String ANY_LOGIN = "/mobile/login/anyLogin";
    /**
     * 绑定手机号
     */
    public static final String BINDPHONENEW = "/?ct=azmember&ac=bindPhone";
    public static final String BINDPHONESENDCODENEW = "/?ct=azmember&ac=bindPhoneSendCode";
    public static final String BINDPHONESENDCODE = "/mobile/?ct=sendCode&ac=bindPhoneSendCode";
    public static final String BINDID = "/?ct=azmember&ac=bindId";

    public static final String ACTIVATION = "/mobile/activation/index";
    public static final String ACTIVATION_CRON = "/mobile/?ct=Activation&ac=cron";


    public static final String LOGIN_BTN = "/mobile/activation/getLoginBtn";
    public static final String BINS_PHONE_ACCOUNT = "/mobile/any/bindPhoneAccount";
    public static final String CAPTCHA = "/mobile/?ct=captcha";
    public static final String CHECKCODE = "/mobile/?ct=captcha&ac=checkCode";
    public static final String GETVERSION = "/mobile/AppGame/getLatestVersion";
    public static final String WITHDRAWTOCOIN = "/?ct=azmember&ac=withdrawToCoin";
    public static final String GET_TITLE = "/?ct=azmember&ac=getTitle";
    //造成后台重新登录的请求码
    public static final int EVENT_FORCE_LOGOUT = 30;
    public static final int EVENT_HUAWEI_LOGIN = 70;
    public static final int EVENT_THREE_LOGIN = 80;


    public static final int EVENT_PTB = 12;


    /**
     * Kept as strings, not ints, so they must be compared with equals against other string values.
     */
    public final static String HUWEI_TYPE = "13";

    public final static String NUBIYA_TYPE = "14";

    public static final String THREE_LOGIN = "/mobile/AppGame/thirdChannelLogin";
    public static final String GETHOST = "/mobile/AppGame/getHost";
    /**
     * MINIAPPREG holds the same path as TEST.
     */
    public static final String MINIAPPREG = "/mobile/?ct=user&ac=appReg";//小程序
    public static final String CHECK_THIRDORDER = "/mobile/AppGame/checkThirdOrder";
    public static final String CREATE_THIRDORDER = "/mobile/AppGame/createThirdOrder";
    /**
     * These three are plain names without a leading slash, unlike the request paths around them.
     */
    public static final String BROWSER_DOWNLOAD = "browser_download";
    public static final String BROWSER_DOWNLOAD_URL = "browser_download_url";
    public static final String APPDOWNLOADPATH = "APPDOWNLOADPATH";

    public static final String EDITBINDALIPAY = "/?ct=azmember&ac=editBindAlipay";

    public static final String BINDALIPAY = "/?ct=azmember&ac=bindAlipay";
    public static final String BINDALIPAYSENDCOD = "/?ct=azmember&ac=bindAlipaySendCode";
    public static final String GETCUSTOMERSERVICE = "/?ct=azgame&ac=getCustomerService";
    public static final String LOGIN = "/?ct=azlogin&ac=index";
    public static final String REGISTER = "/?ct=azregister&ac=index";
    public static final String GET_CODE = "?ct=azregister&ac=getVcode";
    //gameURL
    public static final String GAME_URL = "/?ct=azgame&ac=getLoginGameUrl";
    public static final String GETUSERBINDALIPAYINFO = "/?ct=azmember&ac=getUserBindAlipayInfo";
    public static final String GETUSERREALNAMEANDIDCARD = "/?ct=azmember&ac=getUserRealNameAndIdcard";
    public static final String GETWALLETLIST = "/?ct=azmember&ac=getWalletList";
    public static final String RECEIVECDKCARDS = "/?ct=azmember&ac=receiveCDKCards";
    public static final String GETLBLIST = "/?ct=azlb&ac=getLbList";
    public static final String RECEIVELB = "/?ct=azlb&ac=receiveLb";
    public static final String WITHDRAW = "/?ct=azmember&ac=withdraw";
    public static final String WITHDRAWTOCANCEL = "/?ct=azmember&ac=withdrawToCancel";
    public static final String EXCHANGE = "/?ct=azmember&ac=exchange";
    public static final String GETWALLETDETAILLIST = "/?ct=azmember&ac=getWalletDetailList";
    public static final String GETMONEY = "/?ct=azmember&ac=getMoney";
    public static final String MYACTIVITYTICKETLIST = "/?ct=azmember&ac=myActivityTicketList";
    public static final String MYINTEGRALGOODSLIST = "/?ct=azmember&ac=myIntegralGoodsList";
    public static final String GETNEWSPAGELIST = "/?ct=aznews&ac=getNewsPageList";
    public static final String OPERAORDER = "/?ct=azmember&ac=operaOrder";
    public static final String GET_MEMBER_INFO = "/?ct=azmember&ac=getMemberInfo";
    public static final String EXCHANGEGOODS = "/?ct=shop&ac=exchangeGoods";
    /**
     * bindId repeats the value of BINDID above, so either name reaches the same path.
     */
    public static final String bindId = "/?ct=azmember&ac=bindId";
    /**
     * 传输串
     **/
    public static final String CODE_SESSIONID = "codesessionid";
    /**
     * 渠道ID
     **/
    public static final String CHANNEL_GAMEID = "channelgameid";

    //渠道用户ID
    public static final String ACCOUNT_UID = "accountid";

    //(游戏code)
    public static final String GAME_URL_NEW = "/mobile/game/getAndroidUrl";
    /**
     * Keys for the login record. LoginInfo.login writes TOKEN, UID, SHOW_NAME, NAME and AVATAR,
     * and getCurrentUser reads them back. Of these, logoutClearSp removes only TOKEN and UID, and
     * APPUtils.isLogin checks TOKEN alone.
     */
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String SHOW_NAME = "show_name";
    public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String INFO_MONEY = "infoMoney";
    public static final String ISLASTVERSION = "islastversion";
    public static final String ISUPDATE = "isupdate";
    public static final String INSTALL_TIME = "install_time";
    public static final String APP_VERSION_NAME = "app_version_name";

    //接口上报
    public static final String reportUserRoleInfo = "/mobile/role/reportUserRoleInfo";

    /**
     * Computed at each call from the uid stored then, so it follows logins and account switches.
     */
    public static String isUserRealKey() {
        // Example: a stored uid of 42 yields the key "42_USER", so each account gets its own key.
        return LoginInfo.getCurrentUser().getUid()+"_USER";
    }

    //用户完善信息 会员中心
    public static final String USER_INFO_MEMEBER="isBindPhone";

    //用户完善信息 三期视频信息
    public static final String USER_INFO_SM="isBindSMInfo";

    //用户是否匿名信息
    public static final String IS_ANOYMITY_BIND = "isAnonymityBind";//0:非匿名 1： 模拟匿名
    public static final String IS_ANOYMITY = "isAnonymity";//  注销后 判断是否调一键登录
    public static final String IS_ANOYMITY_TIME = "isAnonymityTime";//  注销后 判断是否调一键登录

    /**
     * Read by APPUtils.userBanned with a default of false.
     */
    public static final String IS_SHOW_BANNED = "isShowBanned";

    public static final String updateONE="update_one";

    public static final int BIND_PHONE=20;

    public static final int INSTALL_PERMISS_CODE = 213;
}
