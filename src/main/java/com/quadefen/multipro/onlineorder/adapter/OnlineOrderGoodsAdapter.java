/*
 * Lists the products of one order. Each row shows an image, a name, a labelled unit price, a
 * quantity and a line total. setData hands over the product list and a member flag together and
 * redraws all rows, and the holder's bindData reads that flag to choose the price label. Rows have
 * no click handling.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopProductInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

/**
 * 类描述：OnlineOrderGoodsAdapter：线上订单商品Adapter
 *
 */
public class OnlineOrderGoodsAdapter extends RecyclerView.Adapter<OnlineOrderGoodsAdapter.OnlineOrderGoodsView>{
    /**
     * Must be an Activity, because bindData casts it for the image loader.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShopProductInfo> shopProductInfos;
    /**
     * Boxed, so it may be null; null counts the same as false.
     */
    private Boolean isVip;

    public OnlineOrderGoodsAdapter(Context context) {
        this.context = context;
    }

    // Returns the number of items to display
    @Override
    public int getItemCount() {
        return shopProductInfos == null ? 0 : shopProductInfos.size();
    }

    @Override
    public void onBindViewHolder(OnlineOrderGoodsView holder, int position) {
        final ShopProductInfo shopProductInfo = shopProductInfos.get(holder.getAdapterPosition());
        holder.bindData(shopProductInfo);
    }

    @Override
    public OnlineOrderGoodsView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Usual boilerplate stuff
        if(layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        View shopSubmitView = layoutInflater.inflate(R.layout.adapter_submit_shop_goods_item, parent, false);
        OnlineOrderGoodsView viewHolder = new OnlineOrderGoodsView(shopSubmitView);
        return viewHolder;
    }

    /**
     * Stores the caller's list as is; passing null shows no rows.
     */
    public void setData(List<ShopProductInfo> shopProductInfos, Boolean isVip) {
        this.shopProductInfos = shopProductInfos;
        this.isVip = isVip;
        notifyDataSetChanged();
    }

    public class OnlineOrderGoodsView extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.goods_price_tv)
        ConventionalTextView goodsPriceTv;
        @BindView(R.id.goods_total_price_tv)
        ConventionalTextView goodsTotalPriceTv;
        @BindView(R.id.sku_name_tv)
        ConventionalTextView skuNameTv;
        @BindView(R.id.goods_number_tv)
        ConventionalTextView goodsNumberTv;

        public OnlineOrderGoodsView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ShopProductInfo shopProductInfo) {
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            ImageLoader.loadGifAwareImage((Activity)context, shopProductInfo.getProductImg(), R.mipmap.icon_default_goods, goodsIv);
            goodsNameTv.setText(shopProductInfo.getProductName());
            // Example: isVip true picks the member retail price label, while false or null picks
            // the plain retail price label. Both labels prefix the same unit price formatted by
            // ValueFormatter.
            if(isVip != null && isVip) {
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.member_retail_price_colon) + ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getUnitPrice()),15, 12));
            } else {
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.retail_price_colon) + ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getUnitPrice()), 15,12));
            }
            // The quantity is shown with an X prefix, after ValueFormatter.stripTrailingZeros has
            // been applied to it.
            goodsNumberTv.setText("X" + ValueFormatter.stripTrailingZeros(shopProductInfo.getNums()));
            // The line total comes straight from getPrice; this code does not multiply unit price
            // by quantity.
            goodsTotalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getPrice()), 18,12));
        }
    }
}
