package com.telrotia.hssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull to refresh and load more around the list it holds: pulling the list down at its top asks
 * for a refresh, scrolling to its end asks for the next page. The owner ends each with
 * setFlushing(false) or setLoading(false).
 */
public class SwipeFlushView extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnFlushListener {
        void onFlush();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private boolean loading;
    private ProgressBar footer;

    public SwipeFlushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The owner must call setFlushing(false) when the refresh is done, or the spinner stays.
     */
    public void setOnFlushListener(final OnFlushListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onFlush();
            }
        });
    }

    /**
     * The list must already be a direct child when this runs; if it is not, nothing watches for
     * the end of the list. This replaces any scroll listener the list had.
     */
    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
        final ListView listView = findListView();
        if (listView == null) return;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Only a scroll by the user asks for more; a row that grows in a layout pass does not.
            private boolean scrolling;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // A load starts once per setLoading(false) cycle. The list must be non-empty with
                // its last row in view, and the last child must reach past the list's bottom edge,
                // so a list whose rows all fit never loads.
                if (scrolling && !loading && !isRefreshing() && total > 0 && first + visible >= total && onLoadListener != null
                        && view.getChildCount() > 0 && view.getChildAt(view.getChildCount() - 1).getBottom() > view.getHeight()) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
            }
        });
    }

    public void setFlushing(boolean flushing) {
        setRefreshing(flushing);
    }

    /**
     * The footer spinner is made once and reused. A list that already has any footer gets no
     * spinner, but removal always runs when loading ends.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        ListView listView = findListView();
        if (listView == null) return;
        if (footer == null) {
            footer = new ProgressBar(getContext());
        }
        if (loading && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer);
        } else if (!loading) {
            listView.removeFooterView(footer);
        }
    }

    /**
     * Returns the first direct ListView child, or null; a nested list is not found.
     */
    private ListView findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
        }
        return null;
    }
}
