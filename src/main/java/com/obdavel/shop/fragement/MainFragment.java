/*
 * Builds the home screen: a looping banner carousel plus four article sections, all filled from
 * two tasks queued with MainService. The results come back through refresh(Message), keyed by
 * msg.what. Banner data goes into the shared MainPageAdapter, and the pager is re-bound. Article
 * sections are kept in homeArticleList and whgList so that later taps in onClick can look up the
 * tapped item's url and id. A Timer advances the carousel every TIMER milliseconds and is
 * restarted on each scroll callback. onPageSelected turns the first and last pager positions into
 * jumps back into the middle range. Pull-to-refresh and the keyboard search action run the same
 * load and search paths.
 */
package com.obdavel.shop.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.identification.IdentificationActivity;
import com.obdavel.shop.activity.culture.inherit.FyInheritActivity;
import com.obdavel.shop.activity.culture.news.FydynamicActivity;
import com.obdavel.shop.activity.culture.show.FYShowActivity;
import com.obdavel.shop.activity.culture.space.CreativeSpaceActivity;
import com.obdavel.shop.activity.goods.FYCollectionActcvity;
import com.obdavel.shop.activity.goods.GoodsSearchActivity;
import com.obdavel.shop.activity.scan.ScanCodeActivity;
import com.obdavel.shop.adapter.MainPageAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.model.home.HomeBannerInfo;
import com.obdavel.shop.utils.StringUtil;
import com.obdavel.shop.utils.StringUtils;
import com.obdavel.shop.widget.CircleView;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {

    /**
     * Both the first delay and the repeat period of the carousel timer, in milliseconds. Each tick
     * moves the pager forward one page.
     */
    private static long TIMER = 3000L;
    
    /**
     * Created once in showPager and kept across reloads. It supplies the page count, the indicator
     * length and the mapping from pager position to indicator index.
     */
    private MainPageAdapter adapter;
    
    /**
     * The timer and timerTask are set together in startTimer and cleared together in stopTimer, so
     * both are null or both are set.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Sections from the last successful article result, or null before one arrives. onClick
     * indexes into it with guards that mirror the size checks in refresh.
     */
    private List<List<HomeArticleInfo>> homeArticleList; 
    
    @InjectView(id=R.id.circle)
    private CircleView circle;
    @InjectView(id=R.id.viewPagerContainer)
    private RelativeLayout viewPagerContainer;
    @InjectView(id=R.id.main_pager)
    private ViewPager main_pager;
    @InjectView(id=R.id.swipe)
    private SwipeRefreshLayout swipe;
    @InjectView(id = R.id.search_btn)
    private ImageButton search_btn;
    @InjectView(id = R.id.search)
    private EditText search;
    @InjectView(id=R.id.scan)
    private ImageButton scan;
    @InjectView(id = R.id.fy_chuancheng)
    private ImageButton fy_chuancheng;
    @InjectView(id = R.id.fy_renzheng)
    private ImageButton fy_renzheng;
    @InjectView(id = R.id.fy_shoucang)
    private ImageButton fy_shoucang;
    @InjectView(id = R.id.main_zqPicture)
    private ImageView main_zqPicture;
    @InjectView(id = R.id.main_zqfloat)
    private TextView main_zqfloat;
    @InjectView(id = R.id.fy_zqMore)
    private TextView fy_zqMore;
    @InjectView(id = R.id.fy_dtMore)
    private TextView fy_dtMore;
    @InjectView(id = R.id.fy_dtArticleFirst)
    private RelativeLayout fy_dtArticleFirst;
    @InjectView(id = R.id.fy_dtTitleFirst)
    private TextView fy_dtTitleFirst;
    @InjectView(id = R.id.fy_dtPictureFirst)
    private ImageView fy_dtPictureFirst;
    @InjectView(id = R.id.fy_dtContentFirst)
    private TextView fy_dtContentFirst;
    @InjectView(id = R.id.fy_dtTimeFirst)
    private TextView fy_dtTimeFirst;
    @InjectView(id = R.id.fy_dtReadFirst)
    private TextView fy_dtReadFirst;
    @InjectView(id = R.id.fy_dtCommentFirst)
    private TextView fy_dtCommentFirst;
    @InjectView(id = R.id.fy_dtArticleSecond)
    private RelativeLayout fy_dtArticleSecond;
    @InjectView(id = R.id.fy_dtTitleSecond)
    private TextView fy_dtTitleSecond;
    @InjectView(id = R.id.fy_dtPictureSecond)
    private ImageView fy_dtPictureSecond;
    @InjectView(id = R.id.fy_dtContentSecond)
    private TextView fy_dtContentSecond;
    @InjectView(id = R.id.fy_dtTimeSecond)
    private TextView fy_dtTimeSecond;
    @InjectView(id = R.id.fy_dtReadSecond)
    private TextView fy_dtReadSecond;
    @InjectView(id = R.id.fy_dtCommentSecond)
    private TextView fy_dtCommentSecond;
    @InjectView(id = R.id.fy_dtArticleThird)
    private RelativeLayout fy_dtArticleThird;
    @InjectView(id = R.id.fy_dtTitleThird)
    private TextView fy_dtTitleThird;
    @InjectView(id = R.id.fy_dtPictureThird)
    private ImageView fy_dtPictureThird;
    @InjectView(id = R.id.fy_dtContentThird)
    private TextView fy_dtContentThird;
    @InjectView(id = R.id.fy_dtTimeThird)
    private TextView fy_dtTimeThird;
    @InjectView(id = R.id.fy_dtReadThird)
    private TextView fy_dtReadThird;
    @InjectView(id = R.id.fy_dtCommentThird)
    private TextView fy_dtCommentThird;
    @InjectView(id = R.id.main_whgPictureFirst)
    private ImageView main_whgPictureFirst;
    @InjectView(id = R.id.main_whgPictureSecond)
    private ImageView main_whgPictureSecond;
    @InjectView(id = R.id.main_whgPictureThird)
    private ImageView main_whgPictureThird;
    @InjectView(id = R.id.main_whgPictureFourth)
    private ImageView main_whgPictureFourth;
    @InjectView(id = R.id.main_whgFloatFirst)
    private TextView main_whgFloatFirst;
    @InjectView(id = R.id.main_whgFloatSecond)
    private TextView main_whgFloatSecond;
    @InjectView(id = R.id.main_whgFloatThird)
    private TextView main_whgFloatThird;
    @InjectView(id = R.id.main_whgFloatFourth)
    private TextView main_whgFloatFourth;
    @InjectView(id = R.id.fy_whgMore)
    private TextView fy_whgMore;
    @InjectView(id = R.id.fy_kjMore)
    private TextView fy_kjMore;
    @InjectView(id = R.id.main_kjPicture)
    private ImageView main_kjPicture;
    @InjectView(id = R.id.fy_kjTitle)
    private TextView fy_kjTitle;
    @InjectView(id = R.id.fy_kjContent)
    private TextView fy_kjContent;
    @InjectView(id = R.id.fy_kjPriase)
    private TextView fy_kjPriase;
    @InjectView(id = R.id.fy_kjComment)
    private TextView fy_kjComment;
    @InjectView(id = R.id.fy_kjArticle)
    private LinearLayout fy_kjArticle;
    /**
     * The culture-center section last passed to loadCultureCenter. Each picture tile's tap reads
     * the item at the tile's index (0 to 3).
     */
    List<HomeArticleInfo> whgList = null;
    /**
     * Filled from the tapped whgList item just before goToWhgDetail. These fields hold the values
     * of the last tile tapped.
     */
    String whgUrl;
    String whgTitle;
    String longitude;
    String latitude;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used right after this call, so it must come before showPager and
        // the listener setup.
        setContentView(R.layout.fragment_main);
        // The pager is bound before any data arrives, so it first shows whatever the new adapter
        // holds. Each banner result binds it again.
        showPager();

        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(R.color.refresh_3, R.color.refresh_2,
                R.color.refresh_1, R.color.color_main_color);
        search.setOnEditorActionListener(this);
        // This dialog is dismissed by whichever of the two results reaches refresh first, since
        // both cases call dismissDialog.
        ProgressDialogUtil.showMsgDialog(getActivity());
        loadHomeData();
    }
    
    /**
     * Queues the banner and article requests as two separate tasks with their own parameter maps.
     * Their results may arrive in either order, and each is handled on its own. Called from
     * onCreate and on pull-to-refresh.
     */
    private void loadHomeData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageType", 6);
        Task task = new Task(TaskType.HOME_BANNER, params);
        MainService.newTask(task);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("type", 1);
        Task articletask = new Task(TaskType.HOME_ARTICLE, param);
        MainService.newTask(articletask);
    }

    /**
     * Safe to call again after new banner data. It re-attaches the same adapter so the pager
     * rebuilds its pages, and it resets the indicator length from adapter.getImgCount().
     */
    private void showPager() {
        if (adapter == null) {
            adapter = new MainPageAdapter(this);
        }
        main_pager.setAdapter(adapter);
        circle.setLength(adapter.getImgCount());
        // Keeps up to three pages on each side of the current one alive, so they are not rebuilt
        // while swiping.
        main_pager.setOffscreenPageLimit(3);
        main_pager.setOnPageChangeListener(this);
        // Touches on the surrounding container are forwarded to the pager, so a swipe that starts
        // outside the pager's own bounds still scrolls it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return main_pager.dispatchTouchEvent(event);
            }
        });
        // Starts at position 1 rather than 0, because onPageSelected treats 0 as a wrap slot and
        // jumps away from it.
        main_pager.setCurrentItem(1, false);
    }
    /**
     * The rootView is reused when the view is recreated. If it still has a parent from the last
     * time, it is detached first, because Android refuses to add a view that already has a parent.
     * Note that removeAllViews clears every child of that old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) { 
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
        return rootView;
    }

    /**
     * Left empty: all view setup happens in onCreate and setOnClickListener.
     */
    @Override
    protected void initFragmentView() {
    }

    /**
     * Every listener points at this fragment, so all taps are routed through onClick's switch on
     * the view id.
     */
    @Override
    protected void setOnClickListener() {
        search_btn.setOnClickListener(this);
        fy_chuancheng.setOnClickListener(this);
        fy_renzheng.setOnClickListener(this);
        fy_shoucang.setOnClickListener(this);
        scan.setOnClickListener(this);
        
        main_zqPicture.setOnClickListener(this);
        fy_zqMore.setOnClickListener(this);
        
        fy_dtMore.setOnClickListener(this);
        fy_dtArticleFirst.setOnClickListener(this);
        fy_dtArticleSecond.setOnClickListener(this);
        fy_dtArticleThird.setOnClickListener(this);
        
        fy_whgMore.setOnClickListener(this);
        
        fy_kjMore.setOnClickListener(this);
        main_whgPictureFirst.setOnClickListener(this);
        main_whgPictureSecond.setOnClickListener(this);
        main_whgPictureThird.setOnClickListener(this);
        main_whgPictureFourth.setOnClickListener(this);
        fy_kjArticle.setOnClickListener(this);
    }

    /**
     * Handles finished tasks by msg.what. Both cases dismiss the progress dialog and stop the
     * refresh spinner before looking at the result, so error paths also clear the loading state.
     */
    @Override
    protected void refresh(Message msg) {
        
        switch (msg.what) {
        case TaskType.HOME_BANNER:// 首页Banner
            ProgressDialogUtil.dismissDialog();
            swipe.setRefreshing(false);
            Object obj = msg.obj;
            // A null result means no response object came back. Constants.NetworkStatus picks the
            // message: when it is true the opp_error text is shown, otherwise network_error.
            if (obj == null) {
                if (Constants.NetworkStatus) {
                    Constants.commonToast(getActivity(), R.string.opp_error);
                    return;
                }
                Constants.commonToast(getActivity(), R.string.network_error);
                return;
            }
            @SuppressWarnings("unchecked")
            ConnResult<List<HomeBannerInfo>> result = (ConnResult<List<HomeBannerInfo>>) obj;
            // On success the adapter gets the new banner list and showPager re-binds the pager and
            // indicator. On failure the message carried in the result is shown instead.
            if (result.getResultCode()) {
                List<HomeBannerInfo> images = result.getResultObject();
                adapter.setInfo(images);
                showPager();
            } else {
                Constants.commonToast(getActivity(),  result.getMessage());
            }
            break;
        case TaskType.HOME_ARTICLE://首页文章
            ProgressDialogUtil.dismissDialog();
            swipe.setRefreshing(false);
            Object objArticle = msg.obj;
            if (objArticle == null) {
                if (Constants.NetworkStatus) {
                    Constants.commonToast(getActivity(), R.string.opp_error);
                    return;
                }
                Constants.commonToast(getActivity(), R.string.network_error);
                return;
            }
            @SuppressWarnings("unchecked")
            ConnResult<List<List<HomeArticleInfo>>> articleResult = (ConnResult<List<List<HomeArticleInfo>>>) objArticle;
            if (articleResult.getResultCode()) {
                // The article result is a list of sections. Index 0 fills the feature picture, 1
                // the up-to-three news rows, 2 the up-to-four picture tiles, and 3 the
                // creative-space card. A missing, null or empty section leaves its views showing
                // their previous content.
                homeArticleList = articleResult.getResultObject();
                // The new list is stored before this check. An empty or null result therefore
                // clears what onClick can reach, while the views keep showing their old content.
                if(homeArticleList==null||homeArticleList.size()==0){
                    break;
                }
                // Section 0 uses only its first item, as the feature title and 700x280 picture.
                // The same placeholder image is shown while loading, for an empty URL and on
                // failure.
                if(homeArticleList.get(0)!=null&&homeArticleList.get(0).size()!=0){
                    main_zqfloat.setText(homeArticleList.get(0).get(0).getTitle());
                    DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
                      .showImageOnLoading(R.drawable.default_loading_img_700x280)
                      .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                      .showImageOnFail(R.drawable.default_loading_img_700x280).build(); 
                    ImageLoader.getInstance().displayImage(homeArticleList.get(0).get(0).getLogoUrl_700x280(), main_zqPicture,firstOptions);
                }
                // Each later section is checked for size, null and emptiness, so a result with
                // fewer sections updates only the ones present. Example: with two sections, only
                // section 0 and the news rows change.
                if(homeArticleList.size()>1&&homeArticleList.get(1)!=null&&homeArticleList.get(1).size()!=0){
                    loadDynamic(homeArticleList.get(1));
                }
                if(homeArticleList.size()>2&&homeArticleList.get(2)!=null&&homeArticleList.get(2).size()!=0){
                    loadCultureCenter(homeArticleList.get(2));
                }
                if(homeArticleList.size()>3&&homeArticleList.get(3)!=null&&homeArticleList.get(3).size()!=0){
                    loadSpace(homeArticleList.get(3));
                }
  
            } else {
                Constants.commonToast(getActivity(), articleResult.getMessage());
            }
            break;
        }
    }

    /**
     * Each action runs only when checkClick() returns true. Detail taps check that the indexed
     * item exists before reading it, so a tap before data loads, or on a row that the last result
     * didn't fill, does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.fy_chuancheng://非遗传承
            if(checkClick()){
                openActivity(FyInheritActivity.class);
            }
            break;
        case R.id.fy_renzheng://验真认证
            if(checkClick()){
                openActivity(IdentificationActivity.class);
            }
            break;
        case R.id.fy_shoucang://非遗收藏
            if(checkClick()){
                openActivity(FYCollectionActcvity.class);
            }
            break;
        case R.id.fy_zqMore://非遗专区
            if(checkClick()){
            
                // The article type is passed as the string "7". CLEAR_TOP with SINGLE_TOP means
                // that if FYShowActivity is already in the task, the activities above it are
                // closed and that instance receives the intent, instead of a new one being
                // stacked.
                Intent intents = new Intent(getActivity(),FYShowActivity.class);
                   intents.putExtra("FY_ARTICLE_TYPE","7");
                   intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   intents.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                   startActivity(intents);
            }
            break;
        case R.id.main_zqPicture://非遗专区新闻详情
            if(checkClick()){
                // Mirrors the section 0 check in refresh, so the picture opens detail only for the
                // item whose title it is showing.
                if(homeArticleList==null||homeArticleList.size()==0||homeArticleList.get(0)==null||homeArticleList.get(0).size()==0){
                    break;
                }
                goToNewsDetail("非遗专区",homeArticleList.get(0).get(0).getUrl(),homeArticleList.get(0).get(0).getId());
            }
            break;
        case R.id.fy_dtMore://非遗动态
            if(checkClick()){
                intent = new Intent(getActivity(), FydynamicActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.fy_dtArticleFirst://非遗动态第一条
            if(checkClick()){
                // Row n needs section 1 with at least n items. Example: with two news items, taps
                // on the first and second rows open detail, and the third row is ignored.
                if(homeArticleList==null||homeArticleList.size()<2||homeArticleList.get(1)==null||homeArticleList.get(1).size()<1){
                    break;
                }
                goToNewsDetail("非遗动态",homeArticleList.get(1).get(0).getUrl(),homeArticleList.get(1).get(0).getId());
            }
            break;
        case R.id.fy_dtArticleSecond://非遗动态第二条
            if(checkClick()){
                if(homeArticleList==null||homeArticleList.size()<2||homeArticleList.get(1)==null||homeArticleList.get(1).size()<2){
                    break;
                }
                goToNewsDetail("非遗动态",homeArticleList.get(1).get(1).getUrl(),homeArticleList.get(1).get(1).getId());
            }
            break;
        case R.id.fy_dtArticleThird://非遗动态第三条
            if(checkClick()){
                if(homeArticleList==null||homeArticleList.size()<2||homeArticleList.get(1)==null||homeArticleList.get(1).size()<3){
                    break;
                }
                goToNewsDetail("非遗动态",homeArticleList.get(1).get(2).getUrl(),homeArticleList.get(1).get(2).getId());
            }
            break;
        case R.id.main_whgPictureFirst://文化馆第一位
            if(checkClick()){
                // Checks the item itself for null as well as the list size, because a null entry
                // inside whgList would otherwise throw when its url is read.
                if(whgList==null||whgList.size()<1||whgList.get(0)==null){
                    break;
                }
                whgUrl = whgList.get(0).getUrl();
                whgTitle = whgList.get(0).getTitle();
                latitude = whgList.get(0).getLatitude();
                longitude = whgList.get(0).getLongitude();
                goToWhgDetail(whgTitle,whgUrl,latitude,longitude);
            }
            break;
        case R.id.main_whgPictureSecond://文化馆第二位
            if(checkClick()){
                if(whgList==null||whgList.size()<2||whgList.get(1)==null){
                    break;
                }
                whgUrl = whgList.get(1).getUrl();
                whgTitle = whgList.get(1).getTitle();
                latitude = whgList.get(1).getLatitude();
                longitude = whgList.get(1).getLongitude();
                goToWhgDetail(whgTitle,whgUrl,latitude,longitude);
            }
            break;
        case R.id.main_whgPictureThird://文化馆第三位
            if(checkClick()){
                if(whgList==null||whgList.size()<3||whgList.get(2)==null){
                    break;
                }
                whgUrl = whgList.get(2).getUrl();
                whgTitle = whgList.get(2).getTitle();
                latitude = whgList.get(2).getLatitude();
                longitude = whgList.get(2).getLongitude();
                goToWhgDetail(whgTitle,whgUrl,latitude,longitude);
            }
            break;
        case R.id.main_whgPictureFourth://文化馆第四位
            if(checkClick()){
                if(whgList==null||whgList.size()<4||whgList.get(3)==null){
                    break;
                }
                whgUrl = whgList.get(3).getUrl();
                whgTitle = whgList.get(3).getTitle();
                latitude = whgList.get(3).getLatitude();
                longitude = whgList.get(3).getLongitude();
                goToWhgDetail(whgTitle,whgUrl,latitude,longitude);
            }
            break;
        case R.id.fy_kjMore://创意空间
            if(checkClick()){
                openActivity(CreativeSpaceActivity.class);
            }
            break;
        case R.id.fy_kjArticle://创意空间文章详情
            if(checkClick()){
                // Requires the fourth section to exist and be non-empty, matching the condition
                // under which refresh called loadSpace.
                if(homeArticleList==null||homeArticleList.size()<4||homeArticleList.get(3)==null||homeArticleList.get(3).size()==0){
                    break;
                }
                goToNewsDetail("创意空间",homeArticleList.get(3).get(0).getUrl(),homeArticleList.get(3).get(0).getId());
            }
            break;
        case R.id.scan://扫一扫
            if(checkClick()){
                openActivity(ScanCodeActivity.class);
            }
            break;
        case R.id.search_btn://搜索
            if(checkClick()){
                search();
            }
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Redraws the container on every scroll step. It also restarts the timer, so auto-advance
     * fires only after TIMER ms without scrolling. The timer's own animated page change re-arms it
     * the same way.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(viewPagerContainer != null){
            viewPagerContainer.invalidate();
        }
        startTimer();
    }
    /**
     * The timer is stopped before teardown so no further ticks try to reach getActivity(), which
     * returns null once the fragment is detached.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
    /**
     * Wrap-around for the looping carousel. Example: with getCount() of 5, landing on 0 jumps to 3
     * and landing on 4 jumps to 1, so the user only rests on positions 1 to 3. The indicator is
     * updated from the position as it was received.
     */
    @Override
    public void onPageSelected(int position) {
        if(position == 0){
            main_pager.setCurrentItem(adapter.getCount()-2, false);
        }else if(position == (adapter.getCount()-1)){
            main_pager.setCurrentItem(1, false);
        }
        circle.setSelected(adapter.getIFromPosition(position));
    }

    /**
     * Calls stopTimer first, so at most one timer runs at a time. The task runs on the Timer's
     * background thread and posts to the UI thread, because the pager may only be changed there.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask(){
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Moves forward one page with animation. When that reaches the last
                        // position, onPageSelected wraps it back to 1.
                        main_pager.setCurrentItem(main_pager.getCurrentItem()+1, true);
                    }
                });  
            }
        };
        // The first tick comes TIMER ms after scheduling, and later ticks follow every TIMER ms
        // after that.
        timer.schedule(timerTask, TIMER, TIMER);
    }

    /**
     * Only timer is tested, which relies on the pair rule on the fields. Both are nulled because a
     * cancelled Timer cannot schedule again, so startTimer always makes a fresh pair.
     */
    private void stopTimer() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Pull-to-refresh re-queues both requests. The spinner is stopped in refresh when either
     * result arrives.
     */
    @Override
    public void onRefresh() {
        loadHomeData();
    }
    
    /**
     * Used by the search button and by the keyboard search action. When StringUtil.isNull reports
     * the text as empty, a keyword prompt is shown. Otherwise the text is sent, untrimmed, as the
     * "key" extra.
     */
    private void search(){
        String input = search.getText().toString();
        if (StringUtil.isNull(input)) {
            Constants.commonToast(getActivity(), R.string.please_input_keyword);
        } else {
            Intent intent = new Intent(getActivity(),
                    GoodsSearchActivity.class);
            intent.putExtra("key", input);
            getActivity().startActivity(intent);
        }
    }
    /**
     * Fills up to three news rows from the first three items. Rows past the list size keep their
     * previous content. The initial empty HomeArticleInfo is always replaced before it is read.
     */
    private void loadDynamic(List<HomeArticleInfo> list){
        HomeArticleInfo info = new HomeArticleInfo();
        if(list.size()!=0){
            info=list.get(0);
            fy_dtTitleFirst.setText(info.getTitle());
            fy_dtContentFirst.setText(info.getSubHead());
            // createTime is parsed with Long.valueOf and formatted by StringUtils.getTime, and
            // only the first 10 characters are shown. A non-numeric value, or a formatted string
            // shorter than 10, throws here.
            fy_dtTimeFirst.setText("时间  "+ StringUtils.getTime(Long.valueOf(info.getCreateTime())).substring(0,10));
            fy_dtReadFirst.setText("阅读（"+info.getScanAmount()+"）");
            fy_dtCommentFirst.setText("评论（"+info.getCommentAmount()+"）");
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_160x160)
              .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
              .showImageOnFail(R.drawable.default_loading_img_160x160).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_160x160(), fy_dtPictureFirst,firstOptions);
        }
        if(list.size()>=2){
            info=list.get(1);
            fy_dtTitleSecond.setText(info.getTitle());
            fy_dtContentSecond.setText(info.getSubHead());
            fy_dtTimeSecond.setText("时间  "+StringUtils.getTime(Long.valueOf(info.getCreateTime())).substring(0,10));
            fy_dtReadSecond.setText("阅读（"+info.getScanAmount()+"）");
            fy_dtCommentSecond.setText("评论（"+info.getCommentAmount()+"）");
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_160x160)
              .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
              .showImageOnFail(R.drawable.default_loading_img_160x160).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_160x160(), fy_dtPictureSecond,firstOptions);
        }
        if(list.size()>=3){
            info=list.get(2);
            fy_dtTitleThird.setText(info.getTitle());
            fy_dtContentThird.setText(info.getSubHead());
            fy_dtTimeThird.setText("时间  "+StringUtils.getTime(Long.valueOf(info.getCreateTime())).substring(0,10));
            fy_dtReadThird.setText("阅读（"+info.getScanAmount()+"）");
            fy_dtCommentThird.setText("评论（"+info.getCommentAmount()+"）");
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_160x160)
              .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
              .showImageOnFail(R.drawable.default_loading_img_160x160).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_160x160(), fy_dtPictureThird,firstOptions);
        }
    }
    /**
     * whgList is replaced before any view is touched, so the tile taps always read the same list
     * the tiles were drawn from. Up to four tiles get a title and a 174x250 picture, and extra
     * items are ignored.
     */
    private void loadCultureCenter(List<HomeArticleInfo> list){
        whgList = list;
        HomeArticleInfo info = new HomeArticleInfo();
        if(list.size()!=0){
            info=list.get(0);
            main_whgFloatFirst.setText(info.getTitle());
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_174x250)
              .showImageForEmptyUri(R.drawable.default_loading_img_174x250)
              .showImageOnFail(R.drawable.default_loading_img_174x250).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_174x250(), main_whgPictureFirst,firstOptions);
        }
        if(list.size()>=2){
            info=list.get(1);
            main_whgFloatSecond.setText(info.getTitle());
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_174x250)
              .showImageForEmptyUri(R.drawable.default_loading_img_174x250)
              .showImageOnFail(R.drawable.default_loading_img_174x250).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_174x250(), main_whgPictureSecond,firstOptions);
        }
        if(list.size()>=3){
            info=list.get(2);
            main_whgFloatThird.setText(info.getTitle());
            DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_174x250)
              .showImageForEmptyUri(R.drawable.default_loading_img_174x250)
              .showImageOnFail(R.drawable.default_loading_img_174x250).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_174x250(), main_whgPictureThird,firstOptions);
        }
        if(list.size()>=4){
            info=list.get(3);
            main_whgFloatFourth.setText(info.getTitle());
            DisplayImageOptions fourthOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_loading_img_174x250)
              .showImageForEmptyUri(R.drawable.default_loading_img_174x250)
              .showImageOnFail(R.drawable.default_loading_img_174x250).build(); 
            ImageLoader.getInstance().displayImage(info.getLogoUrl_174x250(), main_whgPictureFourth,fourthOptions);
        }
    }
    /**
     * Reads only the first item. Every caller must pass a non-empty list, as refresh does with its
     * size check, or get(0) throws.
     */
    private void loadSpace(List<HomeArticleInfo> list){
        HomeArticleInfo info = new HomeArticleInfo();
        info=list.get(0);
        fy_kjTitle.setText(info.getTitle());
        fy_kjContent.setText(info.getSubHead());
        fy_kjPriase.setText("赞（"+info.getUpAmount()+"）");
        fy_kjComment.setText("评论（"+info.getCommentAmount()+"）");
        DisplayImageOptions firstOptions = new DisplayImageOptions.Builder()
          .showImageOnLoading(R.drawable.default_loading_img_700x280)
          .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
          .showImageOnFail(R.drawable.default_loading_img_700x280).build(); 
        ImageLoader.getInstance().displayImage(info.getLogoUrl_700x280(), main_kjPicture,firstOptions);
    }

    /**
     * Only the IME search action is handled. It hides the soft keyboard if the input method is
     * active, runs search() without the checkClick gate, and returns true to consume the event.
     * Any other action returns false so the default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v  
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            if (imm.isActive()) {  
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
            }  
            search();
            handled = true;  
        }  
        return handled;
    }
}
