/*
 * Shows the splash layout for one second, then starts MainActivity and finishes so back cannot
 * return here. On first run it records install_time, read later by the page through
 * getInstallTime.
 */
package com.telrotia.hsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.util.LogA;
import com.telrotia.qingsc.R;

public class SplashActivity extends BaseActivity {

    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogA.d("onCreate================" + System.currentTimeMillis());
        imageView = findViewById(com.telrotia.hssdk.R.id.image);

        long nowTime=System.currentTimeMillis();
        // Missing "hsmini" means first run; MainActivity.showSplash checks the same key, so
        // install_time is written only once.
        if (!SPUtils.getInstance().contains("hsmini")) {
            SPUtils.getInstance().put("install_time", nowTime);
            SPUtils.getInstance().put("hsmini", false);
        }
        // Posting to the view delays startMain by 1000 ms on the main thread.
        imageView.postDelayed(this::startMain, 1000);
    }
    public void startMain(){
        LogA.d("SplashActivity================");
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
