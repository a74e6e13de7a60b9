/*
 * Builds the in-site message list: the constructor inflates the "message_page" layout, connects a
 * ListView to a MsgAdapter and requests the messages at once through LogicWin.getInmail. Each
 * successful reply is parsed with Gson into a NoticeEntry. Its unread count sets the shared
 * OtherConstants.IS_INMAIL_RED flag and, unless SuspendedWin.isRed is set, switches the
 * TestDialogFra state. Its list then either replaces the adapter rows or, when empty, hides the
 * list behind the no-data text. Tapping a row opens a TipWin with the message, marks it read with
 * status 2 and, on success, fetches the whole list again.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.entity.OtherConstants;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信页面
 */

public class MessagePage extends LinearLayout {
    private MsgAdapter messageAdapter;
    private TextView tv_not_data;  // 没有数据的提示
    private ListView xx_list;      // 站内信列表

    /**
     * The layout is inflated without a parent, so its match-parent params are set by hand before
     * addView; init runs before addView, so the first request starts before this view is attached
     * anywhere.
     */
    public MessagePage(Context context) {
        super(context);
        // 加载Xml布局文件到类中
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "message_page"), null);
        // 设置该类的大小
        inflate.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 初始化相关逻辑
        init(inflate);
        // 将View布局加到当前的布局中
        addView(inflate);

    }

    /**
     * Views are found by resource name through ResourceUtil; the adapter is set with an empty list
     * before getData, so the list stays blank until the first reply arrives.
     */
    private void init(View root) {

        tv_not_data = root.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "tv_not_data"));

        xx_list = root.findViewById(ResourceUtil.getId(getContext().getApplicationContext(), "list_view"));

        xx_list.setVerticalScrollBarEnabled(false);

        messageAdapter = new MsgAdapter(getContext());

        xx_list.setAdapter(messageAdapter);

        getData();
    }

    private void getData() {
        getInmail();
    }

    /**
     * 获取站内信信息
     */
    private void getInmail() {
        // Only onSuccess is overridden, so a failed request leaves the current rows and visibility
        // unchanged apart from whatever HttpCallBack's own onFailed does.
        LogicWin.getInmail(new HttpCallBack() {
            @Override
            public void onSuccess(String content, String timeStamp) {
                Gson gson = new Gson();
                // 解析站内信请求返回的数据
                NoticeEntry noticeEntry = gson.fromJson(content, NoticeEntry.class);
                // 获取站内信的内容列表
                List<NoticeEntry.ListBean> list = noticeEntry.getList();

                // An unread count above zero, e.g. 3, turns the shared red flag on and shows the
                // red state; zero or less clears it and shows the plain state; either call is
                // skipped while SuspendedWin.isRed is true.
                if (noticeEntry.getUnread_num() > 0) {
                    OtherConstants.IS_INMAIL_RED = true;
                    if (!SuspendedWin.isRed) {
                        TestDialogFra.getInstance().showRedActivity();
                    }
                } else {
                    OtherConstants.IS_INMAIL_RED = false;
                    if (!SuspendedWin.isRed) {
                        TestDialogFra.getInstance().showNoActivity();
                    }
                }

                // 小红点显示
                if (SuspendedWin.getSuspendedWin() != null) {
                    // Runs only after the shared flag above is updated, and is skipped when no
                    // floating window exists.
                    SuspendedWin.getSuspendedWin().showRedToMessage();
                }

                SuspendedWin.getSuspendedWin();

                // An empty list hides the ListView and shows the no-data text; a non-empty list
                // hides that text and hands the rows to the adapter.
                if (list.size() == 0){
                    xx_list.setVisibility(GONE);
                    tv_not_data.setVisibility(VISIBLE);
                } else {
                    // 展示站内信的数据
                    tv_not_data.setVisibility(GONE);
                    messageAdapter.setNewData(list);
                }

            }
        });
    }

    /**
     * 展示站内信的列表
     */
    public class MsgAdapter extends BaseAdapter {
        private Context context;
        /**
         * Starts as an empty list so getCount returns 0 before the first reply; setNewData swaps
         * in the reply's list.
         */
        private List<NoticeEntry.ListBean> mData;

        public MsgAdapter(Context context) {
            this.context = context;
            this.mData = new ArrayList<>();
        }

        /**
         * A null argument is ignored and the current rows stay; otherwise the given list reference
         * is stored as is and the ListView is told to redraw.
         */
        public void setNewData(List<NoticeEntry.ListBean> data) {
            if (data == null) {
                return;
            }
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * Every row reports disabled, so the ListView itself fires no item clicks; taps are caught
         * by the listener set on each row's "parent" view in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * getItem and getItemId return fixed values; getView reads mData by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * 初始化每一个站内信资料
         * @param position  位置
         * @param convertView 样式
         * @param parent  父窗口
         * @return  View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView passes one; since no holder is kept, its
            // child views are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_item_msg"), parent, false);
            }

            final NoticeEntry.ListBean bean = mData.get(position);

            TextView tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_time"));

            TextView ti_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "ti_name"));

            FreeText tv_notice = (FreeText) convertView.findViewById(ResourceUtil.getId(context, "tv_notice"));

            ImageView redimage = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "iv_red_circle"));

            // The dot and the FreeText notice are reset first because a recycled row may still
            // show the state of the message it held before.
            redimage.setVisibility(GONE);

            tv_notice.setSolid(Color.TRANSPARENT);
            tv_notice.setVisibility(GONE);
            tv_time.setText(bean.getAdd_time());
            // operate_show_status = 0 时代表未读
            if ( bean.getOperate_show_status() == 0) {
                redimage.setVisibility(VISIBLE);
            } else {
                redimage.setVisibility(GONE);
            }

            ti_name.setText(bean.getTitle());

            // A new listener replaces the row's previous one on each getView, so the closure
            // always refers to the bean now shown in that row.
            convertView.findViewById(ResourceUtil.getId(context, "parent")).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CommonUtils.isFastClick rejects return before any window is opened
                    // or request sent.
                    if (!CommonUtils.isFastClick()) return;
                    // 自定义的弹窗，该弹窗非悬浮选项窗口的弹窗
                    new TipWin().setType(1).setTitle(bean.getTitle()).setTip_content(bean.getContent()).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START).show(HSSDK.getActivity().getFragmentManager(), "TipWin");

                    // 将站内信阅读內容改为已读
                    LogicWin.updateInMailStatus(2, bean.getId(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String content, String timeStamp) {
                            // Reloads the full list after the status change, so the unread count,
                            // red flag and row dots are rebuilt from the server's answer.
                            getInmail();
                        }
                    });


                }
            });
            return convertView;
        }
    }
}
