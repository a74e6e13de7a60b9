/*
 * Shows a user's wallet: a main balance, a second balance from getRecharge, a platform-coin count,
 * and a list that switches between a detail list and a withdrawal-record list. onCreate binds the
 * views, wires the tab and action buttons, then fires POST requests whose success callbacks write
 * straight into the TextViews and adapters, so each figure on screen is whatever the last response
 * put there. The exchange and withdraw actions read their amount back from those TextViews,
 * confirm it in a MessageDialogFragment, then post and refresh the affected views. The withdrawal
 * hint text is shared through SPUtils under INFO_MONEY: initData2 writes it and tx and czTX read
 * it.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.RealNameEntry;
import com.telrotia.hssdk.entity.SZMX;
import com.telrotia.hssdk.entity.TXJL;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.SZMXAdapter;
import com.telrotia.hssdk.util.TXJLAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAct extends Activity {

    /**
     * money holds the main balance and cz_money the balance filled by getRecharge; both also serve
     * as the source of the amounts the exchange and withdraw dialogs show.
     */
    TextView money, pt_coin, cz_money, cz_dhptb, cz_tx, showTextSm;
    ListView wallListView;
    ListFragment listFragment1, listFragment2;
    /**
     * The adapters are created once with empty lists and kept for the activity's life; the tab
     * buttons only swap which one wallListView shows, so data loaded into either survives tab
     * switches.
     */
    final SZMXAdapter baseAdapter1 = new SZMXAdapter(new ArrayList<SZMX.DataBean>(), this);
    final TXJLAdapter baseAdapter2 = new TXJLAdapter(this, new ArrayList<TXJL.Data>());
    /**
     * Static, so the last fetched real-name config outlives this activity instance; only checkReal
     * writes it.
     */
    private static RealNameEntry realNameEntry;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the cached real-name status is checked again
        // each time.
        checkReal();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_wallet_new"));
        money = findViewById(ResourceUtil.getId(getApplicationContext(), "money"));
        pt_coin = findViewById(ResourceUtil.getId(getApplicationContext(), "pt_coin"));
        cz_money = findViewById(ResourceUtil.getId(getApplicationContext(), "cz_money"));
        cz_dhptb = findViewById(ResourceUtil.getId(getApplicationContext(), "cz_dhptb"));
        cz_tx = findViewById(ResourceUtil.getId(getApplicationContext(), "cz_tx"));
        showTextSm = findViewById(ResourceUtil.getId(getApplicationContext(), "show_text_sm"));
        wallListView = findViewById(ResourceUtil.getId(getApplicationContext(), "wallListView"));
        listFragment1 = new ListFragment();
        listFragment2 = new ListFragment();
        listFragment1.setListAdapter(baseAdapter1);
        listFragment2.setListAdapter(baseAdapter2);
        // The detail list is the default tab; btn1 restores it and btn2 swaps to the withdrawal
        // records.
        wallListView.setAdapter(baseAdapter1);
        final TextView btn1 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn1"));
        final TextView btn2 = findViewById(ResourceUtil.getId(getApplicationContext(), "btn2"));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(Color.parseColor("#FFAC37"));
                btn2.setTextColor(Color.BLACK);
                wallListView.setAdapter(baseAdapter1);
                // Switching tabs hides the show_text_sm hint, as does any touch that reaches
                // onTouchEvent.
                if (showTextSm.getVisibility() == View.VISIBLE) {
                    showTextSm.setVisibility(View.GONE);
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(Color.BLACK);
                btn2.setTextColor(Color.parseColor("#FFAC37"));
                wallListView.setAdapter(baseAdapter2);
                if (showTextSm.getVisibility() == View.VISIBLE) {
                    showTextSm.setVisibility(View.GONE);
                }
            }
        });
        // These requests are started one after another without waiting on each other; nothing here
        // orders their callbacks, which is workable because each one writes only its own views.
        getCoin();
        getData();
        initData1();
        initData2();
        getRecharge();
        findViewById(ResourceUtil.getId(getApplicationContext(), "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "dhptb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhptb();
            }
        });
        findViewById(ResourceUtil.getId(getApplicationContext(), "tx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tx();
            }
        });
        cz_dhptb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czPtb();
            }
        });
        cz_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czTX();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.e(event.getAction());
        // Only touches not consumed by a child view reach this method; any such touch dismisses
        // the hint.
        if (showTextSm.getVisibility() == View.VISIBLE) {
            showTextSm.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    //获取充值余额
    private void getRecharge() {
        // Expects data to be a JSON object with a number field; a non-JSON body or a missing field
        // is caught and leaves cz_money unchanged.
        HttpUtil.url("https://www.sdk-host.example/mobile/RechargeCashBack/getRechargeCash")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String str = jsonObject.getString("number");
                            LogUtils.e("余额：" + str);
                            cz_money.setText(str);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取平台币
    private void getCoin() {
        HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getMemberInfo")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Gson maps the response onto UserData; only the coin value is used here.
                        UserData userData = new Gson().fromJson(data, UserData.class);
                        LogUtils.e("平台币：" + data);
                        pt_coin.setText(userData.getCoin());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return refreshes the main balance and both lists; cz_money and the coin
        // count are not reloaded here.
        if (resultCode == RESULT_OK) {
            getData();
            initData1();
            initData2();
        }
    }

    public void getData() {
        HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getMoney")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        LogUtils.e("data" + data);
                        // The raw response body is shown as-is, and dhptb and tx later read this
                        // same text back as the amount.
                        money.setText(data);
                    }
                });
    }

    private void czPtb() {
        // Only the literal text "0" blocks; "0.00" or an empty string passes through. Empty or
        // non-numeric text is treated below as no balance.
        if ("0".equals(cz_money.getText().toString())) {
            CommonUtils.showToast("余额不足");
            return;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(cz_money.getText().toString());
        } catch (NumberFormatException e) {
            CommonUtils.showToast("余额不足");
            return;
        }
        // The offered coin count is amount × 1.5 printed without decimals, using DecimalFormat's
        // default half-even rounding: 10 gives 15, 3 gives 4.5 shown as 4, 5 gives 7.5 shown as 8.
        String money = "您确定要将 <font color='#FFAC37'>" + cz_money.getText().toString() + "</font> 余额兑换为 <font color='#FFAC37'>" + new DecimalFormat("##0").format(amount.multiply(new BigDecimal(1.5))) + "</font> 平台币吗?";
        MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
            @Override
            public void onConfirm(MessageDialogFragment fragment) {
                fragment.dismiss();
                // The request is sent only after confirmation, and no amount is passed to this
                // call; the figure exists only in the dialog text.
                HttpUtil.url("https://www.sdk-host.example/mobile/RechargeCashBack/exchange")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                CommonUtils.showToast("兑换成功");
                                initData1();
                                getCoin();
                                // The shown balance is zeroed locally instead of refetched, and
                                // setResult(RESULT_OK) tells whoever started this activity that
                                // wallet data changed.
                                cz_money.setText("0");
                                setResult(RESULT_OK);
                            }
                        });
            }
        }, money);
    }

    /**
     * Same flow as czPtb, but it works on the main balance in money and posts to a different
     * exchange endpoint.
     */
    private void dhptb() {
        if ("0".equals(money.getText().toString())) {
            CommonUtils.showToast("余额不足");
            return;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(this.money.getText().toString());
        } catch (NumberFormatException e) {
            CommonUtils.showToast("余额不足");
            return;
        }
        // The local String named money shadows the field, which is why the TextView is reached
        // through WalletAct.this.money.
        String money = "您确定要将 <font color='#FFAC37'>" + WalletAct.this.money.getText().toString() + "</font> 余额兑换为 <font color='#FFAC37'>" + new DecimalFormat("##0").format(amount.multiply(new BigDecimal(1.5))) + "</font> 平台币吗?";
        MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
            @Override
            public void onConfirm(MessageDialogFragment fragment) {
                fragment.dismiss();
                HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=exchange")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                CommonUtils.showToast("兑换成功");
                                initData1();
                                getCoin();
                                WalletAct.this.money.setText("0");
                                setResult(RESULT_OK);
                            }
                        });
            }
        }, money);
    }

    /**
     * Unlike the exchange paths, the amount is never parsed as a number, so any text other than
     * "0" reaches the dialog.
     */
    private void czTX() {
        if ("0".equals(cz_money.getText().toString())) {
            CommonUtils.showToast("余额不足");
            return;
        }
        String money = "您确定要提现 <font color='#FFAC37'>" + cz_money.getText().toString() + "</font> 元吗？";
        // Appends the hint last saved by initData2, or the default text if the record list has
        // never been fetched.
        String str = SPUtils.getInstance().getString("INFO_MONEY", "(提现日期为3-5个工作日，请耐心等待)");
        money += str;
        MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
            @Override
            public void onConfirm(MessageDialogFragment fragment) {
                fragment.dismiss();
                HttpUtil.url("https://www.sdk-host.example/mobile/RechargeCashBack/withdraw")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                CommonUtils.showToast("提现发起成功，请等待审核");
                                initData2();
                                cz_money.setText("0");
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onFailed(String code, String msg, String data) {
                                super.onFailed(code, msg, data);
                                // Compares the server message text exactly; only that message
                                // opens BindAliPayAct, and any other failure gets just the base
                                // handling.
                                if ("请先绑定支付宝".equals(msg)) {
                                    startActivity(new Intent(WalletAct.this, BindAliPayAct.class));
                                }
                            }
                        });
            }
        }, money);
    }

    private void tx() {
        if ("0".equals(money.getText().toString())) {
            CommonUtils.showToast("余额不足");
            return;
        }
        // The local String again shadows the money field, hence the qualified
        // WalletAct.this.money.
        String money = "您确定要提现 <font color='#FFAC37'>" + WalletAct.this.money.getText().toString() + "</font> 元吗？";
        String str = SPUtils.getInstance().getString("INFO_MONEY", "(提现日期为3-5个工作日，请耐心等待)");
        money += str;
        MessageDialogFragment.show(getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
            @Override
            public void onConfirm(MessageDialogFragment fragment) {
                fragment.dismiss();
                HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=withdraw")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                CommonUtils.showToast("提现发起成功，请等待审核");
                                initData2();
                                WalletAct.this.money.setText("0");
                                setResult(RESULT_OK);
                            }

                            @Override
                            public void onFailed(String code, String msg, String data) {
                                super.onFailed(code, msg, data);
                                if ("请先绑定支付宝".equals(msg)) {
                                    startActivity(new Intent(WalletAct.this, BindAliPayAct.class));
                                }
                            }
                        });
            }
        }, money);
    }

    public void initData1() {
        HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getWalletDetailList")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        SZMX szmx = new Gson().fromJson(data, SZMX.class);
                        // Replaces the adapter's data and notifies it, so the list redraws if it
                        // is the one on screen.
                        baseAdapter1.setData(szmx.getList());
                        baseAdapter1.notifyDataSetChanged();
                    }
                });
    }

    public void initData2() {
        HttpUtil.url("https://www.sdk-host.example/?ct=azmember&ac=getWalletList")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        TXJL txjl = new Gson().fromJson(data, TXJL.class);
                        // The hint is saved to SPUtils, so later withdrawal dialogs, including
                        // ones in a new instance, show the latest server text.
                        SPUtils.getInstance().put("INFO_MONEY", txjl.getInfo());
                        baseAdapter2.setData(txjl.getList());
                    }
                });
    }

    /**
     * Turns the text after the first full-width comma into a link that opens BindRealNameAct for a
     * result with request code 0; a RESULT_OK return then refreshes data in onActivityResult. The
     * span covers the nine characters after the comma. With no comma, indexOf gives -1 and the
     * span runs from 0 to 9. If the text ends before the span does, setSpan throws.
     */
    private void callService(String value, TextView tv) {
        SpannableStringBuilder me = new SpannableStringBuilder(value);
        int start = value.indexOf("，");
        me.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivityForResult(new Intent(WalletAct.this, BindRealNameAct.class), 0);
                showTextSm.setVisibility(View.GONE);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(0xff, 0x17, 0x39, 0xc2));
                ds.setUnderlineText(true);
            }
        }, start + 1, start + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight suppresses the press colour, and LinkMovementMethod is what lets
        // the span receive clicks.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setTextColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        tv.setText(me);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the cached real-name status and treats a missing value as 1. Only status 1 starts a
     * fetch, whose result overwrites the cache, so once the server reports another status, later
     * calls stop fetching. The value returned is the cached status from before any fetch
     * completes.
     */
    private int checkReal() {
        LogUtils.d("弹窗时机钱包");
        final String key = Constant.isUserRealKey();
        int status = SPUtils.getInstance().getInt(key, 1);
        if (status == 1) {
            HttpUtil.url("https://www.sdk-host.example/mobile/index/getIdCardConfigByApp").post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    realNameEntry = new Gson().fromJson(data, RealNameEntry.class);
                    SPUtils.getInstance().put(key, realNameEntry.getRealStatus().getStatus());
                }
            });
        }
        return status;
    }

}
