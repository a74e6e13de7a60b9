/*
 * Receives the result of a WeChat authorization request and turns it into a logged-in user.
 * onCreate hands the launching intent to the SDK, which calls back onResp; on success the one-time
 * code is exchanged for an access token and openid, which then fetch the user profile. The
 * response state chooses the consumer: type 1 sends the parsed profile to the shared
 * CommonUtils.wxAuthCallback, type 0 passes the raw JSON to the login dialog. Each failure reports
 * a code to that callback and closes the activity.
 */
package com.telrotia.hssdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.WXData;
import com.telrotia.hssdk.entity.WXInfoData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HSWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, false);
        // handleIntent dispatches the request or response carried by the intent to onReq or onResp
        // on this activity.
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("sssssssssss","onReq");
    }
    @Override
    public void onResp(BaseResp resp) {
        Log.d("sssssssssss","登录回调");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the response came from a SendAuth request; its code field is
                // the authorization code exchanged below.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                String code = authResp.code;
                // State "wechat_login_game1" gives type 1, which delivers a parsed profile; any
                // other state gives type 0, which goes to the login dialog.
                if (authResp.state.equals("wechat_login_game1")){
                    getAccessToken(code,1);
                }else {
                    getAccessToken(code,0);
                }

                // The activity stays open here and is closed in getUserInfo once the profile has
                // been handed on.
                break;
            // Error codes sent to the callback are 1 for cancel, 0 for denied authorization and -1
            // for anything else, each skipped when no callback is registered.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (CommonUtils.wxAuthCallback!=null){
                    CommonUtils.wxAuthCallback.onError(1,"用户取消");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                if (CommonUtils.wxAuthCallback!=null){
                    CommonUtils.wxAuthCallback.onError(0,"用户拒绝授权");
                }
                break;
            default:
                if (CommonUtils.wxAuthCallback!=null){
                    CommonUtils.wxAuthCallback.onError(-1,"未知错误");
                }
                finish();
                break;
        }
    }

    /**
     * 获取openId accessToken值用于后期操作
     * @param code 请求码
     */
    private void getAccessToken(String code, int type){
        // An authorization_code grant request, which exchanges the code from onResp for an access
        // token and openid.
        final String path="https://api.weixin.qq.com/sns/oauth2/access_token"+
                "?appid="+Constant.APP_ID+
                "&secret="+Constant.APP_SECRET+
                "&code="+code+
                "&grant_type=authorization_code";
        HttpUtil.url(path).get(new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                LogUtils.d("getAccessToken");
                WXData wxData = new Gson().fromJson(json, WXData.class);
                // The type chosen in onResp is carried unchanged into the profile request.
                getUserInfo(wxData.getAccess_token(),wxData.getOpenid(),type);
            }
        });
    }

    private void getUserInfo(final String access_token, final String openid, final int type) {
        HttpUtil.url("https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid)
                .get(new HttpCallBack() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        if(json != null) {
                            try {
                                // For type 1, the JSON is parsed into WXInfoData; otherwise the
                                // raw JSON and the literal "3" go to the dialog's account bag, if
                                // one exists.
                                if (type == 1) {
                                    WXInfoData wxInfoData = new Gson().fromJson(json, WXInfoData.class);
                                    if (CommonUtils.wxAuthCallback!=null){
                                        CommonUtils.wxAuthCallback.onSuccess(wxInfoData);
                                    }
                                } else {
                                    if (LoginDiagFragmentWin.getInstance().getLoginAccountBag()!=null){
                                        LoginDiagFragmentWin.getInstance().getLoginAccountBag().thirdPartPlatformLogin(json,"3");
                                    }
                                }
                                // Reached only when the JSON is non-null and the handling above
                                // throws nothing.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
