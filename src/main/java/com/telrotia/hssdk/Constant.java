/*
 * Collects the SDK's fixed strings in one holder: server endpoint URLs, plain keys, flags and
 * run-time settings. Most URLs are built by appending either a path or a ct/ac query to BASE_URL.
 * The static final String fields joined only from literals are compile-time constants, so the
 * compiler copies their values into every class that reads them, and such reads do not initialize
 * this class. Reading any non-final static, or calling either key method, initializes the class.
 * That initialization runs the uid lookups behind TT_TEMP and PAY_TEMP once. No member here sends
 * a request or stores a value; each one only yields a string or number.
 */
package com.telrotia.hssdk;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

/**
 * Has only static members, so it is never instantiated, and its static initializer evaluates the
 * non-constant fields in declaration order.
 */
public class Constant {

    /**
     * Root of nearly every endpoint below. Because the joined URLs are constants inlined at
     * compile time, a new value here reaches another class only when that class is recompiled too.
     */
    public static final String BASE_URL = "https://www.gamesdk.example";
    /**
     * Path-style endpoints like this one carry no query string, so parameters added to the URL
     * must start with "?". The ct/ac style further down already has one and needs "&".
     */
    public static final String TT_ACTIVITY = BASE_URL + "/mobile/toutiao/activate";
    public static final String BINDPHONE = BASE_URL + "/?ct=azmember&ac=bindPhone";
    public static final String CHECKREALAND_AGAINREAL = BASE_URL + "/mobile/AntiAddiction/checkRealAndAgainReal";
    public static final String GETIDCARDCONFIGBYAPP = BASE_URL + "/mobile/index/getIdCardConfigByApp";
    public static final String GETLBLIST = BASE_URL + "/mobile/AppGame/getLbList";// 获取礼包数据
    /**
     * A bare key, not a URL: it has no BASE_URL prefix, and the same holds for CONSULTANT_TODAY on
     * the next line.
     */
    public static final String ACTIVITY_CLICK = "activity_click"; // 活动点击
    public static final String CONSULTANT_TODAY = "consultant_today";
    public static final String APP_LOG = BASE_URL + "/mobile/toutiao/app_log";
    public static final String APP_LOG_FILE = BASE_URL + "/mobile/toutiao/app_log_file";

    // 判断支付状态  交易成功 查询
    public static final String JUDGEPAYSTATUS = BASE_URL + "/mobile/index/judgePayStatus";
    public static final String CZ_EXCHANGE = BASE_URL + "/mobile/RechargeCashBack/exchange";

    public static final String GETNEWSPAGELIST = BASE_URL + "/mobile/appGame/getNewsPageList";
    // 登录获取
    public static final String LOGIN_BTN = BASE_URL + "/mobile/activation/getLoginBtn";
    public static final String ANY_LOGIN = BASE_URL + "/mobile/login/anyLogin";// 登录获取
    // 留言
    public static final String LY = BASE_URL + "/mobile/feedback/add";// 留言

    // 一键登录
    public static final String oneClickLogin = BASE_URL + "/mobile/appGame/oneClickLogin";// 一键登录
    public static final String mobileLogin = BASE_URL + "/mobile/appGame/mobileLogin";// 手机登录
    public static final String mobileReg = BASE_URL + "/mobile/appGame/mobileReg";// 手机注册
    public static final String CHECK_ORDER = BASE_URL + "/mobile/Tracks/youkuOrder";// 检测订单
    public static final String EXITGAME = BASE_URL + "/mobile/AppGame/exitInfo";// 退出提示

