/*
 * Shows a full-screen dialog that cannot be cancelled, with a payment QR image loaded from a URL,
 * then polls a server until the order's callback status reports payment or a 300-second timeout
 * shows a timeout image. setSaoMaPrams must run before the view is created, because onCreateView
 * and initView read the fields it sets. When any of the preference flags isGism, isAQY, isJRTT,
 * isKS or isGDT is set, the order is also kept in a JSON map under Constant.PAY_TEMP with a retry
 * count. That entry is removed after a paid result, once the reporting calls and callBackNewData
 * have run. Polling uses a java.util.Timer, and a second query chain retries through
 * handlerNewStop every 20 seconds. The static flags isCheackOrder, isShowPaySaoMaDiag and isClose
 * are shared by every instance.
 */
package com.telrotia.hssdk.view.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hsdk.model.Evnet;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.ConvertUtils;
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
import com.telrotia.hssdk.view.MyDiagFragment;
import com.kwai.monitor.log.TurboAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 扫码
 * 支持 微信触发 / 支付宝触发
 */
public class PaySaoMaDiagFragment extends MyDiagFragment {
    /**
     * Filled in by setSaoMaPrams. initView only matches payType "AliPaySM" or "wxPaySM". Any other
     * value leaves the hint text and the QR image unset, though the amount, name and order number
     * are still shown.
     */
    private String payType = "unknown", order_name = "unknown",
            amount = "unknown", vocrmoney = "unknown", orderNum = "", url = "";
    /**
     * Created in initView on the thread that builds the view. It holds runnableChaoshi for
     * codeTemo ms, and onDestroy removes it so the timeout never fires on a destroyed view.
     */
    private Handler handlerPay;//支付时候超时判断
    /**
     * Built inside onDestroy's delayed runnable to run checkOrderPay a few more times after the
     * dialog has gone. Its own onTick cancels it once isCheackOrder turns false.
     */
    private CountDownTimer onDeStoryPayTaskTime;

    TextView  tv_textshow;
    ImageView iv_pay_type;
    /**
     * Starts as an empty map in onCreateView. saveNewMapOrder later replaces it with whatever it
     * parses from PAY_TEMP, so it only mirrors the stored map after such a save.
     */
    Map<String,TTEntry> orderNewMap;

    //判断是否执行支付
    private static boolean isCheackOrder = false;
    //UI线程task
    private Runnable runnableChaoshi = new Runnable() {
        // Runs on handlerPay codeTemo ms after initView. It turns the dialog into an expired state
        // instead of dismissing it.
        @Override
        public void run() {
            // Swaps the pay-type icon for the timeout image and resizes it to 100dp square, then
            // reveals tv_textshow, which initView hid.
            iv_pay_type.setImageResource(ResourceUtil.getDrawableId(getActivity(), "pay_timeout"));
            ViewGroup.LayoutParams mLayoutParams = iv_pay_type.getLayoutParams();
            mLayoutParams.height = ConvertUtils.dp2px(100f);
            mLayoutParams.width = ConvertUtils.dp2px(100f);
            iv_pay_type.setLayoutParams(mLayoutParams);
            tv_textshow.setVisibility(View.VISIBLE);
            // With isCheackOrder and isTimeCloase both false, onDestroy logs the expired state and
            // starts no further order checks once the dialog closes.
            isCheackOrder = false;
            isTimeCloase = false;
            timeTaskCloase();
            // Evnet(0) is the expiry signal posted to EventBus subscribers. The paid path in
            // checkOrderPay posts Evnet(1) instead.
            EventBus.getDefault().post(new Evnet(0));
            LogA.d("当前扫码页面关闭");
        }
    };


    //静态变量 防止重复调用
    public static boolean isShowPaySaoMaDiag = false;
    //是否执行轮询动作 避免重复start TimerTask
    public static boolean isClose = true;

    //是否进行关闭定时轮询任务
    private boolean isTimeCloase = true;
    //轮询 delay时间
    private int delayTime = 30000;
    //轮询执行间隔
    private int periodTime = 10000;
    /**
     * 300 * 1000 = 300000 ms, so the QR code is treated as expired five minutes after initView
     * posts runnableChaoshi.
     */
    private int codeTemo = 300 * 1000;
    //轮询次数
    private int num = 0;

