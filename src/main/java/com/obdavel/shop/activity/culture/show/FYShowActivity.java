/*
 * Builds a scrolling screen for a cultural exhibition: a looping image carousel at the top and
 * several content sections below, filled from two background requests. onCreate sets up the
 * carousel and queues a banner task and a list task with MainService. Both replies come back
 * through refresh, which routes them by message type. Banner images go to the pager adapter; the
 * list result is kept in the static field show and drawn by loadInfo. onClick then reads show
 * again to decide which detail page or list screen to open. A Timer advances the carousel and is
 * restarted on every scroll, then cancelled in onDestroy.
 */
package com.obdavel.shop.activity.culture.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.identification.inherlist.InheritorListActivity;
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
import com.obdavel.shop.model.culture.InheritorSimpleInfo;
import com.obdavel.shop.model.culture.PlayInfo;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.model.home.HomeBannerInfo;
import com.obdavel.shop.widget.CircleView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 非遗大展
 * 
 */
public class FYShowActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

	@InjectView(id = R.id.show_swipe)
	private SwipeRefreshLayout show_swipe;
	@InjectView(id = R.id.show_topPager)
	private ViewPager show_topPager;
	@InjectView(id = R.id.showTopContainer)
	private RelativeLayout showTopContainer;
	@InjectView(id = R.id.show_circle)
	private CircleView show_circle;
	/**
	 * Created lazily in showPager and kept across calls, so a banner reply can replace its images
	 * without building a new adapter.
	 */
	private ShowPageAdapter adapter;

	/** 定时器 **/
	private Timer timer;
	/** 定时任务 **/
	private TimerTask timerTask;
	/** 定时器间隔 **/
	private static long TIMER = 3000;

	@InjectView(id = R.id.dz_infoMore)
	private View dz_infoMore;

	@InjectView(id = R.id.dz_infoArticle)
	private RelativeLayout dz_infoArticle;

	@InjectView(id = R.id.dz_infoPicture)
	private ImageView dz_infoPicture;

	@InjectView(id = R.id.dz_infoTitle)
	private TextView dz_infoTitle;

	@InjectView(id = R.id.dz_infoContent)
	private TextView dz_infoContent;

	@InjectView(id = R.id.dz_infoRead)
	private TextView dz_infoRead;

	@InjectView(id = R.id.dz_infoComment)
	private TextView dz_infoComment;

	@InjectView(id = R.id.fy_placeContent)
	private TextView fy_placeContent;

	@InjectView(id = R.id.fy_placePicture)
	private ImageView fy_placePicture;

	@InjectView(id = R.id.dz_planfloat)
	private TextView dz_planfloat;

	@InjectView(id = R.id.dz_PlanModelPicture)
	private ImageView dz_PlanModelPicture;

	@InjectView(id = R.id.dz_planMore)
	private View dz_planMore;

	@InjectView(id = R.id.dz_placeContent)
	private TextView dz_placeContent;

	@InjectView(id = R.id.dz_placeMore)
	private TextView dz_placeMore;

	@InjectView(id = R.id.dz_inheritMore)
	private View dz_inheritMore;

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

	@InjectView(id = R.id.dz_actPicture)
	private ImageView dz_actPicture;

	@InjectView(id = R.id.dz_actMore)
	private View dz_actMore;

	@InjectView(id = R.id.dz_playOnePicture)
	private ImageView dz_playOnePicture;

	@InjectView(id = R.id.dz_playTitle)
	private TextView dz_playTitle;

	@InjectView(id = R.id.dz_playTime)
	private TextView dz_playTime;

	@InjectView(id = R.id.dz_playDate)
	private TextView dz_playDate;

	@InjectView(id = R.id.dz_playContent)
	private TextView dz_playContent;

	@InjectView(id = R.id.dz_playThreePicture)
	private ImageView dz_playThreePicture;

	@InjectView(id = R.id.dz_playTwoPicture)
	private ImageView dz_playTwoPicture;

	@InjectView(id = R.id.dz_playList)
	private TextView dz_playList;
	
	@InjectView(id = R.id.dz_playMore)
	private View dz_playMore;
	
	@InjectView(id = R.id.dz_signFirst)
    private RelativeLayout dz_signFirst;

    @InjectView(id = R.id.dz_signPictureFirst)
    private ImageView dz_signPictureFirst;
    
    @InjectView(id = R.id.dz_signContentFirst)
    private TextView dz_signContentFirst;
    
    @InjectView(id = R.id.dz_signSecond)
    private RelativeLayout dz_signSecond;

    @InjectView(id = R.id.dz_signPictureSecond)
    private ImageView dz_signPictureSecond;
    
    @InjectView(id = R.id.dz_signContentSecond)
    private TextView dz_signContentSecond;
    
    @InjectView(id = R.id.dz_signThird)
    private RelativeLayout dz_signThird;

    @InjectView(id = R.id.dz_signPictureThird)
    private ImageView dz_signPictureThird;
    
    @InjectView(id = R.id.dz_signContentThird)
    private TextView dz_signContentThird;

	/**
	 * Holds the last successful FY_SHOW_LIST result. It is null until one arrives, which is why
	 * every onClick branch checks it first. Being static, it is shared by all instances of this
	 * activity.
	 */
	private static FYShowListInfo show;

	/**
	 * Set in onCreate before initView runs, because initView passes it to showTopTitle.
	 */
	String title;
	String url;
	
	/**
	 * Order matters here. The carousel and swipe listener are wired before any data is requested.
	 * The progress dialog is shown right after both tasks are queued, and refresh dismisses it
	 * when a reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_dazhan_list);

		// 顶部轮播图
		showPager();
		show_swipe.setOnRefreshListener(this);
		show_swipe.setColorScheme(R.color.refresh_3, R.color.refresh_2,
				R.color.refresh_1, R.color.color_main_color);

		title = "非遗大展";

		loadListData();
		ProgressDialogUtil.showMsgDialog(this);

		initView();
	}

	/**
	 * Queues two independent requests that may return in either order. It is called on create and
	 * again on every pull-to-refresh.
	 */
	private void loadListData() {
		/** 图片信息 **/
		HashMap<String, Object> homeParams = new HashMap<String, Object>();
		homeParams.put("pageType", 7);
		// The banner request carries a pageType parameter of 7; its reply is handled in the
		// FY_SHOW_BANNER branch of refresh.
		Task task = new Task(TaskType.FY_SHOW_BANNER, homeParams);
		MainService.newTask(task);

		// The list request has no parameters; its reply is handled in the FY_SHOW_LIST branch of
		// refresh.
		Task taskList = new Task(TaskType.FY_SHOW_LIST, null);
		MainService.newTask(taskList);
	}

	/**
	 * Called once at startup with an empty adapter and again after each banner reply. Each call
	 * rebinds the adapter, resizes the page indicator to the adapter's image count and jumps back
	 * to page 1.
	 */
	private void showPager() {
		if (adapter == null) {
			adapter = new ShowPageAdapter(this);
		}
		show_topPager.setAdapter(adapter);
		// The indicator length comes from getImgCount rather than getCount, because the pager has
		// extra wrap-around pages at both ends (see onPageSelected).
		show_circle.setLength(adapter.getImgCount());
		// Keeps up to three pages on each side of the current one alive, so nearby carousel pages
		// are not rebuilt while swiping.
		show_topPager.setOffscreenPageLimit(3);
		show_topPager.setOnPageChangeListener(this);
		// Forwards touches on the surrounding container to the pager, so swipes that start outside
		// the pager's own bounds still move it.
		showTopContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return show_topPager.dispatchTouchEvent(event);
			}
		});

		// Starts on page 1 rather than 0, because position 0 is a wrap-around page that
		// onPageSelected immediately redirects.
		show_topPager.setCurrentItem(1, false);
	}

	/**
	 * Each branch is gated by checkClick. Branches that open a detail page do nothing when show is
	 * null or the needed list entry is missing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dz_infoMore:
			if (checkClick()) {
				Intent infoIntent = new Intent(FYShowActivity.this,
						ArticleListActivity.class);
				infoIntent.putExtra("FY_ARTICLE_TYPE", "23");
				// CLEAR_TOP together with SINGLE_TOP reuses an ArticleListActivity already in the
				// task and clears the screens above it, instead of stacking a new copy.
				infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				infoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(infoIntent);
			}
			break;

		case R.id.dz_infoArticle:
			if (checkClick()) {
				// The size check comes before get(0) to avoid an IndexOutOfBoundsException when
				// the list arrived empty; the element null check guards the getUrl/getId calls.
				if (show != null && show.getIntroNewsList() != null
						&& show.getIntroNewsList().size() > 0
						&& show.getIntroNewsList().get(0) != null) {
					goToNewsDetail("文化遗产大展", show.getIntroNewsList().get(0).getUrl(), show.getIntroNewsList().get(0).getId());
				}
			}
			break;

		case R.id.dz_planMore:
			if (checkClick()) {
				Intent planIntent = new Intent(FYShowActivity.this,
						ArticleListActivity.class);
				planIntent.putExtra("FY_ARTICLE_TYPE", "24");
				planIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				planIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(planIntent);
			}
			break;
		case R.id.dz_PlanModelPicture:
			if (checkClick()) {
				if (show != null && show.getActiveNewsList() != null
						&& show.getActiveNewsList().size() > 0
						&& show.getActiveNewsList().get(0) != null) {
					goToNewsDetail("活动安排", show.getActiveNewsList().get(0).getUrl(), show.getActiveNewsList().get(0).getId());
				}
			}
			break;
		case R.id.dz_placeMore:
			if (checkClick()) {
				// The location link is a single string on show, not a list entry, so only its null
				// check is needed, and 0 is passed as the id.
				if (show != null && show.getActiveAddressWap() != null) {
					goToNewsDetail("非遗大展活动地点分布", show.getActiveAddressWap(), 0);
				}
			}
			break;
		case R.id.dz_inheritMore:
			if (checkClick()) {
				Intent inheritorListIntent = new Intent(FYShowActivity.this,
						InheritorListActivity.class);
				inheritorListIntent.putExtra(
						"FY_FROM_FYVIEW", "1");
				inheritorListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inheritorListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(inheritorListIntent);
			}
			break;
		case R.id.main_inheritPictureFirst:
			if (checkClick()) {
				// The three inheritor branches differ only in index 0, 1 or 2, each guarded by a
				// size greater than that index. The inheritor's description is passed where the
				// other branches pass a URL.
				if (show != null && show.getInherList() != null && show.getInherList().size() > 0 && show.getInherList().get(0) != null) {
					goToNewsDetail("非遗传承人详情", show.getInherList().get(0).getDescription(), 0);
				}
			}
			break;
		case R.id.main_inheritPictureSecond:
			if (checkClick()) {
				if (show != null && show.getInherList() != null && show.getInherList().size() > 1 && show.getInherList().get(1) != null) {
					goToNewsDetail("非遗传承人详情", show.getInherList().get(1).getDescription(), 0);
				}
			}
			break;
		case R.id.main_inheritPictureThird:
			if (checkClick()) {
				if (show != null && show.getInherList() != null && show.getInherList().size() > 2 && show.getInherList().get(2) != null) {
					goToNewsDetail("非遗传承人详情", show.getInherList().get(2).getDescription(), 0);
				}
			}
			break;
		// Three different views open the same play list page from show.getPlayListWap().
		case R.id.dz_actMore:
		case R.id.dz_playMore:
		case R.id.dz_playList:
			if (checkClick()) {
				if (show != null && show.getPlayListWap() != null) {
					goToNewsDetail("非遗大展剧目表演表", show.getPlayListWap(), 0);
				}
			}
			break;
		// The three signing-ceremony tiles map to entries 0, 1 and 2 of getQianyueNewsList. Each
		// has a fixed page title and needs the list to be long enough.
		case R.id.dz_signFirst:
			if (checkClick()) {
			    if (show != null && show.getQianyueNewsList() != null
                        && show.getQianyueNewsList().size() > 0
                        && show.getQianyueNewsList().get(0) != null) {
                    goToNewsDetail("签约仪式", show.getQianyueNewsList().get(0).getUrl(), show.getQianyueNewsList().get(0).getId());
                }
            }
			break;
		case R.id.dz_signSecond:
			if (checkClick()) {
			    if (show != null && show.getQianyueNewsList() != null
                        && show.getQianyueNewsList().size() > 1
                        && show.getQianyueNewsList().get(1) != null) {
                    goToNewsDetail("非遗网启动仪式", show.getQianyueNewsList().get(1).getUrl(), show.getQianyueNewsList().get(1).getId());
                }
            }
			break;
		case R.id.dz_signThird:
			if (checkClick()) {
			    if (show != null && show.getQianyueNewsList() != null
                        && show.getQianyueNewsList().size() > 2
                        && show.getQianyueNewsList().get(2) != null) {
                    goToNewsDetail("承办及举办单位", show.getQianyueNewsList().get(2).getUrl(), show.getQianyueNewsList().get(2).getId());
                }
            }
			break;
		}
	}

	@Override
	protected void initView() {
		showTopTitle(title);
		showTopBack();
	}

	/**
	 * Registers this activity as the click handler for every view that onClick handles. A view
	 * missing from here never reaches its onClick branch.
	 */
	@Override
	protected void setOnClickListener() {
		dz_infoMore.setOnClickListener(this);
		dz_infoArticle.setOnClickListener(this);
		dz_planMore.setOnClickListener(this);
		dz_placeMore.setOnClickListener(this);
		
		dz_PlanModelPicture.setOnClickListener(this);
		dz_inheritMore.setOnClickListener(this);
		main_inheritPictureFirst.setOnClickListener(this);
		main_inheritPictureSecond.setOnClickListener(this);
		main_inheritPictureThird.setOnClickListener(this);
		dz_actMore.setOnClickListener(this);
		dz_playMore.setOnClickListener(this);
		
		dz_playList.setOnClickListener(this);
		
		dz_signFirst.setOnClickListener(this);
		dz_signSecond.setOnClickListener(this);
		dz_signThird.setOnClickListener(this);
	}

	/**
	 * Receives replies whose what equals the TaskType codes queued in loadListData. msg.obj is
	 * expected to be a ConnResult, or null on failure.
	 */
	@Override
	protected void refresh(Message msg) {
		ConnResult connResult = null;
		switch (msg.what) {
		case TaskType.FY_SHOW_LIST:
			// Both branches dismiss the dialog and stop the swipe spinner. So the first reply to
			// arrive, success or failure, ends the loading state even if the other request is
			// still pending.
			ProgressDialogUtil.dismissDialog();
			show_swipe.setRefreshing(false);
			// A null reply shows a network error when Constants.NetworkStatus is false, otherwise
			// a generic operation error. It then returns without touching show or the views.
			if (msg.obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(FYShowActivity.this, R.string.network_error);
				} else {
					Constants.commonToast(FYShowActivity.this, R.string.opp_error);
				}
				return;
			}

			connResult = (ConnResult) msg.obj;
			if (connResult.getResultCode()) {
				// show is replaced only on a successful result. After a failed refresh the
				// previous content and click targets stay in place.
				show = (FYShowListInfo) connResult.getResultObject();
				loadInfo(show);
			} else {
				Constants.commonToast(FYShowActivity.this, connResult.getMessage());
			}
			break;
		case TaskType.FY_SHOW_BANNER:
			ProgressDialogUtil.dismissDialog();
			show_swipe.setRefreshing(false);
			if (msg.obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(FYShowActivity.this, R.string.network_error);
				} else {
					Constants.commonToast(FYShowActivity.this, R.string.opp_error);
				}
				return;
			}

			connResult = (ConnResult) msg.obj;
			if (connResult.getResultCode()) {
				// The unchecked cast assumes the banner task returns a List of HomeBannerInfo.
				// After setInfo, showPager is run again so the indicator length and starting page
				// match the new images.
				List<HomeBannerInfo> images = (List<HomeBannerInfo>) connResult.getResultObject();
				adapter.setInfo(images);
				showPager();
			} else {
				Constants.commonToast(FYShowActivity.this, connResult.getMessage());
			}
			break;
		}
	}

	/**
	 * showInfo must not be null. A section whose list is null or empty is skipped and its views keep
	 * what they showed before. Only the first item of the intro, activity, play and drama lists is
	 * used, and at most three of the inheritor, signing and picture lists; extra items are
	 * ignored.
	 */
	public void loadInfo(FYShowListInfo showInfo) {
		// 文化遗产大展
		if (showInfo.getIntroNewsList() == null
				|| showInfo.getIntroNewsList().size() == 0) {
		} else {
			// Only the first intro article is shown. Its read and comment counts are wrapped as
			// label plus full-width parentheses, for example 阅读（12） when getScanAmount returns 12.
			HomeArticleInfo article = showInfo.getIntroNewsList().get(0);
			dz_infoTitle.setText(article.getTitle());
			dz_infoContent.setText(article.getSubHead());
			dz_infoRead.setText("阅读" + "（" + article.getScanAmount() + "）");
			dz_infoComment.setText("评论" + "（" + article.getCommentAmount() + "）");
			DisplayImageOptions options_info = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_160x160)
					.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
					.showImageOnFail(R.drawable.default_loading_img_160x160)
					.build();

			ImageLoader.getInstance().displayImage(article.getLogoUrl_160x160(),
					dz_infoPicture, options_info);
		}

		// 活动安排
		if (showInfo.getActiveNewsList() == null
				|| showInfo.getActiveNewsList().size() == 0) {
		} else {
			HomeArticleInfo article = showInfo.getActiveNewsList().get(0);
			dz_planfloat.setText(article.getTitle());
			DisplayImageOptions options_plan = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_700x280)
					.showImageForEmptyUri(R.drawable.default_loading_img_700x280)
					.showImageOnFail(R.drawable.default_loading_img_700x280)
					.build();

			ImageLoader.getInstance().displayImage(
					article.getLogoUrl_700x280(), dz_PlanModelPicture,
					options_plan);

		}

		// 非遗传承人
		if (showInfo.getInherList() == null || showInfo.getInherList().size() == 0) {

		} else {
			List<InheritorSimpleInfo> inherList = showInfo.getInherList();

			// The tiles fill in order. With two inheritors, the first and second tiles are updated
			// and the third keeps whatever it showed before.
			if (inherList != null && inherList.size() >= 1) {
				main_inheritFloatFirst.setText(inherList.get(0).getName());
				DisplayImageOptions inheritFirst = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_160x160)
						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
						.showImageOnFail(R.drawable.default_loading_img_160x160)
						.build();

				ImageLoader.getInstance().displayImage(inherList.get(0).getLogo(),
						main_inheritPictureFirst, inheritFirst);
			}

			if (inherList != null && inherList.size() >= 2) {
				main_inheritFloatSecond.setText(inherList.get(1).getName());
				DisplayImageOptions inheritSecond = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_160x160)
						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
						.showImageOnFail(R.drawable.default_loading_img_160x160)
						.build();

				ImageLoader.getInstance().displayImage(inherList.get(1).getLogo(),
						main_inheritPictureSecond, inheritSecond);
			}

			if (inherList != null && inherList.size() >= 3) {
				main_inheritFloatThird.setText(inherList.get(2).getName());
				DisplayImageOptions inheritThird = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_160x160)
						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
						.showImageOnFail(R.drawable.default_loading_img_160x160)
						.build();

				ImageLoader.getInstance().displayImage(inherList.get(2).getLogo(),
						main_inheritPictureThird, inheritThird);
			}
		}

		// 剧目表演
		if (showInfo.getPlayList() == null || showInfo.getPlayList().size() == 0) {
		} else {
			PlayInfo play = showInfo.getPlayList().get(0);

			DisplayImageOptions options_act = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_174x250)
					.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
					.showImageOnFail(R.drawable.default_loading_img_174x250)
					.build();

			// The play section image URL is read from the PlayInfo memo field, not a logo field.
			ImageLoader.getInstance().displayImage(play.getMemo(),
					dz_actPicture, options_act);
		}

		// 剧目
		if (showInfo.getJumuMenu() == null || showInfo.getJumuMenu().size() == 0) {
		} else {
			PlayInfo playDrama = showInfo.getJumuMenu().get(0);

			dz_playTitle.setText(playDrama.getName());
			dz_playTime.setText(playDrama.getTime());
			dz_playDate.setText(playDrama.getDate());

			// The descriptive text comes from showInfo, not from the drama entry, but it is set
			// only when the drama list is non-empty.
			dz_playContent.setText(showInfo.getJumuWord());

			// The picture list is checked on its own: the drama section can be filled while zero
			// to three of its images load, depending on the picture list's length.
			List<String> imageList = showInfo.getPicList();
			if (imageList != null && imageList.size() >= 1) {
				DisplayImageOptions playOne = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_174x250)
						.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
						.showImageOnFail(R.drawable.default_loading_img_174x250)
						.build();

				ImageLoader.getInstance().displayImage(imageList.get(0),
						dz_playOnePicture, playOne);
			}
			
			if (imageList != null && imageList.size() >= 2) {
				DisplayImageOptions playTwo = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_174x250)
						.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
						.showImageOnFail(R.drawable.default_loading_img_174x250)
						.build();

				ImageLoader.getInstance().displayImage(imageList.get(1),
						dz_playTwoPicture, playTwo);
			}
			
			if (imageList != null && imageList.size() >= 3) {
				DisplayImageOptions playThree = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_174x250)
						.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
						.showImageOnFail(R.drawable.default_loading_img_174x250)
						.build();

				ImageLoader.getInstance().displayImage(imageList.get(2),
						dz_playThreePicture, playThree);
			}
		}

		// 签约仪式
		if (showInfo.getQianyueNewsList() == null || showInfo.getQianyueNewsList().size() == 0) {
		} else {
			// This follows the same fill-in-order rule as the inheritors, using the subheading as
			// the tile text and the 700x280 logo as the picture.
			List<HomeArticleInfo> qianyueNewsList = showInfo.getQianyueNewsList();
			if (qianyueNewsList != null && qianyueNewsList.size() >= 1) {
			    dz_signContentFirst.setText(qianyueNewsList.get(0).getSubHead());
				DisplayImageOptions signFirst = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_700x280)
						.showImageForEmptyUri(R.drawable.default_loading_img_700x280)
						.showImageOnFail(R.drawable.default_loading_img_700x280)
						.build();

				ImageLoader.getInstance().displayImage(qianyueNewsList.get(0).getLogoUrl_700x280(),
						dz_signPictureFirst, signFirst);
			}
			if (qianyueNewsList != null && qianyueNewsList.size() >= 2) {
			    dz_signContentSecond.setText(qianyueNewsList.get(1).getSubHead());
                DisplayImageOptions signSecond = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_loading_img_700x280)
                        .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                        .showImageOnFail(R.drawable.default_loading_img_700x280)
                        .build();

                ImageLoader.getInstance().displayImage(qianyueNewsList.get(1).getLogoUrl_700x280(),
                        dz_signPictureSecond, signSecond);
            }
			if (qianyueNewsList != null && qianyueNewsList.size() >= 3) {
			    dz_signContentThird.setText(qianyueNewsList.get(2).getSubHead());
                DisplayImageOptions signThird = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_loading_img_700x280)
                        .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                        .showImageOnFail(R.drawable.default_loading_img_700x280)
                        .build();

                ImageLoader.getInstance().displayImage(qianyueNewsList.get(2).getLogoUrl_700x280(),
                        dz_signPictureThird, signThird);
            }
		}
		
		// 大展结构
        fy_placeContent.setText(showInfo.getStrcutureWord());
        DisplayImageOptions struct = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.default_loading_img_700x280)
                .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                .showImageOnFail(R.drawable.default_loading_img_700x280)
				.build();

        ImageLoader.getInstance().displayImage(showInfo.getStructure(),
                fy_placePicture, struct);

		// 活动地点
		dz_placeContent.setText(showInfo.getAddressWord());
		DisplayImageOptions act = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.default_loading_img_700x280)
                .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                .showImageOnFail(R.drawable.default_loading_img_700x280)
				.build();

        ImageLoader.getInstance().displayImage(showInfo.getPlayProject(), dz_actPicture, act);
	}

	/**
	 * Pull-to-refresh reissues both requests without showing the progress dialog. The spinner is
	 * stopped by whichever reply refresh handles first.
	 */
	@Override
	public void onRefresh() {
	    loadListData();
	}

	/** 滚动状态改变时 **/
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 当前页面滚动时 **/
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Redraws the container on every scroll step, so drawing done by the container follows the
		// pager's movement.
		if (showTopContainer != null) {
			showTopContainer.invalidate();
		}
		// Restarting the timer on each scroll event pushes the next auto-advance back, so it fires
		// 3000 ms after the last scroll rather than on a fixed beat.
		startTimer();
	}

	/**
	 * Cancels the timer before the activity goes away, so its task stops posting page changes to a
	 * destroyed pager.
	 */
	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

	/** 当前页面被选中时 **/
	@Override
	public void onPageSelected(int position) {
		// Positions 0 and getCount()-1 act as wrap-around pages. For example, with a count of 5,
		// landing on 0 jumps without animation to 3, and landing on 4 jumps to 1, so swiping seems
		// endless.
		if (position == 0) {
			show_topPager.setCurrentItem(adapter.getCount() - 2, false);
		} else if (position == adapter.getCount() - 1) {
			show_topPager.setCurrentItem(1, false);
		}
		// Moves the indicator dot for the selected position, using the adapter to map the pager
		// position to an image index.
		show_circle.setSelected(adapter.getIFromPosition(position));
	}

	/**
	 * stopTimer runs first so that at most one Timer exists at a time. Without it, each scroll
	 * would add another thread advancing the pager.
	 */
	private void startTimer() {
		stopTimer();

		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own background thread, so the page change is
				// posted to the UI thread, where view calls must happen.
				FYShowActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show_topPager.setCurrentItem(
								show_topPager.getCurrentItem() + 1, true);
					}
				});
			}
		};
		// The first advance comes after TIMER (3000 ms) and then every 3000 ms. Each advance moves
		// one page forward with animation, and onPageSelected handles the wrap at the end.
		timer.schedule(timerTask, TIMER, TIMER);
	}

	private void stopTimer() {
		if (timer != null) {
			// Cancels both the task and the timer, then clears the fields so the next startTimer
			// sees no timer and builds a fresh one. A cancelled Timer cannot be scheduled again.
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null;
		}
	}
}