    // 支付回调
    public static final String SDKCALLBACK = BASE_URL + "/mobile/tracks/sdkCallback";
    /**
     * Only a path, unlike its neighbours, so a host has to be put in front of it before it can be
     * requested.
     */
    public static final String youkuSdkOrder = "/mobile/tracks/youkuSdkOrder";
    public static final String PAY_URL = BASE_URL + "/mobile/?ct=GamePay&ac=payCoin";// 支付接口
    public static final String RED_PAGE_INFO = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=index";// 红包页面信息
    public static final String RED_PACKET_INFO = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getPayAward";// 充值红包信息
    public static final String RED_PACKET_GAMESERVER = BASE_URL + "/mobile/?ct=ActivityLevelHongbao&ac=getGameServer";// 获取游戏区服接口
    /**
     * The query already sets page to 1 and limit to 10 and leaves type empty, so the string itself
     * always names the first ten entries; other values need a differently built string.
     */
    public static final String RED_PACKET_GAMESERVER_QUER = BASE_URL + "/mobile/?ct=ActivityLevelHongbao&ac=accountQuestionList&type=&page=1&limit=10";// 账号问题列表接口
    public static final String COMMON_APP_LOG = BASE_URL + "/mobile/?ct=Common&ac=appBuriedLog";
    public static final String COMMON_REPORT_DATA = BASE_URL + "/mobile/?ct=Common&ac=commonReportData";// 通用数据上报
    public static final String GETXMQYPAYNOWACTIVITYINFO = BASE_URL + "/mobile/AppGame/getXmqyPayNowActivityInfo"; //获取当前活动信息
    public static final String GETXMQYPAYNOWACTIVITYINFONEW = BASE_URL + "/mobile/?ct=ActivityXmqyPayReturnMoney&ac=checkActivityShow";
    public static final String GETGAMELOGININFO = BASE_URL + "/mobile/appGame/getGameLoginInfo";// 获取登陆数据
    public static final String GETNEWREGACTPRIZETIPS = BASE_URL + "/mobile/appGame/getNewRegActPrizeTips";
    public static final String GETNEWREGACTICONTIPS = BASE_URL + "/mobile/appGame/getNewRegActIconTips";
    public static final String LOGINGETVALID = BASE_URL + "/mobile/?ct=Login&ac=getValid"; //登录验证

    // 登出上报
    public static final String LogoutReport = BASE_URL + "/mobile/?ct=LogoutReport&ac=report";
    //盒子下载监测上报
    public static final String BOX_DOWNLOAD_MONITOR = BASE_URL + "/mobile/BoxDownloadMonitor/report";
    public static final String UID_TEMP = "UID_TEMP";
    /**
     * Not final, so not a compile-time constant: the uid is read once, when the class initializes,
     * and the key keeps that uid after the current user changes unless some code reassigns the
     * field. Example: a uid of 42 at that moment gives "TT_TEMP_42".
     */
    public static String TT_TEMP = "TT_TEMP_" + HSUserInfo.getCurrentUser().getUid();
    /**
     * Built the same way as TT_TEMP, from a second uid lookup made during the same class
     * initialization.
     */
    public static String PAY_TEMP = "PAY_TEMP_" + HSUserInfo.getCurrentUser().getUid();


    public static final String UPDATE_URL = BASE_URL + "/mobile/appGame/getLatestVersion";// 获取检测更新地址

    /**
     * isUpdate and APPDOWNLOADPATH are public non-final strings, so any class can change the key
     * they name, and code that captured the old value keeps using it.
     */
    public static String isUpdate = "isUpdate";// 是否已经更新

    public static String APPDOWNLOADPATH = "APPDOWNLOADPATH";


    public static final String SET_ALERT_STATUS = BASE_URL + "/mobile/r/setAlertStatus";


    /**
     * 第三方登陆
     */
    public static String BINDWECHATMPKEY = "bindwechatmpkey";
    public static String BINDWECHATMPNAME = "bindwechatmpname";

    /**
     * An int flag that starts at 0; nothing in this class sets it, so any other value comes from
     * an assignment elsewhere.
     */
    public static int BINDWECHATMP = 0;


    public static final String DEVICE_USER_LIST = BASE_URL + "/mobile/AppGame/device_user_list";
    public static final String DEVICE_USER_LOGIN = BASE_URL + "/mobile/AppGame/device_user_login";
    public static final String REMOVE_DEVICE_USER = BASE_URL + "/mobile/AppGame/remove_device_user";


