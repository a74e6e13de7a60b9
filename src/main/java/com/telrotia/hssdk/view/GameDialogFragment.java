/*
 * Shows the in-game menu dialog: the signed-in user's avatar, UID and nickname, three
 * customer-service entries, and either a fixed row of buttons or an icon grid, chosen by
 * Constant.ICON_VERSION. onCreateView binds views and click handlers, then onViewCreated fills in
 * user data and the service entries taken from HSSDK.servers. The grid is fed through the static
 * list and gridViewAdapter. getIcon fills them from the "gameIcon" JSON cached in SPUtils, or
 * through updateIcon from a server request that also refreshes that cache. Menu choices open other
 * SDK screens, web dialogs or an exit confirmation, and dismiss this dialog.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.GameIcon;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.Status;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.UserServerInfo;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.GridViewAdapter;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameDialogFragment extends MyDiagFragment {

    ImageView ivAvatar_2;
    TextView name, uid,onlineText,phoneText,vipText;
    ImageView onlineImg,phoneImg,vipImg;
    LinearLayout onlineLin,phoneLin,vipLin,oldIcon,newIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    GridView gridView;
    /**
     * Static so that the static getIcon and updateIcon can push icon data, even when a request
     * finishes after this view is gone; each onCreateView replaces both with a fresh empty list
     * and adapter.
     */
    static GridViewAdapter gridViewAdapter;
    static List<GameIcon.Icon> list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉标题
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        // The title feature is dropped just above, before inflation, because a window feature must
        // be requested before content is set. The layout and every id below are looked up by
        // resource name through ResourceUtil, so these strings must match the layout's names.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(),"fragment_game_dialog"), container, false);
        ivAvatar_2 = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"iv_avatar_2"));
        name = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"name"));
        uid = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"uid"));

        onlineText = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"online_name"));
        phoneText = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"phone_name"));
        vipText = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"vip_name"));

        onlineImg = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"online_img"));
        phoneImg = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"phone_img"));
        vipImg = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"vip_img"));


        onlineLin = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"online_lin"));
        phoneLin = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"phone_lin"));
        vipLin = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"vip_lin"));
        gridView = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"grid_view"));
        oldIcon = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"old_icon"));
        newIcon = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"new_icon"));
        // Starts each view with an empty grid; the adapter shares this list object until getIcon
        // or updateIcon assigns a new one.
        list = new ArrayList<>();

        gridViewAdapter = new GridViewAdapter(HSSDK.getApplicationContext(),list);
        gridView.setAdapter(gridViewAdapter);
        // ICON_VERSION "1" shows the fixed old_icon button row and never loads the grid; any other
        // value hides that row and shows the server-driven grid.
        if (Constant.ICON_VERSION.equals("1")){
            newIcon.setVisibility(View.GONE);
            oldIcon.setVisibility(View.VISIBLE);
        }else {
            // With a cached "gameIcon" string the grid fills at once; with no cache it stays empty
            // until the request in updateIcon succeeds.
            getIcon(1);
            newIcon.setVisibility(View.VISIBLE);
            oldIcon.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("gridView",position+"--"+id);
                // Looks up the tapped icon by position in the static list, which getIcon and
                // updateIcon replace with the same list they hand to the adapter, so positions
                // line up with what is drawn.
                GameIcon.Icon icon = list.get(position);
                // Dismissing first closes the menu on every branch, including unknown types; the
                // later dismiss calls only repeat it.
                dismiss();
                // For type 2 the position, not the icon data, picks the built-in action: 0 wallet,
                // 1 bag, 2 account info, 3 exit. Any other position only closes the menu.
                if (icon.getType() == 2) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getActivity(), WalletAct.class));
                            dismiss();
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), BagActivity.class));
                            dismiss();
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                            dismiss();
                            break;
                        case 3:
                            MessageDialogFragment.show(getActivity().getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                                @Override
                                public void onConfirm(MessageDialogFragment dialog) {
                                    dialog.dismiss();
                                    if (HSSDK.getHssdkCallBack() != null) {
                                        HSSDK.getHssdkCallBack().onExistBtnClick();
                                    }
                                    MyUtil.exitApplication();
                                    // The true flag asks SPUtils to commit the write at once
                                    // rather than in the background.
                                    SPUtils.getInstance().put("isAnonymity", false, true);
                                    LogUtils.e("退出=------------");
                                }
                            }, "您确定要退出游戏吗?");
                            break;
                    }
                }else if (icon.getType()==3){
                    // Type 3 icons open their URL in the pay web activity with mode 2 and an empty
                    // title.
                    HSWebActivityPay.start(HSSDK.getApplicationContext(),"",icon.getUrl(),2);
                    dismiss();
                }else if (icon.getType()==1){
                    // Type 1 icons reuse one static web dialog across menu openings, creating it
                    // on first use.
                    if (myDialogWebView == null) {
                        myDialogWebView = new MyDialogWebViewAct();
                    }
                    // The web dialog is shown on the SDK's current activity, and only when one is
                    // set and the dialog is not already visible, so repeated taps do not stack
                    // copies.
                    if (HSSDK.getActivity()!=null) {
                        if (!myDialogWebView.isVisible()) {
                            myDialogWebView.setCancelable(false);
                            myDialogWebView.showAllowingStateLoss(HSSDK.getActivity().getFragmentManager(), "",icon.getUrl(),icon);
                        }
                    }
                }
            }
        });

        // The fixed buttons below repeat the grid actions for the old icon layout: account info,
        // bag, wallet, exit, gift and message screens.
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"switchs")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
            }
        });

        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"bag")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BagActivity.class));
                dismiss();
            }
        });

        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"wallet")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletAct.class));
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"exist")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.show(getActivity().getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                    @Override
                    public void onConfirm(MessageDialogFragment dialog) {
                        dialog.dismiss();
                        if (HSSDK.getHssdkCallBack() != null) {
                            HSSDK.getHssdkCallBack().onExistBtnClick();
                        }
                        MyUtil.exitApplication();
                        SPUtils.getInstance().put("isAnonymity", false, true);
                        LogUtils.e("退出=------------");
                    }
                }, "您确定要退出游戏吗?");
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"ll_gift")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GiftFrameAct.class).putExtra("title", "礼包"));
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(),"ll_activity")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
                dismiss();
            }
        });

        return view;
    }

    /**
     * Type 1 prefers the cached JSON and only falls back to the network when the cache is empty;
     * any other type always refetches.
     */
    public static void getIcon(int type) {

        String string = SPUtils.getInstance().getString("gameIcon","");
        if (type==1) {
            if (string.equals("")) {
                updateIcon();
            } else {
                GameIcon gameIcon = new Gson().fromJson(string, new TypeToken<GameIcon>() {
                }.getType());
                // Writes back the same cached string, so the stored value is unchanged.
                SPUtils.getInstance().put("gameIcon", string);
                Log.e("getIcon",gameIcon.getList().size()+"---");
                list = gameIcon.getList();
                // Builds an adapter when none exists yet, so the data is ready for a later grid;
                // setData then gives it the freshly parsed list.
                if (gridViewAdapter==null){
                    gridViewAdapter = new GridViewAdapter(HSSDK.getApplicationContext(),list);
                }
                gridViewAdapter.setData(gameIcon.getList());
            }
        }else{
            updateIcon();
        }
    }
    /**
     * Requests the icon list for the current server and handles only the success callback, so on
     * failure the grid keeps its current data.
     */
    private static void updateIcon(){
        String serverId = UserServerInfo.getCurrentServerInfo().getServerId();

        HttpUtil.url("https://www.gamesdk.example/mobile/?ct=AppGame&ac=getIconList")
                .add("server_id",serverId)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result, String message) {
                        Log.e("getIcon",result);
                        GameIcon gameIcon = new Gson().fromJson(result, new TypeToken<GameIcon>() {
                        }.getType());
                        // Caches the raw response so the next getIcon(1) parses it locally instead
                        // of asking the server.
                        SPUtils.getInstance().put("gameIcon", result);
                        Log.e("getIcon",gameIcon.getList().size()+"---");
                        list = gameIcon.getList();
                        // Without an adapter the new list is only stored in the static field; a
                        // later onCreateView replaces it with an empty list again.
                        if (gridViewAdapter!=null){
                            gridViewAdapter.setData(gameIcon.getList());
                        }
                    }
                });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Avatar, UID and nickname are filled only for a signed-in user; otherwise the layout's
        // defaults stay. The service entries are set either way.
        if(HSUserInfo.isLogin()) {
            HSUserInfo hsUserInfo = HSUserInfo.getCurrentUser();
            //初始化头像
            if (!hsUserInfo.getHeadPic().equals("")) {
                // An empty head picture URL falls back to the bundled "xfcs" drawable; otherwise
                // Glide loads it with a 50-pixel corner radius.
                Glide.with(this).load(hsUserInfo.getHeadPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(ivAvatar_2);
            } else {
                ivAvatar_2.setImageResource(ResourceUtil.getDrawableId(getActivity().getApplicationContext(),"xfcs"));
            }
            uid.setText("UID: " + hsUserInfo.getUid());
            name.setText("昵称: " + hsUserInfo.getShowName());
        }

        setKefu();
    }
    /**
     * Repeats the fill done in onViewCreated: user details, then the service entries.
     */
    private void gildeLoade(){
        if(HSUserInfo.isLogin()) {
            HSUserInfo hsUserInfo = HSUserInfo.getCurrentUser();
            //初始化头像
            if (!hsUserInfo.getHeadPic().equals("")) {
                Glide.with(this).load(hsUserInfo.getHeadPic()).apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(ivAvatar_2);
            } else {
                ivAvatar_2.setImageResource(ResourceUtil.getDrawableId(getActivity().getApplicationContext(),"xfcs"));
            }
            uid.setText("UID: " + hsUserInfo.getUid());
            name.setText("昵称: " + hsUserInfo.getShowName());
        }

        setKefu();
    }
    /**
     * Entries 0, 1 and 2 of HSSDK.servers are read as the online, phone and VIP service entries,
     * so that collection must hold at least three of them. Nothing is bound while the fragment has
     * no activity.
     */
    private void setKefu(){
        if (getActivity()!=null) {
            final Server server_online = HSSDK.servers.get(0);
            final Server server_phone = HSSDK.servers.get(1);
            final Server server_vip = HSSDK.servers.get(2);

            onlineText.setText(server_online.getName());
            Glide.with(this).load(server_online.getHeadPic()).into(onlineImg);
            phoneText.setText(server_phone.getName());
            Glide.with(this).load(server_phone.getHeadPic()).into(phoneImg);
            vipText.setText(server_vip.getName());
            Glide.with(this).load(server_vip.getHeadPic()).into(vipImg);

            onlineLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.load(HSSDK.getApplicationContext(), server_online.getUrl(), true, "客服");
                    dismiss();
                }
            });
            phoneLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only prefills the dialer with the number, so no call permission
                    // is needed.
                    Intent it = new Intent(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + server_phone.getText()));
                    // If no app can take the dial intent, a toast shows the number to dial by
                    // hand; the menu closes in both cases.
                    try {
                        startActivity(it);
                    }catch (Exception e){
                        CommonUtils.showToast("跳转拨号失败，请联系在线客服，或手动拨打："+server_phone.getText());
                        Log.e("exception",e.toString());
                    }
                    dismiss();
                }
            });
            vipLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    svip();
                }
            });

        }
    }

    /**
     * Asks the server for the user's VIP status and chooses which VIP service page to open from
     * the reply.
     */
    private void svip(){
        final Server server_vip = HSSDK.servers.get(2);
        // The activity is captured before the request, so the callback does not depend on
        // getActivity after this dialog has been dismissed.
        final Activity activity = getActivity();
        HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getVipStatus")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String result, String message) {
                        Status status = new Gson().fromJson(result, Status.class);
                        dismiss();
                        // Status 1 opens the VIP service URL from HSSDK.servers entry 2. Any other
                        // status opens the SVIP page instead.
                        if (status.getStatus() == 1){
                            WebViewActivity.load(HSSDK.getApplicationContext(), server_vip.getUrl(), true, "VIP客服");
                            dismiss();
                        } else {
                            HSUserInfo user = HSUserInfo.getCurrentUser();
                            // The current user's uid and token are passed as query parameters so
                            // the SVIP page can identify the user.
                            String url = "https://www.gamesdk.example/html/app/svip/index.html?uid=" + user.getUid()+"&token="+user.getToken();
                            HSWebActivity.start(activity, "VIP客服", url);
                            dismiss();
                        }
                    }
                });
    }

    /**
     * 判断字符串是否全部由数字组成
     */
    public static boolean isNumeric(String str) {
        // Checks characters from last to first and stops at the first non-digit: "12a" fails at i
        // = 2. An empty string skips the loop and returns true, a null string throws, and
        // Character.isDigit also accepts non-ASCII digits.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * Shared by every instance of this menu so the type 1 branch can tell whether the web dialog
     * is already on screen.
     */
    private static MyDialogWebViewAct myDialogWebView;

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
