/*
 * Binds each row of a bag or prize-order list shown by BagActivity. getView resets the recycled
 * row, fills in time, name, icon and type, then branches on goods type and order status. For type
 * 1 goods, statuses 1 and 2 can offer address entry and a coin-exchange button, and statuses 3 and
 * 4 show the saved address read-only. Other goods types show the mark as a code with a copy
 * button. Both network actions call activity.getData2() on success, so the list reloads and
 * reflects the new order state.
 */
package com.telrotia.hssdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.view.BagActivity;
import com.telrotia.hssdk.view.FreeText;
import com.telrotia.hssdk.view.MessageDialogFragment;

import java.util.List;

public class BagScoreAdp extends BaseAdapter {
    /**
     * Serves as the context for inflation, resource lookups, the clipboard, the dialog's fragment
     * manager and the refresh call after a successful request.
     */
    private BagActivity activity;
    /**
     * Held by reference, not copied; getCount reads its size, so it must not be null.
     */
    private List<BagScore.ListBean> data;

    /**
     * Swaps in a new list and notifies the ListView, so every visible row is bound again through
     * getView.
     */
    public void setData(List<BagScore.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BagScoreAdp(BagActivity activity, List<BagScore.ListBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        // Recycled rows reuse convertView, so everything set below must be reset on each bind.
        // Passing false inflates with the parent's layout params without attaching the view.
        if (convertView == null) {
            // The layout and ids are resolved by name at runtime through ResourceUtil, not through
            // generated R fields.
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "li_bag_score"), parent, false);
        }

