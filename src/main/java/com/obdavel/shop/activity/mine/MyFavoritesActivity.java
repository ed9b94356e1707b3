/*
 * Lists the signed-in member's saved items. onResume, the load view's retry and each successful
 * delete call loadData, which queues a collection-list request for the member id through
 * MainService. refresh fills the list that the adapter shares, and it also reports delete replies
 * that arrive here.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.MyFavoritesAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.CollectionInfo;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.callback.ErrorClickListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.widget.LoadView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: com.obdavel.shop.activity.mine.MyFavoritesActivity.java
 * @Title: 我的收藏
 */
public class MyFavoritesActivity extends BaseActivity implements ErrorClickListener{
	public static final String TAG = "MyFavoritesActivity";
	private MyFavoritesAdapter listAdapter;
	@InjectView(id = R.id.myfavorites_list)
	private ListView myFavoritesList;
	@InjectView(id = R.id.loadview)
	private LoadView loadView;
	@InjectView(id = R.id.none_collection)
	private TextView noneCollection;
	/**
	 * Shared with listAdapter; refresh changes it in place, so the adapter sees the new contents.
	 */
	private List<CollectionInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorites);
		list = new ArrayList<CollectionInfo>();
		listAdapter = new MyFavoritesAdapter(this, list);
		myFavoritesList.setAdapter(listAdapter);
		loadView.setErrorClickListener(this);
	
		
	}
	/**
	 * Shows a loading dialog and the load view's loading state; only the list reply dismisses the
	 * dialog.
	 */
	private void loadData() {
		ProgressDialogUtil.showMsgDialog(
				R.string.loading,
				MyFavoritesActivity.this);
		loadView.startLoad();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		MainService.newTask(new Task(TaskType.COLLECTION_LISTITEM_REQUEST,
				params));		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.my_favorites);

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void onResume() {
		// Loading on every resume keeps the list current when the user comes back.
		super.onResume();
		loadData();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refresh(Message msg) {

		switch (msg.what) {
		case TaskType.COLLECTION_LISTITEM_REQUEST:// 所有收藏
			ProgressDialogUtil.dismissDialog();
			Object object = msg.obj;
			// Null means the request produced no result; the load view switches to its error
			// state, whose click calls reload.
			if (object == null) {
				loadView.loadError();
			} else {
				ConnResult<List<CollectionInfo>> result = (ConnResult<List<CollectionInfo>>) object;
				if (result.getResultCode()) {
					List<CollectionInfo> results = result.getResultObject();
					// An empty reply leaves an empty list, marks loading done and shows a no-data
					// toast.
					list.clear();
					list.addAll(results);
					listAdapter.notifyDataSetChanged();
					loadView.loadDone();
					if (list.size() == 0) {
						Constants.commonToast(this, R.string.load_no_data);
					}
				} else {
					// On a failed result the old items are cleared before the error view is shown,
					// so no stale favorites stay on screen.
					list.clear();
					listAdapter.notifyDataSetChanged();
					loadView.loadError();
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		case TaskType.DELETE_COLLECTION_REQUEST:
			Object delobject = msg.obj;
			if (delobject == null) {
				Constants.commonToast(this, R.string.fail_collection);
			} else {
				ConnResult<String> result = (ConnResult<String>) delobject;
				if (result.getResultCode()) {
					Constants.commonToast(this, R.string.success_collection);
					// A successful delete fetches the whole list again rather than removing one
					// row.
					loadData();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		}
	}

	@Override
	public void reload(int type) {
		loadData();
	}

}
