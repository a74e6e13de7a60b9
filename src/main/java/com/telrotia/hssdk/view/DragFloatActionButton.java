/*
 * A draggable floating image that moves its host Window by rewriting the shared
 * WindowManager.LayoutParams, whose x and y the code computes as offsets from the screen centre.
 * Touches that barely move or end within 120 ms count as taps and are dispatched on the type
 * field: the customer service window, a picture dialog, an activity web page or dialog, or the
 * customer float. After a drag or tap, alpha() schedules a fade to half opacity and reports the
 * left or right edge to the HalfListener. When shouldInHalf is set, it also slides the view partly
 * off screen. setL and setWindow must be called before the first touch, because every move handler
 * reads l and writes through window.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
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
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class DragFloatActionButton extends ImageView {
    /**
     * Captured once in init() and used for all centre-offset arithmetic on l.x and l.y.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw screen coordinates from ACTION_DOWN; they are not updated on ACTION_MOVE, so the move
     * distance is always measured from the press point.
     */
    private int lastX, lastY;
    /**
     * Layout params of the host window; each move and snap step writes l.x or l.y and pushes them
     * with window.setAttributes.
     */
    private WindowManager.LayoutParams l;
    private Window window;
    private boolean isDrag;
    /**
     * When true, onDraw paints a red dot in the top-right corner.
     */
    private Boolean isShow = false;
    /**
     * Timestamp of the last ACTION_DOWN; an ACTION_UP less than 120 ms later is treated as a tap
     * even if the view moved.
     */
    private long time = 0;
    /**
     * Pending alpha animation; it is cancelled on every ACTION_DOWN so a scheduled fade cannot
     * fire mid-touch.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Delayed slide that half-hides the view; it is also cancelled on ACTION_DOWN.
     */
    private ObjectAnimator objectAnimator2;
    private Paint redPaint;
    /**
     * Set once a half-hide slide has been started; the next ACTION_DOWN slides the view back and
     * clears it.
     */
    private boolean isHalfInScreen = false;
    private boolean shouldInHalf = false;
    private int upLoad = 0;
    private HalfListener listener;
    /**
     * Selects the up-handling: 1 snaps to an edge after a drag and opens the customer service
     * window on tap, 2 shows a picture, 3 runs the activity flow, and 5 opens the customer float.
     * Any other value does nothing on tap.
     */
    private int type = 1;
    private String img;
    /**
     * Passed unchanged to PictureDiaFra together with img.
     */
    private int isAnim;

    public DragFloatActionButton(Context context) {
        super(context);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setL(WindowManager.LayoutParams l) {
        this.l = l;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setShouldInHalf(boolean shouldInHalf) {
        this.shouldInHalf = shouldInHalf;
    }

    public void setHalfListener(HalfListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles the shown flag of the passed object, not of this view.
     */
    public void changeRed(FloatButton data) {
        if (data.getIsShow()) data.setIsShow(false);
        else data.setIsShow(true);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paint for the red dot, built only in this callback after inflation.
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setAntiAlias(true); //抗锯齿
        redPaint.setDither(true); //防抖动
        redPaint.setStyle(Paint.Style.FILL_AND_STROKE); //填充样式  描边填充
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a circle of radius 10 px centred 10 px from the top and right edges, so it touches
        // both edges.
        if (isShow)
            canvas.drawCircle(getWidth() - 10, 10, 10, redPaint);
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        // Forces onDraw to run so the dot appears or disappears at once.
        invalidate();
    }

    public Boolean getIsShow() {
        return isShow;
    }

    private void init() {
        // The drawable is looked up by resource name at runtime.
        int drawableId = ResourceUtil.getDrawableId(getContext(), "xfcs");
        setImageResource(drawableId);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // At construction listener is null and shouldInHalf is false, so alpha() only schedules
        // the fade and does not read l here.
        alpha();
    }

    public void halfInScreen() {
        // Example with screenWidth 1080 and dp2px(22) = 66: half1 holds when l.x <= -474, which is
        // exactly where a left snap ends. A right snap ends at 606, which is above the right
        // threshold of 540 - dp2px(52).
        boolean half1 = l.x <= -screenWidth / 2 + ConvertUtils.dp2px(22);//移动到左边屏幕外超过一半，就要半隐藏了
        boolean half2 = l.x > screenWidth / 2 - ConvertUtils.dp2px(52);//移动到右边屏幕外超过一半，就要半隐藏了
        LogUtils.dTag("ssssss", l.x, -screenWidth / 2 + ConvertUtils.dp2px(22));
        if (half1 || half2) {//一半都不到就不隐藏
            float px = ConvertUtils.dp2px(22);
            // After a 2.5 s delay, slides 22 dp further toward the edge it is nearest to, over 300
            // ms.
            objectAnimator2 = ObjectAnimator.ofFloat(this, "translationX", half1 ? -px : px);
            objectAnimator2.setDuration(300);
            objectAnimator2.setStartDelay(2500);
            objectAnimator2.start();
            isHalfInScreen = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) { //获得类型 ，掩码是255 ，这里相当于action获得最后一个字节，因为这就是最后一个字节
            case MotionEvent.ACTION_DOWN:
                if (isHalfInScreen) {//半隐藏起来的悬浮球，点一下就要出来
                    // Slides back to dp2px(22) when l.x equals -dp2px(22), otherwise to 0.
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this, "translationX", l.x == -ConvertUtils.dp2px(22) ? ConvertUtils.dp2px(22) : 0f);
                    objectAnimator3.start();
                    isHalfInScreen = false;
                }
                if (listener != null)
                    listener.recover();
                if (objectAnimator2 != null)
                    objectAnimator2.cancel();
                if (objectAnimator != null)
                    objectAnimator.cancel();
                // An alpha animation from 1 to 1 makes the view fully opaque immediately.
                objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);//恢复不透明
                objectAnimator.start();
                time = System.currentTimeMillis();
                isDrag = false;//是否移动了
                // Keeps ancestors from taking over the gesture while dragging.
                getParent().requestDisallowInterceptTouchEvent(true);//不让父view拦截触摸事件
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // When CommonUtils.isFastClick() returns false, the whole up handling is skipped,
                // including snapping and tap dispatch.
                if (!CommonUtils.isFastClick()) break;
                if (isDrag) {//移动了
                    setPressed(false);
                    if (type == 1) {//客服
                        //自动靠边
                        boolean left = l.x < 0;//在左侧还是在右侧
                        // About 30 ticks, one every 20 ms over 600 ms, each moving screenWidth/30
                        // toward the nearer edge. With a width of 1080 that is 36 px per tick.
                        // onFinish then pins the final position exactly.
                        CountDownTimer countDownTimer = new CountDownTimer(600, 20) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                l.x = left ? l.x - screenWidth / 30 : l.x + screenWidth / 30;
                                window.setAttributes(l);
                            }

                            @Override
                            public void onFinish() {
                                // Both sides add dp2px(22). With a width of 1080 and 66 px, left
                                // ends at -540 + 66 = -474 and right at 540 + 66 = 606.
                                l.x = (left ? -screenWidth : screenWidth) / 2 + ConvertUtils.dp2px(22);
                                window.setAttributes(l);
                                // Saves the snapped position in static fields so it can be reused
                                // later.
                                TestDialogFra.testX = l.x;
                                TestDialogFra.testY = l.y;
                                alpha();
                            }
                        };
                        countDownTimer.start();
                    } else {
                        if (type == 2) {//活动浮标
                            // Types 2, 3 and 5 keep the dropped position as a centre offset of the
                            // raw touch point without the -10 nudge used while moving. Types 3 and
                            // 5 share the TimeDialogFra fields.
                            ActivityFloat.activityX = -screenWidth / 2 + rawX;
                            ActivityFloat.activityY = -screenHeight / 2 + rawY;
                        } else if (type == 3) {//倒计时活动弹出框
                            TimeDialogFra.timeX = -screenWidth / 2 + rawX;
                            TimeDialogFra.timeY = -screenHeight / 2 + rawY;
                        } else if (type == 5) {//浮窗跑马灯
                            TimeDialogFra.timeX = -screenWidth / 2 + rawX;
                            TimeDialogFra.timeY = -screenHeight / 2 + rawY;
                        }
                        alpha();
                    }
                }
                // A press shorter than 120 ms is forced to count as a tap, even if the view moved.
                if (System.currentTimeMillis() - time < 120) {
                    isDrag = false;//认为无移动
                }
                if (!isDrag) {//未移动则打开弹窗
                    if (type == 1) {
                        //客服
                        LogicWin.showSuspendedWin();
                    } else if (type == 2) {
                        //活动图片
                        showActivityPicture();
                    } else if (type == 3) {
                        //倒计时活动
                        if (null != url) {
                            // dialogType 1 opens the url directly; dialogType 4 drives the rest of
                            // the flow from the HSSDK.dialogMap entry for activityId.
                            if (dialogType == 1) {
                                HSWebActivityPay.start(getContext(), "", url, 2);
                            } else if (dialogType == 4) {
                                Log.e("Activity_ID", activityId);
                                // activity_type 2 means a picture: its url and retract switch
                                // become img and isAnim before the picture is shown.
                                if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {
                                    setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                    setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                    showActivityPicture();
                                } else {//webview
                                    // For open_type 2, the current window position is written into
                                    // the map entry and the activity_click flag is set before the
                                    // web page opens.
                                    if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {
                                        Log.e("ssssss-1111", "x:" + l.x + "y:" + l.y);
                                        Log.e("ScreenUtils1:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
                                        HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(l.x));
                                        HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(l.y));
                                        SPUtils.getInstance().put("activity_click", true);
                                        HSWebActivityPay.start(getContext(), "", url, 2);
                                    } else {
                                        // Otherwise it shows the dialog, clears the per-activity
                                        // openTypeMore flag, and records the position. It then
                                        // raises a per-user, per-activity open counter and stores
                                        // the open time.
                                        HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                        SPUtils.getInstance().put(activityId + "_openTypeMore", false);
                                        Log.e("ssssss-22", "x:" + l.x + "y:" + l.y);
                                        Log.e("ScreenUtils2:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());

                                        HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(l.x));
                                        HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(l.y));

                                        // Keys have the form realUid_activityId_openTypeNumMore; a
                                        // missing count reads as 0, so the first open stores 1.
                                        openNum = SPUtils.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", 0);
                                        openNum++;
                                        SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", openNum);
                                        long currentTimeMillis = System.currentTimeMillis();
                                        Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + currentTimeMillis);
                                        Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openNum);
                                        SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTimeMore", currentTimeMillis);

                                    }

                                }
                            }

                        }
                    } else if (type == 5) {
                        HSSDK.getCustomerFloat();
                    }
                    // Tapping also restarts the fade and edge handling.
                    alpha();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;//移动了
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // Integer distance from the press point, truncated. For dx = 2 and dy = 2, sqrt(8)
                // ≈ 2.83 becomes 2, below 3, so it is not a drag.
                int distance = (((int) Math.sqrt(dx * dx + dy * dy))) ;//两点之间距离计算

                if (distance < 3) {
                    isDrag = false;//表示未移动
                } else {
                    // Places the window so the touch point, nudged by 10 px, is measured from the
                    // screen centre.
                    l.x = -screenWidth / 2  + rawX - 10;
                    l.y = -screenHeight / 2  + rawY - 10;
                    window.setAttributes(l);//更新位置
                }
                break;
        }
        // Every event is consumed, so no click listener on this view receives touches.
        return true;
    }


    /**
     * Set through setUrl and setActivityID; read only in the type 3 tap path.
     */
    private int dialogType;
    private String url;
    private String activityId;

    public void setActivityID(String activityId) {
        this.activityId = activityId;
    }

    public void setUrl(String url, int dialogType) {
        this.url = url;
        this.dialogType = dialogType;
    }

    /**
     * Holds the open count read from SPUtils before it is incremented and written back.
     */
    int openNum =  0;

    private void alpha() {
        // An alpha animation from 0.5 to 0.5, starting after 2 s, makes the view half transparent
        // unless a later ACTION_DOWN cancels it.
        objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.5f);//透明度
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(2000);
        objectAnimator.start();
        if (listener != null) {
            boolean half1 = l.x <= -screenWidth / 2 + ConvertUtils.dp2px(22);//移动到左边屏幕外超过一半，就要半隐藏了
            // Unlike halfInScreen, both sides here use dp2px(22); with a width of 1080 and 66 px,
            // the right side fires above 474.
            boolean half2 = l.x > screenWidth / 2 - ConvertUtils.dp2px(22);//移动到右边屏幕外超过一半，就要半隐藏了
            if (half1 || half2) {//一半都不到就不隐藏
                if (half1)
                    listener.left();
                else listener.right();
            }
        }
        // The half-hide runs after the listener has been told the side.
        if (shouldInHalf) {//半隐藏
            halfInScreen();
        }
    }


    private void showGameDialog() {
        // Without a login it starts the login flow and shows a toast. Otherwise it fetches the
        // server list only while HSSDK.servers is null, caches it there, then shows the dialog.
        if (!HSUserInfo.isLogin()) {
            HSSDK.login(HSSDK.getActivity(), HSSDK.getHsLoginCallBack());
            CommonUtils.showToast("请先登录");
        } else {
            if (HSSDK.servers == null) {
                HttpUtil.url("https://api.example/?ct=azgame&ac=getCustomerService").post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result, String message) {
                        HSSDK.servers = new Gson().fromJson(result, new TypeToken<List<Server>>() {
                        }.getType());
                        HSSDK.showGameDialog();
                    }
                });
            } else {
                HSSDK.showGameDialog();
            }
        }
    }

    private void showActivityPicture(){
        // Uses the activity returned by HSSDK.getActivity(), with the current img and isAnim.
        PictureDiaFra.log(HSSDK.getActivity().getFragmentManager(),img,isAnim);
    }


    /**
     * @param type 1,客服2活动
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setIsAnim(int isAnim) {
        this.isAnim = isAnim;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
