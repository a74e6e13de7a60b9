/*
 * Shows a stateless notice dialog with a fixed title and a fixed text on real-name verification
 * and the play-time and top-up limits for minors. The real-name dialog opens it from its sub-tip
 * link, and its one confirm control only dismisses it.
 */
package com.telrotia.hssdk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class RealNameShouldKnownDia extends MyDiagFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for no title bar only when a dialog and its window exist; requestFeature must
        // happen before the content is inflated.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Layout and ids are resolved by name through ResourceUtil.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "real_name_audult_shouldn"), container, false);
        TextView message = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "message"));
        final TextView title = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "title"));
        title.setText("实名认证须知");
        message.setText("依国家规定，网络游戏用户需使用有效身份证件进行实名认证，为保证流畅游戏体验，享受健康游戏生活，请您完成实名认证。\n" +
                "\n" +
                "未满18岁的用户都将受到以下游戏体验限制：\n" +
                "未成年用户账号仅可在周五、周六、周日和法定节假日的20：00至21：00进行游戏，其他时间不提供游戏服务；\n" +
                "8至未满16周岁的未成年用户：\n" +
                "每笔充值≤50元，每月累充≤200元；\n" +
                "16至未满18周岁的未成年用户：\n" +
                "每笔充值≤100元，每月累充≤400元；\n" +
                "提供健康、快乐的游戏体验是样例平台服务宗旨，感谢您对平台的支持与理解，谢谢！");

        // The view found under "conform" is assigned to FreeText, so the layout must declare that
        // id with that type.
        FreeText conform = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "conform"));
        conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }
}
