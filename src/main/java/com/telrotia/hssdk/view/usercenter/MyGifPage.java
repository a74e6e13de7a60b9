/*
 * Shows a three-tab gift screen: ordinary gift packs, recharge packs and points-shop goods. Each
 * tab button posts a request through HttpUtil. Its callback parses the reply with Gson into this
 * page's fields, then sends a code to the handler, which swaps the list adapter or shows the
 * no-data text. Code 1 is ordinary, 3 is recharge, 4 is points, and 2 is empty or failed. The two
 * inner adapters send per-row claim, buy and detail requests. Results appear through the static
 * dialog helpers below, and 401 or 402 errors open one of two dialog types.
 */
package com.telrotia.hssdk.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.entity.gitf.JFGitf;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonAdapter;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ListViewViewHolder;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.CopyDialog;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.GetGiftPhoneDialog;
import com.telrotia.hssdk.view.GetGiftRealDialog;
import com.telrotia.hssdk.view.HorizontalProgressView;
import com.telrotia.hssdk.view.TipWin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGifPage extends RelativeLayout {
    /**
     * Every group parsed from the latest ordinary-pack reply; the handler reads only the first
     * group's gid and icon.
     */
    private List<GitfData> allData;
    /**
     * Rows of the first ordinary group; handler code 1 passes this list to the adapter.
     */
    private List<GitfData.ListBean> data;
    private Activity activity;
    GiftPagAdapter adapter;
    TextView no_data_text;
    Handler handler;
    ListView bagListView;
    /**
     * Whole parsed points-shop reply; the rows themselves go to jfdata3.
     */
    private JFGitf jfallData3;
    private List<JFGitf.ListBean> jfdata3;
    JFPagAdapter jfbaseAdapter3;
    GiftPagAdapter baseAdapter1;
    GiftPagAdapter paybaseAdapter;
    /**
     * The recharge tab keeps its own row and group fields, so an ordinary fetch that writes data
     * and allData leaves them unchanged.
     */
    private List<GitfData.ListBean> paydata2;
    private List<GitfData> payallData2;


    /**
     * The context is cast to Activity, so the page must be built with an Activity. The layout is
     * looked up by name, wired in init and then attached as this page's only child.
     */
    public MyGifPage(Context context, int type) {
        super(context);
        activity = (Activity) context;

        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "my_gif_page"), null);
        init(view,type);
        addView(view);
    }

    private void init(View view,int type) {
        // A Handler built with no arguments binds to the Looper of the thread that runs init.
        // Every show or hide of the list and the no-data text goes through the message codes
        // handled here, one code per tab plus code 2 for the empty state.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (bagListView != null) {
                        bagListView.setVisibility(VISIBLE);
                    }
                    if (no_data_text!=null){
                        no_data_text.setVisibility(GONE);
                    }
                    // The size check guards get(0). All rows of the new adapter share the first
                    // group's gid and icon. For example, a reply with groups A and B shows A's
                    // rows, and each of them carries A's gid.
                    if (allData.size() > 0) {
                        baseAdapter1 = new MyGifPage.GiftPagAdapter(((Activity) getContext()), ResourceUtil.getLayoutId(getContext(), "list_item_gift_item"), data, allData.get(0).getGid(), allData.get(0).getIcon());
                        bagListView.setAdapter(baseAdapter1);
                        baseAdapter1.notifyDataSetChanged();
                    }
                } else if (msg.what == 2) {
                    if (bagListView != null) {
                        bagListView.setVisibility(GONE);
                    }
                    if (no_data_text!=null){
                        no_data_text.setVisibility(VISIBLE);
                    }

                } else if (msg.what == 3) {
                    if (bagListView != null) {
                        bagListView.setVisibility(VISIBLE);
                    }
                    if (no_data_text!=null){
                        no_data_text.setVisibility(GONE);
                    }
                    // Same as code 1, but built from the recharge fields, so the recharge rows
                    // also share their first group's gid and icon.
                    if (payallData2.size() > 0) {
                        paybaseAdapter = new MyGifPage.GiftPagAdapter(((Activity) getContext()), ResourceUtil.getLayoutId(getContext(), "list_item_gift_item"), paydata2, payallData2.get(0).getGid(), payallData2.get(0).getIcon());
                        bagListView.setAdapter(paybaseAdapter);
                        LogA.d("当前加载了充值礼包");
                        paybaseAdapter.notifyDataSetChanged();
                    }
                } else if (msg.what == 4) {
                    if (bagListView != null) {
                        bagListView.setVisibility(VISIBLE);
                    }
                    if (no_data_text!=null){
                        no_data_text.setVisibility(GONE);
                    }
                    // The adapter's gid is taken from the first item's id, and the adapter sends
                    // it with every buy and detail request from any row.
                    if (jfdata3.size() > 0) {
                        jfbaseAdapter3 = new MyGifPage.JFPagAdapter(((Activity) getContext()), ResourceUtil.getLayoutId(getContext(), "list_item_gift_item_jf"), jfdata3, jfdata3.get(0).getId());
                        bagListView.setAdapter(jfbaseAdapter3);
                        jfbaseAdapter3.notifyDataSetChanged();
                    }

                }
            }
        };
        // Views are found by resource name through ResourceUtil at runtime rather than through
        // generated id constants.
        bagListView = view.findViewById(ResourceUtil.getId(getContext(), "bagListView"));
        View iv_back = view.findViewById(ResourceUtil.getId(getContext(), "iv_back"));
        TextView title = view.findViewById(ResourceUtil.getId(getContext(), "title"));
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        bagListView.setAdapter(baseAdapter1);
        title.setText("我的背包");
        TextView btn1 = view.findViewById(ResourceUtil.getId(getContext(), "btn1"));
        TextView btn2 = view.findViewById(ResourceUtil.getId(getContext(), "btn2"));
        TextView btn3 = view.findViewById(ResourceUtil.getId(getContext(), "btn3"));
        no_data_text = view.findViewById(ResourceUtil.getId(getContext(), "no_data_text"));
        // The no-data text stays hidden until a fetch reports code 2.
        no_data_text.setVisibility(View.GONE);
        no_data_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each tab button colours itself orange and the other two black, then fetches its own
        // list. The reply then replaces the list's adapter through the handler.
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                btn2.setTextColor(Color.BLACK);
                btn3.setTextColor(Color.BLACK);
                btn1.setTextColor(Color.parseColor("#FFAC37"));
                getPTGifData();

            }
        });
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn2.setTextColor(Color.parseColor("#FFAC37"));
                btn1.setTextColor(Color.BLACK);
                btn3.setTextColor(Color.BLACK);
                getPayGifData();

            }
        });
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btn3.setTextColor(Color.parseColor("#FFAC37"));
                btn1.setTextColor(Color.BLACK);
                btn2.setTextColor(Color.BLACK);
                getJFgifData();

            }
        });


        // The ordinary tab loads first when the page is built; btn1's colour is left as the layout
        // sets it.
        getPTGifData();

    }

    /**
     * Sends only appId. On success the reply must be a JSON array of groups, and the first group's
     * rows are shown through code 1. A failure callback shows the no-data state.
     */
    public void getPTGifData() {
        // Resets the shared row list before the request; the callback replaces it when a non-empty
        // reply arrives.
        data = new ArrayList<>();

        String url = "https://www.sdk-host.example/mobile/AppGame/getLbList";
        HttpUtil.url(url)
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
            @Override
            public void onSuccess(String datas, String msg) {
                Gson gson = new Gson();

                // The response is a JSON array of groups. An empty array shows the no-data text,
                // because get(0) needs at least one group.
                List<GitfData> list = gson.fromJson(datas, new TypeToken<List<GitfData>>() {
                }.getType());
                if (list.isEmpty()) {
                    handler.sendMessage(handler.obtainMessage(2));
                    return;
                }
                // Only the first group's rows are displayed; any further groups stay in allData
                // but are not listed.
                data = list.get(0).getList();
                allData = list;
                handler.sendMessage(handler.obtainMessage(1));

            }

            @Override
            public void onFailed(String code, String msg, String data) {
                // The parent callback runs first, then code 2 switches the page to the no-data
                // text.
                super.onFailed(code, msg, data);
                handler.sendMessage(handler.obtainMessage(2));

            }
        });

    }

    //充值礼包
    public void getPayGifData() {
        // Recharge packs use the same endpoint and parsing as ordinary packs, but the results go
        // to paydata2 and payallData2 and are shown through code 3.
        data = new ArrayList<>();

        String url = "https://www.sdk-host.example/mobile/AppGame/getLbList";

        // The extra is_pay=1 parameter is the only thing that separates this request from the
        // ordinary one.
        HttpUtil.url(url).add("is_pay", 1)
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
            @Override
            public void onSuccess(String datas, String msg) {

                Gson gson = new Gson();
                List<GitfData> list = gson.fromJson(datas, new TypeToken<List<GitfData>>() {
                }.getType());
                if (list.isEmpty()) {
                    handler.sendMessage(handler.obtainMessage(2));
                    return;
                }
                // As with ordinary packs, only the first group's rows are listed.
                paydata2 = list.get(0).getList();
                payallData2 = list;
                handler.sendMessage(handler.obtainMessage(3));
            }

            @Override
            public void onFailed(String code, String msg, String data) {
                super.onFailed(code, msg, data);
                handler.sendMessage(handler.obtainMessage(2));
                // The failure path shows the no-data state and logs a line.
                LogA.d("当前礼包为空");

            }
        });
    }

    //积分礼包
    public void getJFgifData() {
        // Points goods are a single object holding a list, not an array of groups. The request
        // adds game_id to appId, and results are shown through code 4.
        data = new ArrayList<>();

        String url = "https://www.sdk-host.example/mobile/?ct=shop&ac=getIntegralLbGoodsListByGameId";

        HttpUtil.url(url)
                .add("appId", HSSDK.getAppid())
                .add("game_id", HSSDK.getGame_id())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String datas, String msg) {
                        LogA.d("datas" + datas);
                        Gson gson = new Gson();
                        // Any exception thrown while parsing the reply or reading its list is
                        // caught here, and the no-data state is shown instead.
                        try {
                            JFGitf gitfdatas = gson.fromJson(datas, new TypeToken<JFGitf>() {
                            }.getType());
                            jfdata3 = gitfdatas.getList();
                            jfallData3 = gitfdatas;
                            if (jfdata3.size() == 0 || jfdata3 == null) {
                                handler.sendMessage(handler.obtainMessage(2));
                            } else {
                                handler.sendMessage(handler.obtainMessage(4));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(2));
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg, String data) {
                        super.onFailed(code, msg, data);
                        handler.sendMessage(handler.obtainMessage(2));

                    }
                });
    }

    /**
     * A null requirement becomes an empty string, and Windows line breaks are turned into plain
     * newlines before the text is shown in a type-0 TipWin with an empty title.
     */
    private void showTipDialog(String requirement) {
        if (requirement == null) requirement = "";
        requirement = requirement.replaceAll("\r\n", "\n");
        new TipWin().setType(0).setTitle("").setTip_content(requirement).show(activity.getFragmentManager(), "TipWin");

    }

    /**
     * Shows the result of a points purchase. "cards" stays null when it is missing or JSON null.
     * The remark is always empty and the jifen flag is set in the dialog's arguments. A malformed
     * reply shows a top toast with the parser message.
     */
    public static void showDialogJFGif(Activity activity, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String cards = null;
            if (!json.isNull("cards")) {
                cards = json.getString("cards");

            }
            String remark = "";
            CopyDialog dialog = new CopyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("text", cards);
            bundle.putString("remark", remark);
            bundle.putBoolean("jifen", true);
            dialog.setArguments(bundle);
            dialog.show(activity.getFragmentManager(), "");
        } catch (JSONException e) {
            CommonUtils.showTopToast("Json解析错误:" + e.getMessage());
        }
    }

    /**
     * Joins goods_info and requirement with no separator and shows them in a type-1 TipWin. A
     * missing or null field counts as empty. For example, goods_info "A" and no requirement gives
     * "A".
     */
    public static void showDialogJFInfo(Activity activity, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String goodsInfo = "";
            if (!json.isNull("goods_info")) {
                goodsInfo = json.getString("goods_info");
            }
            String requir = "";
            if (!json.isNull("requirement")) {
                requir = json.getString("requirement");
            }
            new TipWin().setType(1).setTitle("").setTip_content(goodsInfo + requir).show(activity.getFragmentManager(), "TipWin");
        } catch (JSONException e) {
            CommonUtils.showTopToast("Json解析错误:" + e.getMessage());
        }
    }

    /**
     * Shows the result of an ordinary claim. "card" stays null when missing, and each <br> in the
     * remark becomes a newline, so "a<br>b" shows as two lines. A parse error shows a toast.
     */
    public static void showDialogGif(Activity activity, String data) {

        try {
            JSONObject json = new JSONObject(data);
            String card = null;
            if (!json.isNull("card")) {
                card = json.getString("card");

            }
            String remark = "";
            if (!json.isNull("remark")) {
                remark = json.getString("remark").replaceAll("<br>", "\n");
            }
            CopyDialog dialog = new CopyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("text", card);
            bundle.putString("remark", remark);
            dialog.setArguments(bundle);
            dialog.show(activity.getFragmentManager(), "");
        } catch (JSONException e) {
            CommonUtils.showTopToast("Json解析错误:" + e.getMessage());
        }

    }

    /**
     * Row adapter for ordinary and recharge packs. Items are GitfData.ListBean, and one gid and
     * one icon URL are shared by all rows.
     */
    public class GiftPagAdapter extends CommonAdapter {
        private String iconUrl;
        GetGiftPhoneDialog getGiftPhoneDialog;
        GetGiftRealDialog getGiftRealDialog;
        private int gid;
        private Activity context;

        public GiftPagAdapter(Activity context, int layoutId, List list, int gid, String iconUrl) {
            super(context, layoutId, list);
            this.gid = gid;
            this.context = context;
            this.iconUrl = iconUrl;
        }

        @Override
        public void convert(ListViewViewHolder holder, Object item) {
            // Each item is cast to GitfData.ListBean, so the list passed in must hold only that
            // type.
            GitfData.ListBean gitfData = (GitfData.ListBean) item;
            LinearLayout ll_item = holder.getView(ResourceUtil.getId(context, "ll_item"));
            holder.setText(ResourceUtil.getId(context, "cardname"), gitfData.getCardname());
            holder.setText(ResourceUtil.getId(context, "content"), gitfData.getContent());
            ImageView image = holder.getView(ResourceUtil.getId(context, "image"));
            // Every row loads the same group icon rather than an icon of its own.
            Glide.with(context).load(iconUrl).into(image);

            HorizontalProgressView progressBar = holder.getView(ResourceUtil.getId(context, "progress"));
            // The fill ratio is actual_amount divided by cate, capped at 1, and the bar takes it
            // as a truncated percent. For example, 3 of 10 gives 0.30, which shows as 30 and falls
            // in the orange band.
            float per = getPer(gitfData.getActual_amount(), gitfData.getCate());
            progressBar.setProgress((int) (per * 100));

            // Colour bands: above 0.1 and below 0.6 is orange, 0.6 up to 1 is green, and anything
            // else is red. A ratio of exactly 0.10 is therefore red.
            if (per > 0.1 && per < 0.6) {
                progressBar.setReachBarColor(Color.parseColor("#FFAC37"));
                progressBar.setTextColor(Color.parseColor("#FFAC37"));
            } else if (per >= 0.6 && per <= 1) {
                progressBar.setReachBarColor(Color.parseColor("#2DDD50"));
                progressBar.setTextColor(Color.parseColor("#2DDD50"));
            } else {
                //小于百分10
                progressBar.setReachBarColor(Color.RED);
                progressBar.setTextColor(Color.RED);
            }
            // A zero amount always forces a red bar at 0, whatever band was picked above.
            if (gitfData.getActual_amount() == 0) {
                progressBar.setReachBarColor(Color.RED);
                progressBar.setTextColor(Color.RED);
                progressBar.setProgress(0);

            }
            // Tapping the row body shows the item's requirement text in a TipWin.
            ll_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(gitfData.getRequirement());
                }
            });
            FreeText get = holder.getView(ResourceUtil.getId(context, "get"));
            get.setSolid(0);

            //判断是否被使用
            String text = "";
            // is_get chooses the label and colour: 0 is claimable, 1 is already claimed and 2 is
            // expired. Any other value leaves the label empty.
            switch (gitfData.getIs_get()) {
                case 0:
                    text = "领取";
                    get.setTextColor(Color.parseColor("#FFAC37"));
                    get.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    text = "已领取";
                    get.setTextColor(Color.parseColor("#999999"));
                    get.setStrokeColorItem(Color.parseColor("#FFFFFF"));

                    break;
                case 2:
                    text = "已过期";
                    get.setTextColor(Color.parseColor("#999999"));
                    get.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    break;
            }

            get.setText(text);
            get.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click branches on the label shown, not on the bean, so the switch above
                    // decides the action. The claimable and claimed labels both send the request,
                    // the expired label shows a toast, and an empty label does nothing. If
                    // isFastClick returns false, the tap is ignored.
                    String text = get.getText().toString();

                    switch (text) {
                        case "已领取":
                        case "领取":
                            if (!CommonUtils.isFastClick()) {
                                return;
                            }
                            get(gitfData, gid);

                            break;
                        case "已过期":
                            CommonUtils.showToast("该礼包已经过期了");
                            break;
                    }
                }
            });
        }

        /**
         * Posts gid, appType 1 and the row's lbId. On success it shows the card dialog, marks the
         * bean as claimed and refreshes the list, so the row's label changes to the claimed text.
         */
        private void get(GitfData.ListBean listBean, final int gid) {
            String url = "https://www.sdk-host.example/?ct=azlb&ac=receiveLb";
            HttpUtil.url(url).add("gid", gid).add("appType", "1")
                    .add("lbId", listBean.getId() + "")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String datas, String msg) {
                            showDialogGif(context, datas);
                            listBean.setIs_get(1);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String code, String msg, String data) {
                            // Code 402 with a non-empty data payload parses a GiftError and opens
                            // the non-cancelable "real" dialog, while a payload of exactly "[]"
                            // only toasts msg. Code 401 does the same with the "phone" dialog and
                            // logs the first alert message. Any other code toasts msg.
                            if (code.equals("402")) {
                                if (!data.equals("[]")) {
                                    Gson gson = new Gson();
                                    GiftError giftError = gson.fromJson(data, GiftError.class);
                                    // The dialog is created on first use and then reused for later
                                    // taps in this adapter.
                                    if (getGiftRealDialog == null) {
                                        getGiftRealDialog = new GetGiftRealDialog();
                                    }
                                    getGiftRealDialog.setCancelable(false);
                                    getGiftRealDialog.showDia(context.getFragmentManager(), "real", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }

                            } else if (code.equals("401")) {
                                Log.e("PhoneDialog", msg);
                                if (!data.equals("[]")) {
                                    if (getGiftPhoneDialog == null) {
                                        getGiftPhoneDialog = new GetGiftPhoneDialog();
                                    }
                                    Gson gson = new Gson();
                                    GiftError giftError = gson.fromJson(data, GiftError.class);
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

    //积分礼包
    public class JFPagAdapter extends CommonAdapter {
        /**
         * Row adapter for points-shop goods. Items are JFGitf.ListBean, each with its own icon.
         * The error dialogs are created lazily and reused within this adapter.
         */
        GetGiftPhoneDialog getGiftPhoneDialog;

        private int gid;
        GetGiftRealDialog getGiftRealDialog;

        private Activity context;

        /**
         * gid comes from the first item's id, as passed by the handler for code 4, and goes with
         * every request this adapter sends.
         */
        public JFPagAdapter(Activity context, int layoutId, List list, int gid) {
            super(context, layoutId, list);
            this.gid = gid;
            this.context = context;

        }

        @Override
        public void convert(ListViewViewHolder holder, Object item) {
            JFGitf.ListBean gitfData = (JFGitf.ListBean) item;
            holder.setText(ResourceUtil.getId(context, "cardname"), gitfData.getGoods_name());
            holder.setText(ResourceUtil.getId(context, "content"), gitfData.getGoods_info());
            ImageView image = holder.getView(ResourceUtil.getId(context, "image"));
            // Unlike the ordinary adapter, each row loads its own goods icon.
            Glide.with(context).load(gitfData.getGoods_icon()).into(image);

            HorizontalProgressView progressBar = holder.getView(ResourceUtil.getId(context, "progress"));

            // The fill ratio is inventory divided by total, capped at 1. For example, 45 of 50
            // gives 0.90, so the bar shows 90 in green.
            float per = getPer(gitfData.getInventory(), gitfData.getTotal());
            progressBar.setProgress((int) (per * 100));

            if (per > 0.1 && per < 0.6) {
                progressBar.setReachBarColor(Color.parseColor("#FFAC37"));
                progressBar.setTextColor(Color.parseColor("#FFAC37"));
            } else if (per >= 0.6 && per <= 1) {
                progressBar.setReachBarColor(Color.parseColor("#2DDD50"));
                progressBar.setTextColor(Color.parseColor("#2DDD50"));
            } else {
                //小于百分10
                progressBar.setReachBarColor(Color.RED);
                progressBar.setTextColor(Color.RED);
            }
            // A total of zero makes getPer return 0; this branch then forces a red bar at 0.
            if (gitfData.getTotal() == 0) {
                progressBar.setReachBarColor(Color.RED);
                progressBar.setTextColor(Color.RED);
                progressBar.setProgress(0);

            }
            LinearLayout ll_item = holder.getView(ResourceUtil.getId(context, "ll_item"));

            // Tapping the row body fetches the goods details through getInfo. A tap is dropped
            // when isFastClick returns false.
            ll_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        return;
                    }
                    getInfo(gitfData, gid);
                }
            });

            FreeText get = holder.getView(ResourceUtil.getId(context, "get"));
            get.setSolid(0);

            // The button shows the integral amount followed by a fixed suffix string. For example,
            // an amount of 100 shows as "100" plus that suffix.
            String text = gitfData.getIntegral_amount() + "积分";
            get.setTextColor(Color.parseColor("#FFAC37"));
            get.setStrokeColorItem(Color.parseColor("#FFFFFF"));
            get.setText(text);
            // The buy button is always orange and always sends the purchase request, with no
            // per-row state check.
            get.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        return;
                    }
                    get(gitfData, gid);
                }
            });
        }

        /**
         * Posts gid, appType 1 and the goods id. On success it shows the cards dialog, then calls
         * the page's getJFgifData. That fetch builds a new adapter through code 4, so the
         * inventory bars refresh.
         */
        private void get(JFGitf.ListBean listBean, final int gid) {
            String url = "https://www.sdk-host.example/mobile/?ct=shop&ac=buyVirtualGoods";
            HttpUtil.url(url).add("gid", gid).add("appType", "1")
                    .add("id", listBean.getId() + "")
                    .post(new HttpCallBack() {
                        @Override
                        public void onSuccess(String datas, String msg) {
                            showDialogJFGif(context, datas);
                            getJFgifData();

                        }

                        @Override
                        public void onFailed(String code, String msg, String data) {
                            // Error handling matches the ordinary claim. A 402 or 401 code with a
                            // payload other than "[]" opens the matching non-cancelable dialog,
                            // and every other case toasts msg.
                            if (code.equals("402")) {
                                if (!data.equals("[]")) {
                                    Gson gson = new Gson();
                                    GiftError giftError = gson.fromJson(data, GiftError.class);
                                    if (getGiftRealDialog == null) {
                                        getGiftRealDialog = new GetGiftRealDialog();
                                    }
                                    getGiftRealDialog.setCancelable(false);
                                    getGiftRealDialog.showDia(context.getFragmentManager(), "real", giftError);
                                } else {
                                    CommonUtils.showToast(msg);
                                }

                            } else if (code.equals("401")) {
                                Log.e("PhoneDialog", msg);
                                if (!data.equals("[]")) {
                                    if (getGiftPhoneDialog == null) {
                                        getGiftPhoneDialog = new GetGiftPhoneDialog();
                                    }
                                    Gson gson = new Gson();
                                    GiftError giftError = gson.fromJson(data, GiftError.class);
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

        /**
         * Fetches one item's details with the same parameters as the purchase. On success it shows
         * goods_info followed by requirement in a TipWin and refreshes the rows.
         */
        private void getInfo(JFGitf.ListBean listBean, final int gid) {
            String url = "https://www.sdk-host.example/mobile/?ct=shop&ac=getGoodsInfo";
            HttpUtil.url(url).add("gid", gid).add("appType", "1").add("id", listBean.getId() + "").post(new HttpCallBack() {
                @Override
                public void onSuccess(String datas, String msg) {
                    showDialogJFInfo(context, datas);
                    notifyDataSetChanged();

                }

                @Override
                public void onFailed(String code, String msg, String data) {
                    // Same error branching as the purchase: 402 opens the "real" dialog, 401 opens
                    // the "phone" dialog, "[]" payloads and other codes show a toast.
                    if (code.equals("402")) {
                        if (!data.equals("[]")) {
                            Gson gson = new Gson();
                            GiftError giftError = gson.fromJson(data, GiftError.class);
                            if (getGiftRealDialog == null) {
                                getGiftRealDialog = new GetGiftRealDialog();
                            }
                            getGiftRealDialog.setCancelable(false);
                            getGiftRealDialog.showDia(context.getFragmentManager(), "real", giftError);
                        } else {
                            CommonUtils.showToast(msg);
                        }

                    } else if (code.equals("401")) {
                        Log.e("PhoneDialog", msg);
                        if (!data.equals("[]")) {
                            if (getGiftPhoneDialog == null) {
                                getGiftPhoneDialog = new GetGiftPhoneDialog();
                            }
                            Gson gson = new Gson();
                            GiftError giftError = gson.fromJson(data, GiftError.class);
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
     * Divides x by y with BigDecimal, rounding half-up to two decimals. An exception, such as
     * division by zero when y is 0, leaves the result at 0. Values above 1 are capped. For
     * example, 2 and 3 give 0.67, and 12 and 10 give 1.20, which is returned as 1.
     */
    private float getPer(int x, int y) {
        float baifenbi = 0;
        BigDecimal b1 = new BigDecimal(x);
        BigDecimal b2 = new BigDecimal(y);
        try {
            baifenbi = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return baifenbi > 1 ? 1 : baifenbi;
    }
}
