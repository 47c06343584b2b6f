/*
 * Lists goods rows, each showing a product's name, image, description, value, sold count and
 * integral price, plus either a share label or an earn amount. setData holds the caller's list and
 * redraws all rows, while addMore appends to that same list and announces only the new range.
 * onCreateViewHolder inflates adapter_exchange_goods_first into an ExchangeGoodsFirstView bound by
 * ButterKnife. onBindViewHolder fills it from one PointGoodItem and routes detail and share taps
 * to the OnGoodsItemClickListener.
 */
package com.quadefen.multipro.point.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.PointGoodItem;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

/**
 * 积分兑换商品列表
 */
public class ExchangeGoodsFirstAdapter extends RecyclerView.Adapter<ExchangeGoodsFirstAdapter.ExchangeGoodsFirstView> {
    /**
     * Used by bindData for the image load and the string lookup; it is cast to Activity there, so
     * it must be an Activity.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private List<PointGoodItem> pointGoodItems;
    private OnGoodsItemClickListener onItemClickListener;

    public ExchangeGoodsFirstAdapter(Context context) {
        this.context = context;
    }

    /**
     * Requires a prior setData with a non-null list that supports addAll. The insert notice starts
     * at the old size: with 10 items and 5 added, positions 10 to 14 are announced.
     */
    public void addMore(List<PointGoodItem> list) {
        int size = pointGoodItems.size();
        pointGoodItems.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public int getItemCount() {
        // Before setData, or after setData(null), the list counts as empty and no rows are
        // created.
        return pointGoodItems == null ? 0 : pointGoodItems.size();
    }

    @Override
    public void onBindViewHolder(ExchangeGoodsFirstView holder, int position) {
        PointGoodItem item = pointGoodItems.get(position);
        holder.bindData(item);
        //详情
        if (onItemClickListener != null) {
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.goGoodsDetails(item.getProductId(), item.getStoreId(), item.getMerId());
                }
            });
            //分享
            holder.shareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.shareGoods(item.getProductName(), item.getProductId(), item.getStoreId(),
                            item.getMerId(), item.getProductImg());
                }
            });
        }
    }

    @Override
    public ExchangeGoodsFirstView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches it itself.
        View view = layoutInflater.inflate(R.layout.adapter_exchange_goods_first, parent, false);
        return new ExchangeGoodsFirstView(view);
    }

    public void setData(List<PointGoodItem> data) {
        this.pointGoodItems = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnGoodsItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }


    /**
     * Not static, so bindData can reach the adapter's context.
     */
    public class ExchangeGoodsFirstView extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.goods_description_tv)
        ConventionalTextView goodsDescriptionTv;
        @BindView(R.id.only_product_integral_price_tv)
        ConventionalTextView onlyProductIntegralPriceTv;
        @BindView(R.id.product_integral_price_tv)
        ConventionalTextView productIntegralPriceTv;
        @BindView(R.id.two_price_ll)
        LinearLayout twoPriceLl;
        @BindView(R.id.ret_price_tv)
        ConventionalTextView retPriceTv;
        @BindView(R.id.share_ll)
        LinearLayout shareLl;
        @BindView(R.id.bottom_rl)
        RelativeLayout bottomRl;
        @BindView(R.id.value_tv)
        ConventionalTextView valueTv;
        @BindView(R.id.line_iv)
        View lineIv;
        @BindView(R.id.redeemed_tv)
        ConventionalTextView redeemedTv;
        @BindView(R.id.item_rl)
        RelativeLayout itemRl;

        public ExchangeGoodsFirstView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(PointGoodItem data) {
            goodsNameTv.setText(data.getProductName());
            ImageLoader.loadGifAwareImage((Activity) context, data.getProductImg(), R.mipmap.icon_default_goods,
                    goodsIv);
            goodsDescriptionTv.setText(data.getDescribe());
            valueTv.setText("价值" + ValueFormatter.formatYuanTrimmed(data.getShowPrice()));
            redeemedTv.setText(ValueFormatter.formatExchangedCount(data.getSellNum()));

            productIntegralPriceTv
                    .setText(TextSpanUtil.buildDigitScaleSpan(data.getProductIntegralPrice() + "乐享值", 19, 11));
            // If ValueFormatter.isZeroOrEmpty accepts the return price, the label shows the share
            // string resource; otherwise it shows an earn prefix followed by the formatted amount.
            if (ValueFormatter.isZeroOrEmpty(data.getRetPrice())) {
                retPriceTv.setText(context.getString(R.string.share));
            } else {
                retPriceTv.setText("赚" + ValueFormatter.stripTrailingZeros(data.getRetPrice()));
            }
            // The divider and the value text share one showPrice test and use GONE, so no blank
            // gap stays. Both are set on each bind because a recycled row keeps the previous
            // item's visibility.
            lineIv.setVisibility(ValueFormatter.isZeroOrEmpty(data.getShowPrice()) ? View.GONE : View.VISIBLE);
            valueTv.setVisibility(ValueFormatter.isZeroOrEmpty(data.getShowPrice()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Callbacks receive ids read from the tapped item; ExchangeGoodsSecondAdapter takes this same
     * interface.
     */
    public interface OnGoodsItemClickListener {
        void goGoodsDetails(String productId, String storeId, String mechId);

        void shareGoods(String productName, String productId, String storeId, String merId, String image);
    }

}
