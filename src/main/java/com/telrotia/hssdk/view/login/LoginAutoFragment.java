/*
 * Shows a non-cancellable quick-login dialog for a list of device accounts, with the first
 * account's name filled in. getInstance keeps one static fragment and replaces its argument Bundle
 * on each call, and initData reads the list back once the activity exists. onClick handles four
 * tapped views: switching to account login, logging in the selected account, a dropdown of the
 * accounts, and a web page. The dropdown is a PopupWindow whose RecordUserAdapter reads the shared
 * autoAccountList field. Deleting a row removes the account on the server, then reloads the list
 * from the server and rebinds it. cleanFragment drops the static instance so the next getInstance
 * builds a new one.
 */
package com.telrotia.hssdk.view.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.AutoAccountBean;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.HsAccountUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.MResource;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.view.HSWebActivity;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoginAutoFragment extends MyDiagFragment implements View.OnClickListener {

    /**
     * Bundle key under which getInstance stores the account list and initData reads it back.
     */
    private static final String DATA_LIST = "data_list";

    /**
     * Shared instance handed out by getInstance; it stays set until cleanFragment clears it.
     */
    private static LoginAutoFragment loginAutoFragment;

    private EditText page_edit_phone_login;
    private TextView page_tv_one_login_acc;
    private FrameLayout page_fy_loginUserSelect;
    private TextView tv_zaixian_kefu, tv_other_account_login;
    private View page_ll_login;
    private PopupWindow pw_select_user;
    private View view;

    private RecordUserAdapter pw_adapter;
    /**
     * Read by initData, the dropdown click handler and RecordUserAdapter; the delete flow swaps in
     * the reloaded server list, so the adapter must keep reading this field rather than a copy.
     */
    private List<AutoAccountBean> autoAccountList;
    /**
     * Account the quick-login button acts on; it stays null until initData finds a non-empty list
     * or a dropdown row is picked.
     */
    private AutoAccountBean autoAccountData;
    private TextView tv_login_title_name;
    private TextView ac_tv_red_desc;

    //<editor-fold defaultstate="collapsed" desc="生命周期方法">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dim amount of 0f leaves the host activity's window undimmed behind this dialog.
        getActivity().getWindow().setDimAmount(0f);
        // Back presses and outside touches cannot dismiss the dialog; it closes only through code.
        this.setCancelable(false);
    }

    /**
     * Views are found by resource name through ResourceUtil instead of generated R constants. This
     * must run before initData, which writes into page_edit_phone_login and tv_login_title_name.
     */
    private void initView(View view) {
        page_ll_login = view.findViewById(ResourceUtil.getId(getActivity(), "page_ll_login"));
        tv_other_account_login = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_other_account_login"));
        page_edit_phone_login = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_phone_login"));
        page_tv_one_login_acc = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_one_login_acc"));
        page_fy_loginUserSelect = (FrameLayout) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_fy_loginUserSelect"));
        tv_zaixian_kefu = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_zaixian_kefu"));
        tv_login_title_name = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_login_title_name"));
        // The field is bound to the id named "tv_red_desc", the same name each dropdown row uses
        // for its own marker.
        ac_tv_red_desc = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_red_desc"));

        tv_other_account_login.setOnClickListener(this);
        page_tv_one_login_acc.setOnClickListener(this);
        page_fy_loginUserSelect.setOnClickListener(this);
        tv_zaixian_kefu.setOnClickListener(this);
    }

    /**
     * Runs from onActivityCreated, after onCreateView has called initView. A null or empty list
     * leaves autoAccountData null and the field empty, so the quick-login button then does
     * nothing.
     */
    void initData() {
        tv_login_title_name.setText("快捷登录");
        autoAccountList = (List<AutoAccountBean>) getArguments().getSerializable(DATA_LIST);
        if (autoAccountList != null) {
            if (autoAccountList.size() > 0) {
                autoAccountData = autoAccountList.get(0);
                page_edit_phone_login.setText(autoAccountData.getAccount());
            }
        }
    }
    //</editor-fold>

    public static LoginAutoFragment getInstance(List<AutoAccountBean> data) {
        // The list is cast to Serializable, so callers must pass a Serializable List such as
        // ArrayList or the cast throws. The first call creates the instance with this Bundle.
        // Later calls clear and refill the existing arguments instead, so no entry from an earlier
        // list survives.
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_LIST, (Serializable) data);
        if (loginAutoFragment == null) {
            loginAutoFragment = new LoginAutoFragment();
            loginAutoFragment.setArguments(bundle);
        } else {
            loginAutoFragment.getArguments().clear();
            loginAutoFragment.getArguments().putAll(bundle);
        }
        return loginAutoFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here rather than in a later callback.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            Objects.requireNonNull(window).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // If inflation or any lookup throws, the error is only printed and the returned view is
        // whatever the field already holds.
        try {
            view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity()
                    .getApplicationContext(), "login_auto_fragment"), container, false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_other_account_login) {
            UIModelUtils.showAccountLogin("");
        } else if (v == page_tv_one_login_acc) {
            // The login goes ahead only when CommonUtils.isFastClick() returns true; otherwise the
            // tap is ignored.
            if (!CommonUtils.isFastClick()) {
                return;
            }
            if (autoAccountData == null) {
                return;
            }
            // Status 1 logs in directly with the id as a string plus the account; any other status
            // opens the account login form prefilled with that account.
            if (autoAccountData.getStatus() == 1) {
                HsAccountUtils.autoDeviceLogin(getActivity(), autoAccountData.getId() + "", autoAccountData.getAccount());
            } else {
                UIModelUtils.showAccountLogin(autoAccountData.getAccount());
            }
        } else if (v == page_fy_loginUserSelect) {
            // The dropdown is anchored under page_ll_login and sized to its current width.
            userselect(page_ll_login, page_ll_login.getWidth());
        } else if (v == tv_zaixian_kefu) {
            HSWebActivity.start(getActivity(), "客服", "https://www.sdkvendor.example/mobile/?ct=Login&ac=service");
        }
    }


    /**
     * A tap while the popup is showing closes it, and an empty list shows nothing. The popup is
     * built once, with the width from the first call, and later calls only refresh the adapter
     * before showing it again.
     */
    private void userselect(View v, int width) {
        if (pw_select_user != null && pw_select_user.isShowing()) {
            pw_select_user.dismiss();
        } else {
            // 加载popupWindow的布局文件

            if (autoAccountList.size() == 0)
                return;
            if (pw_adapter == null) {
                pw_adapter = new RecordUserAdapter();
            }
            if (pw_select_user == null) {
                View contentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(
                        getActivity(), "R.layout.page_pop_auto_account"), null);
                ListView listView = (ListView) contentView.findViewById(MResource.getIdByName(
                        getActivity(), "R.id.huo_sdk_lv_pw"));
                listView.setCacheColorHint(0);
                listView.setAdapter(pw_adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a row makes it the quick-login account. The red marker shows
                        // only for row 0, matching the marker drawn in the list rows.
                        pw_select_user.dismiss();
                        autoAccountData = autoAccountList.get(position);
                        if (position == 0) {
                            ac_tv_red_desc.setVisibility(View.VISIBLE);
                        } else {
                            ac_tv_red_desc.setVisibility(View.GONE);
                        }
                        page_edit_phone_login.setText(autoAccountData.getAccount());
                    }
                });
                // The last argument makes the popup focusable. The fully transparent background
                // drawable lets outside touches dismiss it on older platform versions.
                pw_select_user = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw_select_user.setBackgroundDrawable(new ColorDrawable(0));
                pw_select_user.setContentView(contentView);
            } else {
                // The existing popup is reused, so the adapter is told to rebind from the current
                // autoAccountList.
                pw_adapter.notifyDataSetChanged();
            }
            pw_select_user.showAsDropDown(v, 0, 0);
        }
    }


    /**
     * Every method reads the outer autoAccountList at call time. Replacing that field and calling
     * notifyDataSetChanged is therefore enough to show a new list.
     */
    private class RecordUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return autoAccountList.size();
        }

        @Override
        public Object getItem(int position) {
            return autoAccountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused as is; only the binding below changes its content.
            if (convertView != null)
                view = convertView;
            else {
                view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                        "R.layout.page_pop_auto_account_list_item"), null);
            }
            TextView tv_name = (TextView) view.findViewById(MResource.getIdByName(getActivity(),
                    "R.id.huo_sdk_tv_username"));
            ImageView iv_del = (ImageView) view.findViewById(MResource.getIdByName(getActivity(),
                    "R.id.huo_sdk_iv_delete"));
            TextView tv_red_desc = (TextView) view.findViewById(MResource.getIdByName(getActivity(),
                    "R.id.tv_red_desc"));
            if (position == 0) {
                tv_red_desc.setVisibility(View.VISIBLE);
            } else {
                tv_red_desc.setVisibility(View.GONE);
            }
            // The delete handler captures the row position at bind time and looks the account up
            // again when tapped.
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account's id is sent to the server as a string; the steps that follow
                    // run only in the success callback.
                    LogicWin.remove_device_user("" + autoAccountList.get(position).getId(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // The field is compared, trimmed, against the removed account before
                            // the list is reloaded. If the removed account is the one shown, the
                            // field and the top-level marker are cleared.
                            if (page_edit_phone_login.getText().toString().trim().equals(autoAccountList.get(position).getAccount())) {
                                page_edit_phone_login.setText("");
                                ac_tv_red_desc.setVisibility(View.GONE);
                            }
                            if (pw_adapter != null) {
                                LogicWin.get_device_user_list(new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        List<AutoAccountBean> autoAccountBeans = new Gson().fromJson(data, new TypeToken<List<AutoAccountBean>>() {
                                        }.getType());
                                        // A null server response becomes an empty list, so later
                                        // size() calls on the field stay valid. An empty reload
                                        // sends the user to the account login form.
                                        autoAccountList = autoAccountBeans != null ? autoAccountBeans : new ArrayList<AutoAccountBean>();
                                        notifyDataSetChanged();
                                        if (autoAccountBeans == null || autoAccountBeans.size() == 0) {
                                            UIModelUtils.showAccountLogin("");
                                        }
                                    }
                                });
                                // Dismisses the popup when autoAccountList is empty at the moment
                                // the reload request returns control here.
                                if (autoAccountList.isEmpty()) {
                                    pw_select_user.dismiss();
                                }
                            }
                        }
                    });
                }
            });
            // The row shows only the account name at this position.
            tv_name.setText(autoAccountList.get(position).getAccount());
            return view;
        }
    }

    /**
     * Only drops the static reference; the next getInstance builds a new fragment with fresh
     * arguments.
     */
    public static void cleanFragment() {
        loginAutoFragment = null;
    }


}
