/*
 * Shows a culture page made of four sections, each with two article previews and a link to a
 * fuller listing. Loading starts in onCreate and again on each pull-to-refresh. loadCultureData
 * queues a FRAGMENT_CULTURE task with MainService, and the reply comes back through
 * refresh(Message), which hides the progress dialog and the swipe spinner. It then hands lists 0
 * to 3 of the result to loadGoFeiYi, loadShow, loadDynamic and loadChuanCheng. The same result is
 * kept in articleList, which onClick reads to find the URL and id of the tapped preview; onCreate
 * touches culture_swipe right after setContentView, so the injected fields must be set by then.
 */
package com.obdavel.shop.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.shop.R;
import com.obdavel.shop.activity.culture.inherit.FyInheritActivity;
import com.obdavel.shop.activity.culture.news.FydynamicActivity;
import com.obdavel.shop.activity.culture.show.FYShowActivity;
import com.obdavel.shop.activity.culture.walkIn.FYWalkInActivity;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseFragment;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.model.home.HomeArticleInfo;
import com.obdavel.shop.utils.StringUtils;
import com.obdavel.shop.widget.ProgressDialogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the swipe layout's refresh listener and as the click listener for all twelve tappable
 * views registered in setOnClickListener. The ViewPager page-change callbacks it implements take
 * no action.
 */
public class CultureFragment extends BaseFragment implements ViewPager.OnPageChangeListener,SwipeRefreshLayout.OnRefreshListener{
    /***走进非遗控件***/
    /**走进非遗标题**/
    @InjectView(id = R.id.fy_zjTitleFirst)
    private TextView fy_zjTitleFirst;
    /**走进非遗时间**/
    @InjectView(id = R.id.fy_zjTimeFirst)
    private TextView fy_zjTimeFirst;
    /**走进非遗阅读&评论数**/
    @InjectView(id = R.id.fy_zjReadFirst)
    private TextView fy_zjReadFirst;
    /**
     * Comment count of the first walk-in preview, written by loadGoFeiYi in the form 评论（n）.
     */
    @InjectView(id = R.id.fy_zjCommentFirst)
    private TextView fy_zjCommentFirst;
    /**走进非遗图片**/
    @InjectView(id = R.id.fy_zjPictureFirst)
    private ImageView fy_zjPictureFirst;
    /**走进非遗内容**/
    @InjectView(id = R.id.fy_zjContentFirst)
    private TextView fy_zjContentFirst;
    /**走进非遗区域**/
    @InjectView(id = R.id.fy_zjArticleFirst)
    private RelativeLayout fy_zjArticleFirst;
    /**走进非遗标题**/
    @InjectView(id = R.id.fy_zjTitleSecond)
    private TextView fy_zjTitleSecond;
    /**走进非遗时间**/
    @InjectView(id = R.id.fy_zjTimeSecond)
    private TextView fy_zjTimeSecond;
    /**走进非遗阅读&评论数**/
    @InjectView(id = R.id.fy_zjReadSecond)
    private TextView fy_zjReadSecond;
    /**
     * Comment count of the second walk-in preview; it is only written when the walk-in list has at
     * least two articles.
     */
    @InjectView(id = R.id.fy_zjCommentSecond)
    private TextView fy_zjCommentSecond;
    /**走进非遗图片**/
    @InjectView(id = R.id.fy_zjPictureSecond)
    private ImageView fy_zjPictureSecond;
    /**走进非遗内容**/
    @InjectView(id = R.id.fy_zjContentSecond)
    private TextView fy_zjContentSecond;
    /**走进非遗区域**/
    @InjectView(id = R.id.fy_zjArticleSecond)
    private RelativeLayout fy_zjArticleSecond;
    /**走进非遗更多**/
    @InjectView(id = R.id.fy_zjMore)
    private View fy_zjMore;

