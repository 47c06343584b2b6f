/*
 * Shows a grid of menu entries as cells of equal width, each with a title and a built-in icon
 * chosen by the entry's type string, and passes that type to a listener on tap. setData replaces
 * the list and refreshes all rows; with no list the count is zero. Unlike HomeCategoryAdapter,
 * icons come from local resources rather than image URLs, so setLogo has to map every type that
 * should show one. Holders bind their views with ButterKnife and take their width from the
 * adapter's itemWidth.
 */
package com.quadefen.multipro.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.MineCategoryInfo;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import java.util.List;

public class MineCategoryAdapter extends RecyclerView.Adapter<MineCategoryAdapter.MineCategoryView> {

    private Context context;
    private List<MineCategoryInfo> mineCategoryInfos;
    private LayoutInflater layoutInflater;
    private int itemWidth;

    public MineCategoryAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return mineCategoryInfos == null ? 0: mineCategoryInfos.size();
    }

    @Override
    public void onBindViewHolder(MineCategoryView holder, int position) {
        final MineCategoryInfo mineCategoryInfo = mineCategoryInfos.get(holder.getAdapterPosition());
        holder.bindData(mineCategoryInfo);

        // A row bound before any listener exists gets no click handler until it is bound again.
        if (onItemClickListener != null) {
            holder.itemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap passes only the entry's type string, the same string that picks the
                    // icon in setLogo, so the listener tells entries apart by type alone.
                    onItemClickListener.categoryJump(mineCategoryInfo.getDesktopType());
                }
            });
        }
    }

    @Override
    public MineCategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once, from the first parent's context, and reused for all later
        // rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.adapter_mine_category, parent, false);

        return new MineCategoryView(view);
    }

    public void setData(List<MineCategoryInfo> mineCategoryInfos) {
        // The caller's list is stored as given; later edits to it appear only after another
        // setData or notify call.
        this.mineCategoryInfos = mineCategoryInfos;
        notifyDataSetChanged();
    }

    public class MineCategoryView extends RecyclerView.ViewHolder {
        @BindView(R.id.item_ll)
        LinearLayout itemLl;
        @BindView(R.id.category_iv)
        ImageView categoryIv;
        @BindView(R.id.category_tv)
        ConventionalTextView categoryTv;

        public MineCategoryView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Overrides the layout's width with the adapter's itemWidth and lets the height fit
            // the content, so an itemWidth of 180 px gives every cell a width of 180 px.
            ViewGroup.LayoutParams params = itemLl.getLayoutParams();
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLl.setLayoutParams(params);
        }

        public void bindData(MineCategoryInfo mineCategoryInfo) {
            categoryTv.setText(mineCategoryInfo.getDesktopTitle());
            // The title is set before the icon, and a title still shows when the type yields no
            // icon.
            setLogo(mineCategoryInfo.getDesktopType());
        }

        private void setLogo(String desktopType) {
            // Holders are reused, so the old background is cleared first; without this, a row
            // whose type has no icon would keep the icon of the row it showed before.
            categoryIv.setBackgroundResource(0);
            // This guard is needed because a switch on a null String throws NullPointerException.
            // An empty type leaves the row with no icon.
            if (TextUtils.isEmpty(desktopType)) {
                return;
            }

            // A type with no case here also leaves the row with no icon. A new type needs
            // its own case and icon.
            switch (desktopType) {
                // Matching is exact and case-sensitive: a type of "Coupon" matches no case below
                // and gets no icon, while "coupon" gets icon_mine_coupon.
                case "inviteFriends":
                    categoryIv.setBackgroundResource(R.mipmap.icon_invite_friends);
                    break;
                case "wxApplets":
                    categoryIv.setBackgroundResource(R.mipmap.icon_wx_applets);
                    break;
                case "shippingAddress":
                    categoryIv.setBackgroundResource(R.mipmap.icon_shipping_address);
                    break;
                case "businessCollege":
                    categoryIv.setBackgroundResource(R.mipmap.icon_business_school);
                    break;
                case "officialCustomerService":
                    categoryIv.setBackgroundResource(R.mipmap.icon_official_customer_service);
                    break;
                case "helpCenter":
                    categoryIv.setBackgroundResource(R.mipmap.icon_help_center);
                    break;
                case "myWallet":
                    categoryIv.setBackgroundResource(R.mipmap.icon_my_purse);
                    break;
                case "vipUpgrade":
                    categoryIv.setBackgroundResource(R.mipmap.icon_member_upgrade);
                    break;
                case "checkUpdates":
                    categoryIv.setBackgroundResource(R.mipmap.icon_check_updates);
                    break;
                case "coupon":
                    categoryIv.setBackgroundResource(R.mipmap.icon_mine_coupon);
                    break;
                case "cancelChit":
                    categoryIv.setBackgroundResource(R.mipmap.icon_voucher_verification);
                    break;
            }
        }
    }

    /**************** 事件监听 ***************/
    private MineCategoryAdapter.OnItemClickListener onItemClickListener;

    /**
     * Applies only to rows bound afterwards, because onBindViewHolder checks the listener when it
     * binds each row.
     */
    public void setOnItemClickListener(MineCategoryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void categoryJump(String type);
    }
}
