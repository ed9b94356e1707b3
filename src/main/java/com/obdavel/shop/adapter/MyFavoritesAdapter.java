/*
 * Lists the user's saved goods, one row per CollectionInfo, with image, name, stock state and
 * price. Tapping a row opens goods detail through the MyFavoritesActivity instance that AppManager
 * keeps. The delete button asks for confirmation, then queues a DELETE_COLLECTION_REQUEST task
 * with the member id and the item's id. The list itself is only read here.
 */
package com.obdavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.MyFavoritesActivity;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.CollectionInfo;
import com.obdavel.shop.widget.MyDialog;

import java.util.HashMap;
import java.util.List;

public class MyFavoritesAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, which getCount treats as no rows.
	 */
	private List<CollectionInfo> list;
    /**
     * Holds the dialog of the most recent delete tap; each tap makes a new one.
     */
    private MyDialog dialog;
	
	public MyFavoritesAdapter(Context context, List<CollectionInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// 第一次加载，convertView为null，需要加载视图，以及设置标签
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_myfavorites, null);
			viewHold = new ViewHold();
			viewHold.collectionImage = (ImageView) convertView.findViewById(R.id.collection_image);
			viewHold.collectionName = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHold.collectionState = (TextView) convertView
					.findViewById(R.id.state);
			viewHold.collectionPrice = (TextView) convertView.findViewById(R.id.shop_price);
			viewHold.delete = (Button) convertView.findViewById(R.id.myfavorites_delete);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		CollectionInfo collecteInfo = list.get(position);
		viewHold.collectionName.setText(collecteInfo.getCollectedName());
		// Any stock value above 0 shows the available text; 0 or less shows the unavailable text.
		viewHold.collectionState.setText(collecteInfo.getStore()>0?context.getResources().getString(R.string.available):
			context.getResources().getString(R.string.inavailable));
		// Shows the yuan sign, a space, then the price in its string form.
		viewHold.collectionPrice.setText("￥ "+collecteInfo.getPrice()+"");
		
		// The same placeholder is used while loading, for an empty URL and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_loading_img_160x160) // 图片加载时的图片
		.showImageForEmptyUri(R.drawable.default_loading_img_160x160) // 空图片
		.showImageOnFail(R.drawable.default_loading_img_160x160) // 加载失败的图片
		.build();

		ImageLoader.getInstance().displayImage(collecteInfo.getImageUrl(), viewHold.collectionImage, options);
		// 删除收藏
		viewHold.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCollection(position);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The item's getId() serves as the goods id, both here and in the delete request.
				AppManager.getAppManager().getActivityByName(MyFavoritesActivity.class).goToGoodsDetail(list.get(position).getId());
			}
		});
		
		return convertView;
	}
	
	class ViewHold {
		ImageView collectionImage;
		TextView collectionName;
		TextView collectionState;
		TextView collectionPrice;
		Button delete;
	}
	
	private void deleteCollection(final int position) {
		dialog = new MyDialog(context);
		dialog.show();
		dialog.setMessage(context.getResources().getString(R.string.istrue));
		dialog.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Sends the current user's id with the goods id; the row stays in the list here.
				params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
				params.put("goodsId", list.get(position).getId());
				MainService.newTask(new Task(TaskType.DELETE_COLLECTION_REQUEST, params));
			}
		});
		dialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
			}
		});
	}

}
