/*
 * Shows a dialog asking the player whether to leave the game. Each time the view is created, it
 * inflates the layout by resource name, wires three clickable views and sends a POST request to a
 * fixed endpoint. A successful response is parsed into a shared ExitBean, and its image is loaded
 * into the image view with Glide. One text view only closes the dialog. The other notifies the SDK
 * callback and exits the application. The image opens the bean's URL in a viewing activity.
 */
package com.telrotia.hssdk.view.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.ExitBean;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.MyUtil;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.MyDiagFragment;

public class ExitGameFragment extends MyDiagFragment implements View.OnClickListener{
    View view;
    /**
     * Created on the first getInstance call and returned on every later call, so callers share one
     * fragment object.
     */
    private static ExitGameFragment exitGameFragment;
    private ImageView exit_iv_image;
    private TextView exit_tv_agin;
    private TextView exit_tv_exitgame;

    /**
     * Static, so the last successful response outlives the view and stays set if a later request
     * fails; the image click reads it.
     */
    static ExitBean exitBean;

    public static ExitGameFragment getInstance() {
        if (exitGameFragment == null) {
            exitGameFragment = new ExitGameFragment();
        }
        return exitGameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dim amount is set on the host activity's window, not on the dialog's window.
        this.getActivity().getWindow().setDimAmount(0f);

    }
    private void initView(View view) {
        exit_iv_image = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(),"exit_iv_image"));

        exit_tv_exitgame = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"exit_tv_exitgame"));
        exit_tv_agin = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"exit_tv_agin"));
        exit_tv_agin.setOnClickListener(this);
        exit_tv_exitgame.setOnClickListener(this);
        exit_iv_image.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            // The request goes out before inflation; its callback loads into exit_iv_image, which
            // initView assigns in the next two steps.
            initData();
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "exitgame_fragment"), container, false);
            initView(view);
        } catch (Exception e) {
            // On failure the view field keeps its earlier value, which is null on first creation,
            // and that value is returned.
            e.printStackTrace();
        }

        return view;
    }

    private void initData() {
        HttpUtil.url("https://api.game-sdk.example/mobile/AppGame/exitInfo")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        exitBean = new Gson().fromJson(data, ExitBean.class);
                        // A null activity means the fragment is detached, so no image load is
                        // started then.
                        if (exitBean!=null&&getActivity()!=null){
                        Glide.with(getActivity()).load(exitBean.getImage()).into(exit_iv_image);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int  id=view.getId();
        if(id==exit_tv_agin.getId()){
            getDialog().dismiss();
        }
        if(id==exit_tv_exitgame.getId()){
            getDialog().dismiss();
            // With no callback registered, this button only closes the dialog and the app keeps
            // running.
            if (HSSDK.getHssdkCallBack() != null) {
                HSSDK.getHssdkCallBack().onExistBtnClick();
                HSSDK.getHssdkCallBack().onLogOutBtnClick();
                MyUtil.exitApplication();
            }
        }
        if(id==exit_iv_image.getId()){
            if (exitBean!=null&& !TextUtils.isEmpty(exitBean.getUrl())&& exitBean.getUrl().contains("http")){
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=Uri.parse(exitBean.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }
    }
}
