/*
 * Displays a list of LocalShopGoodsInfo entries, one per row: image, name, specification, one of
 * two prices, and an editable quantity with decrease, increase and delete controls. setData
 * supplies the list and gradeId and redraws every row. onBindViewHolder fills a row through the
 * holder's bindData, then routes that row's clicks and focus changes to the
 * ConfirmItemClickListener, but only if one has been set. A per-holder TextWatcher writes the
 * typed count back into the bound entry, and it is detached again before the holder is rebound.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.EditTextUtils;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

public class ShopGoodsConfirmAdapter extends RecyclerView.Adapter<ShopGoodsConfirmAdapter.ShopGoodsConfirmView> {
    private Context context ;
    private LayoutInflater layoutInflater ;
    private List<LocalShopGoodsInfo> localShopGoodsInfos ;
    private ConfirmItemClickListener onItemClickListener ;
    /**
     * Passed to ValueFormatter.isGreaterThanOne in bindData to choose between the member retail
     * price and the plain retail price.
     */
    private String gradeId ;

    public ShopGoodsConfirmAdapter(Context context){
        this.context = context ;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setData has supplied a non-null list.
        return localShopGoodsInfos == null ? 0 : localShopGoodsInfos.size();
    }

    @Override
    public void onBindViewHolder(ShopGoodsConfirmView holder, int position) {
        // The entry is read at the holder's adapter position. The handlers below capture the
        // position parameter of this bind call instead.
        int adapterPosition = holder.getAdapterPosition() ;
        LocalShopGoodsInfo localShopGoodsInfo = localShopGoodsInfos.get(adapterPosition) ;
        // A recycled holder still carries the watcher from its previous bind, and that watcher's
        // afterTextChanged writes into the earlier entry. Removing it before bindData calls
        // setText stops the new row's count from being copied into the wrong LocalShopGoodsInfo.
        if(holder.countWatcher != null){
            holder.goodsCountEt.removeTextChangedListener(holder.countWatcher);
            holder.countWatcher = null ;
        }
        // bindData runs before the new watcher is attached, so filling in the count does not
        // itself call setInputNumber.
        holder.bindData(localShopGoodsInfo);
        // The handlers and the watcher are installed only when a listener is set. Otherwise
        // countWatcher stays null for this bind.
        if(onItemClickListener != null){
            holder.decreaseCountIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.confirmDoReduce(position , holder.goodsCountEt);
                }
            });
            holder.addCountIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.confirmDoIncrease(position , holder.goodsCountEt);
                }
            });
            holder.countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Moves the cursor to index 0 after every text change.
                    EditTextUtils.setCursorPosition(holder.goodsCountEt , 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the full current text, including an empty string, into the entry
                    // captured at bind time on every edit.
                    localShopGoodsInfo.setInputNumber(holder.goodsCountEt.getText().toString());
                }
            };
            holder.goodsCountEt.addTextChangedListener(holder.countWatcher);
            // When the field loses focus, confirmClickEditText gets the position and the field.
            // When it gains focus, confirmReturnEditText gets only the field.
            holder.goodsCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        onItemClickListener.confirmClickEditText(position , holder.goodsCountEt);
                    } else {
                        onItemClickListener.confirmReturnEditText(holder.goodsCountEt);
                    }
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.deleteItem(position);
                }
            });
        }
    }

    @Override
    public ShopGoodsConfirmView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for every later row.
        if(layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext()) ;
        }
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = layoutInflater.inflate(R.layout.adapter_shop_goods_confirm , parent , false) ;
        ShopGoodsConfirmView shopGoodsConfirmView = new ShopGoodsConfirmView(view) ;
        return shopGoodsConfirmView;
    }

    /**
     * Keeps the caller's list reference. notifyDataSetChanged then rebinds every row, so the new
     * gradeId also reaches rows that are already on screen.
     */
    public void setData(List<LocalShopGoodsInfo> localShopGoodsInfos , String gradeId){
        this.localShopGoodsInfos = localShopGoodsInfos ;
        this.gradeId = gradeId ;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ConfirmItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }

    public class ShopGoodsConfirmView extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_iv)
        ImageView deleteIv;
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.sku_name_tv)
        ConventionalTextView skuNameTv;
        @BindView(R.id.goods_price_tv)
        ConventionalTextView goodsPriceTv;
        @BindView(R.id.decrease_count_iv)
        ImageView decreaseCountIv;
        @BindView(R.id.goods_count_et)
        ConventionalEditTextView goodsCountEt;
        @BindView(R.id.add_count_iv)
        ImageView addCountIv;
        @BindView(R.id.number_ll)
        LinearLayout numberLl;
        /**
         * The watcher added by the most recent bind, kept so the next bind can remove it. It is
         * null when no listener was set.
         */
        TextWatcher countWatcher;

        public ShopGoodsConfirmView(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView) ;
        }

        public void bindData(LocalShopGoodsInfo localShopGoodsInfo){
            // The cast requires the context given to the constructor to be an Activity. Any other
            // Context throws ClassCastException here.
            ImageLoader.loadGifAwareImage((Activity) context, localShopGoodsInfo.getProductCoverImg() , R.mipmap.icon_default_goods , goodsIv);
            goodsNameTv.setText(localShopGoodsInfo.getProductName());
            skuNameTv.setText(localShopGoodsInfo.getSpecification());
            // If isGreaterThanOne(gradeId) is true, the text is the member retail price label
            // followed by the formatted getMemberRetailPrice. Otherwise it is the retail price
            // label followed by getRetailPrice. Both versions go to buildDigitScaleSpan with 16
            // and 12.
            if(ValueFormatter.isGreaterThanOne(gradeId)){
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.member_retail_price_colon)+ ValueFormatter.formatYuanTwoDecimals(localShopGoodsInfo.getMemberRetailPrice()) , 16 ,12));
            } else {
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.retail_price_colon)+ ValueFormatter.formatYuanTwoDecimals(localShopGoodsInfo.getRetailPrice()) , 16 ,12));
            }
            // No watcher is attached while this runs, because onBindViewHolder removes the old one
            // before calling bindData and adds the new one afterwards.
            goodsCountEt.setText(localShopGoodsInfo.getGoodsCount());
        }
    }

    /**
     * Receives the row actions. Every method that takes a position gets the position captured when
     * the row was bound.
     */
    public interface ConfirmItemClickListener{
        void confirmDoReduce(int position , ConventionalEditTextView goodsCountEt) ;
        void confirmDoIncrease(int position ,ConventionalEditTextView goodsCountEt) ;
        void confirmClickEditText(int position , ConventionalEditTextView goodsCountEt) ;
        void confirmReturnEditText(ConventionalEditTextView goodsCountEt);
        void deleteItem(int position);
    }
}
