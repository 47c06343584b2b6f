/*
 * Feeds a banner carousel with ad images. onCreateHolder inflates one banner item layout per page,
 * and onBindView builds a full image URL from each HomeInitAd's adImg and loads it into that
 * page's image view. The context given to the constructor is used both for inflating and, cast to
 * Activity, for loading, so it has to be an Activity.
 */
package com.quadefen.multipro.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.home.entity.HomeInitAd;
import com.quadefen.multipro.image.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<HomeInitAd,BannerImageAdapter.BannerImageHolder> {
    private Context context;
    public BannerImageAdapter(Context context, List<HomeInitAd> data) {
        super(data);
        this.context=context;
    }
    @Override
    public void onBindView(BannerImageHolder holder, HomeInitAd data, int position, int size) {
        //绑定数据
        if(null !=data){
            // A null entry skips loading, so the page keeps whatever image its view already shows.
            String url=BaseTool.getFullImageUrl(data.adImg);
            // The cast throws ClassCastException unless the constructor's context is an Activity.
            ImageLoader.loadGifAwareImage((Activity) context,url,R.mipmap.icon_default_goods, (ImageView) holder.view.findViewById(R.id.iv_banner_item));
        }
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //创建viewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.home_main_banner_item, parent, false);
        return new BannerImageHolder(view);
    }
    /**
     * Keeps the root item view so that onBindView can look up the image view by id on every bind.
     */
    class BannerImageHolder extends RecyclerView.ViewHolder {
        View view ;
        public BannerImageHolder(@NonNull View view) {
            super(view);
            this.view = view ;
        }
    }
}
