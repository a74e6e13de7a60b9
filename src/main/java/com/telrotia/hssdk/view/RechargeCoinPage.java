/*
 * Shows a non-cancelable dialog for buying platform coins. When the view is created it requests
 * the coin price list, then builds one tappable option per entry in a grid. Selecting an option
 * moves the highlight, stores its index in mIndex and updates total_money. Both pay buttons read
 * txList and mIndex when tapped and open the payment page with the chosen entry's id. Dismissing
 * the dialog clears LogicWin.isShowRechargeCoinPage.
 */
package com.telrotia.hssdk.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RechargeCoinPage extends MyDiagFragment {

    private TextView tip_text2;
    private String title = "";
    private TextView total_money;
    private GridLayout btn_container;
    /**
     * Index of the chosen option in both txList and tv_list. It starts at 0, so the first option
     * is used until another is tapped.
     */
    private int mIndex = 0;
    private List<RedPacketEntry.ListBean> txList;
    /**
     * Holds one TextView per txList entry in the same order, so tv_list.get(i) shows
     * txList.get(i). Only setData adds to it.
     */
    private List<TextView> tv_list;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so close_btn is the way out, and
        // closing runs onDismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置 自定义的布局
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);//设置无标题
        View layout = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "recharge_coin_win"), container, false);
        // Created before initData so that setData, run later from the response callback, has a
        // list to add views to.
        tv_list = new ArrayList<>();
        init(layout);
        initData();
        return layout;
    }

    private void initData() {
        LogicWin.requestPayCoinListUrl(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String message) {
                RedPacketEntry entry = new Gson().fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                // txList stays null until this response arrives, so tapping a pay button before
                // then does nothing.
                txList = entry.getCoinList();
                setData();
                // The balance is wrapped in a font tag, which Html.fromHtml turns into a red span
                // between the two labels.
                String s = "平台币余额：<font color=\"#FF0000\">" + entry.getCoinTotal() + "</font>平台币";
                tip_text2.setText(Html.fromHtml(s));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An orientation value of 0 sizes the window to 400 by 280 dp and any other value to 300
        // by 280 dp. Because this runs on every resume, the size is applied again each time the
        // dialog comes back.
        if (HSSDK.orientation == 0) {
            getDialog().getWindow().setLayout(HSUtil.dp2px(getActivity(), 400), HSUtil.dp2px(getActivity(), 280));
        } else {
            getDialog().getWindow().setLayout(HSUtil.dp2px(getActivity(), 300), HSUtil.dp2px(getActivity(), 280));
        }
    }


    private void init(View layout) {
        tip_text2 = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tip_text2"));
        ImageView close_btn = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title_tx = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "title"));
        TextView withdrawal_type = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "withdrawal_type"));
        total_money = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "total_money"));
        btn_container = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "btn_container1"));
        LinearLayout wx_btn_submit = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "wx_btn_submit"));
        LinearLayout zfb_btn_submit = layout.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "zfb_btn_submit"));
        wx_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pay buttons use the same guard and send the id of txList[mIndex]. They
                // differ only in the last argument: 2 here and 1 for zfb_btn_submit.
                if (txList == null || txList.isEmpty()) return;
                LogicWin.showPaymentPage(getActivity(), txList.get(mIndex).getId(), 2);
            }
        });
        zfb_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txList == null || txList.isEmpty()) return;
                LogicWin.showPaymentPage(getActivity(), txList.get(mIndex).getId(), 1);
            }
        });
    }

    /**
     * Builds the option grid from txList. Each view's tag is its index, which the click handler
     * reads back to pick the matching entry.
     */
    private void setData() {
        for (int i = 0; i < txList.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv_list.add(tv);
            tv.setGravity(Gravity.CENTER);
            tv.setTag(i);
            tv.setHeight(30);
            if (i == 0) {
                tv.setSelected(true);
                tv.setTextColor(Color.parseColor("#FC7000"));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    // The normal style is reset on every option before the tapped one is
                    // highlighted. In the reverse order the reset would also clear the new
                    // highlight.
                    setNorStatus();
                    setSelStatus(pos);
                    mIndex = pos;
                    // 钱
                    total_money.setText("￥" + txList.get(pos).getMoney());
                }
            });
            tv.setBackground(getNorBg());
            // Width 0 with a column weight of 1f lets the grid columns share the row width
            // equally. Each cell is 40 dp high with 10 dp margins on the left and top.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, HSUtil.dp2px(getActivity(), 40)));
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(HSUtil.dp2px(getActivity(), 10), HSUtil.dp2px(getActivity(), 10), 0, 0);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.parseColor("#625F5F"));
            tv.setTextSize(12);
            tv.setText(txList.get(i).getPay_coin() + "平台币");
            btn_container.addView(tv);
        }
        // The loop gives every option gray text, so this call restores the highlight on option 0.
        // For an empty list it does nothing, because setSelStatus checks the size first.
        setSelStatus(0);
        // Example: with three entries the grid shows three options, the first is orange, and
        // total_money shows "￥" plus entry 0's money.
        if (tv_list.size() > 0) {
            total_money.setText("￥" + txList.get(0).getMoney());
        }
    }

    private void setNorStatus() {
        // One drawable instance is shared as the background of every option view.
        GradientDrawable norBg = getNorBg();
        if (tv_list.size() > 0) {
            for (TextView textView : tv_list) {
                textView.setTextColor(Color.parseColor("#625F5F"));
                textView.setBackground(norBg);
            }
        }
    }

    private void setSelStatus(int pos) {
        GradientDrawable selBg = getSelBg();
        if (tv_list.size() > 0) {
            TextView textView = tv_list.get(pos);
            textView.setTextColor(Color.parseColor("#FC7000"));
            textView.setBackground(selBg);
        }
    }

    private GradientDrawable getNorBg() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#D0D0D0"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }

    private GradientDrawable getSelBg() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The string is read as ARGB, so alpha 0x1a out of 0xff makes the orange fill mostly
        // transparent.
        gradientDrawable.setColor(Color.parseColor("#1aff6b00"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag LogicWin keeps for this page whenever the dialog is dismissed.
        LogicWin.isShowRechargeCoinPage = false;
    }
}
