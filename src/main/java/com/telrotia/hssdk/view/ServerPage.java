/*
 * Builds a customer-service panel as a LinearLayout. The constructor inflates a layout looked up
 * by name, wires its views and at once fires two requests through LogicWin. The first response
 * fills the list of copyable group numbers, shows or hides the top QR area and loads the QR image
 * with Glide. The second response fills the expandable question list, sets the receive-status
 * badge and the shared OtherConstants.isSvipReceive flag, then asks the floating window to refresh
 * its red dot. All clicks go through one onClick, which reads HSSDK.servers by index to open a web
 * chat, dial a number, save the QR image or check VIP status.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.GameServer;
import com.telrotia.hssdk.entity.GameServerQuer;
import com.telrotia.hssdk.entity.GameServerlist;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.Status;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerPage extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private List<String> listqq;

    private ListView lsit_qqgrop;
    private TextView wanjiajiaoliu_qq_tv;
    private ImageView qr_code,iv_save_qrcode,iv_log_right;
    private Button wanjia_copy;
    private  LinearLayout setver_line,ll_top;
    private ListView setver_lv;
    private List<GameServerlist> mData1;
    private GameQuerstAdapter redPacketAdapter1;
    private GameServer mData;
    private MyListAdapter myListAdapter;
    FrameLayout onlineLin,phoneLin,vipLin;
    private TextView tv_receive_status;//客服领取状态
    private FrameLayout fl_receive_status;//客服领取状态

    public ServerPage(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; the stored
        // activity is later used to start the dialer and HSWebActivity.
        activity = (Activity) context;
        // Inflated with a null parent, so the XML root's layout params are dropped; the next line
        // sets match-parent params explicitly before the view is added.
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "server_page"), null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // init runs before addView, so both network requests are already in flight before the
        // inflated content is attached to this layout.
        init(view);
        addView(view);
    }

    private void init(View view) {
        ll_top = view.findViewById(ResourceUtil.getId(getContext(),"ll_top"));
        wanjiajiaoliu_qq_tv = view.findViewById(ResourceUtil.getId(getContext(),"wanjiajiaoliu_qq_tv"));
        qr_code = view.findViewById(ResourceUtil.getId(getContext(),"qr_code"));
        setver_lv = view.findViewById(ResourceUtil.getId(getContext(),"setver_lv"));
        wanjia_copy = view.findViewById(ResourceUtil.getId(getContext(),"wanjia_copy"));
        lsit_qqgrop = view.findViewById(ResourceUtil.getId(getContext(),"lsit_qqgrop"));
        setver_line = view.findViewById(ResourceUtil.getId(getContext(),"setver_line"));

        onlineLin = view.findViewById(ResourceUtil.getId(getContext(),"online_lin"));
        phoneLin = view.findViewById(ResourceUtil.getId(getContext(),"phone_lin"));
        vipLin = view.findViewById(ResourceUtil.getId(getContext(),"vip_lin"));
        iv_save_qrcode = view.findViewById(ResourceUtil.getId(getContext(),"iv_save_qrcode"));
        iv_log_right = view.findViewById(ResourceUtil.getId(getContext(),"iv_log_right"));
        tv_receive_status = view.findViewById(ResourceUtil.getId(getContext(),"tv_receive_status"));
        fl_receive_status = view.findViewById(ResourceUtil.getId(getContext(),"fl_receive_status"));
        //显示QQ列表
        listqq = new ArrayList<>();
        myListAdapter = new MyListAdapter(getContext(), listqq);
        lsit_qqgrop.setAdapter(myListAdapter);
        // mData1 is shared by reference with redPacketAdapter1 in the same way as listqq.
        mData1 = new ArrayList<>();
        setver_lv.setHorizontalScrollBarEnabled(false);
        setver_lv.setDivider(null);
        redPacketAdapter1 = new GameQuerstAdapter(getContext(), mData1,1,this);
        setver_lv.setAdapter(redPacketAdapter1);
        // The group-number list starts visible, and the first response then keeps it or hides it
        // depending on whether any numbers came back.
        setver_line.setVisibility(VISIBLE);
        lsit_qqgrop.setVisibility(VISIBLE);
        onlineLin.setOnClickListener(this);
        phoneLin.setOnClickListener(this);
        vipLin.setOnClickListener(this);
        wanjiajiaoliu_qq_tv.setOnClickListener(this);
        wanjia_copy.setOnClickListener(this);
        iv_save_qrcode.setOnClickListener(this);
        // A long press renders the QR drawable to a bitmap and hands it to CommonUtils.saveBmp
        // under the name "123"; returning false reports the press as not consumed.
        qr_code.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ImageView iv = (ImageView) view;
                Bitmap bitmap = getBitmap(iv.getDrawable());
                CommonUtils.saveBmp(getContext(),bitmap,"123");

                return false;
            }
        });
        getData();
    }
    /**
     * Renders a drawable into a new bitmap of its intrinsic size. An opaque drawable gets RGB_565
     * (2 bytes per pixel) and anything else gets ARGB_8888 (4 bytes), so a 300x300 opaque image
     * takes 180,000 bytes instead of 360,000. createBitmap rejects a zero or negative size, and
     * drawables without an intrinsic size report -1, which is why the save-button path checks both
     * sizes first.
     */
    private Bitmap getBitmap(Drawable drawable) {
        //取drawable的长宽
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        //建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // draw paints into the drawable's current bounds, so the bounds are set to the full bitmap
        // before drawing.
        drawable.setBounds(0, 0, width, height);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Each row shows one string with a copy button. getItem returns null and getItemId returns 0,
     * so rows are addressed only by position in listItems.
     */
    public class MyListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        private List<String> listItems;
        public MyListAdapter(Context context, List<String>listItem) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
            listItems=listItem;
        }
        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. The copy listener is set again on every bind, so the
            // button always copies the string for the row's current position.
            if (convertView==null){
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_serverqq"), parent,false);
            }
            TextView qq = (TextView) convertView.findViewById(ResourceUtil.getId(context,"wanjiajiaoliu_qq_tv_list"));
            Button fuzhi = (Button) convertView.findViewById(ResourceUtil.getId(context,"wanjia_copy_list"));
            qq.setText(listItems.get(position));
            fuzhi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the string at the position captured when this row was bound;
                    // getContext here is the enclosing ServerPage's context.
                    CommonUtils.copy(listItems.get(position),getContext());
                    CommonUtils.showTopToast("已复制到剪贴板");
                }
            });

            return convertView;
        }
    }

    /**
     * A null or empty string hides the whole badge frame; any other text shows the frame with that
     * text.
     */
    private void setReceiveStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            fl_receive_status.setVisibility(View.GONE);
        } else {
            fl_receive_status.setVisibility(View.VISIBLE);
            tv_receive_status.setText(str);
        }

    }
    /**
     * Starts two independent requests whose callbacks may arrive in either order and touch
     * different views. Both lists are appended to rather than cleared, so a second call would add
     * the same entries again.
     */
    private void getData() {
        LogicWin.requestGetGameServer(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                mData = new Gson().fromJson(data, GameServer.class);
                // The QR area is shown only when is_show_qr is exactly "1"; any other value hides
                // it.
                if(mData.getIs_show_qr().equals("1")){
                    ll_top.setVisibility(VISIBLE);
                }else {
                    ll_top.setVisibility(GONE);
                }
                // With no numbers, both the divider line and the list are hidden; otherwise the
                // numbers are appended to the shared list and the adapter is refreshed.
                if (mData.getQq().size()>0){
                    listqq.addAll(mData.getQq());
                    myListAdapter.notifyDataSetChanged();
                    setver_line.setVisibility(VISIBLE);
                    lsit_qqgrop.setVisibility(VISIBLE);
                }else {
                    setver_line.setVisibility(GONE);
                    lsit_qqgrop.setVisibility(GONE);
                }
                // skipMemoryCache plus DiskCacheStrategy.NONE make Glide fetch the QR image from
                // the network on every load instead of reusing a cached copy.
                RequestBuilder<Drawable> builder=Glide.with(getContext()).load(mData.getImgUrl()).skipMemoryCache(true);
                RequestBuilder<Drawable> diskCacheStrategy = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                // into returns a target whose getView is qr_code itself, so into refers to the
                // same ImageView.
                ImageView into = diskCacheStrategy.into(qr_code).getView();
                Drawable drawable = into.getDrawable();
            }
        });

        LogicWin.requestGetGameServerQuer(new HttpCallBack() {
            @Override
            public void onSuccess(String s, String msg) {
                // This local mData shadows the GameServer field of the same name; only the local
                // value is used in this callback.
                GameServerQuer mData = new Gson().fromJson(s,GameServerQuer.class);
                mData1.addAll(mData.getList());
                redPacketAdapter1.notifyDataSetChanged();
                // The flag is reset to false first, so only status 1 leaves it true. Status 2
                // shows the received label, and any other value, for example 3, hides the badge
                // and leaves the flag false.
                OtherConstants.isSvipReceive = false;
                if (mData.getReceive_status() == 1) {
                    setReceiveStatus("未领取");
                    OtherConstants.isSvipReceive = true;
                } else if (mData.getReceive_status() == 2) {
                    setReceiveStatus("已领取");
                } else {
                    setReceiveStatus("");
                }

                // The floating window is refreshed only when its static accessor returns an
                // instance, so this callback is harmless when the window has not been created.
                if (SuspendedWin.getSuspendedWin() != null) {
                    SuspendedWin.getSuspendedWin().showServiceRed();
                }


            }
        });
    }

    /**
     * All three server entries are read up front on every click, so HSSDK.servers must hold at
     * least three entries or get throws IndexOutOfBoundsException, even for the save button. Index
     * 0 supplies the web chat URL and index 1 supplies the phone number text.
     */
    @Override
    public void onClick(View v) {
        Server server = HSSDK.servers.get(0);
        Server server_vip = HSSDK.servers.get(1);
        Server server_online = HSSDK.servers.get(2);

        // The branches are separate ifs rather than else-ifs; since the view ids differ, at most
        // one branch runs per click.
        if (v.getId() == onlineLin.getId()) {

            WebViewActivity.load(HSSDK.getApplicationContext(), server.getUrl(), true,"客服");


        }

        if (v.getId() == phoneLin.getId()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The tel: URI is built from the entry's text, and ACTION_DIAL opens the dialer with
            // the number filled in without placing the call.
            Uri data = Uri.parse("tel:" + server_vip.getText());
            intent.setData(data);
            // startActivity throws when no app handles ACTION_DIAL; the catch shows the number in
            // a toast so the user can dial it by hand.
            try {
                activity.startActivity(intent);

            }catch (Exception e){
                CommonUtils.showToast("跳转拨号失败，请联系在线客服，或手动拨打："+server_vip.getText());
                Log.e("exception",e.toString());
            }
        }

        if (v.getId() == iv_save_qrcode.getId()) {
            Drawable qrDrawable = qr_code.getDrawable();
            // Skips the save when the ImageView has no drawable yet or its size is not positive,
            // because getBitmap cannot build a bitmap of that size.
            if (qrDrawable != null && qrDrawable.getIntrinsicWidth() > 0 && qrDrawable.getIntrinsicHeight() > 0) {
                Bitmap bitmap = getBitmap(qrDrawable);
                CommonUtils.saveBmp(getContext(),bitmap,"123");
            }
        }

        if (v.getId() == vipLin.getId()) {
            svip();
        }

    }



    /**
     * Posts a VIP status query. Status 1 opens the URL of server entry 2 in WebViewActivity; any
     * other status opens the membership page in HSWebActivity, with the current user's uid and
     * token in the query string.
     */
    private void svip() {
        Server server_vip = HSSDK.servers.get(2);

        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getVipStatus").post(new HttpCallBack() {
            @Override
            public void onSuccess(String s, String msg) {
                Status status = new Gson().fromJson(s, Status.class);
                if (status.getStatus() == 1) {
                    WebViewActivity.load(HSSDK.getApplicationContext(), server_vip.getUrl(), true,"VIP客服");
                } else {
                    HSUserInfo user = HSUserInfo.getCurrentUser();
                    HSWebActivity.start(activity, "VIP客服", "https://www.gamesdk.example/html/app/svip/index.html?uid=" + user.getUid() + "&token=" + user.getToken());
                }    }
        });
    }

    /**
     * Each row shows a title, with detail text that starts collapsed and is toggled by tapping the
     * row's inner RelativeLayout.
     */
    public static class GameQuerstAdapter extends BaseAdapter {
        private Context context;
        private List<GameServerlist> mData;
        private int type;
        private final ServerPage view;

        public GameQuerstAdapter(Context context, List<GameServerlist> data,int type,ServerPage svipV67Page) {
            this.context = context;
            this.mData = data;
            this.type=type;
            this.view = svipV67Page;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position stops ListView from treating rows as selectable
            // or clickable, so taps reach only the inner layout's own listener.
            return false;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_game_quer"), parent, false);
            }
            TextView game_acc_qure_neirong = (TextView) convertView.findViewById(ResourceUtil.getId(context, "game_acc_qure_neirong"));
            TextView game_acc_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "game_acc_quername"));
            RelativeLayout game_acc_buy = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "game_acc_qurey_rl"));
            game_acc_name.setText(mData.get(position).getTitle());
            game_acc_qure_neirong.setText(mData.get(position).getDetail());
            // The detail is collapsed again on every bind, so a recycled row that was expanded
            // shows the next item collapsed; expansion is not kept after scrolling.
            game_acc_qure_neirong.setVisibility(GONE);
            game_acc_buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (game_acc_qure_neirong.getVisibility()==VISIBLE){
                        game_acc_qure_neirong.setVisibility(GONE);
                    }else {
                        game_acc_qure_neirong.setVisibility(VISIBLE);
                    }
                }
            });
            return convertView;
        }
    }
}
