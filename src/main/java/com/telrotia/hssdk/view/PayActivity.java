package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hsdk.model.Evnet;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.DeviceUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OrderInfo;
import com.telrotia.hssdk.entity.OrderResult;
import com.telrotia.hssdk.entity.TTEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.PhoneDataUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.GDTReport;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.TouTiaoReport;
import com.kwai.monitor.log.TurboAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class PayActivity extends Activity {

    /**
     * Payment channel sent with every report and stored in each TTEntry. onCreate overwrites this
     * default with the pay_type extra, so it becomes null when that extra is absent, which also
     * turns off the order-number parsing in onCreate.
     */
    private String payType = "unknown";
    /**
     * Each of these three Handlers carries one retry chain: handlerStop for checkOrder2,
     * handlerTTStop for touTiaoPayNew2 and handlerNewStop for checkOredrPayNew2. Clearing one of
     * them cancels only that chain's pending 20 s retry.
     */
    private Handler handlerStop;
    private Handler handlerTTStop;
    private Handler handlerNewStop;
    /**
     * Kept in a field so that the timer's own onTick can cancel it once isCheckOrder has turned
     * false.
     */
    private CountDownTimer onDeStoryPayTaskTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so the window starts in it; 0 selects
        // landscape and any other value selects portrait.
        if (HSSDK.orientation == 0){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name through ResourceUtil, so the act_pay layout
        // must contain a WebView with the id web_view.
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(),"act_pay"));

        handlerStop = new Handler();
        handlerTTStop = new Handler();
        handlerNewStop = new Handler();

        // Placeholder maps only; saveMapOrder and saveNewMapOrder replace them with whatever they
        // parse from storage.
        orderMap = new HashMap<>();
        orderNewMap = new HashMap<>();

        final WebView webView = (WebView) findViewById(ResourceUtil.getId(getApplicationContext(),"web_view"));
        // Alpha 0 keeps the page invisible to the user while it still loads and runs its
        // redirects.
        webView.setAlpha(0);
        LogA.d("PayActivityPayActivity onCreate");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);  // 不允许弹窗
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        settings.setAllowFileAccess(true);    // 是否可访问本地文件
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data go to private directories that getDir creates on
        // demand inside the app's storage.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an https page load some http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        payType = getIntent().getStringExtra("pay_type");
        webView.setWebViewClient(new WebViewClient() {
            // Guards the external launch so that only the first app-scheme URL starts an activity,
            // even if the page redirects to the scheme more than once.
            private boolean isLoadUrl = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("h5pay --------> ", "isLoadUrl: "+ isLoadUrl + "  url: " + url);
                // Only these two schemes are intercepted. Each is checked for a handling app
                // first, and a missing app shows a toast and closes the activity; returning true
                // keeps the WebView from trying to load the scheme itself.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                    if (url.startsWith("weixin://wap/pay?")) {
                        if (!isWeixinAvilible(PayActivity.this)) {
                            CommonUtils.showToast("您未安装微信");
                            finish();
                            return true;
                        }
                    }
                    if (url.startsWith("alipays://")) {
                        if (!isAliPayInstalled(PayActivity.this)) {
                            CommonUtils.showToast("您未安装支付宝");
                            finish();
                            return true;
                        }
                    }
                    if (!isLoadUrl) {
                        isLoadUrl = true;
                        LogA.d("当前重定向后跳转的url:" + url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Request code 446 routes the return to onActivityResult, which starts
                        // order polling whatever request or result code arrives, because it never
                        // checks either.
                        startActivityForResult(intent, 446);
                    }
                    // A repeated scheme URL is still swallowed here, even though no second
                    // activity is started for it.
                    return true;
                }
                // Any other URL falls through to default WebView handling, so ordinary http pages
                // keep loading in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {});
        Map<String, String> headers = new HashMap<>();
        // The Referer header goes only with this first loadUrl request; later navigations inside
        // the page are made by the WebView without it.
        headers.put("Referer", "https://www.sdkhost.example");
        String url = getIntent().getStringExtra("url");
        LogUtils.d("url = " + url);
        LogA.d("当前传入的支付url:" + url);
        webView.loadUrl(url, headers);
        // An explicit oid extra wins; the URL is parsed only when the extra is missing and a pay
        // type was given.
        orderNum = getIntent().getStringExtra("oid");

        if (orderNum == null && payType != null) {
            try {
                // 从支付链接中截取 trade_no 作为订单号
                orderNum = url.substring(url.indexOf("trade_no%22%3A%22") + 17, url.indexOf("%22%2C%22total_amount"));
            } catch (Exception e) {
                CommonUtils.showToast("Pay Exception:" + e.getMessage());
            }
        }
        Log.e("p_num", orderNum == null ? "null" : orderNum);
        LogA.d("当前传入的订单号"+ orderNum + "当前的支付类型:" + payType);

        // Orders are queued only when a number was found. With both isJRTT and isKS set, the same
        // order goes into both stored maps.
        if(! TextUtils.isEmpty(orderNum)) {
            if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                LogA.d("当前使用头条，保存头条订单信息");
                Map<String, TTEntry> tempMap = new HashMap<>();
                // The stored value is a JSON object keyed by order number. An empty string means
                // no map has been saved yet, so the fresh HashMap is used instead of parsing.
                String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
                LogUtils.e(temp);
                if (! temp.equals("")) {
                    //  初始化map
                    tempMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());
                    LogA.d("保存头条订单信息，本地获取信息不为空，将本地信息拿出" + tempMap.toString());
                }else{
                    LogA.d("保存头条订单信息，本地获取信息为空，忽略");
                }
                //  放入新的entity 到新map
                //  再次保存进去SP
                LogA.d("保存头条订单信息，当前需要报存的订单号：" + orderNum);
                // num 0 marks an order that has not been polled yet; saveMapOrder raises it later.
                // A repeated order number overwrites its earlier entry and resets the count to 0.
                TTEntry ttEntry = new TTEntry();
                ttEntry.setNum(0);
                ttEntry.setOrderNum(orderNum);
                ttEntry.setPayType(payType);
                tempMap.put(orderNum, ttEntry);
                LogA.d("保存头条订单信息，将新的订单信息保存到之后：" + tempMap.toString());

                LogA.d("保存订单信息OrderNum：" + ttEntry.getOrderNum());
                // The whole map is re-serialised with Gson and written back, replacing the
                // previous JSON under TT_TEMP.
                SPUtils.getInstance().put(Constant.TT_TEMP, new Gson().toJson(tempMap));
                LogA.d("保存订单信息tempMap：" + tempMap);
                LogA.d("保存完成之后的订单信息TT_TEMP：" + Constant.TT_TEMP + "订单信息：" + SPUtils.getInstance().getString(Constant.TT_TEMP, ""));
                LogUtils.e(tempMap);
            }
            if (SPUtils.getInstance().getBoolean("isKS", false)) {
                LogA.d("开始保存通用支付订单信息");
                Map<String, TTEntry> tempMap = new HashMap<>();
                // Same queueing as above, but into the PAY_TEMP map, which checkOredrPayNew2 and
                // its helpers maintain.
                String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
                LogUtils.e(temp);
                LogA.d("当前获取到的PAY_TEMP:" + temp);
                if (! temp.equals("")) {
                    //  初始化map
                    tempMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());
                    LogA.d("保存通用订单信息，本地获取信息不为空，将本地信息拿出" + tempMap.toString());
                }else{
                    LogA.d("保存通用订单信息，本地获取信息为空，忽略");
                }
                //  放入新的entity 到新map
                //  再次保存进去SP
                LogA.d("保存通用订单订单信息，当前需要保存的订单号：" + orderNum + "payType:" + payType);
                // As in the TT_TEMP branch, a new entry starts at num 0 and replaces any existing
                // entry for the same order.
                TTEntry ttEntry = new TTEntry();
                ttEntry.setNum(0);
                ttEntry.setOrderNum(orderNum);
                ttEntry.setPayType(payType);
                tempMap.put(orderNum, ttEntry);
                LogA.d("保存通用订单信息，将新的订单信息保存之后：" + tempMap.toString());
                SPUtils.getInstance().put(Constant.PAY_TEMP, new Gson().toJson(tempMap));
                LogA.d("保存完成之后的通用订单信息 PAY_TEMP：" + Constant.PAY_TEMP + "通用订单信息：" + SPUtils.getInstance().getString(Constant.PAY_TEMP, ""));
                LogUtils.e(tempMap);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all three queues drops any retry already scheduled, so no further checkOrder2,
        // touTiaoPayNew2 or checkOredrPayNew2 call is started from these Handlers after
        // destruction.
        if (handlerStop != null){
            handlerStop.removeCallbacksAndMessages(null);
        }
        if(handlerTTStop != null){
            handlerTTStop.removeCallbacksAndMessages(null);
        }
        if(handlerNewStop != null){
            handlerNewStop.removeCallbacksAndMessages(null);
        }
        LogA.d("PayActivity onDestroy");
    }

    /**
     * Order number shared by every query and report below. It is set once in onCreate and read
     * later by the asynchronous callbacks.
     */
    private String orderNum = "";
    /**
     * Stays true until touTiaoPayNew sees callback_status 1. The CountDownTimer reads it on each
     * tick to decide whether to query again or cancel.
     */
    private boolean isCheckOrder = true;

    /**
     * Working copies of the TT_TEMP and PAY_TEMP maps, reassigned on every saveMapOrder or
     * saveNewMapOrder call.
     */
    Map<String, TTEntry> orderMap;
    Map<String, TTEntry> orderNewMap;
    /**
     * Holds a value of the form "<count>_<epoch millis>". It is the default for uploadEvery's read
     * and the scratch value that saveUpload builds and stores.
     */
    String isUpTime = "";
    //今天的上报次数是否已达3次
    private boolean uploadEvery() {
        // Reads the per-user value under "<uid>_IS_UP_NEW". For example, "2_<time today>" gives
        // false because 2 < 3, "3_<time today>" gives true, and a value from an earlier day clears
        // isUpTime and gives false. An empty value also gives false.
        String upTime = SPUtils.getInstance().getString(HSUserInfo.getCurrentUser().getUid()+"_IS_UP_NEW",isUpTime);
        Log.e("uploadEvery1", upTime);
        boolean hasUpToday = false;
        if (! upTime.equals("")) {
            String[] split = upTime.split("_");
            // The value must contain an underscore, because index 1 holds the timestamp and index
            // 0 holds the count; without one, split[1] throws.
            long lastTime = Long.parseLong(split[1]);
            int times = Integer.parseInt(split[0]);
            if (DateUtils.isToday(lastTime)) {
                if (times < 3) {
                    hasUpToday = false;
                } else {
                    hasUpToday = true;
                }
            } else {
                isUpTime = "";
                hasUpToday = false;
            }
        }

        Log.e("uploadEvery2", hasUpToday + "");
        return hasUpToday;
    }

    private void saveUpload() {
        // Raises the per-user count and stamps the current time. For example, an empty value
        // becomes "1_<now>" and "2_<earlier>" becomes "3_<now>"; the result is written back under
        // the same key.
        isUpTime = SPUtils.getInstance().getString(HSUserInfo.getCurrentUser().getUid()+"_IS_UP_NEW");
        if (isUpTime.equals("")) {
            isUpTime = "1_" + System.currentTimeMillis();
        } else {
            String[] split = isUpTime.split("_");
            int times = Integer.parseInt(split[0]);
            times++;
            Log.e("uploadEvery3","次数：" +times);
            isUpTime = times + "_" + System.currentTimeMillis();
        }
        Log.e("uploadEvery4", isUpTime + "");
        SPUtils.getInstance().put(HSUserInfo.getCurrentUser().getUid()+"_IS_UP_NEW", isUpTime);
    }

    private void checkOrder() {
        // Server-side status check used when neither isJRTT nor isKS drives the polling. From
        // onActivityResult it runs only with both of those flags off, so in practice the type sent
        // is youku, youku_uc or youku_aqy, with later flags overriding earlier ones.
        Log.e("checkOrder", "no_pay: " + orderNum);
        String type = "youku";
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            type = "youku_uc";
        }
        if (SPUtils.getInstance().getBoolean("isAQY")) {
            type = "youku_aqy";
        }
        if (SPUtils.getInstance().getBoolean("isJRTT")) {
            type = "youku_jrtt";
        }
        if (SPUtils.getInstance().getBoolean("isKS")) {
            type = "youku_ks";
        }



        HttpUtil.url("https://www.sdkhost.example/mobile/Tracks/youkuOrder")
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("type",type)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // pay_status "1" is success and "0" is failure; any other value is treated
                        // like failure when deciding on checkOrder2 retries.
                        OrderInfo info = new Gson().fromJson(data, OrderInfo.class);

                        PhoneDataUtil.mobileData();
                        if ("1".equals(info.getPay_status())) {//支付成功
                            // EventBus subscribers receive Evnet(1) on success and Evnet(0) on
                            // failure.
                            EventBus.getDefault().post(new Evnet(1));
                            // Cancels any checkOrder2 retry that is already queued, so a paid
                            // order is not queried again.
                            handlerStop.removeCallbacksAndMessages(null);
                            String money = info.getMoney();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The value is reported in the smallest currency unit. Money
                                // "6.00" gives 600, and intValue drops any fraction below one, so
                                // "0.015" gives 1.
                                jsonObject.put("value", new BigDecimal(money).multiply(BigDecimal.valueOf(100)).intValue());
                                jsonObject.put("currency", "CNY");
                                jsonObject.put("success", true);
                                jsonObject.put("content_id", orderNum);
                                HSSDK.getCustomerFloat();
                                GDTReport.onEventPurchase(orderNum,money,payType);
                                // With isGism and isACT both set, the pay event goes out at once;
                                // with isACT off, queryIsAct first asks the server whether an
                                // activation must be reported before it.
                                if (SPUtils.getInstance().getBoolean("isGism", false)) {
                                    if (SPUtils.getInstance().getBoolean("isACT", false)) {
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(new BigDecimal(money).floatValue()).build());
                                    }else{
                                        queryIsAct(money,orderNum);
                                    }
                                }
                                callBackData(jsonObject.toString());
                                // Counts this successful report toward the per-user daily tally
                                // that uploadEvery checks.
                                saveUpload();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (info.getPay_status().equals("0")) {//支付失败
                            EventBus.getDefault().post(new Evnet(0));
                            // Only an isGDT setup starts the checkOrder2 polling chain; for other
                            // setups an unpaid order gets no further query here.
                            if (SPUtils.getInstance().getBoolean("isGDT") ) {
                                checkOrder2();
                            }
                        } else {
                            if (SPUtils.getInstance().getBoolean("isGDT")) {
                                checkOrder2();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                        super.onFailed(data, message, reason);
                    }
                });
    }

    /**
     * Retry counter for checkOrder2. It starts at 1 and the retry test is < 6, so up to five
     * retries follow the first checkOrder2 call before the counter resets to 0.
     */
    private int queryNum = 1;

    private void checkOrder2() {
        Log.e("checkOrder2", "no_pay: " + orderNum);
        // Unlike checkOrder, only isGDT changes the type here.
        String type = "youku";
        if (SPUtils.getInstance().getBoolean("isGDT")) {
            type = "youku_uc";
        }


        HttpUtil.url("https://www.sdkhost.example/mobile/Tracks/youkuOrder")
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("type",type)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        OrderInfo info = new Gson().fromJson(data, OrderInfo.class);
                        if ("1".equals(info.getPay_status())) {//支付成功
                            handlerStop.removeCallbacksAndMessages(null);
                            String money = info.getMoney();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Same amount conversion as in checkOrder: "6.00" gives 600.
                                jsonObject.put("value", new BigDecimal(money).multiply(BigDecimal.valueOf(100)).intValue());
                                jsonObject.put("currency", "CNY");
                                jsonObject.put("success", true);
                                jsonObject.put("content_id", orderNum);
                                HSSDK.getCustomerFloat();
                                GDTReport.onEventPurchase(orderNum,money,payType);
                                callBackData(jsonObject.toString());
                                saveUpload();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (info.getPay_status().equals("0")) {//支付失败
                            // Each unpaid reply schedules one more query 20 s later. Trace: runs
                            // that see queryNum 1 to 5 call checkOrder2 again and raise the
                            // counter, so up to six queries happen in total; the run that sees 6
                            // clears the queue and sets the counter to 0.
                            handlerStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (queryNum < 6) {
                                        checkOrder2();
                                        queryNum++;
                                    }else{
                                        handlerStop.removeCallbacksAndMessages(null);
                                        queryNum = 0;
                                    }
                                }
                            },20000);
                        } else {
                            // Any status other than "0" or "1" retries on the same 20 s schedule
                            // and counter.
                            handlerStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (queryNum < 6) {
                                        checkOrder2();
                                        queryNum++;
                                    }else{
                                        handlerStop.removeCallbacksAndMessages(null);
                                        queryNum = 0;
                                    }
                                }
                            },20000);
                        }
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                        super.onFailed(data, message, reason);
                    }
                });
    }

    /**
     * 上报支付成功信息
     *
     * @param info
     */
    private void callBackData(String info) {
            // Posts the JSON summary built by checkOrder or checkOrder2, tagged with the user id,
            // mid and app id. Only success is handled here; failures use HttpCallBack's own
            // onFailed.
            HttpUtil.url("https://www.sdkhost.example/mobile/tracks/sdkCallback").add("uid", HSUserInfo.getCurrentUser().getUid())
                    .add("mid", HSSDK.getMid())
                    .add("gid", HSSDK.getAppid())
                    .add("info", info).post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String message) {
                    LogUtils.d("checkOrder: success");
                }
            });
    }

    private void touTiaoPayNew() {
        // Makes one query of the callback-status endpoint for this order and is called on each
        // CountDownTimer tick. callback_status 1 means a money_list is ready to report; any other
        // status is only logged, and the next tick asks again.
        LogA.i("开始查询订单号:"+orderNum);
        HttpUtil.url(Constant.PAY_CHECKORDERCALLBACK)
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("token",HSUserInfo.getCurrentUser().getToken())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        OrderResult checkInfo = new Gson().fromJson(data, OrderResult.class);
                        if (checkInfo.getCallback_status() == 1){
                            PhoneDataUtil.mobileData();
                            try {
                                LogA.i("toutiao sdk TT_CHECK_ORDER status:1");

                                Log.e("TeaLog",data);
                                List<OrderResult.MoneyListBean> money_list = checkInfo.getMoney_list();

                                // A null list returns before the callback, the map removal and
                                // isCheckOrder = false, so the timer keeps querying until it runs
                                // out.
                                if (money_list == null) return;

                                for (final OrderResult.MoneyListBean orderBean : money_list) {
                                    // Each entry's purchase event is posted on the shared handler
                                    // after the delay that getS() gives, read as milliseconds. A
                                    // bad money value is caught inside that entry's Runnable, but
                                    // a non-numeric delay throws out of the loop into the outer
                                    // catch, which skips the callback and removal below.
                                    HandleUtil.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                TouTiaoReport.onEventPurchase("money", "yuanbao", orderBean.getOid(), 1, payType, "¥", true, Integer.parseInt(orderBean.getMoney()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, Long.parseLong(orderBean.getS()));
                                }
                                LogA.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew"+orderNum);
                                callBackDataTT(data);
                                removeMapOrder(orderNum);
                                // Clearing the flag makes the next timer tick cancel the timer
                                // instead of querying.
                                isCheckOrder = false;
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else {
                            LogA.i("toutiao sdk TT_CHECK_ORDER status:"+checkInfo.getCallback_status());
                        }
                    }
                    @Override
                    public void onFailed(String data, String message, String reason) {
                        LogA.e("订单查询失败：" + data+"---"+reason+"--"+message);
                    }
                });
    }
    /**
     * Retry counter for touTiaoPayNew2. The test is <= 5, so starting from 1 there are five
     * retries before the chain stops.
     */
    private int queryNumTT = 1;
    private void touTiaoPayNew2() {
        LogA.e("TeaLog_pay touTiaoPayNew2:" + queryNumTT + "-" + System.currentTimeMillis());
        HttpUtil.url(Constant.PAY_CHECKORDERCALLBACK)
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("token",HSUserInfo.getCurrentUser().getToken())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        OrderResult checkInfo = new Gson().fromJson(data, OrderResult.class);
                        // Success handling mirrors touTiaoPayNew, except that it does not touch
                        // isCheckOrder or call PhoneDataUtil.
                        if (checkInfo.getCallback_status() == 1){
                            try {
                                LogA.i("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:1");
                                Log.e("TeaLog",data);
                                LogA.i("toutiao sdk pay start... TT_CHECK_ORDER touTiaoPayNew2");
                                List<OrderResult.MoneyListBean> money_list = checkInfo.getMoney_list();
                                if (money_list == null) return;

                                for (final OrderResult.MoneyListBean orderBean : money_list) {
                                    HandleUtil.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                TouTiaoReport.onEventPurchase("money", "yuanbao", orderBean.getOid(), 1, payType, "¥", true, Integer.parseInt(orderBean.getMoney()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, Long.parseLong(orderBean.getS()));
                                }
                                LogA.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew2"+orderNum);

                                callBackDataTT(data);
                                removeMapOrder(orderNum);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else if (checkInfo.getCallback_status() == 0) {
                            LogA.i("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:0");

                            handlerTTStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Trace: runs that see queryNumTT 1 to 5 query again, raise
                                    // the counter to 2 to 6 and store it in TT_TEMP, where
                                    // saveMapOrder drops the entry once the count reaches 5. The
                                    // run that sees 6 clears the queue, resets the counter to 0
                                    // and removes the order.
                                    if (queryNumTT <= 5){
                                        touTiaoPayNew2();
                                        queryNumTT++;
                                        saveMapOrder(orderNum,queryNumTT);
                                    }else{
                                        handlerTTStop.removeCallbacksAndMessages(null);
                                        queryNumTT = 0;
                                        removeMapOrder(orderNum);
                                    }

                                }
                            },20000);
                        } else {
                            LogA.i("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:"+checkInfo.getCallback_status());
                            // Statuses other than 0 and 1 retry on the same schedule and counter.
                            handlerTTStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (queryNumTT <= 5){
                                        touTiaoPayNew2();
                                        queryNumTT++;
                                        saveMapOrder(orderNum,queryNumTT);
                                    }else{
                                        handlerTTStop.removeCallbacksAndMessages(null);
                                        queryNumTT = 0;
                                        removeMapOrder(orderNum);
                                    }
                                }
                            },20000);
                        }
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                        LogA.e("订单查询失败：" + data+"---"+reason+"--"+message);
                        // A failed request ends the chain by clearing handlerTTStop, with no
                        // further retry.
                        handlerTTStop.removeCallbacksAndMessages(null);
                    }
                });
    }

    private void callBackDataTT(String info) {

            // Forwards the raw check response with pay_type and order_id. Both callbacks ignore
            // the outcome, so a failed post is not retried.
            HttpUtil.url("https://www.sdkhost.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid())
                    .add("info", info)
                    .add("type","pay")
                    .add("pay_type",payType)
                    .add("order_id",orderNum)
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            LogUtils.d("checkOrder: success");
                        }

                        @Override
                        public void onFailed(String data, String message, String reason) {
                        }
                    });
    }

    /**
     * 删除本地保存的订单
     */
    private void removeMapOrder(String orderNum){
        try {
            // Gson returns null for an empty string, so a missing TT_TEMP map returns early
            // without writing. Otherwise the key is removed if present and the map is written back
            // even when unchanged. The parameter shadows the orderNum field, and parse errors are
            // caught and printed, leaving storage as it was.
            String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
            //  初始化map
            Map<String, TTEntry> tempMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());
            if (tempMap == null){
                Log.e("当前本地订单为空：", orderNum);
                return;
            }

            Log.e("removeMap", orderNum);
            Log.e("removeMap1", tempMap.size()+"");
            if(tempMap.size()>0){
                if(tempMap.containsKey(orderNum)){
                    LogA.d("当前进行头条订单移除：" + orderNum);
                    tempMap.remove(orderNum);
                }
            }
            SPUtils.getInstance().put(Constant.TT_TEMP, new Gson().toJson(tempMap));
            LogA.e("当前移除订单后的本地头条订单：" + SPUtils.getInstance().getString(Constant.TT_TEMP, ""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存查询次数
     */
    private void saveMapOrder(String orderNum, int num){
        try {
            // Updates the stored poll count of an order already in TT_TEMP. A num below 5 replaces
            // its entry with that count, a num of 5 or more deletes it, and an order that is not
            // in the map is not added. With an empty stored value the parse yields null and size()
            // throws into the catch, so nothing is written.
            Log.e("saveMap", orderNum);
            String temp = SPUtils.getInstance().getString(Constant.TT_TEMP, "");
            //  初始化map
            orderMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            Log.e("saveMap1", orderMap.size()+"");
            if(orderMap.size()>0){
                if(orderMap.containsKey(orderNum)){
                    if(num>=5){
                        orderMap.remove(orderNum);
                    }else{
                        TTEntry ttEntry = new TTEntry();
                        ttEntry.setNum(num);
                        ttEntry.setOrderNum(orderNum);
                        ttEntry.setPayType(payType);
                        orderMap.put(orderNum, ttEntry);
                    }
                }
            }
            SPUtils.getInstance().put(Constant.TT_TEMP, new Gson().toJson(orderMap));
            Log.e("temp", SPUtils.getInstance().getString(Constant.TT_TEMP, ""));
            Log.e("saveMap2", orderMap.size()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断是否安装支付宝
     * @param context
     * @return true 表示已安装支付宝客户端
     */
    public static boolean isAliPayInstalled(Context context) {
        // Checks for any activity that can open the alipays: scheme rather than for a fixed
        // package; a null ComponentName means no app handles it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Walks the full installed-package list looking for one fixed package name. A null list counts
     * as not installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Polling starts whatever resultCode comes back, including a cancel, because the order
        // status is taken from the server and the returned intent is not read.
        super.onActivityResult(requestCode, resultCode, data);
        LogA.d("onActivityResult 支付完成返回的信息resultCode：" + resultCode + "---requestCode:" + requestCode + "data:" + data);
        Log.d("ssssssssssss", resultCode + "--" + (resultCode==-1));
        // Nothing is queried unless at least one of the five flags is set. Among the set flags,
        // isJRTT takes precedence over isKS, and every other case goes to checkOrder.
        if (SPUtils.getInstance().getBoolean("isGism", false) || SPUtils.getInstance().getBoolean("isAQY", false) || SPUtils.getInstance().getBoolean("isJRTT", false)
        || SPUtils.getInstance().getBoolean("isKS", false) || SPUtils.getInstance().getBoolean("isGDT", false)) {
            LogA.d("当前存在使用广告sdk,开始倒计时5秒执行查询订单");
            if (SPUtils.getInstance().getBoolean("isJRTT", false)) {
                // A one-off Handler delays the start by 5 s. The CountDownTimer(50000, 10000) then
                // ticks about every 10 s for 50 s, with its first tick at start, and each tick
                // calls touTiaoPayNew while isCheckOrder is true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            HSLog.d("onDestroy chekOrder start...");
                             onDeStoryPayTaskTime = new CountDownTimer(50000, 10000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if(!isCheckOrder) {
                                        onDeStoryPayTaskTime.cancel();
                                    }else {
                                        touTiaoPayNew();
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5000);

            } else if (SPUtils.getInstance().getBoolean("isKS", false)) {
                checkOrderPayNew();
            } else {
                checkOrder();
            }
        }
        // finish() runs at once, before any poll reply arrives; onDestroy then clears the three
        // member Handlers, while the timer and the 5 s Handler above are separate objects.
        finish();
    }
    /**
     * 查询激活状态并上报支付
     * @param money
     * @param orderId
     */
    private void queryIsAct(String money,String orderId) {
        // Asks the server about the activation and payment state for this order and this device's
        // Android id, then reports to Gism according to the reply.
        HttpUtil.url(Constant.BASE_URL + "/mobile/tracks/youkuSdkOrder")
                .add("mid", HSSDK.getMid())
                .add("oid", orderId)
                .add("android_id", DeviceUtils.getAndroidID())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LogUtils.e("上报激活数据");
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String is_activation = jsonObject.get("is_activation").toString();
                            String pay_num = jsonObject.get("is_pay").toString();
                            // time arrives in seconds and is converted to milliseconds for the
                            // sleep in newThread, so 3 becomes 3000.
                            int time = jsonObject.getInt("time")*1000;
                            int payNum = 1;
                            // Maps is_pay "1" to 1, "0" to 0, "2" to 2 and "4" to 3; any other
                            // string gives -1, which no case below handles.
                            switch (pay_num){
                                case "1":
                                    payNum = 1;//可支付
                                    break;
                                case "0":
                                    payNum = 0;//不用支付
                                    break;
                                case "2":
                                    payNum = 2;//已支付
                                    break;
                                case "4":
                                    payNum = 3;//信息错误
                                    break;
                                default:
                                    payNum = -1;
                            }

                            switch (payNum) {
                                case 0://不用支付
                                    Log.d("MainActivity", "不用支付");
                                    break;
                                case 1://可支付
                                    Log.d("MainActivity", "1可支付");
                                    // is_activation "1" reports the app launch now and the pay
                                    // event after the delay on a background thread; "2" reports
                                    // the pay event at once; any other value reports nothing.
                                    if (is_activation.equals("1")) {//需要上报激活数据
                                        GismSDK.onLaunchApp();
                                        newThread(time, money);
                                    }
                                    if (is_activation.equals("2")) {//已经上报激活数据，只需报支付
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(new BigDecimal(money).floatValue()).build());
                                    }
                                    break;
                                case 2://已支付
                                    Log.d("MainActivity", "2已支付");
                                    // When the server says the order is already paid, isGism is
                                    // set to true and no event is sent.
                                    SPUtils.getInstance().put("isGism",true);
                                    break;
                                case 3://信息错误
                                    Log.d("MainActivity", "信息错误");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void newThread(int time, String money) {
        // Sleeps on a new thread so that the delay never blocks the main thread; an interrupt
        // skips the pay event entirely.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //延迟一段时间后再上报支付
                try {
                    Thread.sleep(time);
                    LogUtils.e("上报支付数据成功");
                    GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(new BigDecimal(money).floatValue()).build());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private void checkOrderPayNew() {
        SPUtils.getInstance().getBoolean("isKS");
        // First status check on the isKS path, called directly from onActivityResult. pay_status
        // "1" reports the amount to TurboAgent as a double ("6.00" gives 6.0), posts
        // callBackNewData and removes the order from PAY_TEMP; any other status starts
        // checkOredrPayNew2.
        LogA.i("当前第一次倒计时5秒后查询的订单号 checkOrderPayNew CHECK_ORDER orderNum:"+orderNum);
        HttpUtil.url("https://www.sdkhost.example/mobile/toutiao/checkOrder")
                .add("cid", HSSDK.getMid())
                .add("activity_type", 0)
                .add("oid", orderNum)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LogA.d("第一次检查订单结果 onSuccess data:" + data);
                        OrderInfo info = new Gson().fromJson(data, OrderInfo.class);
                        if ("1".equals(info.getPay_status())) {//支付成功

                            PhoneDataUtil.mobileData();
                            Log.e("TeaLog",data);
                            if (SPUtils.getInstance().getBoolean("isKS")) {
                                LogA.i("kuaishou sdk CHECK_ORDER status:1");
                                TurboAgent.onPay(Double.parseDouble(info.getMoney()));
                                LogA.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew"+orderNum);
                            }
                            callBackNewData(data);
                            removeNewMapOrder(orderNum);

                        } else if (info.getPay_status().equals("0")) {//支付失败
                            LogA.i("检查订单状态失败 status:0");
                            checkOredrPayNew2();
                        } else {
                            LogA.i("kuaishou sdk checkOredrPayNew2 status:"+info.getPay_status());
                            checkOredrPayNew2();
                        }
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                        Log.e("TeaLog", data+"---"+reason+"--"+message);
                        // A failed request cancels any queued checkOredrPayNew2 retry and starts
                        // no new one.
                        handlerNewStop.removeCallbacksAndMessages(null);
                    }
                });
    }

    private void checkOredrPayNew2() {
        SPUtils.getInstance().getBoolean("isKS");
        // Retry query on the isKS path. It handles success the same way as checkOrderPayNew, but
        // it does not call PhoneDataUtil.
        LogA.e("TeaLog_pay checkOredrPayNew2:"+queryNewOrderNum+"-"+System.currentTimeMillis());


        LogA.e("TeaLog_pay 再次检查订单 再次检查次数:"+queryNewOrderNum+"-当前时间-"+System.currentTimeMillis());
        HttpUtil.url("https://www.sdkhost.example/mobile/toutiao/checkOrder")
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("activity_type", 0)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        OrderInfo info = new Gson().fromJson(data, OrderInfo.class);
                        if ("1".equals(info.getPay_status())) {//支付成功
                            if (SPUtils.getInstance().getBoolean("isKS")) {
                                LogA.i("kuaishou sdk CHECK_ORDER status:1");
                                TurboAgent.onPay(Double.parseDouble(info.getMoney()));
                                LogA.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew"+orderNum);
                            }
                            callBackNewData(data);
                            removeNewMapOrder(orderNum);

                        } else if (info.getPay_status().equals("0")) {//支付失败
                            LogA.i("再次检查订单失败 status:0");
                            handlerNewStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: runs that see queryNewOrderNum 1 to 5 query again,
                                    // raise the counter to 2 to 6 and store it in PAY_TEMP, where
                                    // saveNewMapOrder drops the entry once the count reaches 5.
                                    // The run that sees 6 clears the queue, resets the counter to
                                    // 0 and removes the order.
                                    if (queryNewOrderNum <= 5){
                                        checkOredrPayNew2();
                                        queryNewOrderNum++;
                                        saveNewMapOrder(orderNum,queryNewOrderNum);
                                        LogA.d("当前查询次数小于5 更新查询次数："+queryNewOrderNum + ",orderNum:"+orderNum);
                                    }else{
                                        handlerNewStop.removeCallbacksAndMessages(null);
                                        queryNewOrderNum = 0;
                                        LogA.d("当前查询次数大于5 移除任务并重置查询次数："+queryNewOrderNum + ",orderNum:"+orderNum);
                                        removeNewMapOrder(orderNum);
                                    }

                                }
                            },20000);
                        } else {
                            LogA.i("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:"+info.getPay_status());
                            LogA.i("再次检查订单失败3 status:"+info.getPay_status());
                            // Statuses other than "0" and "1" retry on the same 20 s schedule and
                            // counter.
                            handlerNewStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (queryNewOrderNum <= 5){
                                        checkOredrPayNew2();
                                        queryNewOrderNum++;
                                        saveNewMapOrder(orderNum,queryNewOrderNum);
                                    }else{
                                        handlerNewStop.removeCallbacksAndMessages(null);
                                        queryNewOrderNum = 0;
                                        removeNewMapOrder(orderNum);
                                    }

                                }
                            },20000);
                        }
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                        LogA.e("订单查询失败：" + data+"---"+reason+"--"+message);
                        // A failed request ends the chain by clearing handlerNewStop.
                        handlerNewStop.removeCallbacksAndMessages(null);
                    }
                });
    }

    private void callBackNewData(String info) {

        // Same as callBackDataTT, but it also sends activity_type 0 to match the checkOrder query
        // that produced the data.
        HttpUtil.url("https://www.sdkhost.example/mobile/toutiao/activate").add("uid", HSUserInfo.getCurrentUser().getUid())
                .add("info", info)
                .add("type","pay")
                .add("activity_type",0)
                .add("pay_type",payType)
                .add("order_id",orderNum)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LogUtils.d("checkOrder: success");
                    }

                    @Override
                    public void onFailed(String data, String message, String reason) {
                    }
                });
    }

    /**
     * Retry counter for checkOredrPayNew2, shared by both of its retry branches; it starts at 1,
     * giving five retries.
     */
    private int queryNewOrderNum = 1;

    /**
     * 删除本地保存的订单
     */
    private void removeNewMapOrder(String orderNum){
        try {
            // Works like removeMapOrder but on PAY_TEMP. An empty stored value parses to null and
            // returns early; otherwise the order is removed if present and the map is written
            // back.
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
            //  初始化map
            Map<String, TTEntry> tempMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());
            if (tempMap == null){
                LogA.d("当前本地订单为空：" + orderNum);
                return;
            }
            LogA.d("结束后移除队列的订单：" + orderNum);
            LogA.d("队列数量：" + tempMap.size());
            Log.e("removeMap", orderNum);
            Log.e("removeMap1", tempMap.size()+"");
            if(tempMap.size()>0){
                if(tempMap.containsKey(orderNum)){
                    LogA.d("当前进行通用订单移除：" + orderNum);
                    tempMap.remove(orderNum);
                }
            }
            LogA.d("移除后队列数量：" + tempMap.size());

            SPUtils.getInstance().put(Constant.PAY_TEMP,new Gson().toJson(tempMap));
            String temp1 = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
            Log.e("temp", temp1);
            Log.e("saveMap2", tempMap.size()+"");

            LogA.e("移除后本地保存的订单:"+temp1);
            LogA.e("重新保存map中的订单号map之后的队列数："+tempMap.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存查询次数
     */
    private void saveNewMapOrder(String orderNum, int num){
        try {
            // Works like saveMapOrder but on PAY_TEMP. A num below 5 stores the count for an order
            // already present, a num of 5 or more removes it, and a missing stored map makes
            // size() throw into the catch, so nothing is written.
            LogA.e("重新保存map中的订单号" + orderNum +"再次保存数："+num);
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
            orderNewMap = new Gson().fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {
            }.getType());
            Log.e("saveMap1", orderNewMap.size()+"");
            LogA.e("重新保存map中的订单号map的队列数："+orderNewMap.size());
            if(orderNewMap.size()>0){
                if(orderNewMap.containsKey(orderNum)){
                    if(num>=5){
                        orderNewMap.remove(orderNum);
                    }else{
                        TTEntry ttEntry = new TTEntry();
                        ttEntry.setNum(num);
                        ttEntry.setOrderNum(orderNum);
                        ttEntry.setPayType(payType);
                        orderNewMap.put(orderNum, ttEntry);
                    }
                }
            }
            SPUtils.getInstance().put(Constant.PAY_TEMP,new Gson().toJson(orderNewMap));
            String temp2 = SPUtils.getInstance().getString(Constant.PAY_TEMP, "");
            Log.e("temp", temp2);
            Log.e("saveMap2", orderNewMap.size()+"");

            LogA.e("temp:"+temp2);
            LogA.e("重新保存map中的订单号map之后的队列数："+orderNewMap.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
