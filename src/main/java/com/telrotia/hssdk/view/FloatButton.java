/*
 * A draggable floating button that moves its own window and marks itself with a red dot when
 * asked. Touch events rewrite the shared layoutParams and push them to the window, so setL and
 * setWindow must be called before the first touch or edge check. On release, a short press that
 * did not move counts as a tap, and the type field picks the action. Type 1 opens a suspended
 * window, type 2 a picture dialog, type 3 a web page or an HSSDK.dialogMap activity entry, and
 * type 5 the customer float. After a drag, the position is copied into static coordinate fields of
 * TestDialogFra, ActivityFloat or TimeDialogFra.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HSLog;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class FloatButton extends ImageView {

    /**
     * Window position shared with the host window, measured from the screen centre: x =
     * -screenWidth / 2 is the left edge, as the move code computes it.
     */
    private WindowManager.LayoutParams layoutParams;
    private Window window;
    /**
     * Raw coordinates of the ACTION_DOWN. Move distance is measured from this point, not from the
     * previous move event.
     */
    private int lastX;
    private int lastY;
    private int screenWidth;
    /**
     * Set true in init. When false, every release is treated as a drag, so no tap action runs.
     */
    private boolean isClick;
    /**
     * Reset on each press and set by movement. A press under 120 ms clears it again on release.
     */
    private boolean isDrag;
    private int screenHeight;
    private Paint redPaint;
    /**
     * Drives the red dot drawn in onDraw; starts false.
     */
    private Boolean isShow = false;
    private ObjectAnimator objectAnimator, objectAnimator2;
    /**
     * Timestamp of the last ACTION_DOWN, compared on release against 120 ms.
     */
    private long time = 0;
    private int minTime = 1000;
    private boolean isHalfInScreen = false;//是否贴边
    private boolean shouldInHalf = false;//是否可以贴边
    private int upLoad = 0;
    private boolean mIsLongPressed = false;
    private Handler handler = new Handler();

    /**
     * Incremented on each press.
     */
    private int mCounter; // 点击次数


    /**
     * Passed with img to PictureDiaFra.log when a picture dialog is shown.
     */
    private int isAnim;


    /**
     * url, dialogType and activityId are set through setUrl and setActivityID and read only on a
     * type-3 tap.
     */
    private String url;
    private int dialogType;
    private String img;
    private String activityId;

    public void setL(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * Toggles the dot on the button passed in, which need not be this instance.
     */
    public void changeRed(FloatButton hsMainButton) {
        if (hsMainButton.getIsShow()) {
            hsMainButton.setIsShow(false);
        } else {
            hsMainButton.setIsShow(true);
        }
    }

    public FloatButton(Context context) {
        super(context);
        init();
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
            // Radius 10 px, centred 10 px in from the top and right edges, so the dot touches both
            // edges.
            canvas.drawCircle(getWidth() - 10, 10, 10, redPaint);
        }
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        // Forces a redraw so onDraw picks up the new flag.
        invalidate();
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setShouldInHalf(boolean shouldInHalf) {
        this.shouldInHalf = shouldInHalf;
    }

    private void init() {
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAntiAlias(true);
        redPaint.setDither(true);
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setImageResource(ResourceUtil.getDrawableId(getContext(),"xuf_icon"));
        // Screen size is read once here; all edge and centre maths below uses these cached values.
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        isClick = true;
    }


    /**
     * Checks whether the window is within 22 dp of the left or top edge, or past 52 dp from the
     * right or bottom edge, using centre-origin coordinates. If so, after 2.5 s it slides the view
     * 22 dp outward by translation, so part of it hangs off screen. Example at 1080 px width and
     * dp2px(22) = 66: the left limit is -540 + 66 = -474, so x = -500 counts as overLeft and
     * translationX becomes -66.
     */
    public void halfInScreen() {
        boolean overLeft = layoutParams.x <= -screenWidth / 2 + ConvertUtils.dp2px(22);
        boolean overRight = layoutParams.x > screenWidth / 2 - ConvertUtils.dp2px(52);
        boolean overTop = layoutParams.y <= -screenHeight / 2 + ConvertUtils.dp2px(22);
        boolean overBottom = layoutParams.y > screenHeight / 2 - ConvertUtils.dp2px(52);
        LogUtils.dTag("ssssss", layoutParams.x, -screenWidth / 2 + ConvertUtils.dp2px(22));
        if (overLeft || overRight) {
            int dis = overLeft ? ConvertUtils.dp2px(22) : ConvertUtils.dp2px(22);
            if (overLeft) {
                dis = -dis;
            }
            objectAnimator2 = ObjectAnimator.ofFloat(this, "translationX", dis);
            objectAnimator2.setDuration(300);
            objectAnimator2.setStartDelay(2500);
            objectAnimator2.start();
            isHalfInScreen = true;
        }
        if (overTop || overBottom) {
            int dis = ConvertUtils.dp2px(22);
            if (overTop) {
                dis = -dis;
            }
            objectAnimator2 = ObjectAnimator.ofFloat(this, "translationY", dis);
            objectAnimator2.setDuration(300);
            objectAnimator2.setStartDelay(2500);
            objectAnimator2.start();
            isHalfInScreen = true;
        }
    }


    /**
     * 处理拖动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // ACTION_MASK strips the pointer index so the action compares correctly during
        // multi-touch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                HSLog.d("mLongPressRunnable-----------------ACTION_DOWN---------------");
                // Undoes an edge tuck by animating the translation back before the drag starts.
                if (isHalfInScreen) {
                    ObjectAnimator.ofFloat(this, "translationX", layoutParams.x == -ConvertUtils.dp2px(22)
                            ? ConvertUtils.dp2px(22) : 0).start();
                    ObjectAnimator.ofFloat(this, "translationY", layoutParams.y == ConvertUtils.dp2px(22)
                            ? ConvertUtils.dp2px(22) : 0).start();
                    isHalfInScreen = false;
                }
                // Cancels delayed tuck and fade animations scheduled by an earlier release, so
                // they do not fire in the middle of this gesture.
                if (objectAnimator2 != null) objectAnimator2.cancel();
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
                // Animating from 1 to 1 jumps straight to opaque and replaces any pending
                // half-alpha fade.
                objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
                objectAnimator.start();//由半透明变为不透明
                time = System.currentTimeMillis();
                isDrag = false;
                // Stops parent views from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;//获取触摸事件触摸位置的原始X坐标
                lastY = rawY;

                if (!isHalfInScreen) {
                    HSLog.d("mLongPressRunnable-----------------！sHalfInScreen---------------");
                    mCounter++;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // Example: dx = 2, dy = 2 gives sqrt(8), truncated to 2, which is below 3, so the
                // touch is still not a drag.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance < 3) {
                    isDrag = false;
                } else {
                    // Converts the raw touch point to centre origin, less 10 px. Example at 1080
                    // px width: rawX 540 gives x = -540 + 540 - 10 = -10.
                    layoutParams.x = -screenWidth / 2 + rawX - 10;
                    layoutParams.y = -screenHeight / 2 + rawY - 10;
                    // 更新悬浮窗控件布局
                    window.setAttributes(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Schedules the fade to half alpha 2 s after release.
                alpha();
                ObjectAnimator.ofFloat(this, "translationX", layoutParams.x == -ConvertUtils.dp2px(44)
                        ? ConvertUtils.dp2px(44) : 0).start();
                ObjectAnimator.ofFloat(this, "translationY", layoutParams.y == ConvertUtils.dp2px(44)
                        ? ConvertUtils.dp2px(44) : 0).start();
                isHalfInScreen = false;


                // CommonUtils.isFastClick gates all release handling; when it returns false,
                // neither position storing nor tap actions run.
                if (CommonUtils.isFastClick()) {

                    if (isDrag) {
                        setPressed(false);//重置按钮的点击状态
                        // Type 1 stores layoutParams, which include the -10 offset. Types 2, 3 and
                        // 5 recompute from the raw touch without it, and types 3 and 5 share the
                        // TimeDialogFra fields.
                        if (type == 1) {
                            TestDialogFra.testX = layoutParams.x;
                            TestDialogFra.testY = layoutParams.y;

                        } else if (type == 2) {
                            ActivityFloat.activityX = -screenWidth / 2 + rawX;
                            ActivityFloat.activityY = -screenHeight / 2 + rawY;
                        } else if (type == 3) {
                            TimeDialogFra.timeX = -screenWidth / 2 + rawX;
                            TimeDialogFra.timeY = -screenHeight / 2 + rawY;

                        } else if (type == 5) {
                            TimeDialogFra.timeX = -screenWidth / 2 + rawX;
                            TimeDialogFra.timeY = -screenHeight / 2 + rawY;
                        }
                    }
                    // 按下时间很短时视为点击
                    if (System.currentTimeMillis() - time < 120) {
                        isDrag = false;
                    }
                    if (!isClick) {
                        isDrag = true;
                    }
                    if (!isDrag) {
                        if (type == 1) {
                            // The suspended window opens only while
                            // OtherConstants.IS_CURRENT_REAL_DIALOG is false.
                            if (!OtherConstants.IS_CURRENT_REAL_DIALOG) {
                                LogicWin.showSuspendedWin();
                            }
                        } else {
                                if (type == 2) {
                                    showActivityPicture();
                                } else if (type == 3) {
                                    // A null url makes a type-3 tap do nothing, even for activity
                                    // entries.
                                    if(url != null) {
                                        if (dialogType == 1) {//是网页
                                            HSWebActivityPay.start(getContext(), "", url, 2);


                                        } else if (dialogType == 4) {//活动
                                            Log.e("Activity_ID", activityId);

                                            // Each branch looks the entry up in HSSDK.dialogMap by
                                            // activityId. Activity type 2 shows a full-screen
                                            // picture built from the entry's url and retract
                                            // switch.
                                            if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {///全屏弹窗
                                                setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                                setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                                showActivityPicture();
                                            } else if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {//其他弹窗

                                                Log.e("ssssss-1111", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                                Log.e("ScreenUtils1:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());

                                                // The button position is written into the entry
                                                // before the web page opens.
                                                HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                                HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));
                                                HSWebActivityPay.start(getContext(), "", url, 2);
                                            } else {//提示
                                                // Otherwise the entry is shown as a dialog, and its
                                                // position, open count and open time are stored.
                                                // Keys are built from the current real uid and the
                                                // activity id. Example: uid 7 and activity "a1" give
                                                // "7_a1_openTypeNumMore", which goes from 0 to 1 on
                                                // the first open.
                                                HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                                // Stores the activity's "_openTypeMore" preference as
                                                // false once the dialog has been shown.
                                                SPUtils.getInstance().put(activityId + "_openTypeMore", false);//活动关闭

                                                //打开活动位置参数
                                                Log.e("ssssss-22", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                                Log.e("ScreenUtils2:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
                                                HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                                HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));


                                                //打开活动次数加1
                                                openNum = SPUtils.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", 0);
                                                openNum = openNum + 1;
                                                SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", openNum);
                                                //打开活动时间记录
                                                long currentTime = System.currentTimeMillis();
                                                Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + currentTime);
                                                Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openNum);
                                                SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTimeMore", currentTime);
                                            }
                                        }
                                    }

                                } else if (type == 5) {
                                    HSSDK.getCustomerFloat();
                                }
                        }
                    }
                }
                break;
        }
        // Consumes every event so this view keeps receiving the move and up events of the gesture.
        return true;
    }

    /**
     * Holds the open count computed on the latest activity-dialog tap.
     */
    int openNum;

    /**
     * Within 120 px of the top or bottom, measured from the centre, y snaps to that edge and the
     * method returns. Otherwise a 600 ms timer moves x toward the side its sign points to every 20
     * ms, then snaps to the edge. Either path stores the position in TestDialogFra and schedules
     * the fade.
     */
    private void aoutoBian() {//自动贴边
        boolean isLeft = layoutParams.y < 0;
        int wid = screenHeight / 2 - 120;
        if (isLeft) {
            if (layoutParams.y < -wid) {
                if (isLeft) {
                    layoutParams.y = -screenHeight / 2 + ConvertUtils.dp2px(22);
                } else {
                    layoutParams.y = screenHeight / 2 + ConvertUtils.dp2px(22);
                }
                window.setAttributes(layoutParams);
                TestDialogFra.testX = layoutParams.x;
                TestDialogFra.testY = layoutParams.y;
                alpha();
                return;
            }
        } else {
            if (layoutParams.y > wid) {
                if (isLeft) {
                    layoutParams.y = -screenHeight / 2 + ConvertUtils.dp2px(22);
                } else {
                    layoutParams.y = screenHeight / 2 + ConvertUtils.dp2px(22);
                }
                window.setAttributes(layoutParams);
                TestDialogFra.testX = layoutParams.x;
                TestDialogFra.testY = layoutParams.y;
                alpha();
                return;
            }
        }

        // x = 0 counts as the right side.
        boolean left = layoutParams.x < 0;
        new CountDownTimer(600, 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Step of screenWidth / 30 per tick, e.g. 36 px at 1080 px width, for about 30
                // ticks.
                layoutParams.x = left ? layoutParams.x - screenWidth / 30 : layoutParams.x + screenWidth / 30;
                window.setAttributes(layoutParams);
            }

            @Override
            public void onFinish() {
                // The final snap sets the exact edge position regardless of how far the ticks
                // moved.
                layoutParams.x = left ? -screenWidth / 2 + ConvertUtils.dp2px(22) : screenWidth / 2 + ConvertUtils.dp2px(22);
                window.setAttributes(layoutParams);
                TestDialogFra.testX = layoutParams.x;
                TestDialogFra.testY = layoutParams.y;
                alpha();
            }
        }.start();
    }

    public void setActivityID(String id) {
        this.activityId = id;
    }

    public void setUrl(String url, int dialogType) {
        this.url = url;
        this.dialogType = dialogType;
    }

    /**
     * The value is the same at start and end, so alpha switches to 0.5 when the 2 s delay ends.
     * The next press cancels it through objectAnimator.
     */
    private void alpha() {//半透明
        objectAnimator = ObjectAnimator.ofFloat(this, "alpha", .5f, .5f);//从不透明为半透明
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(2000);
        objectAnimator.start();
    }

    /**
     * Without a login it starts the login flow, shows a toast and stops. The server list is
     * fetched only while HSSDK.servers is null and is cached there before the dialog shows. Only
     * the success callback is handled here.
     */
    private void showGameDialog() {
        if (!HSUserInfo.isLogin()) {
            HSSDK.login(HSSDK.getActivity(), HSSDK.getHsLoginCallBack());
            CommonUtils.showToast("请先登录");
            return;
        }
        if (HSSDK.servers == null) {
            HttpUtil.url("https://www.sdk-service.example/?ct=azgame&ac=getCustomerService")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            HSSDK.servers = new Gson().fromJson(data, new TypeToken<List<Server>>() {
                            }.getType());
                            HSSDK.showGameDialog();
                        }
                    });
        } else {
            HSSDK.showGameDialog();
        }
    }

    private void showActivityPicture() {
        // Uses img and isAnim as last set, either through the setters or by the type-3 activity
        // branch.
        PictureDiaFra.log(HSSDK.getActivity().getFragmentManager(), img, isAnim);
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to 1, the suspended-window action.
     */
    private int type = 1;

    public void setIsAnim(int isAnim) {
        this.isAnim = isAnim;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
