/*
 * Lets a user rate one item from an order and post the rating. onCreate reads the GoodsInfo extra
 * "commentgoods" and the order id, and initData fills in the item's image, name, specification and
 * price. The two rating bars report through onRatingChanged into the quality and appraiseType
 * fields. goodsCommentConfirm checks that both ratings and the text are set, then queues a
 * COMMENTGOODS task through MainService. refresh handles the reply and, on success, returns
 * RESULT_OK to the caller.
 */
package com.obdavel.shop.activity.mine.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.GoodsInfo;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.RoundAngleImageView;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 商品评价
 */

public class CommentGoodsActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

	@InjectView(id = R.id.goods_image)
	private RoundAngleImageView goodsImage;
	@InjectView(id = R.id.goods_name)
	private TextView goodsName;
	@InjectView(id = R.id.specification)
	private TextView specification;
	@InjectView(id = R.id.goods_price)
	private TextView goodsPrice;
	@InjectView(id = R.id.goodsquality)
	private RatingBar goodsQuality;
	@InjectView(id = R.id.allcomment)
	private RatingBar allComment;
	@InjectView(id = R.id.goodsconfirm)
	private Button goodsConfirm;
	@InjectView(id = R.id.goodscancel)
	private Button goodsCancel;
	@InjectView(id = R.id.comment_content)
	private EditText commentContent;
	public static final int GOODSCOMMENTSTATE = 0;
	private GoodsInfo goodsInfo;
	/**
	 * Both ratings start at 0, which goodsCommentConfirm treats as not yet rated.
	 */
	private int appraiseType;
	private int quality;
	private int orderId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment);
		Bundle bundle = getIntent().getExtras();
		goodsInfo = (GoodsInfo) bundle.getSerializable("commentgoods");
		orderId = bundle.getInt("orderId");
		initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goodsconfirm:
			goodsCommentConfirm();
			break;
		case R.id.goodscancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void goodsCommentConfirm() {
		String content = commentContent.getText().toString().trim();
		// Checks run in order and only the first failure is reported: quality, overall rating,
		// then text.
		if (quality == 0) {
			Constants.commonToast(this, R.string.choosequlity);
		} else if (appraiseType == 0) {
			Constants.commonToast(this, R.string.chooseallcomm);
		} else if (StringUtil.isNull(content)) {
			Constants.commonToast(this, R.string.isnotcontent);
		} else {
			// The dialog appears only after validation passes, and refresh dismisses it on any
			// reply.
			ProgressDialogUtil.showMsgDialog(this);
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				// If encoding fails, the exception is swallowed and the unencoded text is sent.
				content = URLEncoder.encode(content, "UTF-8");
			} catch (Exception e) {
			}
			map.put("goodsId", goodsInfo.getGoodsId());
			map.put("orderDetailId", goodsInfo.getId());
			map.put("orderId", orderId);
			// memberId comes from the logged-in user held by WorkApplication.
			map.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
			map.put("goodsQuality", quality);
			map.put("appraiseType", appraiseType);
			map.put("appraiseContent", content);
			MainService.newTask(new Task(TaskType.COMMENTGOODS, map));
		}
	}

	private void initData() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_160x160) // resource
																			// or
																			// drawable
				.showImageForEmptyUri(R.drawable.default_loading_img_160x160) // resource
																				// or
																				// drawable
				.showImageOnFail(R.drawable.default_loading_img_160x160) // resource
																			// or
																			// drawable
				.build();
		ImageLoader.getInstance().displayImage(goodsInfo.getImgUrl(), goodsImage, options);
		goodsName.setText(goodsInfo.getGoodsName());
		// An empty specification shows the "nothing" string instead.
		specification.setText(StringUtil.isNotNull(goodsInfo.getSpecification()) ? goodsInfo.getSpecification() : getString(R.string.nothing));
		// The unit price is shown after a yuan sign, exactly as GoodsInfo returns it, with no
		// number formatting.
		goodsPrice.setText("￥" + goodsInfo.getUnitPrice());
	}

	@Override
	protected void initView() {
		showTopBack();
		showTopTitle(R.string.goodscomment);
		// Both bars share this listener, and onRatingChanged tells them apart by view id.
		goodsQuality.setOnRatingBarChangeListener(this);
		allComment.setOnRatingBarChangeListener(this);
	}

	@Override
	protected void setOnClickListener() {
		goodsConfirm.setOnClickListener(this);
		goodsCancel.setOnClickListener(this);
	}

	@Override
	protected void refresh(Message msg) {
		ProgressDialogUtil.dismissDialog();
		switch (msg.what) {
		case TaskType.COMMENTGOODS:
			Object object = msg.obj;
			// A null obj counts as a failed post. A false result code shows the server's message
			// and keeps the screen open.
			if (object == null) {
				Constants.commonToast(this, R.string.comment_fail);
			} else {
				@SuppressWarnings("unchecked")
				ConnResult<String> result = (ConnResult<String>) object;
				if (result.getResultCode()) {
					Constants.commonToast(this, R.string.comment_success);
					Intent intent = new Intent();
					// Passes the caller's "position" back (0 if missing) with RESULT_OK, so the
					// caller can tell which entry was rated.
					intent.putExtra("position", getIntent().getIntExtra("position", 0));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Constants.commonToast(this, result.getMessage());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.goodsquality:
			// The float rating is truncated, so 3.5 stars is stored as 3, and a half star of 0.5
			// would become 0, which validation treats as unrated.
			this.quality = (int) rating;
			break;
		case R.id.allcomment:
			this.appraiseType = (int) rating;
			break;
		default:
			break;
		}

	}
}
