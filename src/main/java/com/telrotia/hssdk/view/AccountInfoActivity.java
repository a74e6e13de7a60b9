/*
 * Shows the current user's account screen. Name, uid and avatar come from the locally held
 * HSUserInfo, while the phone, real-name and Alipay binding states come from a server request in
 * getUserData. The click handlers for phone binding, password reset and real-name pages are
 * attached only inside that request's success callback, so they act on the latest fetched data.
 * Sub-pages open through startActivityForResult with request code 0, and a RESULT_OK return
 * triggers a fresh fetch so the status labels update.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.UserData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HandleUtil;
import com.telrotia.hssdk.util.ResourceUtil;

public class AccountInfoActivity extends Activity {

  ImageView ivAvatar;         //头像
  TextView tvNickname;        //显示名称
  TextView uid;               //uid

  TextView accountName;       //账户名称


  TextView bindAlipayStatus;         //绑定支付宝状态
  TextView bindPhoneStatus;         //绑定手机状态
  TextView bindRealStatus;         //绑定实名状态

  //登出
  Button logout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Layout and view ids are resolved by resource name at runtime through ResourceUtil, so these
    // names must match the resources packaged with the SDK.
    setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "activity_user"));
    ivAvatar = findViewById(ResourceUtil.getId(getApplicationContext(), "iv_avatar"));
    tvNickname = findViewById(ResourceUtil.getId(getApplicationContext(), "tv_nickname"));
    uid = findViewById(ResourceUtil.getId(getApplicationContext(), "uid"));

    accountName = findViewById(ResourceUtil.getId(getApplicationContext(), "account_name"));




    bindPhoneStatus = findViewById(ResourceUtil.getId(getApplicationContext(), "bind_phone_status"));
    bindAlipayStatus = findViewById(ResourceUtil.getId(getApplicationContext(), "bind_alipay_status"));
    bindRealStatus = findViewById(ResourceUtil.getId(getApplicationContext(), "bind_real_status"));

    logout = findViewById(ResourceUtil.getId(getApplicationContext(), "logout"));
    logout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logout proceeds only from the confirmation dialog's onConfirm; dismissing the dialog any
        // other way leaves the session intact.
        MessageDialogFragment.show(
                getFragmentManager(),
                new MessageDialogFragment.MessageDialogCallBack() {
                  @Override
                  public void onConfirm(MessageDialogFragment f) {
                    f.dismiss();
                    // Teardown order: the dialog closes, stored data is cleared, this screen
                    // finishes, the "HSSDK" preferences file is emptied and the anonymous-login
                    // flag is reset; apply() writes the cleared file to disk asynchronously.
                    CommonUtils.clearData();
                    AccountInfoActivity.this.finish();
                    HSSDK.getApplicationContext()
                            .getSharedPreferences(
                                    "HSSDK",
                                            //  这里的第二个参数代表权限，MODE_PRIVATE是数据只能自己访问，其他的应用无法使用
                                    MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply();
                    //游客登录推出
                    SPUtils.getInstance().put("isAnonymity",false);
                    // The real-name dialog is dismissed only when it exists and is showing;
                    // ActivityFloat's dismiss also clears its static instance, so getInstance()
                    // returns null afterwards.
                    if(RealNameDiaFra.getInstance()!=null)
                      if(RealNameDiaFra.getInstance().isVisible())
                        RealNameDiaFra.getInstance().dismiss();

                    if(ActivityFloat.getInstance()!=null)
                      ActivityFloat.getInstance().dismiss();

                    HandleUtil.unInit();
                    // The host's onLogOutBtnClick is delivered 500 ms later on HandleUtil's
                    // handler, and only when a callback has been registered with HSSDK.
                    HandleUtil.getHandler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        if (HSSDK.getHssdkCallBack() != null) {
                          HSSDK.getHssdkCallBack().onLogOutBtnClick();
                        }
                      }
                    }, 500);
                  }
                },
                "您确定要登出账号吗?");
      }
    });

    HSUserInfo user = HSUserInfo.getCurrentUser();
    // The avatar loads asynchronously with a circular crop, and the named drawable shows until the
    // image arrives.
    Glide.with(this)
        .load(user.getHeadPic())
        .apply(
            RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(
                    ResourceUtil.getDrawableId(getApplicationContext(), "xfcs")))
        .into(ivAvatar);
    tvNickname.setText(user.getShowName());
    uid.setText(user.getUid());
    accountName.setText(user.getUserName());

    // Statuses are requested after the local fields are filled; until the response arrives, the
    // phone, reset-password and real-name rows have no click handler set by this class.
    getUserData();

    findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back"))
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                AccountInfoActivity.this.finish();
              }
            });


    // The Alipay page is opened for a result so that a successful bind refreshes the statuses
    // through onActivityResult.
    findViewById(ResourceUtil.getId(getApplicationContext(), "alipay"))
            .setOnClickListener(
                    new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        startActivityForResult(new Intent(AccountInfoActivity.this,
                                BindAliPayAct.class),0);
                      }
                    });
  }


  /**
   * Posts to the member-info endpoint and parses a successful result into UserData. A status
   * counts as set only when it equals 1: getBindPhone() == 1 shows the bound label in blue
   * (#017FFB), while 0 or any other value shows the unbound label in red (#FF301A). The same rule
   * drives the real-name and Alipay rows.
   */
  private void getUserData() {
    HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getMemberInfo").post(new HttpCallBack() {
      @Override
      public void onSuccess(String result, String msg) {
        final UserData userData = new Gson().fromJson(result, UserData.class);
        bindPhoneStatus.setText(userData.getBindPhone() == 1 ? "已绑定" : "未绑定");
        bindPhoneStatus.setTextColor(userData.getBindPhone() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));

        bindRealStatus.setText(userData.getFcm() == 1 ? "已认证" : "未认证");
        bindRealStatus.setTextColor(userData.getFcm() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));

        bindAlipayStatus.setText(userData.getBindAlipay() == 1 ? "已绑定" : "未绑定");
        bindAlipayStatus.setTextColor(userData.getBindAlipay() == 1 ? Color.parseColor("#017FFB") : Color.parseColor("#FF301A"));

        // These handlers are set again on every successful fetch, replacing the previous ones, so
        // each click sees the userData captured by the most recent response.
        findViewById(ResourceUtil.getId(getApplicationContext(), "phone"))
                .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            Intent intent = new Intent(AccountInfoActivity.this, BindPhoneAct.class);
                            // A bound account passes its mobile number and isBindPhone=true, while
                            // an unbound one starts the binding page with no extras.
                            if (userData.getBindPhone() == 1){
                              intent.putExtra("phone", userData.getMobile());
                              intent.putExtra("isBindPhone", true);
                            }
                            startActivityForResult(intent,0);
                          }
                        });

        findViewById(ResourceUtil.getId(getApplicationContext(), "reset_pwd"))
                .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            // Password reset requires a bound phone; without one the user sees a
                            // toast and is sent to the phone binding page instead.
                            if (userData.getBindPhone() == 1){
                              startActivityForResult(new Intent(AccountInfoActivity.this,
                                      ForgetPwd.class),0);
                            }else {
                              CommonUtils.showToast("需要绑定手机才能修改密码");
                              startActivityForResult(new Intent(AccountInfoActivity.this,
                                      BindPhoneAct.class),0);
                            }
                          }
                        });  findViewById(ResourceUtil.getId(getApplicationContext(), "real_notify"))
                .setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            // When verification is done, the details page opens with
                            // startActivity, which returns no result and so triggers no refresh;
                            // otherwise the verification page is opened for a result.
                            if (userData.getFcm() == 1){
                              startActivity(new Intent(AccountInfoActivity.this,
                                      ActRealNameAct.class));
                            }else {
                              startActivityForResult(new Intent(AccountInfoActivity.this,
                                      BindRealNameAct.class),0);
                            }
                          }
                        });


      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is not checked, so RESULT_OK from any page opened here refetches the
    // statuses, while a cancelled return keeps the current labels.
    if (resultCode==RESULT_OK)
      getUserData();
  }
}
