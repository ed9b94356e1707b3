/*
 * Handles sign-in in two ways: an account and password form, and third-party authorization through
 * the social SDK for WEIXIN, QQ or SINA. Taps reach onClick, which routes to login() or one of the
 * three *Oauth methods. Each path builds a parameter map and queues a Task on MainService, and the
 * reply arrives later in refresh(Message), keyed by the task type. On success, refresh stores the
 * UserInfo on WorkApplication, saves the avatar URL and account to mSpUtil, returns RESULT_OK and
 * finishes. The SDK callbacks fill openId, nickName, sex and type, which refresh reads again when
 * a third-party account must first be bound to a phone.
 */
package com.obdavel.shop.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.UserInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.DESEncryption;
import com.obdavel.shop.utils.NetUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.Tools;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @InjectView(id = R.id.edit_account)
    private EditText account;
    @InjectView(id = R.id.edit_psd)
    private EditText psw;
    @InjectView(id = R.id.login_btn)
    private Button loginButton;
    @InjectView(id = R.id.forget_psw)
    private TextView forgetPsw;
    @InjectView(id = R.id.click_regist)
    private TextView regist;
    @InjectView(id = R.id.weixin_logo)
    private ImageView weixin_logo;
    @InjectView(id = R.id.weibo_logo)
    private ImageView weibo_logo;
    @InjectView(id = R.id.qq_logo)
    private ImageView qq_logo;
    @InjectView(id = R.id.user_logo)
    private ImageView userLogo;
    /**
     * Set to true once a password login task is queued, and back to false when its reply arrives
     * or building it throws, so login() ignores repeat taps while a request is in flight. Only
     * login() reads it; the third-party flows do not.
     */
    private Boolean isClicked = false; // 防重复点击标志
    private String loginName;
    private String password;
    private String thirdImage;
    private UserInfo userInfo;
    private String clientId = "";
    /**
     * Platform code of the latest third-party request (weixinType, qqType or sinaType), set in
     * thirdLoginRequest and forwarded to BindingPhoneActivity.
     */
    private int type;
    /**
     * Set to 1 or 0 from the platform profile. Any other profile value leaves the previous value,
     * which is 0 by default.
     */
    private int sex;
    /**
     * Platform user id. QQ takes it from the authorization bundle's "uid", WEIXIN from the
     * profile's "openid", and SINA from the profile's "uid".
     */
    private String openId;
    private String nickName;
    /**
     * Values sent as "type" in the third-party request: 1 for WEIXIN, 2 for QQ and 3 for SINA.
     */
    public static final int weixinType = 1;
    public static final int qqType = 2;
    public static final int sinaType = 3;
    /**
     * Request code used when BindingPhoneActivity is started for a result.
     */
    public static final int isBindingResult = 9;
    /**
     * Social SDK service obtained in onCreate under the descriptor "com.umeng.login". Every
     * authorization and profile fetch goes through it.
     */
    private UMSocialService mController;


    @Override
    protected void initView() {

    }

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // setFlags replaces the paint's existing flags with the underline flag alone; it does not
        // add the flag to them.
        forgetPsw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Prefills the account box with the account that refresh saved after the last successful
        // login.
        account.setText(WorkApplication.mSpUtil.getAccount());
        // The saved avatar is shown only when a URL is stored. The options fall back to
        // user_logo_default while loading, for an empty URI and on failure.
        if (StringUtil.isNotNull(WorkApplication.mSpUtil.getLogo())) {
            DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.user_logo_default)
                    .showImageForEmptyUri(R.drawable.user_logo_default)
                    .showImageOnFail(R.drawable.user_logo_default).build();
            ImageLoader.getInstance().displayImage(WorkApplication.mSpUtil.getLogo(),userLogo,optionsLittle);
        }
    }

    /**
     * 重写onresume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重写onstop
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every branch passes through checkClick() first. The login button also has the isClicked
        // guard inside login().
        switch (v.getId()) {
            case R.id.login_btn:
                if (checkClick()) {
                    login();
                }
                break;
            case R.id.forget_psw: //找回密码
                if (checkClick()) {
                    // Forgot-password needs the typed account. An empty one gives an error;
                    // otherwise the name goes to FindPsdActivity as the "loginName" extra.
                    loginName = account.getText().toString();
                    if (StringUtil.isNull(loginName)) {
                        Constants.commonToast(this, "账号不能为空");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginName", loginName);
                        Intent intent = new Intent(this, FindPsdActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.click_regist: // 跳转到注册界面
                if (checkClick()) {
                    openActivity(RegistActivity.class);
                }
                break;
            case R.id.weixin_logo: //微信第三方登录
                if (checkClick()) {
                    weixiOauth();
                }
                break;
            case R.id.weibo_logo: //微博第三方登录
                if (checkClick()) {
                    sinaOauth();
                }
                break;
            case R.id.qq_logo: //QQ第三方登录
                if (checkClick()) {
                    qqOauth();
                }
                break;
        }
    }

    /**
     * 普通用户登录
     */
    private void login() {
        // Checks run in the order account, password, network. The first failure reports and stops,
        // so with both fields empty only the account message appears.
        if (!isClicked) {
            loginName = account.getText().toString();
            password = psw.getText().toString();
            if (StringUtil.isNull(loginName)) {
                Constants.commonToast(this, "账号不能为空");
            } else if (StringUtil.isNull(password)) {
                Constants.commonToast(this, "密码不能为空");
            } else if (!NetUtil.isNetworkConnected(this)) { //网络连接
                Constants.commonToast(this, R.string.toast_net_is_null);
            } else {
                // The dialog is shown and the flag is set before the task is queued, so that
                // refresh can dismiss and reset both when the reply comes.
                ProgressDialogUtil.showMsgDialog(R.string.login_ing, this);
                isClicked = true;//登录已点击
                try {
                    loginRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    isClicked = false;
                    ProgressDialogUtil.dismissDialog();
                    Constants.commonToast(this, "登录失败，请稍后重试");
                }
            }
        }
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void setOnClickListener() {
        loginButton.setOnClickListener(this);
        forgetPsw.setOnClickListener(this);
        regist.setOnClickListener(this);
        weixin_logo.setOnClickListener(this);
        weibo_logo.setOnClickListener(this);
        qq_logo.setOnClickListener(this);
    }

    /**
     * handle事件
     */
    @Override
    protected void refresh(Message msg) {
        // Runs for every message type, including THIRDLOGIN, although no dialog was shown for that
        // flow.
        ProgressDialogUtil.dismissDialog();
        switch (msg.what) {
            case TaskType.LOGIN_REQUEST: //login
                isClicked = false;
                // A null obj means the task returned no result, which is treated as a generic
                // failure.
                if (msg.obj == null) {
                    Constants.commonToast(this, "登录失败，请稍后重试");
                } else {
                    ConnResult<UserInfo> result = (ConnResult<UserInfo>) msg.obj;
                    // getResultCode() true means the server accepted the credentials; otherwise
                    // the server's message is shown and the activity stays open.
                    if (result.getResultCode()) { // 登录成功
                        Constants.commonToast(this, "登录成功");
                        UserInfo user = result.getResultObject();
                        // 登录成功时，加载头像
                        DisplayImageOptions optionsLittle = new DisplayImageOptions.Builder()
                                .showImageOnLoading(
                                        R.drawable.user_logo_default)
                                .showImageForEmptyUri(
                                        R.drawable.user_logo_default)
                                .showImageOnFail(R.drawable.user_logo_default)
                                .build();
                        ImageLoader.getInstance().displayImage(user.getPicUrl(),userLogo, optionsLittle);
                        WorkApplication.getInstance().setUserInfo(result.getResultObject());
                        WorkApplication.mSpUtil.setLogo(user.getPicUrl());
                        // The account saved is the name typed in the form, kept in loginName since
                        // login() ran, not a name returned by the server.
                        WorkApplication.mSpUtil.setAccount(loginName);
                        Tools.actionRecord(1,1); //添加行为记录
                        // RESULT_OK tells the starting activity that login succeeded before this
                        // one closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Constants.commonToast(this, result.getMessage());
                    }
                }
                break;
            case TaskType.THIRDLOGIN://第三方帐号登陆
                if (msg.obj == null) {
                    Constants.commonToast(this, R.string.opp_error);//操作失败,请稍候再试
                } else {
                    ConnResult<UserInfo> result = (ConnResult<UserInfo>) msg.obj;
                    // The result object is read before the code is checked, because the failure
                    // branch also needs it for isNotRegister().
                    UserInfo userInfo = result.getResultObject();
                    if (result.getResultCode()) {//获取用户信息成功
                        WorkApplication.getInstance().setUserInfo(userInfo);
                        //替换头像
                        WorkApplication.mSpUtil.setLogo(userInfo.getPicUrl());
                        // For third-party logins the saved account is the name the server
                        // returned, because the user typed none.
                        WorkApplication.mSpUtil.setAccount(userInfo.getName());
                        Tools.actionRecord(1,1);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        //判断是否绑定手机号
                        if (userInfo.isNotRegister()) {
                            Intent intent = new Intent(this, BindingPhoneActivity.class);
                            intent.putExtra("sex",this.sex);
                            intent.putExtra("openId",this.openId);
                            intent.putExtra("nickName",this.nickName);
                            intent.putExtra("type",this.type);
                            startActivityForResult(intent,isBindingResult);
                        } else {
                            Constants.commonToast(this, result.getMessage());
                        }
                    }
                }
                break;
        }
    }

    /**
     * 第三方帐号登陆
     *
     * @param openId
     * @param type
     */
    private void thirdLoginRequest(String openId, int type) {
        // Kept in a field so that refresh can forward it to BindingPhoneActivity if binding is
        // needed.
        this.type = type; //账号来源--1（微信），2（qq），3（新浪微博）
        HashMap<String, Object> map = new HashMap<String, Object>();
        String DESOpenId = null;
        try {
            // The openId is DES-encrypted with a fixed key string, then URL-encoded. If either
            // step throws, the exception is only printed, and whatever DESOpenId then holds (null
            // if encryption failed) goes into the map.
            DESOpenId = DESEncryption.encrypt(openId, "YOUR_KEY");
            DESOpenId = URLEncoder.encode(DESOpenId, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("openId", DESOpenId);
        // "cId" is added only when the push manager reports a client id; otherwise the key is left
        // out.
        if (PushManager.getInstance().getClientid(this) != null) {
            map.put("cId", PushManager.getInstance().getClientid(this));
        }
        map.put("type", type);
        // The reply comes back in refresh under TaskType.THIRDLOGIN.
        MainService.newTask(new Task(TaskType.THIRDLOGIN, map));
    }

    /**
     * 微信第三方登陆
     */
    private void weixiOauth() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, webChatappID, webChatappSecret);
        // The WEIXIN handler is registered with the social SDK before the authorization request
        // below is made.
        wxHandler.addToSocialSDK();
        // 授权
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                System.out.println("授权开始");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Constants.commonToast(LoginActivity.this, "授权错误");
            }

            @Override
            public void onComplete(Bundle values, SHARE_MEDIA platform) {
                // Authorization counts as successful only when the bundle carries a non-empty
                // "uid"; only then is the profile fetched.
                if (values != null && StringUtil.isNotNull(values.getString("uid"))) {
                    Constants.commonToast(LoginActivity.this, "授权成功");
                    // 获取用户详细信息
                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> data) {
                            // On status 200 with a map, the loop copies nickname, headimgurl,
                            // openid and sex. The sex value is cast to Integer, and only 0 or 1
                            // change the field.
                            if (status == 200 && data != null) {
                                Set<String> keys = data.keySet();
                                for (String key : keys) {
                                    if (key.equals("nickname")) {
                                        nickName = data.get(key).toString();
                                    }
                                    if (key.equals("headimgurl")) {
                                        thirdImage = data.get(key).toString();
                                    }
                                    if (key.equals("openid")) {
                                        openId = data.get(key).toString();
                                    }
                                    if (key.equals("sex")) {
                                        if ((Integer) data.get(key) == 0) {
                                            sex = 0;
                                        } else if ((Integer) data.get(key) == 1) {
                                            sex = 1;
                                        }
                                    }
                                }
                                // openId comes from the profile's "openid". If that key is
                                // missing, the field keeps whatever an earlier flow left in it.
                                thirdLoginRequest(openId, weixinType);
                            }
                        }
                    });
                } else {
                    Constants.commonToast(LoginActivity.this, "授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                System.out.println("授权取消");
            }
        });

    }

    /**
     * qq第三方登陆
     */
    private void qqOauth() {
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQAppId, QQAppKey);
        qqSsoHandler.addToSocialSDK();

        // 授权
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                System.out.println("授权开始");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Constants.commonToast(LoginActivity.this, "授权错误");
            }

            @Override
            public void onComplete(Bundle values, SHARE_MEDIA platform) {
                if (values != null && StringUtil.isNotNull(values.getString("uid"))) {
                    // Unlike WEIXIN and SINA, QQ takes openId from the authorization bundle,
                    // before the profile is fetched.
                    openId = values.getString("uid");
                    Constants.commonToast(LoginActivity.this, "授权成功");
                    // 获取用户详细信息
                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> data) {
                            // For QQ and SINA, the gender text "男" gives 1 and "女" gives 0, the
                            // same 1/0 codes that WEIXIN sends as numbers.
                            if (status == 200 && data != null) {
                                Set<String> keys = data.keySet();
                                for (String key : keys) {
                                    if (key.equals("screen_name")) {
                                        nickName = data.get(key).toString();
                                    }
                                    if (key.equals("profile_image")) {
                                        thirdImage = data.get(key).toString();
                                    }
                                    if (key.equals("gender")) {
                                        if (data.get(key).toString().equals("男")) {
                                            sex = 1;
                                        } else if (data.get(key).toString().equals("女")) {
                                            sex = 0;
                                        }
                                    }
                                }
                                thirdLoginRequest(openId, qqType);
                            }
                        }
                    });
                } else {
                    Constants.commonToast(LoginActivity.this, "授权失败");
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                System.out.println("授权取消");
            }
        });
    }

    /**
     * 新浪微博第三方登陆
     */
    private void sinaOauth() {
        // 授权
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Constants.commonToast(LoginActivity.this, "授权错误");
            }

            @Override
            public void onComplete(Bundle values, SHARE_MEDIA platform) {
                if (values != null && StringUtil.isNotNull(values.getString("uid"))) {
                    Constants.commonToast(LoginActivity.this, "授权成功");
                    // 获取用户详细信息
                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> data) {
                            if (status == 200 && data != null) {
                                Set<String> keys = data.keySet();
                                for (String key : keys) {
                                    if (key.equals("screen_name")) {
                                        nickName = data.get(key).toString();
                                    }
                                    if (key.equals("profile_image")) {
                                        // The SINA avatar URL is trimmed, while the QQ and WEIXIN
                                        // URLs are stored as received.
                                        thirdImage = data.get(key).toString().trim();
                                    }
                                    if (key.equals("gender")) {
                                        if (data.get(key).toString().equals("男")) {
                                            sex = 1;
                                        } else if (data.get(key).toString().equals("女")) {
                                            sex = 0;
                                        }
                                    }
                                    // SINA sets openId from the profile's "uid", not from the
                                    // authorization bundle.
                                    if (key.equals("uid")) {
                                        openId = data.get(key).toString();
                                    }
                                }
                                thirdLoginRequest(openId, sinaType);
                            }
                        }
                    });
                } else {
                    Constants.commonToast(LoginActivity.this, "授权失败");
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }

    /**
     * 普通用户登录
     */
    public void loginRequest() throws Exception {
        // The password is DES-encrypted with the login name as key, so the same password typed
        // under another account gives different ciphertext. The result is then URL-encoded.
        String DESPassword = DESEncryption.encrypt(password, loginName);
        DESPassword = URLEncoder.encode(DESPassword, "utf-8");

        HashMap<String, Object> loginParams = new HashMap<String, Object>();
        // The login name is URL-encoded as UTF-8 before it goes into the map.
        loginParams.put("loginName", URLEncoder.encode(loginName, "UTF-8"));
        loginParams.put("password", DESPassword);
        if (PushManager.getInstance().getClientid(this) != null) {
            loginParams.put("cId", PushManager.getInstance().getClientid(this));
        }
        // Any exception from the steps above goes to login()'s catch. The reply arrives in refresh
        // under TaskType.LOGIN_REQUEST.
        MainService.newTask(new Task(TaskType.LOGIN_REQUEST, loginParams));
    }
}
