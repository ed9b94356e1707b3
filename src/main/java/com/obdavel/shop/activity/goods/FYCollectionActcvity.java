/*
 * Loads a three-section goods collection page and shows it. onCreate starts a FY_COLLECT task with
 * no parameters and keeps a progress dialog up until refresh gets that task's result. On failure
 * refresh shows a toast and closes the screen. On success it stores the FyCollectInfo in detail
 * and calls showDetail, which fills three banner images and three horizontal rows of FyCollectItem
 * views and tags each clickable view with its goods id. onClick reads that tag as an Integer and
 * opens the goods detail, so showDetail must only run after detail has been set.
 */
package com.obdavel.shop.activity.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.obdavel.shop.model.goods.FyCollectInfo;
import com.obdavel.shop.utils.DisplayUtil;
import com.obdavel.shop.widget.ProgressDialogUtil;
import com.obdavel.shop.widget.goods.FyCollectItem;

public class FYCollectionActcvity extends BaseActivity {

    /**
     * Shared view id given to every row item added in showDetail, so onClick can handle all of
     * them with one case label.
     */
    private static final int ITEM_ID = 0;

    @InjectView(id = R.id.fy_new_1)
    private ImageView fy_new_1;

    @InjectView(id = R.id.fy_mingxing_1)
    private ImageView fy_mingxing_1;

    @InjectView(id = R.id.fy_ranking_1)
    private ImageView fy_ranking_1;

    @InjectView(id = R.id.fy_new_layout)
    private LinearLayout fy_new_layout;

    @InjectView(id = R.id.fy_mingxing_layout)
    private LinearLayout fy_mingxing_layout;

    @InjectView(id = R.id.fy_ranking_layout)
    private LinearLayout fy_ranking_layout;

