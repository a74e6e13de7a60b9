/*
 * Shows a messages screen with two tabs: a personal list filled from one server request and a
 * public list backed by ActivityAdp. onCreate wires the views, starts the POST request and
 * attaches both adapters. The request's success callback replaces msgData and refreshes
 * my_msg_adapter, which reads msgData on every call. Tapping a personal row opens a ShowDialogDia
 * with that message's title and content, and the two tab buttons switch which list and which
 * empty-state text are visible.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.blankj.LogUtils;
import com.telrotia.hssdk.entity.NoticeEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ActivityAdp;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends Activity implements View.OnClickListener{
	private ListView msg_list;
	ActivityAdp activityAdp;
	Button my_msg,pub_msg;
	ListView publicListView;
	private TextView no_data;
	List<NoticeEntry.ListBean> msgData;
	/**
	 * Reads the msgData field on each call, so replacing the list in the request callback and
	 * calling notifyDataSetChanged is enough to redraw.
	 */
	private BaseAdapter my_msg_adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return msgData.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or id is exposed; each row carries its data through the click listener set
			// in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one and inflates only otherwise; the
			// child views are looked up again on every call.
			if (convertView ==null){
				convertView = LayoutInflater.from(MessageActivity.this).inflate(ResourceUtil.getLayoutId(MessageActivity.this,"list_item_notice"),parent,false);
			}
			NoticeEntry.ListBean data = msgData.get(position);
			TextView tv_time  = convertView.findViewById(ResourceUtil.getId(MessageActivity.this,"tv_time"));
			TextView ti_name  = convertView.findViewById(ResourceUtil.getId(MessageActivity.this,"ti_name"));

			FreeText tv_notice= convertView.findViewById(ResourceUtil.getId(MessageActivity.this,"tv_notice"));
			tv_notice.setSolid(Color.TRANSPARENT);
			// The notice text view of the row layout is hidden here, so only time and title show.
			tv_notice.setVisibility(View.GONE);

			tv_time.setText(data.getAdd_time());
			ti_name.setText(data.getTitle());
			// The listener is set again on every bind so a recycled row opens the message now at
			// its position, not the one it held before.
			convertView.findViewById(ResourceUtil.getId(MessageActivity.this,"parent")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.d("msg url = " + data.getUrl() );
					String title = data.getTitle();
					String content = data.getContent();
					showDialog(title,content);
				}
			});
			return convertView;
		}

		public void showDialog(String title,String content){
			LogUtils.d("showDialog");
			ShowDialogDia _ShowDialog = new ShowDialogDia();
			_ShowDialog.setCancelable(false);
			_ShowDialog.setMessage(title,content,2);
			_ShowDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			_ShowDialog.shows(getFragmentManager(),"");
		}
	};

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
		publicListView = (ListView) findViewById(ResourceUtil.getId(getApplicationContext(), "publicListView"));
		msg_list = (ListView) findViewById(ResourceUtil.getId(getApplicationContext(), "msg_list"));
		TextView title = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(),"title"));
		my_msg = (Button) findViewById(ResourceUtil.getId(getApplicationContext(),"my_msg"));
		pub_msg = (Button) findViewById(ResourceUtil.getId(getApplicationContext(),"pub_msg"));
		no_data = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(),"no_data"));
		my_msg.setOnClickListener(this);
		my_msg.setSelected(true);
		pub_msg.setOnClickListener(this);
		// Set before the adapter is attached so getCount has a list to read before the request
		// returns.
		msgData = new ArrayList();
		findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Asks for page 1 with up to 99 messages for this app id.
		HttpUtil.url("https://www.sdk-vendor.example/mobile/?ct=inmail&ac=index")
				.add("appId", HSSDK.getAppid())
				.add("page", "1")
				.add("limit", "99")
				.post(new HttpCallBack() {
					@Override
					public void onSuccess(String data, String msg) {
						NoticeEntry noticeEntry = new Gson().fromJson(data,NoticeEntry.class);
						// Replaces the list the adapter reads; an empty result hides the list and
						// shows the empty-state text, while a non-empty one leaves visibility as
						// the tabs set it.
						msgData = noticeEntry.getList();
						if(msgData.size() == 0){
							msg_list.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						my_msg_adapter.notifyDataSetChanged();
					}
				});
		activityAdp = new ActivityAdp(getApplicationContext(),0);
		publicListView.setAdapter(activityAdp);
		msg_list.setAdapter(my_msg_adapter);
		title.setText("消息");
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent: a click on one button falls into the other check's else
		// branch, which greys that other button's text.
		if (v.getId() == my_msg.getId()) {
			my_msg.setSelected(true);
			pub_msg.setSelected(false);
			my_msg.setTextColor(Color.WHITE);
			// The personal tab shows no_data instead of the list when msgData is empty.
			if(msgData.size() != 0){
				msg_list.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
			}else {
				msg_list.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
			}
			publicListView.setVisibility(View.GONE);
		} else {
			my_msg.setTextColor(Color.parseColor("#8E8E8E"));
		}

		if (v.getId() == pub_msg.getId()) {
			my_msg.setSelected(false);
			pub_msg.setSelected(true);
			pub_msg.setTextColor(Color.WHITE);
			// The public tab hides both personal views, including the empty-state text.
			publicListView.setVisibility(View.VISIBLE);
			msg_list.setVisibility(View.GONE);
			no_data.setVisibility(View.GONE);
		} else {
			pub_msg.setTextColor(Color.parseColor("#8E8E8E"));
		}
	}
}
