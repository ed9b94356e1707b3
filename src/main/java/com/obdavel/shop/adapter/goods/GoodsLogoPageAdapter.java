/*
 * Serves a ViewPager of remote images from a list of URLs, with two more pages than there are
 * images. Page 0 repeats the last image and the final page repeats the first, because
 * getIFromPosition shifts each position back by one modulo the image count. setInfo supplies the
 * list. With no list or an empty one, getCount is 0 and no page is built. instantiateItem inflates
 * each page, fills it through the shared ImageLoader and adds it to the container, and destroyItem
 * removes it again.
 */
package com.obdavel.shop.adapter.goods;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.base.BaseActivity;

import java.util.List;

public class GoodsLogoPageAdapter extends PagerAdapter {
	/**
	 * URL list, null until setInfo is called; getImgCount treats null as zero images.
	 */
	private List<String> info;
	private BaseActivity activity;

	public void setInfo(List<String> info) {
		this.info = info;
	}

	public GoodsLogoPageAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public int getImgCount() {
		return info != null ? info.size() : 0;
	}

	/**
	 * Maps a pager position to a list index shifted back by one. With 3 images, positions 0 to 4
	 * give 2, 0, 1, 2, 0. Without images it gives 0.
	 */
	public int getIFromPosition(int position) {
		return getImgCount() > 0 ? (position + info.size() - 1) % info.size() : 0;
	}

	@Override
	public int getCount() {
		// Image count plus the two mirrored end pages; no pages without images.
		return getImgCount() > 0 ? info.size() + 2 : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key, so an identity check matches
		// each page to its view.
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
		View view = LayoutInflater.from(activity).inflate(R.layout.main_gallery_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_img_720x720)
				.showImageForEmptyUri(R.drawable.default_loading_img_720x720)
				.showImageOnFail(R.drawable.default_loading_img_720x720).build();
		// With 3 images, the last page (4) gives index (4 + 3 - 1) % 3 = 0, the first URL.
		ImageLoader.getInstance().displayImage(info.get(getIFromPosition(position)), img, options);
		// The view is inflated without a parent, so it must be added here before the pager can
		// show it.
		container.addView(view);
		return (view);
	}
}