    //sdk 用户登陆
    public static final String SDK_MOBILE_LOGIN = BASE_URL + "/mobile/appGame/sdkMobileLogin";
    // 快速登录
    public static final String QUICK_LOGIN = BASE_URL + "/mobile/AppGame/quickLogin";

    // 快速登录账号
    public static final String QUICK_LOGIN_ACCOUNT = BASE_URL + "/mobile/AppGame/quickLoginAccount";


    /**
     * Version label kept as a literal constant; like the URLs, it is copied into reading classes
     * at compile time.
     */
    public static final String SDK_VERSION = "4.9.0-0301";

    //用户中心
    public static final String GET_WALL_INFO = BASE_URL + "/mobile/AppGame/wallet";// 钱包信息获取接口
    //sdk启动配置
    public static final String START_GAME_CONFIG_URL = BASE_URL + "/mobile/Common/getApkStartGameConfig";// 获取启动配置接口

    // 公告
    public static final String GET_GAME_ANNOUN_CEMENT_LIST = BASE_URL + "/mobile/Common/getGameAnnouncementListByGameId";// 获取游戏公告列表

    public static final String GET_RED_PACK_ANNOUN_CEMENT_LIST = BASE_URL + "/mobile/Common/getGameAnnouncementListByGameIdUidServerIdChannelId";// 红包公告


    // 获取当前活动信息
    public static final String GETNOWACTIVITYINFO = BASE_URL + "/mobile/AppGame/getNowActivityInfo";

    /**
     * A non-final key name, unlike the final keys near the end, so reading it initializes this
     * class rather than being inlined.
     */
    public static String LAST_UID = "lastUid";

    /**
     * The identifiers and settings in this block all start as empty strings, and none is assigned
     * in this class. Code that reads one before it is set gets "" rather than null, so calling
     * equals or concatenating on it does not throw.
     */
    public static String PID = "";
    public static String MTID = "";
    public static String MTTID = "";
    public static String TTMID = "";
    public static String TTMID_VERSION = "";

    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String QQ_APP_ID = "";

    public static String GDTID = "";

    public static String GDTKEY = "";

    public static String GISMAPPID = "";

    public static String GISMAPPNAME = "";

    public static String AQYAPPID = "";

    public static String JRTTAPPID = "";

    public static String JRTTAPPIDREG = "";

    public static String KSAPPID = "";
    public static String KSAPPNAME = "";

    public static String ICON_VERSION = "";


    public static String GU_CHANNEL_TYPE = "";
    public static String GU_CHANNEL_ID = "";

    public static String UMENG = "";

    /**
     * A boxed Long that starts at 0. If null is ever stored here, unboxing it into a long throws
     * NullPointerException.
     */
    public static Long SERVER_DATE = 0L;


    /**
     * 充值返利
     */
    public static final String CZ_WITHDRAW = BASE_URL + "/mobile/RechargeCashBack/withdraw";
    public static final String CZ_RECHARGE_CASH = BASE_URL + "/mobile/RechargeCashBack/getRechargeCash";

    /**
     * 等级红包
     */
    public static final String RED_LEVE_PACKET_INFO = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getAward";
    /**
     * The level red-packet group shares one ct value and differs only in ac, so these URLs pick
     * the action by query parameter rather than by path.
     */
    public static final String GET_EXCHANGECOIN_INDEX = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=exchangeCoinIndex";//元宝兑换页面初始化信息
    public static final String GET_EXCHANGECOIN = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=exchangeCoin";//元宝兑换
    public static final String GET_TXINDEX = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=txIndex";//提现页面信息
    public static final String GET_WITHDRAW_DEPOSITS = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getWithdrawDeposits";//提现申请
    public static final String GET_EXCHANGE_COIN_LOG = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getExchangeCoinLog";//元宝兑换记录
    public static final String GET_WITHDRAW_LOG = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getWithdrawDepositsLog";//提现申请记录
    public static final String STORAGE_LIST = BASE_URL + "/mobile/?ct=ActivityLevelHongbaoNew&ac=getGoodsLogList";//寄售记录
    public static final String REPORT_CARSH_INFO = BASE_URL + "/mobile/Login/appLogReport";//崩溃日志


