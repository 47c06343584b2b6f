/*
 * Shows a list of category titles with a marker on the row at selectPosition, starting with the
 * first row. A tap reports the row's current adapter position to OnCategorySelectListener but does
 * not move the marker. The caller moves it by calling setPosition, which stores the index and
 * marks all rows changed so each redraws its marker.
 */
package com.quadefen.multipro.point.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.PointCategoryInfo;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

public class PointCategoryAdapter extends RecyclerView.Adapter<PointCategoryAdapter.PointCategoryView> {
    private LayoutInflater layoutInflater;
    private List<PointCategoryInfo> pointCategoryInfos;
    /**
     * Zero marks the first row before any setPosition call; an index outside the list marks none.
     */
    private int selectPosition = 0;
    private OnCategorySelectListener onItemClickListener;

    @Override
    public int getItemCount() {
        return pointCategoryInfos == null ? 0 : pointCategoryInfos.size();
    }

    @Override
    public void onBindViewHolder(PointCategoryView holder, int position) {
        holder.bindData(pointCategoryInfos.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        if (onItemClickListener != null) {
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so the index follows later inserts or moves.
                    // RecyclerView.NO_POSITION (-1) is passed if the row has been removed or the
                    // data is being refreshed.
                    onItemClickListener.selectCategory(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public PointCategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.adapter_choose_category, parent, false);
        return new PointCategoryView(view);
    }

    public void setData(List<PointCategoryInfo> data) {
        this.pointCategoryInfos = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCategorySelectListener clickListener) {
        onItemClickListener = clickListener;
    }

    /**
     * Rebinds all rows because both the old and new selected rows must redraw; for example,
     * setPosition(3) hides the marker on row 0 and shows it on row 3.
     */
    public void setPosition(int pos) {
        selectPosition = pos;
        notifyDataSetChanged();
    }

    public class PointCategoryView extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        ConventionalTextView titleTv;
        @BindView(R.id.select_iv)
        ImageView selectIv;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;

        public PointCategoryView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(PointCategoryInfo data, int position) {
            titleTv.setText(data.getCtyName());
            // INVISIBLE keeps the icon's space, so titles stay aligned between selected and
            // unselected rows.
            selectIv.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnCategorySelectListener {
        void selectCategory(int position);
    }
}
