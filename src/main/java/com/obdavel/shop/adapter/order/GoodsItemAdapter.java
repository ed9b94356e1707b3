/*
 * Fills the rows of an order's goods list from GoodsInfo entries, and uses the OrderInfo passed at
 * construction to decide whether each row offers a comment button. getView reuses rows through a
 * ViewHold kept in the view's tag, then binds the text and image and attaches two click handlers.
 * A row tap asks the OrderDetailActivity held by AppManager to open that goods item. The comment
 * button starts CommentGoodsActivity for a result with request code 7, which casts the context, so
 * the context must be a BaseActivity.
 */
package com.obdavel.shop.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.mine.myorder.CommentGoodsActivity;
import com.obdavel.shop.activity.mine.myorder.OrderDetailActivity;
import com.obdavel.shop.app.AppManager;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.bean.OrderInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.util.List;

public class GoodsItemAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsInfo> list;
	private OrderInfo orderInfo;

	public GoodsItemAdapter(Context context, List<GoodsInfo> list, OrderInfo orderInfo) {
		this.context = context;
		this.list = list;
		this.orderInfo = orderInfo;
	}

	@Override
	public int getCount() {
		// With a null list the adapter reports zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold =null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ordergoodsdetail, null);
			viewHold = new ViewHold();

			viewHold.goodsImage = (RoundAngleImageView) convertView
					.findViewById(R.id.goods_image);
			viewHold.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHold.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_total);
			viewHold.goodsNums = (TextView) convertView
					.findViewById(R.id.goods_number);
			viewHold.specification = (TextView) convertView
					.findViewById(R.id.specification);
			viewHold.goodsComment = (Button) convertView
					.findViewById(R.id.goods_comment);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// The entry is read once here and reused for all the text and image bindings below.
		final GoodsInfo info = list.get(position);
		viewHold.goodsName.setText(info.getGoodsName());
		viewHold.goodsNums.setText("×" + info.getGoodsAmout());
		viewHold.goodsPrice.setText("￥" + info.getTotalPrice());
		// A null or empty specification shows the "nothing" string resource instead of a blank
		// field.
		viewHold.specification.setText(StringUtil.isNotNull(info.getSpecification()) ? info.getSpecification()
				: context.getString(R.string.nothing));
		// 显示图片址
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160)
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
				.showImageOnFail(R.drawable.default_loading_img_160x160)
				.build();
		ImageLoader.getInstance().displayImage(info.getImgUrl(),
				viewHold.goodsImage, options);

        // The button shows only for goods not yet reviewed (state 0) in an order that is complete
        // or has a return requested or completed. Each branch sets the visibility explicitly so
        // that a recycled row does not keep the state of the row it last showed.
        if (list.get(position).getGoodsreviewState()==0){
			if (orderInfo.getOrderState() == Constants.order_compley||orderInfo.getOrderState() == Constants.back_request||orderInfo.getOrderState() == Constants.back_success) {
				viewHold.goodsComment.setVisibility(View.VISIBLE);
			} else {
				viewHold.goodsComment.setVisibility(View.GONE);
			}
		}else {
			viewHold.goodsComment.setVisibility(View.GONE);
		}
		// Both listeners are replaced on every bind, and they use the final position captured for
		// this call, so a recycled row acts on its current entry rather than an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//转入商品详情界面
				AppManager.getAppManager().getActivityByName(OrderDetailActivity.class).goToGoodsDetail(list.get(position).getGoodsId());
				
			}
		});
		viewHold.goodsComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//传到评论界面
				Intent intent=new Intent(context,CommentGoodsActivity.class);
				Bundle bundle=new Bundle();
				// CommentGoodsActivity must read these extras under the same keys.
				bundle.putSerializable("commentgoods", list.get(position));
				bundle.putInt("position", position);
				// The order id is sent along with the serialized entry and its list position, so
				// the comment screen receives the goods item, its row and its order.
				bundle.putInt("orderId", orderInfo.getOrderId());
				intent.putExtras(bundle);
				((BaseActivity)context).startActivityForResult(intent,7);
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's child views so they are looked up only once, when the row is inflated.
	 */
	class ViewHold {
		RoundAngleImageView goodsImage;
		TextView goodsName;
		TextView goodsPrice;
		TextView goodsNums;
		TextView specification;
		Button goodsComment;
	}
}