    public static final String SEND_AES_CODE = BASE_URL + "/mobile/?ct=sendCode&ac=sendSdkLoginCode";// 发送aes验证码


    public static final String IS_DAY_TIME = "is_day_time";


    //福利盒子
    public static final String WELFARE_SWITCH_API = BASE_URL + "/mobile/WelfareSwitchApi/index";






    public static final String ACTIVATION = BASE_URL + "/mobile/activation/index";//激活

    //活动列表
    public static final String GET_MORE_ACTIVITY = BASE_URL + "/mobile/?ct=IosGame&ac=activityList";

    //支付方式列表
    public static final String PAY_LIST = BASE_URL + "/mobile/appGame/getPaymentList";
    public static final String GET_USER_GOODS_LOG = BASE_URL + "/mobile/?ct=ActivityLevelHongbao&ac=getUserGoodsLog";

    //防沉迷
    public static final String GET_REALNAME_STATUS = BASE_URL + "/mobile/AntiAddiction/verifyRealInfo"; //实名信息校验接口
    public static final String SET_PASSWORD_WINDOW_TIME = BASE_URL + "/mobile/?ct=Login&ac=setPasswordWindowTime";
    //修改微信
    public static final String BIND_WECHAT = BASE_URL + "/mobile/?ct=AppGame&ac=bind_wechat";
    public static final String GET_ICON_LIST = BASE_URL + "/mobile/?ct=AppGame&ac=getIconList";

    //福利群
    public static final String GET_USER_CDK_LIST = BASE_URL + "/mobile/Member/getUserCdkList";
    public static final String GET_USET_VOCUER_PL = BASE_URL + "/mobile/UserVoucher/getUserVoucherPageList";
    public static final String GET_MY_COIN_LIST = BASE_URL + "/mobile/?ct=member&ac=getMyCoinList";
    public static final String GET_PAYCOIN_LIST = BASE_URL + "/mobile/?ct=Member&ac=getPayCoinList";
    public static final String JFLB_RECEIVELB = BASE_URL + "/mobile/?ct=shop&ac=buyVirtualGoods";
    public static final String GETJFLBLIST = BASE_URL + "/mobile/?ct=shop&ac=getIntegralLbGoodsListByGameId";
    public static final String JFLBINFO = BASE_URL + "/mobile/?ct=shop&ac=getGoodsInfo";
    public static final String GET_EXPIRED_USER_VOUCHER = BASE_URL + "/mobile/UserVoucher/getSevenExpiredUserVoucherPageListByUid";


    public static final String DOADDACCOUNT = BASE_URL + "/mobile/feedback/doAddAccount";
    public static final String UPDATE_STATUS = BASE_URL + "/mobile/inmail/updateStatus";
    // 站内信
    public static final String MSG_INFO = BASE_URL + "/mobile/?ct=inmail&ac=getInMailInfo";
    public static final String ZHAN_NEI_XIN = BASE_URL + "/mobile/?ct=inmail&ac=index";
    public static final String GETUSERREALNAMEANDIDCARD = BASE_URL + "/?ct=azmember&ac=getUserRealNameAndIdcard";


    public static final String SETCANCELWINDOW = BASE_URL + "/mobile/index/setCancelWindow";

    //消耗积分  获取积分
    public static final String GET_TOTAL_JF = BASE_URL + "/mobile/AppGame/getIntegralLog";
    /**
     * Routes at the site root (/?ct=) and under /mobile/?ct= are separate even when the ac names
     * look alike. For example, BINDALIPAYSENDCOD here uses ct=azmember, while
     * BINDALIPAYSENDCOD_XIUGAI uses a different ct under /mobile/.
     */
    public static final String GETUSERBINDALIPAYINFO = BASE_URL + "/?ct=azmember&ac=getUserBindAlipayInfo";
    public static final String BINDALIPAYSENDCOD = BASE_URL + "/?ct=azmember&ac=bindAlipaySendCode"; //绑定账号发送验证码

