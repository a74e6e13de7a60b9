/*
 * Shows the account-and-password login dialog and handles every tap on it. onCreateView inflates
 * the layout and wires the views in initView, and onActivityCreated then fills them in initData
 * from the fragment arguments, the remember-password preference and the last cached credentials.
 * onClick sends each tapped view to its action: toggling the agreement and remember-password
 * checkboxes, opening the agreement, privacy and customer-service pages, switching to the
 * phone-login or forgot-password screens, or starting the login itself. A drop-down popup, backed
 * by the inner RecordUserAdapter, lists the cached accounts so one can be picked to fill the
 * fields or deleted from the cache.
 */
package com.telrotia.hssdk.view.login;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrotia.hssdk.Constant;
import com.telrotia.hssdk.EventConstants;
import com.telrotia.hssdk.blankj.ConvertUtils;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.blankj.ToastUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.entity.QuickAccountBean;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.CommonUtils;
import com.telrotia.hssdk.util.EmulatorUtil;
import com.telrotia.hssdk.util.HsAccountUtils;
import com.telrotia.hssdk.util.HttpWayUtils;
import com.telrotia.hssdk.util.JPushUtils;
import com.telrotia.hssdk.util.LogicWin;
import com.telrotia.hssdk.util.MResource;
import com.telrotia.hssdk.util.ResourceUtil;
import com.telrotia.hssdk.util.db.UserLoginDao;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.BaseDialogFragment;
import com.telrotia.hssdk.view.HSWebActivity;

import java.util.List;
import java.util.Objects;

