/*
 * A full-screen dialog fragment that cannot be cancelled by the user. It takes a WeChat ID or
 * phone number, posts it to the backend, and shows the returned code with a copy button. log() is
 * the entry point: it drops any instance held in the static keFuGWPage field, packs the display
 * data and a countdown in seconds into arguments, and shows a new instance. onCreateView then
 * calls initData to copy those arguments into fields and the static timers, and initView to bind
 * widgets and choose one of two input panels. The close button shrinks the window into a draggable
 * floating button with a countdown, and the dialog dismisses itself when the countdown ends.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询 顾问窗
 */
public class KeFuGWPage extends MyDiagFragment implements View.OnClickListener {

    /**
     * These defaults are replaced in initData by Bundle strings, which are null when a key was
     * absent, so reads of them go through TextUtils.isEmpty.
     */
    private String kfgwname = "";
    private String icon = "";
    private String image = "";
    private String kfgwlb = "";
    /**
     * Set from the "code" field of a successful updateWechat response.
     */
    private String kfgw_lbm = "";

    private String wx_imgage;//微信二维码

    /**
     * Shown only in floating mode; it is given the dialog window and its params so that dragging
     * it moves the window.
     */
    private DragFloatActionButton dragFloatActionButton;
    /**
     * Stays null until showFloat fills it, so initView hands a null to setL and showFloat later
     * passes the real params.
     */
    private WindowManager.LayoutParams windowParams;
    private Window window;

    TextView kfgw_tv_name;
    Button kfgw_btn_close;
    EditText kfgw_edit_lq;
    EditText kfgw_edit_qr;
    ImageView kfgw_im_lq,kfgw_im_qr,pic_kfgw_iv_lq,pic_kfgw_iv_qr,pic_kfgw_iv_wx;
    RelativeLayout kfgw_rl_lq;
    RelativeLayout kfgw_rl_lbm;
    TextView kfgw_tv_lbm;
    Button kfgw_lbm_btn_close,kfgw_btn_fz;
    ImageView pic_kfgw_im_lbm;

    /**
     * Returns the dialog currently shown, or null once dismiss has cleared it.
     */
    public static KeFuGWPage getInstance(){
        return keFuGWPage;
    }

    /**
     * Replacing the old instance instead of reusing it keeps at most one dialog referenced by
     * keFuGWPage; time is in seconds and becomes milliseconds in initData.
     */
    public static void log(FragmentManager fragmentManager, String name, String kfgwlb, String icon, String image, long time, String wx_imgage) {
        if (keFuGWPage != null) {
            keFuGWPage.dismiss();
            keFuGWPage = null;
        }
        keFuGWPage = new KeFuGWPage();
        Bundle args = new Bundle();
        args.putString("kfgwlb", kfgwlb);
        args.putString("kfgwname", name);
        args.putString("icon", icon);
        args.putString("image", image);
        args.putLong("time",time);
        args.putString("wx_imgage",wx_imgage);
        LogUtils.d("客服顾问传入参数：名字："+name+"打开次数："+kfgwlb+"名字："+icon+image+" 微信二维码："+wx_imgage);
        keFuGWPage.setArguments(args);
        keFuGWPage.show(fragmentManager, "KeFuGWPage");
    }