    //绑定手机账号
    public static final String BINS_PHONE_ACCOUNT = BASE_URL + "/mobile/any/bindPhoneAccount";

    // 修改支付宝
    public static final String XIUGAIBINDALIPAY = BASE_URL + "/mobile/?ct=ActivityLevelHongbao&ac=editAlipay";
    public static final String BINDALIPAYSENDCOD_XIUGAI = BASE_URL + "/mobile/?ct=ActivityLevelHongbao&ac=bindAlipaySendCode";

    public static final String BINDALIPAY = BASE_URL + "/?ct=azmember&ac=bindAlipay";
    // 常玩列表
    public static final String GET_CHANG_WAN__LIST = BASE_URL + "/mobile/UserChangwuan/getUserChangwuanPageList";


    public static final String GETWALLETDETAILLIST = BASE_URL + "/?ct=azmember&ac=getWalletDetailList";

    public static final String UPLOADBASE64IMG = BASE_URL + "/?ct=azossuploadfile&ac=uploadBase64Img";

    public static final String CONSUL_TANT = BASE_URL + "/mobile/AppGame/consultant";

    public static final String WITHDRAW = BASE_URL + "/?ct=azmember&ac=withdraw";
    public static final String bindId = BASE_URL + "/?ct=azmember&ac=bindId";
    public static final String BINDPHONESENDCODE = BASE_URL + "/?ct=azmember&ac=bindPhoneSendCode";//绑定手机发送验证码
    public static final String EDITBINDALIPAY = BASE_URL + "/?ct=azmember&ac=editBindAlipay";
    public static final String GETMONEY = BASE_URL + "/?ct=azmember&ac=getMoney";
    public static final String BINDIDCARD = BASE_URL + "/mobile/index/bindIdCard"; //绑定身份证
    public static final String GETNOIDCARDALERTTIME = BASE_URL + "/mobile/index/getNoIdCardAlertTime"; //	防沉迷接口

    public static final String WITHDRAWTOCOIN = BASE_URL + "/?ct=azmember&ac=withdrawToCoin";
    public static final String WITHDRAWTOCANCEL = BASE_URL + "/?ct=azmember&ac=withdrawToCancel";
    public static final String EXCHANGEGOODS = BASE_URL + "/?ct=shop&ac=exchangeGoods";
    public static final String MYINTEGRALGOODSLIST = BASE_URL + "/?ct=azmember&ac=myIntegralGoodsList";
    public static final String MYACTIVITYTICKETLIST = BASE_URL + "/?ct=azmember&ac=myActivityTicketList";

    public static final String GETGAMEALLBYUID = BASE_URL + "?ct=azmember&ac=getGameAllByUid";// 获取玩家的所有游戏数据
    public static final String GETGAMEALL = BASE_URL + "/?ct=azservice&ac=getGameAll";// 获取所有游戏数据
    public static final String GETCUSTOMERSERVICE = BASE_URL + "/?ct=azgame&ac=getCustomerService";// 获取客服信息
    public static final String KEFU = BASE_URL + "/mobile/?ct=Login&ac=service";// 客服

    public static final String OPERAORDER = BASE_URL + "/?ct=azmember&ac=operaOrder";


    /**
     * Holds the same URL as mobileLogin; the two are separate constants, so changing one leaves
     * the other on the old path.
     */
    public static final String LOGINBYNAME = BASE_URL + "/mobile/appGame/mobileLogin";    // 通过用户名登录

    public static final String REGBYNAME = BASE_URL + "/mobile/AppUser/regByName";    // 用户名注册
    public static final String GETREGINFO = BASE_URL + "/mobile/AppUser/getRegInfo";    // 获取注册相关信息
    public static final String CHECKUSERNAME = BASE_URL + "/mobile/AppUser/checkUsername";    // 判断用户名是否存在

    //微信支付
    public static final String wxWapPay = BASE_URL + "/mobile/appGame/wxWapPay";
    //支付宝支付
    public static final String getAopWap = BASE_URL + "/mobile/appGame/alipayWapPay";