public class LoginAccountFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Key of the fragment argument whose string is used to prefill the account field; initData
     * reads it with an empty-string default, so an argument bundle without it still works.
     */
    public static final String ACCOUNT_DATA = "account";
    private EditText page_edit_phone_login;
    private EditText page_edit_login_pwd;
    private TextView page_tv_one_login_acc;
    private TextView tv_zaixian_kefu;
    private TextView page_tv_xieyi_regist;
    private TextView page_tv_yinsi_regist;
    private TextView page_tv_one_login_one;
    private TextView tv_login_title_name;
    private ImageView iv_image;
    private ImageView iv_back_login;
    private FrameLayout fl_back_login;
    private TextView tv_login_olinekf;
    private ImageButton page_imgbtn_showpwd;
    private ImageView page_iv_loginUserSelect;
    private View view;
    private ImageView page_check_box;
    private TextView tv_other_account_login;
    private TextView tv_forget_psw;
    private LinearLayout ll_check_ture;
    private LinearLayout pwd_check_trye;
    private CheckBox page_check_box_pwd;
    /**
     * In-memory agreement state. It starts false for each new fragment, and the login branch of
     * onClick refuses to continue until a tap on the agreement row or box has set it to true.
     */
    private boolean isCheck;
    /**
     * Created on the first open of the cached-account list and reused after that; userselect
     * dismisses it when it is already showing, so the arrow button works as a toggle.
     */
    private PopupWindow pw_select_user;
    private RecordUserAdapter pw_adapter;
    /**
     * Shared by the popup's item-click handler and RecordUserAdapter. userselect replaces it with
     * a fresh list from UserLoginDao each time the popup opens, and the delete button removes
     * entries from it in place.
     */
    private List<CachPassword> userInfoList;
    /**
     * One dialog instance is reused for both the user agreement and the privacy page; only the URL
     * passed to showAllowingStateLoss differs.
     */
    private AgreementDialog agreementDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dim amount of 0 keeps the activity behind this dialog from being darkened, and
        // setCancelable(false) stops the back key or an outside tap from closing it, so the user
        // leaves only through the listed actions.
        getActivity().getWindow().setDimAmount(0);
        setCancelable(false);
    }

    /**
     * Looks up each view by its resource name through ResourceUtil instead of generated R ids,
     * then registers this fragment as the click listener for every interactive view, so all taps
     * arrive in onClick.
     */
    private void initView(View view) {
        ll_check_ture = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_check_ture"));
        page_check_box = (ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_check_box"));
        page_tv_xieyi_regist = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_tv_xieyi_regist"));
        page_tv_yinsi_regist = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_tv_yinsi_regist"));
        iv_back_login = view.findViewById(ResourceUtil.getId(getActivity(), "iv_back_login"));
        fl_back_login = view.findViewById(ResourceUtil.getId(getActivity(), "fl_back_login"));
        tv_login_olinekf = view.findViewById(ResourceUtil.getId(getActivity(), "tv_login_olinekf"));
        // The back arrow and the online-support link are forced visible here, whatever visibility
        // the layout gives them.
        iv_back_login.setVisibility(View.VISIBLE);
        tv_login_olinekf.setVisibility(View.VISIBLE);
        tv_login_olinekf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_other_account_login = view.findViewById(ResourceUtil.getId(getActivity(), "tv_other_account_login"));
        tv_forget_psw = view.findViewById(ResourceUtil.getId(getActivity(), "tv_forget_psw"));
        pwd_check_trye = view.findViewById(ResourceUtil.getId(getActivity(), "pwd_check_trye"));
        page_check_box_pwd = view.findViewById(ResourceUtil.getId(getActivity(), "page_check_box_pwd"));
        page_edit_phone_login = view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_phone_login"));
        page_edit_login_pwd = view.findViewById(ResourceUtil.getId(getActivity(), "page_edit_login_pwd"));
        page_tv_one_login_acc = view.findViewById(ResourceUtil.getId(getActivity(), "page_tv_one_login_acc"));
        page_iv_loginUserSelect = (ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_iv_loginUserSelect"));
        page_imgbtn_showpwd = (ImageButton) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_imgbtn_showpwd"));
        tv_zaixian_kefu = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "tv_zaixian_kefu"));
        page_tv_one_login_one = (TextView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "page_tv_one_login_one"));
        tv_login_title_name = view.findViewById(ResourceUtil.getId(getActivity(), "tv_login_title_name"));
        iv_image = (ImageView) view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_image"));

        tv_other_account_login.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        pwd_check_trye.setOnClickListener(this);
        page_check_box_pwd.setOnClickListener(this);
        page_tv_one_login_acc.setOnClickListener(this);
        page_iv_loginUserSelect.setOnClickListener(this);
        page_imgbtn_showpwd.setOnClickListener(this);
        tv_zaixian_kefu.setOnClickListener(this);
        page_tv_one_login_one.setOnClickListener(this);
        fl_back_login.setOnClickListener(this);
        tv_login_olinekf.setOnClickListener(this);
        page_tv_yinsi_regist.setOnClickListener(this);
        ll_check_ture.setOnClickListener(this);
        page_tv_xieyi_regist.setOnClickListener(this);
        page_check_box.setOnClickListener(this);

        // setHeadImage comes from BaseDialogFragment and is given the header image view.
        setHeadImage(iv_image);
    }


    /**
     * Runs from onActivityCreated, after onCreateView has inflated the layout and initView has
     * bound the fields, so every view used here is already set.
     */
    void initData() {
        tv_login_title_name.setText("账号登录");
        page_edit_login_pwd.setHint("请输入密码");
        page_edit_phone_login.setHint("请输入手机号");
        // Prefills the account field from the arguments. The last cached password entry below
        // overwrites it when one exists, so the argument only shows when nothing is cached.
        String account = getArguments().getString(ACCOUNT_DATA, "");
        page_edit_phone_login.setText(account);
        // Restores the remember-password checkbox from the CHOOSE_PSW preference, which onClick
        // writes whenever the box or its row is toggled.
        boolean isChoose = SPUtils.getInstance().getBoolean(Constant.CHOOSE_PSW, false);
        if (isChoose) {
            page_check_box_pwd.setChecked(true);
            page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_select")));
            ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
            // The background swap is followed by a reset to a 14 dp square; with a display density
            // of 3.0, for example, dp2px(14) gives 42 px.
            layoutParams.height = ConvertUtils.dp2px(14);
            layoutParams.width = ConvertUtils.dp2px(14);
            page_check_box_pwd.setLayoutParams(layoutParams);
        } else {
            page_check_box_pwd.setChecked(false);
            page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_not_select")));
            ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(14);
            layoutParams.width = ConvertUtils.dp2px(14);
            page_check_box_pwd.setLayoutParams(layoutParams);
        }
        // When a cached entry exists, its phone and password replace whatever the argument put
        // into the fields.
        CachPassword lastpwd = UserLoginDao.getInstance(getActivity()).getCachLastpwd();
        if (lastpwd != null) {
            page_edit_phone_login.setText(lastpwd.getPhone());
            page_edit_login_pwd.setText(lastpwd.getPassword());
        }
        // The watcher is attached only after the prefill, so the setText calls above do not reach
        // it.
        page_edit_phone_login.addTextChangedListener(mTextWatcher);
        LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_PAGE, "1");
    }

    /**
     * Clears the password field whenever the account field becomes empty, so a password loaded for
     * one account is not left behind for another.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text so afterTextChanged, which runs after this callback for the
            // same edit, can test its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Deleting the last character of the account (length 0) empties the password and
            // restores both hints; a non-empty account leaves the password untouched.
            if (temp.length() == 0) {
                page_edit_login_pwd.setText("");
                page_edit_login_pwd.setHint("请输入密码");
                page_edit_phone_login.setHint("请输入手机号");
            }
        }
    };

    /**
     * Creates a guest account when QuickAccountBean holds no username, caches its credentials and
     * fills them into both fields. Nothing happens when a username is already stored.
     */
    private void getAccount() {
        //查询是否有游客账号,没有创建账号
        if (TextUtils.isEmpty(QuickAccountBean.getInstance().getUsername())) {
            // On a device that EmulatorUtil.isSimulator reports as a simulator, no account is
            // requested.
            if (EmulatorUtil.isSimulator(HSSDK.getApplicationContext())) {
                return;
            }
            HttpWayUtils.createAccount(new HttpCallBack() {
                @Override
                public void onSuccess(String data, String msg) {
                    // The response data is parsed into a QuickAccountBean and saved with
                    // saveLocal. A CachPassword entry is then built from it, with the username as
                    // the phone and the numeric uid turned into a string, and added to the DAO.
                    QuickAccountBean quickAccountBean = new Gson().fromJson(data, QuickAccountBean.class);
                    quickAccountBean.saveLocal();
                    CachPassword cachPassword = new CachPassword();
                    cachPassword.setPassword(quickAccountBean.getPassword());
                    cachPassword.setPhone(quickAccountBean.getUsername());
                    cachPassword.setUid(quickAccountBean.getUid() + "");
                    UserLoginDao.getInstance(getActivity()).saveCachpassword(cachPassword);
                    // The fields are filled from QuickAccountBean.getInstance(), which is read
                    // after saveLocal has run.
                    page_edit_phone_login.setText(QuickAccountBean.getInstance().getUsername());
                    page_edit_login_pwd.setText(QuickAccountBean.getInstance().getPassword());
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run after the view exists, which is why it is called here and not in
        // onCreate.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Window features must be requested before the dialog's content is added; asking for
            // no title removes the default dialog title bar.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        // If inflation or view binding throws, the stack trace is printed and whatever is in the
        // view field is returned.
        try {
            view = LayoutInflater.from(getActivity()).inflate(
                    ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "login_account_fragment"), container, false);
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // This check stands apart from the else-if chain below. After it dismisses and opens phone
        // login, the chain finds no matching view and does nothing more.
        if (v == tv_other_account_login) {
            dismiss();
            UIModelUtils.showPhoneLogin();
        }
        if (v == fl_back_login) {
            dismiss();
            UIModelUtils.showPhoneLogin();
        } else if (v == ll_check_ture || v == page_check_box) {
            // Toggles the agreement flag and swaps the box drawable. The state is also written to
            // UserLoginDao, but the shown code does not read it back, since isCheck always starts
            // false.
            if (isCheck == false) {
                isCheck = true;
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_black_choose")));
                UserLoginDao.getInstance(getActivity()).setArgeeXieyi(true);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);
            } else {
                isCheck = false;
                page_check_box.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_black_not_choose")));
                UserLoginDao.getInstance(getActivity()).setArgeeXieyi(false);
                ViewGroup.LayoutParams layoutParams = page_check_box.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box.setLayoutParams(layoutParams);

            }
        } else if (v == page_tv_xieyi_regist) {
            // The dialog is created on first use. The isVisible check stops a second tap from
            // showing it again while it is open, and nothing is shown when the fragment has no
            // activity.
            if (agreementDialog == null) agreementDialog = new AgreementDialog();
            if (getActivity() == null) return;
            if (!agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                String url = "https://www.sdk-portal.example/agreement.html" + LogicWin.getProtocolStr();
                agreementDialog.showAllowingStateLoss(getChildFragmentManager(), "", url);
            }
        } else if (v == page_tv_yinsi_regist) {
            if (agreementDialog == null) agreementDialog = new AgreementDialog();
            if (getActivity() == null) return;
            if (!agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                String url = "https://www.sdk-portal.example/privacyAgreement.html" + LogicWin.getProtocolStr();
                agreementDialog.showAllowingStateLoss(getChildFragmentManager(), "", url);
            }
        } else if (v == tv_forget_psw) {
            dismiss();
            // Opens the forgot-password screen with the account currently typed, passing false as
            // its second argument.
            UIModelUtils.showForgetLogin(page_edit_phone_login.getText().toString(), false);
        } else if (v == pwd_check_trye) {
            // A tap on the row around the remember-password box flips the CheckBox by hand,
            // because the row is not the CheckBox and does not toggle it on its own.
            if (page_check_box_pwd.isChecked() == false) {
                page_check_box_pwd.setChecked(true);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_select")));
                UserLoginDao.getInstance(getActivity()).setCachPwdBool(true);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
                // Stores the choice under CHOOSE_PSW so initData can restore the box on the next
                // opening, and also passes it to UserLoginDao.setCachPwdBool.
                SPUtils.getInstance().put(Constant.CHOOSE_PSW, true);
            } else {
                page_check_box_pwd.setChecked(false);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_not_select")));
                UserLoginDao.getInstance(getActivity()).setCachPwdBool(false);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
                SPUtils.getInstance().put(Constant.CHOOSE_PSW, false);
            }
        } else if (v == page_check_box_pwd) {
            // A CompoundButton toggles its checked state before its click listener runs, so
            // isChecked here already holds the new value; this branch only syncs the drawable,
            // size and stored flags to it.
            if (page_check_box_pwd.isChecked()) {
                page_check_box_pwd.setChecked(true);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_select")));
                UserLoginDao.getInstance(getActivity()).setCachPwdBool(true);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
                SPUtils.getInstance().put(Constant.CHOOSE_PSW, true);
            } else {
                page_check_box_pwd.setChecked(false);
                page_check_box_pwd.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_not_select")));
                UserLoginDao.getInstance(getActivity()).setCachPwdBool(false);
                ViewGroup.LayoutParams layoutParams = page_check_box_pwd.getLayoutParams();
                layoutParams.height = ConvertUtils.dp2px(14);
                layoutParams.width = ConvertUtils.dp2px(14);
                page_check_box_pwd.setLayoutParams(layoutParams);
                SPUtils.getInstance().put(Constant.CHOOSE_PSW, false);
            }
        } else if (v == page_tv_one_login_acc) {
            // The login continues only when CommonUtils.isFastClick() returns true; otherwise the
            // tap is ignored.
            if (!CommonUtils.isFastClick()) return;
            // Login is blocked with a toast until the agreement box has been ticked in this
            // fragment.
            if (isCheck == false) {
                ToastUtils.showShort("请同意用户协议");
                return;
            }
            LogicWin.eventAppLog(EventConstants.EVENT_LOGIN_ACTION, "1");
            String username = page_edit_phone_login.getText().toString();
            String password = page_edit_login_pwd.getText().toString();
            // When the typed account equals the stored guest username, the quick-account login is
            // used. Any other account goes through accountLogin, which also receives the
            // remember-password CheckBox.
            if (QuickAccountBean.getInstance().getUsername().equals(username)) {
                HsAccountUtils.loginQuick(getActivity(), username, password);
            } else {
                HsAccountUtils.accountLogin(getActivity(), username, password, page_check_box_pwd);
            }
        } else if (v == page_tv_one_login_one) {
            JPushUtils.oneLogin(getActivity(), true);
        } else if (v == page_iv_loginUserSelect) {
            // The account field is both the popup's anchor and the source of its width.
            userselect(page_edit_phone_login, page_edit_phone_login.getWidth());
        } else if (v == page_imgbtn_showpwd) {
            // Flips the eye button's selected state and switches the field between
            // visible-password and hidden-password input types to match.
            page_imgbtn_showpwd.setSelected(!page_imgbtn_showpwd.isSelected());
            Drawable drawable;
            if (page_imgbtn_showpwd.isSelected()) {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_eys"));
                page_edit_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ic_login_eys_close"));
                page_edit_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            page_imgbtn_showpwd.setImageDrawable(drawable);
            // Puts the cursor at the end of the password after the input type has changed.
            page_edit_login_pwd.setSelection(page_edit_login_pwd.getText().toString().length());
        } else if (v == tv_zaixian_kefu) {
            // Both customer-service links open the same web page in HSWebActivity.
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-portal.example/mobile/?ct=Login&ac=service");
        } else if (v == tv_login_olinekf) {
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-portal.example/mobile/?ct=Login&ac=service");
        }
    }

    /**
     * Opens or closes the drop-down of cached accounts under the parent view. The popup is built
     * once with the width passed on that first call; later openings reuse it and only refresh the
     * adapter.
     */
    private void userselect(View parent, int width) {
        if (pw_select_user != null && pw_select_user.isShowing()) {
            pw_select_user.dismiss();
        } else {
            // The list is reloaded from the DAO on each opening, so entries cached since the last
            // opening appear.
            userInfoList = UserLoginDao.getInstance(HSSDK.getActivity()).getCachpasswordList();
            // 当前没有登录过的账号直接返回
            if (userInfoList == null || userInfoList.isEmpty()) {
                // With no cached accounts the popup is neither built nor shown.
                return;
            }
            if (pw_adapter == null) {
                pw_adapter = new RecordUserAdapter();
            }
            if (pw_select_user == null) {
                View contentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                        "R.layout.page_pop_record_account"), null);
                ListView lv_pw = (ListView) contentView
                        .findViewById(MResource.getIdByName(getActivity(), "R.id.huo_sdk_lv_pw"));
                // A cache color hint of 0 is transparent.
                lv_pw.setCacheColorHint(0);
                lv_pw.setAdapter(pw_adapter);
                lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking an entry closes the popup and copies that entry's phone and
                        // password into the two fields.
                        pw_select_user.dismiss();
                        CachPassword customUserInfo = userInfoList.get(position);
                        page_edit_phone_login.setText(customUserInfo.getPhone());
                        page_edit_login_pwd.setText(customUserInfo.getPassword());
                    }
                });

                // The popup is focusable and uses a transparent ColorDrawable as its background.
                pw_select_user = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw_select_user.setBackgroundDrawable(new ColorDrawable(0));
                pw_select_user.setContentView(contentView);
            } else {
                // On later openings the existing ListView already holds pw_adapter, so the adapter
                // is only told that userInfoList has changed.
                pw_adapter.notifyDataSetChanged();
            }
            // Shows the popup directly below the anchor, with no x or y offset.
            pw_select_user.showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * Adapter over the shared userInfoList field; each row shows one cached account's phone and a
     * delete button.
     */
    private class RecordUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfoList.size();
        }

        @Override
        public Object getItem(int index) {
            return userInfoList.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The row position doubles as the item id.
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                        "R.layout.page_pop_record_account_list_item"), null);
            }
            TextView tv_name = (TextView) view
                    .findViewById(MResource.getIdByName(getActivity(), "R.id.huo_sdk_tv_username"));
            ImageView iv_delete = (ImageView) view
                    .findViewById(MResource.getIdByName(getActivity(), "R.id.huo_sdk_iv_delete"));
            // The delete listener is set again on every bind so it captures the current index,
            // even when the row view is recycled.
            iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the entry being deleted matches the typed account after trimming, both
                    // fields are cleared; clearing the account also fires mTextWatcher, which
                    // empties the password again and restores the hints.
                    if (page_edit_phone_login.getText().toString().trim()
                            .equals(userInfoList.get(index).getPhone())) {
                        page_edit_phone_login.setText("");
                        page_edit_login_pwd.setText("");
                    }
                    //删除数据
                    UserLoginDao.getInstance(HSSDK.getActivity()).removeMapCachpassword(userInfoList.get(index).getUid());
                    // The entry is removed from the DAO by its uid first, and then from the
                    // in-memory list at the same index.
                    userInfoList.remove(index);
                    if (pw_adapter != null) {
                        // Deleting the last entry closes the popup; either way the adapter is
                        // refreshed so the remaining rows are bound again with their new indexes.
                        if (userInfoList.isEmpty()) {
                            pw_select_user.dismiss();
                        }
                        RecordUserAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            // The row label is the entry's phone value, the same value the delete check compares
            // against.
            tv_name.setText(userInfoList.get(index).getPhone());
            return view;
        }
    }
}
