/*
 * Shows a web article in a WebView and surrounds it with comment, like, share, report and
 * navigation controls, chosen from the launching Intent's extras. onCreate reads the extras, asks
 * the server for the like state, loads the page and builds the share content. The WebViewClient
 * hides the controls when a page starts and shows the allowed ones when it finishes. Comment, like
 * and like-state requests go out as MainService tasks, and their replies come back through
 * refresh(Message), keyed by TaskType. When login is needed, a prompt leads to LoginActivity with
 * request code 9 or 10, and onActivityResult replays the action.
 */
package com.obdavel.shop.activity.culture.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.NaviUtil.RouteGuideActivity;
import com.obdavel.shop.activity.culture.space.MemReportActivity;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.activity.main.MainActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.ConnResultForZan;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.network.UrlUtil;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.Tools;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsWebActivity extends BaseActivity {


    @InjectView(id = R.id.web)
    private WebView web;
    @InjectView(id = R.id.zan)
    private Button zan;
    @InjectView(id = R.id.send)
    private Button send;
    @InjectView(id = R.id.input)
    private EditText input;
    @InjectView(id = R.id.btn_share)
    private ImageButton share;
    @InjectView(id = R.id.member_report)
    private Button member_report;
    @InjectView(id = R.id.btn_navi)
    private Button naviBtn;

    String title;
    /**
     * Set only in onPageFinished, from string extras when the source is "whg" and to 0 otherwise;
     * read by the btn_navi click.
     */
    double latitude;
    double longitude;
    String url;
    /**
     * 9 for a comment and 10 for a like; used as the LoginActivity request code so that
     * onActivityResult knows which action to replay.
     */
    private int loginType;
    /**
     * One controller receives the share media, the post listener, the platform config and the SSO
     * lookups, so all sharing on this screen goes through this instance.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * Order matters: initShareContent treats every entry but the last alike, and gives the last
     * one, SinaShareContent, the URL inside its text instead of as a target URL.
     */
    ArrayList<BaseShareContent> shareContentList = new ArrayList<BaseShareContent>() {

        {
            add(new QQShareContent());
            add(new QZoneShareContent());
            add(new CircleShareContent());
            add(new WeiXinShareContent());
            add(new SinaShareContent());
        }
    };
    int newsId;//文化资讯的id
    int type;
    /**
     * Scratch reference reused by initShareContent; after that runs it holds the last list entry.
     */
    BaseShareContent shareContent;
    private int adverTypeOfFyzx;// 发现资讯的来源 2为首页轮播图进来
    @InjectView(id = R.id.comment_layout)
    private LinearLayout comment_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_web);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // getIntExtra returns 0 when the extra is absent, and 0 keeps the comment box and like
        // button hidden in onPageFinished.
        newsId = getIntent().getIntExtra("newsId", 0);
        type = getIntent().getIntExtra("type", 0);
        adverTypeOfFyzx = getIntent().getIntExtra("adverTypeOfFyzx", 0);
        // 记录操作日志
        Tools.actionRecord(3, newsId);
        // 设置监听
        naviBtn.setOnClickListener(this);

        // Sent before the page loads; its reply only changes the like button's background in
        // refresh, so it may arrive before or after the page finishes.
        zanState();
        // These callbacks fire for every navigation inside the WebView, so the controls are hidden
        // at each start and worked out again from the extras at each finish.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissRightProgress();
                // 来源为分享时显示分享按钮
                if (!"share".equals(getIntent().getStringExtra("from"))) {
                    share.setVisibility(View.GONE);
                } else {
                    // Runs on every finished page while from is "share", so the platform handlers
                    // are added again on each navigation.
                    initArticleShare();// 设置分享
                    share.setVisibility(View.VISIBLE);
                    share.setOnClickListener(NewsWebActivity.this);
                }
                // 有资讯id时显示评论和点赞
                if (newsId != 0) {
                    comment_layout.setVisibility(View.VISIBLE);
                    zan.setVisibility(View.VISIBLE);
                    zan.setOnClickListener(NewsWebActivity.this);
                    send.setOnClickListener(NewsWebActivity.this);
                }
                // Runs after the newsId block, so for this type it overrides it: the like button
                // is hidden and the report button shown even when newsId is nonzero.
                if (type == Constants.fy_space_collect) {
                    comment_layout.setVisibility(View.VISIBLE);
                    zan.setVisibility(View.GONE);
                    member_report.setVisibility(View.VISIBLE);
                    member_report.setOnClickListener(NewsWebActivity.this);
                    send.setOnClickListener(NewsWebActivity.this);
                }
                // 判断是否能够显示导航
                if ("whg".equals(getIntent().getStringExtra("from"))){
                    // The coordinates arrive as strings and Double.valueOf parses them; for
                    // example "30.5" gives 30.5.
                    latitude = Double.valueOf(getIntent().getStringExtra("latitude"));
                    longitude = Double.valueOf(getIntent().getStringExtra("longitude"));
                    naviBtn.setVisibility(View.VISIBLE);
                }else {
                    // Zeroed coordinates fail the range check in onClick, so navigation cannot
                    // start for other sources.
                    latitude = 0;
                    longitude = 0;
                    naviBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showRightProgress();
                share.setVisibility(View.GONE);
                naviBtn.setVisibility(View.GONE);
                comment_layout.setVisibility(View.GONE);
                zan.setVisibility(View.GONE);
            }
        });
        // JavaScript is enabled before loadUrl, so the first page already runs with it.
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
        // Share content is built from the launch title and url, not from pages opened later inside
        // the WebView.
        setShareDetail();
    }

    /**
     * Removes TENCENT from the controller's platforms, then registers each share handler using app
     * ids and keys that are inherited rather than declared here; called from onPageFinished.
     */
    public void initArticleShare() {
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, webChatappID,
                webChatappSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, webChatappID,
                webChatappSecret);
        // The second handler differs only by setToCircle(true), so the circle target is registered
        // apart from the plain one.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQAppId,
                QQAppKey);
        qqSsoHandler.addToSocialSDK();
        // 添加qq空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQAppId,
                QQAppKey);
        qZoneSsoHandler.addToSocialSDK();
        // 添加新浪
        mController.getConfig().setSsoHandler(new SinaSsoHandler(this));
        SinaSsoHandler addSinaSso = new SinaSsoHandler(this);
        addSinaSso.addToSocialSDK();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only when initView passed this as the back listener, which happens when
            // adverTypeOfFyzx is 2; it opens MainActivity and then finishes.
            case R.id.btn_back:// 若来自首页轮播广告则返回首页
                openActivity(MainActivity.class);
                finish();
                break;
            case R.id.btn_share:
                mController.openShare(NewsWebActivity.this, false);
                break;
            case R.id.btn_navi:
                // Accepts latitude 3 to 54 and longitude 72 to 136 inclusive; for example the 0,0
                // left for other sources fails at latitude<3 and only shows the toast.
                if (latitude<3||latitude>54||longitude<72||longitude>136){
                    Constants.commonToast(NewsWebActivity.this,"经纬度数据有误，暂时无法导航");
                    return;
                }
                Intent intent = new Intent(NewsWebActivity.this, RouteGuideActivity.class);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                startActivity(intent);
                break;
            // OK button of the login prompt from addComment or zan; loginType, stored just before
            // the prompt, becomes the request code.
            case R.id.dialog_ok:
                if (checkClick()) {
                    MsgDialogUtil.dismissDialog();
                    intent = new Intent(NewsWebActivity.this, LoginActivity.class);
                    startActivityForResult(intent, loginType);
                }
                break;// 点赞
            // The like request is sent only when checkClick() allows it.
            case R.id.zan:
                if (checkClick())
                    zan();
                break;
            case R.id.member_report:
                Intent intentMemReport = new Intent(NewsWebActivity.this, MemReportActivity.class);
                intentMemReport.putExtra("newsId", newsId);
                startActivity(intentMemReport);
                break;
            // 发送评论
            case R.id.send:
                addComment();
                break;
            default:
                break;
        }
    }

    /**
     * 添加评论
     */
    private void addComment() {
        // When logged out, loginType 9 is stored before the prompt so the login result can replay
        // this comment.
        if (!WorkApplication.getInstance().ifLoginIn()) {
            loginType = 9;
            MsgDialogUtil.showMsgDialog(R.string.need_login, NewsWebActivity.this, NewsWebActivity.this);
        } else {// 已登录
            String inputStr = input.getText().toString();
            // Empty input only shows a toast; no request is sent.
            if (StringUtil.isNull(inputStr)) {
                Constants.commonToast(NewsWebActivity.this, R.string.please_input_comment);
            } else {
                // The progress dialog opened here is closed in refresh under NEWS_ADD_COMMENT,
                // whether or not the request succeeded.
                ProgressDialogUtil.showMsgDialog(NewsWebActivity.this);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("memberId", WorkApplication.getInstance()
                        .getUserInfo().getId());// 当前登录得会员ID
                params.put("articleId", newsId);
                params.put("memberName", WorkApplication.getInstance()
                        .getUserInfo().getName());
                // platform 3 and isLogin 1 are sent the same way by all three requests; isComment
                // is 1 here and 2 for the like and like-state requests.
                params.put("platform", 3);
                params.put("isLogin", 1);
                params.put("isComment", 1);
                params.put("content", inputStr);
                // The reply arrives later in refresh, with msg.what equal to NEWS_ADD_COMMENT.
                MainService.newTask(new Task(TaskType.NEWS_ADD_COMMENT, params));
            }
        }
    }

    /**
     * 点赞
     */
    private void zan() {
        // Same login gate as addComment, but with loginType 10.
        if (!WorkApplication.getInstance().ifLoginIn()) {
            loginType = 10;
            MsgDialogUtil.showMsgDialog(R.string.need_login, NewsWebActivity.this, NewsWebActivity.this);
        } else {// 已登录
            ProgressDialogUtil.showMsgDialog(NewsWebActivity.this);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("memberId", WorkApplication.getInstance()
                    .getUserInfo().getId());// 当前登录得会员ID
            params.put("articleId", newsId);
            params.put("memberName", WorkApplication.getInstance().getUserInfo().getName());
            params.put("platform", 3);
            params.put("isLogin", 1);
            params.put("isComment", 2);
            // The reply is handled in refresh under NEWS_ADD_ZAN, which also sets the like
            // button's drawable.
            MainService.newTask(new Task(TaskType.NEWS_ADD_ZAN, params));
        }
    }

    /**
     * 查询点赞状态
     */
    private void zanState() {
        // Sends the same parameters as zan() but under NEWS_ZAN_STATE; refresh reads getObjZan()
        // from the reply to pick the like button's drawable.
        ProgressDialogUtil.showMsgDialog(NewsWebActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memberId", WorkApplication.getInstance()
                .getUserInfo().getId());// 当前登录得会员ID
        params.put("articleId", newsId);
        params.put("memberName", WorkApplication.getInstance().getUserInfo().getName());
        params.put("platform", 3);
        params.put("isLogin", 1);
        params.put("isComment", 2);
        MainService.newTask(new Task(TaskType.NEWS_ZAN_STATE, params));
    }

    @Override
    protected void initView() {
        showTopTitle(title);
        // Passing this routes the back button's click to onClick's btn_back case, which returns to
        // MainActivity; other values use showTopBack() with no listener.
        if (adverTypeOfFyzx == 2)
            showTopBack(this);
        else
            showTopBack();
    }

    /**
     * Left empty because the listeners are set in onCreate and onPageFinished instead.
     */
    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void refresh(Message msg) {
        // msg.what is the TaskType of the finished task; a null msg.obj means there was no result,
        // and Constants.NetworkStatus then chooses between the operation-error and network-error
        // toasts.
        switch (msg.what) {
            // 添加评论
            case TaskType.NEWS_ADD_COMMENT:
                ProgressDialogUtil
                        .dismissDialog();
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(this,R.string.opp_error);
                    else {
                        Constants.commonToast(this,R.string.network_error);
                    }
                } else {
                    @SuppressWarnings("unchecked")
                    ConnResult<String> result = (ConnResult<String>) msg.obj;
                    if (result.getResultCode()) {
                        Constants.commonToast(NewsWebActivity.this,
                                result.getMessage());
                        // The input is cleared only on success, so a failed comment stays in the
                        // box for another try.
                        input.setText("");
                    } else {
                        Constants.commonToast(NewsWebActivity.this,
                                result.getMessage());
                    }

                }
                break;
            // 点赞
            case TaskType.NEWS_ADD_ZAN:
                ProgressDialogUtil
                        .dismissDialog();
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(this,R.string.opp_error);
                    else
                        Constants.commonToast(this,R.string.network_error);

                } else {
                    @SuppressWarnings("unchecked")
                    ConnResult<String> result = (ConnResult<String>) msg.obj;
                    if (result.getResultCode()) {
                        // A successful reply whose message equals the fixed like-success text
                        // marks the button pressed; any other successful message resets it.
                        if (result.getMessage().equals("点赞成功！")) {
                            zan.setBackgroundResource(R.drawable.zan_pressed);
                        } else {
                            zan.setBackgroundResource(R.drawable.zan_btn);
                        }
                        Constants.commonToast(NewsWebActivity.this,
                                result.getMessage());

                    } else {
                        // A failed reply also resets the button to its unpressed drawable.
                        zan.setBackgroundResource(R.drawable.zan_btn);
                        Constants.commonToast(NewsWebActivity.this,
                                result.getMessage());
                    }

                }
                break;
            // 查询点赞状态
            case TaskType.NEWS_ZAN_STATE:
                ProgressDialogUtil
                        .dismissDialog();
                if (msg.obj == null) {
                    if (Constants.NetworkStatus)
                        Constants.commonToast(this,R.string.opp_error);
                    else
                        Constants.commonToast(this,R.string.network_error);
                } else {
                    @SuppressWarnings("unchecked")
                    ConnResultForZan<String> result = (ConnResultForZan<String>) msg.obj;
                    if (result.getResultCode()) {
                        // getObjZan() true sets the pressed drawable, so the button starts in the
                        // liked state.
                        if (result.getObjZan()) {
                            zan.setBackgroundResource(R.drawable.zan_pressed);
                        } else {
                            zan.setBackgroundResource(R.drawable.zan_btn);
                        }
                    } else {
                        Constants.commonToast(NewsWebActivity.this,
                                result.getMessage());
                    }

                }
        }
    }

    /**
     * Assigned in initShareContent and unregistered in onDestroy when set.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener;

    /**
     * 设置分享内容
     *
     * @param title
     * @param targetUrl
     * @param logoUrl
     */
    public void initShareContent(String title, String content,
                                 String logoUrl, String targetUrl) {
        // The loop stops before the last entry: with 5 entries, i runs from 0 to 3 over QQ, QZone,
        // Circle and WeiXin content, and each gets the text, title, image and target URL.
        for (int i = 0; i < shareContentList.size() - 1; i++) {
            shareContent = shareContentList.get(i);
            shareContent.setShareContent(content);
            shareContent.setTitle(title);
            shareContent.setShareImage(new UMImage(this, logoUrl));
            shareContent.setTargetUrl(targetUrl);
            mController.setShareMedia(shareContent);
        }
        // The last entry, SinaShareContent, gets no target URL; the URL is appended to its text
        // instead, so the text becomes content followed by url.
        shareContent = shareContentList.get(shareContentList.size() - 1);
        shareContent.setTitle(title);
        shareContent.setShareContent(content + targetUrl);
        shareContent.setShareImage(new UMImage(this, logoUrl));

        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {

                // Only status code 200 logs action 4 for this newsId; other codes are ignored.
                if (stCode == 200) {
                    // 操作：分享
                    Tools.actionRecord(4, newsId);
                }
            }
        };
        // Registered once per call; setShareDetail calls this only from onCreate. onDestroy
        // unregisters it.
        mController.registerListener(mSnsPostListener);
        // The last entry is set on the controller after the listener is registered.
        mController.setShareMedia(shareContent);

    }

    public void setShareDetail() {
        // Uses the launch title and url, a fixed sentence as text and UrlUtil.SHARE_LOGO as the
        // image.
        initShareContent(title,
                "我在长江非遗网发现了有趣的资讯，赶快来看看吧。", UrlUtil.SHARE_LOGO,
                url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SSO callback is forwarded first, for every request code, so that a share
        // authorization started from this screen can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // 未登录返回时
        if (requestCode == 9) {// 评论
            if (resultCode == RESULT_OK)
                addComment();
            else
                Constants.commonToast(this,R.string.cancel_login);
        } else if (requestCode == 10) {// 点赞
            if (resultCode == RESULT_OK)
                zan();
            else
                Constants.commonToast(this,R.string.cancel_login);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when initShareContent never ran; pairs with registerListener there.
        if (mSnsPostListener != null)
            mController.unregisterListener(mSnsPostListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 handles only the first event of a held key, and the back key is
        // always consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Same rule as btn_back: a launch from the home carousel returns to MainActivity, and
            // any other launch just finishes.
            if (adverTypeOfFyzx == 2) {
                openActivity(MainActivity.class);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
