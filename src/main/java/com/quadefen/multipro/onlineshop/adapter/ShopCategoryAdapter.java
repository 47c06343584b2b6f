/*
 * Shows a list of shop categories, where only the row at selectPosition is drawn as selected.
 * setData replaces the list and setPosition moves the highlight, and both redraw every row. The
 * holder's bindData compares its row index with selectPosition. A tapped row is only reported to
 * OnCategorySelectListener; the highlight moves only when the caller then calls setPosition.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopCategoryInfo;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ShopCategoryView> {
	private LayoutInflater layoutInflater;
	private OnCategorySelectListener onItemClickListener;
	private List<ShopCategoryInfo> shopCategoryInfos;
	/**
	 * Starts at 0, so the first category shows as selected until setPosition is called.
	 */
	private int selectPosition=0;

	@Override
	public int getItemCount() {
		// A list that was never set or is null gives an empty RecyclerView rather than a crash.
		return shopCategoryInfos==null?0:shopCategoryInfos.size();
	}

	@Override
	public void onBindViewHolder(final ShopCategoryView holder, int position) {
		// Looks the item up by the holder's current adapter position instead of the position
		// argument.
		final ShopCategoryInfo info = shopCategoryInfos.get(holder.getAdapterPosition());
		holder.bindData(info,holder.getAdapterPosition());
		// Click handlers are attached only while a listener is set, so a listener given later
		// takes effect only on rows bound after that.
		if(onItemClickListener!=null){
			holder.itemLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads the adapter position at click time, so the reported index follows any
					// moves since binding.
					onItemClickListener.selectCategory(holder.getAdapterPosition(),info);
				}
			});
		}
	}

	@Override
	public ShopCategoryView onCreateViewHolder(ViewGroup group, int i) {
		// Inflates from the context of the first parent that asks, then reuses that inflater.
		if(layoutInflater==null){
			layoutInflater=LayoutInflater.from(group.getContext());
		}
		View itemView=layoutInflater.inflate(R.layout.adapter_shop_category,group,false);
		return new ShopCategoryView(itemView);
	}

	public void setData(List<ShopCategoryInfo> shopCategoryInfos){
		this.shopCategoryInfos=shopCategoryInfos;
		// Full refresh, because the new list may differ in size and content from the old one.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnCategorySelectListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setPosition(int position) {
		this.selectPosition = position;
		// Rebinds every row so that the old and the new selected rows both update. For example,
		// moving from 0 to 3 clears row 0 and marks row 3.
		notifyDataSetChanged();
	}

	public interface OnCategorySelectListener{
		void selectCategory(int position, ShopCategoryInfo info);
	}

	/**
	 * Non-static so that bindData can read the adapter's selectPosition.
	 */
	public class ShopCategoryView extends RecyclerView.ViewHolder {
		@BindView(R.id.title_tv)
		ConventionalTextView titleTv;
		@BindView(R.id.select_iv)
		ImageView selectIv;
		@BindView(R.id.item_ll)
		LinearLayout itemLl;

		public ShopCategoryView(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}

		public void bindData(ShopCategoryInfo shopCategoryInfo,int position) {
			titleTv.setText(shopCategoryInfo.getDictName());
			// The title's selected state and the marker icon are both driven by the same
			// comparison. INVISIBLE keeps the icon's space, so the row width does not change with
			// selection.
			titleTv.setSelected(position==selectPosition);
			selectIv.setVisibility(position==selectPosition?View.VISIBLE:View.INVISIBLE);
		}
	}
}
