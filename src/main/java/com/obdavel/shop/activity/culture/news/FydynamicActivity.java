/*
 * Builds a dashboard screen with four article sections, each filled from its own request.
 * loadListData queues four tasks, one per section type code, all asking for the first page.
 * refresh matches each reply by task type, replaces that section's list and calls the matching
 * initData method to bind its views. onClick opens either an article from a section's first or
 * second entry through goToNewsDetail, or ArticleListActivity with that section's type code for
 * the full list. A swipe-down reruns the same four requests.
 */
package com.obdavel.shop.activity.culture.news;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非遗动态
 */
public class FydynamicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	@InjectView(id=R.id.fy_dynamic_swipe)
	private SwipeRefreshLayout fy_dynamic_swipe;
	@InjectView(id = R.id.title1)
	private TextView title1;
	@InjectView(id = R.id.title2)
	private TextView title2;
	@InjectView(id = R.id.contentSummary1)
	private TextView contentSummary1;
	@InjectView(id = R.id.contentSummary2)
	private TextView contentSummary2;
	@InjectView(id = R.id.image_zhixun1)
	private ImageView image_zhixun1;
	@InjectView(id = R.id.image_zhixun2)
	private ImageView image_zhixun2;
	@InjectView(id = R.id.fy_dynamic1)
	private LinearLayout fy_dynamic1;
	@InjectView(id = R.id.fy_dynamic2)
	private LinearLayout fy_dynamic2;
	@InjectView(id = R.id.fy_dynamic_more)
	private TextView fy_dynamic_more;
	// ""百家争鸣""
	@InjectView(id = R.id.protect_title1)
	private TextView fy_bhqy_title1;
	@InjectView(id = R.id.protect_title2)
	private TextView fy_bhqy_title2;
	@InjectView(id = R.id.protect_qymorn)
	private TextView fy_bhqy_morn;
	// ""保护成果""
	@InjectView(id = R.id.fy_bhcg_more)
	private Button fy_bhcg_more;
	@InjectView(id = R.id.fyprotect_image)
	private RoundAngleImageView fyprotect_image;
	@InjectView(id = R.id.fy_bhcg_title)
	private TextView fy_bhcg_title;
	@InjectView(id = R.id.fy_bhcg_content)
	private TextView fy_bhcg_content;
	// ""专题活动""
	@InjectView(id = R.id.fy_ztmore)
	private TextView fy_ztmore;
	@InjectView(id = R.id.image_zhuanti1)
	private ImageView image_zhuanti1;
	@InjectView(id = R.id.image_zhuanti2)
	private ImageView image_zhuanti2;
	@InjectView(id = R.id.frame_zt1)
	private FrameLayout frame_zt1;
	@InjectView(id = R.id.frame_zt2)
	private FrameLayout frame_zt2;
	@InjectView(id = R.id.fy_ztReadFirst)
	private TextView fy_ztReadFirst;
	@InjectView(id = R.id.fy_ztCommentFirst)
	private TextView fy_ztCommentFirst;
	@InjectView(id = R.id.fy_ztReadSec)
	private TextView fy_ztReadSec;
	@InjectView(id = R.id.fy_ztCommentSec)
	private TextView fy_ztCommentSec;
	@InjectView(id =R.id.fy_zttitleFirst)
	private TextView fy_zttitleFirst;
	@InjectView(id =R.id.fy_zttitleSec)
	private TextView fy_zttitleSec;

	public static final String FY_ZX = "10"; //非遗资讯
	public static final String FY_BJZM = "12";    //百家争鸣
	public static final String FY_BHCG = "9";     //保护成果
	public static final String FY_ZTHD = "13";    //专题活动

	/**
	 * One list per section, created on the first successful reply and refilled in place
	 * afterwards. onClick reads entries 0 and 1 from these lists, so they must stay in the order
	 * the server returned.
	 */
	private List<HomeArticleInfo> articleList;
	private List<HomeArticleInfo> articleList_bjzm;
	private List<HomeArticleInfo> articleList_bhcg;
	private List<HomeArticleInfo> articleList_zthd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_dinamic);
		// Registering the listener here lets a swipe-down call onRefresh, which queues all four
		// requests again.
		fy_dynamic_swipe.setOnRefreshListener(this);
		fy_dynamic_swipe.setColorScheme(R.color.refresh_3, R.color.refresh_2,
				R.color.refresh_1, R.color.color_main_color); 
		//下划线
    fy_bhqy_title1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    // setFlags replaces the paint's whole flag set with just the underline flag, so anti-aliasing
    // has to be switched back on afterwards.
    fy_bhqy_title1.getPaint().setAntiAlias(true);
    fy_bhqy_title2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    fy_bhqy_title2.getPaint().setAntiAlias(true);
		// The dialog opens before the four requests go out. Every reply case in refresh dismisses
		// it, so the first reply to arrive closes it whether that reply succeeded or not.
		ProgressDialogUtil.showMsgDialog(this);
		loadListData();
	}

	/**
	 * Every section always asks for Constants.PAGE, so a refresh reloads the same first page
	 * rather than paging forward. The four tasks differ only in task type and "type" code, and
	 * each reply is handled on its own in refresh.
	 */
	private void loadListData() {
		HashMap<String, Object> zxParams = new HashMap<String, Object>();
		zxParams.put("type", FY_ZX);
		zxParams.put("page", Constants.PAGE);
		Task articletask = new Task(TaskType.FY_DYNAMIC, zxParams);
		MainService.newTask(articletask);
		
		HashMap<String, Object> bjzmParams = new HashMap<String, Object>();
		bjzmParams.put("type", FY_BJZM);
		bjzmParams.put("page", Constants.PAGE);
		Task bjzm = new Task(TaskType.FY_DYNAMIC_BJZM, bjzmParams);
		MainService.newTask(bjzm);
		
		HashMap<String, Object> bhcgParams = new HashMap<String, Object>();
		bhcgParams.put("type", FY_BHCG);
		bhcgParams.put("page", Constants.PAGE);
		Task bhcg = new Task(TaskType.FY_DYNAMIC_BHCG, bhcgParams);
		MainService.newTask(bhcg);
		
		HashMap<String, Object> zthdParams = new HashMap<String, Object>();
		zthdParams.put("type", FY_ZTHD);
		zthdParams.put("page", Constants.PAGE);
		Task zthd = new Task(TaskType.FY_DYNAMIC_ZTHD, zthdParams);
		MainService.newTask(zthd);
	}	

	@Override
	public void onClick(View v) {
		// Each case acts only when checkClick() returns true. Item clicks open an article only
		// when the section's list holds enough entries. "More" clicks always start
		// ArticleListActivity.
		switch (v.getId()) {
		// 非遗动态
		case R.id.fy_dynamic_more:
			if (checkClick()) {
				Intent dtIntent = new Intent(FydynamicActivity.this,
						ArticleListActivity.class);
				dtIntent.putExtra("FY_ARTICLE_TYPE",
						FY_ZX);
				// With CLEAR_TOP and SINGLE_TOP together, an ArticleListActivity already in the
				// task is brought forward and the activities above it are closed. In that case the
				// existing instance is reused instead of a new one being created.
				dtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dtIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(dtIntent);
			}
			break;
		case R.id.fy_dynamic1:
			if (checkClick()) {
				// Index 0 is read only when the list exists and is non-empty. A click before the
				// first reply arrives, or after an empty one, does nothing.
				if(articleList != null && articleList.size() != 0 && articleList.get(0) != null
						&& articleList.get(0) != null){
				goToNewsDetail("非遗动态",articleList.get(0).getUrl(), articleList.get(0).getId());
			    }
			}
			break;
		case R.id.fy_dynamic2:
			if (checkClick()) {
				// The second slot needs at least two entries. For a one-article reply, size() is
				// 1, so the click is ignored.
				if(articleList != null && articleList.size() > 1 && articleList.get(1) != null
						&& articleList.get(1) != null){
					goToNewsDetail("非遗动态",articleList.get(1).getUrl(), articleList.get(1).getId());
				}
			}
			break;
		// "百家争鸣
		case R.id.protect_title1:
			if (checkClick()) {
				if(articleList_bjzm != null && articleList_bjzm.size() != 0 && articleList_bjzm.get(0) != null
						&& articleList_bjzm.get(0) != null){
					goToNewsDetail("百家争鸣", articleList_bjzm.get(0).getUrl(),articleList_bjzm.get(0).getId());
				}
			}
			break;
		// "百家争鸣
		case R.id.protect_title2:
			if (checkClick()) {
				if(articleList_bjzm != null && articleList_bjzm.size() > 1 && articleList_bjzm.get(1) != null
						&& articleList_bjzm.get(1) != null){
					goToNewsDetail("百家争鸣", articleList_bjzm.get(1).getUrl(),articleList_bjzm.get(1).getId());
				}
			}
			break;
		// "百家争鸣
		case R.id.protect_qymorn:
			if (checkClick()) {
				Intent bjzmIntent = new Intent(FydynamicActivity.this,
						ArticleListActivity.class);
				bjzmIntent.putExtra("FY_ARTICLE_TYPE",
						FY_BJZM);
				bjzmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bjzmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(bjzmIntent);
			}
			break;
		// "保护成果
		case R.id.fyprotect_image:
		// The image, title and summary of this section all open the same first article.
		case R.id.fy_bhcg_title:
		case R.id.fy_bhcg_content:
			if (checkClick()) {
				if(articleList_bhcg != null && articleList_bhcg.size() != 0 && articleList_bhcg.get(0) != null
						&& articleList_bhcg.get(0) != null){
					goToNewsDetail("保护成果", articleList_bhcg.get(0).getUrl(),articleList_bhcg.get(0).getId());
				}
			}
			break;
		case R.id.fy_bhcg_more:
			if (checkClick()) {
				Intent bhcgIntent = new Intent(FydynamicActivity.this,
						ArticleListActivity.class);
				bhcgIntent.putExtra("FY_ARTICLE_TYPE",
						FY_BHCG);
				bhcgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bhcgIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(bhcgIntent);
			}
			break;
			// ""专题活动""
		case R.id.fy_ztmore:
			if (checkClick()) {
				Intent zthdIntent = new Intent(FydynamicActivity.this,
						ArticleListActivity.class);
				zthdIntent.putExtra("FY_ARTICLE_TYPE",
						FY_ZTHD);
				zthdIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				zthdIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(zthdIntent);
			}
			break;
		case R.id.frame_zt1:
			if(checkClick()){
				if(articleList_zthd != null && articleList_zthd.size() != 0 && articleList_zthd.get(0) != null
						&& articleList_zthd.get(0) != null){
					goToNewsDetail("专题活动", articleList_zthd.get(0).getUrl(),articleList_zthd.get(0).getId());
				}
			}
			break;
		case R.id.frame_zt2:
			if(checkClick()){
				if(articleList_zthd != null && articleList_zthd.size() > 1 && articleList_zthd.get(1) != null
						&& articleList_zthd.get(1) != null){
					goToNewsDetail("专题活动", articleList_zthd.get(1).getUrl(),articleList_zthd.get(1).getId());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.fy_dinamic);

	}

	@Override
	protected void setOnClickListener() {
		fy_dynamic1.setOnClickListener(this);
		fy_dynamic2.setOnClickListener(this);
		fy_dynamic_more.setOnClickListener(this);
		fy_bhqy_title1.setOnClickListener(this);
		fy_bhqy_title2.setOnClickListener(this);
		fy_bhqy_morn.setOnClickListener(this);
		fy_bhcg_more.setOnClickListener(this);
		fyprotect_image.setOnClickListener(this);
		fy_bhcg_title.setOnClickListener(this);
		fy_bhcg_content.setOnClickListener(this);
		frame_zt1.setOnClickListener(this);
		frame_zt2.setOnClickListener(this);
		fy_ztmore.setOnClickListener(this);
	}

	@SuppressWarnings({"unchecked" })
	@Override
	protected void refresh(Message msg) {
		// All four cases follow one pattern: dismiss the dialog, stop the swipe spinner, then
		// toast on a null reply or a false result code, or store and bind the data.
		switch (msg.what) {
		// 动态
		case TaskType.FY_DYNAMIC:
			ProgressDialogUtil.dismissDialog();
			fy_dynamic_swipe.setRefreshing(false);
			Object obj = msg.obj;
			if (obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
			} else {
				ConnResult<List<HomeArticleInfo>> result = (ConnResult<List<HomeArticleInfo>>) obj;
				if (result.getResultCode()) {
					List<HomeArticleInfo> articles = result.getResultObject();
					if (articleList == null) {
						articleList = new ArrayList<HomeArticleInfo>();
					}
					// Clearing before addAll makes a swipe refresh replace the section's contents
					// rather than append to them.
					articleList.clear();
					articleList.addAll(articles);
					initData();
				} else {
					// A failed result leaves the list and its views as the previous reply left
					// them.
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.FY_DYNAMIC_BJZM:
			// 百家争鸣
			ProgressDialogUtil.dismissDialog();
			fy_dynamic_swipe.setRefreshing(false);
			obj = msg.obj;
			if (obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
			} else {
				ConnResult<List<HomeArticleInfo>> result = (ConnResult<List<HomeArticleInfo>>) obj;
				if (result.getResultCode()) {
					List<HomeArticleInfo> articles = result.getResultObject();
					if (articleList_bjzm == null) {
						articleList_bjzm = new ArrayList<HomeArticleInfo>();
					}
					articleList_bjzm.clear();
					articleList_bjzm.addAll(articles);
					initDataOfBjzm();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.FY_DYNAMIC_ZTHD:
			// 专题活动
			ProgressDialogUtil.dismissDialog();
			fy_dynamic_swipe.setRefreshing(false);
			obj = msg.obj;
			if (obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
			} else {
				ConnResult<List<HomeArticleInfo>> result = (ConnResult<List<HomeArticleInfo>>) obj;
				if (result.getResultCode()) {
					List<HomeArticleInfo> articles = result.getResultObject();
					if (articleList_zthd == null) {
						articleList_zthd = new ArrayList<HomeArticleInfo>();
					}
					articleList_zthd.clear();
					articleList_zthd.addAll(articles);
					initDataOfZthd();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.FY_DYNAMIC_BHCG:
            // 保护成果
		    ProgressDialogUtil.dismissDialog();
            fy_dynamic_swipe.setRefreshing(false);
            obj = msg.obj;
            if (obj == null) {
                if (!Constants.NetworkStatus) {
                        Constants.commonToast(this, R.string.network_error);
               } else {
                    Constants.commonToast(this, R.string.opp_error);
               }
            } else {
                ConnResult<List<HomeArticleInfo>> result = (ConnResult<List<HomeArticleInfo>>) obj;
                if (result.getResultCode()) {
                   List<HomeArticleInfo> articles = result.getResultObject();
                   if (articleList_bhcg == null) {
                       articleList_bhcg = new ArrayList<HomeArticleInfo>();
                   }
                   articleList_bhcg.clear();
                   articleList_bhcg.addAll(articles);
                   initDataOfBhcg();
                } else {
                   Constants.commonToast(this, result.getMessage());
                }
            }
            break;
		default:
			break;
		}
	}

	// 非遗资讯
	private void initData() {
		//有图
		if (articleList != null && articleList.size() != 0
				&& articleList.get(0) != null && articleList.get(0) != null) {
			// Binds the first two articles: title, summary and 700x280 logo; the second slot is
			// hidden when there is no second article. One placeholder covers loading, an empty
			// URL and a failed load.
			HomeArticleInfo info1 = articleList.get(0);
			title1.setText(info1.getTitle());
			// 摘要
			contentSummary1.setText(info1.getContentSummary());
			// The same options object serves the second slot's image below, so both images use the
			// 700x280 placeholder.
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_loading_img_700x280)
			.showImageForEmptyUri(R.drawable.default_loading_img_700x280)
			.showImageOnFail(R.drawable.default_loading_img_700x280)
			.build();
			// The image is requested through the shared ImageLoader instance and drawn into the
			// view when it arrives. The placeholder stays until then.
			ImageLoader.getInstance().displayImage(info1.getLogoUrl_700x280(), image_zhixun1,options);
			if (articleList.size() >= 2) {
				HomeArticleInfo info2 = articleList.get(1);
				title2.setText(info2.getTitle());
				contentSummary2.setText(info2.getContentSummary());
				fy_dynamic2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(info2.getLogoUrl_700x280(), image_zhixun2,options);
			} else {
				fy_dynamic2.setVisibility(View.GONE);
			}
		}
	}

	// "百家争鸣
	private void initDataOfBjzm() {
		// Fills only titles for this section. With an empty list nothing is changed, so text from
		// an earlier reply stays visible.
		if (articleList_bjzm != null && articleList_bjzm.size() != 0) {
		 if (articleList_bjzm.get(0) != null) {
	        HomeArticleInfo info= articleList_bjzm.get(0);
	        fy_bhqy_title1.setText(info.getTitle());
       }
		 
		// For example, a one-entry reply hides the second title, and a later two-entry reply shows
		// it again.
		if(articleList_bjzm.size()>=2){
		fy_bhqy_title2.setText(articleList_bjzm.get(1).getTitle());
		fy_bhqy_title2.setVisibility(View.VISIBLE);
		}else {
      fy_bhqy_title2.setVisibility(View.GONE);
    }
	 }
	}

	
	// ""保护成果
	private void initDataOfBhcg() {
    // Uses only the first article of this section, with the 160x160 logo and placeholder.
    if (articleList_bhcg != null && articleList_bhcg.size() != 0) {
        if (articleList_bhcg.get(0) != null) {
           HomeArticleInfo info = articleList_bhcg.get(0);
           fy_bhcg_title.setText(info.getTitle());
           // The summary falls back to the sub-heading when StringUtil.isNull reports the summary
           // as missing.
           fy_bhcg_content.setText(StringUtil.isNull(info.getContentSummary())?info.getSubHead():info.getContentSummary());
           DisplayImageOptions options=new DisplayImageOptions.Builder()
               .showImageOnLoading(R.drawable.default_loading_img_160x160)
               .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
               .showImageOnFail(R.drawable.default_loading_img_160x160)
               .build();
           ImageLoader.getInstance().displayImage(info.getLogoUrl_160x160(),fyprotect_image,options);
        }
    }
}
	
	
	// ""专题活动
	private void initDataOfZthd() {
		// Binds up to two activity cards, each with a title, counts and a 700x280 image. Nothing
		// is bound when the first entry is null.
		if (articleList_zthd != null && articleList_zthd.size() != 0) {
			if (articleList_zthd.get(0) != null) {
				HomeArticleInfo info1 = articleList_zthd.get(0);
				fy_zttitleFirst.setText(info1.getTitle());
				// Counts are shown through string concatenation. For example, a scan amount of 35
				// gives "阅读(35)", and a comment amount of 0 gives "评论(0)".
				fy_ztReadFirst.setText("阅读("+info1.getScanAmount()+")");
				fy_ztCommentFirst.setText("评论("+info1.getCommentAmount()+")");
				
				DisplayImageOptions options=new DisplayImageOptions.Builder()
               .showImageOnLoading(R.drawable.default_loading_img_700x280)
               .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
               .showImageOnFail(R.drawable.default_loading_img_700x280)
               .build();
				ImageLoader.getInstance().displayImage(info1.getLogoUrl_700x280(), image_zhuanti1,options);
				if (articleList_zthd.size() >= 2) {
					HomeArticleInfo info2 = articleList_zthd.get(1);
					fy_zttitleSec.setText(info2.getTitle());
					fy_ztReadSec.setText("阅读("+info2.getScanAmount()+")");
					fy_ztCommentSec.setText("评论("+info2.getCommentAmount()+")");
					// The second card is shown again here because a shorter earlier reply may have
					// hidden it.
					frame_zt2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(info2.getLogoUrl_700x280(), image_zhuanti2,options);
				} else {
					frame_zt2.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Reruns all four section requests. Each reply stops the spinner, so the first one back
		// ends the refresh animation.
		loadListData();
	}
}
