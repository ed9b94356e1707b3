/*
 * Drives the heritage-inheritance home screen. onCreate and pull-to-refresh both call loadData,
 * which queues an FY_INHERIT task on MainService; the reply arrives later in refresh as a Message.
 * refresh stores the section list and hands it to loadInfo, which puts each section into one of
 * three lists by the type of its first item and fills the training, "我与非遗" and "薪火相传" views.
 * onClick reads those lists and the cached training fields, so the content tiles do nothing until
 * a reply has loaded. The two recruiting buttons need a login, and loginType serves as the request
 * code so onActivityResult can resume the chosen action.
 */
package com.obdavel.shop.activity.culture.inherit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.inherit.train.InheritTrainActivity;
import com.obdavel.shop.activity.culture.news.ArticleListActivity;
import com.obdavel.shop.activity.main.LoginActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.widget.MsgDialogUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 非遗传习 首页
 */
public class FyInheritActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Used right after setContentView in onCreate, so it must already be bound to its view when
     * that call returns.
     */
    @InjectView(id = R.id.swipe)
    private SwipeRefreshLayout swipe;
    
    //我需要师傅以及徒弟
    @InjectView(id = R.id.i_need_prentice)
    private ImageView i_need_prentice;
    @InjectView(id = R.id.i_need_master)
    private ImageView i_need_master;
    
    //传习活动
    @InjectView(id = R.id.train_1)  private ImageView train_1;
    @InjectView(id = R.id.train_2)  private ImageView train_2;
    @InjectView(id = R.id.train_text_1) private TextView train_text_1;
    @InjectView(id = R.id.train_text_2) private TextView train_text_2;
    @InjectView(id = R.id.layout_train_1)   private RelativeLayout layout_train_1;
    @InjectView(id = R.id.layout_train_2)   private RelativeLayout layout_train_2;
    //点击传习时先获得点击点的标题简介等资料 然后放到intent里传给InheritTrainActivity
    private String trainName1;
    private String trainMemo1;
    private String trainContent1;
    private String trainName2;
    private String trainMemo2;
    private String trainContent2;
    //我与非遗
    @InjectView(id = R.id.i_and_fy_img_1)   private RoundAngleImageView i_and_fy_img_1;
    @InjectView(id = R.id.i_and_fy_img_2)   private RoundAngleImageView i_and_fy_img_2;
    @InjectView(id = R.id.i_and_fy_img_3)   private RoundAngleImageView i_and_fy_img_3;
    @InjectView(id = R.id.i_and_fy_text_1)  private TextView i_and_fy_text_1;
    @InjectView(id = R.id.i_and_fy_text_2)  private TextView i_and_fy_text_2;
    @InjectView(id = R.id.i_and_fy_text_3)  private TextView i_and_fy_text_3;
    @InjectView(id = R.id.i_and_fy_content_1)   private TextView i_and_fy_content_1;
    @InjectView(id = R.id.i_and_fy_content_2)   private TextView i_and_fy_content_2;
    @InjectView(id = R.id.i_and_fy_content_3)   private TextView i_and_fy_content_3;
    @InjectView(id = R.id.i_and_fy_layout_1)    private RelativeLayout i_and_fy_layout_1;
    @InjectView(id = R.id.i_and_fy_layout_2)    private RelativeLayout i_and_fy_layout_2;
    @InjectView(id = R.id.i_and_fy_layout_3)    private RelativeLayout i_and_fy_layout_3;
    //薪火相传
    @InjectView(id = R.id.fire_and_inherit_img) private ImageView fire_and_inherit_img;
    @InjectView(id = R.id.fire_and_inherit_title)   private TextView fire_and_inherit_title;
    @InjectView(id = R.id.fire_and_inherit_scan)    private TextView fire_and_inherit_scan;
    @InjectView(id = R.id.fire_and_inherit_comment) private TextView fire_and_inherit_comment;
    @InjectView(id = R.id.fire_and_inherit_layout)  private FrameLayout fire_and_inherit_layout;
    
    @InjectView(id = R.id.i_and_fy_more)    private Button i_and_fy_more;
    @InjectView(id = R.id.fire_and_inherit_more)    private Button fire_and_inherit_more;
    
    /**
     * Whole reply from the last successful FY_INHERIT task. The click handlers treat null or empty
     * as "nothing loaded yet" and ignore taps on content tiles.
     */
    private ArrayList<ArrayList<HomeArticleInfo>> inheritList;
    /**
     * Each of the three section lists is assigned only in loadInfo and never cleared, so a refresh
     * whose reply lacks a section keeps showing and opening the previous list for that section.
     */
    private ArrayList<HomeArticleInfo> inheritAndMeList;
    private ArrayList<HomeArticleInfo> inheritLearnList;
    private ArrayList<HomeArticleInfo> inheritTrainList;
    
    /**
     * Set to 11 or 12 just before the login prompt is shown. It is then passed as the request code
     * to startActivityForResult and matched again in onActivityResult.
     */
    private int loginType;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_inherit);
        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(R.color.refresh_3, R.color.refresh_2, R.color.refresh_1, R.color.color_main_color);
        // The blocking progress dialog appears only on the first load. Later loads from onRefresh
        // use the swipe spinner, and refresh dismisses both when the reply arrives.
        ProgressDialogUtil.showMsgDialog(this);
        loadData();
    }
    /**
     * Only queues the request and returns at once. The result comes back asynchronously through
     * refresh with msg.what equal to TaskType.FY_INHERIT.
     */
    private void loadData()
    {
        HashMap<String, Object> homeParams = new HashMap<String, Object>();
        homeParams.put("type", 2);
        Task task = new Task(TaskType.FY_INHERIT, homeParams);
        MainService.newTask(task);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.i_need_prentice:// 我需要徒弟
                iNeedPrentice();
                break;
            case R.id.i_need_master:// 我需要师傅
                iNeedMaster();
                break;
            case R.id.layout_train_1:
                // Each navigation case runs only when checkClick() returns true. After that, the
                // size checks make sure the list index used below exists before it is read.
                if (checkClick())
                {// 启动传习1
                    //判断是否有值
                    if(inheritList == null || inheritList.size() == 0) return;
                    // The first tile needs at least one training entry and the second needs two.
                    // This matches which train fields loadInfo has filled.
                    if(inheritTrainList == null || inheritTrainList.size() < 1) return;
                    Intent trainIntent1 = new Intent(FyInheritActivity.this, InheritTrainActivity.class);
                    trainIntent1.putExtra("title", trainName1);
                    trainIntent1.putExtra("memo", trainMemo1);
                    trainIntent1.putExtra("content", trainContent1);
                    startActivity(trainIntent1);
                }
                break;
            case R.id.layout_train_2:
                if (checkClick())
                {// 启动传习2
                    if(inheritList == null || inheritList.size() == 0) return;
                    if(inheritTrainList == null || inheritTrainList.size() < 2) return;
                    Intent trainIntent2 = new Intent(FyInheritActivity.this, InheritTrainActivity.class);
                    trainIntent2.putExtra("title", trainName2);
                    trainIntent2.putExtra("memo", trainMemo2);
                    trainIntent2.putExtra("content", trainContent2);
                    startActivity(trainIntent2);
                }
                break;
            case R.id.i_and_fy_more:
                if (checkClick())
                {// 我与非遗更多
                    Intent andMeIntent = new Intent(FyInheritActivity.this, ArticleListActivity.class);
                    andMeIntent.putExtra("FY_ARTICLE_TYPE", "14");
                    // ArticleListActivity gets the section type as a string extra. With CLEAR_TOP
                    // plus SINGLE_TOP, a copy of that activity already in the task is brought back
                    // and given the intent, instead of stacking a new one.
                    andMeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    andMeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(andMeIntent);
                }
                break;
            case R.id.i_and_fy_layout_1:
                if (checkClick())
                {// 启动我与非遗
                    if (inheritList == null || inheritList.size() == 0) return;
                    if(inheritAndMeList == null || inheritAndMeList.size() < 1) return;
                    // Tile number n opens entry n-1 of the list. The heading, URL and id are
                    // handed to goToNewsDetail.
                    goToNewsDetail("我与非遗", inheritAndMeList.get(0).getUrl(), inheritAndMeList.get(0).getId());
                }
                break;
            case R.id.i_and_fy_layout_2:
                if (checkClick())
                {// 启动我与非遗
                    if (inheritList == null || inheritList.size() == 0) return; 
                    if(inheritAndMeList == null || inheritAndMeList.size() < 2) return;
                    goToNewsDetail("我与非遗", inheritAndMeList.get(1).getUrl(), inheritAndMeList.get(1).getId());
                }
                break;
            case R.id.i_and_fy_layout_3:
                if (checkClick())
                {// 启动我与非遗
                    if (inheritList == null || inheritList.size() == 0) return;
                    if(inheritAndMeList == null || inheritAndMeList.size() < 3) return;
                    goToNewsDetail("我与非遗", inheritAndMeList.get(2).getUrl(), inheritAndMeList.get(2).getId());
                }
                break;
            case R.id.fire_and_inherit_more:
                if (checkClick())
                {// 薪火相传更多
                    Intent learnIntent = new Intent(FyInheritActivity.this, ArticleListActivity.class);
                    learnIntent.putExtra("FY_ARTICLE_TYPE", 15);
                    learnIntent.putExtra("FY_ARTICLE_TYPE", "4");
                    learnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    learnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(learnIntent);
                }
                break;
            case R.id.fire_and_inherit_layout:
                if (checkClick())
                {// 薪火相传
                    if (inheritList == null || inheritList.size() == 0) return;
                    if(inheritLearnList == null || inheritLearnList.size() < 0) return;
                    goToNewsDetail("薪火相传", inheritLearnList.get(0).getUrl(), inheritLearnList.get(0).getId());
                }
                break;
            // Reached from the login prompt's OK button. The prompt is dismissed first, and then
            // LoginActivity opens with loginType as the request code, so the result tells which
            // recruiting action to retry.
            case R.id.dialog_ok:
                if (checkClick())
                {// 弹出登录框
                    //先关闭对话框，然后跳转登录
                    MsgDialogUtil.dismissDialog();
                    // 需要跳转到登录后,做特殊处理，这里替换要保存这个跳转标识
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, loginType);
                }
                break;
        }
    }
    
    /**
     * 我需要徒弟
     */
    private void iNeedPrentice()
    {
        // If the user is not logged in, the code records request code 11 and shows the prompt. If
        // the user is logged in, the recruitment form opens directly. onActivityResult calls this
        // method again after a successful login, so the second pass reaches the else branch once
        // the login state is true.
        if (!WorkApplication.getInstance().ifLoginIn())
        {
            loginType = 11;
            MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
        } else
        {
            openActivity(INeedPernticeActivity.class);
        }
    }
    
    /**
     * 我需要师傅
     */
    private void iNeedMaster()
    {
        // Same pattern as iNeedPrentice, but with request code 12, and it opens the teacher form.
        if (!WorkApplication.getInstance().ifLoginIn())
        {
            loginType = 12;
            MsgDialogUtil.showMsgDialog(R.string.need_login, this, this);
        } else
        {
            openActivity(INeedTeacherActivity.class);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Example: a logged-out user taps "我需要徒弟", so loginType becomes 11. Login returns
        // RESULT_OK with requestCode 11, and iNeedPrentice runs again. Any other result code only
        // shows the cancel toast. Request codes other than 11 and 12 are ignored.
        if (requestCode == 11)
        { // 登录页面完成之后返回来的判断
            if (resultCode == RESULT_OK)
            {
                iNeedPrentice();
            } else
            {
                Constants.commonToast(FyInheritActivity.this, R.string.cancel_login);
            }
        } else if (requestCode == 12)
        {
            if (resultCode == RESULT_OK)
            {
                iNeedMaster();
            } else
            {
                Constants.commonToast(FyInheritActivity.this, R.string.cancel_login);
            }
        }
    }
    
    @Override
    protected void initView()
    {
        showTopBack();
        showTopTitle(R.string.fy_inherit);
    }
    
    @Override
    protected void setOnClickListener()
    {
        // Only these ten views are registered here. The dialog_ok case in onClick depends on the
        // message dialog delivering its own clicks.
        i_need_prentice.setOnClickListener(this);
        i_need_master.setOnClickListener(this);
        
        layout_train_1.setOnClickListener(this);
        layout_train_2.setOnClickListener(this);
        i_and_fy_layout_1.setOnClickListener(this);
        i_and_fy_layout_2.setOnClickListener(this);
        i_and_fy_layout_3.setOnClickListener(this);
        fire_and_inherit_layout.setOnClickListener(this);
        
        i_and_fy_more.setOnClickListener(this);
        fire_and_inherit_more.setOnClickListener(this);
    }
    
    @Override
    protected void refresh(Message msg)
    {
        switch (msg.what)
        {
            case TaskType.FY_INHERIT:// 获取非遗传习首页数据
                // Both loading indicators are cleared before the result is checked, so neither
                // keeps spinning after a failed or empty reply.
                ProgressDialogUtil.dismissDialog();
                swipe.setRefreshing(false);
                // A null obj means no reply was produced. Constants.NetworkStatus decides whether
                // the toast blames the network or the operation.
                if (msg.obj == null)
                {
                    if (!Constants.NetworkStatus)
                    {
                        Constants.commonToast(this, R.string.network_error);
                        return;
                    } else
                    {
                        Constants.commonToast(this, R.string.opp_error);
                        return;
                    }
                }
                // Unchecked cast. It depends on the FY_INHERIT task always posting a ConnResult
                // that wraps a list of article lists.
                ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> result = (ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>) msg.obj;
                if (result.getResultCode())
                {
                    inheritList = result.getResultObject();
                    // inheritList is replaced even when the new list is empty. In that case
                    // loadInfo is skipped, so the views and the three section lists keep their
                    // earlier content.
                    if(inheritList != null && inheritList.size() != 0)
                        loadInfo(inheritList);
                } else
                {
                    Constants.commonToast(this, result.getMessage());
                }
                break;
        }
    }
    /**
     * Works in two passes. First it sorts the sections into the three lists, then it binds each
     * list to its fixed set of views. It is public but returns at once on null or empty input.
     */
    public void loadInfo(ArrayList<ArrayList<HomeArticleInfo>> sectionLists)
    {
        if(sectionLists == null || sectionLists.size() == 0) return ;
        //返回的列表并不一定是排序过的 先按每个子列表第一项的type判断它属于哪个模块
        for (int i = 0; i<sectionLists.size(); i++) {
            // Empty or null sections are skipped because the type is read from their first item.
            // If several sections fall through to the training branch, the last one wins.
            if (sectionLists.get(i) != null && sectionLists.get(i).size() != 0)
            {
                //type为4意味着该文章属于“薪火相传”, type=14意味着该文章属于“我与非遗”, 其余归入“传习活动”
                if (sectionLists.get(i).get(0).getType() == Constants.fy_inherit_and_me)
                    inheritAndMeList = sectionLists.get(i);
                else if (sectionLists.get(i).get(0).getType() == Constants.fy_inherit_learn_pass)      
                    inheritLearnList = sectionLists.get(i);
                else    
                    inheritTrainList = sectionLists.get(i);
            }
        }
        //装载传习活动数据的时候先看trainList是否存在，
        if(inheritTrainList != null && inheritTrainList.size() != 0){
            // The getMemo() value is used as the image URI here, and the same value is saved as
            // the memo extra sent to InheritTrainActivity.
            if(inheritTrainList.size() >= 1 && inheritTrainList.get(0) != null){
                train_text_1.setText(inheritTrainList.get(0).getName());
                // The same placeholder image is shown while loading, for an empty URI and on
                // failure, so the tile is never left blank.
                DisplayImageOptions trainPic1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_700x280)
                        .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                        .showImageOnFail(R.drawable.default_loading_img_700x280).build();
                ImageLoader.getInstance().displayImage(inheritTrainList.get(0).getMemo(), train_1, trainPic1);
                //保存传习活动1的数据
                trainName1 = inheritTrainList.get(0).getName();
                trainMemo1 = inheritTrainList.get(0).getMemo();
                trainContent1 = inheritTrainList.get(0).getContentSummary();
            }
            if(inheritTrainList.size() >= 2 && inheritTrainList.get(1) != null){
                train_text_2.setText(inheritTrainList.get(1).getName());
                DisplayImageOptions trainPic2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_700x280)
                        .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                        .showImageOnFail(R.drawable.default_loading_img_700x280).build();
                ImageLoader.getInstance().displayImage(inheritTrainList.get(1).getMemo(), train_2, trainPic2);
                //保存传习活动2的数据
                trainName2 = inheritTrainList.get(1).getName();
                trainMemo2 = inheritTrainList.get(1).getMemo();
                trainContent2 = inheritTrainList.get(1).getContentSummary();
            }
        }
        //装载我与非遗数据
        if (inheritAndMeList != null && inheritAndMeList.size() != 0) {
            // The loop with index checks binds at most three entries and ignores the rest. With
            // fewer than three entries, the remaining rows keep whatever they showed before.
            for (int j = 0; j < inheritAndMeList.size(); j++)
            {
                if (j == 0)
                {
                    i_and_fy_text_1.setText(inheritAndMeList.get(j).getTitle());
                    i_and_fy_content_1.setText(inheritAndMeList.get(j).getContentSummary());
                    DisplayImageOptions inheritPic1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_160x160)
                            .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                            .showImageOnFail(R.drawable.default_loading_img_160x160).build();
                    ImageLoader.getInstance().displayImage(inheritAndMeList.get(j).getLogoUrl_160x160(), i_and_fy_img_1,
                            inheritPic1);
                }
                if (j == 1)
                {
                    i_and_fy_text_2.setText(inheritAndMeList.get(j).getTitle());
                    i_and_fy_content_2.setText(inheritAndMeList.get(j).getContentSummary());
                    DisplayImageOptions inheritPic2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_160x160)
                            .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                            .showImageOnFail(R.drawable.default_loading_img_160x160).build();
                    ImageLoader.getInstance().displayImage(inheritAndMeList.get(j).getLogoUrl_160x160(), i_and_fy_img_2,
                            inheritPic2);
                }
                if (j == 2)
                {
                    i_and_fy_text_3.setText(inheritAndMeList.get(j).getTitle());
                    i_and_fy_content_3.setText(inheritAndMeList.get(j).getContentSummary());
                    DisplayImageOptions inheritPic3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_160x160)
                            .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                            .showImageOnFail(R.drawable.default_loading_img_160x160).build();
                    ImageLoader.getInstance().displayImage(inheritAndMeList.get(j).getLogoUrl_160x160(), i_and_fy_img_3,
                            inheritPic3);
                }
            }
        }
        
        //装载薪火相传数据
        if (inheritLearnList != null && inheritLearnList.size() != 0) {
            // Only the first entry is shown, because the section has a single card.
            for (int k = 0; k < inheritLearnList.size(); k++)
            {
                if (k == 0)
                {
                    fire_and_inherit_title.setText(inheritLearnList.get(k).getTitle());
                    // The counts are shown inside fixed labels. For example, a scan amount of 25
                    // reads "阅读 (25)".
                    fire_and_inherit_scan.setText("阅读 (" + inheritLearnList.get(k).getScanAmount() + ")");
                    fire_and_inherit_comment.setText("评论 (" + inheritLearnList.get(k).getCommentAmount() + ")");
                    DisplayImageOptions learnPic = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_loading_img_700x280)
                            .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                            .showImageOnFail(R.drawable.default_loading_img_700x280).build();
                    ImageLoader.getInstance().displayImage(inheritLearnList.get(k).getLogoUrl_700x280(), fire_and_inherit_img,
                            learnPic);
                }
            }
        }
    }
    
    @Override
    public void onRefresh()
    {
        // Runs the same request as the first load. The spinner started by the swipe gesture is
        // stopped in refresh when the reply arrives.
        loadData();
    }
}
