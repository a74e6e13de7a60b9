/*
 * Shows the user's vouchers in a dialog that the back key and outside taps don't close, with two
 * lists: current vouchers fetched ten per page with pull-to-refresh and pull-up loading, and a
 * second list from another endpoint that the "more" button swaps in. init wires the views, then
 * getData and getData2 each post a request. Their callbacks parse the JSON with Gson and update
 * the adapters and view visibility, with the second list and failures routed through a Handler.
 * pageNum, list_new, list_guoqi and isMore are shared between the listeners, the callbacks and the
 * handler, and onDismiss clears a LogicWin flag.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.entity.MyVocerList;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.telrotia.hssdk.util.CommonAdapter;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ListViewViewHolder;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyVocerPage extends MyDiagFragment {
    /**
     * One-based page index sent as "page": reset to 1 for the first load and each refresh, and
     * incremented before each load-more request, so after two pull-ups the request asks for page
     * 3.
     */
    private int pageNum;
    private ImageView close_btn;
    private ListView listView;
    private ListView listViewt;
    private SwipeFlushView swipeFlushView;
    /**
     * Holds only the most recent page from getData; it is replaced before and after each request,
     * and the adapter receives its rows through setData or addData.
     */
    private List<MyVocerList.VocerBean> list_new = new ArrayList<>();
    /**
     * Null until getData2 runs, which sets it to an empty list and then to the parsed response;
     * the tv_more listener and handler message 3 read its size.
     */
    private List<MyVocerList.VocerBean> list_guoqi;
    private TextView no_data;
    /**
     * Set in onCreate to the most recently created instance; nothing shown clears it.
     */
    public static MyVocerPage recordMoneyPage;
    private TextView tv_more;
    private LinearLayout ll_more_mx;
    /**
     * True while the current list is showing; each tv_more tap flips it.
     */
    private boolean isMore = true;
    VocerNewAdapter vocerNewAdapter;
    VocerOlderAdapter vocerOlderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this instance reachable through the static field.
        recordMoneyPage = this;
        // With this off, the back key and outside taps don't dismiss the dialog; close_btn calls
        // dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, which
        // the fragment does after onCreateView returns.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "page_my_voce"),container, false
        );
        // Opening the page uses up the red-dot flag: it is stored as false, and the two other
        // dialogs are told to hide their red markers.
        if (SPUtils.getInstance().getBoolean("redvocershow")){
            SPUtils.getInstance().put("redvocershow",false,true);
            TestDialogFra.getInstance().setNoShowRed();
            TimeDialogFraRepNew.getInstance().setNoShowRed();
        }
        init(view);
        return view;
    }

    private TextView getNo_data() {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("无记录");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    Handler handler ;
    private void init(View view) {
        // Message 3 shows expired vouchers. The failure callbacks send 2, which clears the
        // refresh and load indicators.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The null check lets message 2 arrive safely before init has found
                // swipeFlushView.
                if (msg.what == 2 && swipeFlushView != null) {
                    swipeFlushView.setFlushing(false);
                    swipeFlushView.setLoading(false);
                }
                if (msg.what == 3){
                    /**
                     * 老礼券
                     */
                    if (list_guoqi.size()>0){
                        no_data.setVisibility(View.GONE);
                        // listView is GONE after an empty first page, and also while tv_more has
                        // swapped the lists. In that case the second list is shown at once, and
                        // tv_more is hidden because there is nothing to toggle.
                        if (listView.getVisibility()==View.GONE){
                            listViewt.setVisibility(View.VISIBLE);
                            ll_more_mx.setVisibility(View.VISIBLE);
                            tv_more.setVisibility(View.GONE);
                        }
                    }
                    // A new adapter is built on each message 3 and bound to the current
                    // list_guoqi.
                    vocerOlderAdapter = new VocerOlderAdapter(getActivity(), ResourceUtil.getLayoutId(getActivity(), "list_old_vocer_item"), list_guoqi);
                    listViewt.setAdapter(vocerOlderAdapter);
                }
            }
        };
        close_btn = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs onDismiss, which resets LogicWin.isShowMyVocerPage.
                dismiss();
            }
        });

        swipeFlushView = (SwipeFlushView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "swipeFlushView"));
        swipeFlushView.setVisibility(View.VISIBLE);

        no_data = view.findViewById(ResourceUtil.getId(getActivity(), "no_data"));
        // Stays hidden until getData receives an empty first page.
        no_data.setVisibility(View.GONE);
        /**
         * 新礼券
         */
        listView = view.findViewById(ResourceUtil.getId(getActivity(), "listView"));
        listViewt = view.findViewById(ResourceUtil.getId(getActivity(), "listViewt"));
        // Built once over the initial empty list; each later response reaches it through setData
        // or addData.
        vocerNewAdapter = new VocerNewAdapter(getActivity(), ResourceUtil.getLayoutId(getActivity(), "list_new_vocer_item"), list_new);
        listView.setAdapter(vocerNewAdapter);

        ll_more_mx = view.findViewById(ResourceUtil.getId(getActivity(), "ll_more_mx"));
        tv_more = view.findViewById(ResourceUtil.getId(getActivity(), "tv_more"));
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until getData2's response arrives list_guoqi is the empty list set in getData2,
                // so a tap before then only shows the toast.
                if (list_guoqi.size() == 0) {
                    CommonUtils.showToast("无更多失效代金券");
                    return;
                }
                // The first tap hides the current list and its refresh container, shows the second
                // list and sets the text to "隐藏更多"; the next tap reverses all of this and restores
                // "显示更多".
                if (isMore) {
                    isMore = false;
                    listView.setVisibility(View.GONE);
                    swipeFlushView.setVisibility(View.GONE);
                    listViewt.setVisibility(View.VISIBLE);
                    tv_more.setText("隐藏更多");
                } else {
                    isMore = true;
                    listView.setVisibility(View.VISIBLE);
                    swipeFlushView.setVisibility(View.VISIBLE);
                    listViewt.setVisibility(View.GONE);
                    tv_more.setText("显示更多");
                }
            }
        });
        //下拉刷新
        swipeFlushView.setOnFlushListener(new SwipeFlushView.OnFlushListener() {
            @Override
            public void onFlush() {
                // Back to page 1, so the response replaces the adapter's rows instead of
                // appending.
                pageNum = 1;
                getData();
            }
        });
        //上拉加载
        swipeFlushView.setOnLoadListener(new SwipeFlushView.OnLoadListener() {
            @Override
            public void onLoad() {
                ++pageNum;
                getData();
            }
        });
        // Both requests start together, and their callbacks may arrive in either order.
        pageNum = 1;
        getData();
        getData2();
    }

    private void getData2() {
        // Reset first so that a tap on tv_more while the request is in flight sees an empty list.
        list_guoqi = new ArrayList<>();
        HttpUtil.url("https://www.voucher-sdk.example/mobile/UserVoucher/getSevenExpiredUserVoucherPageListByUid")
                .add("appId", HSSDK.getAppid())
                .add("status", 1)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        MyVocerList myVocerList = new Gson().fromJson(data, new TypeToken<MyVocerList>() {
                                }.getType());
                        list_guoqi = myVocerList.getList();
                        // An empty result hides the second list, its container, the toggle button
                        // and no_data.
                        if (list_guoqi.size()==0){
                            listViewt.setVisibility(View.GONE);
                            ll_more_mx.setVisibility(View.GONE);
                            tv_more.setVisibility(View.GONE);
                            no_data.setVisibility(View.GONE);
                        }else if (getView() != null) {
                            handler.sendMessage(handler.obtainMessage(3));
                        }
                    }
                    @Override
                    public void onFailed(String data, String msg, String alertMsg) {
                        super.onFailed(data, msg, alertMsg);
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                });
    }

    public void getData() {
        // A fresh list per request, so earlier pages never mix into list_new.
        list_new = new ArrayList<>();
        HttpUtil.url("https://www.voucher-sdk.example/mobile/UserVoucher/getUserVoucherPageList")
                .add("appId", HSSDK.getAppid())
                .add("status", 1)
                .add("page", pageNum)
                .add("limit", 10)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String message) {
                        MyVocerList myVocerList = new Gson().fromJson(data, new TypeToken<MyVocerList>() {
                                }.getType());
                        list_new = myVocerList.getList();
                        // An empty first page shows no_data, clears the refresh and load
                        // indicators and returns, and the adapter keeps whatever rows it
                        // already held.
                        if (pageNum == 1 && list_new.size() == 0) {
                            listView.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                            if (swipeFlushView != null) {
                                swipeFlushView.setFlushing(false);
                                swipeFlushView.setLoading(false);
                            }
                            return;
                        }
                        if (swipeFlushView != null) {
                            swipeFlushView.setFlushing(false);
                            swipeFlushView.setLoading(false);
                        }
                        // Page 1 replaces the rows and page 2 onward appends; for example, 10 rows
                        // on page 1 followed by 4 on page 2 leaves 14 rows.
                        if (list_new.size() > 0) {
                            no_data.setVisibility(View.GONE);
                            /**
                             * 新礼券
                             */
                            if (pageNum == 1) {
                                listView.setVisibility(View.VISIBLE);
                                vocerNewAdapter.setData(list_new);
                            } else {
                                vocerNewAdapter.addData(list_new);
                            }
                        } else if (pageNum > 1) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("没有更多了");
                        }
                    }
                    @Override
                    public void onFailed(String data, String msg, String alertMsg) {
                        super.onFailed(data, msg, alertMsg);
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                });
    }

    /**
     * Adapter for the current vouchers; unlike VocerOlderAdapter it can replace or append its rows
     * after construction.
     */
    public class VocerNewAdapter extends CommonAdapter {
        GetGiftRealDialog getGiftRealDialog;
        GetGiftPhoneDialog getGiftPhoneDialog;
        private Activity context;

        public VocerNewAdapter(Activity ctx, int layoutId, List datas) {
            super(ctx, layoutId, datas);
            context = ctx;
        }
        /**
         * Appends the rows to the adapter's data and redraws; setData below clears the data first.
         */
        public void addData(List list){
            datas.addAll(list);
            notifyDataSetChanged();
        }
        public void setData(List list){
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void convert(ListViewViewHolder holder, Object t) {
            MyVocerList.VocerBean info = (MyVocerList.VocerBean) t;
            LinearLayout ll_voucher = (LinearLayout) holder.getView(ResourceUtil.getId(context, "ll_voucher"));
            // For money 10 and use_money 100 the row reads "￥10" and "满100可用", and the validity
            // line joins start and expire dates with "-".
            holder.setText(ResourceUtil.getId(context, "item_money"), "￥" + info.getMoney());
            holder.setText(ResourceUtil.getId(context, "item_detail"), "满" + info.getUse_money() + "可用");
            holder.setText(ResourceUtil.getId(context, "tv_mark"), "" + info.getRemark());
            holder.setText(ResourceUtil.getId(context, "time_lingqu"), "有效期：" + info.getStart_date() + "-" + info.getExpire_date());
            // Binding any row hides the no-data text.
            no_data.setVisibility(View.GONE);
        }

        /**
         * Posts gid and the item's id. On success it shows the result through MyGifBag, marks the
         * item as taken with is_get 1 and redraws. On failure "402" and "401" with an alertMsg
         * other than "[]" parse it into GiftError and open the real-name or phone dialog, which is
         * created once and reused. Every other case shows msg as a toast.
         */
        private void get(final GitfData.ListBean dataBean, int gid) {

            HttpUtil.url("https://www.voucher-sdk.example/?ct=azlb&ac=receiveLb")
                    .add("gid", gid)
                    .add("appType", "1")
                    .add("lbId", "" + dataBean.getId())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            MyGifBag.showDialogGif(context, data);
                            dataBean.setIs_get(1);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String data, String msg, String alertMsg) {
                            if (data.equals("402")) {
                                if (!alertMsg.equals("[]")) {
                                    GiftError giftError = new Gson().fromJson(alertMsg, GiftError.class);
                                    if (getGiftRealDialog == null) {
                                        getGiftRealDialog = new GetGiftRealDialog();
                                    }
                                    getGiftRealDialog.setCancelable(false);
                                    getGiftRealDialog.showDia(context.getFragmentManager(), "real", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }
                            } else if (data.equals("401")) {

                                Log.e("PhoneDialog", msg);
                                if (!alertMsg.equals("[]")) {
                                    if (getGiftPhoneDialog == null) {
                                        getGiftPhoneDialog = new GetGiftPhoneDialog();
                                    }
                                    GiftError giftError = new Gson().fromJson(alertMsg, GiftError.class);
                                    Log.e("PhoneDialog", giftError.getAlertMsg()[0]);
                                    getGiftPhoneDialog.setCancelable(false);
                                    getGiftPhoneDialog.showDia(context.getFragmentManager(), "phone", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }
                            } else {
                                CommonUtils.showToast(msg);
                            }
                        }
                    });
        }

    }
    /**
     * Adapter for the second list; its rows are the ones passed at construction, because message 3
     * rebuilds it each time.
     */
    public class VocerOlderAdapter extends CommonAdapter {
        GetGiftRealDialog getGiftRealDialog;
        GetGiftPhoneDialog getGiftPhoneDialog;
        private Activity context;

        public VocerOlderAdapter(Activity ctx, int layoutId, List datas) {
            super(ctx, layoutId, datas);
            context = ctx;
        }
        /**
         * Same row binding as VocerNewAdapter.convert.
         */
        @Override
        public void convert(ListViewViewHolder holder, Object t) {
            MyVocerList.VocerBean info = (MyVocerList.VocerBean) t;
            LinearLayout ll_voucher = (LinearLayout) holder.getView(ResourceUtil.getId(context, "ll_voucher"));
            holder.setText(ResourceUtil.getId(context, "item_money"), "￥" + info.getMoney());
            holder.setText(ResourceUtil.getId(context, "item_detail"), "满" + info.getUse_money() + "可用");
            holder.setText(ResourceUtil.getId(context, "tv_mark"), "" + info.getRemark());
            holder.setText(ResourceUtil.getId(context, "time_lingqu"), "有效期：" + info.getStart_date() + "-" + info.getExpire_date());
            no_data.setVisibility(View.GONE);
        }

        /**
         * Same request and failure handling as VocerNewAdapter.get, with its own lazily created
         * dialogs.
         */
        private void get(final GitfData.ListBean dataBean, int gid) {

            HttpUtil.url("https://www.voucher-sdk.example/?ct=azlb&ac=receiveLb")
                    .add("gid", gid)
                    .add("appType", "1")
                    .add("lbId", "" + dataBean.getId())
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String message) {
                            MyGifBag.showDialogGif(context, data);
                            dataBean.setIs_get(1);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String data, String msg, String alertMsg) {
                            if (data.equals("402")) {
                                if (!alertMsg.equals("[]")) {
                                    GiftError giftError = new Gson().fromJson(alertMsg, GiftError.class);
                                    if (getGiftRealDialog == null) {
                                        getGiftRealDialog = new GetGiftRealDialog();
                                    }
                                    getGiftRealDialog.setCancelable(false);
                                    getGiftRealDialog.showDia(context.getFragmentManager(), "real", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }
                            } else if (data.equals("401")) {

                                Log.e("PhoneDialog", msg);
                                if (!alertMsg.equals("[]")) {
                                    if (getGiftPhoneDialog == null) {
                                        getGiftPhoneDialog = new GetGiftPhoneDialog();
                                    }
                                    GiftError giftError = new Gson().fromJson(alertMsg, GiftError.class);
                                    Log.e("PhoneDialog", giftError.getAlertMsg()[0]);
                                    getGiftPhoneDialog.setCancelable(false);
                                    getGiftPhoneDialog.showDia(context.getFragmentManager(), "phone", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }
                            } else {
                                CommonUtils.showToast(msg);
                            }
                        }
                    });
        }

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared flag so that it reads false once this dialog is gone.
        LogicWin.isShowMyVocerPage = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages 2 and 3 so they aren't handled after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置宽高
     */
    @Override
    public void onResume() {
        super.onResume();
        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null) {
            return;
        }
        // Orientation 0 gives the full height. Otherwise the height is three fifths of the screen,
        // with the division done first: a 1921-pixel screen gives 1921 / 5 = 384, then 384 * 3 =
        // 1152.
        if (HSSDK.orientation == 0) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, HSUtil.getScreenHeight() / 5 * 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
