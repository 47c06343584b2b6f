/*
 * Lets the user pick a pick-up shop from a pull-to-refresh list. onCreate builds the adapter over
 * shopList and calls downJson, and each refresh calls downJson again. downJson fetches nearby
 * shops through UserApi.getNearbyShopPage and refills shopList in place. Tapping a row returns
 * that ShopBean as the "entity" extra with RESULT_OK and finishes. The phone icon on a row dials
 * the owner's number only when one is present.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 自提门店选择：列出附近的自提点，点击一行把该门店(entity=ShopBean)返回给确认订单页
 */
public class ShopPickUpActivity extends BaseActivity {

    private SwipeRefreshLayout swipe_layout;
    /**
     * The adapter holds this same list object. It is cleared and refilled rather than replaced, so
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<ShopBean> shopList = new ArrayList<>();
    private RVLoadMoreAdapter<ShopBean> shopAdapter;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    private void downJson() {
        // Every call sends the same arguments, so a pull-to-refresh repeats the same request and
        // replaces the whole list.
        UserApi.getNearbyShopPage(null, null, 0, "20", new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object obj) {
                // Returns before touching any view once the screen is finishing, so in that case
                // neither the spinner nor the adapter's loading state is reset.
                if (isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (code == 0) {
                        ArrayList<ShopBean> tempList = (ArrayList<ShopBean>) jsonInfo.getData();
                        // The list is cleared even when the data is null, so an empty answer
                        // empties the screen.
                        shopList.clear();
                        if (tempList != null)
                            shopList.addAll(tempList);
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
                // This line runs after every branch of onResult except the early isFinishing
                // return.
                shopAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                // When there is no network, only the spinner and the loading state are reset. No
                // toast is shown and the current rows stay.
                swipe_layout.setRefreshing(false);
                shopAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_list);
        findViewById(R.id.iv_back).setOnClickListener(mNoDoubleClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("选择自提门店");
        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner is shown from the start because downJson is called at the end of onCreate.
        swipe_layout.setRefreshing(true);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds its name, phone, address and distance, and gets its own click listener on
        // the phone icon that captures that row's shop.
        shopAdapter = new RVLoadMoreAdapter<ShopBean>(this, rv_list, R.layout.shop_item_pick_up, shopList) {
            @Override
            protected void convert(RViewHolder holder, final ShopBean shop, int position) {
                if (shop != null) {
                    holder.setText(R.id.tv_name, shop.getName());
                    holder.setText(R.id.tv_phone, shop.getOwnerPhone() + "");
                    holder.setText(R.id.tv_address, shop.getAddress() + "");
                    // The distance view is hidden when the distance is empty. Otherwise it shows
                    // the value with an "m" suffix, e.g. "350" becomes "350m".
                    holder.getView(R.id.tv_distance).setVisibility(TextUtils.isEmpty(shop.getDistance()) ? View.GONE : View.VISIBLE);
                    holder.setText(R.id.tv_distance, shop.getDistance() + "m");
                    holder.getView(R.id.iv_iphone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials only when the owner's phone is non-empty, using this activity
                            // as the context.
                            if (!TextUtils.isEmpty(shop.getOwnerPhone()))
                                DeviceUtils2.callPhone(ShopPickUpActivity.this, shop.getOwnerPhone());
                        }
                    });
                }
            }
        };
        shopAdapter.setLoadMoreComplete(false);
        shopAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // position indexes shopList directly. The ShopBean goes into the extra through
                // putExtra, whose object overloads take only Serializable or Parcelable values.
                intent.putExtra("entity", shopList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The adapter is attached before downJson runs, so the callback's notifyDataSetChanged
        // reaches a list that is already showing.
        rv_list.setAdapter(shopAdapter);
        downJson();
    }
}
