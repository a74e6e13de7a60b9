/*
 * Dialog fragment that lets the user pick a withdrawal amount and submit it. Once the activity is
 * created it requests the withdrawal list; setData builds one grid button per entry and preselects
 * the first, and the reported balance is parsed into total_man. Tapping an available button
 * updates mIndex and foxmoney. The submit button is debounced to LIMIT_TIME and either opens
 * RealObjectFrg for exchangeable award entries or sends a withdrawal request when the balance
 * covers the selected price. Every dismissal clears LogicWin.isShowWithdrawalPage.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WithdrawalPage extends MyDiagFragment {

    /**
     * Buttons are added in list order, so an index into tv_list, an index into txList and each
     * button's tag all refer to the same entry.
     */
    private List<TextView> tv_list;
    private GridLayout btn_container;
    private TextView total_money;
    private String title = "";
    /**
     * Index into txList of the selected entry, read by the submit handler; starts at 0 to match
     * the preselected first button.
     */
    private int mIndex = 0;

    /**
     * Balance parsed from the server response, or 0 when it can't be parsed.
     */
    private float total_man;
    /**
     * Price of the selected entry, compared against total_man on submit.
     */
    private float foxmoney;
    private TextView tip_text1,tv_storage_num;
    private List<RedPacketEntry.ListBean> txList;

    /**
     * 800毫秒之内的点击无效
     */
    public static final int LIMIT_TIME = 800;
    /**
     * Time of the last accepted submit click, compared against LIMIT_TIME.
     */
    private long lastClickTime = 0;

    /**
     * Finds the dialog by the "WithdrawalPage" tag; if no such fragment or dialog exists, the
     * resulting exception is caught and printed, so this method does not throw.
     */
    public static void close(Activity activity) {
        try {
            DialogFragment mdiag = (DialogFragment) activity.getFragmentManager().findFragmentByTag("WithdrawalPage");
            mdiag.getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't dismiss the dialog; it closes through the close
        // button, a successful withdrawal or close.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The no-title feature has to be requested before the window's content is set, which
            // is why it happens here before the view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "withdrawal_win"), container, false);
        // Created before init and before any response arrives, because setData and the highlight
        // methods add to and read this list.
        tv_list = new ArrayList<>();
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts after onCreateView has run, so the views the callback fills already
        // exist.
        initData();
    }

    private void initData() {
        LogicWin.requestWithdrawalListUrl(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                RedPacketEntry entry = gson.fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                txList = entry.getTxList();
                // Wrapped so that a failure while building the buttons, for example an empty or
                // null list making the first-entry lookup throw, still lets the balance texts
                // below be set.
                try {
                    setData();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Html.fromHtml renders the amount in red inside the surrounding label.
                String tip_content1 = "零钱余额：" + "<font color=\"#FF0000\">" + entry.getTotal() + "</font>元";
                tip_text1.setText(Html.fromHtml(tip_content1));

                String tip_content2 = "物品：" + "<font color=\"#FF0000\">" + entry.getGoods_total() + "</font>个";
                tv_storage_num.setText(Html.fromHtml(tip_content2));

                try {
                    // Example: a total of "12.50" gives 12.5; an unparseable total gives 0, so any
                    // entry with a positive price fails the balance check.
                    total_man = Float.parseFloat(entry.getTotal());
                } catch (Exception e) {
                    total_man = 0;
                }
            }
        });
    }

    private boolean isWithdrawa(String couponStr, String withdrawalStr) {
        if (Integer.parseInt(couponStr) > Integer.parseInt(withdrawalStr)) {
            return true;
        } else {
            return false;
        }
    }

    private void init(View view) {

        tip_text1 = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tip_text1"));

        ImageView close_btn = (ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "title"));

        TextView withdrawal_type = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "withdrawal_type"));

        tv_storage_num = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_storage_num"));

        total_money = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "total_money"));

        TextView btn_submit = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_submit"));
        btn_container = (GridLayout) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_container1"));


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

                // Example: after a click accepted at 1000 ms, a click at 1500 ms is ignored (500 ≤
                // 800) without updating lastClickTime, so a click at 1900 ms (900 after) is
                // accepted.
                if ((currentTimeMillis - lastClickTime) > LIMIT_TIME) {
                    lastClickTime = currentTimeMillis;
                } else {
                    LogA.d("当前点击提现按钮过快");
                    return;
                }


                // Nothing can be submitted until the list has loaded and holds at least one entry.
                if (txList == null || txList.size() <= 0) {
                    return;
                }

                LogUtils.d("当前的零钱余额" +total_man+ "总价：" + foxmoney);

                // Entries with award type "2" and exchange flag "1" open RealObjectFrg with their
                // num instead of going through the balance check.
                if (txList.get(mIndex).getTx_award_type().equals("2") && txList.get(mIndex).getIs_exchange_tx().equals("1")){
                    RealObjectFrg.open(HSSDK.getActivity(), txList.get(mIndex).getNum(), 0);
                    return;
                }
                // The check is inclusive: a balance of 10.0 covers a price of 10.0.
                if (total_man >= foxmoney) {
                    LogicWin.requestGetWithdrawDepositsUrl(txList.get(mIndex).getNum(), 0, new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // The money data change is announced first; if the fragment has lost
                            // its activity by the time the response arrives, the tip and the
                            // dismissal are skipped.
                            LogicWin.notifyMoneyagDataSetChanged();
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            new TipWin().setTitle("").setTip_content(msg)
                                    .show(activity.getFragmentManager(), "TipWin");
                            dismiss();
                        }


                        @Override
                        public void onFailed(String code, String msg, String data) {
                            LogUtils.d("http请求返回参数==========onFailed=====：" + code + msg + data);
                            // Codes "601" and "602" both open BindWechatTipDialog; any other code
                            // shows the server message as a toast.
                            if (code.equals("601")) {
                                /** 绑定微信*/
                                BindWechatTipDialog.showDialog();
                            } else if (code.equals("602")) {
                                BindWechatTipDialog.showDialog();
                            } else {
                                CommonUtils.showToast(msg);
                            }
                        }
                    });
                } else {
                    CommonUtils.showTopToast("零钱不足无法提现");
                }
            }
        });

    }

    /**
     * Called once per successful list response; it appends a button for each entry to the grid and
     * to tv_list, then preselects the first entry.
     */
    private void setData() {
        for (int i = 0; i < txList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setPadding(ConvertUtils.dp2px(6), 0, ConvertUtils.dp2px(6), 0);
            tv_list.add(textView);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(i);
            if (i == 0) {
                // This highlight color is replaced by the default color later in the same
                // iteration; setSelStatus(0) after the loop is what leaves the first button
                // highlighted.
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#FC7000"));//字体颜色
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString());
                    RedPacketEntry.ListBean listBean = txList.get(tag);
                    // An entry whose is_get is "0" only shows its remark, leaving the selection,
                    // mIndex and foxmoney unchanged.
                    if (listBean.getIs_get().equals("0")) {
                        CommonUtils.showTopToast(listBean.getIs_get_remark());
                    } else {
                        // Clears the highlight from every button, then applies it to the tapped
                        // one, so exactly one button stays highlighted.
                        setNorStatus();
                        setSelStatus(tag);
                        mIndex = tag;
                        total_money.setText("￥" + listBean.getMoney());
                        foxmoney = listBean.getMoney();
                    }
                }
            });
            textView.setBackground(getNorBg());
            // Zero width combined with a column weight of 1 makes the buttons in a row share its
            // width equally; each is 40dp tall with 15dp left and top margins.
            GridLayout.LayoutParams mLayoutParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(
                    0, HSUtil.dp2px(getActivity(), 40)));
            mLayoutParams.setGravity(Gravity.CENTER);
            mLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);//加权分配空间
            mLayoutParams.setMargins(HSUtil.dp2px(getActivity(), 15), HSUtil.dp2px(getActivity(), 15),
                    0, 0);
            textView.setLayoutParams(mLayoutParams);

            textView.setTextColor(Color.parseColor("#625F5F"));//字体颜色
            textView.setText(txList.get(i).getMoney_name());//按钮内容
            textView.setTextSize(12);//大小
            foxmoney =txList.get(i).getMoney();
            btn_container.addView(textView);
        }

        setSelStatus(0);
        total_money.setText("￥" + txList.get(0).getMoney());//总价格
        // Whatever the loop last assigned, the price is set back to the first entry to match the
        // preselected button and mIndex.
        foxmoney = txList.get(0).getMoney();
    }

    private void setNorStatus() {
        // A single drawable instance is shared as the background of every button.
        GradientDrawable norBg = getNorBg();
        if (tv_list.size() > 0) {
            for (TextView textView : tv_list) {
                textView.setTextColor(Color.parseColor("#625F5F"));
                textView.setBackground(norBg);
            }
        }
    }

    /**
     * The index must be valid for tv_list; when the list is empty nothing is changed.
     */
    private void setSelStatus(int index) {
        GradientDrawable selBg = getSelBg();
        if (tv_list.size() > 0) {
            TextView textView = tv_list.get(index);
            textView.setTextColor(Color.parseColor("#FC7000"));
            textView.setBackground(selBg);
        }
    }


    private void changeBtnStatus(int index, TextView textView) {
    }


    /**
     * Builds a new drawable on each call, so every caller gets its own instance.
     */
    private GradientDrawable getNorBg() {
        final GradientDrawable norBg = new GradientDrawable();
        norBg.setColor(Color.parseColor("#D0D0D0"));
        norBg.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return norBg;
    }

    private GradientDrawable getSelBg() {
        final GradientDrawable selBg = new GradientDrawable();
        selBg.setColor(Color.parseColor("#1aff6b00"));
        selBg.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return selBg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close button, a successful withdrawal or
        // close.
        LogicWin.isShowWithdrawalPage = false;
    }
}
