/*
 * Displays a read-only list of ShopProductInfo rows, each with an image, name, unit price under
 * one of two labels, quantity and line total. setData supplies both the list and gradeId and
 * redraws all rows. onBindViewHolder only calls the holder's bindData, so rows have no click or
 * edit handling.
 */
package com.quadefen.multipro.onlineshop.adapter;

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

public class SubmitShopGoodsItemAdapter extends RecyclerView.Adapter<SubmitShopGoodsItemAdapter.SubmitShopGoodsItemView> {
    private LayoutInflater layoutInflater ;
    private List<ShopProductInfo> shopProductInfos ;
    private Context context ;
    /**
     * Decides only which price label bindData shows. The value shown is getUnitPrice either way.
     */
    private String gradeId ;

    public SubmitShopGoodsItemAdapter(Context context){
        this.context = context ;
    }

    @Override
    public int getItemCount() {
        // Returns no rows until setData has supplied a non-null list.
        return shopProductInfos == null ? 0 : shopProductInfos.size();
    }

    @Override
    public void onBindViewHolder(SubmitShopGoodsItemView holder, int position) {
        // Rows are looked up by the holder's adapter position.
        int adapterPosition = holder.getAdapterPosition() ;
        ShopProductInfo shopProductInfo = shopProductInfos.get(adapterPosition) ;
        holder.bindData(shopProductInfo);
    }

    @Override
    public SubmitShopGoodsItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built on first use from the parent's context and kept for later rows.
        if(layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext()) ;
        }
        View view = layoutInflater.inflate(R.layout.adapter_submit_shop_goods_item , parent , false);
        SubmitShopGoodsItemView submitShopGoodsItemView = new SubmitShopGoodsItemView(view);
        return submitShopGoodsItemView;
    }

    /**
     * Stores the list reference as given and rebinds every row, so rows already shown pick up the
     * new gradeId too.
     */
    public void setData(List<ShopProductInfo> shopProductInfos,String gradeId){
        this.shopProductInfos = shopProductInfos ;
        this.gradeId = gradeId ;
        notifyDataSetChanged();
    }

    public class SubmitShopGoodsItemView extends RecyclerView.ViewHolder{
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

        public SubmitShopGoodsItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView) ;
        }

        public void bindData(ShopProductInfo shopProductInfo){
            // The cast requires the constructor to have received an Activity as its context.
            ImageLoader.loadGifAwareImage((Activity) context , shopProductInfo.getProductImg() , R.mipmap.icon_default_goods , goodsIv);
            goodsNameTv.setText(shopProductInfo.getProductName());
            // Both branches format the same getUnitPrice value. Only the label differs: the member
            // retail price label when isGreaterThanOne(gradeId) is true, and the plain retail
            // price label otherwise.
            if(ValueFormatter.isGreaterThanOne(gradeId)){
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.member_retail_price_colon)+ ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getUnitPrice()) , 15 ,12));
            } else {
                goodsPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(context.getString(R.string.retail_price_colon)+ ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getUnitPrice()) , 15 ,12));
            }
            // Shows the count as X followed by ValueFormatter.stripTrailingZeros of getNums.
            goodsNumberTv.setText("X"+ ValueFormatter.stripTrailingZeros(shopProductInfo.getNums()));
            // The total comes from the entry's own getPrice and is not computed here from unit
            // price and count. It is formatted without a label and passed to buildDigitScaleSpan
            // with 18 and 12, where the unit price uses 15 and 12.
            goodsTotalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopProductInfo.getPrice()) , 18 ,12));
        }
    }
}