    public static final String TT_CHECK_ORDER = BASE_URL + "/mobile/toutiao/checkOrder";


    public static final String coinPay = BASE_URL + "/mobile/appGame/coinPay";
    public static final String doAddPay = BASE_URL + "/mobile/feedback/doAddPay";
    public static final String SENDMOBILECODE = BASE_URL + "/mobile/?ct=sendCode&ac=sendMobileCode";//获取短信验证码

    public static final String BINDPHONESENDANYCODE = BASE_URL + "/mobile/?ct=sendCode&ac=bindPhoneSendCode";//发送验证码，


    public static final String thirdLogin = BASE_URL + "/mobile/appGame/thirdLogin";    // 第三方登录
    public static final String bindPhonePasswordNoImg = BASE_URL + "/mobile/?ct=member&ac=bindPhonePasswordNoImg";    // 注册登录/绑定手机号
    public static final String SVIP = BASE_URL + "/?ct=azmember&ac=getVipStatus";//获取vip
    public static final String reportUserRoleInfo = BASE_URL + "/mobile/role/reportUserRoleInfo";    // 上报角色信息

    public static final String CAPTCHA = BASE_URL + "/mobile/?ct=captcha";
    public static final String CHECKCODE = BASE_URL + "/mobile/?ct=captcha&ac=checkCode";
    public static final String MOBILEEDITPASSWD = BASE_URL + "/?ct=azservice&ac=mobileEditPasswd";
    public static final String MOBILEEDITPASSWDSENDCODE = BASE_URL + "/?ct=azservice&ac=mobileEditPasswdSendCode";


    public static final String RECEIVECDKCARDS = BASE_URL + "/?ct=azmember&ac=receiveCDKCards";
    public static final String NOLOGIN_SENDCONDE = BASE_URL + "/mobile/AppGame/noLoginSendCode";

    public static final String NO_LOGIN_BINDPHONE = BASE_URL + "/mobile/AppGame/noLoginBindMobile";


    public static final String RECEIVELB = BASE_URL + "/?ct=azlb&ac=receiveLb";

    public static final String INITLOGINLIST = BASE_URL + "/mobile/?ct=Login&ac=initLoginList";

    public static final String GETWALLETLIST = BASE_URL + "/?ct=azmember&ac=getWalletList";
    public static final String GET_MEMBER_INFO = BASE_URL + "/?ct=azmember&ac=getMemberInfo";


    public static final String commonPay = BASE_URL + "/mobile/GamePay/commonPay";

    /**
     * Plain keys, not URLs; the pair differs only by the red_ segment in both name and value.
     */
    public static final String NOT_REMINDING_TODAY = "not_reminding_today";

    public static final String NOT_REMINDING_RED_TODAY = "not_reminding_red_today";

    public static final String EXCHANGE = BASE_URL + "/?ct=azmember&ac=exchange";


    public static final String getOnlineServiceConfigMobile = BASE_URL + "/?ct=azservice&ac=getOnlineServiceConfigMobile";

    public static final String youkuAppActivationOff = BASE_URL + "/mobile/Tracks/youkuAppActivationOff";
    public static final String toutiaoAppActivationOff = BASE_URL + "/mobile/Tracks/toutiaoAppActivationOff";
    public static final String toutiaoAppRegOff = BASE_URL + "/mobile/Tracks/toutiaoAppRegOff";
    public static final String toutiaoSdkOrder = BASE_URL + "/mobile/Tracks/toutiaoSdkOrder";


    /**
     * These three payment URLs are non-final. They are evaluated when the class initializes, read
     * at run time rather than inlined, and can be replaced by assignment from any class.
     */
    public static String PAY_CHECKORDER = BASE_URL + "/mobile/AppGame/checkOrder";         // 支付结果查询接口

    public static String PAY_CHECKORDERCALLBACK = BASE_URL + "/mobile/AppGame/checkSdkOrderCallback";     // 支付回调

    public static String PAY_CHECKCALL = BASE_URL + "/mobile/AppGame/tagCheckSdkOrderCallbackFunction";        // 标记支付回调

