/*
 * Shows a small dialog window holding an activity icon, an optional close button and a countdown,
 * placed by window offsets without dimming or blocking the game. A static list SHOWING records
 * each instance from onCreate until onDismiss, so noShow and dismissAll can close open icons by
 * class. onCreateView builds the views and starts a CountDownTimer from the "time" argument;
 * onStart then sizes the window and places it through place, which subclasses override, and
 * onDismiss stops the timer.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A floating activity icon over the game, counting down the seconds the activity has left and
 * closing when they run out. Tapping it opens the activity page. It sits at timeX/timeY, which the
 * float buttons move along with themselves.
 */
public class TimeDialogFra extends MyDiagFragment {

    /**
     * Offsets from the screen centre, because onStart sets CENTER gravity before place copies them
     * in.
     */
    public static int timeX, timeY;

    private static final List<TimeDialogFra> SHOWING = new ArrayList<>();

    private CountDownTimer timer;
    protected ImageView red;

    /**
     * Shows the countdown form; no close_float_window argument is set, so the close button stays
     * hidden. The url doubles as the fragment tag.
     */
    public static void log(FragmentManager manager, String iconImg, String url, String shutDownTime) {
        TimeDialogFra fra = new TimeDialogFra();
        Bundle bundle = new Bundle();
        bundle.putString("img", iconImg);
        bundle.putString("url", url);
        bundle.putInt("time", parseSeconds(shutDownTime));
        bundle.putInt("is_show_countdown", 1);
        fra.setArguments(bundle);
        fra.show(manager, url);
    }

    /**
     * A null, blank or non-numeric value gives 0, and with 0 no timer starts, so the icon stays
     * until it is dismissed some other way.
     */
    private static int parseSeconds(String seconds) {
        try {
            return Integer.parseInt(seconds.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void noShow() {
        // Loops over a copy so SHOWING may change while icons are dismissed; the exact class test
        // leaves subclass icons open.
        for (TimeDialogFra fra : new ArrayList<>(SHOWING)) {
            if (fra.getClass() == TimeDialogFra.class) {
                fra.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Unlike noShow, isInstance also matches subclasses of the given type.
     */
    static void dismissAll(Class<? extends TimeDialogFra> type) {
        for (TimeDialogFra fra : new ArrayList<>(SHOWING)) {
            if (type.isInstance(fra)) {
                fra.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDismiss, so SHOWING holds icons that are created and not yet
        // dismissed.
        SHOWING.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        final Bundle args = getArguments();
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "time_dialog_fra"), container, false);
        ImageView icon = view.findViewById(ResourceUtil.getId(getActivity(), "iv_icon"));
        Glide.with(getActivity()).load(args.getString("img")).into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(args);
            }
        });
        red = view.findViewById(ResourceUtil.getId(getActivity(), "iv_red"));
        View close = view.findViewById(ResourceUtil.getId(getActivity(), "iv_close"));
        close.setVisibility(args.getInt("close_float_window") == 1 ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        final TextView time = view.findViewById(ResourceUtil.getId(getActivity(), "tv_time"));
        time.setVisibility(args.getInt("is_show_countdown") == 1 ? View.VISIBLE : View.GONE);
        int seconds = args.getInt("time");
        if (seconds > 0) {
            // Ticks each second with the time left as hh:mm:ss: 3725 s left shows 01:02:05. At the
            // end the icon closes itself.
            timer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long left = millisUntilFinished / 1000;
                    time.setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
                }

                @Override
                public void onFinish() {
                    dismissAllowingStateLoss();
                }
            }.start();
        }
        return view;
    }

    /** Opens the activity page behind the icon. */
    protected void openActivity(Bundle args) {
        HSSDK.showActDialog(args.getString("url"));
    }

    /** Where the icon sits, as window offsets from the screen's centre. */
    protected void place(WindowManager.LayoutParams params) {
        params.x = timeX;
        params.y = timeY;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dim, not touch-modal and not focusable, so touches outside the icon and key input
        // still reach the game.
        params.dimAmount = 0f;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        place(params);
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SHOWING.remove(this);
        // Stops the timer so it neither updates nor dismisses a closed dialog.
        if (timer != null) {
            timer.cancel();
        }
    }
}
