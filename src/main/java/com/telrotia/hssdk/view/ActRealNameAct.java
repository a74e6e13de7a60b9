/*
 * Displays the user's stored real name and ID card number. On creation it posts a request, parses
 * a successful result into UserNameData and fills the two text fields with its values. The back
 * button only finishes the activity.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.UserNameData;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.ResourceUtil;

public class ActRealNameAct extends Activity {


  private EditText name;
  private EditText cardnum;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_real_name"));

    name = findViewById(ResourceUtil.getId(getApplicationContext(), "name"));
    cardnum = findViewById(ResourceUtil.getId(getApplicationContext(), "cardnum"));

    // The fields stay empty until the response arrives, and nothing in this activity sends their
    // contents back to the server.
    HttpUtil.url("https://www.gamesdk.example/?ct=azmember&ac=getUserRealNameAndIdcard").post(new HttpCallBack() {
      @Override
      public void onSuccess(String result, String msg) {
        UserNameData userNameData = new Gson().fromJson(result, UserNameData.class);
        cardnum.setText(userNameData.getIdcard());
        name.setText(userNameData.getReal_name());


      }
    });


    findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back"))
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ActRealNameAct.this.finish();
              }
            });
  }


}
