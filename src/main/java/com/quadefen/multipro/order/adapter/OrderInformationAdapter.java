/*
 * Shows a list of order time entries in a RecyclerView, one row per entry with a type label, a
 * time text and a copy icon. setData swaps in the list and redraws. Each bind fills a row and
 * attaches a click handler that hands the row's time text to the registered listener, but only
 * when the row's label matches the order-number string resource. The inner holder reads the
 * adapter's context, so a holder can only be created from an adapter instance.
 */
package com.quadefen.multipro.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.OrderTimeInfo;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

public class OrderInformationAdapter extends RecyclerView.Adapter<OrderInformationAdapter.OrderInformationView> {
  private Context context;
  private LayoutInflater layoutInflater;
  private List<OrderTimeInfo> orderTimeInfos;

  private OnCopyOrderNoListener onItemClickListener;

  public OrderInformationAdapter(Context context) {
    this.context = context;
  }

  @Override public int getItemCount() {
    // A null list, as before the first setData call, yields zero rows instead of an exception.
    return orderTimeInfos == null ? 0 : orderTimeInfos.size();
  }

  @Override public void onBindViewHolder(final OrderInformationView holder, int position) {
    // The holder's current adapter position is read instead of the position argument, and the item
    // is captured for the click handler below.
    final OrderTimeInfo orderTimeInfo = orderTimeInfos.get(holder.getAdapterPosition());
    holder.bindData(orderTimeInfo);

    // A new listener replaces the old one on every bind, so a recycled row never acts on a
    // previous item's value.
    holder.itemRl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onItemClickListener != null) {
          if (TextUtils.equals(context.getString(R.string.order_no),
              orderTimeInfo.getOperateTypeName())) {
            onItemClickListener.copyOrderNo(orderTimeInfo.getOperateTime());
          }
        }
      }
    });
  }

  @Override
  public OrderInformationView onCreateViewHolder(ViewGroup parent, int viewType) {
    // The inflater is built once, from the first parent's context, and is reused for every later
    // row.
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    View itemView = layoutInflater.inflate(R.layout.adapter_order_information, parent, false);
    return new OrderInformationView(itemView);
  }

  public class OrderInformationView extends RecyclerView.ViewHolder {
    @BindView(R.id.time_type) ConventionalTextView timeType;
    @BindView(R.id.time) ConventionalTextView time;
    @BindView(R.id.copy_iv) ImageView copyIv;
    @BindView(R.id.item_rl) RelativeLayout itemRl;

    public OrderInformationView(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public void bindData(OrderTimeInfo orderTimeInfo) {
      timeType.setText(orderTimeInfo.getOperateTypeName());
      time.setText(orderTimeInfo.getOperateTime());
      // The icon is shown on exactly the rows that the click handler above treats as copyable, and
      // is hidden on every other row.
      copyIv.setVisibility(
          TextUtils.equals(context.getString(R.string.order_no), orderTimeInfo.getOperateTypeName())
              ? View.VISIBLE : View.GONE);
    }
  }

  public void setData(List<OrderTimeInfo> orderTimeInfos) {
    this.orderTimeInfos = orderTimeInfos;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnCopyOrderNoListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnCopyOrderNoListener {
    void copyOrderNo(String str);
  }
}
