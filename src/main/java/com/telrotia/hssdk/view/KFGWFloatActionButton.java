/*
 * A draggable floating ImageView that moves the window it lives in, so setL() and setWindow() must
 * be called before any touch, because onTouchEvent writes to both. Window coordinates are kept
 * relative to the screen centre. A press restores a half-hidden button and makes it opaque. A move
 * repositions the window. A release either finishes a drag, by snapping to an edge or storing the
 * position in a static field chosen by type, or is handled as a click that opens the game dialog,
 * a picture dialog, or a web page or activity dialog. alpha() dims the button after a delay and,
 * when shouldInHalf is set, tucks it halfway off the edge.
 */
package com.telrotia.hssdk.view;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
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
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class KFGWFloatActionButton extends ImageView {
    /**
     * Web address and its open mode (dialogType), both set through setUrl; clicks for type 3 use
     * them only when url is not null.
     */
    private String url;
    private int dialogType;
    private String activityId;
    /**
     * Passed to PictureDiaFra together with img when the picture dialog opens.
     */
    private int isAnim;
    private String img;

    public KFGWFloatActionButton(Context context) {
        super(context);
        init();
    }

    public KFGWFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KFGWFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private WindowManager.LayoutParams layoutParams;
    private int lastX;
    private int lastY;
    private int screenWidth;
    private int screenHeight;
    private boolean isDrag;
    /**
     * Press timestamp from ACTION_DOWN, used on ACTION_UP to tell a quick tap from a drag.
     */
    private long time = 0;
    private Window window;
    private ObjectAnimator objectAnimator;
    private ObjectAnimator objectAnimator2;
    /**
     * True while the button is shifted sideways by a translationX animation; the next press
     * animates it back and clears the flag.
     */
    private boolean isHalfInScreen = false;
    private boolean shouldInHalf = false;
    private int upLoad = 0;

    private void init() {
        setImageResource(ResourceUtil.getDrawableId(getContext(), "arrow"));
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        alpha();
    }

    public void setL(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setWindow(Window window) {
        this.window = window;

    }

    /**
     * Passing true tucks the button 22dp to the right after 2.5 s whatever its position, and makes
     * later alpha() calls run halfInScreen(). Passing false only clears the flag and does not undo
     * a tuck already started.
     */
    public void setShouldInHalf(boolean shouldInHalf) {
        this.shouldInHalf = shouldInHalf;
        if (shouldInHalf) {
            ObjectAnimator translationXObjectAnimator = ObjectAnimator.ofFloat(KFGWFloatActionButton.this, "translationX", ConvertUtils.dp2px(22));
            translationXObjectAnimator.setDuration(300);
            translationXObjectAnimator.setStartDelay(2500);
            translationXObjectAnimator.start();
            isHalfInScreen = true;
        }
    }

    public void halfInScreen() {
        // On a 1080 px wide screen where 22dp is 66 px and 52dp is 156 px, leftHalf holds for x up
        // to -474 and rightHalf for x above 384. Only then is the button slid 66 px outward after
        // 2.5 s.
        boolean leftHalf = layoutParams.x <= -(screenWidth / 2) + ConvertUtils.dp2px(22);
        boolean rightHalf = layoutParams.x > screenWidth / 2 - ConvertUtils.dp2px(52);
        LogUtils.dTag("ssssss", layoutParams.x, -(screenWidth / 2) + ConvertUtils.dp2px(22));
        if (leftHalf || rightHalf) {
            float toX = leftHalf ? -ConvertUtils.dp2px(22) : ConvertUtils.dp2px(22);
            objectAnimator2 = ObjectAnimator.ofFloat(KFGWFloatActionButton.this, "translationX", toX);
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

        // Returning true for every action keeps this view receiving the whole gesture, and
        // requestDisallowInterceptTouchEvent stops the parent from taking it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isHalfInScreen) {
                    // Slides back to 22dp when the window x equals -22dp and to 0 otherwise,
                    // undoing the edge tuck.
                    ObjectAnimator.ofFloat(KFGWFloatActionButton.this, "translationX", layoutParams.x == -ConvertUtils.dp2px(22) ? ConvertUtils.dp2px(22) : 0f).start();
                    isHalfInScreen = false;
                }
                if (objectAnimator2 != null) {
                    objectAnimator2.cancel();
                }
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
                // An alpha animation from 1 to 1 shows the button fully opaque immediately,
                // replacing the delayed dim started by alpha().
                objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
                objectAnimator.start();
                time = System.currentTimeMillis();
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // A move under 3 px marks the gesture as not a drag, so small jitter on the last
                // move still counts as a click.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance < 3) {
                    isDrag = false;
                } else {
                    // Puts the window roughly under the finger in centre-based coordinates; for
                    // example, on a 1080 px screen rawX 1000 gives x = -540 + 1000 - 10 = 450.
                    layoutParams.x = -screenWidth / 2 + rawX - 10;
                    layoutParams.y = -screenHeight / 2 + rawY - 10;
                    window.setAttributes(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // When CommonUtils.isFastClick() returns false, the release is swallowed and
                // neither drag handling nor the click action runs.
                if (!CommonUtils.isFastClick()) {
                    return true;
                }
                if (isDrag) {
                    setPressed(false);

                    if (type == 1) {
                        boolean isLeft = layoutParams.x < 0;
                        // Over 600 ms with 20 ms ticks, each tick moves about 1/30 of the screen
                        // width toward the nearer side. onFinish then sets x to half the width
                        // plus 22dp; at 1080 px and 66 px this gives -474 on the left or 606 on
                        // the right, which falls inside the halfInScreen thresholds.
                        CountDownTimer countDownTimer = new CountDownTimer(600, 20) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                layoutParams.x = isLeft ? layoutParams.x - screenWidth / 30 : layoutParams.x + screenWidth / 30;
                                window.setAttributes(layoutParams);
                            }

                            @Override
                            public void onFinish() {
                                layoutParams.x = (isLeft ? -screenWidth : screenWidth) / 2 + ConvertUtils.dp2px(22);
                                window.setAttributes(layoutParams);
                                TestDialogFra.testX = layoutParams.x;
                                TestDialogFra.testY = layoutParams.y;
                                alpha();
                            }
                        };
                        countDownTimer.start();
                    } else if (type == 2) {
                        // For types 2 and 3 the drop point, without the -10 offset, is stored in
                        // static fields of the related dialog class instead of snapping to an
                        // edge.
                        ActivityFloat.activityX = -screenWidth / 2 + rawX;
                        ActivityFloat.activityY = -screenHeight / 2 + rawY;
                    } else if (type == 3) {
                        TimeDialogFra.timeX = -screenWidth / 2 + rawX;
                        TimeDialogFra.timeY = -screenHeight / 2 + rawY;
                    }

                    if (type != 1) {
                        alpha();
                    }

                }
                // 当按下和抬起的事件相差在120ms内，我们就认为是一次点击
                if (System.currentTimeMillis() - time < 120) {
                    // A release within 120 ms of the press counts as a click even if a drag was
                    // registered.
                    isDrag = false;
                }
                if (!isDrag) {
                    if (type == 1) {
                        showGameDialog();
                    } else if (type == 2) {
                        showActivityPicture();
                    } else if (type == 3 && url != null) {
                        if (dialogType == 1) {
                            HSWebActivityPay.start(getContext(), "", url, 2);
                        } else if (dialogType == 4) {
                            Log.e("Activity_ID", activityId);
                            // For dialogType 4 the activity entry comes from HSSDK.dialogMap by
                            // activityId. Activity type 2 opens the picture dialog, open type 2
                            // stores the position and opens the web page, and any other entry
                            // opens the more-dialog and records usage.
                            if (HSSDK.dialogMap.get(activityId).getActivity_type() == 2) {
                                //图片推广
                                setImg(HSSDK.dialogMap.get(activityId).getUrl());
                                setIsAnim(HSSDK.dialogMap.get(activityId).getRetract_switch());
                                showActivityPicture();
                            } else if (HSSDK.dialogMap.get(activityId).getOpen_type() == 2) {
                                Log.e("ssssss-1111", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                Log.e("ScreenUtils1:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
                                HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));
                                HSWebActivityPay.start(getContext(), "", url, 2);
                            } else {
                                HSSDK.showActDialogMore(HSSDK.dialogMap.get(activityId));
                                // The flag key uses only the activity ID, while the count and time
                                // keys below also include the current user's UID.
                                SPUtils.getInstance().put(activityId + "_openTypeMore", false);
                                Log.e("ssssss-22", "x:" + layoutParams.x + "y:" + layoutParams.y);
                                Log.e("ScreenUtils2:", ScreenUtils.getScreenWidth() + "===" + ScreenUtils.getScreenHeight());
                                HSSDK.dialogMap.get(activityId).setPosition_left(String.valueOf(layoutParams.x));
                                HSSDK.dialogMap.get(activityId).setPosition_top(String.valueOf(layoutParams.y));
                                openNum = SPUtils.getInstance().getInt(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", 0);
                                // The per-user open count is read, incremented and written back; a
                                // stored value of 2 becomes 3.
                                openNum = openNum + 1;
                                SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "_openTypeNumMore", openNum);
                                //记录打开时间
                                long startTime = System.currentTimeMillis();
                                Log.e("open_startTime", "活动:" + activityId + "--打开时间：" + startTime);
                                Log.e("open_startTime", "活动:" + activityId + "--打开次数：" + openNum);
                                SPUtils.getInstance().put(HSLoginInfo.getCurrentLoginInfo().getRealUid() + "_" + activityId + "" + "_openTimeMore", startTime);
                            }
                        }

                    }
                    alpha();

                }
                break;
        }
        return true;
    }

    /**
     * Holds the latest open count computed for the more-dialog branch of a click.
     */
    int openNum = 0;
    /**
     * Chooses the click and drag behaviour: 1 is the game button with edge snapping, 2 is the
     * picture activity and 3 is the URL or activity button; it defaults to 1.
     */
    private int type = 1;

    public void setActivityID(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The int given here sets dialogType, not the button type changed by setType().
     */
    public void setUrl(String url, int type) {
        this.url = url;
        this.dialogType = type;
    }

    /**
     * The animation holds alpha at 0.5 and takes effect when it starts after 2 s; a press within
     * that delay cancels it.
     */
    private void alpha() {

        objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.5f);
        objectAnimator.setDuration(300);
        objectAnimator.setStartDelay(2000);
        objectAnimator.start();
        if (shouldInHalf) {
            halfInScreen();
        }

    }

    /**
     * Without a login it starts the login flow and returns. Otherwise it fetches the
     * customer-service server list only while HSSDK.servers is null, caches it, and then shows the
     * game dialog.
     */
    private void showGameDialog() {
        if (!HSUserInfo.isLogin()) {
            HSSDK.login(HSSDK.getActivity(), HSSDK.getHsLoginCallBack());
            CommonUtils.showToast("请先登录");
            return;
        }
        if (HSSDK.servers == null) {
            HttpUtil.url("https://www.sdk-vendor.example/?ct=azgame&ac=getCustomerService")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String info) {
                            List<Server> serverList = new Gson().fromJson(data, new TypeToken<List<Server>>() {
                            }.getType());
                            HSSDK.servers = serverList;
                            HSSDK.showGameDialog();
                        }
                    });
        } else {
            HSSDK.showGameDialog();
        }
    }

    /**
     * Uses whatever img and isAnim were last set through setImg and setIsAnim.
     */
    private void showActivityPicture() {
        FragmentManager fragmentManager = HSSDK.getActivity().getFragmentManager();
        PictureDiaFra.log(fragmentManager, img, isAnim);
    }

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
