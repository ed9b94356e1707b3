/*
 * Builds a screen that requests one grouped article list from MainService and lays it out in fixed
 * slots of its layout. onCreate queues the request and shows a progress dialog. The answer comes
 * back through refresh(Message), which stores the nested list in walkInList and passes it to
 * loadInfo. loadInfo fills each group's pictures or titles by position. onClick later reads
 * walkInList by the same group and position to open a detail page, so what a tap opens always
 * matches the last list that was received. A pull-to-refresh gesture repeats the same request and
 * display cycle.
 */
package com.obdavel.shop.activity.culture.walkIn;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.news.ArticleListActivity;
import com.obdavel.shop.adapter.culture.ShowPageAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.culture.FYShowListInfo;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for its own pull-to-refresh gesture, so swiping the layout calls onRefresh on this
 * activity.
 */
public class FYWalkInActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private Timer timer;
	private TimerTask timerTask;
	private static long TIMER = 3000;
	@InjectView(id = R.id.walk_InSwipe)
	private SwipeRefreshLayout walk_InSwipe;
	private ShowPageAdapter adapter;
	private static FYShowListInfo show;
	@InjectView(id = R.id.walk_inOnePicture)
	private ImageView walk_inOnePicture;
	@InjectView(id = R.id.walk_inOneFloat)
	private TextView walk_inOneFloat;

	@InjectView(id = R.id.walk_inTwoPicture)
	private ImageView walk_inTwoPicture;
	@InjectView(id = R.id.walk_inTwoFloat)
	private TextView walk_inTwoFloat;

	@InjectView(id = R.id.walk_inThreePicture)
	private ImageView walk_inThreePicture;
	@InjectView(id = R.id.walk_inThreeFloat)
	private TextView walk_inThreeFloat;

	@InjectView(id = R.id.walk_inFourPicture)
	private ImageView walk_inFourPicture;
	@InjectView(id = R.id.walk_inFourFloat)
	private TextView walk_inFourFloat;

	@InjectView(id = R.id.walk_inFivePicture)
	private ImageView walk_inFivePicture;
	@InjectView(id = R.id.walk_inFiveFloat)
	private TextView walk_inFiveFloat;

	@InjectView(id = R.id.walk_inSixPicture)
	private ImageView walk_inSixPicture;
	@InjectView(id = R.id.walk_inSixFloat)
	private TextView walk_inSixFloat;

	@InjectView(id = R.id.walk_inSevenPicture)
	private ImageView walk_inSevenPicture;
	@InjectView(id = R.id.walk_inSevenFloat)
	private TextView walk_inSevenFloat;

	@InjectView(id = R.id.walk_inEightPicture)
	private ImageView walk_inEightPicture;
	@InjectView(id = R.id.walk_inEightFloat)
	private TextView walk_inEightFloat;

	@InjectView(id = R.id.walk_inNinePicture)
	private ImageView walk_inNinePicture;
	@InjectView(id = R.id.walk_inNineFloat)
	private TextView walk_inNineFloat;

	@InjectView(id = R.id.walk_inTenPicture)
	private ImageView walk_inTenPicture;
	@InjectView(id = R.id.walk_inTenFloat)
	private TextView walk_inTenFloat;

	@InjectView(id = R.id.walk_inTeamFirstLinearLayout)
	private LinearLayout walk_inTeamFirstLinearLayout;
	@InjectView(id = R.id.walk_inTeamFirstTitle)
	private TextView walk_inTeamFirstTitle;
	@InjectView(id = R.id.walk_inTeamFirstContent)
	private TextView walk_inTeamFirstContent;

	@InjectView(id = R.id.walk_inTeamSecondLinearLayout)
	private LinearLayout walk_inTeamSecondLinearLayout;
	@InjectView(id = R.id.walk_inTeamSecondTitle)
	private TextView walk_inTeamSecondTitle;
	@InjectView(id = R.id.walk_inTeamSecondContent)
	private TextView walk_inTeamSecondContent;

	@InjectView(id = R.id.walk_inTeamThirdLinearLayout)
	private LinearLayout walk_inTeamThirdLinearLayout;
	@InjectView(id = R.id.walk_inTeamThirdTitle)
	private TextView walk_inTeamThirdTitle;
	@InjectView(id = R.id.walk_inTeamThirdContent)
	private TextView walk_inTeamThirdContent;

	@InjectView(id = R.id.walk_inLawOneMore)
	private View walk_inLawOneMore;
	@InjectView(id = R.id.walk_inLawOneTitle)
	private TextView walk_inLawOneTitle;

	@InjectView(id = R.id.walk_inLawTwoMore)
	private View walk_inLawTwoMore;
	@InjectView(id = R.id.walk_inLawTwoTitle)
	private TextView walk_inLawTwoTitle;

	@InjectView(id = R.id.walk_inLawThreeMore)
	private View walk_inLawThreeMore;
	@InjectView(id = R.id.walk_inLawThreeTitle)
	private TextView walk_inLawThreeTitle;

	@InjectView(id = R.id.walk_inLawFourTitle)
	private TextView walk_inLawFourTitle;

	@InjectView(id = R.id.walk_inLawFiveTitle)
	private TextView walk_inLawFiveTitle;

	@InjectView(id = R.id.walk_inLawSixTitle)
	private TextView walk_inLawSixTitle;

	@InjectView(id = R.id.walk_inLawSevenTitle)
	private TextView walk_inLawSevenTitle;

	@InjectView(id = R.id.walk_inLawEightTitle)
	private TextView walk_inLawEightTitle;

	@InjectView(id = R.id.walk_inLawNineTitle)
	private TextView walk_inLawNineTitle;

	@InjectView(id = R.id.walk_inKnowOnePicture)
	private ImageView walk_inKnowOnePicture;
	@InjectView(id = R.id.walk_inKnowOneFloat)
	private TextView walk_inKnowOneFloat;

	@InjectView(id = R.id.walk_inKnowTwoPicture)
	private ImageView walk_inKnowTwoPicture;
	@InjectView(id = R.id.walk_inKnowTwoFloat)
	private TextView walk_inKnowTwoFloat;

	@InjectView(id = R.id.walk_inKnowThreePicture)
	private ImageView walk_inKnowThreePicture;
	@InjectView(id = R.id.walk_inKnowThreeFloat)
	private TextView walk_inKnowThreeFloat;

	@InjectView(id = R.id.walk_inKnowFourPicture)
	private ImageView walk_inKnowFourPicture;
	@InjectView(id = R.id.walk_inKnowFourFloat)
	private TextView walk_inKnowFourFloat;

	@InjectView(id = R.id.main_inheritPictureFirst)
	private ImageView main_inheritPictureFirst;
	@InjectView(id = R.id.main_inheritFloatFirst)
	private TextView main_inheritFloatFirst;

	@InjectView(id = R.id.main_inheritPictureSecond)
	private ImageView main_inheritPictureSecond;
	@InjectView(id = R.id.main_inheritFloatSecond)
	private TextView main_inheritFloatSecond;

	@InjectView(id = R.id.main_inheritPictureThird)
	private ImageView main_inheritPictureThird;
	@InjectView(id = R.id.main_inheritFloatThird)
	private TextView main_inheritFloatThird;
	@InjectView(id = R.id.dz_inheritMore)
	private View dz_inheritMore;

	/**
	 * Each inner list is one group of articles, read by position. Group 0 feeds up to ten category
	 * pictures. Group 1 feeds three team rows. Groups 2, 3 and 4 feed three law titles each. Group
	 * 5 feeds four picture slots. The list stays null until the first response and is replaced by
	 * each later response.
	 */
	private ArrayList<ArrayList<HomeArticleInfo>> walkInList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before any injected view is touched, because the swipe setup just
		// below dereferences one.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_walk_in);

		// Routes the pull gesture to onRefresh, which re-runs loadListData; the spinner this
		// starts is stopped in refresh.
		walk_InSwipe.setOnRefreshListener(this);
		walk_InSwipe.setColorScheme(R.color.refresh_3, R.color.refresh_2,
				R.color.refresh_1, R.color.color_main_color);
		// Must be assigned before initView runs, because initView passes it to showTopTitle.
		title = "走进非遗";

		// The request is only queued here; its result arrives later through refresh, which also
		// dismisses the dialog opened on the next line.
		loadListData(); // 加载内容
		ProgressDialogUtil.showMsgDialog(FYWalkInActivity.this);
		// Runs after the request is queued, so the title bar is set up while the data is still
		// loading.
		initView(); // 初始化view
	}

	/**
	 * title is written once in onCreate and read in initView.
	 */
	String title, url;

	/**
	 * 加载内容
	 */
	private void loadListData() {
		// The request body is a single "type" parameter with the value 4. The task type FY_WALK_IN
		// is what refresh switches on to recognise the reply.
		HashMap<String, Object> homeParams = new HashMap<String, Object>();
		homeParams.put("type", 4);
		Task task = new Task(TaskType.FY_WALK_IN, homeParams);
		// Each call queues a fresh task, so repeated swipes can put several identical requests in
		// flight. The last reply to arrive decides what walkInList holds.
		MainService.newTask(task);
	}

	/**
	 * Every case first asks checkClick() and does nothing when it returns false. Data cases then
	 * check that walkInList has the needed group and enough items before indexing. They return
	 * silently before the first reply or when a group is short. For example, if group 2 holds two
	 * items, a tap on walk_inLawThreeTitle fails size()<3 and opens nothing. The three "More"
	 * cases never read walkInList, so they work before any data has loaded.
	 */
	@Override
	public void onClick(View view) {
		// 进入详情
		Intent intent;
		switch (view.getId()) {
		case R.id.walk_inOnePicture:
			if (checkClick()) {
				// The guard is needed because the picture is clickable from creation, before
				// refresh has stored any list. Without it, an early tap would throw on a null or
				// empty list.
				if(walkInList == null || walkInList.size() == 0||walkInList.get(0)==null||walkInList.get(0).size()==0){
					return;
				}
				// goToNewsDetail gets a label string plus the URL and id of the item at the same
				// position that loadInfo used for this slot.
				goToNewsDetail("非遗类别", walkInList.get(0).get(0).getUrl(),walkInList.get(0).get(0).getId());
			}
			break;
		case R.id.walk_inTwoPicture:
			if (checkClick()) {
				// The size()<2 test lets index 1 be read only when the group holds at least two
				// items; the later picture cases follow the same rule up to size()<10 for index 9.
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<2){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(1).getUrl(),walkInList.get(0).get(1).getId());
			}
			break;
		case R.id.walk_inThreePicture:
			if (checkClick()) {
				if(walkInList == null||walkInList .size()==0||walkInList.get(0)==null||walkInList.get(0).size()<3){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(2).getUrl(),walkInList.get(0).get(2).getId());
			}
			break;
		case R.id.walk_inFourPicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<4){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(3).getUrl(),walkInList.get(0).get(3).getId());
			}
			break;
		case R.id.walk_inFivePicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<5){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(4).getUrl(),walkInList.get(0).get(4).getId());
			}
			break;
		case R.id.walk_inSixPicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<6){
					return;
				}
				goToNewsDetail("非遗类别",walkInList.get(0).get(5).getUrl(),walkInList.get(0).get(5).getId());
			}
			break;
		case R.id.walk_inSevenPicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<7){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(6).getUrl(),walkInList.get(0).get(6).getId());
			}
			break;
		case R.id.walk_inEightPicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<8){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(7).getUrl(),walkInList.get(0).get(7).getId());
			}
			break;
		case R.id.walk_inNinePicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<9){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(8).getUrl(),walkInList.get(0).get(8).getId());
			}
			break;
		case R.id.walk_inTenPicture:
			if (checkClick()) {
				if(walkInList == null||walkInList.size()==0||walkInList.get(0)==null||walkInList.get(0).size()<10){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(0).get(9).getUrl(),walkInList.get(0).get(9).getId());
			}
			break;
		case R.id.walk_inTeamFirstLinearLayout:
			if (checkClick()) {
				// size()<=1 rejects a reply that has no group at index 1, before get(1) could go
				// out of range.
				if(walkInList == null ||walkInList.size()<=1||walkInList.get(1)==null||walkInList.get(1).size()==0){
					return;
				}
				goToNewsDetail("非遗组织", walkInList.get(1).get(0).getUrl(),walkInList.get(1).get(0).getId());
			}
			break;
		case R.id.walk_inTeamSecondLinearLayout:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=1||walkInList.get(1)==null||walkInList.get(1).size()<2){
					return;
				}
				goToNewsDetail("非遗组织", walkInList.get(1).get(1).getUrl(),walkInList.get(1).get(1).getId());
			}
			break;
		case R.id.walk_inTeamThirdLinearLayout:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=1||walkInList.get(1)==null||walkInList.get(1).size()<3){
					return;
				}
				goToNewsDetail("非遗组织", walkInList.get(1).get(2).getUrl(),walkInList.get(1).get(2).getId());
			}
			break;
		// Opens the full article list rather than a single item. The FY_ARTICLE_TYPE value is
		// passed as a string code.
		case R.id.walk_inLawOneMore:
			if (checkClick()) {
				intent = new Intent(FYWalkInActivity.this,
						ArticleListActivity.class);
				intent.putExtra("FY_ARTICLE_TYPE", "11");
				// With CLEAR_TOP plus SINGLE_TOP, an ArticleListActivity already in the back stack
				// has the activities above it cleared. It then receives this intent itself,
				// instead of a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				startActivity(intent);
			}
			break;
		case R.id.walk_inLawOneTitle:
			if (checkClick()) {
				// Group 2 feeds the first three law titles; its items are also null-checked in
				// loadInfo, but only the size is checked here.
				if(walkInList == null ||walkInList.size()<=2||walkInList.get(2)==null||walkInList.get(2).size()==0){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(2).get(0).getUrl(),walkInList.get(2).get(0).getId());
			}
			break;
		case R.id.walk_inLawTwoTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=2||walkInList.get(2)==null||walkInList.get(2).size()<2){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(2).get(1).getUrl(),walkInList.get(2).get(1).getId());
			}
			break;
		case R.id.walk_inLawThreeTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=2||walkInList.get(2)==null||walkInList.get(2).size()<3){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(2).get(2).getUrl(),walkInList.get(2).get(2).getId());
			}
			break;
		case R.id.walk_inLawTwoMore:
			if (checkClick()) {
				intent = new Intent(FYWalkInActivity.this,
						ArticleListActivity.class);
				// Same pattern as the first "More" button, with a different type code for the
				// second block of law titles.
				intent.putExtra("FY_ARTICLE_TYPE", "17");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				startActivity(intent);
			}
			break;
		case R.id.walk_inLawFourTitle:
			if (checkClick()) {
				// Titles four to six read group 3, so the guard needs at least four groups
				// (size()<=3 rejects).
				if(walkInList == null ||walkInList.size()<=3||walkInList.get(3)==null||walkInList.get(3).size()==0){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(3).get(0).getUrl(),walkInList.get(3).get(0).getId());
			}
			break;
		case R.id.walk_inLawFiveTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=3||walkInList.get(3)==null||walkInList.get(3).size()<2){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(3).get(1).getUrl(),walkInList.get(3).get(1).getId());
			}
			break;
		case R.id.walk_inLawSixTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=3||walkInList.get(3)==null||walkInList.get(3).size()<3){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(3).get(2).getUrl(),walkInList.get(3).get(2).getId());
			}
			break;
		case R.id.walk_inLawThreeMore:
			if (checkClick()) {
				intent = new Intent(FYWalkInActivity.this,
						ArticleListActivity.class);
				// Third "More" button; it pairs with the titles read from group 4.
				intent.putExtra("FY_ARTICLE_TYPE", "18");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				startActivity(intent);
			}
			break;
		case R.id.walk_inLawSevenTitle:
			if (checkClick()) {
				// Titles seven to nine read group 4, so at least five groups are required.
				if(walkInList == null ||walkInList.size()<=4||walkInList.get(4)==null||walkInList.get(4).size()==0){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(4).get(0).getUrl(),walkInList.get(4).get(0).getId());
			}
			break;
		case R.id.walk_inLawEightTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=4||walkInList.get(4)==null||walkInList.get(4).size()<2){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(4).get(1).getUrl(),walkInList.get(4).get(1).getId());
			}
			break;
		case R.id.walk_inLawNineTitle:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=4||walkInList.get(4)==null||walkInList.get(4).size()<3){
					return;
				}
				goToNewsDetail("法规文件", walkInList.get(4).get(2).getUrl(),walkInList.get(4).get(2).getId());
			}
			break;
		case R.id.walk_inKnowOnePicture:
			if (checkClick()) {
				// The four lower pictures read group 5 and reuse the same label string as group 0
				// when opening the detail page.
				if(walkInList == null ||walkInList.size()<=5||walkInList.get(5)==null||walkInList.get(5).size()==0){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(5).get(0).getUrl(),walkInList.get(5).get(0).getId());
			}
			break;
		case R.id.walk_inKnowTwoPicture:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=5||walkInList.get(5)==null||walkInList.get(5).size()<2){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(5).get(1).getUrl(),walkInList.get(5).get(1).getId());
			}
			break;
		case R.id.walk_inKnowThreePicture:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=5||walkInList.get(5)==null||walkInList.get(5).size()<3){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(5).get(2).getUrl(),walkInList.get(5).get(2).getId());
			}
			break;
		case R.id.walk_inKnowFourPicture:
			if (checkClick()) {
				if(walkInList == null ||walkInList.size()<=5||walkInList.get(5)==null||walkInList.get(5).size()<4){
					return;
				}
				goToNewsDetail("非遗类别", walkInList.get(5).get(3).getUrl(),walkInList.get(5).get(3).getId());
			}
			break;
		}
	}

	@Override
	protected void initView() {
		// Reads the title assigned in onCreate.
		showTopTitle(title);
		showTopBack();
	}

	@Override
	protected void setOnClickListener() {
		// Each view wired here has a matching case in onClick. A view added to the layout needs
		// both a line here and a case there, or taps on it are ignored.
		walk_inOnePicture.setOnClickListener(this); // 走进非遗_01
		walk_inTwoPicture.setOnClickListener(this);
		walk_inThreePicture.setOnClickListener(this);
		walk_inFourPicture.setOnClickListener(this);
		walk_inFivePicture.setOnClickListener(this);
		walk_inSixPicture.setOnClickListener(this);
		walk_inSevenPicture.setOnClickListener(this);
		walk_inEightPicture.setOnClickListener(this);
		walk_inNinePicture.setOnClickListener(this);
		walk_inTenPicture.setOnClickListener(this);

		walk_inTeamFirstLinearLayout.setOnClickListener(this);
		walk_inTeamSecondLinearLayout.setOnClickListener(this);
		walk_inTeamThirdLinearLayout.setOnClickListener(this); // 走进非遗_02

		walk_inLawOneTitle.setOnClickListener(this);
		walk_inLawTwoTitle.setOnClickListener(this);
		walk_inLawThreeTitle.setOnClickListener(this);
		walk_inLawFourTitle.setOnClickListener(this);
		walk_inLawFiveTitle.setOnClickListener(this);
		walk_inLawSixTitle.setOnClickListener(this);
		walk_inLawSevenTitle.setOnClickListener(this);
		walk_inLawEightTitle.setOnClickListener(this);
		walk_inLawNineTitle.setOnClickListener(this); // 走进非遗_03

		walk_inLawOneMore.setOnClickListener(this);
		walk_inLawTwoMore.setOnClickListener(this);
		walk_inLawThreeMore.setOnClickListener(this); // 走进非遗_04

		walk_inKnowOnePicture.setOnClickListener(this);
		walk_inKnowTwoPicture.setOnClickListener(this);
		walk_inKnowThreePicture.setOnClickListener(this);
		walk_inKnowFourPicture.setOnClickListener(this); // 走进非遗_05
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		// Only FY_WALK_IN replies are handled; any other message type falls through the switch
		// unchanged.
		switch (msg.what) {
		case TaskType.FY_WALK_IN:
			// Both the dialog and the swipe spinner are stopped before the outcome is checked, so
			// neither stays visible when the request fails.
			ProgressDialogUtil.dismissDialog();
			walk_InSwipe.setRefreshing(false);

			Object obj = msg.obj;
			// A null payload means no reply was produced. Constants.NetworkStatus picks between
			// the network-error toast (when it is false) and the generic operation-error toast.
			if (obj == null) { // 请求网络失败
				if (!Constants.NetworkStatus)
					Constants.commonToast(this, R.string.network_error);
				else
					Constants.commonToast(this, R.string.opp_error);
				return;
			}
			// Only the ConnResult class is checked at runtime by this cast; the nested list
			// element types are not. A mismatched element would only fail when loadInfo or onClick
			// reads it.
			ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> conn = (ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>) obj;
			if (conn.getResultCode()) {
				// The stored list is replaced even when the reply holds null or nothing. In that
				// case loadInfo is skipped, the views keep what they showed before, and the
				// onClick guards make every data slot inert.
				walkInList = conn.getResultObject();
				if (walkInList != null && walkInList.size() != 0) { // 数据加载
					loadInfo(walkInList);
				}
			} else {
				// A reply with a false result code shows the server's own message instead of
				// filling the views.
				Constants.commonToast(this, conn.getMessage());
			}
			break;
		}
	}

	/**
	 * Each group is handled independently and only if the outer list reaches its index. Within a
	 * group, a slot is filled only when the group has an item at that position. Slots without an
	 * item keep their previous text and image, so a shorter second reply leaves stale entries from
	 * the first. For example, a group 0 of size 3 fills slots one to three and leaves four to ten
	 * untouched.
	 */
	public void loadInfo(ArrayList<ArrayList<HomeArticleInfo>> homeList) {
		if (homeList != null && homeList.size() >= 1) {
			ArrayList<HomeArticleInfo> inheritList = homeList.get(0);
			// The outer size()!=0 test makes the size()>=1 test inside always true; each later
			// size()>=n test picks how many slots are filled.
			if (inheritList != null && inheritList.size() != 0) { // 走进非遗_01
				if (inheritList.size() >= 1) {
					walk_inOneFloat.setText(inheritList.get(0).getTitle());
					// The placeholder drawable is shown while loading, when the URL is empty, and
					// when loading fails, so a slot never shows a blank image.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					// ImageLoader.getInstance() returns the shared loader, which must have been
					// configured before displayImage is called. The download runs in the
					// background and sets the ImageView when done.
					ImageLoader.getInstance().displayImage(
							inheritList.get(0).getLogoUrl_700x280(),
							walk_inOnePicture, options);
				}

				if (inheritList.size() >= 2) {
					walk_inTwoFloat.setText(inheritList.get(1).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(1).getLogoUrl_700x280(),
							walk_inTwoPicture, options);
				}

				// From the third item on, group 0 switches to the 160x160 logo URL and matching
				// placeholder; only the first two slots use the 700x280 size.
				if (inheritList.size() >= 3) {
					walk_inThreeFloat.setText(inheritList.get(2).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(2).getLogoUrl_160x160(),
							walk_inThreePicture, options);
				}

				if (inheritList.size() >= 4) {
					walk_inFourFloat.setText(inheritList.get(3).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(3).getLogoUrl_160x160(),
							walk_inFourPicture, options);
				}

				if (inheritList.size() >= 5) {
					walk_inFiveFloat.setText(inheritList.get(4).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(4).getLogoUrl_160x160(),
							walk_inFivePicture, options);
				}

				if (inheritList.size() >= 6) {
					walk_inSixFloat.setText(inheritList.get(5).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(5).getLogoUrl_160x160(),
							walk_inSixPicture, options);
				}

				if (inheritList.size() >= 7) {
					walk_inSevenFloat.setText(inheritList.get(6).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(6).getLogoUrl_160x160(),
							walk_inSevenPicture, options);
				}

				if (inheritList.size() >= 8) {
					walk_inEightFloat.setText(inheritList.get(7).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(7).getLogoUrl_160x160(),
							walk_inEightPicture, options);
				}

				if (inheritList.size() >= 9) {
					walk_inNineFloat.setText(inheritList.get(8).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(8).getLogoUrl_160x160(),
							walk_inNinePicture, options);
				}

				if (inheritList.size() >= 10) {
					walk_inTenFloat.setText(inheritList.get(9).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_160x160)
							.showImageOnFail(
									R.drawable.default_loading_img_160x160)
							.build();
					ImageLoader.getInstance().displayImage(
							inheritList.get(9).getLogoUrl_160x160(),
							walk_inTenPicture, options);
				}

			}
		}

		if (homeList != null && homeList.size() >= 2) {
			ArrayList<HomeArticleInfo> teamList = homeList.get(1);
			if (teamList != null && teamList.size() != 0) { // 走进非遗_02
				if (teamList.size() >= 1) {
					// The title is split after its third character, with two spaces before each
					// part. For example "ABCDEF" becomes "  ABC  DEF". The title must be non-null
					// and at least three characters long, or substring throws.
					String oneTitle = teamList.get(0).getTitle();
					walk_inTeamFirstTitle.setText("  "+oneTitle.substring(0, 3)
							+ "  " + oneTitle.substring(3));
					walk_inTeamFirstContent.setText(teamList.get(0)
							.getSubHead());
					
					// setFlags replaces the whole flag set with underline only, which clears
					// anti-aliasing. That is why setAntiAlias(true) has to follow it, not precede
					// it.
					walk_inTeamFirstContent.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inTeamFirstContent.getPaint().setAntiAlias(true);//抗锯齿
				}

				if (teamList.size() >= 2) {
					String twoTitle = teamList.get(1).getTitle();
					// Same three-character split as the first row, so this title also needs at
					// least three characters.
					walk_inTeamSecondTitle.setText( "  "+twoTitle.substring(0, 3)
							+ "  " + twoTitle.substring(3));
					walk_inTeamSecondContent.setText(teamList.get(1)
							.getSubHead());
					walk_inTeamSecondContent.getPaint()
							.setFlags(Paint.UNDERLINE_TEXT_FLAG);
					walk_inTeamSecondContent.getPaint().setAntiAlias(true);
				}

				if (teamList.size() >= 3) {
					String threeTitle = teamList.get(2).getTitle();
					// The third row splits after two characters with four spaces instead. For
					// example "ABCDE" becomes "    AB    CDE". This needs a title of at least two
					// characters.
					walk_inTeamThirdTitle.setText("    "+threeTitle.substring(0, 2)
							+ "    " + threeTitle.substring(2));
					walk_inTeamThirdContent.setText(teamList.get(2)
							.getSubHead());
					walk_inTeamThirdContent.getPaint()
							.setFlags(
									Paint.UNDERLINE_TEXT_FLAG
											);
					walk_inTeamThirdContent.getPaint().setAntiAlias(true);
				}
			}
		}
		if (homeList != null && homeList.size() >= 3) {
			ArrayList<HomeArticleInfo> interList = homeList.get(2);
			if (interList != null && interList.size() != 0) { // 走进非遗_03

				// Unlike groups 0, 1 and 5, the law groups also skip a null item at a given
				// position, leaving that title unchanged.
				if (interList.size() > 0 && interList.get(0) != null) {
					// Titles are underlined the same way as the team subheads, with anti-aliasing
					// set again after setFlags.
					walk_inLawOneTitle.setText(interList.get(0).getTitle());
					walk_inLawOneTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawOneTitle.getPaint().setAntiAlias(true);
				}

				if (interList.size() > 1 && interList.get(1) != null) {
					walk_inLawTwoTitle.setText(interList.get(1).getTitle());
					walk_inLawTwoTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawTwoTitle.getPaint().setAntiAlias(true);
				}

				if (interList.size() > 2 && interList.get(2) != null) {
					walk_inLawThreeTitle.setText(interList.get(2).getTitle());
					walk_inLawThreeTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawThreeTitle.getPaint().setAntiAlias(true);
				}

			}
		}

		// Group 3 feeds the fourth to sixth law titles, shown in the same underlined style as
		// group 2.
		if (homeList != null && homeList.size() >= 4) {
			ArrayList<HomeArticleInfo> countryList = homeList.get(3);
			if (countryList != null && countryList.size() != 0) { // 走进非遗_04
				if (countryList.size() > 0 && countryList.get(0) != null) {
					walk_inLawFourTitle.setText(countryList.get(0).getTitle());
					walk_inLawFourTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawFourTitle.getPaint().setAntiAlias(true);
				}
				if (countryList.size() > 1 && countryList.get(1) != null) {
					walk_inLawFiveTitle.setText(countryList.get(1).getTitle());
					walk_inLawFiveTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawFiveTitle.getPaint().setAntiAlias(true);
				}
				if (countryList.size() > 2 && countryList.get(2) != null) {
					walk_inLawSixTitle.setText(countryList.get(2).getTitle());
					walk_inLawSixTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawSixTitle.getPaint().setAntiAlias(true);
				}

			}
		}
		// Group 4 feeds the seventh to ninth law titles.
		if (homeList != null && homeList.size() >= 5) {
			ArrayList<HomeArticleInfo> provinceList = homeList.get(4);
			if (provinceList != null && provinceList.size() != 0) { // 走进非遗_05

				if (provinceList.size() > 0 && provinceList.get(0) != null) {
					walk_inLawSevenTitle
							.setText(provinceList.get(0).getTitle());
					walk_inLawSevenTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawSevenTitle.getPaint().setAntiAlias(true);
				}

				if (provinceList.size() > 1 && provinceList.get(1) != null) {
					walk_inLawEightTitle.setText(provinceList.get(1).getTitle());
					walk_inLawEightTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawEightTitle.getPaint().setAntiAlias(true);
				}

				if (provinceList.size() > 2 && provinceList.get(2) != null) {
					walk_inLawNineTitle.setText(provinceList.get(2).getTitle());
					walk_inLawNineTitle.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					walk_inLawNineTitle.getPaint().setAntiAlias(true);
				}

			}
		}
		// Group 5 fills four picture slots, all using the 700x280 logo and placeholder, unlike the
		// mixed sizes of group 0.
		if (homeList != null && homeList.size() >= 6) {
			ArrayList<HomeArticleInfo> knowList = homeList.get(5);
			if (knowList != null && knowList.size() != 0) { // 走进非遗_06
				if (knowList.size() >= 1) {
					walk_inKnowOneFloat.setText(knowList.get(0).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					// Loading is asynchronous, as for group 0. A later refresh calling
					// displayImage on the same view starts a new load into it.
					ImageLoader.getInstance().displayImage(
							knowList.get(0).getLogoUrl_700x280(),
							walk_inKnowOnePicture, options);
				}

				if (knowList.size() >= 2) {
					walk_inKnowTwoFloat.setText(knowList.get(1).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					ImageLoader.getInstance().displayImage(
							knowList.get(1).getLogoUrl_700x280(),
							walk_inKnowTwoPicture, options);
				}

				if (knowList.size() >= 3) {
					walk_inKnowThreeFloat.setText(knowList.get(2).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					ImageLoader.getInstance().displayImage(
							knowList.get(2).getLogoUrl_700x280(),
							walk_inKnowThreePicture, options);
				}

				if (knowList.size() >= 4) {
					walk_inKnowFourFloat.setText(knowList.get(3).getTitle());
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(
									R.drawable.default_loading_img_700x280)
							.showImageForEmptyUri(
									R.drawable.default_loading_img_700x280)
							.showImageOnFail(
									R.drawable.default_loading_img_700x280)
							.build();
					ImageLoader.getInstance().displayImage(
							knowList.get(3).getLogoUrl_700x280(),
							walk_inKnowFourPicture, options);
				}

			}
		}
	}

	@Override
	public void onRefresh() {
		// A swipe reloads without the progress dialog, since the swipe spinner already shows
		// progress. refresh stops that spinner when the reply arrives.
		loadListData();
	}

}
