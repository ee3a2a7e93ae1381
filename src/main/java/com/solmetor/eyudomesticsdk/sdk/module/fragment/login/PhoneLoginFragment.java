/*
 * Shows the phone-number login screen. The number field is pre-filled from locally stored accounts
 * whose account string passes EyuTool.isMobile, and a popup lets the user pick one of those
 * accounts. On confirm, a number that matches a stored account is logged in directly with its
 * saved token. Otherwise, or if that token login fails, the flow moves to VCodeFragment to log in
 * by SMS code. A guest entry starts a customer login against SolmeTorApi.gameActivity. The
 * adapter built by initMore is shared by the confirm lookup, the popup list and its selection
 * handler, so onCreateView must run initMore before any click can reach them.
 */
package com.solmetor.eyudomesticsdk.sdk.module.fragment.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.activity.UserBean;
import com.solmetor.eyudomesticsdk.activity.UserBeanAdapter;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;
import com.solmetor.eyudomesticsdk.sdk.module.contract.login.PhoneLoginContract;
import com.solmetor.eyudomesticsdk.sdk.module.presenter.login.PhoneLoginPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：手机登录
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, PhoneLoginContract.View {

    private View view;
    /**
     * Back and close are hidden on this screen; ivMore opens the stored-account popup and is
     * hidden when no account is stored.
     */
    private ImageView iv_back, iv_close, ivMore;
    private EditText etUserName;
    private RelativeLayout llUser;
    private LinearLayout llGuest;
    private Button btnOk;
    /**
     * Created once by initMore and then reused, so later initMore calls only refresh ivMore
     * visibility and do not reload storage.
     */
    private UserBeanAdapter adapter;

    /**
     * Assigned only through setPresenter; the constructor hands this view to a new
     * PhoneLoginPresenter and keeps no reference to it itself.
     */
    private PhoneLoginContract.Presenter presenter;

    public PhoneLoginFragment() {
        new PhoneLoginPresenter(this);
    }

    @Override
    public void success() {

    }

    @Override
    public void fail(String errorInfo, int method) {

    }

    @Override
    public void setPresenter(PhoneLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime through ResourceUtil rather than
        // through generated resource constants.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "eyu_fragment_phone_login"), container, false);
        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        ivMore = view.findViewById(ResourceUtil.getId(getActivity(), "ivMore"));
        llUser = view.findViewById(ResourceUtil.getId(getActivity(), "llUser"));
        llGuest = view.findViewById(ResourceUtil.getId(getActivity(), "llGuest"));
        etUserName = view.findViewById(ResourceUtil.getId(getActivity(), "etUserName"));
        btnOk = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));

        ivMore.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        llGuest.setOnClickListener(this);

        // Only confirm, guest and the more arrow get click listeners; the two header icons are
        // hidden and have none.
        iv_back.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        // Must run after the findViewById calls, because initMore and hadleHaveLoginLogic write to
        // etUserName and ivMore.
        initMore();//初始化更多
        return view;
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the check
     * below.
     */
    private long firstClickTime;

    @Override
    public void onClick(View v) {
        // Drops any click within 2000 ms of the last accepted one, shared across confirm, guest
        // and more. For example, with the last accepted click at t=10000, a click at t=11500 is
        // ignored and one at t=12000 is handled.
        if (System.currentTimeMillis() - firstClickTime < 2000) {
            return;
        }
        firstClickTime = System.currentTimeMillis();
        if (v.getId() == ResourceUtil.getId(getActivity(), "btnOk")) {
            EyuLog.i("onClick");
            // Trimmed so that surrounding spaces do not make the number fail the empty or isMobile
            // checks.
            final String phoneNum = etUserName.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                EyuTool.toast(getActivity(), "请输入手机号码", false);
            } else if (!EyuTool.isMobile(phoneNum)) {
                EyuTool.toast(getActivity(), "手机号码错误，请检查您的手机号码", false);
            } else {
                // Looks up the entered number among the stored accounts loaded into the adapter; a
                // hit means a saved token is available for direct login.
                UserBean bean = adapter.findUser(phoneNum);
                if (bean != null) {
                    /**
                     * 直接登录
                     */
                    EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject data) {
                            // Forwards the login response to EyuPtSDK as EYU_LOGIN_ACTION, then
                            // closes the hosting activity.
                            EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, data);
                            finishActivity();
                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            Log.e(NetWorkConst.EYUTAG, error.toString());
                            JSONObject errInfoJO = new JSONObject();
                            try {
                                // Expects the error message to be JSON with a "msg" field. If
                                // parsing fails, the JSONException is only printed and no toast
                                // appears, but the fallback below still runs.
                                errInfoJO = new JSONObject(error.getMessage());
                                String errMsg = errInfoJO.getString("msg");
                                EyuTool.toast(getActivity(), errMsg, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Whether or not the message parsed, a failed token login falls back
                            // to SMS verification for the same number.
                            VCodeFragment fragment = VCodeFragment.newInstance(phoneNum);
                            replaceFragmentToActivity(fragment, true);
                        }
                    };
                    // Sends the stored account and token with an empty code and mode "2";
                    // VCodeFragment uses mode "1" with a code instead.
                    EyuNetWork.networkWithregLoginByCode(getActivity(), bean.getAccount(), "", bean.getToken(), "2", eyuApiCallback);
                } else {
                    // A number with no stored token goes straight to SMS verification.
                    VCodeFragment fragment = VCodeFragment.newInstance(phoneNum);
                    replaceFragmentToActivity(fragment, true);
                }
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "llGuest")) {
            /**
             * 游客登陆逻辑
             */
            EyuLog.i("游客登陆");
            // Success forwards the response as EYU_LOGIN_ACTION. Failure opens
            // EyuAccountLoginActivity from SolmeTorApi.gameActivity, not from this fragment's
            // activity.
            EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                @Override
                public void EyuApiSuccessCallBack(JSONObject data) {
                    EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, data);
                }

                @Override
                public void EyuApiFailCallBack(Error error) {
                    Intent intent = new Intent(SolmeTorApi.gameActivity, EyuAccountLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SolmeTorApi.gameActivity.startActivity(intent);
                }
            };
            // finishActivity follows right after the request is issued without waiting for a
            // callback, so neither callback touches this fragment's views.
            EyuNetWork.networkWithCustomer(SolmeTorApi.gameActivity, eyuApiCallback);
            finishActivity();
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "ivMore")) {
            /**
             * 更多点击
             */
            EyuLog.i("更多点击");
            showDropDownWindow();
        }
    }

    /**
     * Loads stored mobile accounts the first time it is called and puts the first one in the
     * number field. On every call it shows ivMore only when the adapter holds at least one entry.
     */
    private void initMore() {
        if (this.adapter == null) {
            adapter = new UserBeanAdapter(getActivity());
            List<UserBean> dataList = hadleHaveLoginLogic();
            adapter.replaceData(dataList);
            if (adapter.getCount() > 0) {
                // Item 0 is the first qualifying entry in stored order, so it becomes the default
                // number.
                UserBean mUserBean = adapter.getItem(0);
                etUserName.setText(mUserBean.getAccount());
            }
        }
        // INVISIBLE rather than GONE keeps the arrow's layout space, so the input row does not
        // shift.
        if (adapter.getCount() <= 0) {
            ivMore.setVisibility(View.INVISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示下拉历史账号框
     */
    private void showDropDownWindow() {
        // The arrow points up while the popup is open; onDismiss switches it back.
        ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_down_arrow_up"));
        // A new popup is built on each open and is not kept in a field.
        final PopupWindow window = new PopupWindow(getActivity());

        /**
         * 创建，加载了一个ListView
         */
        ListView view = (ListView) View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "eyu_window_account_drop_down"), null);

        /**
         * 设置背景
         */
        view.setBackgroundColor(Color.WHITE);
        // The footer added below takes the position after the last account. For example, with 3
        // accounts the footer is position 3, which fails the position < getCount check and only
        // closes the popup.
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()) {
                    UserBean userInfo = adapter.getItem(position);
                    etUserName.setText(userInfo.getAccount());
                }
                // The adapter already exists here, so this call only re-checks ivMore visibility.
                initMore();
                window.dismiss();//点击popupwindow中账号后
            }
        });
        /**
         * listView底部颜色显示
         */
        TextView textView = new TextView(getActivity());
        // The empty footer row is why positions are checked against adapter.getCount().
        view.addFooterView(textView);

        /**
         * 设置适配器
         */
        view.setAdapter(adapter);

        /**
         * 设置内容
         */
        window.setContentView(view);
        /**
         * 设置样式
         */
        window.setAnimationStyle(0);

        /**
         * 设置宽
         */
        window.setWidth(llUser.getWidth());
        /**
         * 设置高，list总条目个数
         */
        window.setHeight(llUser.getHeight() * hadleHaveLoginLogic().size());

        /**
         * 设置点击外部可以消失
         */
        window.setOutsideTouchable(true);
        /**
         * 显示
         */
        window.showAsDropDown(llUser);
        /**
         * dismiss监听事件
         */
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /**
             * 当pw消失就会回调这个方法
             */
            @Override
            public void onDismiss() {
                /**
                 * 向下的箭头
                 */
                ivMore.setImageResource(ResourceUtil.getDrawableId(getActivity(), "eyu_down_arrow"));
                // Runs on every dismiss, including an outside touch, to restore ivMore visibility.
                initMore();
            }
        });
    }

    /**
     * 查询历史登录信息
     */
    private List<UserBean> hadleHaveLoginLogic() {
        // Reads the stored account array and keeps only entries whose account passes isMobile,
        // each with its password and token. An entry missing any of these fields throws
        // JSONException, which is printed; that entry is skipped and the loop continues. It is
        // called again by showDropDownWindow to size the popup height.
        Log.e(NetWorkConst.EYUTAG, "进入逻辑处理");
        JSONArray lastLoginUserArray = EyuTool.getUserinfoInSP();//查询本地是否有登录过的账号信息
        List<UserBean> mUserBeanList = new ArrayList<>();
        if (lastLoginUserArray.length() != 0) {
            for (int i = 0; i < lastLoginUserArray.length(); i++) {
                try {
                    JSONObject lastLonginUserJB = lastLoginUserArray.getJSONObject(i);
                    String account = lastLonginUserJB.getString("account");
                    // Stored accounts that are not phone numbers are left out of this list and of
                    // the popup.
                    if (EyuTool.isMobile(account)) {
                        UserBean lastLoginUserBean = new UserBean(account, lastLonginUserJB.getString("password"));
                        // The token is read after the account check passes, so an entry without a
                        // token is dropped before it is added.
                        lastLoginUserBean.setToken(lastLonginUserJB.getString("token"));
                        mUserBeanList.add(lastLoginUserBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Hides ivMore directly as a side effect, so it must not run before onCreateView has
        // assigned ivMore.
        if (mUserBeanList.size() == 0) {
            ivMore.setVisibility(View.INVISIBLE);
        }
        return mUserBeanList;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String userName = etUserName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {

            } else {

            }
        }
    };
}
