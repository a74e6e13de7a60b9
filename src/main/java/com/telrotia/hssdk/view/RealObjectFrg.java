/*
 * Asks whether to convert the item at a given position into platform coins (type 1) or cash (any
 * other type), then starts the matching request. The conversion button passes isExchange 1, and
 * the tv_real button passes 0. open puts position and type into arguments and shows the fragment
 * non-cancelable. Success handlers refresh money data through LogicWin, show the server message in
 * a TipWin, and close the exchange or withdrawal page. On a failed withdrawal, code 601 starts a
 * WeChat authorization, binds the account and retries the same withdrawal once. Code 602 shows a
 * bind prompt, and any other code shows the message as a toast.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.WXInfoData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.WXAuthCallback;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class RealObjectFrg extends MyDiagFragment {

    private TextView tv_withdraw;
    private TextView tv_message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps are ignored; only close_btn or the two action buttons
        // close the dialog.
        setCancelable(false);
    }

    /**
     * position and type travel in the arguments, so they are read back in onCreateView rather than
     * held in fields.
     */
    public static void open(Activity activity, int position, int type){
        RealObjectFrg frg = new RealObjectFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        frg.setArguments(bundle);
        frg.show(activity.getFragmentManager(),"RealObjectFrg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Missing values default to 0, which selects the cash wording and the withdrawal request.
        int position = getArguments().getInt("position", 0);
        int type = getArguments().getInt("type", 0);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "real_object_frg"), container, false);
        tv_withdraw = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_withdraw"));
        tv_message = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_message"));
        // Only exactly 1 picks the coin wording; every other value, including 0 and 2, picks cash.
        if (type == 1){
            tv_message.setText("是否折合成平台币，进行兑换？");
            tv_withdraw.setText("立即兑换");
        }else {
            tv_message.setText("是否折合成现金，进行提现？");
            tv_withdraw.setText("立即折现");
        }

        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The request is asynchronous and dismiss runs right after it starts, so its callbacks
        // fire after this dialog has closed. They therefore reach the fragment manager through
        // HSSDK.getActivity() rather than this fragment.
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    exchangeCoin(position,1);
                }else{
                    tixian(position,1);
                }
                dismiss();
            }
        });

        // Same routing as the conversion button, but with isExchange 0.
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_real")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    exchangeCoin(position,0);
                }else{
                    tixian(position,0);
                }
                dismiss();

            }
        });

        return view;

    }

    /**
     * On success, the money data is refreshed before the tip is shown and the exchange page is
     * closed.
     */
    public void exchangeCoin(int position, int isExchange) {
        LogicWin.requestExchangeCoinUrl(position,isExchange, new HttpCallBack() {
            @Override
            public void onSuccess(String code, String msg) {
                LogicWin.notifyMoneyagDataSetChanged();
                new TipWin().setTitle("").setTip_content(msg).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                ExchangePage.close(HSSDK.getActivity());
            }
        });

    }

    /**
     * Success mirrors exchangeCoin but closes the withdrawal page; onFailed branches on the server
     * code.
     */
    public void tixian(int position, int isExchange) {
        LogicWin.requestGetWithdrawDepositsUrl(position,isExchange, new HttpCallBack() {
            @Override
            public void onSuccess(String code, String msg) {
                LogicWin.notifyMoneyagDataSetChanged();
                new TipWin().setTitle("").setTip_content(msg).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                WithdrawalPage.close(HSSDK.getActivity());
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                LogUtils.d("http请求返回参数=========="+"onFailed"+"=====："+code+msg+data);
                if (code.equals("601")){
                    CommonUtils.toWechat(new WXAuthCallback() {
                        @Override
                        public void onSuccess(WXInfoData data) {
                            LogicWin.bindWx(data, new HttpCallBack() {
                                @Override
                                public void onSuccess(String code, String msg) {
                                    // Retries the withdrawal once with the same position and flag
                                    // after binding. A second failure is only logged.
                                    LogicWin.requestGetWithdrawDepositsUrl(position,isExchange, new HttpCallBack() {
                                        @Override
                                        public void onSuccess(String code, String msg) {
                                            LogicWin.notifyMoneyagDataSetChanged();
                                            new TipWin().setTitle("").setTip_content(msg).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                                            dismiss();
                                        }
                                        @Override
                                        public void onFailed(String code, String msg, String data) {
                                            LogUtils.d("http请求返回参数=========="+"onFailed"+"=====："+code+msg+data);
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
                }else if (code.equals("602")){
                    // Code 602 shows a bind prompt instead of starting authorization itself.
                    BindWechatTipDialog.showDialog();
                }else {
                    // Any other failure code just shows the server message.
                    CommonUtils.showToast(msg);
                }
            }
        });
    }
}
