/*
 * A RelativeLayout that inflates the "my_gif_bag" layout, asks the server for the gift-package
 * list of this app id, and shows the first game's packages in a ListView, each row with a progress
 * bar and a claim button. The constructor runs init, which finds the views and creates the
 * Handler, so getData must be called only after construction. getData parses the reply with Gson
 * into allData, keeps the first game's package list in data, and sends message 1 so the handler
 * builds a GiftPagAdapter and fills the header image and name; a failed request sends message 2,
 * which hides that header. A claim goes through the adapter's get(), and on success it opens the
 * code dialog through showDialogGif.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.GiftError;
import com.telrotia.hssdk.entity.GitfData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonAdapter;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ListViewViewHolder;
import com.telrotia.hssdk.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGifBag extends RelativeLayout{
    private Activity context;

    public MyGifBag(Context context, int id) {
        super(context);
        // The cast requires an Activity: init reads its launch Intent for the title, and the
        // adapter uses its FragmentManager to show dialogs.
        this.context=(Activity)context;
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(context.getApplicationContext(),"my_gif_bag"), null);
        init(inflate,id);
        addView(inflate);
    }


    //展示图片
    ImageView giftImg;

    //游戏名称
    TextView giftName;

    //展示数据
    ListView listView;

    //适配器
    GiftPagAdapter adapter;

    /**
     * Every game in the list reply; only index 0 is ever displayed.
     */
    private List<GitfData> allData;
    /**
     * The first game's package list, handed to the adapter as its row data.
     */
    private List<GitfData.ListBean> data;
    TextView no_data_gif;//没有礼包时显示
    private void init(View view,int id) {

        // A Handler built without a Looper binds to the thread running the constructor, so the
        // list and header are always updated on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //成功的回调
                if (msg.what == 1) {
                    // Every row shares the first game's gid, which each claim request sends, and
                    // its icon, which each row displays.
                    adapter = new GiftPagAdapter(MyGifBag.this.context, ResourceUtil.getLayoutId(context,"list_item_gift_item"), data, allData.get(0).getGid(), allData.get(0).getIcon());
                    listView.setAdapter(adapter);
                    Glide.with(HSSDK.getApplicationContext()).load(allData.get(0).getIcon()).into(giftImg);
                    giftName.setText(allData.get(0).getGame());


                }
//                获取数据失败的回调
                else if (msg.what == 2) {
                    // INVISIBLE rather than GONE, so the header keeps its space in the layout.
                    giftImg.setVisibility(View.INVISIBLE);
                    giftName.setVisibility(View.INVISIBLE);

                }
            }
        };


        view.findViewById(ResourceUtil.getId(context,"iv_back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        giftImg = view.findViewById(ResourceUtil.getId(context,"gift_image"));
        no_data_gif = view.findViewById(ResourceUtil.getId(context,"no_data_gif"));
        no_data_gif.setVisibility(GONE);
        giftName = view.findViewById(ResourceUtil.getId(context,"gift_name"));
        // Starts empty so allData is not null before getData replaces it.
        allData = new ArrayList<>();
        ((TextView)view.findViewById(ResourceUtil.getId(context,"title"))).setText(context.getIntent().getStringExtra("title"));
        listView = view.findViewById(ResourceUtil.getId(context,"gift_listView"));
    }

    Handler handler;

    //得到数据
    public void getData() {
        // Reset before each request so the previous list is not reused.
        data = new ArrayList<>();
        HttpUtil.url("https://api.gamesdk.example/mobile/AppGame/getLbList").add("appId",HSSDK.getAppid()).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                Gson gson = new Gson();
                List<GitfData> datas = gson.fromJson(data, new TypeToken<List<GitfData>>() {
                }.getType());
                allData = datas;
                // data is assigned before the message is sent, so the handler reads the new list;
                // an empty reply instead shows the no-package text.
                if (allData.size() > 0) {
                    MyGifBag.this.data = datas.get(0).getList();
                    handler.sendMessage(handler.obtainMessage(1));
                    no_data_gif.setVisibility(View.GONE);
                } else {
                    no_data_gif.setVisibility(View.VISIBLE);

                }

            }


            @Override
            public void onFailed(String code, String msg, String json) {
                super.onFailed(code, msg, json);
                // Any failure sends message 2 and shows the no-package text.
                handler.sendMessage(handler.obtainMessage(2));
                no_data_gif.setVisibility(View.VISIBLE);

            }
        });




    }

    /**
     * Parses a claim reply: "card" becomes the dialog text (null if it is absent or null) and
     * "remark" has every "<br>" replaced by a newline, so "a<br>b" shows on two lines (empty if
     * absent). Invalid JSON shows a top toast with the parser message and no dialog.
     */
    public static void showDialogGif(Activity activity, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String text = null;
            String remark = "";
            if (!jsonObject.isNull("card")) {
                text = jsonObject.getString("card");
            }

            if (!jsonObject.isNull("remark")) {
                remark = jsonObject.getString("remark").replaceAll("<br>", "\n");
            }
            CopyDialog copyDialog = new CopyDialog();
            Bundle args = new Bundle();
            args.putString("text", text);
            args.putString("remark", remark);
            copyDialog.setArguments(args);
            copyDialog.show(activity.getFragmentManager(), "");
        } catch (JSONException e) {
            CommonUtils.showTopToast("Json解析错误:" + e.getMessage());
        }
    }

    /**
     * Non-static inner class so convert can call the outer getPer. The gid and icon are the same
     * for every row, and the two dialogs are created on first need and then reused for later
     * claims.
     */
    public class GiftPagAdapter extends CommonAdapter {
        private int gid;
        GetGiftPhoneDialog getGiftPhoneDialog;
        GetGiftRealDialog getGiftRealDialog;
        private String iconUrl;

        private Activity context;


        public GiftPagAdapter(Activity mContext, int layoutId, List mDatas, int gid, String iconUrl) {
            super(mContext, layoutId, mDatas);
            this.gid = gid;
            context = mContext;
            this.iconUrl = iconUrl;
        }


        @Override
        public void convert(ListViewViewHolder holder, Object data) {
            GitfData.ListBean gitfData = (GitfData.ListBean) data;
            holder.setText(ResourceUtil.getId(context,"cardname"), gitfData.getCardname());
            holder.setText(ResourceUtil.getId(context,"content"), gitfData.getContent());
            ImageView imageView = (ImageView) holder.getView(ResourceUtil.getId(context,"image"));
            Glide.with(context).load(iconUrl).into(imageView);
            HorizontalProgressView progressView = (HorizontalProgressView) holder.getView(ResourceUtil.getId(context,"progress"));
            // per is actual_amount divided by cate to two places, so 3 of 7 gives 0.43, progress
            // 43, and the first colour branch (0.1 < per < 0.6). 0.6 to 1 inclusive takes the
            // second branch; anything else, including exactly 0.1 and values above 1, takes the
            // last.
            float per = getPer(gitfData.getActual_amount(), gitfData.getCate());
            progressView.setProgress((int) (per * 100));
            if (per > 0.1&&per<0.6) {
                //黄色
                progressView.setReachBarColor(Color.parseColor("#FFAC37"));
                progressView.setTextColor(Color.parseColor("#FFAC37"));

            } else if (per >= 0.6 && per <= 1) {
                //绿色
                progressView.setReachBarColor(Color.parseColor("#2DDD50"));
                progressView.setTextColor(Color.parseColor("#2DDD50"));


            } else {
                //红色
                progressView.setReachBarColor(Color.RED);
                progressView.setTextColor(Color.RED);

            }

            // A zero amount overrides the branch above: progress 0 in red, whatever cate is.
            if (gitfData.getActual_amount() == 0) {
                progressView.setReachBarColor(Color.RED);
                progressView.setProgress(0);
                progressView.setTextColor(Color.RED);

            }

            FreeText getButton = (FreeText) holder.getView(ResourceUtil.getId(context,"get"));
            getButton.setSolid(0);

//            获取状态：1,已领取，0：未领取，2：已过期
            String currentText = "";

            // is_get picks the label; a value other than 0, 1 or 2 leaves the label empty, and the
            // click handler below then does nothing.
            switch (gitfData.getIs_get()) {
                case 1:
                    getButton.setTextColor(Color.parseColor("#999999"));
                    getButton.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    currentText = "已领取";
                    break;

                case 0:
                    getButton.setTextColor(Color.parseColor("#FFAC37"));
                    getButton.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    currentText = "领取";
                    break;

                case 2:
                    getButton.setTextColor(Color.parseColor("#999999"));
                    getButton.setStrokeColorItem(Color.parseColor("#FFFFFF"));
                    currentText = "已过期";
                    break;

            }
            getButton.setText(currentText);
            // The click acts on the rendered label, not the bean. An expired package only shows a
            // toast; claimed and unclaimed both send a request when CommonUtils.isFastClick()
            // returns true.
            getButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp = getButton.getText().toString();
                    switch (temp) {
                        case "已过期":
                            CommonUtils.showToast("该礼包已经过期了");
                            break;

                        case "已领取":
                        case "领取":
                            if (CommonUtils.isFastClick())
                                get(gitfData, gid);
                            break;

                    }
                }
            });
        }

        /**
         * Posts gid, appType "1" and the package id. On success it shows the code dialog, sets
         * is_get to 1 and refreshes, so the row re-renders with the claimed label.
         */
        private void get(GitfData.ListBean listBean, int gid) {

            HttpUtil.url("https://api.gamesdk.example/?ct=azlb&ac=receiveLb").add("gid", gid).
                    add("appType", "1").add("lbId", listBean.getId() + "").post(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {

                    showDialogGif(context,data);
                    listBean.setIs_get(1);
                    GiftPagAdapter.this.notifyDataSetChanged();


                }

                @Override
                public void onFailed(String code, String msg, String json) {
                    // 402 with a body other than "[]" is parsed into GiftError for the real-name
                    // dialog, and 401 likewise for the phone dialog. A "[]" body, or any other
                    // code, only shows msg as a toast.
                    if (code.equals("402")) {
                        if (!json.equals("[]")) {
                            GiftError giftError = new Gson().fromJson(json, GiftError.class);
                            if (getGiftRealDialog == null)
                                getGiftRealDialog = new GetGiftRealDialog();

                            getGiftRealDialog.setCancelable(false);
                            getGiftRealDialog.showDia(context.getFragmentManager(),
                                    "real", giftError);
                        }
                        else {
                            CommonUtils.showToast(msg);

                        }
                    } else if (code.equals("401")) {
                        Log.e("PhoneDialog",msg);
                        if (!json.equals("[]")) {
                            if (getGiftPhoneDialog == null)
                                getGiftPhoneDialog = new GetGiftPhoneDialog();
                            GiftError giftError = new Gson().fromJson(json, GiftError.class);
                            Log.e("PhoneDialog",giftError.getAlertMsg()[0]);

                            getGiftPhoneDialog.setCancelable(false);
                            getGiftPhoneDialog.showDia(context.getFragmentManager(),
                                    "phone", giftError);
                        }else {
                            CommonUtils.showToast(msg);

                        }
                    }else {
                        CommonUtils.showToast(msg);

                    }
                }
            });


        }
    }


    /**
     * Divides to two decimals, rounding half up: 1/3 gives 0.33 and 2/3 gives 0.67. A zero divisor
     * throws ArithmeticException, which is caught and returns 0.
     */
    private float getPer(int usedCount, int patientCareResidentSize) {
        try {
            BigDecimal b1 = new BigDecimal(usedCount);
            BigDecimal b2 = new BigDecimal(patientCareResidentSize);
            return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {

            return 0;
        }

    }}
