/*
 * Shows one of two balances chosen by the type passed to the constructor: 0 loads the money bag
 * through requestMyMoneyBagInfo, any other value loads platform coins through
 * requestPayCoinListUrl. init binds the views and click handlers before getData sends the request.
 * Each reply is parsed with Gson into a RedPacketEntry that fills the amount text and keeps the
 * rule text for the help button. Type 0 stores its rule in content and other types in
 * content_coin, and the help button picks the field by the same type test.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

/**
 * 我的钱袋
 */

public class MyCoinBag extends RelativeLayout {
    /**
     * Filled by whichever reply arrives, with the number turned into text by string concatenation.
     */
    private TextView money;
    /**
     * Rule text from the coin reply; null until that reply arrives.
     */
    private String content_coin;
    private int type;
    /**
     * Rule text from the money bag reply, used only when type is 0; null until that reply arrives.
     */
    private String content;
    /**
     * Coin list from the last coin reply; only its size is used, to decide whether the action
     * button shows.
     */
    private List<RedPacketEntry.ListBean> txList;
    /**
     * Action button whose label and target depend on type; package-private and assigned in init.
     */
    TextView chongzhi_coin;
    /**
     * The type is stored before init and getData because both branch on it.
     */
    public MyCoinBag(Context context, int type) {
         super(context);
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "my_coin_bag"), null);
        this.type = type;
        init(inflate, type);
        getData();
        addView(inflate);
    }

    /**
     * Public, so callers can reload the balance; type 0 asks for the money bag and any other value
     * for coins.
     */
    public void getData() {
        if (type == 0) {
            LogicWin.requestMyMoneyBagInfo(new HttpCallBack() {
                @Override
                public void onSuccess(String content, String timeStamp) {
                    Gson gson = new Gson();
                    // Both branches parse into RedPacketEntry; this one reads getTotal while the
                    // coin branch reads getCoinTotal.
                    RedPacketEntry redPacketEntry = gson.fromJson(content, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    setData(redPacketEntry);
                }
            });
        } else {
            LogicWin.requestPayCoinListUrl(new HttpCallBack() {
                @Override
                public void onSuccess(String content, String timeStamp) {
                    Gson gson = new Gson();
                    RedPacketEntry redPacketEntry = gson.fromJson(content, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    txList = redPacketEntry.getCoinList();
                    money.setText(redPacketEntry.getCoinTotal()+"");
                    content_coin = redPacketEntry.getRule();
                    // The action button shows only with at least one coin entry: a null list or
                    // size 0 hides it, size 2 shows it.
                    if (txList != null) {
                        if (txList.size() > 0) {
                            chongzhi_coin.setVisibility(View.VISIBLE);
                        } else {
                            chongzhi_coin.setVisibility(View.GONE);
                        }
                    } else {
                        chongzhi_coin.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    private void setData(RedPacketEntry redPacketEntry) {
        money.setText(redPacketEntry.getTotal() + "");
        content = redPacketEntry.getRule();
    }

    private void init(View inRoot, final int type) {
        chongzhi_coin = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "chongzhi_coin"));
        TextView tixian = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tixian"));
        TextView title = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "title"));
        Button wenti = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "wenti"));
        money = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "money"));
        ImageView icon = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "icon"));
        TextView pay_record = inRoot.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "pay_record"));
        pay_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicWin.showRecordMoneyPage(type);
            }
        });
        // Only type 1 relabels the page for platform coins and hides the withdraw button; type 0
        // keeps the layout's own texts and icon.
        if (type == 1) {
            icon.setImageResource(ResourceUtil.getDrawableId(getContext().getApplicationContext(), "sdk235_ic_mine_coin"));
            chongzhi_coin.setText("充值平台币");
            tixian.setVisibility(View.GONE);
            chongzhi_coin.setBackgroundResource(ResourceUtil.getDrawableId(getContext().getApplicationContext(), "circle_color_bg_money"));
            title.setText("我的平台币");
        }
        // Type 0 opens the exchange page, any other type the coin recharge page.
        chongzhi_coin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    LogicWin.showExchangePage();
                } else {
                    LogicWin.showRechargeCoinPage();
                }
            }
        });

        tixian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicWin.showWithdrawalPage();
            }
        });
        // The help window shows the rule text kept from the last reply, so a tap before any reply
        // passes null.
        wenti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    new TipWin().setTitle("说明").setTextAlignment(TEXT_ALIGNMENT_VIEW_START).setTip_content(content).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                } else {
                    new TipWin().setTitle("说明").setTextAlignment(TEXT_ALIGNMENT_VIEW_START).setTip_content(content_coin).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                }
            }
        });
    }
}
