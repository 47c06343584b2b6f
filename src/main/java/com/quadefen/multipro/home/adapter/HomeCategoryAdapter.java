/*
 * Shows desktop logo entries as cells of equal width, each with an image and a title, and reports
 * taps to a listener. setData replaces the list and refreshes every row; until it is called the
 * count is zero. Each holder binds its views through ButterKnife and forces its cell to the width
 * given at construction. bindData loads the logo through the adapter's context, which is cast to
 * Activity, so that context has to be an Activity.
 */
package com.quadefen.multipro.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.DesktopLogoInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

/**
 * 程序首页导航栏adapter
 *
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryView> {

    private Context context;
    private List<DesktopLogoInfo> desktopLogoInfos;
    private LayoutInflater layoutInflater;
    private int itemWidth;

    public HomeCategoryAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return desktopLogoInfos == null ? 0:desktopLogoInfos.size();
    }

    @Override
    public void onBindViewHolder(HomeCategoryView holder, int position) {
        final DesktopLogoInfo desktopLogoInfo = desktopLogoInfos.get(holder.getAdapterPosition());
        holder.bindData(desktopLogoInfo);

        // Rows bound while no listener is set get no click handler, and only gain one when they
        // are bound again.
        if (onItemClickListener != null) {
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler captures this row's entry, so a tap reports the entry that was
                    // bound, not one looked up at tap time.
                    onItemClickListener.goCategoryDetails(desktopLogoInfo);
                }
            });
        }
    }

    @Override
    public HomeCategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and then reused for every
        // later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.adapter_home_category, parent, false);

        return new HomeCategoryView(view);
    }

    /**
     * The list is kept by reference, so later changes to it show only after another setData or
     * notify call.
     */
    public void setData(List<DesktopLogoInfo> desktopLogoInfos) {
        this.desktopLogoInfos = desktopLogoInfos;
        notifyDataSetChanged();
    }

    public class HomeCategoryView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_ll)
        LinearLayout itemLl;
        @BindView(R.id.category_iv)
        ImageView categoryIv;
        @BindView(R.id.category_tv)
        ConventionalTextView categoryTv;

        public HomeCategoryView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The given width overrides the layout's own width. For example, an itemWidth of 200
            // px makes every cell 200 px wide, with its height fitted to its content.
            ViewGroup.LayoutParams params = itemLl.getLayoutParams();
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLl.setLayoutParams(params);
        }

        public void bindData(DesktopLogoInfo desktopLogoInfo) {
            // Needs the adapter's context to be an Activity because of this cast; the logo string
            // is passed as is, without a URL prefix.
            ImageLoader.loadGifAwareImage((Activity)context, desktopLogoInfo.getDesktopLogo(), R.mipmap.icon_default_goods,categoryIv);
            categoryTv.setText(desktopLogoInfo.getDesktopTitle());
        }
    }

    /**************** 事件监听 ***************/
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void goCategoryDetails(DesktopLogoInfo desktopLogoInfo);
    }
}
