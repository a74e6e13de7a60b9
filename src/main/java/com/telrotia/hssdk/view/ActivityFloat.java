/*
 * Shows an image in a small draggable button that floats over the app inside a borderless,
 * non-modal dialog window. Only one instance is kept in a static field: log() dismisses any
 * existing one before showing a new one, and dismiss() clears the field. The dialog window is
 * captured in onActivityCreated and configured in onStart. There its layout params are handed to
 * DragFloatActionButton so that dragging can move the window.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.ScreenUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class ActivityFloat extends MyDiagFragment {

  /**
   * Starting window position in pixels; 0 means unset and makes onStart use the defaults, so a
   * position of exactly 0 falls back to them.
   */
  public static int activityX = 0;
  public static int activityY = 0;


  private static ActivityFloat activityFloat;
  private Window window;
  private DragFloatActionButton dragFloatActionButton;
  private WindowManager.LayoutParams windowParams;

  public static ActivityFloat getInstance() {
    return activityFloat;
  }

  /**
   * img is loaded into the button through Glide, and showImg is passed to the button's setImg.
   */
  public static void log(FragmentManager fragmentManager, String img, String showImg) {
    if (null != activityFloat) {
      activityFloat.dismiss();
      activityFloat = null;
    }
    activityFloat = new ActivityFloat();
    Bundle bundle = new Bundle();
    bundle.putString("img", img);
    bundle.putString("showImg", showImg);
    activityFloat.setArguments(bundle);
    activityFloat.show(fragmentManager, "");
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getDialog() != null && getDialog().getWindow() != null) {
      Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
    }
    View v =
        inflater.inflate(
            ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "dialog_test"),
            container,
            false);
     dragFloatActionButton =
        v.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "drag"));

    // onCreateView runs before onActivityCreated, so on first creation window and windowParams are
    // still null here; onStart hands the button the real values.
    dragFloatActionButton.setWindow(window);
    dragFloatActionButton.setL(windowParams);
    dragFloatActionButton.setType(2);
    dragFloatActionButton.setImg(getArguments().getString("showImg"));
    Glide.with(this).load(getArguments().getString("img")).into(dragFloatActionButton);
    return v;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Not cancelable, so the back key or an outside touch leaves the button in place.
    setCancelable(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    windowParams = window.getAttributes();
    windowParams.dimAmount = 0f;
    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    // Default x is the screen width minus 100 dp; on a 1080 px wide screen at density 3 that is
    // 1080 - 300 = 780 px. Default y is 60 dp, or 180 px at that density.
    windowParams.x =
        activityX == 0 ? ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100) : activityX;

    windowParams.y = activityY == 0 ? ConvertUtils.dp2px(60) : activityY;

    windowParams.format = PixelFormat.RGBA_8888;
    // NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the button and key input reach the
    // activity underneath, and dimAmount 0 leaves that activity undimmed.
    windowParams.flags =
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    window.setAttributes(windowParams);
    if (dragFloatActionButton != null) {
      dragFloatActionButton.setL(windowParams);
      dragFloatActionButton.setWindow(window);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The window is read and the no-title feature requested before super, because DialogFragment
    // sets the dialog's content in super.onActivityCreated and requestFeature must precede
    // content.
    window = getDialog().getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // The commit allows state loss, so showing after the host's state has been saved does not
    // throw.
    FragmentTransaction fragmentTransaction = manager.beginTransaction();
    fragmentTransaction.add(this, tag);
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public void dismiss() {
    // Also clears the static instance, so getInstance() returns null after any dismiss.
    this.dismissAllowingStateLoss();
    if (activityFloat != null) {
      activityFloat = null;
    }
  }

  /**
   * Does nothing when no floating button is showing.
   */
  public static void noShow() {
    if (activityFloat != null) {
      activityFloat.dismiss();
    }
  }
}
