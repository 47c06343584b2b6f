/*
 * Shows a list of ShopInfo entries. Each row has an image, name, address, three formatted prices,
 * a distance, and a marker that appears only when getBuy is true. setData replaces the list and
 * redraws all rows, while addMore appends to the same list and announces only the new range.
 * onBindViewHolder fills a row through bindData. If a ShopItemClickListener is set, it also sends
 * phone, address and whole-row clicks to that listener, using data from the ShopInfo captured at
 * bind time.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadefen.multipro.R;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.List;

public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ShopItemView>{
    private Context context ;
    private List<ShopInfo> shopInfos ;
    private LayoutInflater layoutInflater ;
    private ShopItemClickListener onItemClickListener ;

    public ShopItemAdapter(Context context){
        this.context = context ;
    }

    /**
     * Requires setData to have supplied a non-null list that supports addAll, because new items
     * are appended to that same list. Example: with 10 shops shown and 5 passed in, location is 10
     * and rows 10 to 14 are reported as inserted, so existing rows are not rebound.
     */
    public void addMore(List<ShopInfo> shopInfos){
        int location = this.shopInfos.size() ;
        this.shopInfos.addAll(shopInfos);
        notifyItemRangeInserted(location , shopInfos.size());
    }

    @Override
    public int getItemCount() {
        // Returns zero until setData has supplied a non-null list.
        return shopInfos == null ? 0 : shopInfos.size();
    }

    @Override
    public void onBindViewHolder(ShopItemView holder, int position) {
        // The entry is read at the holder's adapter position.
        int adapterPosition = holder.getAdapterPosition() ;
        ShopInfo shopInfo = shopInfos.get(adapterPosition) ;
        holder.bindData(shopInfo);
        // The three handlers are set only when a listener exists. Each one reads its fields from
        // the shopInfo of this bind.
        if(onItemClickListener != null){
            holder.shopPhoneIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.callShopPhone(shopInfo.getOwnerPhone());
                }
            });
            holder.shopAddressIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes latitude, longitude, address and name in that order, with the
                    // coordinates as the strings ShopInfo returns.
                    onItemClickListener.goShopAddress(shopInfo.getLatitude() , shopInfo.getLongitude() , shopInfo.getAddress() , shopInfo.getName());
                }
            });
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row hands back the whole ShopInfo.
                    onItemClickListener.returnAddress(shopInfo);
                }
            });
        }
    }

    @Override
    public ShopItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        if(layoutInflater == null){
            // Created once from the first parent's context and reused for every row.
            layoutInflater = LayoutInflater.from(parent.getContext()) ;
        }
        View view = layoutInflater.inflate(R.layout.adapter_shop_item , parent , false) ;
        ShopItemView shopItemView = new ShopItemView(view) ;
        return shopItemView;
    }

    /**
     * Keeps the caller's list reference. Because addMore appends into this same list, the caller
     * sees those additions too.
     */
    public void setData(List<ShopInfo> shopInfos){
        this.shopInfos = shopInfos ;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShopItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener ;
    }


    public class ShopItemView extends RecyclerView.ViewHolder{
        @BindView(R.id.goods_iv)
        RoundCornerImageView goodsIv;
        @BindView(R.id.shop_bought_tv)
        ConventionalTextView shopBoughtTv;
        @BindView(R.id.shop_name_tv)
        MediumThickTextView shopNameTv;
        @BindView(R.id.shop_address_tv)
        ConventionalTextView shopAddressTv;
        @BindView(R.id.start_delivery_price_tv)
        ConventionalTextView startDeliveryPriceTv;
        @BindView(R.id.per_delivery_price_tv)
        ConventionalTextView perDeliveryPriceTv;
        @BindView(R.id.distance_tv)
        ConventionalTextView distanceTv;
        @BindView(R.id.package_price_tv)
        ConventionalTextView packagePriceTv;
        @BindView(R.id.shop_phone_iv)
        ImageView shopPhoneIv;
        @BindView(R.id.shop_address_iv)
        ImageView shopAddressIv;
        @BindView(R.id.item_rl)
        RelativeLayout itemRl;

        public ShopItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView) ;
        }

        public void bindData(ShopInfo shopInfo){
            // The cast requires the context given to the constructor to be an Activity.
            ImageLoader.loadGifAwareImage((Activity) context , shopInfo.getShopImg() , R.mipmap.icon_default_goods , goodsIv);
            // Uses GONE rather than INVISIBLE, so the marker takes no space in rows where getBuy
            // is false.
            shopBoughtTv.setVisibility(shopInfo.getBuy()? View.VISIBLE : View.GONE);
            shopNameTv.setText(shopInfo.getName());
            shopAddressTv.setText(shopInfo.getAddress());
            // Each price line is a label string followed by ValueFormatter.formatYuanTwoDecimals
            // of the value. The distance line below uses formatDistanceKm instead.
            startDeliveryPriceTv.setText(context.getString(R.string.start_delivery_price_colon)+ ValueFormatter.formatYuanTwoDecimals(shopInfo.getStartDeliveryPrice()));
            perDeliveryPriceTv.setText(context.getString(R.string.per_delivery_price_colon)+ ValueFormatter.formatYuanTwoDecimals(shopInfo.getPerDeliveryPrice()));
            packagePriceTv.setText(context.getString(R.string.package_price_colon)+ ValueFormatter.formatYuanTwoDecimals(shopInfo.getPackagePrice()));
            distanceTv.setText(context.getString(R.string.distance_colon)+ ValueFormatter.formatDistanceKm(shopInfo.getDistance()));
        }
    }

    /**
     * Receives the row actions. goShopAddress takes its coordinates as strings.
     */
    public interface ShopItemClickListener{
        void callShopPhone(String phone) ;
        void goShopAddress(String latitude , String longitude , String address , String name) ;
        void returnAddress(ShopInfo shopInfo);
    }
}