    //轮询次数
    private int queryNewOrderNum = 1;
    /**
     * Returns this so it can be chained when the dialog is built. It must run before the view is
     * created, since onCreateView writes orderNum and payType into PAY_TEMP and initView shows
     * these fields.
     */
    public PaySaoMaDiagFragment setSaoMaPrams(String amount,String payType,String vocrmoney,String url,String order_name,String orderNum) {
        this.payType = payType;
        this.amount = amount;
        this.vocrmoney = vocrmoney;
        this.url = url;
        this.order_name = order_name;
        this.orderNum = orderNum;
        return this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog. It closes only through
        // iv_close, a paid result in checkOrderPay, or a dismiss call from outside.
        setCancelable(false);
    }
    /**
     * Created by timeTask and stopped by timeTaskCloase. A cancelled Timer cannot take new tasks,
     * so each start builds a fresh one.
     */
    private Timer timer;

    /**
     * Created in onCreateView. It carries the 20-second retries scheduled by checkOredrPayNew2,
     * and clearing its queue ends that retry chain.
     */
    private Handler handlerNewStop;
    @Override
    public void onDestroy() {
        // Teardown stops the timeout and every pending retry before deciding whether to keep
        // checking the order after the dialog has gone.
        super.onDestroy();
        if (handlerPay != null) {
            handlerPay.removeCallbacks(runnableChaoshi);
        }
        if (handlerNewStop != null){
            // A null token removes every pending callback and message, so no queued
            // checkOredrPayNew2 retry runs after destruction.
            handlerNewStop.removeCallbacksAndMessages(null);
        }
        // Stops the Timer polling. Any further check below comes only from the CountDownTimer.
        timeTaskCloase();
        // isTimeCloase is false only after runnableChaoshi has run. An expired code is therefore
        // never queried again here.
        if (!isTimeCloase) {
            LogA.d("当前为二维码失效状态，不进行查询");
        } else {
            // The close button sets isCheackOrder to true. The flag is static, so it also reflects
            // what another instance last set, and a paid result clears it.
            if (isCheackOrder) {
                if (SPUtils.getInstance().getBoolean("isGism",false) || SPUtils.getInstance().getBoolean("isAQY",false) || SPUtils.getInstance().getBoolean("isJRTT",false) ||
                        SPUtils.getInstance().getBoolean("isKS",false) || SPUtils.getInstance().getBoolean("isGDT",false)){
                    LogA.d("onDestroy 当前存在使用广告sdk,开始倒计时5秒执行查询订单");
                    // A Handler built without a Looper binds to the current thread's looper, which
                    // is the main thread in onDestroy. The checks start 5000 ms later.
                    new Handler() .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HSLog.d("onDestroy chekOrder start...");
                                // CountDownTimer(50000, 10000) ticks at start and then about every
                                // 10 s for 50 s, giving up to about five checkOrderPay calls. num
                                // is reset to 0 before each call, so each logged count reads 1.
                                onDeStoryPayTaskTime = new CountDownTimer(50000, 10000) {
                                    @Override
                                    public void onTick(long l) {
                                        if (isCheackOrder) {
                                            num = 0;
                                            checkOrderPay();
                                        } else {
                                            // A paid result inside checkOrderPay clears
                                            // isCheackOrder, so the next tick cancels the rest of
                                            // the countdown.
                                            onDeStoryPayTaskTime.cancel();
                                        }

                                    }
                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                onDeStoryPayTaskTime.start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    },5000);

                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static guard on every dismissal, whether by close button, paid result or a
        // caller, so a new scan dialog can be shown.
        isShowPaySaoMaDiag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A title feature must be requested before the window content is added, which is why
            // this runs in onCreateView before the layout is returned.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout and all view ids are looked up by name through ResourceUtil rather than
        // through generated R constants.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_paysaoma"), container, false);

        // A fresh map and handler for each view creation. handlerNewStop must exist before any
        // checkOredrPayNew2 retry posts to it.
        orderNewMap = new HashMap<>();
        handlerNewStop = new Handler();
        // These five flags guard every PAY_TEMP write and the callBackNewData call in
        // checkOrderPay. With none set, the order is never stored and onDestroy starts no extra
        // checks.
        if ( SPUtils.getInstance().getBoolean("isGism",false) || SPUtils.getInstance().getBoolean("isAQY",false) || SPUtils.getInstance().getBoolean("isJRTT",false) ||
                SPUtils.getInstance().getBoolean("isKS",false) || SPUtils.getInstance().getBoolean("isGDT",false)){
            LogA.d("开始保存通用支付订单信息");
            // Stores this order under Constant.PAY_TEMP as JSON, keyed by order number, with a
            // retry count of 0. An existing entry for the same order number is overwritten, so a
            // repeated order does not add a second entry.
            Map<String,TTEntry> map = new HashMap<>();
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP,"");
            LogUtils.e(temp);
            LogA.d("当前获取到的PAY_TEMP:"+temp);
            if (!temp.equals("")){
                Gson gson = new Gson();
                map =gson.fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());;
                LogA.d("保存通用订单信息，本地获取信息不为空，将本地信息拿出"+map.toString());
            }else {
                LogA.d("保存通用订单信息，本地获取信息为空，忽略");
            }
            LogA.d("保存通用订单订单信息，当前需要保存的订单号："+orderNum+"payType:"+payType);
            TTEntry tEntry = new TTEntry();
            tEntry.setNum(0);
            tEntry.setOrderNum(orderNum);
            tEntry.setPayType(payType);
            map.put(orderNum,tEntry);
            LogA.d("保存通用订单信息，将新的订单信息保存之后："+map.toString());
            SPUtils.getInstance().put(Constant.PAY_TEMP,new Gson().toJson(map));
            LogA.d("保存完成之后的通用订单信息 PAY_TEMP："+Constant.PAY_TEMP+"通用订单信息："+SPUtils.getInstance().getString(Constant.PAY_TEMP,""));
            LogUtils.e(map);
        }
        initView(view);
        return view;
    }

