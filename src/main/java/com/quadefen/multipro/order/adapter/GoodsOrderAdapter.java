/*
 * Shows a list of orders in a RecyclerView, one card per OrderItemInfo, and forwards button taps
 * to an OnItemClickListener. setData replaces the list and redraws every row; addMore appends to
 * that same list and reports only the inserted range. For each row, onBindViewHolder has the
 * GoodsOrderView fill its texts from the first goods entry, pick the status label and decide which
 * action buttons show from the order's status strings, then, if a listener is set, attaches click
 * handlers that pass that row's fields to it. The holder reads strings and the image loader's
 * Activity through the adapter's context.
 */
package com.quadefen.multipro.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.OrderItemInfo;
import com.quadefen.multipro.data.entity.OrderListGoodsDetailsInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.DateUtils2;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.List;

/**
 * 自定义商品订单adapter
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.GoodsOrderView> {
    /**
     * Backing list, held by reference as given to setData; addMore adds to it in place, so it must
     * be mutable and the caller's list grows too. It is null until setData is called, which
     * getItemCount treats as zero rows.
     */
    private List<OrderItemInfo> orderItemInfos;
    /**
     * Created on the first onCreateViewHolder from the parent's context and reused for every later
     * row.
     */
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Checked only at bind time: a listener set after rows are bound reaches them only when they
     * are bound again.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The context is used for string lookups and is cast to Activity for image loading, so it must
     * be an Activity.
     */
    public GoodsOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * 实现数据加载更多
     */
    public void addMore(List<OrderItemInfo> moreInfoList) {
        // The first new row's position is the old size: with 10 rows and 5 added, rows 10 to 14
        // are reported as inserted. setData must have supplied a list first.
        int startIndex = orderItemInfos.size();
        orderItemInfos.addAll(moreInfoList);
        notifyItemRangeInserted(startIndex, moreInfoList.size());
    }

    @Override
    public int getItemCount() {
        return orderItemInfos == null ? 0 : orderItemInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsOrderView holder, int position) {
        // The row's data is read at the holder's current adapter position and captured as final,
        // so every click handler below reports this row's values even though it runs later.
        final OrderItemInfo orderItemInfo = orderItemInfos.get(holder.getAdapterPosition());
        holder.bindData(orderItemInfo);

        if (onItemClickListener != null) {
            // Handlers are reassigned on every bind, replacing those a recycled holder kept from
            // its previous row.
            holder.payImmediatelyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments follow the parameter order of OnItemClickListener.payImmediately;
                    // all are Strings, so swapping two of them still compiles.
                    onItemClickListener.payImmediately(orderItemInfo.getOrderNo(), orderItemInfo.getTotalFee(), orderItemInfo.getUserId(), orderItemInfo.getMerNo(), orderItemInfo.getMerId(), orderItemInfo.getDbName(), orderItemInfo.getStoreId(), orderItemInfo.getOrderType());
                }
            });

            holder.cancelOrderBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.cancelOrder(orderItemInfo.getOrderNo(), orderItemInfo.getMerNo(), orderItemInfo.getDbName(), orderItemInfo.getMerId(), orderItemInfo.getStoreId());
                }
            });

            holder.contactServiceBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.contactService();
                }
            });

            holder.confirmReceiptBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.confirmReceiptOrder(orderItemInfo.getOrderNo(), orderItemInfo.getMerNo(), orderItemInfo.getMerId(), orderItemInfo.getUserId(), orderItemInfo.getDbName(), orderItemInfo.getMerId(), orderItemInfo.getStoreId());
                }
            });

            holder.rateNowBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.rateNow(orderItemInfo.getOrderNo(), orderItemInfo.getMerId(), orderItemInfo.getStoreId());
                }
            });

            holder.deleteOrderBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.deleteOrder(orderItemInfo.getOrderNo(), orderItemInfo.getMerNo(), orderItemInfo.getMerId(), orderItemInfo.getStoreId());
                }
            });

            holder.viewLogisticsBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.viewLogistics(orderItemInfo.getExpressNo(), orderItemInfo.getExpressType(), orderItemInfo.getMerId(), orderItemInfo.getStoreId());
                }
            });

            holder.anotherOrderBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.anotherOrder(orderItemInfo.getOrderType());
                }
            });

            holder.pickupCodeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.pickupCode(orderItemInfo.getDeliveryCode());
                }
            });

            holder.verificationCodeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.verificationCode(orderItemInfo.getDeliveryCode());
                }
            });

            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping itemLl reports the order number together with its user, merchant,
                    // database and store fields.
                    onItemClickListener.goOrderDetails(orderItemInfo.getOrderNo(), orderItemInfo.getUserId(), orderItemInfo.getMerNo(), orderItemInfo.getMerId(), orderItemInfo.getDbName(), orderItemInfo.getStoreId());
                }
            });
        }
    }

    @NonNull
    @Override
    public GoodsOrderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView adds the item view itself; the holder
        // constructor then binds its fields to this view.
        View view = layoutInflater.inflate(R.layout.adapter_goods_order, parent, false);
        GoodsOrderView goodsOrderView = new GoodsOrderView(view);

        return goodsOrderView;
    }

    public void setData(List<OrderItemInfo> orderItemInfos) {
        // Stores the given list itself, not a copy, and redraws all rows; passing null shows an
        // empty list.
        this.orderItemInfos = orderItemInfos;
        notifyDataSetChanged();
    }

    /**
     * 订单item view
     */
    public class GoodsOrderView extends RecyclerView.ViewHolder {
        /**
         * These fields are package-visible rather than private so the matching _ViewBinding class
         * can assign them.
         */
        @BindView(R.id.self_mention_sign_iv)
        ImageView selfMentionSignIv;
        @BindView(R.id.order_status_tv)
        ConventionalTextView orderStatusTv;
        @BindView(R.id.time_tv)
        ConventionalTextView timeTv;
        @BindView(R.id.order_no_tv)
        ConventionalTextView orderNoTv;
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        ConventionalTextView goodsNameTv;
        @BindView(R.id.goods_spec_tv)
        ConventionalTextView goodsSpecTv;
        @BindView(R.id.product_price_tv)
        ConventionalTextView productPriceTv;
        @BindView(R.id.only_product_integral_price_tv)
        ConventionalTextView onlyProductIntegralPriceTv;
        @BindView(R.id.retail_price_tv)
        ConventionalTextView retailPriceTv;
        @BindView(R.id.product_integral_price_tv)
        ConventionalTextView productIntegralPriceTv;
        @BindView(R.id.two_price_ll)
        LinearLayout twoPriceLl;
        @BindView(R.id.goods_number_tv)
        ConventionalTextView goodsNumberTv;
        @BindView(R.id.bottom_rl)
        RelativeLayout bottomRl;
        @BindView(R.id.contact_service_bt)
        ConventionalTextView contactServiceBt;
        @BindView(R.id.cancel_order_bt)
        ConventionalTextView cancelOrderBt;
        @BindView(R.id.view_logistics_bt)
        ConventionalTextView viewLogisticsBt;
        @BindView(R.id.delete_order_bt)
        ConventionalTextView deleteOrderBt;
        @BindView(R.id.pay_immediately_bt)
        MediumThickTextView payImmediatelyBt;
        @BindView(R.id.pickup_code_bt)
        MediumThickTextView pickupCodeBt;
        @BindView(R.id.confirm_receipt_bt)
        MediumThickTextView confirmReceiptBt;
        @BindView(R.id.verification_code_bt)
        MediumThickTextView verificationCodeBt;
        @BindView(R.id.rate_now_bt)
        MediumThickTextView rateNowBt;
        @BindView(R.id.another_order_bt)
        MediumThickTextView anotherOrderBt;
        @BindView(R.id.item_ll)
        LinearLayout itemLl;

        public GoodsOrderView(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView, throwing if the layout lacks one of the
            // ids.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the status label from orderStatus: codes 1 to 9 each have a label, with 3 split on
         * orderStatusDeliveryType. Any other code leaves the text unchanged, and a null
         * orderStatus makes the switch throw NullPointerException.
         */
        private void initOrderStatus(String orderStatus, String orderStatusDeliveryType) {
            switch (orderStatus) {
                case "1":
                    orderStatusTv.setText(context.getString(R.string.order_pending_payment));
                    break;
                case "2":
                    orderStatusTv.setText(context.getString(R.string.to_be_delivered));
                    break;
                case "4":
                    orderStatusTv.setText(context.getString(R.string.to_be_received));
                    break;
                case "3":
                    // Status 3 with delivery type "2" shows to_be_picked_up; any other delivery
                    // type, null included, shows to_be_confirmed_by_the_shop.
                    if (TextUtils.equals("2", orderStatusDeliveryType)) {
                        orderStatusTv.setText(context.getString(R.string.to_be_picked_up));
                    } else {
                        orderStatusTv.setText(context.getString(R.string.to_be_confirmed_by_the_shop));
                    }
                    break;
                case "5":
                    orderStatusTv.setText(context.getString(R.string.to_be_mentioned));
                    break;
                case "6":
                    orderStatusTv.setText(context.getString(R.string.order_comment));
                    break;
                case "7":
                    orderStatusTv.setText(context.getString(R.string.order_completed));
                    break;
                case "8":
                    orderStatusTv.setText(context.getString(R.string.order_closed));
                    break;
                case "9":
                    orderStatusTv.setText(context.getString(R.string.order_refunded));
                    break;
            }
        }

        /**
         * 填充商品的数据部分
         */
        private void initGoodsData(OrderListGoodsDetailsInfo orderDetailsInfo, String orderType) {
            // A null goods entry leaves every goods view as it was.
            if (orderDetailsInfo != null) {
                ImageLoader.loadGifAwareImage((Activity) context, orderDetailsInfo.getProductCoverImg(), R.mipmap.icon_default_goods, goodsIv);
                goodsNameTv.setText(orderDetailsInfo.getProductName());
                goodsSpecTv.setText(orderDetailsInfo.getProductPackage());
                goodsNumberTv.setText("X" + ValueFormatter.stripTrailingZeros(orderDetailsInfo.getProductNum()));
                //根據零售金額、積分價格、是否為積分商品設置展示不同
                onlyProductIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.stripTrailingZeros(orderDetailsInfo.getSinglePrice()) + "乐享值", 19, 11));
                //显示單價
                productIntegralPriceTv.setText(ValueFormatter.stripTrailingZeros(orderDetailsInfo.getSinglePrice()));
                //零售金額
                retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(orderDetailsInfo.getIntegralRetailPrice()), 17, 10));
                // All three price views are filled for every order; the visibility rules below
                // pick which of them the user sees.
                productPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(orderDetailsInfo.getSinglePrice()), 17, 10));
                // Order type "8" uses the integral layout: when ValueFormatter.isZeroOrEmpty is
                // true for integralRetailPrice only onlyProductIntegralPriceTv shows, otherwise
                // twoPriceLl shows with both values. Any other type, null included, shows only
                // productPriceTv.
                if (TextUtils.equals("8", orderType)) {
                    productPriceTv.setVisibility(View.GONE);
                    twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(orderDetailsInfo.getIntegralRetailPrice()) ? View.GONE : View.VISIBLE);
                    onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(orderDetailsInfo.getIntegralRetailPrice()) ? View.VISIBLE : View.GONE);

                } else {
                    // Every branch sets all three views explicitly, so a recycled holder never
                    // keeps the previous row's choice.
                    productPriceTv.setVisibility(View.VISIBLE);
                    twoPriceLl.setVisibility(View.GONE);
                    onlyProductIntegralPriceTv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 填充底部button的数据部分
         * @param orderStatus 订单状态(1待支付；2待派送；3待接单（此时可能是待沟通也可能是待自提）；4待收货；5待自提；6待评价；7订单完结；8：订单关闭；9：已退款；)
         */
        private void initButton(String orderStatus, String expressNo, String shape, String orderStatusDeliveryType, String deliveryType) {
            //支付按钮
            payImmediatelyBt.setVisibility(TextUtils.equals("1", orderStatus) ? View.VISIBLE : View.GONE);
            //待支付，待接单状态，取消按钮展示
            if (TextUtils.equals("1",deliveryType)) {
                // With deliveryType "1" cancelling is offered at status 1 or 3; any other
                // deliveryType, null included, offers it only at status 1, as the else branch
                // below does.
                if (TextUtils.equals("1", orderStatus) || TextUtils.equals("3", orderStatus)) {
                    cancelOrderBt.setVisibility(View.VISIBLE);
                } else {
                    cancelOrderBt.setVisibility(View.GONE);
                }
            }else {
                //待支付可取消  等待配送狀態不可取消  其他情況都沒有取消按鈕
                cancelOrderBt.setVisibility(TextUtils.equals("1", orderStatus) ? View.VISIBLE : View.GONE);
            }
            //查看物流按鈕
            if (!TextUtils.isEmpty(expressNo) && (TextUtils.equals("4", orderStatus) ||
                    TextUtils.equals("6", orderStatus) || TextUtils.equals("7", orderStatus))
            ) {
                // Logistics needs a non-empty expressNo and status 4, 6 or 7; status 4 with an
                // empty expressNo hides it.
                viewLogisticsBt.setVisibility(View.VISIBLE);
            } else {
                viewLogisticsBt.setVisibility(View.GONE);
            }
            //确认收货按钮
            if (TextUtils.equals("4", orderStatus) && !TextUtils.equals("2", shape)) {
                // Confirm receipt shows at status 4 unless shape is "2"; with shape "2" that
                // status shows the verification code button instead, as checked below.
                confirmReceiptBt.setVisibility(View.VISIBLE);
            } else {
                confirmReceiptBt.setVisibility(View.GONE);
            }
            //立即评价按钮
            rateNowBt.setVisibility(TextUtils.equals("6", orderStatus) ? View.VISIBLE : View.GONE);
            //訂單已關閉、訂單已退款，要展示删除按鈕
            if (TextUtils.equals("8", orderStatus) || TextUtils.equals("9", orderStatus)) {
                // For status 8 or 9 this is the only button this method makes visible.
                deleteOrderBt.setVisibility(View.VISIBLE);
            } else {
                deleteOrderBt.setVisibility(View.GONE);
            }
            //再來一單按鈕
            anotherOrderBt.setVisibility(TextUtils.equals("7", orderStatus) ? View.VISIBLE : View.GONE);
            //自提码按钮
            if (TextUtils.equals("3", orderStatus) && TextUtils.equals("2", orderStatusDeliveryType)) {
                // The pickup code button uses the same condition that gives status 3 the
                // to_be_picked_up label in initOrderStatus.
                pickupCodeBt.setVisibility(View.VISIBLE);
            } else {
                pickupCodeBt.setVisibility(View.GONE);
            }
            //核销码
            if ((TextUtils.equals("4", orderStatus) || TextUtils.equals("5", orderStatus)) && TextUtils.equals("2", shape)) {
                // Worked case: status 5 with shape "2" shows only the verification code button
                // among those set here, while status 5 with any other shape shows none of them.
                verificationCodeBt.setVisibility(View.VISIBLE);
            } else {
                verificationCodeBt.setVisibility(View.GONE);
            }
        }

        /**
         * Fills one card: header fields first, then goods from the first entry of getOrderDetails
         * only, then status label and buttons. Later entries in that list are not shown on the
         * card.
         */
        public void bindData(OrderItemInfo orderItemInfo) {
            orderNoTv.setText(context.getString(R.string.order_no_colon) + orderItemInfo.getOrderNo());
            timeTv.setText(DateUtils2.formatSlashDateTime(orderItemInfo.getCreateTime()));
            // selfMentionSignIv shows when deliveryType is "1", the same value that also allows
            // cancelling at status 3 in initButton.
            selfMentionSignIv.setVisibility(TextUtils.equals("1", orderItemInfo.getDeliveryType()) ? View.VISIBLE : View.GONE);
            // With null or empty order details the goods views are not updated for this row.
            if (orderItemInfo.getOrderDetails() != null && orderItemInfo.getOrderDetails().size() > 0) {
                initGoodsData(orderItemInfo.getOrderDetails().get(0), orderItemInfo.getOrderType());
            }
            // Both status methods read getOrderConductStatus, so the label and the buttons are
            // chosen from the same value for a row.
            initOrderStatus(orderItemInfo.getOrderConductStatus(), orderItemInfo.getOrderStatusDeliveryType());
           initButton(orderItemInfo.getOrderConductStatus(), orderItemInfo.getExpressNo(), orderItemInfo.getShape(), orderItemInfo.getOrderStatusDeliveryType(), orderItemInfo.getDeliveryType());
        }
    }

    /**
     * Callbacks for the card's actions; every argument is taken straight from the row's
     * OrderItemInfo in onBindViewHolder, as strings, with no checking.
     */
    public interface OnItemClickListener {
        /**
         * 立即付款
         * @param orderNo
         * @param totalFee
         * @param userId
         */
        void payImmediately(String orderNo, String totalFee, String userId,String merNo,String merId,String dbName,String storeId,String orderType);

        /**
         * 取消訂單
         * @param orderNo
         */
        void cancelOrder(String orderNo, String merNo, String dbName, String merId, String storeId);

        /**
         * 联系客服
         */
        void contactService();

        /**
         * 確認收貨
         * @param orderNo
         */
        void confirmReceiptOrder(String orderNo,  String merNo,  String orderMerId,String userId,String dbName,String storeMerId,String storeId);

        /**
         * 立即評價
         * @param orderNo
         */
        void rateNow(String orderNo, String merId, String storeId);

        /**
         * 刪除
         * @param orderNo
         */
        void deleteOrder(String orderNo, String merNo, String merId, String storeId);

        /**
         * 查看物流
         * @param expressNo
         * @param expressType
         */
        void viewLogistics(String expressNo, String expressType, String merId, String storeId);

        /**
         * 再来一单
         * @param orderType
         */
        void anotherOrder(String orderType);

        /**
         * 自提码展示
         * @param deliveryCode
         */
        void pickupCode(String deliveryCode);

        /**
         * 核销码展示
         * @param deliveryCode
         */
        void verificationCode(String deliveryCode);

        /**
         * 跳转订单详情
         * @param orderNo
         */
        void goOrderDetails(String orderNo, String userId, String merNo, String merId, String dbName, String storeId);

    }

    /**
     * Takes effect for rows bound after this call; rows already on screen keep their earlier
     * handlers, or none, until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
