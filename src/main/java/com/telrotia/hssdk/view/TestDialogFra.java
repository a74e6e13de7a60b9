/*
 * Shows a draggable floating button inside a borderless, non-modal dialog fragment that is kept as
 * one shared static instance, and lets the user dismiss it by dragging it onto a bottom strip. The
 * button's icon and red-marker state come from two HTTP requests started in onCreateView.
 * showFragment posts a show after 500 ms and raises isShowTestDialogFra, while onDismiss and
 * onDestroy lower it, and onDismiss also clears the static instance. Lifecycle order matters:
 * onActivityCreated captures the dialog window and onStart fills windowParams, and both are handed
 * to the FloatButton. During a drag, ACTION_DOWN adds a hidden strip window, ACTION_MOVE shows and
 * restyles it, and ACTION_UP removes it and dismisses the dialog when the button is released
 * inside the strip's box.
 */
package com.telrotia.hssdk.view;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.entity.WalletInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.DimensionUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TestDialogFra extends MyDiagFragment {

    /**
     * Read by onStart as the window's x and y; a value of 0 selects the default position instead
     * of a saved one.
     */
    public static int testX;
    public static int testY;
    /**
     * Dialog window captured in onActivityCreated; onStart dereferences it, so it relies on
     * onActivityCreated having run first.
     */
    private Window window;
    FloatButton dragFloatActionButton;
    /**
     * Same attributes object onStart applies to the window and passes to the FloatButton through
     * setL, so both work on one shared instance.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Window type given to the bottom hide strip in initFloatHideBottom.
     */
    public static final int PARAM_TYPE = 14;
    /**
     * Estimated top-left corner of the button during a drag: the raw touch point minus half the
     * button's measured size, as tested by isScrollHideArea.
     */
    private int ViewRawX = 0;
    private int ViewRawY = 0;
    /**
     * Raised by showFragment before its delayed show runs, so repeat calls during the 500 ms delay
     * return early; lowered in onDismiss and onDestroy.
     */
    public static boolean isShowTestDialogFra;
    private View huo_sdk_hide_area;
    private ImageView huo_sdk_iv_hide;
    private TextView huo_sdk_hide_text;
    private WindowManager mWindowManager;
    private ViewGroup bottomLayout;
    private boolean isTuodong;
    /**
     * Raw touch point at ACTION_DOWN; moves are measured from here, not from the previous move
     * event.
     */
    private int lastX, lastY;
    private float beforeX, beforeY;
    /**
     * Distance from the down point that either axis must cover before the strip appears; starts as
     * the system slop and becomes 300 after a move of under 3 px.
     */
    private int scaledTouchSlop;

    /**
     * Lazily creates the shared instance; onCreate and show overwrite it with the fragment that
     * actually runs, and onDismiss sets it back to null.
     */
    public static TestDialogFra getInstance() {

        return testDialogFra == null ? testDialogFra = new TestDialogFra() : testDialogFra;
    }

    private static TestDialogFra testDialogFra;

    /**
     * Changes only the visible marker, not the saved redvocershow flag; does nothing before
     * onCreateView has found the button.
     */
    public void showRedActivity() {
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setIsShow(true);
        }
    }

    public void showNoActivity() {
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setIsShow(false);
        }
    }

    /**
     * Also notifies SuspendedWin, but only when the button exists; unlike setShowRed it leaves the
     * saved flag unchanged.
     */
    public void setNoShowRed() {
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setIsShow(false);
            SuspendedWin.getSuspendedWin().notifyRedNoShow();
        }
    }

    /**
     * Writes the flag before the null check, so the saved state updates even when the button is
     * not inflated yet.
     */
    public void setShowRed() {
        SPUtils.getInstance().put("redvocershow", true, true);
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setIsShow(true);
            SuspendedWin.getSuspendedWin().notifyRedShow();
        }
    }

    /**
     * Dismisses the shared instance rather than this object; allowing state loss lets it run after
     * state is saved, and any exception is only printed.
     */
    public void close() {
        try {
            if (testDialogFra != null) {
                testDialogFra.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window feature 1 is requested before inflation because features must be requested before
        // the dialog's content is set.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            getDialog().getWindow().requestFeature(1);
        }
        // Layout and view ids are resolved by name at runtime through ResourceUtil.
        View inflate = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_float"), container, false);
        dragFloatActionButton = inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "drag"));
        // On first creation window and windowParams can still be null here, because
        // onActivityCreated and onStart run later; onStart passes them again.
        dragFloatActionButton.setWindow(window);
        dragFloatActionButton.setL(windowParams);
        dragFloatActionButton.setShouldInHalf(true);
        // Both loads are asynchronous; their callbacks reach the button through the field set
        // above.
        notilRedIcon();
        initUI();
        return inflate;
    }

    public View getHuo_sdk_hide_area() {
        return huo_sdk_hide_area;
    }

    public void setScaledTouchSlop(int scaledTouchSlop) {
        this.scaledTouchSlop = scaledTouchSlop;
    }

    /**
     * Hides the strip only once initFloatHideBottom has looked up the hide area.
     */
    public void hideare() {
        if (huo_sdk_hide_area != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initUI() {// 获取窗口管理器
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Log.d("EXTEEE", "当前获取mWindowManager");
        // The listener returns false, so the event is not consumed and the FloatButton's own touch
        // handling still runs.
        dragFloatActionButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press inflates and adds a fresh hidden strip that ACTION_UP removes
                        // again.
                        initFloatHideBottom();
                        beforeX = event.getRawX();
                        beforeY = event.getRawY();
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTuodong = true;
                        // For a 120 px button touched at raw (500, 1800), ViewRawX = 440 and
                        // ViewRawY = 1740.
                        ViewRawX = (int) event.getRawX() - dragFloatActionButton.getMeasuredWidth() / 2;
                        ViewRawY = (int) event.getRawY() - dragFloatActionButton.getMeasuredHeight() / 2;
                        int dx = x - lastX;
                        int dy = y - lastY;
                        // For dx = 3 and dy = 4 the distance is 5, so the strip logic below runs.
                        int distance = (int) Math.sqrt(dx * dx + dy * dy);//按下后移动的距离
                        // Under 3 px the strip logic is skipped and the slop is raised to 300,
                        // which then stays for later drags until onCreate resets it.
                        if (distance < 3) {//移动很小时放大触摸阈值
                            scaledTouchSlop = 300;
                        } else {
                            // Once either axis passes the slop the strip is shown, and no later
                            // move hides it again.
                            if (Math.abs(beforeX - event.getRawX()) >= scaledTouchSlop || Math.abs(beforeY - event.getRawY()) >= scaledTouchSlop) {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                            // Restyles the strip as a live hint: highlighted while the button's
                            // corner is inside the close box, normal otherwise.
                            if (isScrollHideArea(ViewRawX, ViewRawY)) {
                                huo_sdk_iv_hide.setImageResource(ResourceUtil.getDrawableId(getActivity(), "game_sdk_float_hide_acitve"));
                                huo_sdk_hide_text.setText("立即关闭悬浮球");
                                huo_sdk_hide_text.setTextColor(Color.parseColor("#FF7F00"));
                            } else {
                                huo_sdk_iv_hide.setImageResource(ResourceUtil.getDrawableId(getActivity(), "game_sdk_float_hide_normal"));
                                huo_sdk_hide_text.setText("拖入该区域，关闭悬浮球");
                                huo_sdk_hide_text.setTextColor(Color.WHITE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Recomputed from the release point so the box test matches where the
                        // finger lifted.
                        ViewRawX = (int) event.getRawX() - dragFloatActionButton.getMeasuredWidth() / 2;
                        ViewRawY = (int) event.getRawY() - dragFloatActionButton.getMeasuredHeight() / 2;
                        bottomLayout.setVisibility(View.GONE);
                        try {
                            // The strip window is removed before the box test, so the removeView
                            // below runs only if it is somehow still attached.
                            hideBottomLayout();
                            if (isScrollHideArea(ViewRawX, ViewRawY)) {
                                huo_sdk_iv_hide.setImageResource(ResourceUtil.getDrawableId(getActivity(), "game_sdk_float_hide_normal"));
                                // Dismissing triggers onDismiss, which resets the static flag and
                                // instance, so a later showFragment can show a new fragment.
                                if (testDialogFra != null) {
                                    testDialogFra.dismissAllowingStateLoss();
                                }
                                CommonUtils.showToast("悬浮球已关闭，待下次启动游戏时将会重新弹出");
                                if (bottomLayout != null) {
                                    if (bottomLayout.getWindowToken() != null) {
                                        mWindowManager.removeView(bottomLayout);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Removes the strip only while it is attached, which a non-null window token indicates;
     * removal errors are printed, not rethrown.
     */
    public void hideBottomLayout() {
        try {
            if (mWindowManager != null && bottomLayout != null) {
                if (bottomLayout.getWindowToken() != null) {
                    mWindowManager.removeView(bottomLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces bottomLayout with a newly inflated strip on every call, and returns without adding
     * anything if the activity is missing or finishing.
     */
    public void initFloatHideBottom() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            bottomLayout = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "float_bottom_hid"), null);
            if (bottomLayout == null) {
                return;
            } else if (bottomLayout.getWindowToken() != null) {
                Log.d("EXTEEE", "当前获取token不为空");
                return;
            }
            Log.d("EXTEEE", "当前获取token为空");
            // Cached in fields so the touch listener can restyle the icon and text during the
            // drag.
            huo_sdk_hide_area = bottomLayout.findViewById(ResourceUtil.getId(getActivity(), "huo_sdk_hide_area"));
            huo_sdk_iv_hide = bottomLayout.findViewById(ResourceUtil.getId(getActivity(), "huo_sdk_iv_hide"));
            huo_sdk_hide_text = bottomLayout.findViewById(ResourceUtil.getId(getActivity(), "huo_sdk_hide_text"));
            // Full-width strip anchored top-left at y equal to the screen height from
            // DimensionUtil; FLAG_NOT_FOCUSABLE keeps it from taking key focus.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = PARAM_TYPE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            params.y = DimensionUtil.getHeight(getActivity());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Added hidden; ACTION_MOVE makes it visible once the slop is exceeded.
            bottomLayout.setVisibility(View.GONE);
            // mWindowManager is set by initUI in onCreateView, which runs before any touch can
            // reach this.
            mWindowManager.addView(bottomLayout, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dim behind dialogs on the activity window; setCancelable(false) stops back
        // presses and outside touches from dismissing it.
        getActivity().getWindow().setDimAmount(0);
        setCancelable(false);

        // Makes this the shared instance, so close, noShow and the drag release act on the
        // fragment actually created.
        testDialogFra = this;
        // System touch slop is the initial drag threshold until the move handler raises it.
        scaledTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        Log.d("scaledTouchSlop", "获取当前的 Log.d(\"scaledTouchSlop\",\"\");" + scaledTouchSlop);
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the icon and the red marker with two independent requests whose callbacks may
     * finish in either order.
     */
    public void notilRedIcon() {
        Log.d("ADManager", "登录成功刷新数据" + SPUtils.getInstance().getString("rediconurl"));
        initData();
        initWalletData();

    }

    /**
     * Only onSuccess changes state here: it parses a WalletInfo and saves and shows the marker
     * from its voucher count.
     */
    public void initWalletData() {
        HttpUtil.url("https://sdk-host.example/mobile/AppGame/wallet").post(new HttpCallBack() {
            @Override
            public void getSdkLoginInfo(HSLoginInfo hsLoginInfo) {

            }

            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                WalletInfo walletInfo = gson.fromJson(data, WalletInfo.class);
                // A count of 2 saves true and shows the marker; a count of 0 or less saves false
                // and hides it.
                if (walletInfo.getVoucherCount() > 0) {
                    SPUtils.getInstance().put("redvocershow", true, true);
                    if (dragFloatActionButton != null) {
                        dragFloatActionButton.setIsShow(true);
                    }
                } else {
                    SPUtils.getInstance().put("redvocershow", false, true);
                    if (dragFloatActionButton != null) {
                        dragFloatActionButton.setIsShow(false);
                    }
                }
            }
        });
    }

    public void initData() {
        Log.d("ADManager", "initData");
        LogicWin.requestRedPacketListInfo(new HttpCallBack() {

            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                RedPacketEntry floatUrl = gson.fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                Log.d("ADManager", "获取红包信息成功" + floatUrl.getIconUrl());
                // Saved under rediconurl, which notilRedIcon logs on the next refresh.
                SPUtils.getInstance().put("rediconurl", floatUrl.getIconUrl());
                changeData(floatUrl.getIconUrl());
            }

            @Override
            public void onFailed(String errorCode, String my_msg, String res) {
                super.onFailed(errorCode, my_msg, res);
                // On 404 or 401 the raw body is still parsed for iconUrl so an icon can load;
                // other codes, or a body without that field, leave the icon unchanged.
                if ("404".equals(errorCode) || "401".equals(errorCode)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String iconUrl = jsonObject.getString("iconUrl");
                        SPUtils.getInstance().put("rediconurl", iconUrl);
                        changeData(iconUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Glide loads the image into the button, bound to the activity; if the button is not inflated
     * yet the URL is only logged.
     */
    public void changeData(String redData) {
        LogUtils.d("", "悬浮窗图标:" + redData);
        if (dragFloatActionButton != null) {
            try {
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(redData).into(dragFloatActionButton);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            Log.d("ADManager", "dragFloatActionButton为空" + redData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the dialog, reapplying size, position and flags to the window
        // captured in onActivityCreated.
        windowParams = window.getAttributes();
        windowParams.dimAmount = 0f;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On a 1080 px wide screen where 44 dp is 132 px, testX = 0 gives x = 948.
        windowParams.x = testX == 0 ? (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(44)) : testX;
        windowParams.y = testY == 0 ? -50 : testY;
        windowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL together with FLAG_NOT_FOCUSABLE lets touches outside the button
        // reach the activity beneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(windowParams);
        // Passes the window and the now-filled params again, since onCreateView may have passed
        // nulls.
        if (dragFloatActionButton != null) {
            dragFloatActionButton.setShouldInHalf(true);
            dragFloatActionButton.setL(windowParams);
            dragFloatActionButton.setWindow(window);
        }
    }

    /**
     * Inclusive box test on the button's top-left corner: with width 1080, height 1920 and 90 dp =
     * 270 px, x must be within 250..830 and y within 1530..1770.
     */
    private boolean isScrollHideArea(int scrollX, int scrollY) {//判断是否足以够关闭浮标
        Log.e("hongliang", "scrollX=" + scrollX + " scrollY=" + scrollY);
        int width = DimensionUtil.getWidth(getActivity());
        int height = DimensionUtil.getHeight(getActivity());
        int xstart = width / 2 - DimensionUtil.dip2px(getActivity(), 90) - 20;
        int xend = width / 2 + DimensionUtil.dip2px(getActivity(), 90) + 20;
        int yStart = height - DimensionUtil.dip2px(getActivity(), 90) - 120;
        int yEnd = height - 150;
        Log.e("hongliang", "90dp=" + DimensionUtil.dip2px(getActivity(), 90));
        Log.e("hongliang", "width=" + width + " height=" + height);
        Log.e("hongliang", "xstart=" + xstart + " xend=" + xend);
        Log.e("hongliang", "yStart=" + yStart + " yEnd=" + yEnd);
        Log.e("hongliang", "scrollX=" + scrollX + " scrollY=" + scrollY);
        if (scrollX >= xstart
                && scrollX <= xend
                && scrollY >= yStart
                && scrollY <= yEnd) {
            return true;
        }
        return false;
    }


    /**
     * Restores the static instance if onDismiss cleared it since this fragment was obtained.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        LogUtils.e("testDialogFra--" + "3" + (testDialogFra == null));
        if (testDialogFra == null) {
            testDialogFra = this;
        }
    }

    /**
     * getInstance() here creates the shared instance if none exists, yet the delayed show is
     * called on this object.
     */
    public void showFragment(final FragmentManager manager, final String tag) {

        if (isShowTestDialogFra) return;
        if (getInstance().isAdded()) return;
        if (getInstance().isVisible() && getInstance().isRemoving()) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                show(manager, tag);
            }
        }, 500);

        // Raised at once, before the delayed show runs, so calls during the delay return early.
        isShowTestDialogFra = true;
    }

    /**
     * Clearing the instance makes the next getInstance build a fresh fragment instead of reusing
     * the dismissed one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowTestDialogFra = false;
        testDialogFra = null;
    }

    /**
     * Also lowers the flag when the fragment is destroyed without passing through onDismiss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowTestDialogFra = false;
    }

    /**
     * Static form of close, usable without holding a reference to the fragment.
     */
    public static void noShow() {
        try {
            if (testDialogFra != null) {
                testDialogFra.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Captured and feature 1 requested before super, because DialogFragment sets the dialog
        // content inside super.onActivityCreated and features must precede that.
        window = getDialog().getWindow();
        window.requestFeature(1);
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * On API 28 and above with a window present, lets the dialog extend past screen limits and
     * into the short-edge cutout; the system UI flags are applied on every version.
     */
    public static void setDialogAndroidP(Dialog alertDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //P 以上 适配刘海屏
            if (alertDialog != null && alertDialog.getWindow() != null) {
                alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                alertDialog.getWindow().setAttributes(lp);
            }
        }
        //设置隐藏状态栏和导航栏
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


}