    /**
     * Wires the views, schedules the expiry and starts polling. It depends on handlerPay being
     * created first, because both the timeout and timeTask run from here.
     */
    private void initView(View view) {
        handlerPay = new Handler();
        // Resets the static isClose to true and cancels this instance's timer. Without this, a
        // false isClose left by another instance would make timeTask below return without polling.
        timeTaskCloase();
        LinearLayout ll_pay_saoma = view.findViewById(ResourceUtil.getId(getActivity(), "ll_pay_saoma"));
        ImageView iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "iv_close"));
        TextView tv_pay_money = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_money"));
        TextView tv_pay_prodation = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_prodation"));
        TextView tv_pay_ordrid = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_ordrid"));
        ImageView saoma_img = view.findViewById(ResourceUtil.getId(getActivity(), "saoma_img"));
        iv_pay_type = view.findViewById(ResourceUtil.getId(getActivity(), "iv_pay_type"));
        TextView tv_pay_text = view.findViewById(ResourceUtil.getId(getActivity(), "tv_pay_text"));
        tv_textshow = view.findViewById(ResourceUtil.getId(getActivity(), "tv_textshow"));
        tv_textshow.setVisibility(View.GONE);
        ll_pay_saoma.setVisibility(View.VISIBLE);
        // Both branches load the QR image from url with Glide and pick the matching pay-type icon.
        // The two payType values never overlap, so at most one branch runs.
        if (payType.equals("AliPaySM")) {
            tv_pay_text.setText("请使用 支付宝 扫码支付");
            Glide.with(this).load(url).into(saoma_img);
            iv_pay_type.setImageResource(ResourceUtil.getDrawableId(getActivity(), "pay_sm_alipay"));
        }
        if (payType.equals("wxPaySM")) {
            tv_pay_text.setText("请使用 微信 扫码支付");
            Glide.with(this).load(url).into(saoma_img);
            iv_pay_type.setImageResource(ResourceUtil.getDrawableId(getActivity(), "pay_sm_weixi"));
        }

        // Closing by hand keeps the order open for checking: isCheackOrder becomes true, so
        // onDestroy may start its delayed CountDownTimer when an ad flag is set.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    isCheackOrder = true;
                    timeTaskCloase();
                    // The state-loss variant avoids an IllegalStateException if the close happens
                    // after the host has saved its instance state.
                    dismissAllowingStateLoss();
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
        tv_pay_money.setText(vocrmoney);
        tv_pay_prodation.setText(order_name);
        tv_pay_ordrid.setText(orderNum);
        // Posts the expiry 300000 ms out. onDestroy and a paid result cancel it by removing
        // runnableChaoshi or by the dismissal that leads to onDestroy.
        handlerPay.postDelayed(runnableChaoshi, codeTemo);

        // Polling starts 30 s after the view is built and repeats every 10 s, at 30 s, 40 s, 50 s
        // and so on, until timeTaskCloase runs.
        timeTask();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen and makes its background transparent, so
        // only the inflated layout's own drawing is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layout);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * On API 28 and up, the window may lay out into the display cutout on the short edges. The
     * immersive flags below apply on every API level. The dialog and its window must be non-null
     * there, or Objects.requireNonNull throws.
     */
    public static void setDialogAndroidP(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(lp);
            }
        }
        // Hides the status and navigation bars in sticky immersive mode. Swiping shows the bars
        // only briefly, and the layout keeps its full-screen size.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the bars are hidden again whenever the dialog comes back
        // to the foreground.
        setDialogAndroidP(getDialog());
    }

    /**
     * The static isClose guard keeps a second Timer from starting while one is running.
     * checkOrderPay then runs on the Timer's background thread, not the main thread.
     */
    private void timeTask() {
        if (!isClose) {
            return;
        }
        isClose = false;
        LogA.d("扫码轮询开始循环任务Time 查询是否发货成功");
        timer = new Timer();//实例化Timer类
//        delay - 延迟的时间，以毫秒为单位
//        period –时间间隔的时间
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkOrderPay();
            }
        }, delayTime, periodTime);
    }


    /**
     * 关闭轮询任务
     */
    private void timeTaskCloase() {
        // isClose is reset even when no timer exists, so the next timeTask call can always start
        // one.
        isClose = true;
        if (timer != null) {
            timer.cancel();
            LogA.d("轮询任务关闭移除当前循环间隔任务");
        }
    }

    /**
     * Posts cid, oid and token to Constant.PAY_CHECKORDERCALLBACK. Only callback_status 1 is
     * handled as paid. Any other status is just logged, and polling goes on with the next tick.
     */
    private void checkOrderPay() {
        num++;
        LogA.d("当前轮询次数：" + num);
        HttpUtil.url(Constant.PAY_CHECKORDERCALLBACK)
                .add("cid", HSSDK.getMid())
                .add("oid", orderNum)
                .add("token", HSUserInfo.getCurrentUser().getToken())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(final String t, String msg) {
                        // The whole response body t is parsed into OrderResult. The same raw text
                        // is later forwarded unchanged by callBackNewData.
                        OrderResult orderResult = new Gson().fromJson(t, OrderResult.class);
                        LogA.d("查询的支付结果：" + t);
                        Log.d("TAG", "+++++++++++" + orderResult.getReturn_money());
                        int callback_status = orderResult.getCallback_status();
                        if (callback_status == 1) {
                            try {
                                if (SPUtils.getInstance().getBoolean("isKS")) {
                                    HSLog.i("kuaishou sdk CHECK_ORDER status:1");
                                    // return_money is a decimal string parsed as a double, for
                                    // example "6.00" gives 6.0.
                                    TurboAgent.onPay(Double.parseDouble(orderResult.getReturn_money()));
                                    HSLog.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + orderNum);
                                }
                                if (SPUtils.getInstance().getBoolean("isJRTT")) {
                                    HSLog.i("toutiao sdk TT_CHECK_ORDER status:1");
                                    Log.e("TeaLog", t);
                                    List<OrderResult.MoneyListBean> moneyList = orderResult.getMoney_list();
                                    // This return leaves onSuccess entirely. With a null
                                    // money_list, the GDT and Gism reporting, the toast, Evnet(1),
                                    // removal from PAY_TEMP and the dismissal are all skipped for
                                    // this poll.
                                    if (moneyList == null) return;
                                    for (OrderResult.MoneyListBean order : moneyList) {
                                        // Each money_list entry is reported separately after a
                                        // delay of its s field in milliseconds, for example "2000"
                                        // gives 2 s. Its money is parsed with Integer.parseInt, so
                                        // a decimal string throws and is caught inside the
                                        // runnable.
                                        HandleUtil.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    TouTiaoReport.onEventPurchase("money", "yuanbao", order.getOid(), 1, payType, "¥", true, Integer.parseInt(order.getMoney()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    LogA.e("头条上报失败：" + e.getMessage());
                                                }
                                            }
                                        }, Long.parseLong(order.getS()));
                                    }
                                    HSLog.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + orderNum);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Converts yuan to fen: "6.00" × 100 = 600. intValue drops any
                                // fraction below one fen, so "6.005" gives 600.
                                jsonObject.put("value", new BigDecimal(orderResult.getReturn_money()).multiply(BigDecimal.valueOf(100)).intValue());
                                jsonObject.put("currency", "CNY");
                                jsonObject.put("success", true);
                                jsonObject.put("content_id", orderNum);
                                HSSDK.getCustomerFloat();
                                // GDTReport is called for every paid result here, whichever
                                // preference flags are set.
                                GDTReport.onEventPurchase(orderNum,orderResult.getReturn_money(),payType);


                                // With isGism set, the pay event goes to GismSDK at once when
                                // isACT is set. Otherwise queryIsAct asks the server how to report
                                // it.
                                if (SPUtils.getInstance().getBoolean("isGism",false)){

                                    if (SPUtils.getInstance().getBoolean("isACT",false)){
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                .isPaySuccess(true)
                                                .payAmount(new BigDecimal(orderResult.getReturn_money()).floatValue())
                                                .build());
                                    }else {
                                        queryIsAct(orderResult.getReturn_money(),orderNum);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Evnet(1) tells EventBus subscribers the payment succeeded. The
                                // toast and the event are sent whether or not any ad flag is set.
                                CommonUtils.showToast("支付完成");
                                EventBus.getDefault().post(new Evnet(1));
                                if (SPUtils.getInstance().getBoolean("isGism", false) || SPUtils.getInstance().getBoolean("isAQY", false) || SPUtils.getInstance().getBoolean("isJRTT",false) ||
                                        SPUtils.getInstance().getBoolean("isKS", false) || SPUtils.getInstance().getBoolean("isGDT", false)) {

                                    callBackNewData(t);
                                }
                                LogA.d("支付查询成功!");
                                // Removes the stored order and clears isCheackOrder, so onDestroy
                                // starts no post-close checks. It then stops the Timer before
                                // dismissing.
                                removeNewMapOrder(orderNum);
                                isCheackOrder = false;
                                timeTaskCloase();
                                dismissAllowingStateLoss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        LogA.d("当前扫码轮询订单onSuccess：" + orderResult.getCallback_status());

                    }

                    @Override
                    public void onFailed(String t, String msg, String url) {
                        // A failed request is only logged. The next Timer tick or CountDownTimer
                        // tick sends the query again.
                        LogA.d("当前扫码轮询订单失败onFailed：" + t + "---" + url + "--" + msg);

                    }
                });

    }

    /**
     * Posts mid, oid and android_id to the youkuSdkOrder endpoint. It maps is_pay "0", "1", "2"
     * and "4" to cases 0 to 3. Any other value keeps type -1 and matches no case, so nothing
     * happens.
     */
    private void queryIsAct(String money, String orderId){
        HttpUtil.url(Constant.BASE_URL + "/mobile/tracks/youkuSdkOrder").add("mid", HSSDK.getMid()).add("oid",orderId).add("android_id", DeviceUtils.getAndroidID()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String t, String msg) {
                LogUtils.e("上报激活数据");
                try {
                    JSONObject json = new JSONObject(t);
                    String is_activation = json.get("is_activation").toString();
                    String status = json.get("is_pay").toString();
                    // time comes in seconds and is turned into milliseconds, for example 3 gives
                    // 3000. A missing key throws JSONException, which the catch below logs.
                    int time = json.getInt("time")*1000;
                    int type = -1;
                    switch (status) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1;
                            break;
                        case "2":
                            type = 2;
                            break;
                        case "4":
                            type = 3;
                            break;
                    }

                    switch (type) {
                        case 0:
                            Log.d("MainActivity", "不用支付");
                            //no activation & no pay
                            break;
                        case 1:
                            Log.d("MainActivity", "1可支付");
                            //status 1
                            if (is_activation.equals("1")){
                                GismSDK.onLaunchApp();
                                newThread(time,money);
                            }
                            if (is_activation.equals("2")){
                                //status 2
                                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                        .isPaySuccess(true)
                                        .payAmount(new BigDecimal(money).floatValue())
                                        .build());
                            }

                            break;
                        case 2:
                            Log.d("MainActivity", "2已支付");
                            // is_pay "2" sets isGism in preferences, which turns on the
                            // isGism-guarded reporting and PAY_TEMP storage in later runs.
                            SPUtils.getInstance().put("isGism",true);
                            break;
                        case 3:
                            Log.d("MainActivity", "信息错误");
                            //status3 信息错误
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sleeps on a plain new thread so the wait does not block the caller, then reports the payment
     * amount. If interrupted, the report is skipped.
     */
    public void newThread(int time, String money){
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(time);
                    LogUtils.e("上报支付数据成功");
                    GismSDK.onEvent(GismEventBuilder.onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(new BigDecimal(money).floatValue())
                            .build());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Picks activity_type by precedence, where later flags override earlier ones: isKS beats
     * isJRTT, which beats isAQY, which beats isGDT, and the default is "youku". With isGDT and
     * isJRTT both set, the result is "youku_jrtt".
     */
    private void checkOrderPayNew() {
        Log.e("checkOrder", "no_pay: " + orderNum);//调用查询订单接口 确认是否成功
        String  activityType = SPUtils.getInstance().getBoolean("isGDT") ? "youku_uc" :"youku";
        activityType = SPUtils.getInstance().getBoolean("isAQY") ? "youku_aqy" :activityType;
        activityType = SPUtils.getInstance().getBoolean("isJRTT") ? "youku_jrtt" :activityType;
        activityType = SPUtils.getInstance().getBoolean("isKS") ? "youku_ks" :activityType;
        LogA.i("当前第一次倒计时5秒后查询的订单号 checkOrderPayNew CHECK_ORDER orderNum:" +orderNum);
        HttpUtil.url("https://www.paysdk.example/mobile/toutiao/checkOrder")
                .add("cid", HSSDK.getMid())
                .add("activity_type", activityType)
                .add("oid", orderNum)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String t, String msg) {
                        LogA.d("第一次检查订单结果 onSuccess data:" + t);
                        OrderInfo orderInfo = new Gson().fromJson(t, OrderInfo.class);
                        // Only pay_status "1" counts as paid. Both "0" and any other status hand
                        // over to checkOredrPayNew2, which starts the 20-second retry chain.
                        if ("1".equals(orderInfo.getPay_status())) {
                            //订单状态 已支付
                             PhoneDataUtil.mobileData();
                             Log.e("TeaLog", t);
                            try {
                                if (SPUtils.getInstance().getBoolean("isKS")) {
                                    HSLog.i("kuaishou sdk CHECK_ORDER status:1");
                                    TurboAgent.onPay(Double.parseDouble(orderInfo.getMoney()));
                                    HSLog.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + orderNum);
                                }
                                if (SPUtils.getInstance().getBoolean("isJRTT")) {
                                     try {
                                                HSLog.i("toutiao sdk TT_CHECK_ORDER status:1");
                                                 Log.e("TeaLog",t);
                                                // orderInfo money is parsed with Integer.parseInt,
                                                // so a decimal such as "6.00" throws
                                                // NumberFormatException. The inner catch logs it and
                                                // goes on to the next reporting steps.
                                                TouTiaoReport.onEventPurchase("money", "yuanbao", orderNum,1, payType,"¥", true, Integer.parseInt(orderInfo.getMoney()));
                                                HSLog.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + orderNum);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("value", new BigDecimal(orderInfo.getMoney()).multiply(BigDecimal.valueOf(100)).intValue());
                                jsonObject.put("currency", "CNY");
                                jsonObject.put("success", true);
                                jsonObject.put("content_id", orderNum);
                                HSSDK.getCustomerFloat();
                                GDTReport.onEventPurchase(orderNum,orderInfo.getMoney(),payType);


                                if (SPUtils.getInstance().getBoolean("isGism",false)){

                                    if (SPUtils.getInstance().getBoolean("isACT",false)){
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                .isPaySuccess(true)
                                                .payAmount(new BigDecimal(orderInfo.getMoney()).floatValue())
                                                .build());
                                    }else {
                                        queryIsAct(orderInfo.getMoney(),orderNum);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // On a paid result the raw response is forwarded, and the order leaves
                            // PAY_TEMP. This path does not dismiss the dialog or touch the Timer.
                            callBackNewData(t);
                            removeNewMapOrder(orderNum);

                        } else if(orderInfo.getPay_status().equals("0")){
                            LogA.i("检查订单状态失败 status:0");
                            checkOredrPayNew2();

                        }else {
                            //订单状态未支付
                            HSLog.i("kuaishou sdk checkOredrPayNew2 status:"+orderInfo.getPay_status());
                            checkOredrPayNew2();
                        }
                    }

                    @Override
                    public void onFailed(String t, String msg, String url) {
                        Log.e("TeaLog", t + "---" + url + "--" + msg);
                        // A failed request clears every pending retry, and the order stays in
                        // PAY_TEMP.
                        handlerNewStop.removeCallbacksAndMessages(null);
                    }
                });

    }

    /**
     * Queries the order again and, while unpaid, schedules itself on handlerNewStop every 20 s.
     * queryNewOrderNum counts the calls and is stored with saveNewMapOrder, so the chain ends
     * after a fixed number of calls.
     */
    private void checkOredrPayNew2(){
        Log.e("checkOrder", "no_pay: " + orderNum);//调用查询订单接口 确认是否成功
        String  activityType = SPUtils.getInstance().getBoolean("isGDT") ? "youku_uc" :"youku";
        activityType = SPUtils.getInstance().getBoolean("isAQY") ? "youku_aqy" :activityType;
        activityType = SPUtils.getInstance().getBoolean("isJRTT") ? "youku_jrtt" :activityType;
        activityType = SPUtils.getInstance().getBoolean("isKS") ? "youku_ks" :activityType;
        HSLog.e("TeaLog_pay checkOredrPayNew2:"+queryNewOrderNum + "-"+System.currentTimeMillis());
        LogA.e("TeaLog_pay 再次检查订单 再次检查次数:"+queryNewOrderNum + "-当前时间-"+System.currentTimeMillis());
        HttpUtil.url("https://www.paysdk.example/mobile/toutiao/checkOrder")
                .add("cid",HSSDK.getMid())
                .add("oid", orderNum)
                .add("activity_type", activityType)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String t, String msg) {
                        OrderInfo orderInfo = new Gson().fromJson(t, OrderInfo.class);
                        // The paid branch matches checkOrderPayNew's reporting. It ends the chain
                        // by not posting another retry and by removing the order from PAY_TEMP.
                        if ("1".equals(orderInfo.getPay_status())) {
                            try {
                                if (SPUtils.getInstance().getBoolean("isKS")) {
                                    HSLog.i("kuaishou sdk CHECK_ORDER status:1");
                                    TurboAgent.onPay(Double.parseDouble(orderInfo.getMoney()));
                                    HSLog.i("kuaishou sdk pay end... CHECK_ORDER checkOrderPayNew" + orderNum);
                                }
                                if (SPUtils.getInstance().getBoolean("isJRTT")) {
                                    HSLog.i("toutiao sdk TT_CHECK_ORDER status:1");
                                    Log.e("TeaLog", t);
                                    TouTiaoReport.onEventPurchase("money", "yuanbao", orderNum,1, payType,"¥", true, Integer.parseInt(orderInfo.getMoney()));
                                    HSLog.i("toutiao sdk pay end... TT_CHECK_ORDER touTiaoPayNew" + orderNum);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("value", new BigDecimal(orderInfo.getMoney()).multiply(BigDecimal.valueOf(100)).intValue());
                                jsonObject.put("currency", "CNY");
                                jsonObject.put("success", true);
                                jsonObject.put("content_id", orderNum);
                                HSSDK.getCustomerFloat();
                                GDTReport.onEventPurchase(orderNum,orderInfo.getMoney(),payType);


                                if (SPUtils.getInstance().getBoolean("isGism",false)){

                                    if (SPUtils.getInstance().getBoolean("isACT",false)){
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                .isPaySuccess(true)
                                                .payAmount(new BigDecimal(orderInfo.getMoney()).floatValue())
                                                .build());
                                    }else {
                                        queryIsAct(orderInfo.getMoney(),orderNum);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBackNewData(t);
                            removeNewMapOrder(orderNum);

                        } else if(orderInfo.getPay_status().equals("0")){
                            LogA.i("再次检查订单失败 status:0");
                            handlerNewStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace from queryNewOrderNum = 1: retries run at counts 1 to
                                    // 5, each calling again and then saving 2 to 6. Six requests
                                    // are sent in all. The save of 5 removes the stored entry, and
                                    // after count 6 the else branch resets the counter to 0.
                                    if (queryNewOrderNum<=5){
                                        checkOredrPayNew2();
                                        queryNewOrderNum++;
                                        // The request goes out before the counter is incremented.
                                        // The count written to PAY_TEMP is therefore the number of
                                        // requests sent so far, including this one.
                                        saveNewMapOrder(orderNum,queryNewOrderNum);
                                        LogA.d("当前查询次数小于5 更新查询次数："+queryNewOrderNum+",orderNum:" +orderNum);
                                    }else {
                                        removeNewMapOrder(orderNum);
                                        handlerNewStop.removeCallbacksAndMessages(null);
                                        // Resets the counter to 0, not 1. A chain started later on
                                        // this instance gets one more retry than the first one
                                        // did.
                                        queryNewOrderNum = 0;
                                        LogA.d("当前查询次数大于5 移除任务并重置查询次数："+queryNewOrderNum+",orderNum:" +orderNum);
                                    }

                                }
                            },20000);
                        }else {
                            //订单状态未支付
                            HSLog.i("toutiao sdk touTiaoPayNew2 TT_CHECK_ORDER status:"+orderInfo.getPay_status());
                            LogA.i("再次检查订单失败3 status:"+orderInfo.getPay_status());
                            // Any status other than "0" and "1" uses the same 20 s retry and limit
                            // as status "0", only with less logging.
                            handlerNewStop.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (queryNewOrderNum<=5){
                                        checkOredrPayNew2();
                                        queryNewOrderNum++;
                                        saveNewMapOrder(orderNum,queryNewOrderNum);
                                    }else {
                                        removeNewMapOrder(orderNum);
                                        handlerNewStop.removeCallbacksAndMessages(null);
                                        queryNewOrderNum = 0;
                                    }

                                }
                            },20000);
                        }
                    }
                    @Override
                    public void onFailed(String t, String msg, String url) {
                        Log.e("TeaLog", t + "---" + url + "--" + msg);
                        // A network failure cancels all scheduled retries, so the chain stops
                        // without removing the order from PAY_TEMP.
                        handlerNewStop.removeCallbacksAndMessages(null);
                    }
                });
    }


    /**
     * Forwards the raw order-check response as info, with uid, type "pay", activity_type 0,
     * payType and orderNum. The result is only logged and changes no state.
     */
    private void callBackNewData(String info){
        String url = "https://www.paysdk.example/mobile/toutiao/activate";
        Log.d("TAG", "url: "+ url);
        Log.d("TAG", "uid: "+HSUserInfo.getCurrentUser().getUid()+",info:"+info+",type：pay,activity_type:0,pay_type:"+payType+",order_id:"+orderNum);
        HttpUtil.url(url)
                .add("uid", HSUserInfo.getCurrentUser().getUid())
                .add("info", info)
                .add("type", "pay")
                .add("activity_type", 0)
                .add("pay_type", payType)
                .add("order_id", orderNum)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String message) {
                        Log.d("TAG", "checkOrder: success");
                    }

                    @Override
                    public void onFailed(String code, String message, String data) {
                        Log.d("TAG", "checkOrder: onFailed" + code.toString() + ",message" + message.toString() + ",data" + data.toString());
                    }
                });
    }

    /**
     * Removes one order from the saved JSON map under Constant.PAY_TEMP and writes the map back. An
     * empty or absent value parses to null, and nothing is written. An order that is not in the
     * map leaves it unchanged, though it is still rewritten.
     */
    private void removeNewMapOrder(String orderNum){
        try {
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP,"");
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw, and the outer catch swallows it, so the stored
            // value is left untouched.
            HashMap<String, TTEntry> map = gson.fromJson(temp, new TypeToken<HashMap<String,TTEntry>>() {}.getType());
            if (map ==null){
                LogA.d("当前本地的订单列表为空："+orderNum);
                return;
            }
            LogA.d("结束后移除队列的订单："+orderNum);
            LogA.d("队列数量："+map.size());
            Log.e("removeMap", orderNum);
            Log.e("removeMap1", map.size()+"");
            if (map.size() > 0 && map.containsKey(orderNum)) {
                map.remove(orderNum);
            }
            SPUtils.getInstance().put(Constant.PAY_TEMP,new Gson().toJson(map));
            String temp2 = SPUtils.getInstance().getString(Constant.PAY_TEMP,"");
            LogA.d("移除后队列数量："+map.size());
            LogA.e("移除后本地保存的订单："+temp2);
            Log.e("removeList2", map.size()+"");
            Log.e("remove", orderNum);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reparses PAY_TEMP into orderNewMap, replacing the map built in onCreateView. An existing
     * entry gets the new count, or is dropped once countNum reaches 5. An absent order is never
     * added back, so a removed entry stays removed.
     */
    private void saveNewMapOrder(String orderNum,int countNum){
        try {
            LogA.e("重新保存map中的订单号"+orderNum+"再次保存数："+countNum);
            String temp = SPUtils.getInstance().getString(Constant.PAY_TEMP,"");

            Gson gson = new Gson();
            orderNewMap = gson.fromJson(temp, new TypeToken<HashMap<String, TTEntry>>() {}.getType());
            // An empty PAY_TEMP parses to null, so size() throws here and the catch below ends the
            // call without writing anything.
            Log.e("saveMap1", orderNewMap.size()+"");
            LogA.e("重新保存map中的订单号map的队列数："+orderNewMap.size());
            if (orderNewMap.size() > 0 && orderNewMap.containsKey(orderNum)) {
                if (countNum>=5){
                    orderNewMap.remove(orderNum);
                }else {
                    TTEntry e = new TTEntry();
                    e.setNum(countNum);
                    e.setOrderNum(orderNum);
                    e.setPayType(payType);
                    orderNewMap.put(orderNum,e);
                }

            }
            // The map is written back even when the order was absent, which leaves the stored
            // entries unchanged but reformatted by Gson.
            SPUtils.getInstance().put(Constant.PAY_TEMP,new Gson().toJson(orderNewMap));
            String temp2 = SPUtils.getInstance().getString(Constant.PAY_TEMP,"");
            Log.e("temp", temp2);
            Log.e("saveMap2", orderNewMap.size()+"");
            LogA.e("temp:"+temp2);
            LogA.e("重新保存map中的订单号map之后的队列数："+orderNewMap.size());

        }catch (Exception e){
            e.printStackTrace();
        }

    }



}
