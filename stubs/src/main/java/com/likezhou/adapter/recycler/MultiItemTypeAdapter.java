// Stand-in for the com.likezhou RecyclerView adapter library (not served here): the adapter base
// holding the context, the data list and the item click listener.
package com.likezhou.adapter.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** Reports clicks and long clicks on the holder's item view with its current position. */
    protected void setListener(final RViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
