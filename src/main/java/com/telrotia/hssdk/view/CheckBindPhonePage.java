/*
 * Verification-code dialog for binding a phone number: it shows the number partly masked, lets the
 * user ask LogicWin to send a code, and submits the number with the typed code. Each successful
 * send starts a 60-second countdown that disables the send button until it ends, and one countdown
 * starts as soon as the view is built. setPhoneNum is meant to be called before showing; the
 * number is saved in instance state so a recreated fragment keeps it. Dismissal cancels the
 * countdown and clears LogicWin.isShowBindPhoneCodePage.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckBindPhonePage extends MyDiagFragment {

    private Button get_code;
    private EditText set_code;
    private TimeCount timeCount;
    private String phoneNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // The saved value is used only when setPhoneNum has not already set one.
        if (savedInstanceState != null && phoneNum == null) {
            phoneNum = savedInstanceState.getString("phoneNum");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNum", phoneNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "check_phone_win"), container, false);
        init(inflate);
        return inflate;
    }

    /**
     * Returns this so the call can be chained when building the dialog.
     */
    public CheckBindPhonePage setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    private void init(View view) {

        Button submit = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "submit"));
        ImageView close_btn = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        get_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "get_code"));
        set_code = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "set_code"));
        TextView phone_num = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "phone_num"));

        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogicWin.requestBindPhoneSendCode(phoneNum, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        changeViewStatus();
                    }
                });
            }
        });
        // Numbers of 11 or more characters keep the first 3 and characters 8 to 11, e.g.
        // 12345678901 becomes 123****8901; shorter values are shown as given.
        if (phoneNum != null && phoneNum.length() >= 11) {
            phone_num.setText(phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11));
        } else {
            phone_num.setText(phoneNum);
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed before sending, and this fragment is passed along with the
                // request.
                LogicWin.requestBindPhoneUrl(phoneNum, set_code.getText().toString().trim(), CheckBindPhonePage.this);
            }
        });


        // The send button therefore starts disabled and counting down when the dialog opens.
        changeViewStatus();
    }

    /**
     * Disables the send button and runs a 60000 ms countdown with 1000 ms ticks.
     */
    public void changeViewStatus() {
        get_code.setEnabled(false);
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is relabelled as a retry and enabled again.
            get_code.setText("重试");
            get_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the remaining seconds, e.g. 45000 ms becomes "45s".
            get_code.setText(transferLongToDate(millisUntilFinished) + "s");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogicWin.isShowBindPhoneCodePage = false;
        // Cancelling stops tick callbacks from updating the button after the dialog has gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * The millisecond count is formatted as a Date with the "ss" pattern, so it gives whole
     * seconds within a minute; for counts under 60000, e.g. 59999, that yields "59".
     */
    private String transferLongToDate(Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

}
