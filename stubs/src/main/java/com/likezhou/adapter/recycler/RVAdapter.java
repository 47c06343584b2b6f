// Stand-in for the com.likezhou RecyclerView adapter library (not served here): the one-layout
// adapter. Items have view type 100 and are inflated from getViewLayoutId(viewType); an empty list
// shows one "no data" row of view type 0 unless isEmptyViewShowed() returns false.
package com.likezhou.adapter.recycler;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RVAdapter<T> extends MultiItemTypeAdapter<T> {

    protected static final int TYPE_EMPTY = 0;
    protected static final int TYPE_ITEM = 100;

    protected int mLayoutId;

    public RVAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    protected abstract void convert(RViewHolder holder, T t, int position);

    public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
    }

    public boolean isEmptyViewShowed() {
        return true;
    }

    protected int getViewLayoutId(int viewType) {
        return mLayoutId;
    }

    private boolean showingEmpty() {
        return (mDatas == null || mDatas.isEmpty()) && isEmptyViewShowed();
    }

    @Override
    public int getItemCount() {
        if (showingEmpty()) {
            return 1;
        }
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showingEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RViewHolder holder;
        if (viewType == TYPE_EMPTY && showingEmpty()) {
            TextView empty = new TextView(mContext);
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            int pad = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            empty.setPadding(0, pad, 0, pad);
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RViewHolder(empty);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(getViewLayoutId(viewType), parent, false);
            holder = new RViewHolder(itemView);
            setListener(holder);
        }
        onViewHolderCreated(holder, holder.itemView, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY && showingEmpty()) {
            return;
        }
        convert(holder, mDatas.get(position), position);
    }
}