    /**非遗大展控件**/
    /**非遗大展标题**/
    @InjectView(id = R.id.fy_ShowTitleFirst)
    private TextView fy_ShowTitleFirst;
    /**非遗大展时间**/
    @InjectView(id = R.id.fy_ShowTimeFirst)
    private TextView fy_ShowTimeFirst;
    /**非遗大展阅读&评论数**/
    @InjectView(id = R.id.fy_ShowReadFirst)
    private TextView fy_ShowReadFirst;
    /**
     * Comment count of the first show preview, written by loadShow in the same 评论（n） form.
     */
    @InjectView(id = R.id.fy_ShowCommentFirst)
    private TextView fy_ShowCommentFirst;
    /**非遗大展图片**/
    @InjectView(id = R.id.fy_ShowPictureFirst)
    private ImageView fy_ShowPictureFirst;
    /**非遗大展内容**/
    @InjectView(id = R.id.fy_ShowContentFirst)
    private TextView fy_ShowContentFirst;
    /**非遗大展区域**/
    @InjectView(id = R.id.fy_ShowArticleFirst)
    private RelativeLayout fy_ShowArticleFirst;
    /**非遗大展标题**/
    @InjectView(id = R.id.fy_ShowTitleSecond)
    private TextView fy_ShowTitleSecond;
    /**非遗大展时间**/
    @InjectView(id = R.id.fy_ShowTimeSecond)
    private TextView fy_ShowTimeSecond;
    /**非遗大展阅读&评论数**/
    @InjectView(id = R.id.fy_ShowReadSecond)
    private TextView fy_ShowReadSecond;
    /**
     * Comment count of the second show preview; it keeps its previous text when the show list
     * holds a single article.
     */
    @InjectView(id = R.id.fy_ShowCommentSecond)
    private TextView fy_ShowCommentSecond;
    /**非遗大展图片**/
    @InjectView(id = R.id.fy_ShowPictureSecond)
    private ImageView fy_ShowPictureSecond;
    /**非遗大展内容**/
    @InjectView(id = R.id.fy_ShowContentSecond)
    private TextView fy_ShowContentSecond;
    /**非遗大展区域**/
    @InjectView(id = R.id.fy_ShowArticleSecond)
    private RelativeLayout fy_ShowArticleSecond;
    /**非遗大展更多**/
    @InjectView(id = R.id.fy_ShowMore)
    private View fy_ShowMore;

    /**非遗动态控件**/
    /**非遗动态标题**/
    @InjectView(id = R.id.fy_dynamicTitleFirst)
    private TextView fy_dynamicTitleFirst;
    /**非遗动态时间**/
    @InjectView(id = R.id.fy_dynamicTimeFirst)
    private TextView fy_dynamicTimeFirst;
    /**非遗动态阅读&评论数**/
    @InjectView(id = R.id.fy_dynamicReadFirst)
    private TextView fy_dynamicReadFirst;
    /**
     * Comment count of the first dynamic preview, written by loadDynamic.
     */
    @InjectView(id = R.id.fy_dynamicCommentFirst)
    private TextView fy_dynamicCommentFirst;
    /**非遗动态图片**/
    @InjectView(id = R.id.fy_dynamicPictureFirst)
    private ImageView fy_dynamicPictureFirst;
    /**非遗动态内容**/
    @InjectView(id = R.id.fy_dynamicContentFirst)
    private TextView fy_dynamicContentFirst;
    /**非遗动态区域**/
    @InjectView(id = R.id.fy_dynamicArticleFirst)
    private RelativeLayout fy_dynamicArticleFirst;
    /**非遗动态标题**/
    @InjectView(id = R.id.fy_dynamicTitleSecond)
    private TextView fy_dynamicTitleSecond;
    /**非遗动态时间**/
    @InjectView(id = R.id.fy_dynamicTimeSecond)
    private TextView fy_dynamicTimeSecond;
    /**非遗动态阅读&评论数**/
    @InjectView(id = R.id.fy_dynamicReadSecond)
    private TextView fy_dynamicReadSecond;
    /**
     * Comment count of the second dynamic preview, filled only from the list's item at index 1.
     */
    @InjectView(id = R.id.fy_dynamicCommentSecond)
    private TextView fy_dynamicCommentSecond;
    /**非遗动态图片**/
    @InjectView(id = R.id.fy_dynamicPictureSecond)
    private ImageView fy_dynamicPictureSecond;
    /**非遗动态内容**/
    @InjectView(id = R.id.fy_dynamicContentSecond)
    private TextView fy_dynamicContentSecond;
    /**非遗动态区域**/
    @InjectView(id = R.id.fy_dynamicArticleSecond)
    private RelativeLayout fy_dynamicArticleSecond;
    /**非遗动态更多**/
    @InjectView(id = R.id.fy_dynamicMore)
    private View fy_dynamicMore;

