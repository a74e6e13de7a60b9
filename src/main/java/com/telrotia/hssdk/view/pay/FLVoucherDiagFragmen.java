/*
 * Shows a full-screen dialog that lists the welfare stamps from a Payment and lets the user pick
 * one or clear the current pick. getInstance hands out one shared object, and setPayment must
 * supply the payment and the callback before the view is built, because every row reads both. The
 * chosen stamp's id is held in titckid and compared with each row's id to label that row as used.
 * Picking a row reports it through onClickFlj and dismisses the dialog. The cancel button reports
 * onCannel and resets the selection. Every dismissal clears PayDiagFragmen.isShowFlvouc.
 */
package com.telrotia.hssdk.view.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FLVoucherDiagFragmen extends MyDiagFragment {
    /**
     * Created lazily and reused, so payment, callback and titckid carry over from one showing to
     * the next unless a caller replaces them.
     */
    private static FLVoucherDiagFragmen flVoucherDiagFragmen;
    private FLJVoucherSelectCallback voucherSelectCallback;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static FLVoucherDiagFragmen getInstance() {
        if (flVoucherDiagFragmen == null) {
            flVoucherDiagFragmen = new FLVoucherDiagFragmen();
        }
        return flVoucherDiagFragmen;
    }

    private Context context;
    private Payment payment;

    /**
     * Call this before the view is created: getCount dereferences payment, and the row and cancel
     * handlers invoke the callback. It returns this so the call can be chained into showing the
     * dialog.
     */
    public FLVoucherDiagFragmen setPayment(Payment payment, FLJVoucherSelectCallback voucherSelectCallback) {
        this.payment = payment;
        this.voucherSelectCallback = voucherSelectCallback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Back presses and outside taps do not dismiss the dialog; only the close icon, a row pick
        // or outside code do.
        setCancelable(false);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal path (close icon, row pick or external dismiss), so
        // PayDiagFragmen's flag always ends up false once the dialog is gone.
        PayDiagFragmen.isShowFlvouc = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart. Setting MATCH_PARENT in both directions with a
        // transparent background lets the inflated layout cover the whole screen without the
        // default dialog frame.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽充满屏幕
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;//高充满屏幕
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),
                "doalog_flj_voucher"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the cutout and immersive settings are restored each time
        // the dialog comes back to the foreground.
        setDialogAndroidP(getDialog());
    }

    /**
     * On API 28 and above, the window may extend past the screen limits and into the cutout on the
     * short edges. On every version, the status and navigation bars are then hidden in immersive
     * mode. The dialog and its window must be non-null, because requireNonNull throws
     * NullPointerException otherwise.
     */
    public static void setDialogAndroidP(Dialog dialog) {
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= 28 && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }

        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(ResourceUtil.getId(context, "iv_vouchers_close"));
        ListView listView = (ListView) view.findViewById(ResourceUtil.getId(context, "list_view"));
        TextView tvCanel = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_canel"));
        // Dismisses the shared instance only; it does not call the callback or change titckid.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flVoucherDiagFragmen != null) {
                    flVoucherDiagFragmen.dismiss();
                }
            }
        });

        tvCanel.setOnClickListener(new View.OnClickListener() {
            // A nonzero titckid means a stamp is selected. The callback is told, the selection is
            // reset to 0, and the list is refreshed so every row reverts to the yellow label. With
            // nothing selected, only a toast appears.
            @Override
            public void onClick(View view) {
                if (titckid != 0) {
                    voucherSelectCallback.onCannel();
                    titckid = 0;
                    CommonUtils.showToast("已取消使用");

                } else {
                    CommonUtils.showToast("暂未使用福利劵");
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        // Keeps the adapter in a field so the cancel handler can refresh the rows.
        listView.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count comes straight from the payment's welfare stamp list, so payment
                // and that list must be non-null when the ListView first asks.
                return payment.getList().getWelfareStampsList().size();
            }

            @Override
            public Payment.ListBean.WelfareStampsListBean getItem(int position) {
                return payment.getList().getWelfareStampsList().get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // Recycled row views are reused; the texts, state label and listener are all set
                // again below, so nothing from a previous row remains.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(getActivity(), "list_item_voucher_item"), null);
                }
                Payment.ListBean.WelfareStampsListBean item = getItem(position);
                TextView tvDetail = view.findViewById(ResourceUtil.getId(context, "item_detail"));
                TextView tvValidity = view.findViewById(ResourceUtil.getId(context, "item_validity"));
                TextView tvTime = view.findViewById(ResourceUtil.getId(context, "item_time"));
                TextView tvGgGameName = view.findViewById(ResourceUtil.getId(context, "item_gamename"));
                TextView tvState = view.findViewById(ResourceUtil.getId(context, "item_get"));
                // For example, money 10 and useMoney 100 give two lines: the amount with the
                // platform-coin label, then the minimum single payment of 100 yuan.
                tvDetail.setText(item.getMoney() + "平台币" + "\n单笔满" + item.getUseMoney() + "元");
                tvValidity.setText("有效期：" + item.getStart_date() + "-" + item.getExpire_date());

                tvTime.setText("领取时间:" + item.getAdd_date());

                tvGgGameName.setText(item.getRemark());

                // Only the row whose id equals titckid shows the grey used label; every other row
                // gets the yellow use label.
                if (item.getId() == titckid) {
                    tvState.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                    tvState.setText("已使用");

                } else {
                    tvState.setBackgroundColor(Color.parseColor("#F4BD4B"));
                    tvState.setText("使用");
                }

                // A fresh listener is attached on each bind, capturing this row's item and label.
                // The tap greys the label, hands the item to the callback, records its id, then
                // dismisses the shared instance.
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvState.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                        tvState.setText("已使用");
                        voucherSelectCallback.onClickFlj(item);
                        titckid = item.getId();

                        flVoucherDiagFragmen.dismiss();
                    }
                });

                return view;
            }
        });
    }

    /**
     * Null until initView runs, hence the null check in the cancel handler.
     */
    BaseAdapter adapter;
    /**
     * Id of the selected stamp; 0 means none.
     */
    int titckid = 0;

    /**
     * Lets a caller restore an earlier pick so the matching row opens already labelled as used;
     * the change shows on the next bind.
     */
    public void setTitckid(int titckid) {
        this.titckid = titckid;
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date, and formats as yyyy.MM.dd in the
     * default time zone. For example, 86400 gives 1970.01.02 under UTC. An input of 0 returns "0"
     * instead of a date.
     */
    public static String TimestampToDatetime(long unixTime) {
        if (unixTime == 0) return "0";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.SIMPLIFIED_CHINESE);
        return sdf.format(new Date(unixTime * 1000));
    }

    /**
     * Implemented by the caller passed to setPayment: onCannel fires when the cancel button clears
     * a selection, and onClickFlj fires when a row's label is tapped.
     */
    public interface FLJVoucherSelectCallback {
        void onCannel();
        void onClickFlj(Payment.ListBean.WelfareStampsListBean item);
    }
}
