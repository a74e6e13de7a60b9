/*
 * Builds an announcement view by inflating a layout and setting its title as plain text. The
 * content goes through RichTextUtils, and the inflated view is added as this LinearLayout's child.
 * Title and content are fixed at construction.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.RichTextUtils;

/**
 * 公告的页面
 */
public class AnnounceMentPage extends LinearLayout {

    private final String mTitle;
    private final String mContent;
    private Activity mContext;
    private TextView page_tv_xieyi_regist;
    private TextView tv_title;
    private TextView tv_content;
    private TextView page_tv_submit_regist;

    public AnnounceMentPage(Activity context,String title,String content) {
        super(context);
        this.mContext = context;
        mTitle = title;
        mContent = content;
        // Inflating with a null root drops the layout root's XML layout params, so addView gives
        // it this LinearLayout's defaults.
        View inflate = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext().getApplicationContext(), "announcement_page"), null);
        init(inflate);
        addView(inflate);
    }



    private void init(View v) {
        tv_title = v.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_content = v.findViewById(ResourceUtil.getId(mContext, "tv_content"));
        tv_title.setText(mTitle);
        // Content is rendered by RichTextUtils rather than setText, so it can carry HTML with
        // images.
        RichTextUtils.showRichHtmlWithImageContent(mContext,tv_content,mContent);

    }


}
