/*
 * Builds a wallet panel from the "my_money_bag" layout that shows a balance and a storage-box
 * count, and sends its buttons to LogicWin pages or a TipWin help dialog. The constructor first
 * looks up every child view in init and then calls getData, so the HTTP callback can write into
 * money. For type 0 the response fills both the balance and the rule text that the help button
 * shows later. The type passed in also picks which page the recharge button opens and which text
 * the help dialog uses. setStorage is public, so outer code can update the goods count after
 * construction.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.DimensionUtil;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class MyMoneyBag extends RelativeLayout {
    private TextView money;
    /**
     * Help text for type 0; it stays null until setData stores the rule from a balance response.
     */
    private String content;
    private String content_coin;
    /**
     * Chooses behaviour: 0 loads the balance and opens the exchange page, and any other value
     * skips loading and opens the recharge page.
     */
    private int type;
    /**
     * May be null; it is used only to relabel its countdown when the server message matches a
     * fixed text.
     */
    private RedPacketPage redPacketPage;
    private List<RedPacketEntry.ListBean> txList;
    private LinearLayout ll_storage_box;
    private TextView tv_storage_box;

    public MyMoneyBag(Context context, int type, RedPacketPage redPacketPage) {
        super(context);
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "my_money_bag"), null);
        this.type = type;
        this.redPacketPage = redPacketPage;
        init(inflate, type);
        // Runs after init, so money already exists when the callback calls setData; the inflated
        // tree is attached last.
        getData();
        addView(inflate);
    }

    /**
     * Only type 0 sends a request, so for other types money keeps its layout text; calling it
     * again reloads.
     */
    public void getData() {
        if (type == 0) {
            LogicWin.requestMyMoneyBagInfo(new HttpCallBack() {
                @Override
                public void onSuccess(String re, String msg) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken supplies RedPacketEntry's Type, so the whole
                    // response body becomes one entry.
                    RedPacketEntry redPacketEntry = gson.fromJson(re, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    setData(redPacketEntry);
                    // msg is compared with a fixed text, and on a match the page's countdown label
                    // gets a fixed replacement label; equals is called on msg, so a null msg would
                    // throw here.
                    if (msg.equals("账号已参与过活动") && redPacketPage != null) {
                        redPacketPage.getCountDown().setText("已参与");
                    }
                }
            });
        }

    }

    private void setData(RedPacketEntry redPacketEntry) {
        // Concatenating with an empty string turns the total into its text form before it is
        // shown.
        money.setText(redPacketEntry.getTotal() + "");
        content = redPacketEntry.getRule();
    }

    /**
     * Writes the goods count in the same format that init uses, and returns without change if the
     * label was not found.
     */
    public void setStorage(RedPacketEntry redPacketEntry) {
        if (tv_storage_box == null) {
            return;
        }
        tv_storage_box.setText(String.format("物品:%s个", redPacketEntry.getGoods_total()));
    }

    TextView chongzhi_coin;

    private void init(View inflate, final int type) {
        chongzhi_coin = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "chongzhi_coin"));
        TextView tixian = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tixian"));
        TextView textView = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "title"));
        Button wenti = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "wenti"));
        money = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "money"));
        ImageView imageView = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "icon"));
        TextView textView1 = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "pay_record"));
        ll_storage_box = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "ll_storage_box"));
        tv_storage_box = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tv_storage_box"));
        // Starts with a count of 0 until setStorage supplies the real count.
        tv_storage_box.setText(String.format("物品:%s个", "0"));
        LinearLayout linearLayout = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "ll_btn_money"));
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Fixes the button row at 60 dp, which DimensionUtil converts to pixels for the current
        // screen.
        layoutParams.height = DimensionUtil.dip2px(getContext(), 60);
        linearLayout.setLayoutParams(layoutParams);
        //仓库
        ll_storage_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the storage box on the SDK's current activity rather than on the context
                // this view was built with.
                StorageBoxFrg.open(HSSDK.getActivity());
            }
        });

        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this panel's type through to the record page.
                LogicWin.showRecordMoneyPage(type);
            }
        });
        chongzhi_coin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the constructor's type, captured as a final parameter.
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
        wenti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // The title and alignment value are the same in both branches; only the
                    // content changes with the type.
                    new TipWin().setTitle("说明").setTextAlignment(5).setTip_content(content).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                } else {
                    new TipWin().setTitle("说明").setTextAlignment(5).setTip_content(content_coin).show(HSSDK.getActivity().getFragmentManager(), "TipWin");
                }
            }
        });
    }

}
