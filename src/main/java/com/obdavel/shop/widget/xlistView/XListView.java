/*
 * A ListView with a pull-down refresh header and a load-more footer, which reports both actions to
 * one listener along with the list's view id. onTouchEvent records where a touch goes down, shows
 * the header hint while the user drags at the top, and on release past 60 px marks the list as
 * refreshing and calls onRefresh; the caller ends this with stopRefresh. Loading more starts from
 * a footer click or when scrolling stops with the last position visible, but only while it is
 * enabled and not already loading; stopLoadMore resets the footer. The footer is attached on the
 * first setAdapter call.
 */
package com.obdavel.shop.widget.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.R;

/** 下拉刷新、上拉加载更多的列表 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的监听，参数为列表的id */
	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/** 下拉超过该距离（像素）松手即刷新 */
	private static final int PULL_DISTANCE = 60;

	/**
	 * May stay null; both trigger paths check it, and no refresh or load starts without a
	 * listener.
	 */
	private IXListViewListener mListener;
	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final View mHeaderProgress;
	private final View mFooterView;
	private final View mFooterContent;
	private final TextView mFooterHint;
	private final View mFooterProgress;
	private boolean mEnablePullRefresh = true;
	/**
	 * Starts false and is set again in the constructor, so the footer stays hidden until a caller
	 * enables loading.
	 */
	private boolean mEnablePullLoad;
	/**
	 * While set, further pulls neither redraw the header nor fire onRefresh again, until
	 * stopRefresh clears it.
	 */
	private boolean mPullRefreshing;
	/**
	 * While set, footer clicks and scroll stops do not call onLoadMore again.
	 */
	private boolean mPullLoading;
	/**
	 * Guards against adding the footer a second time when setAdapter is called more than once.
	 */
	private boolean mFooterAdded;
	/**
	 * The raw screen Y of the last down event, or -1 when no gesture start is recorded; the pull
	 * checks require it to be at least 0.
	 */
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// The header is added as a non-selectable row at position 0 before any adapter is set, so
		// a first visible position of 0 means the header is in view.
		addHeaderView(header, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// A tap on the footer goes through the same guarded startLoadMore used by the scroll path.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
		// Registers the list itself as its own scroll listener so it receives scroll-state changes
		// for automatic load-more.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mFooterAdded) {
			mFooterAdded = true;
			// The footer is added before super.setAdapter so that the adapter set there includes
			// it; afterwards the last position is the footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// The header is hidden whether refresh is being turned on or off, which also clears any
		// hint currently showing.
		mHeaderContent.setVisibility(View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any load in progress, so a later scroll or click can start a new load.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// The header's progress view stays VISIBLE inside the hidden container; the next drag
		// hides it before the header shows again.
		mHeaderContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	private void startLoadMore() {
		// Does nothing when loading is disabled, a load is already running, or no listener is set.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			mFooterProgress.setVisibility(View.VISIBLE);
			// Passes this view's id so one listener can tell several lists apart.
			mListener.onLoadMore(getId());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header reacts only when refresh is enabled and idle, a down position is known
			// and the header row is in view.
			if (mEnablePullRefresh && !mPullRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0) {
				// Example: a down at raw Y 300 and a move to 370 gives 70 > 60 and the ready hint,
				// while a move to 350 gives 50 and the normal hint.
				boolean ready = ev.getRawY() - mDownY > PULL_DISTANCE;
				mHeaderContent.setVisibility(View.VISIBLE);
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			}
			break;
		default:
			// Any action other than down or move, such as up or cancel, ends the gesture and
			// starts a refresh when the same conditions hold, the pull exceeds 60 px and a
			// listener is set.
			if (mEnablePullRefresh && !mPullRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getRawY() - mDownY > PULL_DISTANCE && mListener != null) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mListener.onRefresh(getId());
			} else if (!mPullRefreshing) {
				mHeaderContent.setVisibility(View.GONE);
			}
			// Forgets the start so that a later move with no preceding down cannot count as a
			// pull.
			mDownY = -1;
			break;
		}
		// Every event still reaches ListView, so normal scrolling works during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows; with 10 rows it is 12, so load-more fires
		// when scrolling stops with position 11, the footer, visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	/**
	 * Left empty because only scroll-state changes are needed.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
