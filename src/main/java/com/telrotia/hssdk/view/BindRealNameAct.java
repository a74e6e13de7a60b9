/*
 * Screen where the user enters a real name and an ID number. On confirm the two values are checked
 * locally and posted; a success reports RESULT_OK (-1) to the caller and closes the screen. The
 * back icon closes it without setting a result.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

public class BindRealNameAct extends Activity {

    TextView name;
    TextView cardnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bind_real_name"));

        name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
        cardnum = findViewById(ResourceUtil.getId(getApplicationContext(), "cardnum"));

        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ResourceUtil.getId(getApplicationContext(), "confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure with a toast: empty name, empty ID number, then
                // an ID number that is not exactly 18 characters. Only the text length is tested,
                // not its content.
                if (name.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请输入真实姓名");
                    return;
                }
                if (cardnum.getText().toString().isEmpty()) {
                    CommonUtils.showToast("请输入身份证号");
                    return;
                }
                if (cardnum.getText().toString().length() != 18) {
                    CommonUtils.showToast("请输入正确的身份证号");
                    return;
                }
                // Values are sent as typed, without trimming, so surrounding spaces also count
                // toward the 18-character check.
                HttpUtil.url("https://www.sdkhost.example/?ct=azmember&ac=bindId").add("realname", name.getText().toString()).add("idNumber", cardnum.getText().toString()).post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String code, String msg) {
                        CommonUtils.showToast("绑定成功");
                        setResult(-1);
                        finish();
                    }
                });
            }
        });

    }
}
