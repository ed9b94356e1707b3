/*
 * Pages banner images for a fragment, loading each picture by URL, and opens goods or news detail
 * when a page is tapped. The pager holds two more pages than there are banners: the first page
 * repeats the last banner and the last page repeats the first, as getIFromPosition maps pager
 * positions to list indexes. Each page view stores its banner index as a tag, which onClick reads
 * back.
 */
package com.obdavel.shop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.model.home.HomeBannerInfo;
import com.obdavel.shop.utils.StringUtil;

import java.util.List;

public class MainPageAdapter extends PagerAdapter implements View.OnClickListener{

	private BaseFragment fragment;
	private List<HomeBannerInfo> info;
	
	/**
	 * Only swaps the reference; this method does not tell the pager that the data changed.
	 */
	public void setInfo(List<HomeBannerInfo> info) {
		this.info = info;
	}

	public MainPageAdapter(BaseFragment fragment) { 
		super();
		this.fragment = fragment;
	}
	
	public int getImgCount(){
		return info != null ? info.size() : 0;
	}
	
	/**
	 * Shifts pages one step back with wrap-around: with 3 banners, positions 0 to 4 map to 2, 0,
	 * 1, 2, 0. Returns 0 when there is no list.
	 */
	public int getIFromPosition(int position){
		return info != null ? (info.size()+position-1)%info.size() : 0;
	}
	
	@Override
	public int getCount() {
		// Returns n + 2 pages, or 0 without banners, so instantiateItem is never called with a
		// null or empty list.
		return getImgCount() > 0 ? info.size()+2 : 0;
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
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.main_gallery_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_loading_img_700x280) // 图片加载时的图片
		.showImageForEmptyUri(R.drawable.default_loading_img_700x280) // 空图片
		.showImageOnFail(R.drawable.default_loading_img_700x280) // 加载失败的图片
		.build();

		ImageLoader.getInstance().displayImage(info.get(getIFromPosition(position)).getPicUrl(), img, options);

		view.setTag(getIFromPosition(position));
		view.setOnClickListener(this);
		
		container.addView(view);
		return view;
	}

	@Override
	public void onClick(View view) {
		// The tag is the banner index set in instantiateItem. Type 1 opens goods detail unless the
		// goods id is 0; any other type opens the ad URL as news unless it is empty.
		int tag = (Integer) view.getTag();
		HomeBannerInfo item = info.get(tag);
		if(item.getType() == 1){
			if(item.getGoodsId()!=0){
				fragment.goToGoodsDetail(item.getGoodsId());
			}
		}else{
			if(StringUtil.isNotNull(item.getAdUrl()))
			fragment.goToNewsDetail(item.getAdUrl(), 0);
		}
		
	} 
	

}