        final BagScore.ListBean bean = data.get(position);
        // Declared final so the anonymous listeners below can capture this row's views.
        final View helper = convertView;
        final EditText addrname = helper.findViewById(ResourceUtil.getId(activity, "addr_name"));
        final EditText addr_phone = helper.findViewById(ResourceUtil.getId(activity, "addr_phone"));
        final EditText addr_addr = helper.findViewById(ResourceUtil.getId(activity, "addr_addr"));
        final FreeText toptb = helper.findViewById(ResourceUtil.getId(activity, "toptb"));
        ImageView image = helper.findViewById(ResourceUtil.getId(activity, "image"));
        final FreeText status = helper.findViewById(ResourceUtil.getId(activity, "status"));
        final FreeText start_game_2 = helper.findViewById(ResourceUtil.getId(activity, "start_game_2"));
        TextView play_num = helper.findViewById(ResourceUtil.getId(activity, "play_num"));
        TextView name = helper.findViewById(ResourceUtil.getId(activity, "name"));
        TextView time = helper.findViewById(ResourceUtil.getId(activity, "time"));
        FreeText type_name = helper.findViewById(ResourceUtil.getId(activity, "type_name"));
        // This reset block undoes whatever a previous binding of this recycled view left behind.
        // For example, a view last used for a status 3 row has disabled address fields, and would
        // keep them disabled for a status 1 row without the setEnabled(true) calls.
        helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(View.GONE);
        // The view with id "de" is shown only for goods type 2.
        helper.findViewById(ResourceUtil.getId(activity, "de")).setVisibility(bean.getGoods_type()==2?View.VISIBLE:View.GONE);
        helper.findViewById(ResourceUtil.getId(activity, "modify")).setVisibility(View.GONE);
        time.setText(bean.getAdd_time());
        name.setText(bean.getGoods_name());
        toptb.setVisibility(View.GONE);
        addrname.setText("");
        addr_phone.setText("");
        addr_addr.setText("");
        addrname.setEnabled(true);
        addr_phone.setEnabled(true);
        addr_addr.setEnabled(true);
        // Drops the previous row's click action, so a hidden button can't act on another row's
        // bean.
        start_game_2.setOnClickListener(null);
        start_game_2.setVisibility(View.GONE);
        // The 6 becomes the radius of Glide's RoundedCorners, which measures it in pixels.
        loadCornerImage(activity, bean.getGoods_icon(), 6, image);
        type_name.setText(bean.getGoods_type_name());
        type_name.setSolid(0);
        status.setText(bean.getOrder_type_name());
        // The order-status label exists only for type 1 goods.
        status.setVisibility(bean.getGoods_type() == 1 ? View.VISIBLE : View.GONE);
        if (bean.getGoods_type() == 1) {
                // A null or blank mark shows "无". For example, a mark of "  " trims to empty,
                // giving "备注: 无".
                play_num.setText("备注: " + (bean.getMark() == null || bean.getMark().trim().isEmpty() ? "无" : bean.getMark()));
                // Any status outside 1 to 6 matches no case, so the row keeps the reset state with
                // no action button.
                switch (bean.getOrder_status()) {
                    case 1:
                        status.setStrokeColor(Color.parseColor("#FF3737"));
                        status.setTextColor(Color.parseColor("#FF3737"));
                        // Address claim and coin exchange are offered only while is_exchange_coin
                        // is 0; otherwise the row shows no buttons.
                        if (bean.getIs_exchange_coin() == 0) {
                            setupPhysicalClaim(helper, bean, addrname, addr_phone, addr_addr, start_game_2);
                            // showExchangeCoinDialog always makes toptb visible, so the check
                            // below hides it again unless is_exchange_goods is 1. The button
                            // therefore appears only when both flags allow it.
                            showExchangeCoinDialog(bean, toptb);
                            if (bean.getIs_exchange_goods() != 1) {
                                toptb.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2:
                        // Status 2 behaves like status 1 and differs only in how the status label
                        // is styled.
                        status.setStrokeSHBGColor(Color.parseColor("#FFFFFF"));
                        status.setTextColor(Color.parseColor("#FF3737"));
                        if (bean.getIs_exchange_coin() == 0) {
                            setupPhysicalClaim(helper, bean, addrname, addr_phone, addr_addr, start_game_2);
                            showExchangeCoinDialog(bean, toptb);
                            if (bean.getIs_exchange_goods() != 1) {
                                toptb.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 3:
                        status.setStrokeColor(Color.parseColor("#FFAC37"));
                        status.setTextColor(Color.parseColor("#FFAC37"));
                        // Statuses 3 and 4 offer a toggle that shows the stored address in
                        // disabled fields.
                        lookAddr(helper, bean, start_game_2);
                        break;
                    case 4:
                        status.setStrokeColor(Color.parseColor("#2DDD50"));
                        status.setTextColor(Color.parseColor("#2DDD50"));
                        lookAddr(helper, bean, start_game_2);
                        break;
                    case 5:
                        status.setStrokeColor(Color.parseColor("#2DDD50"));
                        status.setTextColor(Color.parseColor("#2DDD50"));
                        // Statuses 5 and 6 have no action button.
                        start_game_2.setVisibility(View.GONE);
                        break;
                    case 6:
                        status.setStrokeColor(Color.parseColor("#666666"));
                        status.setTextColor(Color.parseColor("#666666"));
                        status.setSolid(0);
                        start_game_2.setVisibility(View.GONE);
                        break;
                }
        } else {
                // For goods types other than 1, the mark is treated as a code, shown in the row
                // and copyable.
                start_game_2.setVisibility(View.VISIBLE);
                play_num.setText("礼包码:" + bean.getMark());
                start_game_2.setText("点击复制");
                start_game_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the mark of the bean captured when this row was bound.
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("text", bean.getMark()));
                        CommonUtils.showToast("复制成功");
                    }
                });
        }
        return convertView;
    }

    /**
     * 设置平台币兑换按钮，点击后显示兑换对话框
     *
     * @param item 列表项数据
     */
    private void showExchangeCoinDialog(final BagScore.ListBean item, FreeText toptb) {
        // Shown here unconditionally; the caller may hide it afterwards.
        toptb.setVisibility(View.VISIBLE);

        toptb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = "您确定要兑换成 <font color='#FFAC37'>" + item.getGoods_coin() + "</font> 平台币吗?";

                // The exchange request is sent only from onConfirm, so closing the dialog any
                // other way sends nothing.
                MessageDialogFragment.show(activity.getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                    @Override
                    public void onConfirm(MessageDialogFragment dialog) {
                        dialog.dismiss();

                        // Sends only the order id; the server decides the coin amount shown in the
                        // dialog text.
                        HttpUtil.url("https://www.game-sdk.example/?ct=shop&ac=exchangeGoods")
                                .add("order_id", String.valueOf(item.getId()))
                                .post(new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        // Reloading through the activity is what changes this
                                        // row's flags, after which the button disappears on
                                        // rebind.
                                        activity.getData2(); // 刷新数据
                                        CommonUtils.showToast("申请兑换平台币成功");
                                    }
                                });
                    }
                }, str);
            }
        });
    }


    /**
     * 设置实物领取相关UI和逻辑
     *
     * @param item         列表项数据
     * @param addrname     收货人姓名输入框
     * @param addr_phone   联系方式输入框
     * @param addr_addr    详细地址输入框
     * @param start_game_2 领取按钮
     */
    private void setupPhysicalClaim(final View helper, final BagScore.ListBean item, final EditText addrname,
                                    final EditText addr_phone, final EditText addr_addr, final FreeText start_game_2) {
        // The "modify" view becomes the submit button for the address form; getView hides it again
        // on every bind.
        TextView modify = helper.findViewById(ResourceUtil.getId(activity, "modify"));
        modify.setVisibility(View.VISIBLE);
        modify.setText("确定");

        start_game_2.setVisibility(View.VISIBLE);
        start_game_2.setText("领实物");

        start_game_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open or closed state lives in the button label: "领实物" means the address
                // panel is hidden. The first tap shows addrInfo and sets "关闭"; the second tap
                // hides it and restores "领实物".
                if (start_game_2.getText().toString().equals("领实物")) {
                    helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(View.VISIBLE);
                    start_game_2.setText("关闭");
                } else {
                    helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(View.GONE);
                    start_game_2.setText("领实物");
                }
            }
        });


        // Prefills the saved address over the empty values set in getView, so a recycled row shows
        // this order's data.
        addrname.setText(item.getConsignee());
        addr_phone.setText(item.getContact());
        addr_addr.setText(item.getAddress());

        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, then phone, then address. The first empty field shows
                // its toast and stops the submit. Only isEmpty is tested, so whitespace-only input
                // passes.
                if (addrname.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请填写收货人姓名");
                    return;
                }
                if (addr_phone.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请填写联系方式");
                    return;
                }
                if (addr_addr.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请填写详细地址");
                    return;
                }

                // Posts the address id and order id as strings along with the current contents of
                // the three fields.
                HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=operaOrder")
                        .add("address_id", item.getAddress_id() + "")
                        .add("consignee", addrname.getText().toString())
                        .add("address", addr_addr.getText().toString())
                        .add("contact", addr_phone.getText().toString())
                        .add("id", item.getId() + "")
                        .post(new HttpCallBack() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                // The refresh lets the order's new status take effect; the row
                                // then rebinds to the matching branch.
                                activity.getData2(); // 刷新数据
                                CommonUtils.showToast("申请实物成功");
                            }
                        });
            }
        });
    }


    /**
     * 设置地址查看相关UI和逻辑
     *
     * @param bean         列表项数据
     * @param start_game_2 查看按钮
     */
    private void lookAddr(final View helper, BagScore.ListBean bean, final FreeText start_game_2) {
        // Same label-driven toggle as the claim button, but starting from "查看", and the fields are
        // read-only.
        start_game_2.setText("查看");
        start_game_2.setVisibility(View.VISIBLE);

        // The fields are looked up again here rather than passed in. They are disabled for
        // viewing, and getView re-enables them on the next bind.
        EditText addrname = helper.findViewById(ResourceUtil.getId(activity, "addr_name"));
        EditText addr_phone = helper.findViewById(ResourceUtil.getId(activity, "addr_phone"));
        EditText addr_addr = helper.findViewById(ResourceUtil.getId(activity, "addr_addr"));

        addrname.setText(bean.getConsignee());
        addrname.setEnabled(false);
        addr_phone.setText(bean.getContact());
        addr_phone.setEnabled(false);
        addr_addr.setText(bean.getAddress());
        addr_addr.setEnabled(false);

        start_game_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start_game_2.getText().toString().equals("查看")) {
                    helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(View.VISIBLE);
                    start_game_2.setText("关闭");
                } else {
                    helper.findViewById(ResourceUtil.getId(activity, "addrInfo")).setVisibility(View.GONE);
                    start_game_2.setText("查看");
                }
            }
        });
    }

    /**
     * Accepts any source Glide can load, such as a URL string, as img. The rounded-corner
     * transform is applied through the request manager's default options before loading into the
     * view.
     */
    private void loadCornerImage(Context mContext, Object img, int DP, ImageView imageView) {
        //请求
        RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(DP));
        //加载
        Glide.with(mContext)
                .applyDefaultRequestOptions(myOptions)
                .load(img)
                .into(imageView);
    }
}
