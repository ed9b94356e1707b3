/*
 * Builds the creative space screen, which shows three sections of articles (success cases,
 * creative collection and a case showcase) plus a custom-order entry. Loading starts in onCreate
 * and again on each pull-to-refresh: loadListData queues a CREATIVE_SPACE task on MainService, and
 * the answer comes back through refresh as a Message whose obj is a ConnResult holding a list of
 * article lists. refresh keeps that answer in spaceList and passes it to loadInfo, which fills up
 * to three slots per section from positions 6, 7 and 8 of the outer list. onClick later reads the
 * same spaceList by position and slot to pick the article to open, so a tap on an article row
 * before data arrives, or on a slot the answer left empty, does nothing.
 */
package com.obdavel.shop.activity.culture.space;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.news.ArticleListActivity;
import com.obdavel.shop.activity.culture.news.NewsWebActivity;
import com.obdavel.shop.activity.order.intangorder.IntangOrderActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功 能 创意空间
 * 详 述 创意空间
 */
public class CreativeSpaceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** 非遗定制按钮 */
    @InjectView(id = R.id.space_intang_order_btn)
    private Button orderBtn;

    /** 成功案例更多按钮 */
    @InjectView(id = R.id.success_example_more)
    private Button successMoreBtn;

    /** 创意征集更多按钮 */
    @InjectView(id = R.id.creative_collection_more)
    private Button collectMoreBtn;

    /**
     * Header image whose height onCreate derives from the screen width so it keeps a fixed aspect
     * ratio.
     */
    @InjectView(id = R.id.fy_order_produce)
    private ImageView fy_order_produce;
    
    /**成功列子中的图片*/
    @InjectView(id=R.id.space_article_success_picture1)
    private ImageView space_article_success_picture1;
    
    @InjectView(id=R.id.space_article_success_picture2)
    private ImageView space_article_success_picture2;
    
    @InjectView(id=R.id.space_article_success_picture3)
    private ImageView space_article_success_picture3;
    
    /**创意征集中的图片*/
    @InjectView(id=R.id.space_article_collect_picture1)
    private ImageView space_article_collect_picture1;
    
    @InjectView(id=R.id.space_article_collect_picture2)
    private ImageView space_article_collect_picture2;
    
    @InjectView(id=R.id.space_article_collect_picture3)
    private ImageView space_article_collect_picture3;
    
    /**案例展示中的图片*/
    @InjectView(id=R.id.space_item_img1)
    private ImageView space_item_img1;
    
    @InjectView(id=R.id.space_item_img2)
    private ImageView space_item_img2;
    
    @InjectView(id=R.id.space_item_img3)
    private ImageView space_item_img3;
    
    /**
     * Pull-to-refresh container; this activity is its listener, so a pull calls onRefresh, and
     * refresh stops its spinner once the answer arrives.
     */
    @InjectView(id=R.id.space_swipe)
	private SwipeRefreshLayout space_swipe;

    /** 成功列子部分中的标题*/
    @InjectView(id=R.id.space_article_success_title1)
    private TextView space_article_success_title1;
    
    @InjectView(id=R.id.space_article_success_title2)
    private TextView space_article_success_title2;
    
    @InjectView(id=R.id.space_article_success_title3)
    private TextView space_article_success_title3;
    
    /** 成功列子部分中的内容区域*/
    @InjectView(id=R.id.space_article_success_content1)
    private TextView space_article_success_content1;
    @InjectView(id=R.id.space_article_success_content2)
    private TextView space_article_success_content2;
    @InjectView(id=R.id.space_article_success_content3)
    private TextView space_article_success_content3;
    
    /**创意征集中的标题*/
    @InjectView(id=R.id.space_article_collect_title1)
    private TextView space_article_collect_title1;
    @InjectView(id=R.id.space_article_collect_title2)
    private TextView space_article_collect_title2;
    @InjectView(id=R.id.space_article_collect_title3)
    private TextView space_article_collect_title3;
    
    /**创意征集中的内容*/
    @InjectView(id=R.id.space_article_collect_content2)
    private TextView space_article_collect_content2;
    @InjectView(id=R.id.space_article_collect_content3)
    private TextView space_article_collect_content3;
    
    /**案例展示中的标题*/
    @InjectView(id=R.id.space_item_name1)
    private TextView space_item_name1;
    
    @InjectView(id=R.id.space_item_name2)
    private TextView space_item_name2;
    
    @InjectView(id=R.id.space_item_name3)
    private TextView space_item_name3;
    
    @InjectView(id=R.id.example_exhibition_layout)
    private LinearLayout example_exhibition_layout;
    
    /**
     * Tappable rows for the success cases; onClick maps rows 1, 2 and 3 to slots 0, 1 and 2 of
     * spaceList position 6.
     */
    @InjectView(id=R.id.space_article_success1)
    private RelativeLayout space_article_success1;
    
    @InjectView(id=R.id.space_article_success2)
    private RelativeLayout space_article_success2;
    
    @InjectView(id=R.id.space_article_success3)
    private RelativeLayout space_article_success3;
    
    /**
     * Tappable rows for the creative collection; onClick maps them to slots 0 to 2 of spaceList
     * position 7 and opens them through goToCollectNews.
     */
    @InjectView(id=R.id.space_article_collect1)
    private RelativeLayout space_article_collect1;
    
    @InjectView(id=R.id.space_article_collect2)
    private RelativeLayout space_article_collect2;
    
    @InjectView(id=R.id.space_article_collect3)
    private RelativeLayout space_article_collect3;
    
    /**
     * Tappable showcase tiles; onClick maps them to slots 0 to 2 of spaceList position 8.
     */
    @InjectView(id=R.id.space_item_img_name1)
    private RelativeLayout space_item_img_name1;
    
    @InjectView(id=R.id.space_item_img_name2)
    private RelativeLayout space_item_img_name2;
    
    @InjectView(id=R.id.space_item_img_name3)
    private RelativeLayout space_item_img_name3;
    
    /** 存放列表数据的集合 */
    private ArrayList<ArrayList<HomeArticleInfo>> spaceList;
    
    private SpaceArticleInfo spaceArticleInfo;
    
    /**
     * Sets the layout and header, sizes the banner, wires pull-to-refresh, then shows a progress
     * dialog and starts the first load, in that order so the dialog is up before any answer can
     * dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.creative_space);
        
        

		showTopTitle("创意空间");
		showTopBack();
        
        // Width is the full screen and height keeps a 693:423 ratio; multiplying before dividing
        // keeps precision, e.g. ScreenW 1080 gives 1080 * 423 = 456840, and 456840 / 693 = 659
        // after integer division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Constants.ScreenW, Constants.ScreenW * 423 / 693);
        fy_order_produce.setLayoutParams(layoutParams);

        
	    //注册下拉刷新
		space_swipe.setOnRefreshListener(this);
		// The spinner cycles through these four color resources while a refresh is running.
		space_swipe.setColorScheme(R.color.refresh_3, R.color.refresh_2, R.color.refresh_1, R.color.color_main_color);
		
	    // Dismissed in refresh when the CREATIVE_SPACE message arrives, whatever its outcome.
	    ProgressDialogUtil.showMsgDialog(this);
	    
        loadListData();
    }

    /**
     * Every branch is gated on checkClick(); article rows look up spaceList by a fixed section
     * position and slot, checking both the outer size and the inner size so a short or missing
     * answer never throws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.success_example_more://成功列子跳转
            	if(checkClick()){
	            	Intent successIntent = new Intent(CreativeSpaceActivity.this, ArticleListActivity.class);
					// The two More buttons open the same list screen and differ only in
					// FY_ARTICLE_TYPE, 20 here for success cases and 15 for the collection.
					successIntent.putExtra("FY_ARTICLE_TYPE", "20");
					// CLEAR_TOP with SINGLE_TOP reuses an ArticleListActivity already in the back
					// stack: activities above it are closed and the existing instance receives the
					// intent in onNewIntent instead of being created again.
					successIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					successIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(successIntent);
            	}
				break;
            case R.id.space_article_success1:
        		if(checkClick()){
        			// size() > 6 means index 6 exists; a seven-list answer passes, while a
        			// six-list answer leaves the tap without effect.
        			if(spaceList!=null&&spaceList.size() > 6){
            			if(spaceList.get(6)!=null&&spaceList.get(6).size() !=0){
            				goToNewsDetail("成功案例",spaceList.get(6).get(0).getUrl(),spaceList.get(6).get(0).getId());
            			}
        			}
        		}	
        		break;
            case R.id.space_article_success2:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 6){
	            		// size() >= 2 is what makes slot 1 readable; with a single success case
	            		// this row ignores taps.
	            		if(spaceList.get(6)!=null&&spaceList.get(6).size()>=2){
	            			goToNewsDetail("成功案例",spaceList.get(6).get(1).getUrl(),spaceList.get(6).get(1).getId());
	            		}
	            	}
            	}
            	break;
            case R.id.space_article_success3:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 6){
	            		if(spaceList.get(6)!=null&&spaceList.get(6).size()>=3){
	            			goToNewsDetail("成功案例",spaceList.get(6).get(2).getUrl(),spaceList.get(6).get(2).getId());
	            		}
	            	}
            	}
            	break;
            case R.id.space_intang_order_btn:
                if (checkClick()) {//非遗定制
                    // Opens the custom order screen with no extras.
                    openActivity(IntangOrderActivity.class);
                }
                
                break;
                // 创意征集更多按钮
            case R.id.creative_collection_more:
                if (checkClick()) {//创意征集更多
                	Intent collectIntent = new Intent(CreativeSpaceActivity.this, ArticleListActivity.class);
					collectIntent.putExtra("FY_ARTICLE_TYPE", "15");
					collectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					collectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(collectIntent);
                }
                break;
            case R.id.space_article_collect1://创意征集
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 7){
	        			if(spaceList.get(7)!=null&&spaceList.get(7).size() !=0){
	        				// Collection items open through goToCollectNews rather than
	        				// goToNewsDetail, which adds Constants.fy_space_collect as the type
	        				// extra.
	        				goToCollectNews("创意征集",spaceList.get(7).get(0).getUrl(),spaceList.get(7).get(0).getId(),Constants.fy_space_collect);
	        			}
	    			}
            	}
        		break;
            case R.id.space_article_collect2:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 7){
	        			if(spaceList.get(7)!=null&&spaceList.get(7).size() >=2){
	        				goToCollectNews("创意征集", spaceList.get(7).get(1).getUrl(),spaceList.get(7).get(1).getId(),Constants.fy_space_collect);
	        			}
	    			}
            	}
            	break;
            case R.id.space_article_collect3:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 7){
	        			if(spaceList.get(7)!=null&&spaceList.get(7).size() >= 3){
	        				goToCollectNews("创意征集",spaceList.get(7).get(2).getUrl(),spaceList.get(7).get(2).getId(),Constants.fy_space_collect);
	        			}
	    			}
            	}
            	break;
            case R.id.space_item_img_name1:
        		if(checkClick()){
        			// Index 8 is the showcase section. size > 8 guarantees it exists.
        			if(spaceList!=null&&spaceList.size() > 8){
            			if(spaceList.get(8)!=null&&spaceList.get(8).size() >0){
            				goToNewsDetail("案例展示",spaceList.get(8).get(0).getUrl(),spaceList.get(8).get(0).getId());
            			}
        			}
        		}	
        		break;
            case R.id.space_item_img_name2:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 8){
	        			if(spaceList.get(8)!=null&&spaceList.get(8).size() >=2){
	        				goToNewsDetail("案例展示",spaceList.get(8).get(1).getUrl(),spaceList.get(8).get(1).getId());
	        			}
	    			}
            	}
            	break;
            case R.id.space_item_img_name3:
            	if(checkClick()){
	            	if(spaceList!=null&&spaceList.size() > 8){
	        			if(spaceList.get(8)!=null&&spaceList.get(8).size() >= 3){
	        				goToNewsDetail("案例展示",spaceList.get(8).get(2).getUrl(),spaceList.get(8).get(2).getId());
	        			}
	    			}
            	}
            	break;
        }
    }
    
    /**
     * Starts NewsWebActivity with the title, url, newsId and type extras under those exact keys;
     * only the collection rows use it.
     */
    private void goToCollectNews(String title,String url,int newsId,int type){
		Intent intent = new Intent(this, NewsWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("newsId", newsId);
		intent.putExtra("type", type);
		startActivity(intent);
	}
    
    /**
     * 初始化
     */
    @Override
    protected void initView() {
        // 设置头部左边显示返回键
        showTopBack();
        // 顶部标题显示
        showTopTitle(R.string.creative_space);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setOnClickListener() {
        // 成功案例更多按钮监听器
        successMoreBtn.setOnClickListener(this);
        // 创意征集更多按钮监听器
        collectMoreBtn.setOnClickListener(this);
        // 非遗定制
        orderBtn.setOnClickListener(this);
        
        //成功案例中的文字列表
        space_article_success1.setOnClickListener(this);
        // Registering a row here is what routes its taps into onClick; a row left out would never
        // reach its case.
        space_article_success2.setOnClickListener(this);
        space_article_success3.setOnClickListener(this);
        
        //创意征集中的文字列表
        space_article_collect1.setOnClickListener(this);
        space_article_collect2.setOnClickListener(this);
        space_article_collect3.setOnClickListener(this);
        
        //案例展示中的文字列表
        space_item_img_name1.setOnClickListener(this);
        space_item_img_name2.setOnClickListener(this);
        space_item_img_name3.setOnClickListener(this);
    }

    
    /**
     * Only the CREATIVE_SPACE message is handled; any other what value passes through the switch
     * without effect.
     */
    @Override
    protected void refresh(Message msg) {
        
    	switch(msg.what){
        case TaskType.CREATIVE_SPACE://列表数据加载的回调
		    // Both the first-load dialog and the pull spinner are stopped before the result is
		    // examined, so every outcome, errors included, ends the loading state.
		    ProgressDialogUtil.dismissDialog();
			space_swipe.setRefreshing(false);
		    
            Object o=msg.obj;
            
            // A null obj means no result came back; Constants.NetworkStatus picks the toast,
            // network_error when it is false and opp_error otherwise.
            if(o == null){//返回的是空值
            	
				if (!Constants.NetworkStatus) {
					Constants.commonToast(this,R.string.network_error);
				}else{
					Constants.commonToast(this,R.string.opp_error);
				}
            
            }else{
            	
            	// Unchecked cast: the CREATIVE_SPACE result is read as a ConnResult wrapping a
            	// list of article lists, and an obj of another type would throw ClassCastException
            	// here.
            	ConnResult<ArrayList<ArrayList<HomeArticleInfo>>> result = (ConnResult<ArrayList<ArrayList<HomeArticleInfo>>>)o;
            
            	if(result.getResultCode()){//成功
            		
            		// spaceList is replaced even when the new answer is null or empty; loadInfo is
            		// then skipped, so the views keep their last text and images while taps on
            		// article rows find nothing.
            		spaceList = result.getResultObject();
            		
            		if(spaceList!=null&&spaceList.size()!=0){
            			loadInfo(spaceList);
            		}
            		
            	}else{
            		// On a failed result code the message from the result is shown and spaceList
            		// keeps its previous contents, so earlier rows stay tappable.
            		Constants.commonToast(this, result.getMessage());
            	}
            }
            
           break;
        }
    }
    
    /**
     * 显示成功案例、创意征集和案例展示的数据
     * @param spaceArrayList
     */
    public void loadInfo(ArrayList<ArrayList<HomeArticleInfo>> spaceArrayList){
    	//图片
    	
    	ArrayList<HomeArticleInfo> successList  = new ArrayList<HomeArticleInfo>();
    	// These empty lists are only starting values; each is replaced by position 6, 7 or 8 of
    	// the answer when that position exists.
    	ArrayList<HomeArticleInfo> collectList  = new ArrayList<HomeArticleInfo>();
    	ArrayList<HomeArticleInfo> instanceList = new ArrayList<HomeArticleInfo>();
    	
    	// size() >= 7 is the same test as onClick's size() > 6, so the success rows display and
    	// open the same items.
    	if(spaceArrayList!=null&&spaceArrayList.size()>=7){
    		 //成功案例
    		 successList = spaceArrayList.get(6);
    		 
    		 if (successList!=null&&successList.size()!=0){
    			 //创意空间先显示三篇
    			 for(int i=0;i<successList.size();i++){
    				 // Only indices 0 to 2 match a branch, so a longer list still shows three
    				 // items; a slot with no item keeps whatever it showed before.
    				 if(i==0){
    					 space_article_success_title1.setText(successList.get(0).getTitle());
    					 space_article_success_content1.setText(successList.get(0).getContentSummary());
    					 // Each request builds its own options so the placeholder matches the
    					 // slot: the 160x160 drawable is used while loading, for an empty URL and
    					 // on failure.
    					 DisplayImageOptions options = new DisplayImageOptions.Builder()
    						.showImageOnLoading(R.drawable.default_loading_img_160x160)
    						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
    						.showImageOnFail(R.drawable.default_loading_img_160x160)
    						.build();
    				    ImageLoader.getInstance().displayImage(successList.get(0).getLogoUrl_160x160(),space_article_success_picture1,options);
    				 }
    				 if(i==1){
    					 if(successList.size()>=2){
    	    				 space_article_success_title2.setText(successList.get(1).getTitle());
    	    				 space_article_success_content2.setText(successList.get(1).getContentSummary());
    	    				 DisplayImageOptions options = new DisplayImageOptions.Builder()
		    						.showImageOnLoading(R.drawable.default_loading_img_160x160)
		    						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
		    						.showImageOnFail(R.drawable.default_loading_img_160x160)
		    						.build();
    	    	     	    ImageLoader.getInstance().displayImage(successList.get(1).getLogoUrl_160x160(),space_article_success_picture2,options);
    					 }
    				 }
    				 if(i==2){//成功案例
    					 if(successList.size()>=3){
    	    				 space_article_success_title3.setText(successList.get(2).getTitle());
    	    				 space_article_success_content3.setText(successList.get(2).getContentSummary());
    	    				 DisplayImageOptions options = new DisplayImageOptions.Builder()
		    						.showImageOnLoading(R.drawable.default_loading_img_160x160)
		    						.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
		    						.showImageOnFail(R.drawable.default_loading_img_160x160)
		    						.build();
    	    	     	    ImageLoader.getInstance().displayImage(successList.get(2).getLogoUrl_160x160(),space_article_success_picture3,options);
    					 }
    				 }
    			}
    			
    		}
    	}
    	
    	// The collection at position 7 needs at least eight lists in the answer, matching
    	// onClick's size() > 7 test.
    	if(spaceArrayList!=null&&spaceArrayList.size()>=8){
   		 //创意征集
   		 collectList = spaceArrayList.get(7);
   		 
   		 if (collectList!=null&&collectList.size()!=0){
   			 //创意空间先显示三篇
   			 for(int i=0;i<collectList.size();i++){
   				 // Slot 1 of the collection is a wide banner showing the title and the 700x280
   				 // logo with no summary, while slots 2 and 3 show a summary and a 160x160 logo.
   				 if(i==0){
   					 space_article_collect_title1.setText(collectList.get(i).getTitle());
   					 DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_700x280)
						.showImageForEmptyUri(R.drawable.default_loading_img_700x280)
						.showImageOnFail(R.drawable.default_loading_img_700x280)
						.build();
    	     	    ImageLoader.getInstance().displayImage(collectList.get(i).getLogoUrl_700x280(),space_article_collect_picture1,options);
   				 }
   				 if(i==1){
   					if(collectList.size()>=2){
	   					 space_article_collect_title2.setText(collectList.get(i).getTitle());
	   					 space_article_collect_content2.setText(collectList.get(i).getContentSummary());
	   					 DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
							.showImageOnFail(R.drawable.default_loading_img_160x160)
							.build();
	    	     	    ImageLoader.getInstance().displayImage(collectList.get(i).getLogoUrl_160x160(),space_article_collect_picture2,options);
   					}
   				 }
   				 if(i==2){
   					if(collectList.size()>=3){
	   					 space_article_collect_title3.setText(collectList.get(i).getTitle());
	   					 space_article_collect_content3.setText(collectList.get(i).getContentSummary());
	   					 DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.default_loading_img_160x160)
							.showImageForEmptyUri(R.drawable.default_loading_img_160x160)
							.showImageOnFail(R.drawable.default_loading_img_160x160)
							.build();
	    	     	    ImageLoader.getInstance().displayImage(collectList.get(i).getLogoUrl_160x160(),space_article_collect_picture3,options);
   					}
   				 }
   			}
   			
   		}
   	}
    
    
    
    	// Position 8 holds the showcase. The loop always runs i from 0 to 2.
    	// Index 0 is safe because the list was checked non-empty above, and indices 1 and 2 are
    	// read only when the size allows.
    	if(spaceArrayList!=null&&spaceArrayList.size()>=9){
   		 //案例展示
   		    instanceList = spaceArrayList.get(8);
   		 
   		 // A null or empty showcase list skips this block, which is what keeps the unconditional
   		 // read of index 0 below from throwing.
   		 if (instanceList!=null&&instanceList.size()!=0){
   			 //创意空间先显示三篇
   			 for(int i=0;i<=2;i++){
   				 if(i==0){
   					 space_item_name1.setText(instanceList.get(i).getTitle());
   					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_loading_img_174x250)
					.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
					.showImageOnFail(R.drawable.default_loading_img_174x250)
					.build();
					// Showcase tiles show only a title and the 174x250 logo with its matching
					// placeholder.
					ImageLoader.getInstance().displayImage(instanceList.get(i).getLogoUrl_174x250(),space_item_img1,options);
   				 }
   				 if(i==1){
   					if(instanceList.size()>=2){
   	   					 space_item_name2.setText(instanceList.get(i).getTitle());
   	   					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_174x250)
						.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
						.showImageOnFail(R.drawable.default_loading_img_174x250)
						.build();
   	   					ImageLoader.getInstance().displayImage(instanceList.get(i).getLogoUrl_174x250(),space_item_img2,options);
   					}
   				 }
   				 if(i==2){
   					// With exactly two showcase items this test fails, so the third name and image
   					// keep their earlier content.
   					if(instanceList.size()>=3){
   	   					 space_item_name3.setText(instanceList.get(i).getTitle());
   	   					DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_loading_img_174x250)
						.showImageForEmptyUri(R.drawable.default_loading_img_174x250)
						.showImageOnFail(R.drawable.default_loading_img_174x250)
						.build();
   	   					ImageLoader.getInstance().displayImage(instanceList.get(i).getLogoUrl_174x250(),space_item_img3,options);
   					}
   				    
   				 }
   			}
   			
   		}
   	}
    }
    /**
     * 获取页面数据
     */
	@Override
	public void onRefresh() {
		// A pull sends the same request as onCreate but without the progress dialog; refresh stops
		// the spinner when the answer arrives.
		loadListData();
	}
	
	/**
	 * Queues the request on MainService and returns at once; the answer is not returned here but
	 * delivered later to refresh under TaskType.CREATIVE_SPACE.
	 */
	private void loadListData() {
        
		HashMap<String, Object> homeParams = new HashMap<String, Object>();
		// The request carries only type, set to the integer 1; the three sections are told apart
		// by position in the answer, not by separate requests.
		homeParams.put("type", 1);
		Task task = new Task(TaskType.CREATIVE_SPACE, homeParams);
		MainService.newTask(task);
	}
	}
