/*
 * Shows a dialog listing CDK entries, lets the user pick one, and posts a claim request carrying
 * that entry's id plus the dialog's own id. On success it parses the reply as a CDK, puts its code
 * on the clipboard, calls initData1 on the host WalletAct and closes. showDia must run before the
 * view is built, because onCreateView reads list, msgTitle and walletAct. After recreation, list,
 * msgTitle and id come back from the saved Bundle and walletAct is re-read from the host activity.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.CDK;
import com.telrotia.hssdk.entity.CDKEntry;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.util.CDKAdapter;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

public class CDKListDialog extends MyDiagFragment {
    private ListView cdkListView;
    private TextView cdkTitle;
    private Button chooseCdk,chooseCancel;
    private CDKAdapter cdkAdapter;
    private List<CDKEntry> list;
    private WalletAct walletAct;
    private String msgTitle,id;

    /**
     * Null until a row is tapped and reset to null on cancel. It is not saved, so a recreated
     * dialog starts with no selection.
     */
    private CDKEntry chooseCDK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs on recreation. A fresh instance gets its fields from showDia instead, and the
        // cast throws if the host activity is not a WalletAct.
        if (savedInstanceState != null) {
            // The TypeToken keeps the element type, so the JSON is rebuilt as CDKEntry objects
            // rather than untyped maps.
            list = new Gson().fromJson(savedInstanceState.getString("list"), new TypeToken<List<CDKEntry>>() {
            }.getType());
            walletAct = (WalletAct) getActivity();
            msgTitle = savedInstanceState.getString("msgTitle");
            id = savedInstanceState.getString("id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list goes into the Bundle as a JSON string, matching the parse in onCreate.
        outState.putString("list", new Gson().toJson(list));
        outState.putString("msgTitle", msgTitle);
        outState.putString("id", id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature must precede content being set. getDialog is null when the fragment is
        // not shown as a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout and view ids are looked up through ResourceUtil by string name.
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "cdk_dialog_layout"), container, false);
        cdkTitle = (TextView) inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cdk_title"));
        cdkListView = (ListView) inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "cdk_list_view"));
        chooseCdk = (Button) inflate.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "choose_cdk"));
        chooseCancel = (Button) inflate.findViewById(ResourceUtil.getId(getActivity().getApplication(), "choose_cancel"));
        cdkTitle.setText(msgTitle);
        // walletAct must already be set here, from showDia or restored state, or this throws
        // NullPointerException.
        cdkAdapter = new CDKAdapter(list, walletAct.getApplication());
        cdkAdapter.setData(list);
        cdkListView.setAdapter(cdkAdapter);
        // 记录用户选中的CDK
        cdkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes list directly, so adapter rows must match list positions one to one.
                Log.e("----", list.get(position).getName());
                chooseCDK = list.get(position);
            }
        });
        chooseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                chooseCDK=null;
            }
        });

        chooseCdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the request when no row has been tapped.
                if (chooseCDK == null) {
                    CommonUtils.showToast("请先选择要兑换的CDK");
                } else {
                    Log.e("----", chooseCDK.getName());
                    get(chooseCDK);
                }
            }
        });

        return inflate;

    }

    /**
     * Stores the arguments before committing, since onCreateView reads them.
     * commitAllowingStateLoss lets the add go through even after the activity has saved state,
     * though that add may then be lost.
     */
    public void showDia(FragmentManager fm, String tag, WalletAct walletAct, List<CDKEntry> list, String msgTitle,String id) {
        // 列表数据
        this.list = list;
        this.walletAct = walletAct;
        // 提示信息
        this.msgTitle = msgTitle;
        this.id = id;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }
    /**
     * Sends the chosen entry's id as "cdk" and the dialog's id as "id".
     */
    private void get(CDKEntry entry){
        HttpUtil.url("https://api.example/?ct=azmember&ac=receiveCDKCards")
                .add("cdk", entry.getId())
                .add("id", id)
                .post(new HttpCallBack() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // 提示：领取成功
                        CommonUtils.showToast("CDK码已复制，领取成功");
                        // The reply data is expected to be a CDK object whose code gets copied.
                        CDK cdk = new Gson().fromJson(data, CDK.class);
                        // 复制兑换码
                        copy(cdk.getCdkCode());
                        walletAct.initData1();
                        dismiss();
                    }

                    @Override
                    public void onFailed(String code, String msg, String detail) {
                        // Shows the server's message and leaves the dialog open, so the user can
                        // retry or pick another entry.
                        CommonUtils.showToast(msg);
                    }
                });
    }
    private void copy(String code){
        // Replaces the current primary clip with the code as plain text.
        ClipboardManager clipboard = (ClipboardManager) walletAct.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", code);
        clipboard.setPrimaryClip(clip);
    }
}
