/*
 * Shows a paged list of notices and opens a notice's detail screen when it is tapped. Every
 * request goes through loadData: the first load, an error-view retry, a pull refresh and a load
 * more. loadData puts the page number and two mode flags into a NOTICE_LIST task for MainService.
 * refresh reads those flags from the message's "param" map to decide which widget to stop and
 * which gestures to turn back on. Results are appended to noticeList, so a refresh must clear it
 * first, and page is shared by onLoadMore, onRefresh and the failure branches that step it back.
 */
package com.obdavel.shop.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.NoticeNewsAdapter;
import com.obdavel.shop.annotation.InjectView;
import com.obdavel.shop.base.BaseActivity;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.bean.ConnResult;
import com.obdavel.shop.bean.NoticeInfo;
import com.obdavel.shop.callback.ErrorClickListener;
import com.obdavel.shop.constants.Constants;
import com.obdavel.shop.utils.SerializableMap;
import com.obdavel.shop.widget.LoadView;
import com.obdavel.shop.widget.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息通知
 */
public class NotificationNewsActivity extends BaseActivity implements XListView.IXListViewListener, ErrorClickListener, AdapterView.OnItemClickListener {
    @InjectView(id = R.id.notice_list)
    private XListView xListview;

    @InjectView(id = R.id.loadview)
    private LoadView loadView;

    /**
     * Page requested next. Reset to 1 on refresh, incremented before each load-more request and
     * stepped back when that request fails.
     */
    private int page = 1;

    /**
     * Backing list shared with noticeAdapter and changed in place through addAll and clear, so the
     * adapter sees each change once notifyDataSetChanged is called.
     */
    private List<NoticeInfo> noticeList;

    private NoticeNewsAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifce_centre);
        initList();
        // The first load uses the full-screen load view with page still 1, not a pull gesture.
        loadData(true, false);
    }

    /**
     * 初始化公告列表
     */
    private void initList() {
        noticeList = new ArrayList<NoticeInfo>();
        noticeAdapter = new NoticeNewsAdapter(this, noticeList);
        xListview.setAdapter(noticeAdapter);
        xListview.setXListViewListener(this);
        loadView.setErrorClickListener(this);
        // Both pull gestures stay off until the first load succeeds, so no second request can
        // start while the initial one is pending.
        xListview.setPullRefreshEnable(false);
        xListview.setPullLoadEnable(false);
        xListview.setOnItemClickListener(this);
    }

    /**
     * 加载公告数据
     */
    private void loadData(boolean isLoadView, boolean isLoadMore) {
        // Turns off whichever gesture could overlap this request: a load-view request turns off
        // both, a load more turns off refresh, and a refresh turns off load more; refresh turns
        // them back on by mode.
        if (isLoadView) {
            xListview.setPullRefreshEnable(false);
            xListview.setPullLoadEnable(false);
            loadView.startLoad();
        } else if (isLoadMore) {
            xListview.setPullRefreshEnable(false);
        } else {
            xListview.setPullLoadEnable(false);
        }
        // The flags travel with the task so the reply can be matched to its mode; isLoadView is
        // checked before isLoadMore here and in refresh.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("isLoadView", isLoadView);
        map.put("isLoadMore", isLoadMore);
        MainService.newTask(new Task(
                TaskType.NOTICE_LIST, map));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle(R.string.notice_center);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void refresh(Message msg) {
        // Expects every message to carry a SerializableMap under "param"; if that entry is absent,
        // getMap is called on null and throws before the switch is reached.
        HashMap<String, Object> map = ((SerializableMap) msg.getData()
                .getSerializable("param")).getMap();
        switch (msg.what) {
            // 自动加载公告列表
            case TaskType.NOTICE_LIST:
                Object obj = msg.obj;
                // A null obj means no result came back at all, as opposed to the server-side
                // failure handled further down; each mode undoes only its own UI state.
                if (obj == null) {
                    if ((boolean) map.get("isLoadView")) {
                        loadView.loadError();
                    } else if ((boolean) map.get("isLoadMore")) {
                        page--; // 该页未加载，下次重新请求
                        xListview.stopLoadMore();
                        xListview.setPullRefreshEnable(true);
                        Constants.commonToast(this, R.string.data_load_error);
                    } else {
                        loadView.loadError();
                        xListview.stopRefresh();
                        xListview.setPullRefreshEnable(false);
                    }
                    return;
                }
                ConnResult<List<NoticeInfo>> cr = (ConnResult<List<NoticeInfo>>) obj;
                if (cr.getResultCode()) {
                    List<NoticeInfo> results = cr.getResultObject();
                    // Appends rather than replaces; onRefresh has already emptied the list, so
                    // after a refresh it holds only page 1.
                    noticeList.addAll(results);
                    noticeAdapter.notifyDataSetChanged();
                    if ((boolean) map.get("isLoadView")) {
                        loadView.loadDone();
                        xListview.setPullLoadEnable(true);
                        xListview.setPullRefreshEnable(true);
                    } else if ((boolean) map.get("isLoadMore")) {
                        xListview.stopLoadMore();
                        xListview.setPullRefreshEnable(true);
                    } else {
                        xListview.stopRefresh();
                        xListview.setPullLoadEnable(true);
                    }
                    // The accumulated list is checked first, and an empty list means there is no
                    // data at all. Otherwise an empty page marks the end: for example, page 3
                    // returning 0 items after two full pages turns load more off.
                    if (noticeList.size() == 0) {
                        Constants.commonToast(this,
                                R.string.load_no_data);
                        xListview.setPullLoadEnable(false);
                    } else if (results.size() == 0) {
                        xListview.setPullLoadEnable(false);
                        Constants.commonToast(this,
                                R.string.data_load_all);
                    }
                } else {
                    // Same per-mode rollback as the null branch, but the toast shows the server's
                    // message instead of the generic error.
                    if ((boolean) map.get("isLoadView")) {
                        loadView.loadError();
                    } else if ((boolean) map.get("isLoadMore")) {
                        page--; // 该页未加载，下次重新请求
                        xListview.stopLoadMore();
                        xListview.setPullRefreshEnable(true);
                    } else {
                        loadView.loadError();
                        xListview.stopRefresh();
                        xListview.setPullRefreshEnable(false);
                    }
                    Constants.commonToast(this, cr.getMessage());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole notice goes under "noticedetail" through putSerializable, so NoticeInfo must
        // stay Serializable.
        Bundle bundle = new Bundle();
        // 列表带有头部视图，位置需减一
        bundle.putSerializable("noticedetail", noticeList.get(position - 1));
        openActivity(NoticeDetailActivity.class, bundle);
    }

    @Override
    public void reload(int id) {
        // Retry from the error view repeats the full-screen load with the current page, without
        // clearing the list.
        loadData(true, false);
    }

    @Override
    public void onRefresh(int id) {
        // Resets the page and empties the list before requesting, because the success path only
        // appends.
        page = 1;
        noticeList.clear();
        noticeAdapter.notifyDataSetChanged();
        loadData(false, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request so the task carries the new page number; both failure
        // branches decrement it, so the same page is asked for next time.
        page++;
        loadData(false, true);
    }
}
