/*
 * Runs the cashier dialog. setPayment fills it and preselects recommended methods; onCreateView
 * shows the price, item, method list and ticket lines; pay turns the checked method into a server
 * request. The chosen voucher or welfare stamp lives in two fields that the picker callbacks set,
 * and choosing one clears the other; showTickets redraws both lines from these fields.
 * MethodAdapter reads the payment's method list directly and leaves exactly one method checked
 * after a tap. getInstance shares a single instance until onDismiss drops it.
 */
package com.telrotia.hssdk.view.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.Alipay;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.MyDiagFragment;
import com.telrotia.hssdk.view.PayActivity;

/**
 * The cashier: the amount, the pay methods the server offers, and the voucher and welfare-stamp
 * pickers. Paying asks the server for an order in the chosen method, then opens its pay page:
 * Alipay (id 3) and WeChat (id 2) in PayActivity, their QR-code forms (a name with "扫码") in
 * PaySaoMaDiagFragment; platform coins (id 888) are paid at once.
 */
public class PayDiagFragmen extends MyDiagFragment {

    /**
     * openVouchers and openStamps set the last two flags and return early while they are set, so
     * each picker opens once at a time; onDismiss clears the first flag.
     */
    public static boolean isShowPayDiagFragment, isShowFlvouc, isShowVoucher;

    /**
     * Method ids compared in pay; any other id is refused there.
     */
    private static final int ALIPAY = 3, WXPAY = 2, COIN = 888;

    /**
     * Returned by getInstance until onDismiss sets it to null, after which a fresh dialog is
     * built.
     */
    private static PayDiagFragmen instance;

    private Payment payment;
    private String amount, serverId, uid, sign, moneyDesc, itemName;
    private Payment.ListBean.voucherNewListBean voucher;
    private Payment.ListBean.WelfareStampsListBean stamp;
    private TextView tvVoucher, tvStamp;

    public static PayDiagFragmen getInstance() {
        if (instance == null) {
            instance = new PayDiagFragmen();
        }
        return instance;
    }

