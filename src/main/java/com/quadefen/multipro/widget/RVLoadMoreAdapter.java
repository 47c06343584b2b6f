/*
 * Positions run headers first, then either the single empty view or the data items followed by one
 * footer. getItemCount and getItemViewType share that layout. onBindViewHolder fills items through
 * convert and starts loading from the footer. Each load is ended with setLoading(false) or
 * Loading(false); until then the footer will not ask again.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout RecyclerView adapter with header views, an empty view and a load-more footer. The
 * footer asks the listener for the next page when it is shown, while more pages remain
 * (setLoadMoreComplete(true)) and no load is running (Loading/setLoading).
 * View types: items 100, footer 102, empty view 0, headers 1000 + index.
 */
public abstract class RVLoadMoreAdapter<T> extends MultiItemTypeAdapter<T> {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ITEM = 100;
    public static final int TYPE_FOOTER = 102;
    private static final int TYPE_HEADER = 1000;

    private final int mLayoutId;
    private final List<View> mHeaderViews = new ArrayList<>();
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Starts true, so the first footer shown triggers a load before any setLoadMoreComplete call.
     */
    private boolean mHasMore = true;
    private boolean mLoading;
    private String mEmptyText;
    private int mEmptyImage;

    public RVLoadMoreAdapter(Context context, RecyclerView recyclerView, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    protected abstract void convert(RViewHolder holder, T t, int position);

    public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadingMore(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** true: more pages may follow; false: the last page has been loaded. */
    public void setLoadMoreComplete(boolean hasMore) {
        mHasMore = hasMore;
        // Rebinds so the footer switches between its loading and no-more text.
        notifyDataSetChanged();
    }

    public void Loading(boolean loading) {
        mLoading = loading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Asks the listener for the next page now. */
    public void loadMore() {
        if (mLoadMoreListener != null) {
            // Marked as loading before the call, so a footer bound in the meantime does not start
            // a second load.
            mLoading = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public RVLoadMoreAdapter<T> setEmptyContent(String text, int imageRes) {
        mEmptyText = text;
        mEmptyImage = imageRes;
        return this;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    private int dataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private boolean showingEmpty() {
        // With no data and no empty text, only the headers show; there is no footer, so binding
        // cannot start a load.
        return dataCount() == 0 && mEmptyText != null;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and 5 items give 8 positions (0-1 headers, 2-6 items, 7 footer); 2
        // headers with no items and an empty text give 3.
        if (dataCount() == 0) {
            return mHeaderViews.size() + (showingEmpty() ? 1 : 0);
        }
        return mHeaderViews.size() + dataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        if (showingEmpty()) {
            // While the list is empty, every non-header position is the one empty view.
            return TYPE_EMPTY;
        }
        return position - mHeaderViews.size() < dataCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RViewHolder holder;
        // Header types are 1000 + index, so this check must come before the others, and the index
        // is recovered by subtraction.
        if (viewType >= TYPE_HEADER) {
            View header = mHeaderViews.get(viewType - TYPE_HEADER);
            // A view can have only one parent; detaching it lets the same header be wrapped again
            // if its holder is recreated.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            holder = new RViewHolder(header);
        } else if (viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            // 60 dp for the empty view and 12 dp for the footer; at density 2 that is 120 or 24
            // px.
            int pad = (int) ((viewType == TYPE_EMPTY ? 60 : 12) * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RViewHolder(text);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new RViewHolder(itemView);
            setListener(holder);
        }
        onViewHolderCreated(holder, holder.itemView, viewType);
        return holder;
    }

    @Override
    protected void setListener(final RViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Reports a data index, not an adapter position: with 2 headers, adapter position
                // 4 is item 2.
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition() - mHeaderViews.size());
            }
        });
        // Returns false when there is no listener, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition() - mHeaderViews.size()));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            int index = position - mHeaderViews.size();
            convert(holder, mDatas.get(index), index);
        } else if (viewType == TYPE_EMPTY) {
            TextView text = (TextView) holder.itemView;
            text.setText(mEmptyText);
            // A resource id of 0 leaves the top drawable empty, so only text shows until
            // setEmptyContent supplies an image.
            text.setCompoundDrawablesWithIntrinsicBounds(0, mEmptyImage, 0, 0);
        } else if (viewType == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(mHasMore ? "加载中..." : "没有更多了");
            // Sets mLoading at once, so rebinding the footer before the caller answers does not
            // fire a second load.
            if (mHasMore && !mLoading && mLoadMoreListener != null) {
                mLoading = true;
                // Posted rather than called directly, so a listener that changes the data and
                // notifies the adapter does so after this bind, not during RecyclerView's layout.
                holder.itemView.post(mLoadMoreListener::onLoadMore);
            }
        }
    }
}
