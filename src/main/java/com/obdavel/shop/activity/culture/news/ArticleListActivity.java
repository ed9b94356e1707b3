/*
 * Shows a paged list of articles for the article type passed in the "FY_ARTICLE_TYPE" intent
 * extra, with the screen title chosen from that type string. onCreate reads the type, picks the
 * title, and queues the first page request through MainService before the views are set up. Each
 * FY_ARTICLE_LIST reply reaches refresh, which appends the page to articleList, advances pageIndex
 * and lazily attaches the adapter. A pull-up at the list's end calls onLoadMore, which asks for
 * the next page. Pull-down refresh is switched off, so the list only grows until a failed result
 * code disables loading.
 */
package com.obdavel.shop.activity.culture.news;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.culture.ArticleListAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements XListView.IXListViewListener {

	@InjectView(id = R.id.article_list)
	private XListView articleListView;

	private ArticleListAdapter adapter;
	private List<HomeArticleInfo> articleList;
	/**
	 * Sent as the "page" parameter and incremented only after a successful reply, so a failed or
	 * empty-object request asks for the same page again on the next pull-up.
	 */
	private int pageIndex = Constants.PAGE;
	private boolean noMoreData = false;
	String articleType;
	String title;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_article_item_list);
		articleType=getIntent().getStringExtra("FY_ARTICLE_TYPE");
		// Must run before initView, because initView passes the chosen title to showTopTitle.
		changeLayoutTitle(articleType);
		loadListData();
		ProgressDialogUtil.showMsgDialog(this);
		initView();
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		showTopTitle(title);
		showTopBack();
		// Only loading more at the bottom is enabled; onRefresh stays empty because pull-down is
		// disabled on the next line.
		articleListView.setPullLoadEnable(true);
		articleListView.setPullRefreshEnable(false);
		articleListView.setXListViewListener(this);
	}

	@Override
	protected void setOnClickListener() {
	}

	private void loadListData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", articleType);
		params.put("page", pageIndex);
		Task articletask = new Task(TaskType.FY_ARTICLE_LIST, params);
		MainService.newTask(articletask);
	}
	
  /**
   * Compares the whole type string, so a combined value such as "9,10,12,13" matches only that
   * exact text. For example, "10" skips every comma branch and reaches its own branch further
   * down. A type matching no branch leaves title null.
   */
  private void changeLayoutTitle(String type) {
    if ((type.equals("6,11,16,17,18,19"))) {
      title = "走进非遗";
    } else if (type.equals("7")) {
      title = "非遗大展";
    } else if ((type.equals("9,10,12,13"))) {
      title = "非遗动态";
    } else if ((type.equals("15,20"))) {
      title = "创意空间";
    } else if ((type.equals("4,14"))) {
      title = "非遗传承";
    } else if (type.equals("23")) {
      title = "文化遗产大展";
    } else if (type.equals("24")) {
      title = "非遗大展活动安排";
    } else if (type.equals("11")) {
      title = "国际性文件";
    } else if (type.equals("17")) {
      title = "国家性文件";
    } else if (type.equals("18")) {
      title = "省级性文件";
    } else if (type.equals("10")) {
      title = "非遗资讯";
    } else if (type.equals("12")) {
      title = "百家争鸣";
    } else if (type.equals("13")) {
      title = "专题活动";
    } else if (type.equals("9")) {
      title = "保护成果";
    } else if (type.equals("20")) {
      title = "成功案例";
    } else if (type.equals("15")) {
      title = "创意征集";
    } else if (type.equals("4")) {
      title = "薪火相传";
    } else if (type.equals("14")) {
      title = "我与非遗";
    }
  }

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {
		switch (msg.what) {
		
		case TaskType.FY_ARTICLE_LIST:
			ProgressDialogUtil.dismissDialog();
			Object obj = msg.obj;
			if (obj == null) {
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this, R.string.network_error);
				} else {
					Constants.commonToast(this, R.string.opp_error);
				}
				// The footer leaves its loading state, so a pull-up can try again.
				articleListView.stopLoadMore();
			} else {
				ConnResult<List<HomeArticleInfo>> result = (ConnResult<List<HomeArticleInfo>>) obj;
				if (result.getResultCode()) {
					List<HomeArticleInfo> pageArticles = result.getResultObject();
					articleListView.stopLoadMore();
					ProgressDialogUtil.dismissDialog();
					// The list is created on the first successful page and then only ever appended
					// to. An empty page still advances pageIndex.
					if (articleList == null) {
						articleList = new ArrayList<HomeArticleInfo>();
					}
					articleList.addAll(pageArticles);
					pageIndex++;
					// The adapter is built once over this same list object, so later addAll calls
					// become visible through notifyDataSetChanged without a new adapter.
					if(adapter==null){
						adapter=new ArticleListAdapter(articleList, ArticleListActivity.this, title);
						articleListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				} else {
					Constants.commonToast(this, result.getMessage());
					articleListView.stopLoadMore();
					// A reply whose result code is false stops further pull-up loading for the
					// rest of this screen's life.
					articleListView.setPullLoadEnable(false);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the page held in pageIndex, which is one past the last page that loaded
		// successfully.
		loadListData();
	}
}
