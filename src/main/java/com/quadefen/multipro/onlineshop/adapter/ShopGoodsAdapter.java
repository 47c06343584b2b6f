/*
 * Shows a paged list of goods, each row with a cover, a name, two prices and a quantity control.
 * The control is either an add button or a minus, count and plus editor, depending on whether the
 * item already has a count. setData installs the first page and addMore appends later pages.
 * onBindViewHolder fills a row through bindData and then wires every control to
 * OnGoodsActionListener. Typing in a row's count field writes straight back into that row's
 * ShopGoodsInfo through a per-holder TextWatcher. That watcher must be detached before a recycled
 * holder is refilled.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.EditTextUtils;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ShopGoodsView> {
	private LayoutInflater layoutInflater;
	private OnGoodsActionListener onItemClickListener;
	private List<ShopGoodsInfo> shopGoodsInfos;
	/**
	 * bindData casts this to Activity for image loading, so it must be an Activity context.
	 */
	private Context context;

	public ShopGoodsAdapter(Context context) {
		this.context = context;
	}

	public void addMore(List<ShopGoodsInfo> shopGoodsInfos){
		// Requires an earlier setData with a non-null list that supports addAll, since new items
		// go into that same list. For example, with 10 items shown, adding 5 notifies an insert of
		// 5 items starting at index 10.
		int beginCount = this.shopGoodsInfos.size();
		this.shopGoodsInfos.addAll(shopGoodsInfos);
		// Uses the size of the incoming page, not the combined size, as the inserted count.
		notifyItemRangeInserted(beginCount,shopGoodsInfos.size());
	}

	@Override
	public int getItemCount() {
		return shopGoodsInfos==null?0:shopGoodsInfos.size();
	}

	@Override
	public void onBindViewHolder(final ShopGoodsView holder, final int position) {
		final ShopGoodsInfo info = shopGoodsInfos.get(holder.getAdapterPosition());
		// The old watcher still holds the previous item's info, so it is removed first. Otherwise
		// the setText in bindData would write this row's count into the wrong item.
		if(holder.countWatcher!=null){
			holder.goodsCountEt.removeTextChangedListener(holder.countWatcher);
			holder.countWatcher=null;
		}
		holder.bindData(info);
		if(onItemClickListener!=null){
			// These click handlers pass the position captured at bind time together with the count
			// field, and the listener changes the count itself.
			holder.goodsAddIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.doIncrease(position, holder.goodsCountEt);
				}
			});
			// The minus button in the editor reports a reduce for this row.
			holder.decreaseCountIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.doReduce(position, holder.goodsCountEt);
				}
			});
			// The editor's plus button and the separate add button both send doIncrease.
			holder.addCountIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.doIncrease(position, holder.goodsCountEt);
				}
			});
			holder.countWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// Called on every edit of the count field, before afterTextChanged stores the
					// text.
					EditTextUtils.setInputLimit(holder.goodsCountEt,0);
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Stores the raw text of the field, which may be empty, as the item's input
					// number.
					info.setInputNumber(holder.goodsCountEt.getText().toString());
				}
			};
			// Attached only after bindData has set the text, so the initial fill does not trigger
			// it.
			holder.goodsCountEt.addTextChangedListener(holder.countWatcher);
			holder.goodsCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean b) {
					// Losing focus reports clickEditText for this row, and gaining focus reports
					// returnEditText.
					if(!b){
						onItemClickListener.clickEditText(position,holder.goodsCountEt);
					}else {
						onItemClickListener.returnEditText(holder.goodsCountEt);
					}
				}
			});
			// A tap anywhere on the row opens the item's details through the listener.
			holder.itemRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.goGoodsDetails(info);
				}
			});
		}
	}

	@Override
	public ShopGoodsView onCreateViewHolder(ViewGroup group, int i) {
		if(layoutInflater==null){
			layoutInflater=LayoutInflater.from(group.getContext());
		}
		View itemView=layoutInflater.inflate(R.layout.adapter_shop_goods,group,false);
		return new ShopGoodsView(itemView);
	}

	public void setData(List<ShopGoodsInfo> shopGoodsInfos){
		this.shopGoodsInfos=shopGoodsInfos;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnGoodsActionListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnGoodsActionListener{
		void doIncrease(int position, ConventionalEditTextView countEt);

		void doReduce(int position, ConventionalEditTextView countEt);

		void clickEditText(int position, ConventionalEditTextView countEt);

		void returnEditText(ConventionalEditTextView countEt);

		void goGoodsDetails(ShopGoodsInfo info);
	}

	public class ShopGoodsView extends RecyclerView.ViewHolder {
		@BindView(R.id.goods_iv)
		RoundCornerImageView goodsIv;
		@BindView(R.id.goods_name_tv)
		MediumThickTextView goodsNameTv;
		@BindView(R.id.member_retail_price_tv)
		MediumThickTextView memberRetailPriceTv;
		@BindView(R.id.retail_price_tv)
		ConventionalTextView retailPriceTv;
		@BindView(R.id.decrease_count_iv)
		ImageView decreaseCountIv;
		@BindView(R.id.goods_count_et)
		ConventionalEditTextView goodsCountEt;
		@BindView(R.id.add_count_iv)
		ImageView addCountIv;
		@BindView(R.id.number_ll)
		LinearLayout numberLl;
		@BindView(R.id.goods_add_iv)
		ImageView goodsAddIv;
		@BindView(R.id.item_rl)
		RelativeLayout itemRl;
		/**
		 * Tracks the watcher attached to goodsCountEt so that the next bind of this recycled
		 * holder can remove it.
		 */
		TextWatcher countWatcher;

		public ShopGoodsView(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}

		public void bindData(ShopGoodsInfo shopGoodsInfo) {
			// Falls back to the default goods icon, and relies on the Activity cast of the
			// adapter's context.
			ImageLoader.loadGifAwareImage((Activity) context,shopGoodsInfo.getProductCoverImg(), R.mipmap.icon_default_goods,goodsIv);
			goodsNameTv.setText(shopGoodsInfo.getProductName());
			// Discount prices are shown only when both are positive. For example, discount 80 and
			// member discount 70 show those two values, but a member discount of 0 shows the
			// retail and member retail prices instead.
			if(ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(),shopGoodsInfo.getMemberDiscountPrice())){
				retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.retail_price_colon)+
						ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getDiscountPrice()),16,11));
				memberRetailPriceTv.setText(
						TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.member_retail_price_colon)+
								ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberDiscountPrice()),16,11));
			}else{
				retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.retail_price_colon)+
						ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getRetailPrice()),16,11));
				memberRetailPriceTv.setText(
						TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.member_retail_price_colon)+
								ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberRetailPrice()),16,11));
			}
			// Runs while no watcher is attached, so filling the field does not write back into the
			// item.
			goodsCountEt.setText(shopGoodsInfo.getGoodsCount());
			// Without a count only the add button shows; otherwise the count editor does
			numberLl.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount())?View.GONE:View.VISIBLE);
			goodsAddIv.setVisibility(ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getGoodsCount())?View.VISIBLE:View.GONE);
		}
	}
}
