/*
 * A non-cancelable dialog fragment that lists exchangeable coin items from the server in a grid.
 * onCreateView binds the views in init, then initData requests the list; on success, setData
 * builds one TextView per item, preselects the first and shows its price. Tapping an item updates
 * mIndex and foxmoney. Submit either opens RealObjectFrg for goods items or compares the balance
 * total_man with foxmoney before requesting the exchange. onDismiss clears
 * LogicWin.isShowExchangePage.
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
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExchangePage extends MyDiagFragment {
    private String title = "";
    private GridLayout btn_container;
    private int mIndex = 0;
    private TextView total_money;
    /**
     * Parsed from the server's total; it becomes 0 when the text cannot be parsed.
     */
    private float total_man; //当前的零钱余额
    /**
     * Price of the currently selected item; set by setData and by item clicks.
     */
    private float foxmoney;//总价
    private TextView tv_storage_num;
    private TextView tip_text2;
    /**
     * Parallel to txList by index; each TextView's tag holds that index.
     */
    private List<TextView> tv_list;
    private List<RedPacketEntry.ListBean> txList;

    public static void close(Activity activity) {
        try {
            // Any failure, such as no fragment with that tag or no dialog, is printed and ignored.
            DialogFragment dialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ExchangePage");
            dialogFragment.getDialog().dismiss();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches do not dismiss; only the close button or a successful exchange
        // does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content view exists.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        int layoutId = ResourceUtil.getLayoutId(getActivity().getApplicationContext(),"exchange_win");
        final View root = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        // Created before initData so the asynchronous callback can fill it.
        tv_list = new ArrayList<>();
        init(root);
        initData();
        return root;
    }

    private void initData() {
        LogicWin.requestxEchangeCoinIndexListUrl(new HttpCallBack() {
            @Override
            public void onSuccess(String result, String message) {
                RedPacketEntry point = new Gson().fromJson(result, new TypeToken<RedPacketEntry>() {
                }.getType());
                txList = point.getCoinList();
                setData();
                // Html.fromHtml renders the amount in red inside the label.
                tip_text2.setText(Html.fromHtml("零钱余额：<font color=\"#FF0000\">" + point.getTotal() + "</font>元"));
                tv_storage_num.setText(Html.fromHtml("物品：<font color=\"#FF0000\">" + point.getGoods_total() + "</font>个"));
                try {
                    // With a value such as "abc", the balance becomes 0f, so any positive price is
                    // refused.
                    total_man = Float.parseFloat(point.getTotal());
                } catch (Exception ignored) {
                    total_man = 0f;
                }
            }
        });
    }


    private void init(View root) {
        int layoutId = ResourceUtil.getId(getActivity().getApplicationContext(),"tip_text2");
        tip_text2 = root.findViewById(layoutId);
        layoutId = ResourceUtil.getId(getActivity().getApplicationContext(),"close_btn");
        ImageView close_btn = root.findViewById(layoutId);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView title = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),
                "title"));
        TextView withdrawal_type = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),
                "withdrawal_type"));
        total_money = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),
                "total_money"));
        tv_storage_num = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),
                "tv_storage_num"));
        TextView btn_submit = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext()
                ,"btn_submit"));
        btn_container = root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),
                "btn_container1"));



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the list is null or empty.
                if (!(txList ==null || txList.size() <= 0)){      //为空或是0就不提交

                    LogUtils.d("当前的零钱余额"+total_man+"总价："+foxmoney);
                    // Items with award type "2" and is_exchange_coin "1" skip the balance check
                    // and open RealObjectFrg with their num.
                    if(txList.get(mIndex).getCoin_award_type().equals("2") &&
                            txList.get(mIndex).getIs_exchange_coin().equals("1")){
                        RealObjectFrg.open(HSSDK.getActivity(),txList.get(mIndex).getNum(),1);
                        return;
                    }
                    // An equal balance is enough: 5.0 against 5.0 passes.
                    if (total_man >= foxmoney){    //零钱足够
                        LogicWin.requestExchangeCoinUrl(txList.get(mIndex).getNum(),0, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result, String message) {
                                // On success it refreshes money data elsewhere, shows the server
                                // message in a TipWin, then closes.
                                LogicWin.notifyMoneyagDataSetChanged();
                                new TipWin().setTitle("").setTip_content(message).
                                        show(getActivity().getFragmentManager(), "TipWin");
                                dismiss();
                            }
                        });
                    }else{
                        CommonUtils.showTopToast("零钱不足无法兑换");
                    }
                }
            }
        });
    }

    /**
     * 数据填充
     */
    private void setData() {

        // The fragment may already be detached when the network callback arrives.
        if (getActivity() == null) return;
        for (int i = 0; i < txList.size(); i++) {
            TextView textView = new TextView(getActivity());
            tv_list.add(textView);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(ConvertUtils.dp2px(6), 0, ConvertUtils.dp2px(6), 0);
            // The index stored here is parsed back in the click handler to find the item.
            textView.setTag(i);
            if (i == 0) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#FC7000"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    RedPacketEntry.ListBean item = txList.get(pos);
                    // An item with is_get "0" cannot be chosen; its remark is shown and the
                    // selection stays unchanged.
                    if (item.getIs_get().equals("0")){  //不能点击
                        CommonUtils.showTopToast(item.getIs_get_remark());
                        return;
                    }
                    // Clears every item, then highlights the tapped one.
                    setNorStatus();
                    setSelStatus(pos);
                    mIndex = pos;
                    total_money.setText("￥" +item.getMoney());
                    foxmoney = item.getMoney();
                }
            });
            textView.setBackground(getNorBg());

            // A width of 0 combined with column weight 1 below makes the grid columns share the
            // width equally; the height is 40 dp.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(
                    0, HSUtil.dp2px(getActivity(),40f)));
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

            //setMargins 需要注意顺序
            params.setMargins(HSUtil.dp2px(getActivity(),15f), HSUtil.dp2px(getActivity(),15f),
                    0, 0);
            textView.setLayoutParams(params);
            // This resets the colour set for item 0 above; setSelStatus(0) after the loop applies
            // the selected look again.
            textView.setTextColor(Color.parseColor("#625F5F"));
            textView.setText(txList.get(i).getCoin_name());
            textView.setTextSize(12);
            btn_container.addView(textView);

        }
        // Does nothing on an empty list, because setSelStatus checks tv_list first.
        setSelStatus(0);
        if (tv_list.size()>0){
            // The first item is preselected, so its price is shown and used by submit.
            total_money.setText("￥"+txList.get(0).getMoney());
            foxmoney = txList.get(0).getMoney();
        }
    }

    /**设置默认图标状态
     *
     */
    private void setNorStatus() {
        // One drawable is shared by every item.
        GradientDrawable dr = getNorBg();
        if (tv_list.size() > 0) {
            for (TextView tv : tv_list) {
                tv.setTextColor(Color.parseColor("#625F5F"));
                tv.setBackground(dr);
            }
        }

    }

    /**
     * 设置选中图标状态
     */
    private void setSelStatus(int pos) {
        GradientDrawable dr = getSelBg();
        if (tv_list.size() > 0) {
            // pos must be a valid index into tv_list.
            TextView tv = tv_list.get(pos);
            tv.setTextColor(Color.parseColor("#FC7000"));
            tv.setBackground(dr);
        }
    }

    private GradientDrawable getNorBg() {
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(Color.parseColor("#D0D0D0"));
        dr.setCornerRadius(HSUtil.dp2px(getActivity(),5f));
        return dr;
    }

    private GradientDrawable getSelBg() {
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(Color.parseColor("#1aff6b00"));
        dr.setCornerRadius(HSUtil.dp2px(getActivity(),5f));
        return dr;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag so the page can be shown again.
        LogicWin.isShowExchangePage = false;
    }
}