    /**
     * Written by log, cleared by dismiss, and read by getInstance and noShow.
     */
    private static KeFuGWPage keFuGWPage;

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to fill the screen with no decor padding each time the fragment
        // starts.
        this.window = this.getDialog().getWindow();
        this.window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = this.window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.window.setAttributes(params);
        // Immersive flags hide the status and navigation bars while letting the layout extend
        // under them.
        Objects.requireNonNull(this.window).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    /**
     * Goes through the overridden dismiss, which also clears the static reference and cancels the
     * countdown.
     */
    public static void noShow(){
        if(keFuGWPage!=null) {
            keFuGWPage.dismiss();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The feature must be requested before super.onActivityCreated, where DialogFragment sets
        // the dialog's content; requesting a window feature after content is added throws.
        this.window = this.getDialog().getWindow();
        this.window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do nothing, so the dialog closes only through its
        // buttons, the countdown, or a server reply.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Landscape inflates kefu_guwen_layout and portrait inflates kefu_guwen_layout_pro; both
        // layouts must define every id that initView looks up by name.
        boolean isSW = ScreenUtils.isLandscape();
        boolean isSP = ScreenUtils.isPortrait();
        LogUtils.d("是否是横屏：" + isSW + "是否是竖屏：" + isSP);
        View view = null;
        if (isSW) {
            view = LayoutInflater.from(this.getActivity()).inflate(ResourceUtil.getLayoutId(this.getActivity().getApplicationContext(), "kefu_guwen_layout"), null);
        }
        if (isSP){
            view = LayoutInflater.from(this.getActivity()).inflate(ResourceUtil.getLayoutId(this.getActivity().getApplicationContext(), "kefu_guwen_layout_pro"), null);
        }
        // initData must run first because initView reads icon, time and kfgwlb.
        this.initData();
        this.initView(view);
        return view;
    }

    @Override
    public void dismiss() {
        // Clearing keFuGWPage and cancelling the timer ensures a later tick or onFinish cannot act
        // on a dialog that is already gone.
        dismissAllowingStateLoss();
        keFuGWPage = null;
        if (timeCounter != null) {
            timeCounter.cancel();
        }
    }

    private void initData() {
        this.kfgwlb = getArguments().getString("kfgwlb");
        this.kfgwname = getArguments().getString("kfgwname");
        this.icon = getArguments().getString("icon");
        this.image = getArguments().getString("image");
        long time = getArguments().getLong("time");
        this.wx_imgage = getArguments().getString("wx_imgage");
        // Converts seconds to milliseconds, so 30 becomes 30000; time_sver keeps the full length
        // so onFinish can restore it.
        KeFuGWPage.time = time * 1000;
        KeFuGWPage.time_sver = time * 1000;
        LogUtils.d("初始化客服顾问参数"+KeFuGWPage.time);
    }

    private void initView( View view) {
        this.dragFloatActionButton = view.findViewById(ResourceUtil.getId(KeFuGWPage.this.getActivity().getApplicationContext(), "kfgw_drag"));
        this.dragFloatActionButton.setWindow(getDialog().getWindow());
        this.dragFloatActionButton.setL(this.windowParams);
        this.dragFloatActionButton.setType(5);
        if (!TextUtils.isEmpty(this.icon)) {
            Glide.with(this).load(this.icon).into(this.dragFloatActionButton);
        }
        timeText = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"kfgw_time"));
        // A countdown starts only for a positive time, so 0 leaves no timer and the dialog never
        // closes by itself. The label shown here is hidden again by showLq or showQr until
        // showFloat reveals it.
        if(KeFuGWPage.time>0){
            timeText.setVisibility(View.VISIBLE);
            timeCounter = new TimeCounter(KeFuGWPage.time,1000,timeText);
            timeCounter.start();
        }
        kfgw_im_lq = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_im_lq"));
        kfgw_im_qr = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_im_qr"));
        pic_kfgw_iv_wx = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"pic_kfgw_iv_wx"));
        if (!TextUtils.isEmpty(this.wx_imgage)){
            Glide.with(this).load(this.wx_imgage).into(pic_kfgw_iv_wx);
        }
        kfgw_tv_name = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_tv_name"));
        kfgw_edit_lq = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_edit_lq"));
        kfgw_edit_qr = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_edit_qr"));
        pic_kfgw_iv_lq = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"pic_kfgw_iv_lq"));
        pic_kfgw_iv_qr = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"pic_kfgw_iv_qr"));
        kfgw_btn_close = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_btn_close"));
        kfgw_rl_lq = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_rl_lq"));
        kfgw_rl_lbm = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_rl_lbm"));
        kfgw_lbm_btn_close = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_lbm_btn_close"));
        kfgw_tv_lbm = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_tv_lbm"));
        pic_kfgw_im_lbm = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"pic_kfgw_im_lbm"));
        kfgw_btn_fz = view.findViewById(ResourceUtil.getId(this.getActivity().getApplicationContext(),"kfgw_btn_fz"));

        // An empty or missing kfgwlb selects the lq panel, and any other value selects the qr
        // panel; both submit through upadtewx.
        if (TextUtils.isEmpty(kfgwlb)){
            showLq();
        }else {
            showQr();
        }

        kfgw_im_lq.setOnClickListener(this);
        kfgw_im_qr.setOnClickListener(this);
        kfgw_btn_close.setOnClickListener(this);
        kfgw_btn_fz.setOnClickListener(this);
        kfgw_lbm_btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The close button does not dismiss the dialog; it collapses it into the floating button.
        if (id == kfgw_btn_close.getId()) {
            showFloat();
        }

        if (id == kfgw_im_qr.getId()){
            // Empty input only shows a toast, and no request is sent.
            if (TextUtils.isEmpty(kfgw_edit_qr.getText())){
                Toast.makeText(view.getContext(),"请输入正确的微信或者手机号",Toast.LENGTH_SHORT).show();
            }else {
                String name = kfgw_edit_qr.getEditableText().toString();
                upadtewx(name);
            }
        }

        if (id == kfgw_im_lq.getId()){
            if (TextUtils.isEmpty(kfgw_edit_lq.getText())){
                Toast.makeText(view.getContext(),"请输入正确的微信或者手机号",Toast.LENGTH_SHORT).show();
            }else {
                String name = kfgw_edit_lq.getEditableText().toString();
                upadtewx(name);
            }
        }

        // Closing the code panel dismisses the whole dialog.
        if (id == kfgw_lbm_btn_close.getId()){
            noShow();
        }

        // Copies whatever text the code panel currently shows.
        if (id == kfgw_btn_fz.getId()){
            String lm = kfgw_tv_lbm.getText().toString();
            copy(lm,view.getContext());
        }
    }

    /**
     * 提交微信参数到后台
     * @param name 微信或手机号
     */
    private void upadtewx(String name){
        // Sends appId and the entered contact. The reply's data must be JSON with a "code" field;
        // if the field is missing, getString throws and the handler only prints the trace.
        HttpUtil.url("https://api.game-sdk.example/mobile/Consultant/updateWechat")
                .add("appId", HSSDK.getAppid())
                .add("wechat",name).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String lm = jsonObject.getString("code");
                    // Stored before the activity check, so the code is kept even when the fragment
                    // has detached.
                    kfgw_lbm = lm;
                    LogUtils.d("获取到的礼包码："+lm);
                    // The reply may arrive after the fragment has left its activity; returning
                    // here avoids building a Toast with a null context.
                    if (getActivity() == null) {
                        return;
                    }
                    // A non-empty code switches to the code panel, while an empty one shows the
                    // server message and closes the dialog.
                    if (!TextUtils.isEmpty(lm)){
                        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                        showLBM(lm);
                    }else {
                        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                        noShow();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String message, String data) {
                super.onFailed(code, message, data);
                LogUtils.d("客服顾问返回的状态码："+code+"提示信息："+message+"数据："+data);
                // Only a "404" failure is acted on. Its data is parsed the same way, so a code
                // delivered with that status is still shown; any other failure is only logged.
                if ("404".equals(code)){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        final String lm = jsonObject.getString("code");
                        LogUtils.d("获取到的礼包码："+code);
                        if (!TextUtils.isEmpty(lm)){
                            showLBM(lm);
                        }else {
                            Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                            noShow();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    TextView timeText;
    private TimeCounter timeCounter;


    /**
     * 展示礼包码
     * @param lbm 礼包码
     */
    private void showLBM(String lbm){

        // An empty code leaves the previous label text in place.
        if (!TextUtils.isEmpty(lbm)){
            kfgw_tv_lbm.setText(lbm);
        }

        kfgw_rl_lq.setVisibility(View.GONE);
        kfgw_rl_lbm.setVisibility(View.VISIBLE);

        //隐藏悬浮框
        dragFloatActionButton.setVisibility(View.GONE);
        // The countdown is not cancelled here, only hidden, so when it ends it still dismisses the
        // dialog.
        timeText.setVisibility(View.GONE);
    }


    /**
     * 展示悬浮框
     */
    private void showFloat(){

        //隐藏顾问内容
        kfgw_rl_lq.setVisibility(View.GONE);
        // Hides both content panels and leaves only the floating button and its countdown.
        kfgw_rl_lbm.setVisibility(View.GONE);
        //展示悬浮框
        dragFloatActionButton.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        //把窗口缩成悬浮框大小
        windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f; //背景不变暗
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A zero coordinate means no saved position. With timeX of 0 on a 1080-px-wide screen, x
        // becomes 1080, and y defaults to 100dp.
        windowParams.x = timeX==0?ScreenUtils.getScreenWidth():timeX;
        windowParams.y = timeY==0?ConvertUtils.dp2px(100):timeY;
        windowParams.format = 1;
        // Not focusable and not touch-modal together let touches outside the small window pass to
        // the screen underneath.
        windowParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        window.setAttributes(this.windowParams);
        // The button gets the new params so that its drags update this window's position.
        if (this.dragFloatActionButton != null) {
            this.dragFloatActionButton.setL(windowParams);
            this.dragFloatActionButton.setWindow(window);
        }

    }

    /**
     * 展示 lq 输入区
     */
    private void showLq(){
        // Shows the lq input trio and hides the qr trio, the code panel, the floating button and
        // the countdown label.
        LogUtils.d("展示领取"+this.kfgwname);
        if (!TextUtils.isEmpty(this.kfgwname)){
            kfgw_tv_name.setText(this.kfgwname);
        }

        kfgw_im_lq.setVisibility(View.VISIBLE);
        kfgw_edit_lq.setVisibility(View.VISIBLE);
        pic_kfgw_iv_lq.setVisibility(View.VISIBLE);

        kfgw_im_qr.setVisibility(View.GONE);
        kfgw_edit_qr.setVisibility(View.GONE);
        pic_kfgw_iv_qr.setVisibility(View.GONE);

        kfgw_rl_lbm.setVisibility(View.GONE);
        dragFloatActionButton.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

    }


    /**
     * 展示 qr 输入区
     */
    private void showQr(){
        // Mirror of showLq: shows the qr input trio and hides everything else.
        if (!TextUtils.isEmpty(kfgwname))
            kfgw_tv_name.setText(kfgwname);
        kfgw_im_qr.setVisibility(View.VISIBLE);
        kfgw_edit_qr.setVisibility(View.VISIBLE);
        pic_kfgw_iv_qr.setVisibility(View.VISIBLE);

        kfgw_im_lq.setVisibility(View.GONE);
        kfgw_edit_lq.setVisibility(View.GONE);
        pic_kfgw_iv_lq.setVisibility(View.GONE);

        kfgw_rl_lbm.setVisibility(View.GONE);
        dragFloatActionButton.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
    }

    /**
     * 复制
     *
     * @param sb 礼包码
     */
    public static void copy(String sb,Context context) {
        // Puts the text on the system clipboard as plain text under a fixed label and confirms
        // with a toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText("Label", sb);
        cm.setPrimaryClip(textCd);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }



    /**
     * Remaining countdown in milliseconds, shared by every instance. initData overwrites it, each
     * tick updates it, and onFinish resets it from time_sver.
     */
    static long time = 10*1000;
    static long time_sver = 10*1000;
    /**
     * Saved floating-window position; showFloat treats 0 as unset and falls back to defaults.
     */
    public static int timeX;
    public static int timeY;

    /**
     * Ticks once per second, writing the remaining time to the label and to the static time field.
     */
    private class TimeCounter extends CountDownTimer {
        private TextView textView;
        private long timeCut = 0;
        public TimeCounter(long millisInFuture,long countDownInterval,TextView textView){
            super(millisInFuture,countDownInterval);//第一个参数表示总时间，第二个参数表示间隔时间。
            this.textView = textView;
        }

        @Override
        //不断更新控件
        public void onTick(long l) {
            // Whole hours from milliseconds: 3,725,000 / 3,600,000 gives 1. The mm:ss part comes
            // from formatting the same count as a Date.
            int hour = (int) l / (1000 * 60 * 60);
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            Date date = new Date(l);
            String dateString = formatter.format(date);
            textView.setText(hour+":"+dateString);
            // Records the remaining milliseconds in the shared static field.
            time = l;
        }

        //控件更新完成后
        @Override
        public void onFinish() {
            // Hides the label, dismisses the dialog, and restores time to the full original
            // length.
            textView.setVisibility(View.GONE);
            noShow();
            time = time_sver;
        }
    }


}
