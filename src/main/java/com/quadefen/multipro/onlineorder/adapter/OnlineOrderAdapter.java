/*
 * Shows a list of shop orders in a RecyclerView, one row per ShopOrderItemInfo, and sends each row
 * action back to a single OnlineOrderItemClickListener. Data arrives through setData, which swaps
 * the whole list, or addMore, which appends to it. Each row holder fills its texts from the order
 * and uses the order status to decide which action buttons show. Every row owns a nested
 * OnlineOrderListImageAdapter for the product pictures. The holder relays taps on those pictures
 * to the same listener's goOrderDetails, so picture taps and row taps reach one place.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopOrderItemInfo;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.List;

/**
 * 类描述：OnlineOrderAdapter：线上订单Adapter
 *
 */
public class OnlineOrderAdapter extends RecyclerView.Adapter<OnlineOrderAdapter.OnlineOrderView>{
    /**
     * Used for string lookups in the holders, and handed to each nested picture adapter.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list itself, since setData only assigns the reference. addMore appends
     * into it, and null counts as an empty list.
     */
    private List<ShopOrderItemInfo> shopOrderItemInfos;
    private OnlineOrderItemClickListener onItemClickListener;

    public OnlineOrderAdapter(Context context ) {
        this.context = context;
    }

    /**
     * Needs setData to have run first with a non-null list that accepts addAll. Example: with 10
     * rows shown and 5 added, size is 10, so positions 10 to 14 are announced as inserted and the
     * existing rows are not rebound.
     */
    public void addMore(List<ShopOrderItemInfo> shopOrderItemInfosAdd) {
        int size = shopOrderItemInfos.size();
        shopOrderItemInfos.addAll(shopOrderItemInfosAdd);
        notifyItemRangeInserted(size, shopOrderItemInfosAdd.size());
    }

    // Returns the number of items to display
    @Override
    public int getItemCount() {
        return shopOrderItemInfos == null ? 0 : shopOrderItemInfos.size();
    }

