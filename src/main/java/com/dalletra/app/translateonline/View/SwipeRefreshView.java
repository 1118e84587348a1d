/*
 * Adds load-more to a SwipeRefreshLayout by watching its ListView child. The first layout that
 * finds a ListView installs a scroll listener on it. When scrolling stops on the last row of a
 * list holding at least mItemCount rows, the listener raises the loading flag and calls
 * onLoadMore. The flag blocks further calls until the caller clears it with setLoading(false).
 */
package com.dalletra.app.translateonline.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * @描述：下拉刷新 + 上拉加载更多。ListView 滑到底、停下且已有至少 itemCount 行时回调 onLoadMore()，
 * 调用方加载完后 setLoading(false) 才允许下一次加载
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mItemCount;         // 满一页的行数，不足一页时不加载更多
    private boolean mIsLoading;     // 是否正在加载更多

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once found, the ListView is kept and later layouts skip the search; until then every
        // layout searches again.
        if (mListView != null) {
            return;
        }
        // 找到子控件中的ListView并监听滑动
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                // Only the first ListView child is watched, and this replaces any scroll listener
                // already set on it.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 只在用户滑动停下时判断，避免刷新列表引起的布局反复触发加载
                        if (scrollState == SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() == view.getCount() - 1
                                && view.getCount() >= mItemCount
                                && mOnLoadMoreListener != null
                                && !mIsLoading) {
                            // The flag is raised before calling out, so further idle events before
                            // the caller finishes are ignored.
                            setLoading(true);
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                break;
            }
        }
    }

    /**
     * Left at 0 the count check passes for any list, and with 0 rows getLastVisiblePosition() is
     * -1, equal to getCount() - 1, so an empty list can trigger loading too.
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        mIsLoading = loading;
    }
}
