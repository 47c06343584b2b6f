/*
 * Shows a list of point goods in a RecyclerView using one of two row layouts, chosen for the whole
 * list rather than per item. The caller sets the layout with setType, supplies items with setData
 * and appends more with addMore. getItemViewType returns that one type. onCreateViewHolder
 * inflates the first layout for 1 and the second for any other value. onBindViewHolder casts the
 * holder and calls its bindData. Both inner holders fill text, image, prices and visibility from a
 * PointGoodItem and forward row and share taps to the registered OnItemClickListener.
 */
package com.quadefen.multipro.point.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.PointGoodItem;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.List;

public class ExchangeGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Cast to Activity in both bindData methods, so the constructor must receive an Activity or
     * binding throws a ClassCastException.
     */
    private Context context ;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied. setData keeps the caller's list, and addMore appends into
     * that same list object.
     */
    private List<PointGoodItem> pointGoodItems;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared by every row. Only 1 and 2 get data bound in onBindViewHolder.
     */
    private int type;

    public void addMore(List<PointGoodItem> items){
        // Must follow setData, because the list is null until then. New rows take positions
        // oldSize to oldSize+items.size()-1. For example, with 10 rows and 5 appended,
        // notifyItemRangeInserted(10, 5) announces positions 10 to 14 and leaves the first ten
        // rows as they are.
        int oldSize=pointGoodItems.size();
        pointGoodItems.addAll(items);
        notifyItemRangeInserted(oldSize,items.size());
    }

    public interface OnItemClickListener {
        /**
         * goGoodsDetails receives the tapped item's productId, storeId and merId. shareGoods also
         * receives its product name and image.
         */
        void goGoodsDetails(String productId, String storeId, String merId);
        void shareGoods(String productName, String productId, String storeId, String merId, String productImg);
    }

    public ExchangeGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PointGoodItem> pointGoodItems){
        this.pointGoodItems=pointGoodItems;
        // Replaces the whole list, so every visible row is rebound. Passing null empties the
        // adapter because getItemCount then reports 0.
        notifyDataSetChanged();

    }
    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;

    }
    @Override
    public int getItemCount() {
            // Before setData the list is null, so the adapter shows no rows instead of failing.
            return pointGoodItems == null ? 0 : pointGoodItems.size();
    }

    public void setType(int type) {
        // Triggers no notify call, so it takes effect only for rows created or rebound afterwards.
        // Calling it before setData keeps all rows on one layout.
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
            // Ignores position, so one list never mixes the two layouts.
            return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int pos) {
        // The item comes from the holder's adapter position, while the type comes from pos. Both
        // agree here because the type does not depend on position.
        int position=holder.getAdapterPosition();
        PointGoodItem item = pointGoodItems.get(position);
        int viewType=getItemViewType(pos);
        // Any type other than 1 or 2 falls to default and leaves the row as inflated, with no text
        // and no click listeners.
        switch (viewType) {
            case 1:
                OneViewHolder oneViewHolder = (OneViewHolder) holder;
                oneViewHolder.bindData(item);
                break;
            case 2:
                TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                twoViewHolder.bindData(item);
                break;
                default:
                    break;

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the first layout and OneViewHolder. Every other value, including the unset
        // default 0, gets the second layout and TwoViewHolder. attachToRoot is false because
        // RecyclerView adds the row itself.
        if (viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exchange_goods_first, parent, false);
            return new OneViewHolder(view);

        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exchange_goods_second, parent, false);
            return new TwoViewHolder(view);

        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素

    class OneViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields below are filled by ButterKnife.bind in the constructor from views of the
         * first layout, and each id must exist there with the declared class.
         */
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
        @BindView(R.id.retail_price_tv)
        ConventionalTextView retailPriceTv;

        public OneViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, and bindData relies on this having run.
            ButterKnife.bind(this, itemView);
        }

        void bindData(PointGoodItem item) {
            goodsNameTv.setText(item.getProductName());
            ImageLoader.loadGifAwareImage((Activity) context, item.getProductImg(), R.mipmap.icon_default_goods, goodsIv);
            goodsDescriptionTv.setText(item.getDescribe());
            valueTv.setText("价值" + ValueFormatter.formatYuanTrimmed(item.getShowPrice()));
            redeemedTv.setText(ValueFormatter.formatExchangedCount(item.getSellNum()));
            // Both price texts are set on every bind, even though only one is made visible below.
            // A recycled row therefore never shows an earlier item's price.
            onlyProductIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(item.getProductIntegralPrice() + "乐享值", 19, 11));
            productIntegralPriceTv.setText(item.getProductIntegralPrice());
            retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(item.getIntegralRetailPrice()), 17, 10));
            // A zero or empty return price shows the share string. Otherwise the text is 赚
            // followed by the value as ValueFormatter.stripTrailingZeros renders it.
            if (ValueFormatter.isZeroOrEmpty(item.getRetPrice())) {
                retPriceTv.setText(context.getString(R.string.share));
            } else {
                retPriceTv.setText("赚" + ValueFormatter.stripTrailingZeros(item.getRetPrice()));
            }
            // showPrice drives both the line and the value text, so the two hide together when it
            // is zero or empty.
            lineIv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getShowPrice()) ? View.GONE : View.VISIBLE);
            valueTv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getShowPrice()) ? View.GONE : View.VISIBLE);
            // Exactly one price area is visible. With a zero or empty integralRetailPrice, only
            // onlyProductIntegralPriceTv shows. Otherwise twoPriceLl, holding the integral price
            // and the retail price, shows and the single text is removed.
            twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice()) ? View.GONE : View.VISIBLE);
            onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice()) ? View.VISIBLE : View.GONE);
            // Listeners are attached only if one is registered when the row binds, so registering
            // later affects a row only after it rebinds. Each bind replaces both listeners, so a
            // tap always reports the item now in this row.
            if (onItemClickListener != null) {
                itemRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.goGoodsDetails(item.getProductId(), item.getStoreId(), item.getMerId());
                    }
                });
                shareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.shareGoods(item.getProductName(), item.getProductId(), item.getStoreId(), item.getMerId(), item.getProductImg());
                    }
                });
            }
        }
    }
    /**
     * Fills a second-layout row the same way as OneViewHolder, with two differences: an empty
     * description hides its text view, and row taps come from itemLl instead of itemRl.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.goods_description_tv)
        ConventionalTextView goodsDescriptionTv;
        @BindView(R.id.only_product_integral_price_tv)
        ConventionalTextView onlyProductIntegralPriceTv;
        @BindView(R.id.retail_price_tv)
        ConventionalTextView retailPriceTv;
        @BindView(R.id.product_integral_price_tv)
        ConventionalTextView productIntegralPriceTv;
        @BindView(R.id.two_price_ll)
        LinearLayout twoPriceLl;
        @BindView(R.id.value_tv)
        ConventionalTextView valueTv;
        @BindView(R.id.line_iv)
        View lineIv;
        @BindView(R.id.redeemed_tv)
        ConventionalTextView redeemedTv;
        @BindView(R.id.ret_price_tv)
        MediumThickTextView retPriceTv;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;
        @BindView(R.id.share_ll)
        LinearLayout shareLl;


        public TwoViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the second layout's views before bindData can use
            // them.
            ButterKnife.bind(this, itemView);
        }

        void bindData(PointGoodItem item) {
            goodsNameTv.setText(item.getProductName());
            ImageLoader.loadGifAwareImage((Activity) context, item.getProductImg(), R.mipmap.icon_default_goods, goodsIv);
            goodsDescriptionTv.setText(item.getDescribe());
            valueTv.setText("价值" + ValueFormatter.formatYuanTrimmed(item.getShowPrice()));
            redeemedTv.setText(ValueFormatter.formatExchangedCount(item.getSellNum()));
            onlyProductIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(item.getProductIntegralPrice() + "乐享值", 19, 11));
            productIntegralPriceTv.setText(item.getProductIntegralPrice());
            retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(item.getIntegralRetailPrice()), 17, 10));
            if (ValueFormatter.isZeroOrEmpty(item.getRetPrice())) {
                retPriceTv.setText(context.getString(R.string.share));
            } else {
                retPriceTv.setText("赚" + ValueFormatter.stripTrailingZeros(item.getRetPrice()));
            }
            lineIv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getShowPrice()) ? View.GONE : View.VISIBLE);
            valueTv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getShowPrice()) ? View.GONE : View.VISIBLE);
            // TextUtils.isEmpty is true for both null and empty text, and GONE removes the view
            // from the layout instead of leaving blank space.
            goodsDescriptionTv.setVisibility(TextUtils.isEmpty(item.getDescribe()) ?View.GONE : View.VISIBLE);
            twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice()) ? View.GONE : View.VISIBLE);
            // The same one-of-two rule as the first layout decides which price area shows.
            onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(item.getIntegralRetailPrice()) ? View.VISIBLE : View.GONE);
            // Same rule as the first holder: taps are wired only when a listener is registered at
            // bind time, and each bind replaces the listeners.
            if (onItemClickListener != null) {
                itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.goGoodsDetails(item.getProductId(), item.getStoreId(), item.getMerId());
                    }
                });
                shareLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.shareGoods(item.getProductName(), item.getProductId(), item.getStoreId(), item.getMerId(), item.getProductImg());
                    }
                });
            }
        }
    }
}
