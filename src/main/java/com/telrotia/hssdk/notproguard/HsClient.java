/*
 * Fetches game announcements and shows them in GameAnnouncementFrg, subject to a per-day opt-out
 * flag. Each method first clears its flag on the day's first app start and returns early if the
 * flag is still true. It then posts a request and opens the view only for a non-empty list. The
 * two methods use separate flags and pass different display types, 0 and 1.
 */
package com.telrotia.hssdk.notproguard;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.GameAnnounceMent;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.view.GameAnnouncementFrg;

public class HsClient {

    public static void getGameAnnouncementList(){
        // Resetting before the read means a flag stored on an earlier day never suppresses the
        // first start of a new day.
        if(CommonUtils.isTodayFirstStartApp()){
            SPUtils.getInstance().put("not_reminding_today",false);
        }
       boolean  isRemander =  SPUtils.getInstance().getBoolean("not_reminding_today",false);
        if(isRemander){
            return;
        }
        HttpUtil.url("https://www.sdk-service.example/mobile/Common/getGameAnnouncementListByGameId")
                .add("appId", HSSDK.getAppid())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            // The catch covers both parsing and opening the view, so a malformed
                            // response or a view error is logged instead of escaping the callback.
                            GameAnnounceMent bean = new Gson().fromJson(data, GameAnnounceMent.class);
                            // A null response, a missing list or an empty list opens nothing.
                            if (bean==null||bean.getList() == null||bean.getList().size()==0){
                                return;
                            }
                            GameAnnouncementFrg.open(HSSDK.getActivity(), bean,0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    public static void getRedPackGameAnnouncement(){
        if(CommonUtils.isTodayFirstStartApp()){
            SPUtils.getInstance().put("not_reminding_red_today",false);
        }
       boolean  isRemander =  SPUtils.getInstance().getBoolean("not_reminding_red_today",false);
       if(isRemander){
           return;
       }
        // Sends only the saved server id; when none is saved, getCurrentServerInfo yields an empty
        // string.
        HttpUtil.url("https://www.sdk-service.example/mobile/Common/getGameAnnouncementListByGameIdUidServerIdChannelId")
                .add("server_id", UserServerInfo.getCurrentServerInfo().getServerId())
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            GameAnnounceMent bean = new Gson().fromJson(data, GameAnnounceMent.class);
                            if (bean==null||bean.getList() == null||bean.getList().size()==0){
                                return;
                            }
                            // Same handling as the general announcement list, but opened with
                            // display type 1 instead of 0.
                            GameAnnouncementFrg.open(HSSDK.getActivity(), bean,1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

}