    /**
     * Null until refresh handles a successful FY_COLLECT result, and showDetail reads it directly,
     * so showDetail is only called from there.
     */
    FyCollectInfo detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_collection);
        /** 获取商品详情 */
        MainService.newTask(new Task(TaskType.FY_COLLECT, null));
        // The dialog stays up until refresh dismisses it, on success and on failure alike.
        ProgressDialogUtil.showMsgDialog(this);
    }

    /**
     * 显示详情信息
     */
    private void showDetail() {
        // 显示广告位图片，并设置ID
        DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_loading_img_700x280)
                .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                .showImageOnFail(R.drawable.default_loading_img_700x280)
                .build();
        // Separate options for the small row thumbnails, so each placeholder matches its slot:
        // 700x280 for banners and 160x160 for items.
        DisplayImageOptions itemOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_loading_img_160x160)
                .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                .showImageOnFail(R.drawable.default_loading_img_160x160)
                .build();

        ImageLoader.getInstance().displayImage(detail.getNewGoodsBig().getLogoUrl(), fy_new_1, adOptions);
        ImageLoader.getInstance().displayImage(detail.getStarCollectBig().getLogoUrl(), fy_mingxing_1,
                adOptions);
        ImageLoader.getInstance().displayImage(detail.getRankBig().getLogoUrl(), fy_ranking_1, adOptions);

        // The tag holds the goods id that onClick casts to Integer and passes to goToGoodsDetail,
        // so it is expected to be an Integer.
        fy_new_1.setTag(detail.getNewGoodsBig().getId());
        fy_mingxing_1.setTag(detail.getStarCollectBig().getId());
        fy_ranking_1.setTag(detail.getRankBig().getId());

        // The activity itself is the listener, and onClick dispatches on the view id.
        fy_new_1.setOnClickListener(this);
        fy_mingxing_1.setOnClickListener(this);
        fy_ranking_1.setOnClickListener(this);

        // 添加tag的小方块
        if (detail.getNewGoods() != null && detail.getNewGoods().size() > 0) {
            for (int i = 0; i < detail.getNewGoods().size(); i++) {
                FyCollectItem newGoods = new FyCollectItem(FYCollectionActcvity.this);
                // 设置数据
                ImageLoader.getInstance().displayImage(detail.getNewGoods().get(i).getLogoUrl(),
                        newGoods.fy_item_img, itemOptions);
                newGoods.fy_item_name.setText(detail.getNewGoods().get(i).getName());
                newGoods.fy_item_price.setText("￥" + detail.getNewGoods().get(i).getPrice());

                // The first item gets default params so the row starts flush, and each later item
                // gets a 20dp left margin. For example, three items are laid out as item, 20dp,
                // item, 20dp, item.
                if (i == 0) {
                    fy_new_layout.addView(newGoods);
                } else {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DisplayUtil.dip2px(this, 20);
                    fy_new_layout.addView(newGoods, params);
                }
                // Every row item shares ITEM_ID, so items are told apart only by their tag.
                newGoods.setId(ITEM_ID);
                newGoods.setTag(detail.getNewGoods().get(i).getId());
                newGoods.setOnClickListener(this);
            }

        }
        // Builds the star collection row the same way as the new-goods row, into its own layout.
        if (detail.getStarCollectGoods() != null && detail.getStarCollectGoods().size() > 0) {
            for (int i = 0; i < detail.getStarCollectGoods().size(); i++) {
                FyCollectItem starGoods = new FyCollectItem(FYCollectionActcvity.this);
                // 设置数据
                ImageLoader.getInstance().displayImage(
                        detail.getStarCollectGoods().get(i).getLogoUrl(), starGoods.fy_item_img,
                        itemOptions);
                starGoods.fy_item_name.setText(detail.getStarCollectGoods().get(i).getName());
                starGoods.fy_item_price.setText("￥" + detail.getStarCollectGoods().get(i).getPrice());

                if (i == 0) {
                    fy_mingxing_layout.addView(starGoods);
                } else {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DisplayUtil.dip2px(this, 20);
                    fy_mingxing_layout.addView(starGoods, params);
                }
                starGoods.setId(ITEM_ID);
                starGoods.setTag(detail.getStarCollectGoods().get(i).getId());
                starGoods.setOnClickListener(this);
            }
        }
        // Builds the ranking row the same way, from getRankGoods into fy_ranking_layout.
        if (detail.getRankGoods() != null && detail.getRankGoods().size() > 0) {
            for (int i = 0; i < detail.getRankGoods().size(); i++) {
                FyCollectItem rankGoods = new FyCollectItem(FYCollectionActcvity.this);
                // 设置数据
                ImageLoader.getInstance().displayImage(detail.getRankGoods().get(i).getLogoUrl(),
                        rankGoods.fy_item_img, itemOptions);
                rankGoods.fy_item_name.setText(detail.getRankGoods().get(i).getName());
                rankGoods.fy_item_price.setText("￥" + detail.getRankGoods().get(i).getPrice());

                if (i == 0) {
                    fy_ranking_layout.addView(rankGoods);
                } else {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DisplayUtil.dip2px(this, 20);
                    fy_ranking_layout.addView(rankGoods, params);
                }
                rankGoods.setId(ITEM_ID);
                rankGoods.setTag(detail.getRankGoods().get(i).getId());
                rankGoods.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Banner views keep their layout ids while row items carry ITEM_ID. All four cases open
        // the goods detail for the id stored in the tag.
        switch (v.getId()) {
            case R.id.fy_new_1:
            case R.id.fy_mingxing_1:
            case R.id.fy_ranking_1:
            case ITEM_ID:
                // checkClick is consulted before navigating, and when it returns false the click
                // is ignored.
                if (checkClick())
                    goToGoodsDetail((Integer) v.getTag());
                break;
        }
    }

    @Override
    protected void initView() {
        showTopTitle(R.string.fy_collection);
        showTopBack();

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void refresh(Message message) {

        ConnResult<FyCollectInfo> result;

        switch (message.what) {
            case TaskType.FY_COLLECT:
                ProgressDialogUtil.dismissDialog();
                // A null obj is treated as a failed request. The toast text depends on
                // Constants.NetworkStatus, and the screen closes either way because there is
                // nothing to show.
                if (message.obj == null) {
                    if (Constants.NetworkStatus) {
                        Constants.commonToast(this, R.string.opp_error);
                    } else {
                        Constants.commonToast(this, R.string.network_error);
                    }
                    finish();
                } else {
                    result = (ConnResult<FyCollectInfo>)message.obj;
                    // Only a successful result stores the detail and builds the page. Otherwise
                    // the server message is shown and the activity finishes.
                    if (result.getResultCode()) {
                        detail = result.getResultObject();
                        showDetail();
                    } else {
                        Constants.commonToast(this, result.getMessage());
                        finish();
                    }
                }
                break;
        }
    }

}
