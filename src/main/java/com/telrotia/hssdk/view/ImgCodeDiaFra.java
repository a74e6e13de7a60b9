/*
 * Shows a dialog that fetches an image captcha from the server, decodes its base64 image into the
 * ImageView, and lets the user type the code. Confirming posts the typed code together with the
 * captcha's image key for verification. On success the dialog closes and the captcha, now carrying
 * the typed code, goes to the registered callback. The captcha field is shared between fetching
 * and checking, so a check is refused until a fetch has returned, and each refresh replaces it.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class ImgCodeDiaFra extends DialogFragment {
    private EditText _etCode;
    private ImageView _ivCode;
    /**
     * Receives the verified captcha, so it should be set before the user can confirm.
     */
    private ImgCodeCallBack imgCodeCallBack;

    public void setImgCodeCallBack(ImgCodeCallBack imgCodeCallBack) {
        this.imgCodeCallBack = imgCodeCallBack;
    }

    /**
     * Null until the first fetch succeeds; each refresh replaces it, so a check always pairs the
     * input with the latest image key.
     */
    private Captcha captcha;

    public ImgCodeDiaFra() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name through ResourceUtil rather than through
        // generated resource constants.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "dia_code_img"), container, false);
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        _etCode = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "et_code"));
        _ivCode = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "iv_code"));
        // Closing only dismisses the dialog, so the callback is not notified.
        view.findViewById(ResourceUtil.getId(getActivity(), "guanbi")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIvCode();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only after the views are bound, because its success handler writes into
        // _ivCode.
        getIvCode();
        _etCode.requestFocus();
    }

    private void checkCode() {
        if (captcha == null) {
            CommonUtils.showToast("请重新获取图形验证码");
            return;
        }
        // This test uses the untrimmed text, so input of only whitespace passes here and is sent
        // as an empty code.
        if (_etCode.getText().toString().isEmpty()) {
            CommonUtils.showToast("请输入图形验证码");
            return;
        }
        HttpUtil.url("https://www.sdk-vendor.example/mobile/?ct=captcha&ac=checkCode")
                .add("format", "0")
                .add("type", "androidMini")
                .add("code", _etCode.getText().toString().trim())
                .add("imgKey", captcha.getImgkey())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Only onSuccess is overridden, so any other outcome leaves the dialog
                        // open for another try.
                        dismiss();
                        // The typed code is stored on the captcha, so the caller gets the key and
                        // the code together.
                        captcha.setCode(_etCode.getText().toString().trim());
                        imgCodeCallBack.sendSuccess(captcha);
                    }
                });
    }

    private void getIvCode() {
        HttpUtil.url("https://www.sdk-vendor.example/mobile/?ct=captcha")
                .add("format", "0")
                .add("type", "androidMini")
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        captcha = new Gson().fromJson(data, Captcha.class);
                        // strip the data URI prefix before decoding the image
                        _ivCode.setImageBitmap(base64ToBitmap(captcha.getBase64img().trim().replace("data:image/jpg;base64,", "")));
                    }
                });
    }

    private Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null if the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Implemented by the caller to continue once the code has been verified.
     */
    public interface ImgCodeCallBack{
         void sendSuccess(Captcha captcha);
    }

}