    @Override
    public void onBindViewHolder(OnlineOrderView holder, int position) {
        final ShopOrderItemInfo shopOrderItemInfo = shopOrderItemInfos.get(holder.getAdapterPosition());
        holder.bindData(shopOrderItemInfo);
        // Listeners are attached only when a listener has been set. Each one captures this row's
        // order, so a tap reports the order most recently bound to this holder, and rebinding a
        // recycled holder replaces all five listeners.
        if(onItemClickListener != null) {
            holder.payImmediatelyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the order's id, number and total amount, unchanged, as the arguments
                    // of the payment callback.
                    onItemClickListener.payImmediately(shopOrderItemInfo.getId(), shopOrderItemInfo.getOrderNo(), shopOrderItemInfo.getTotalAmount());
                }
            });
            holder.cancelOrderBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.cancelOrder(shopOrderItemInfo.getId());
                }
            });
            holder.deleteOrderBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.deleteOrder(shopOrderItemInfo.getId());
                }
            });
            holder.contactMerchantBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the shop owner's phone, not an order id.
                    onItemClickListener.contactMerchant(shopOrderItemInfo.getOwnerPhone());
                }
            });
            // A tap on the row body opens the order details, the same callback that picture taps
            // use.
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.goOrderDetails(shopOrderItemInfo.getId());
                }
            });
        }
    }

    @Override
    public OnlineOrderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Usual boilerplate stuff
        if(layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while leaving RecyclerView to add the view itself.
        View shopSubmitView = layoutInflater.inflate(R.layout.adapter_online_order, parent, false);
        OnlineOrderView viewHolder = new OnlineOrderView(shopSubmitView);
        return viewHolder;
    }

    /**
     * Replaces the list and redraws every row. Passing null shows no rows.
     */
    public void setData(List<ShopOrderItemInfo> shopOrderItemInfos) {
        this.shopOrderItemInfos = shopOrderItemInfos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnlineOrderItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holder for one order row. As an inner class it reads the adapter's context and listener, and
     * it also acts as the listener of its own picture adapter.
     */
    public class OnlineOrderView extends RecyclerView.ViewHolder implements OnlineOrderListImageAdapter.OnlineOrderImageClickListener {
        @BindView(R.id.shop_name_tv)
        MediumThickTextView shopNameTv;
        @BindView(R.id.order_status_tv)
        ConventionalTextView orderStatusTv;
        @BindView(R.id.order_no_tv)
        ConventionalTextView orderNoTv;
        @BindView(R.id.time_tv)
        ConventionalTextView timeTv;
        @BindView(R.id.goods_total_price_tv)
        MediumThickTextView goodsTotalPriceTv;
        @BindView(R.id.goods_number_tv)
        MediumThickTextView goodsNumberTv;
        @BindView(R.id.price_ll)
        LinearLayout priceLl;
        @BindView(R.id.image_rv)
        RecyclerView imageRv;
        @BindView(R.id.cancel_order_bt)
        ConventionalTextView cancelOrderBt;
        @BindView(R.id.delete_order_bt)
        ConventionalTextView deleteOrderBt;
        @BindView(R.id.pay_immediately_bt)
        MediumThickTextView payImmediatelyBt;
        @BindView(R.id.contact_merchant_bt)
        MediumThickTextView contactMerchantBt;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;

        /**
         * Created once per holder and kept across rebinds; only its data changes in bindData.
         */
        private OnlineOrderListImageAdapter onlineOrderListImageAdapter;

        public OnlineOrderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            onlineOrderListImageAdapter = new OnlineOrderListImageAdapter(context);
            onlineOrderListImageAdapter.setOnItemClickListener(this);
            imageRv.setAdapter(onlineOrderListImageAdapter);
        }

        public void bindData(ShopOrderItemInfo shopOrderItemInfo) {
            shopNameTv.setText(shopOrderItemInfo.getShopName());
            // The order id is passed along so that a picture tap can report which order it belongs
            // to.
            onlineOrderListImageAdapter.setData(shopOrderItemInfo.getShopProductInfos(), shopOrderItemInfo.getId());
            goodsNumberTv.setText(shopOrderItemInfo.getNumsDesc());
            goodsTotalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopOrderItemInfo.getTotalAmount()), 17,12));
            // The status text and the button visibility both come from the same status code. The
            // String switch in initOrderStatus needs that code to be non-null.
            initOrderStatus(shopOrderItemInfo.getOrderStatus());
            initButton(shopOrderItemInfo.getOrderStatus());
            orderNoTv.setText(context.getString(R.string.order_no_colon) + shopOrderItemInfo.getOrderNo());
            timeTv.setText(context.getString(R.string.create_time_colon) + shopOrderItemInfo.getCreateTime());
        }

        /**
         * 初始化按钮
         * @param orderStatus
         */
        private void initButton(String orderStatus) {
            // Status codes as used here: "0" shows pay and cancel, "1" shows cancel only, and "4"
            // shows delete only. "2", "3" or any other value hides all three, and TextUtils.equals
            // treats null as no match. The contact button's visibility is never changed here.
            payImmediatelyBt.setVisibility(TextUtils.equals("0", orderStatus)? View.VISIBLE : View.GONE);
            if(TextUtils.equals("0", orderStatus) || TextUtils.equals("1", orderStatus)) {
                cancelOrderBt.setVisibility(View.VISIBLE);
            } else {
                cancelOrderBt.setVisibility(View.GONE);
            }
            deleteOrderBt.setVisibility(TextUtils.equals("4", orderStatus)? View.VISIBLE : View.GONE);
        }

        /**
         * 初始化订单状态
         * @param orderStatus
         */
        private void initOrderStatus(String orderStatus) {
            // Maps the same codes to status labels. A value outside "0" to "4" leaves whatever
            // text the view already had, and null throws NullPointerException from the String
            // switch.
            switch (orderStatus) {
                case "0":
                    orderStatusTv.setText(context.getString(R.string.shop_order_to_be_paid));
                    break;
                case "1":
                    orderStatusTv.setText(context.getString(R.string.shop_order_pending_order));
                    break;
                case "2":
                    orderStatusTv.setText(context.getString(R.string.shop_order_to_be_delivered));
                    break;
                case "3":
                    orderStatusTv.setText(context.getString(R.string.shop_order_arrived));
                    break;
                case "4":
                    orderStatusTv.setText(context.getString(R.string.shop_order_cancelled));
                    break;
            }
        }

        /**
         * Called by the nested picture adapter. It forwards to the outer listener if one is set;
         * otherwise the tap is dropped.
         */
        @Override
        public void goOrderDetails(String orderId) {
            if(onItemClickListener != null) {
                onItemClickListener.goOrderDetails(orderId);
            }
        }
    }

    /**
     * Callbacks for the actions a row offers. Ids, order numbers, amounts and phone numbers are
     * passed as the strings taken from ShopOrderItemInfo.
     */
    public interface OnlineOrderItemClickListener {
        /**
         * 立即支付
         */
        void payImmediately(String orderId, String orderNo, String totalAmount);
        /**
         * 取消订单
         * @param orderId
         */
        void cancelOrder(String orderId);
        /**
         * 删除订单
         * @param orderId
         */
        void deleteOrder(String orderId);
        /**
         * 联系商家
         * @param ownerPhone
         */
        void contactMerchant(String ownerPhone);
        /**
         * 前往订单详情
         * @param orderId
         */
        void goOrderDetails(String orderId);
    }
}