    /**
     * Must run before show, since onCreateView reads these fields. It clears both tickets and
     * checks each method whose rec is 1; with several such methods pay takes the first, and with
     * none the user must tap one.
     */
    public PayDiagFragmen setPayment(Payment payment, String amount, String serverId, String uid, String sign,
                                     String money_desc, String item_name) {
        this.payment = payment;
        this.amount = amount;
        this.serverId = serverId;
        this.uid = uid;
        this.sign = sign;
        this.moneyDesc = money_desc;
        this.itemName = item_name;
        this.voucher = null;
        this.stamp = null;
        // A rec of 1 also shows the recommend badge in that method's row.
        for (Payment.ListBean.PaymentMethodListBean method : payment.getList().getPaymentMethodList()) {
            method.setChecked(method.getRec() == 1);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps cannot close it; only the close icon or a successful pay request
        // does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "pay_diag_fragmen"), container, false);
        ((TextView) view.findViewById(id("tv_price"))).setText("¥" + amount);
        ((TextView) view.findViewById(id("extinfo"))).setText(itemName);
        view.findViewById(id("iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        final ListView listView = view.findViewById(id("list_view"));
        listView.setAdapter(new MethodAdapter());
        tvVoucher = view.findViewById(id("tv_voucher"));
        tvStamp = view.findViewById(id("tv_flvoucher"));
        // A ticket line shows only when its list is non-null and non-empty.
        tvVoucher.setVisibility(size(payment.getList().getVoucherNewList()) > 0 ? View.VISIBLE : View.GONE);
        tvStamp.setVisibility(size(payment.getList().getWelfareStampsList()) > 0 ? View.VISIBLE : View.GONE);
        showTickets();
        tvVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVouchers();
            }
        });
        tvStamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStamps();
            }
        });
        view.findViewById(id("tv_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        return view;
    }

    /**
     * Resolves a view id by its resource name.
     */
    private int id(String name) {
        return ResourceUtil.getId(getActivity(), name);
    }

    private static int size(java.util.List<?> list) {
        return list == null ? 0 : list.size();
    }

    private void showTickets() {
        // A voucher with money 5 reads "代金券：-¥5"; with no voucher the line reads as unused.
        tvVoucher.setText(voucher == null ? "代金券：未使用" : "代金券：-¥" + voucher.getMoney());
        tvStamp.setText(stamp == null ? "福利券：未使用" : "福利券：-¥" + stamp.getMoney());
    }

    private void openVouchers() {
        if (isShowVoucher) return;
        isShowVoucher = true;
        // The callbacks write back into this dialog: cancelling clears the voucher, and a choice
        // sets it and clears the stamp, so at most one ticket applies.
        VoucherDiagFragmen dialog = VoucherDiagFragmen.getInstance().setPayment(payment, new VoucherDiagFragmen.VoucherSelectCallback() {
            @Override
            public void onCanel() {
                voucher = null;
                showTickets();
            }

            @Override
            public void onClick(Payment.ListBean.voucherNewListBean item) {
                voucher = item;
                stamp = null;
                showTickets();
            }
        });
        // Hands over the current choice, with 0 meaning none.
        dialog.setTitckid(voucher == null ? 0 : voucher.getId());
        dialog.show(getFragmentManager(), "VoucherDiagFragmen");
    }

    private void openStamps() {
        if (isShowFlvouc) return;
        isShowFlvouc = true;
        // Mirrors openVouchers: a chosen stamp clears the voucher.
        FLVoucherDiagFragmen dialog = FLVoucherDiagFragmen.getInstance().setPayment(payment, new FLVoucherDiagFragmen.FLJVoucherSelectCallback() {
            @Override
            public void onCannel() {
                stamp = null;
                showTickets();
            }

            @Override
            public void onClickFlj(Payment.ListBean.WelfareStampsListBean item) {
                stamp = item;
                voucher = null;
                showTickets();
            }
        });
        dialog.setTitckid(stamp == null ? 0 : stamp.getId());
        dialog.show(getFragmentManager(), "FLVoucherDiagFragmen");
    }

    /**
     * The first checked method in list order, or null when none is checked.
     */
    private Payment.ListBean.PaymentMethodListBean checkedMethod() {
        for (Payment.ListBean.PaymentMethodListBean method : payment.getList().getPaymentMethodList()) {
            if (method.isChecked()) return method;
        }
        return null;
    }

    private void pay() {
        final Payment.ListBean.PaymentMethodListBean method = checkedMethod();
        // Nothing is checked, for example with an empty list, or with no recommended method before
        // any tap.
        if (method == null) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        // Platform coins take one request with no ticket_id; on success the server's message is
        // toasted and the cashier closes.
        if (method.getId() == COIN) {
            // Sends the uid, app id, server, amount, item name, money description and sign as
            // given to setPayment.
            HttpUtil.url("https://www.sdk-api.example/mobile/appGame/coinPay").add("uid", uid).add("appId", HSSDK.getAppid())
                    .add("serverId", serverId).add("money", amount).add("order_name", itemName).add("extinfo", moneyDesc)
                    .add("sign", sign).post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort(message);
                            dismissAllowingStateLoss();
                        }
                    });
            return;
        }
        // Ids other than 3, 2 and 888 stop here with a toast.
        if (method.getId() != ALIPAY && method.getId() != WXPAY) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("暂不支持该支付方式");
            return;
        }
        // Example: id 3 with "扫码" in its name calls alipayWapPay and opens the QR dialog with
        // "AliPaySM"; id 2 without it opens PayActivity with "wxPay".
        final boolean alipay = method.getId() == ALIPAY;
        // A method counts as the QR form only when its name contains 扫码; a null name means the
        // page form.
        final boolean qrCode = method.getName() != null && method.getName().contains("扫码");
        HttpUtil request = HttpUtil.url("https://www.sdk-api.example/mobile/appGame/" + (alipay ? "alipayWapPay" : "wxWapPay"));
        // The voucher is checked first, though the callbacks never leave both set.
        if (voucher != null) {
            request.add("ticket_id", voucher.getId() + "");
        } else if (stamp != null) {
            request.add("ticket_id", stamp.getId() + "");
        }
        request.add("uid", uid).add("appId", HSSDK.getAppid()).add("serverId", serverId).add("money", amount).add("sign", sign)
                .add("order_name", itemName).add("extinfo", moneyDesc).post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The order's pay address and oid come from the response data.
                        Alipay order = new Gson().fromJson(data, Alipay.class);
                        if (qrCode) {
                            // Skips the QR dialog when one is already flagged as shown, or when
                            // the fragment has lost its manager by the time the response arrives.
                            if (!PaySaoMaDiagFragment.isShowPaySaoMaDiag && getFragmentManager() != null) {
                                PaySaoMaDiagFragment.isShowPaySaoMaDiag = true;
                                // The ticket's money, or "0" when no ticket is chosen.
                                String ticket = voucher != null ? voucher.getMoney() : stamp != null ? stamp.getMoney() : "0";
                                new PaySaoMaDiagFragment().setSaoMaPrams(amount, alipay ? "AliPaySM" : "wxPaySM", ticket,
                                        order.getPayUrl(), itemName, order.getOid()).show(getFragmentManager(), "PaySaoMaDiagFragment");
                            }
                        } else {
                            // Started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                            HSSDK.getApplicationContext().startActivity(new Intent(HSSDK.getApplicationContext(), PayActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("pay_type", alipay ? "AliPay" : "wxPay")
                                    .putExtra("url", order.getPayUrl())
                                    .putExtra("oid", order.getOid()));
                        }
                        // Runs on both paths, including when the QR dialog is skipped.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowPayDiagFragment = false;
        instance = null;
    }

    private class MethodAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the payment's list on each call, so checked states changed in place show after
            // notifyDataSetChanged.
            return payment.getList().getPaymentMethodList().size();
        }

        @Override
        public Payment.ListBean.PaymentMethodListBean getItem(int position) {
            return payment.getList().getPaymentMethodList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so every field below is reset for the current method.
                convertView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "list_item_payment_dialog"), parent, false);
            }
            final Payment.ListBean.PaymentMethodListBean method = getItem(position);
            Glide.with(getActivity()).load(method.getLogo()).into((ImageView) convertView.findViewById(id("iv_logo")));
            ((TextView) convertView.findViewById(id("tv_name"))).setText(method.getName());
            ((CheckBox) convertView.findViewById(id("check_box"))).setChecked(method.isChecked());
            FreeText recommend = convertView.findViewById(id("tv_recommend"));
            recommend.setVisibility(method.getRec() == 1 ? View.VISIBLE : View.GONE);
            FreeText total = convertView.findViewById(id("tv_total"));
            // Hidden when the method has no balance; the text is set either way.
            total.setVisibility(method.getTotal() == null ? View.GONE : View.VISIBLE);
            total.setText("余额:" + method.getTotal());
            // Checks only the tapped method: tapping row B while A is checked leaves B alone
            // checked.
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Payment.ListBean.PaymentMethodListBean other : payment.getList().getPaymentMethodList()) {
                        other.setChecked(other == method);
                    }
                    notifyDataSetChanged();
                }
            };
            convertView.findViewById(id("container")).setOnClickListener(select);
            // The checkbox gets the same handler. Its own toggle is overwritten by the rebind, so
            // tapping a checked box leaves it checked.
            convertView.findViewById(id("check_box")).setOnClickListener(select);
            return convertView;
        }
    }
}
