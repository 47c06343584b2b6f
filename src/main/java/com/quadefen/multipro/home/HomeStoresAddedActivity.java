/*
 * Shows three four-column grids of merchants: stores the user has added, read from the local
 * database, plus recently browsed and nearby merchants from one server call. onCreate reads
 * longitude and latitude, builds the grids, registers for EventBus and sets up a status view whose
 * retry calls downJson again. The first onResume fetches. On success, downJson fills the browse
 * and nearby lists, hides any empty section, and then rebuilds the added-stores grid through
 * initAddStores. Any Integer event sets isAddedChanged, and the next onResume re-reads the
 * database without another network call. The added-stores grid mixes real stores with placeholder
 * beans at fixed positions 7 and 8. The click handler, the span lookup, the view type and convert
 * must all agree on that layout.
 */
package com.quadefen.multipro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.home.entity.HomeData;
import com.quadefen.multipro.home.entity.StoreNearbyBean;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStoresAddedActivity extends BaseActivity {
    private View iv_back;
    private View tv_search;
    private RecyclerView rv_show_home;
    private View tv_browse;
    private RecyclerView rv_browse;
    private View tv_nearby;
    private RecyclerView rv_nearby;

    private RVAdapter<StoreBean> showHomeAdapter;
    private RVAdapter<StoreBean> browseAdapter;
    private RVAdapter<StoreNearbyBean> nearbyAdapter;

    /**
     * Holds both stored entries and empty StoreBean placeholders. See initAddStores for which
     * positions are placeholders.
     */
    private ArrayList<StoreBean> showHomeList=new ArrayList<>();
    private ArrayList<StoreBean> browseList=new ArrayList<>();
    private ArrayList<StoreNearbyBean> nearbyList=new ArrayList<>();

    /**
     * Both coordinates default to 0 when the intent carries no "lon" or "lat" extra. They are sent
     * to the server and to the search screen.
     */
    private double longitude;
    private double latitude;
    private boolean isFirst;
    /**
     * Set by the EventBus handler and consumed in onResume, so database changes are applied when
     * the screen returns to the foreground, not at the moment of the event.
     */
    private boolean isAddedChanged;

    private StatusViewManager mActivityLoading;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_search) {
                Bundle bundle=new Bundle();
                bundle.putDouble("lon",longitude);
                bundle.putDouble("lat",latitude);
                // Passes this screen's coordinates to the search screen under the same "lon" and
                // "lat" keys it received them with.
                openActivity(HomeStoresSearchActivity.class,bundle);
            }
        }
    };

    private void downJson(){
        HomeApi.getMerchantsNearby(longitude, latitude, new ResponseCallback(){
            @Override
            public void onError() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isOK, int requestType, Object data) {
                if(isFinishing()) {
                    return;
                }

                if(isOK) {
                    JsonInfo info = (JsonInfo) data;
                    if(requestType == 0){
                        // Dismisses the loading view only for a successful response. Every failure
                        // path shows the error view instead, which leaves the retry available.
                        mActivityLoading.dismissLoadingDialog();
                        HomeData result = (HomeData) info.getData();
                        // When the data is null, the old lists are kept unchanged, but the
                        // visibility checks below still run against them.
                        if(result != null){
                            browseList.clear();
                            if(result.recentMerchantInfos != null) {
                                browseList.addAll(result.recentMerchantInfos);
                            }
                            browseAdapter.notifyDataSetChanged();

                            nearbyList.clear();
                            if(result.storeInfos != null) {
                                nearbyList.addAll(result.storeInfos);
                            }
                            nearbyAdapter.notifyDataSetChanged();
                        }
                        // Each section's title and grid are shown or hidden together, based only
                        // on whether its list has items.
                        if(browseList.size() > 0){
                            tv_browse.setVisibility(View.VISIBLE);
                            rv_browse.setVisibility(View.VISIBLE);
                        }
                        else{
                            tv_browse.setVisibility(View.GONE);
                            rv_browse.setVisibility(View.GONE);
                        }
                        if(nearbyList.size() > 0){
                            tv_nearby.setVisibility(View.VISIBLE);
                            rv_nearby.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_nearby.setVisibility(View.GONE);
                            rv_nearby.setVisibility(View.GONE);
                        }
                        // The added stores are rebuilt only after a successful fetch. This is why
                        // the first onResume clears isAddedChanged instead of reading the database
                        // twice.
                        initAddStores();
                    }
                    else
                    {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMsg());
                    }
                }
                else{
                    mActivityLoading.showError();
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    /**
     * Builds the list behind the four-column grid. With 7 or fewer stores it holds the stores plus
     * one trailing placeholder, the "add" cell; for example, 3 stores gives size 4 with the add
     * cell at 3. With more than 7 stores, placeholders go at 7 (add cell) and 8 (full-width row),
     * and the rest follow; for example, 10 stores give size 12 with stores at 0–6 and 9–11. With a
     * null result only the add cell remains.
     */
    private void initAddStores(){
        showHomeList.clear();
        List<StoreBean> addedStores = DbManager.getStoreItems();
        if(addedStores != null) {
            if(addedStores.size() > 7) {
                showHomeList.addAll(addedStores.subList(0, 7));
                showHomeList.add(new StoreBean());
                showHomeList.add(new StoreBean());
                showHomeList.addAll(addedStores.subList(7, addedStores.size()));
            } else {
                showHomeList.addAll(addedStores);
                showHomeList.add(new StoreBean());
            }
        } else {
            showHomeList.add(new StoreBean());
        }

        showHomeAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);

        showHomeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 8 is the full-width placeholder row and has no action.
                if(position == 8){
                    return;
                }

                // The add cell's position follows initAddStores. In a list shorter than 8 it is
                // the last entry; otherwise it is index 7. Exactly 7 stores give size 8, and the
                // add cell is at 7 under both rules.
                int lastIndex=showHomeList.size();
                if(lastIndex < 8){
                    if(position == lastIndex-1) {
                        openActivity(HomeStoresAllActivity.class);
                        return;
                    }
                } else if(position == 7){
                    openActivity(HomeStoresAllActivity.class);
                    return;
                }
                // Any other position holds a real stored store, identified by merId and shopId.
                StoreBean data=showHomeList.get(position);
                BaseTool.goToHomeWithMerchant(HomeStoresAddedActivity.this, data.merId,data.shopId);
            }
        });

        browseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StoreBean data=browseList.get(position);
                if(data!=null){
                    BaseTool.goToHomeWithMerchant(HomeStoresAddedActivity.this, data.merId,data.shopId);
                }
            }
        });

        nearbyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Nearby items use storeId as the second argument, where the stored and browsed
                // merchants use shopId.
                StoreNearbyBean data=nearbyList.get(position);
                if(data!=null){
                    BaseTool.goToHomeWithMerchant(HomeStoresAddedActivity.this, data.merId,data.storeId);
                }
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.home_activity_stores_added);
        
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);

        // Width of one grid column after 50dp of total spacing is taken off. For example, a 1080px
        // screen at density 3 gives (1080 − 150) / 4 = 232px.
        int itemWidth=(ScreenUtils.getScreenWidth()-DensityUtils.dp2px(50.0F))/4;
        rv_show_home = (RecyclerView) findViewById(R.id.rv_show_home);

        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 4);
        rv_show_home.setLayoutManager(gridLayoutManager);
        // Makes the placeholder row at position 8 span all 4 columns. Every other cell takes one
        // column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 8){
                    return 4;
                }
                else {
                    return 1;
                }
            }
        });

        // The image height is 7/9 of its width. With the 232px example this is (int)(232 × 7 /
        // 9.0) = 180px.
        final int itemHeight=(int)(itemWidth*7*1.0/9);
        // The layout argument is 0, and getViewLayoutId picks the layout per position instead: the
        // row layout at 8, the cell layout everywhere else.
        showHomeAdapter = new RVAdapter<StoreBean>(this,0,showHomeList) {
            @Override
            public int getItemViewType(int position) {
                // Gives position 8 its own view type, so its holder, built from a different
                // layout, is not reused for an ordinary cell or the reverse.
                if(position == 8){
                    return 8;
                }
                return super.getItemViewType(position);
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int position) {
                super.onViewHolderCreated(holder, itemView, position);
                // The position 8 row uses a layout whose image view is not resized. Every other
                // cell's image is set to itemWidth by itemHeight.
                if(position!=8) {
                    RoundedImageView iv_img = (RoundedImageView) holder.getView(R.id.iv_img);
                    ViewGroup.LayoutParams params = iv_img.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemHeight;
                }
            }

            @Override
            protected int getViewLayoutId(int position) {
                if(position == 8){
                    return R.layout.home_item_store_show_home;
                }
                else {
                    return R.layout.home_item_store_nv;
                }
            }

            @Override
            protected void convert(RViewHolder holder, StoreBean data, int position) {
                if(position == 8){
                    return;
                }

                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);

                // This is the same add-cell rule as the click handler: the last entry in a list
                // shorter than 8, otherwise index 7. It shows the add icon and label instead of
                // the placeholder's empty fields.
                if(showHomeList.size()<8){
                    if(position==showHomeList.size()-1){
                        iv_img.setImageResource(R.drawable.home_stores_adds);
                        holder.setText(R.id.tv_name, "添加");
                        return;
                    }
                } else if(position == 7){
                    iv_img.setImageResource(R.drawable.home_stores_adds);
                    holder.setText(R.id.tv_name, "添加");
                    return;
                }

                ImageLoader.loadUrlImage(data.merImg,iv_img);
                holder.setText(R.id.tv_name, data.merName);
            }
        };
        rv_show_home.setAdapter(showHomeAdapter);

        tv_browse = findViewById(R.id.tv_browse);
        rv_browse = (RecyclerView) findViewById(R.id.rv_browse);
        GridLayoutManager browseManager=new GridLayoutManager(this, 4);
        rv_browse.setLayoutManager(browseManager);
        browseAdapter = new RVAdapter<StoreBean>(this,R.layout.home_item_store_nv,browseList) {
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int position) {
                super.onViewHolderCreated(holder, itemView, position);
                // Holders created for any position except 0 get their image set to itemWidth by
                // itemHeight.
                if(position!=0) {
                    RoundedImageView iv_img = (RoundedImageView) holder.getView(R.id.iv_img);
                    ViewGroup.LayoutParams params = iv_img.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemHeight;
                }
            }

            @Override
            protected void convert(RViewHolder holder, StoreBean data, int position) {
                if(data!=null){
                    ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.merImg,iv_img);

                    holder.setText(R.id.tv_name,data.merName);
                }
            }
        };
        rv_browse.setAdapter(browseAdapter);

        tv_nearby = findViewById(R.id.tv_nearby);
        rv_nearby = (RecyclerView) findViewById(R.id.rv_nearby);
        GridLayoutManager nearbyManager=new GridLayoutManager(this, 4);
        rv_nearby.setLayoutManager(nearbyManager);
        nearbyAdapter = new RVAdapter<StoreNearbyBean>(this,R.layout.home_item_store_nv,nearbyList) {
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int position) {
                super.onViewHolderCreated(holder, itemView, position);
                if(position!=0) {
                    RoundedImageView iv_img = (RoundedImageView) holder.getView(R.id.iv_img);
                    ViewGroup.LayoutParams params = iv_img.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemHeight;
                }
            }

            @Override
            protected void convert(RViewHolder holder, StoreNearbyBean data, int position) {
                if(data!=null){
                    ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.storeImg,iv_img);

                    holder.setText(R.id.tv_name, data.storeName);
                }
            }
        };
        rv_nearby.setAdapter(nearbyAdapter);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void notice(Integer code){
        isAddedChanged=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent != null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                longitude = bundle.getDouble("lon", 0);
                latitude = bundle.getDouble("lat", 0);
            }
        }

        initUI();
        initListener();
        // The registration stays active until onDestroy, so events that arrive while the screen is
        // stopped still set the flag for the next onResume.
        EventBus.getDefault().register(this);

        // Created after the views and before the first onResume, so the first downJson can always
        // use it. The retry repeats the whole fetch with the same coordinates.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mActivityLoading != null){
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume runs the full fetch, which also builds the added-stores grid. Later
        // resumes refresh only that grid, and only after a change event has arrived.
        if(isFirst){
            isFirst=false;
            isAddedChanged=false;
            downJson();
        }
        if(isAddedChanged){
            isAddedChanged=false;
            initAddStores();
        }
    }
}
