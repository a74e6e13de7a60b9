/*
 * Shows a list screen whose content and title depend on the integer "type" extra of the starting
 * intent. onCreate inflates a layout looked up by name, hands the type to an ActivityAdp that
 * fills the list, and makes a back view finish the activity.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.util.ActivityAdp;
import com.telrotia.hssdk.util.ResourceUtil;

public class PublicActivity extends Activity {
    ListView publicListView;

    ActivityAdp activityAdp;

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
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "public_frame"));
        publicListView = findViewById(ResourceUtil.getId(getApplicationContext(), "publicListView"));
        TextView title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        View iv_back = findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra yields 0.
        int type = getIntent().getIntExtra("type", 0);

        // Built with the application context rather than the activity, together with the same type
        // value.
        activityAdp = new ActivityAdp(getApplicationContext(), type);
        publicListView.setAdapter(activityAdp);
        // Only type 2 gets the first title; every other value, including the default 0, gets the
        // second.
        title.setText(type == 2 ? "攻略" : "公告");
    }
}
