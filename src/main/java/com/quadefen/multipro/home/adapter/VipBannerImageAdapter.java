/*
 * Feeds a banner carousel from a list of image path strings. onCreateHolder inflates the same
 * banner item layout that BannerImageAdapter uses, and onBindView turns each path into a full URL
 * and loads it with Glide into that page's image view. Unlike BannerImageAdapter it needs no cast
 * of its context to Activity.
 */
package com.quadefen.multipro.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipBannerImageAdapter extends BannerAdapter<String,VipBannerImageAdapter.VipBannerImageHolder> {
    private Context context;
    public VipBannerImageAdapter(Context context, List<String> data) {
        super(data);
        this.context=context;
    }
    @Override
    public void onBindView(VipBannerImageHolder holder, String data, int position, int size) {
        //绑定数据
        if(null !=data){
            // A null path skips loading, leaving the view's current image in place.
            String img=BaseTool.getFullImageUrl(data);
            // ic_default shows while loading and on failure, and DiskCacheStrategy.ALL keeps both
            // the downloaded data and the decoded result on disk.
            Glide.with(context).load(img).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.view.findViewById(R.id.iv_banner_item));
        }
    }

    @Override
    public VipBannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //创建viewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.home_main_banner_item, parent, false);
        return new VipBannerImageHolder(view);
    }
    /**
     * Holds the root item view so that onBindView can find the image view by id on each bind.
     */
    class VipBannerImageHolder extends RecyclerView.ViewHolder {
        View view ;
        public VipBannerImageHolder(@NonNull View view) {
            super(view);
            this.view = view ;
        }
    }
}