    /**非遗传承控件**/
    /**非遗传承标题**/
    @InjectView(id = R.id.fy_ccTitleFirst)
    private TextView fy_ccTitleFirst;
    /**非遗传承时间**/
    @InjectView(id = R.id.fy_ccTimeFirst)
    private TextView fy_ccTimeFirst;
    /**非遗传承阅读&评论数**/
    @InjectView(id = R.id.fy_ccReadFirst)
    private TextView fy_ccReadFirst;
    /**
     * Comment count of the first inherit preview, written by loadChuanCheng.
     */
    @InjectView(id = R.id.fy_ccCommentFirst)
    private TextView fy_ccCommentFirst;
    /**非遗传承图片**/
    @InjectView(id = R.id.fy_ccPictureFirst)
    private ImageView fy_ccPictureFirst;
    /**非遗传承内容**/
    @InjectView(id = R.id.fy_ccContentFirst)
    private TextView fy_ccContentFirst;
    /**非遗传承区域**/
    @InjectView(id = R.id.fy_ccArticleFirst)
    private RelativeLayout fy_ccArticleFirst;
    /**非遗传承标题**/
    @InjectView(id = R.id.fy_ccTitleSecond)
    private TextView fy_ccTitleSecond;
    /**非遗传承时间**/
    @InjectView(id = R.id.fy_ccTimeSecond)
    private TextView fy_ccTimeSecond;
    /**非遗传承阅读&评论数**/
    @InjectView(id = R.id.fy_ccReadSecond)
    private TextView fy_ccReadSecond;
    /**
     * Comment count of the second inherit preview, filled only when the inherit list has two or
     * more articles.
     */
    @InjectView(id = R.id.fy_ccCommentSecond)
    private TextView fy_ccCommentSecond;
    /**非遗传承图片**/
    @InjectView(id = R.id.fy_ccPictureSecond)
    private ImageView fy_ccPictureSecond;
    /**非遗传承内容**/
    @InjectView(id = R.id.fy_ccContentSecond)
    private TextView fy_ccContentSecond;
    /**非遗传承区域**/
    @InjectView(id = R.id.fy_ccArticleSecond)
    private RelativeLayout fy_ccArticleSecond;
    /**非遗更多**/
    @InjectView(id = R.id.fy_ccMore)
    private View fy_ccMore;


    /**
     * Pull-to-refresh container. A swipe calls onRefresh, and refresh(Message) switches its
     * spinner off when the reply arrives, whether the load succeeded or not.
     */
    @InjectView(id = R.id.culture_swipe)
    private SwipeRefreshLayout culture_swipe;