    /**
     * Same rule as the identifier block above: empty until some other code assigns them.
     */
    public static String MAIN_ACT_ACTION = "";
    public static String WAN_GAME_PERMISSION = "";


    /**
     * Computed at each call from the real uid current then, so an account switch changes these
     * keys.
     */
    public static String isRealKey() {
        // Example: a real uid of 123 gives "123_REAL", and isUserRealKey gives "123_USER" for the
        // same user, so only the suffix keeps the two keys apart.
        return HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_REAL";
    }

    /**
     * Same pattern as isRealKey with a _USER suffix. Each call asks HSLoginInfo again, so the key
     * follows whichever login is current at that moment. If the uid is a null reference, the
     * concatenation yields "null_USER" rather than throwing.
     */
    public static String isUserRealKey() {
        return HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_USER";
    }


    public static final String GET_MINOR_ALERT = BASE_URL + "/mobile/antiAddiction/getMinorAlert"; //防沉迷提示接口

    //客服工号修改微信
    public static final String KFGW_CHECK_STATUS = BASE_URL + "/mobile/Consultant/check";
    public static final String KFGW_UPDATE_WECHAT = BASE_URL + "/mobile/Consultant/updateWechat";


    //登陆方式
    public static String OTHER_WAY_PHONE_LOGIN = "other_way_phone_login";
    /**
     * These login-mode names are non-final, so any class can reassign one, and code comparing
     * against them sees the value current when it reads the field.
     */
    public static String OTHER_WAY_AUTO_LOGIN = "other_way_auto_login";
    public static String OTHER_WAY_ACCOUNT_LOGIN = "other_way_account_login";
    public static String VERIFICATION_CODE = "verification_code";
    public static String PASSWORD_LOGIN = "password_login";
    public static String FORGET_PSW = "forget_psw";
    public static String FORGET_PSW_NOT_PHONE = "forget_psw_not_phone";
    public static String CHOOSE_PSW = "CHOOSE_PSW";
    public static String REYUN_APPKEY = "";

    //监测渠道
    public static final String isAQY = "isAQY";
    /**
     * The channel keys are final and therefore inlined at compile time, unlike FIRST_INSTALL
     * below, which is read at run time.
     */
    public static final String isGDT = "isGDT";
    public static final String isGism = "isGism";
    public static final String isJRTT = "isJRTT";
    public static final String isKS = "isKS";
    public static final String isACT = "isACT";

    public static String FIRST_INSTALL = "first_install";

    /**
     * The string values differ from the field names, for example isAnonymity for IS_ANOYMITY, so
     * tracing a key's use means searching for the value as well as the field.
     */
    public static final String IS_ANOYMITY = "isAnonymity";
    public static final String IS_ANOYMITY_TIME = "isAnonymityTime";
    public static final String IS_ACTIV = "IS_ACTIV";
    /**
     * These public int fields start at 0 and are mutable; nothing here changes them, so 0 is what
     * a reader gets before an outside assignment.
     */
    public static int READ_PHONE_STATE = 0;
    public static int WRITE_EXTERNAL_STORAGE = 0;
    public static String USER_PERMISSION = "user_permission";

    /**
     * Several values here do not match their field names: IS_REG_ONE holds "isregistone" and
     * RED_VOCER holds "redvocershow".
     */
    public static final String IS_UP_NEW = "IS_UP_NEW";
    public static final String RED_VOCER = "redvocershow";
    public static final String IS_INSTALL = "is_install";
    public static final String IS_REG_ONE = "isregistone";
    public static final String IS_REPORT_ONE = "isreportone";
    public static final String ISFIRST = "isfirst";

    /**
     * The three OPEN_ keys are final and inlined into readers, so a changed value takes effect in
     * another class only after that class is recompiled.
     */
    public static final String OPEN_TYPE_MORE = "openTypeMore";
    public static final String OPEN_TIME_MORE = "openTimeMore";
    public static final String OPEN_TYPE_NUM_MORE = "openTypeNumMore";

}
