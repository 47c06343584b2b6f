/*
 * Fills a grid from a list of posts: each cell is inflated from item_work, and its one image loads
 * the post's first picture. Like VideoAdapter, it holds the caller's list reference, so the caller
 * must notify it after changing that list.
 */
package com.quadefen.multipro.huanhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.entity.ExchangeProductDTO;
import com.quadefen.multipro.utils.ImageLoader;

import java.util.List;

/**
 * Grid cell per post, showing its first picture.
 */
public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {
    private Context context;
    private List<ExchangeProductDTO> list;

    public WorkAdapter(Context context, List<ExchangeProductDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<String> imgs = list.get(position).getProductImgs();
        // With a null or empty picture list an empty string is passed, so get(0) is never called
        // on an empty list.
        ImageLoader.loadUrlImage(imgs != null && imgs.size() > 0 ? imgs.get(0) : "", holder.ivCover);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so onBindViewHolder is never reached without one.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
        }
    }
}
