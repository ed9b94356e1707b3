/*
 * Feeds a banner ViewPager from a list of HomeBannerInfo, mapping each page to a banner index with
 * getIFromPosition. Each page view is inflated on demand, tagged with its banner index, added to
 * the container, and removed again in destroyItem. A tap opens goods detail for a type 1 banner
 * with a non-zero goods id; any other type opens its ad url when that url is not empty.
 */
package com.obdavel.shop.adapter.culture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.model.home.HomeBannerInfo;
import com.obdavel.shop.utils.StringUtil;

import java.util.List;

/**
 * Banner pager with one extra page at each end for wrap-around, so getCount is banner count plus
 * 2 (0 with no banners).
 */
public class ShowPageAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private List<HomeBannerInfo> info;

	/**
	 * Only stores the list; the pager sees the new page count after notifyDataSetChanged is
	 * called.
	 */
	public void setInfo(List<HomeBannerInfo> info) {
		this.info = info;
	}

	public ShowPageAdapter(Context context) {
		this.context = context;
	}

	public int getImgCount() {
		return info != null ? info.size() : 0;
	}

	/**
	 * Shifts back by one and wraps, so with 3 banners page 0 maps to 2, pages 1..3 map to 0..2,
	 * and page 4 maps to 0.
	 */
	public int getIFromPosition(int position) {
		return getImgCount() > 0 ? (position + info.size() - 1) % info.size() : 0;
	}

	@Override
	public int getCount() {
		return getImgCount() > 0 ? info.size() + 2 : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "asad";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A new view is inflated for every page; nothing is recycled between pages.
		View view = LayoutInflater.from(context).inflate(
				R.layout.main_gallery_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_700x280)
				.showImageForEmptyUri(R.drawable.default_loading_img_700x280)
				.showImageOnFail(R.drawable.default_loading_img_700x280)
				.build();

		ImageLoader.getInstance().displayImage(
				info.get(getIFromPosition(position)).getPicUrl(), img, options);
		// The tag holds the banner index rather than the page position, so onClick can index info
		// directly.
		view.setTag(getIFromPosition(position));
		view.setOnClickListener(this);
		container.addView(view);
		return view;
	}

	@Override
	public void onClick(View v) {

		int position = (Integer) v.getTag();
		HomeBannerInfo entity = info.get(position);
		// Type 1 banners link to goods and need a non-zero goods id; any other type needs a
		// non-empty ad url, and without one the tap does nothing.
		if (entity.getType() == 1) {
			if (entity.getGoodsId() != 0) {
				((BaseActivity) context).goToGoodsDetail(entity.getGoodsId());
			}
		} else {
			if (StringUtil.isNotNull(entity.getAdUrl())) {
				((BaseActivity) context)
						.goToNewsDetail(entity.getAdUrl(), 0);
			}
		}

	}
}
