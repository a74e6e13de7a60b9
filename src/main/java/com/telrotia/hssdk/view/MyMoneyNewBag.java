/*
 * Shows four wallet tiles, each a clickable row with an amount label and a red-dot view, plus a
 * help icon. Construction only inflates the "user_money_page" layout and wires the views, so
 * amounts appear only after initWalletData is called and its POST returns. The success callback
 * writes each amount to its label, keeps copies in the int fields, replaces the help text with the
 * server remark and decides whether the help icon stays visible. onClick dispatches by view id to
 * LogicWin pages, and the help icon shows whatever walltext holds at that moment.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.WalletInfo;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

public class MyMoneyNewBag extends LinearLayout implements View.OnClickListener {

    private LinearLayout page_ll_jf, page_ll_djj, page_ll_ptb, page_ll_cwd;
    private View page_v_jf_red, page_v_djj_red, page_v_ptb_red, page_v_cwd_red;
    private TextView page_tv_jf_money, page_tv_djj_money, page_tv_ptb_money, page_tv_cwd_money;
    private ImageView page_iv_quest;

    /**
     * Last loaded values; each is 0 until the first successful wallet response.
     */
    int total = 0;
    int voucherCount = 0;
    int coin = 0;
    int changwantotal = 0;
    /**
     * Fallback help text, shown if the icon is tapped before a wallet response replaces it.
     */
    String walltext = "平台币将于每年12月31日清空，请及时使用";

    public MyMoneyNewBag(final Context context) {
        super(context);
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "user_money_page"), null);
        init(inflate);
        addView(inflate);
    }

    /**
     * The constructor does not call this; the owner must. Each success overwrites all four
     * amounts, so calling it again refreshes the tiles.
     */
    public void initWalletData() {
        HttpUtil.url("https://www.sdkhost.example/mobile/AppGame/wallet").post(new HttpCallBack() {
            @Override
            public void onSuccess(String re, String msg) {
                // The whole body is parsed into one WalletInfo, and every label below is set from
                // that same object.
                WalletInfo walletInfo = new Gson().fromJson(re, WalletInfo.class);
                // Replaces the fallback, so later help taps show the server's remark.
                walltext = walletInfo.getCoinRemark();
                page_tv_jf_money.setText(walletInfo.getIntegralTotal() + "");
                page_tv_djj_money.setText(walletInfo.getVoucherCount() + "");
                page_tv_ptb_money.setText(walletInfo.getCoinTotal() + "");
                page_tv_cwd_money.setText(walletInfo.getChangwuanTotal() + "");
                total = walletInfo.getIntegralTotal();
                voucherCount = walletInfo.getVoucherCount();
                coin = walletInfo.getCoinTotal();
                changwantotal = walletInfo.getChangwuanTotal();
                // The help icon stays visible only when the status remark is exactly 1; any other
                // value hides it.
                if (walletInfo.getCoinStatusRemark() != 1) {
                    page_iv_quest.setVisibility(GONE);
                } else {
                    page_iv_quest.setVisibility(VISIBLE);
                }
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }

    /**
     * Both red-dot toggles null-check the view so that a layout without it does not cause a crash.
     */
    public void notifyRedNoShow() {
        if (page_v_djj_red != null) {
            page_v_djj_red.setVisibility(GONE);
        }
    }

    public void notifyRedShow() {
        if (page_v_djj_red != null) {
            page_v_djj_red.setVisibility(VISIBLE);
        }
    }

    private void init(View inflate) {
        page_ll_jf = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_jf"));
        page_v_jf_red = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_v_jf_red"));
        page_tv_jf_money = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_jf_money"));
        page_ll_djj = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_djj"));
        page_v_djj_red = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_v_djj_red"));
        page_tv_djj_money = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_djj_money"));
        page_ll_ptb = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_ptb"));
        page_v_ptb_red = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_v_ptb_red"));
        page_tv_ptb_money = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_ptb_money"));
        page_ll_cwd = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_ll_cwd"));
        page_v_cwd_red = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_v_cwd_red"));
        page_tv_cwd_money = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_tv_cwd_money"));
        page_iv_quest = inflate.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "page_iv_quest"));
        // The voucher tile's red dot starts from a stored flag and is hidden when the flag was
        // never saved.
        boolean redvocershow = SPUtils.getInstance().getBoolean("redvocershow", false);
        if (redvocershow) {
            page_v_djj_red.setVisibility(View.VISIBLE);
        } else {
            page_v_djj_red.setVisibility(View.GONE);
        }

        page_ll_jf.setOnClickListener(this);
        page_ll_djj.setOnClickListener(this);
        page_ll_ptb.setOnClickListener(this);
        page_ll_cwd.setOnClickListener(this);
        page_iv_quest.setOnClickListener(this);

        // The help icon starts visible until a wallet response decides otherwise.
        page_iv_quest.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with one tile's id and opens that tile's page.
        int id = v.getId();
        if (id == page_ll_jf.getId()) {
            LogicWin.ShowMyTotalJFPage();
        }
        if (id == page_ll_djj.getId()) {
            LogicWin.showMyVocerPage();
        }
        if (id == page_ll_ptb.getId()) {
            LogicWin.showMyRecordMoneyPage();
        }
        if (id == page_ll_cwd.getId()) {
            LogicWin.ShowMyCwdMoneyPage();
        }
        if (id == page_iv_quest.getId()) {
            // walltext is read at click time, so it reflects the latest wallet response or the
            // fallback.
            LogicWin.showTipWinPage(4, "说明", walltext);
        }
    }
}
