/*
 * Shows a message dialog with an optional title and body that the back key and outside touches
 * cannot close, so only its close button dismisses it. Callers configure it through chained
 * setters before it is shown, because onCreateView inflates the "tip_win" layout and init copies
 * the stored fields into the views at that moment. The body is parsed as HTML only when type is 1
 * and the text contains a closing-tag marker. Dismissal clears LogicWin.isShowTipWinPage.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.ResourceUtil;

public class TipWin extends MyDiagFragment {


    private String title;
    private int type;
    private String tip_content;
    private int textAlignment=View.TEXT_ALIGNMENT_VIEW_START;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so neither the back key nor a touch outside dismisses it; the close
        // button in init is the only way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The no-title feature has to be requested before the dialog gets its content, and
            // onCreateView runs before that happens.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "tip_win"), container, false);
        init(view);
        return view;
    }

    /**
     * Each setter returns this so calls can be chained, and each only takes effect if it is called
     * before the view is created.
     */
    public TipWin setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipWin setType(int type) {
        this.type = type;
        return this;
    }

    public TipWin setTip_content(String tip_content) {
        this.tip_content = tip_content;
        return this;
    }

    public TipWin setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    private void init(View view) {
        ((ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "close_btn"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_title = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "title"));
        // A null or empty title leaves whatever text the layout already defines.
        if (title != null && title.length() > 0) {
            tv_title.setText(title);
        }

        TextView tip_content_text = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tip_content"));
        if (tip_content != null && tip_content.length() > 0) {
            if (type == 1) {
                // For example, with type 1, "<b>Hi</b>" is rendered as bold "Hi", while "a < b"
                // has no "</" and is shown exactly as written; any type other than 1 always shows
                // the raw text.
                if (tip_content.contains("</")) {
                    tip_content_text.setText(Html.fromHtml(tip_content));
                } else {
                    tip_content_text.setText(tip_content);
                }
            } else {
                tip_content_text.setText(tip_content);
            }
        }
        // Applied even when the body is empty; the default is TEXT_ALIGNMENT_VIEW_START.
        tip_content_text.setTextAlignment(textAlignment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here covers every way the dialog can close, so LogicWin can show a tip
        // again.
        LogicWin.isShowTipWinPage = false;
    }
}
