/*
 * Shows the product pictures and names of a single order inside an order row, and reports a tap on
 * any picture as a request for that order's details. setData supplies the products together with
 * the id of the order they belong to. Every click reports that one stored id, not anything about
 * the tapped product. OnlineOrderAdapter's row holder registers itself as the listener and passes
 * the call on.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopProductInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

/**
 * 类描述：OnlineOrderListImageAdapter：线上订单图片Adapter
 *
 */
public class OnlineOrderListImageAdapter extends RecyclerView.Adapter<OnlineOrderListImageAdapter.OnlineOrderListImageView>{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShopProductInfo> shopProductInfos;
    private OnlineOrderImageClickListener onItemClickListener;
    /**
     * The order that every product in this list belongs to. It is read when a click happens, so it
     * reflects the latest setData.
     */
    private String orderId;

    public OnlineOrderListImageAdapter(Context context ) {
        this.context = context;
    }

    // Returns the number of items to display
    @Override
    public int getItemCount() {
        return shopProductInfos == null ? 0 : shopProductInfos.size();
    }

    @Override
    public void onBindViewHolder(OnlineOrderListImageView holder, int position) {
        final ShopProductInfo shopProductInfo = shopProductInfos.get(holder.getAdapterPosition());
        holder.bindData(shopProductInfo);
        // Listeners are attached only if a listener was set before binding. Rows bound earlier get
        // none until they are bound again.
        if(onItemClickListener != null) {
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the orderId field at tap time rather than capturing it at bind time.
                    onItemClickListener.goOrderDetails(orderId);
                }
            });
        }
    }

    @Override
    public OnlineOrderListImageView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Usual boilerplate stuff
        if(layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to add the view.
        View shopSubmitView = layoutInflater.inflate(R.layout.adapter_online_order_list_image, parent, false);
        OnlineOrderListImageView viewHolder = new OnlineOrderListImageView(shopSubmitView);
        return viewHolder;
    }

    /**
     * Replaces the products and the order id together and redraws all rows. Null products shows no
     * rows.
     */
    public void setData(List<ShopProductInfo> shopProductInfos, String orderId) {
        this.shopProductInfos = shopProductInfos;
        this.orderId = orderId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnlineOrderImageClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class OnlineOrderListImageView extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;

        public OnlineOrderListImageView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(ShopProductInfo shopProductInfo) {
            // The context must be an Activity here, or the cast throws.
            ImageLoader.loadGifAwareImage((Activity)context, shopProductInfo.getProductImg(), R.mipmap.icon_default_goods, goodsIv);
            goodsNameTv.setText(shopProductInfo.getProductName());
        }
    }

    /**
     * The single callback that OnlineOrderAdapter's row holder implements to forward picture taps.
     */
    public interface OnlineOrderImageClickListener {
        /**
         * 前往订单详情
         * @param orderId
         */
        void goOrderDetails(String orderId);
    }
}
