/*
 * Shows the user's bag as one ListView with two tabs. btn1 shows the integral goods list through
 * baseAdapter2, and btn2 shows activity tickets through baseAdapter1. Both adapters start empty
 * and are filled when the two POST requests started in onCreate succeed. Switching tabs swaps
 * which adapter the ListView uses and recolours the two buttons.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Bag;
import com.telrotia.hssdk.entity.BagScore;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.util.BagAdapter;
import com.telrotia.hssdk.util.BagScoreAdp;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;

public class BagActivity extends Activity {

    ListView bagListView;
    ListFragment listFragment1;
    ListFragment listFragment2;
    /**
     * Created empty at field initialisation with this activity as context. Final, so the tab
     * listeners and the HTTP callbacks all share the same adapter instances.
     */
    final BagAdapter baseAdapter1 = new BagAdapter(new ArrayList<>(), this);
    final BagScoreAdp baseAdapter2 = new BagScoreAdp(this, new ArrayList<>());

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_bag"));
        bagListView = (ListView) findViewById(ResourceUtil.getId(getApplicationContext(), "bagListView"));

        TextView title = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        View iv_back = findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listFragment1 = new ListFragment();
        listFragment2 = new ListFragment();
        listFragment1.setListAdapter(baseAdapter1);
        listFragment2.setListAdapter(baseAdapter2);
        // baseAdapter2 is shown first, matching btn1 as the initial tab.
        bagListView.setAdapter(baseAdapter2);
        title.setText("我的背包");
        TextView btn1 = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "btn1"));
        TextView btn2 = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "btn2"));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab's text turns orange (#FFAC37) and the other turns black, with the
                // list switched to match.
                btn2.setTextColor(Color.parseColor("#000000"));
                btn1.setTextColor(Color.parseColor("#FFAC37"));
                bagListView.setAdapter(baseAdapter2);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2.setTextColor(Color.parseColor("#FFAC37"));
                btn1.setTextColor(Color.parseColor("#000000"));
                bagListView.setAdapter(baseAdapter1);
            }
        });

        // Both requests start at once, and each fills its own adapter whenever it completes.
        // Neither depends on the order in which they finish, and the list already on screen
        // updates when its data arrives.
        getData1();
        getData2();

    }

    public void getData1() {
        String url = "https://www.sdk-server.example/?ct=azmember&ac=myActivityTicketList";
        HttpUtil.url(url).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String extra) {
                // The response body is parsed with Gson into Bag, and its list replaces the ticket
                // adapter's data.
                Bag bag = new Gson().fromJson(data, Bag.class);
                baseAdapter1.setData(bag.getList());
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo loginInfo) {

            }
        });
    }

    public void getData2() {
        String url = "https://www.sdk-server.example/?ct=azmember&ac=myIntegralGoodsList";
        HttpUtil.url(url).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String extra) {
                // The response body is parsed into BagScore, and its list goes to the goods
                // adapter, which is the one shown by default.
                BagScore bagScore = new Gson().fromJson(data, BagScore.class);
                baseAdapter2.setData(bagScore.getList());
            }

            @Override
            public void getSdkLoginInfo(HSLoginInfo loginInfo) {

            }
        });
    }

}