    /**
     * Last result object from a successful reply: index 0 is walk-in, 1 is show, 2 is dynamic, 3
     * is inherit, each list holding that section's articles in display order. A failed reply
     * leaves the previous value in place, while a successful reply with no data sets it to null,
     * after which preview taps do nothing.
     */
    private List<List<HomeArticleInfo>> articleList; //文章的所有集合

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // culture_swipe is used on the next line, so the layout has to be in place before any
        // listener is attached.
        setContentView(R.layout.fragment_culture);
        culture_swipe.setOnRefreshListener(this);
        // The four colour resources are the ones the refresh spinner cycles through while a
        // pull-to-refresh is in progress.
        culture_swipe.setColorScheme(R.color.refresh_3,
                R.color.refresh_2, R.color.refresh_1,
                R.color.color_main_color);
        // The blocking dialog is shown only for this first load; a pull-to-refresh relies on the
        // swipe spinner instead. Both are cleared together in refresh when the reply comes in.
        ProgressDialogUtil.showMsgDialog(getActivity());
        loadCultureData();
    }

    /**
     * 加载非遗数据
     */
    private void loadCultureData(){
        //请求非遗文章
        HashMap<String, Object> articleparam = new HashMap<String, Object>();
        articleparam.put("type", 2);
        // The FRAGMENT_CULTURE task type is the value refresh later matches against msg.what to
        // recognise this reply among other messages.
        Task articletask = new Task(TaskType.FRAGMENT_CULTURE, articleparam);
        // No data is read back here; the result is delivered to refresh(Message), so the views are
        // left untouched until then.
        MainService.newTask(articletask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass call is expected to supply rootView, which is returned below instead of
        // inflating a new view.
        super.onCreateView(inflater, container, savedInstanceState);
        // An Android view can have only one parent. If rootView is still attached to an earlier
        // container, it is detached here, so that returning it for a new container does not throw
        // IllegalStateException.
        if (rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeAllViews() ;
        }
        return rootView;
    }

    /**
     * Left empty: the section views get their content only once the culture data arrives, through
     * the four load methods.
     */
    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void setOnClickListener() {
        // Each of the twelve views reports to onClick on this fragment. The "more" views open a
        // listing, while the article areas open the detail of the preview shown in them.
        fy_zjMore.setOnClickListener(this);
        fy_zjArticleFirst.setOnClickListener(this);
        fy_zjArticleSecond.setOnClickListener(this);
        fy_ShowMore.setOnClickListener(this);
        fy_ShowArticleFirst.setOnClickListener(this);
        fy_ShowArticleSecond.setOnClickListener(this);
        fy_dynamicMore.setOnClickListener(this);
        fy_dynamicArticleFirst.setOnClickListener(this);
        fy_dynamicArticleSecond.setOnClickListener(this);
        fy_ccMore.setOnClickListener(this);
        fy_ccArticleFirst.setOnClickListener(this);
        fy_ccArticleSecond.setOnClickListener(this);
    }

    /**
     * 接收数据和处理
     * @param msg 接收到的数据对象
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void refresh(Message msg) {
        // Only the FRAGMENT_CULTURE reply is handled; any other message type is ignored.
        switch (msg.what) {
            case TaskType.FRAGMENT_CULTURE:
                // Both loading indicators are cleared before the reply is examined, so they stop
                // on network errors and server errors as well as on success.
                ProgressDialogUtil.dismissDialog();
                culture_swipe.setRefreshing(false);
                Object obj = msg.obj;
                // A null object means no usable reply. Constants.NetworkStatus picks the toast:
                // the network error text when it is false, the general operation error otherwise.
                if(obj == null){
                    if(!Constants.NetworkStatus){
                        Constants.commonToast(getActivity(), R.string.network_error);
                    }else{
                        Constants.commonToast(getActivity(), R.string.opp_error);
                    }
                }else{
                    // The reply is expected to hold a list of four article lists, one per section,
                    // in the index order described on articleList.
                    ConnResult<List<List<HomeArticleInfo>>> result = (ConnResult<List<List<HomeArticleInfo>>>)obj;
                    // When the result code is false, the server's own message is shown and the
                    // views and articleList keep their previous content.
                    if(result.getResultCode()){
                        articleList = result.getResultObject();
                        // With a null or empty outer list nothing is redrawn, so the page keeps
                        // whatever it last showed.
                        if(articleList != null && articleList.size() != 0){
                            // A section is redrawn only when its own list has at least one
                            // article, so an empty section keeps its earlier text and images.
                            if(articleList.get(0) != null && articleList.get(0).size() != 0){
                                loadGoFeiYi(articleList.get(0));
                            }
                            if(articleList.get(1) != null && articleList.get(1).size() != 0){
                                loadShow(articleList.get(1));
                            }
                            if(articleList.get(2) != null && articleList.get(2).size() != 0){
                                loadDynamic(articleList.get(2));
                            }
                            if(articleList.get(3) != null && articleList.get(3).size() != 0){
                                loadChuanCheng(articleList.get(3));
                            }

                        }
                    }else{
                        Constants.commonToast(getActivity(), result.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes by view id. "More" views start a listing screen, and article areas look up the
        // matching entry in articleList. Every branch first requires checkClick() to return true.
        switch (view.getId()) {
            case R.id.fy_zjMore:
                if(checkClick()){
                    Intent zjIntent = new Intent(getActivity(), FYWalkInActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the listing already
                    // in the task: activities above it are finished and it receives the new intent
                    // rather than a second copy being created.
                    zjIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    zjIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(zjIntent);
                }
                break;
            case R.id.fy_zjArticleFirst:
                if(checkClick()){
                    // The first preview needs at least one article in list 0, matching the
                    // condition loadGoFeiYi used when filling it, so a tap before data arrives
                    // does nothing.
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(0) != null && articleList.get(0).size() != 0) {
                        // The section label, URL and id of walk-in article 0 are passed to
                        // goToNewsDetail; the other five article branches follow the same pattern
                        // with their own section index.
                        goToNewsDetail("走进非遗",articleList.get(0).get(0).getUrl(),
                                articleList.get(0).get(0).getId());
                    }
                }
                break;
            case R.id.fy_zjArticleSecond:
                if(checkClick()){
                    // The second preview needs more than one article, because it reads the item at
                    // index 1; with a single article the tap is ignored.
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(0) != null && articleList.get(0).size() > 1) {
                        goToNewsDetail("走进非遗",articleList.get(0).get(1).getUrl(),
                                articleList.get(0).get(1).getId());
                    }
                }
                break;
            case R.id.fy_ShowMore:
                if(checkClick()){
                    Intent showIntent = new Intent(getActivity(), FYShowActivity.class);
                    // The type is put as a String, so the receiving activity has to read it with
                    // getStringExtra, since getIntExtra would return its default.
                    showIntent.putExtra("FY_ARTICLE_TYPE", "7");
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(showIntent);
                }
                break;
            case R.id.fy_ShowArticleFirst:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(1) != null && articleList.get(1).size() != 0) {
                        goToNewsDetail("非遗大展",articleList.get(1).get(0).getUrl(),
                                articleList.get(1).get(0).getId());
                    }
                }
                break;
            case R.id.fy_ShowArticleSecond:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(1) != null && articleList.get(1).size() > 1) {
                        goToNewsDetail("非遗大展",articleList.get(1).get(1).getUrl(),
                                articleList.get(1).get(1).getId());
                    }
                }
                break;
            case R.id.fy_dynamicMore:
                if(checkClick()){
                    // No intent flags are added here, unlike the walk-in and show listings.
                    Intent dynamicIntent = new Intent(getActivity(),FydynamicActivity.class);
                    startActivity(dynamicIntent);
                }
                break;
            case R.id.fy_dynamicArticleFirst:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(2) != null && articleList.get(2).size() != 0) {
                        goToNewsDetail("非遗动态",articleList.get(2).get(0).getUrl(),
                                articleList.get(2).get(0).getId());
                    }
                }
                break;
            case R.id.fy_dynamicArticleSecond:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(2) != null && articleList.get(2).size() > 1) {
                        goToNewsDetail("非遗动态",articleList.get(2).get(1).getUrl(),
                                articleList.get(2).get(1).getId());
                    }
                }
                break;
            case R.id.fy_ccMore:
                if(checkClick()){
                    // Uses the base class helper openActivity rather than building an Intent here.
                    openActivity(FyInheritActivity.class);
                }
                break;
            case R.id.fy_ccArticleFirst:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0&&
                            articleList.get(3) != null && articleList.get(3).size() != 0) {
                        // Opens inherit article 0, the same item whose title loadChuanCheng placed
                        // in fy_ccTitleFirst.
                        goToNewsDetail("非遗传承",articleList.get(3).get(0).getUrl(),
                                articleList.get(3).get(0).getId());
                    }
                }
                break;
            case R.id.fy_ccArticleSecond:
                if(checkClick()){
                    if (articleList != null && articleList.size() != 0 &&
                            articleList.get(3) != null && articleList.get(3).size() > 1) {
                        goToNewsDetail("非遗传承",articleList.get(3).get(1).getUrl(),
                                articleList.get(3).get(1).getId());
                    }
                }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Re-sends the same request as onCreate. The swipe spinner keeps turning until refresh
        // receives the FRAGMENT_CULTURE reply.
        loadCultureData();
    }

    /**
     * The ViewPager page-change callbacks take no action in this fragment.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 加载走进非遗
     * @param list
     */
    private void loadGoFeiYi(List<HomeArticleInfo> list){
        // Always replaced by a list item before any field is read.
        HomeArticleInfo articleInfo = new HomeArticleInfo();
        // Fills the first walk-in slot. The caller already passes only non-empty lists, so this
        // branch runs on every call from refresh.
        if(list.size() != 0){
            articleInfo = list.get(0);
            fy_zjTitleFirst.setText(articleInfo.getTitle());
            // createTime is turned into a long with Long.valueOf, formatted by
            // StringUtils.getTime, and only the first ten characters of that text are shown. A
            // value that does not parse as a number throws NumberFormatException.
            fy_zjTimeFirst.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_zjContentFirst.setText(articleInfo.getSubHead());
            // The count is wrapped in full-width brackets after the label, so a scan amount of 12
            // shows as 阅读（12）.
            fy_zjReadFirst.setText("阅读（" + articleInfo.getScanAmount() + "）");
            fy_zjCommentFirst.setText("评论（" + articleInfo.getCommentAmount() + "）");
            // One placeholder drawable covers three cases: while loading, when the URL is empty,
            // and when loading fails. The slot therefore never shows the image of a previous
            // article during a reload.
            DisplayImageOptions optionsWalk = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            // ImageLoader fetches the 160x160 logo without blocking the caller and sets it on the
            // ImageView when it is ready.
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),fy_zjPictureFirst,optionsWalk);
        }
        // The second slot is filled only with two or more articles. A one-article list leaves it
        // unchanged, and any articles past index 1 are not shown.
        if(list.size() >= 2){
            articleInfo = list.get(1);
            fy_zjTitleSecond.setText(articleInfo.getTitle());
            fy_zjTimeSecond.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_zjContentSecond.setText(articleInfo.getSubHead());
            fy_zjReadSecond.setText("阅读（" + articleInfo.getScanAmount() + "）");
            fy_zjCommentSecond.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsWalkTwo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),fy_zjPictureSecond,optionsWalkTwo);
        }
    }

    /**
     * 加载非遗大展
     * @param list 数据源
     */
    private void loadShow(List<HomeArticleInfo> list){
        // Works like loadGoFeiYi, but the show section uses the wide 700x280 logo and a
        // placeholder of that size.
        HomeArticleInfo articleInfo = new HomeArticleInfo();
        if(list.size() != 0){
            articleInfo = list.get(0);
            fy_ShowTitleFirst.setText(articleInfo.getTitle());
            fy_ShowTimeFirst.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_ShowContentFirst.setText(articleInfo.getSubHead());
            fy_ShowReadFirst.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_ShowCommentFirst.setText("评论（"+articleInfo.getCommentAmount()+"）");
            // Options built with the 700x280 placeholder for the loading, empty-URI and failure
            // cases, matching the wide logo URL used below.
            DisplayImageOptions optionsShow = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_700x280)
                    .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                    .showImageOnFail(R.drawable.default_loading_img_700x280)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_700x280(),fy_ShowPictureFirst,optionsShow);
        }
        // As with the other sections, only indices 0 and 1 are displayed, whatever the list
        // length.
        if(list.size() >= 2){
            articleInfo = list.get(1);
            fy_ShowTitleSecond.setText(articleInfo.getTitle());
            fy_ShowTimeSecond.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_ShowContentSecond.setText(articleInfo.getSubHead());
            fy_ShowReadSecond.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_ShowCommentSecond.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsShowTwo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_700x280)
                    .showImageForEmptyUri(R.drawable.default_loading_img_700x280)
                    .showImageOnFail(R.drawable.default_loading_img_700x280)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_700x280(),fy_ShowPictureSecond,optionsShowTwo);
        }
    }

    /**
     * 加载非遗动态
     * @param list 动态对象
     */
    private void loadDynamic(List<HomeArticleInfo> list){
        // Same two-slot filling as loadGoFeiYi, writing to the dynamic views and using the 160x160
        // logo.
        HomeArticleInfo articleInfo = new HomeArticleInfo();
        if(list.size() != 0){
            articleInfo = list.get(0);
            fy_dynamicTitleFirst.setText(articleInfo.getTitle());
            // The date text is the first ten characters of the StringUtils.getTime output, as in
            // the other sections.
            fy_dynamicTimeFirst.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_dynamicContentFirst.setText(articleInfo.getSubHead());
            fy_dynamicReadFirst.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_dynamicCommentFirst.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsDynamic = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),fy_dynamicPictureFirst,optionsDynamic);
        }
        // The second dynamic slot is written only when index 1 exists. Otherwise its earlier
        // content remains.
        if(list.size() >= 2){
            articleInfo = list.get(1);
            fy_dynamicTitleSecond.setText(articleInfo.getTitle());
            fy_dynamicTimeSecond.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_dynamicContentSecond.setText(articleInfo.getSubHead());
            fy_dynamicReadSecond.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_dynamicCommentSecond.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsDynamicTwo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),
                    fy_dynamicPictureSecond,optionsDynamicTwo);
        }
    }

    /**
     * 加载非遗传承
     * @param list 从接口获取的传承的数据
     */
    private void loadChuanCheng(List<HomeArticleInfo> list){
        // Same two-slot filling as loadGoFeiYi, writing to the inherit views. The items at index 0
        // and 1 are the ones onClick later opens from fy_ccArticleFirst and fy_ccArticleSecond.
        HomeArticleInfo articleInfo = new HomeArticleInfo();
        if(list.size() != 0){
            articleInfo = list.get(0);
            fy_ccTitleFirst.setText(articleInfo.getTitle());
            // The date text is derived from createTime in the same way as in the other three
            // sections.
            fy_ccTimeFirst.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_ccContentFirst.setText(articleInfo.getSubHead());
            fy_ccReadFirst.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_ccCommentFirst.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsCC = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),fy_ccPictureFirst,optionsCC);
        }
        // The second inherit slot is filled only with at least two articles, matching the size > 1
        // check onClick makes before opening it.
        if(list.size() >= 2){
            articleInfo = list.get(1);
            fy_ccTitleSecond.setText(articleInfo.getTitle());
            fy_ccTimeSecond.setText(StringUtils.getTime(Long.valueOf(articleInfo.getCreateTime())).substring(0,10));
            fy_ccContentSecond.setText(articleInfo.getSubHead());
            fy_ccReadSecond.setText("阅读（"+articleInfo.getScanAmount()+"）");
            fy_ccCommentSecond.setText("评论（"+articleInfo.getCommentAmount()+"）");
            DisplayImageOptions optionsCCTwo = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_loading_img_160x160)
                    .showImageForEmptyUri(R.drawable.default_loading_img_160x160)
                    .showImageOnFail(R.drawable.default_loading_img_160x160)
                    .build();
            ImageLoader.getInstance().displayImage(articleInfo.getLogoUrl_160x160(),fy_ccPictureSecond,optionsCCTwo);
        }
    }
}
