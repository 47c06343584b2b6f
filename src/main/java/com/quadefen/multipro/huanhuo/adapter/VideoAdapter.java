/*
 * Adapts a list of posts to full-screen pages. Each page is inflated from item_video, and its two
 * images both load the same URL, the post's first picture. The constructor keeps the caller's list
 * reference rather than a copy, so the owner's changes appear once it notifies the adapter.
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
 * One full-screen page per post of the recommend feed; the first picture is the cover.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context context;
    private List<ExchangeProductDTO> list;

    public VideoAdapter(Context context, List<ExchangeProductDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes list directly. getItemCount returns 0 for a null list, so with no list
        // there is nothing to bind.
        ExchangeProductDTO item = list.get(position);
        List<String> imgs = item.getProductImgs();
        // A post whose picture list is null or empty gets an empty string instead of an index into
        // the list.
        String url = imgs != null && imgs.size() > 0 ? imgs.get(0) : "";
        ImageLoader.loadUrlImage(url, holder.ivCover);
        ImageLoader.loadUrlImage(url, holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
