/*
 * Shows store categories in a left list and the stores of the selected category in a right list,
 * loaded page by page from HomeApi. downJson() fetches the categories, then loads page 1 of the
 * first one through downJson(page, value); a category click goes through clickItem, which loads
 * page 1 of the new category. The category whose value is "-1" lists the stores saved in DbManager
 * instead of server pages: the table is refreshed from the server at most every three hours, rows
 * show wallet balances from moneyHashMap, and dragging rows rewrites the table in the new order.
 * addedHashMap mirrors the saved stores by merId and picks each row's add or remove icon, while
 * isLoading blocks category clicks and load-more while a page request runs.
 */
package com.quadefen.multipro.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.home.entity.HomeMoney;
import com.quadefen.multipro.home.entity.HomeStoreType;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.ContentStateView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment holding both lists; all state lives in fields, and callbacks run on the same fields
 * after checking the host activity is still alive.
 */
public class HomeStoreFragment extends BaseFragment {

    public static final String TAG = HomeStoreFragment.class.getSimpleName();

    /**
     * Wraps the inflated layout; its container is what onCreateView returns, and its reload action
     * re-runs the category request.
     */
    private ContentStateView fragmentLoading;

    //左侧显示
    private RecyclerView rv_left;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<HomeStoreType> leftList = new ArrayList<>();
    private RVAdapter<HomeStoreType> leftCommonAdapter;
    /**
     * Index into leftList of the highlighted category; it starts at 0, which matches downJson
     * loading leftList.get(0) first.
     */
    private int leftPos;
    /**
     * Visible height of rv_left, measured once on the first centering in scrollToMiddle; 0 means
     * not measured yet.
     */
    private int rv_left_height ;

    //右侧显示
    private TextView tv_head;
    private TextViewPlus tv_search;
    private TextViewPlus tv_money_show;
    private View layout_loading;
    private RecyclerView id_sticky_rv;
    private LinearLayoutManager linearRightLayoutManager;

    private ArrayList<StoreBean> rightList = new ArrayList<>();
    private RVAdapter<StoreBean> rightCommonAdapter;
    /**
     * dictValue of the category whose stores fill rightList; "-1" is also the saved-stores
     * category, and a different value passed to downJson(page, value) clears the list.
     */
    private String selectClassifyId = "-1";

    /**
     * Last page appended to rightList; load-more asks for mCurrentPage + 1, and a category change
     * resets it to 0.
     */
    private int mCurrentPage;

    /**
     * merId to wallet balance, filled by getWalletBalance and by a successful add; only rows of
     * the "-1" category read it.
     */
    private HashMap<String,Double> moneyHashMap = new HashMap<>();
    /**
     * merId to StoreBean for every store saved in DbManager; a row shows the remove icon exactly
     * when its merId is a key here.
     */
    private HashMap<String,StoreBean> addedHashMap = new HashMap<>();
    /**
     * Set from outside through setAddedChanged and consumed by the next onResume.
     */
    private boolean isAddedChanged;//已添加店铺列表有变化
    /**
     * Set in onCreateView so the first onResume runs the full load and later resumes only refresh
     * saved stores.
     */
    private boolean isFirst;
    /**
     * Persisted under "is_showMoney" with default true; when false, balances in the "-1" category
     * are masked with asterisks.
     */
    private boolean isShowMoney;
    /**
     * Keeps initAddStores from starting a second balance request before the first callback
     * arrives.
     */
    private boolean isMoneyLoading;
    private boolean isLoading;
    /**
     * True means another page may exist: set after page 1 of a normal category and cleared once a
     * page has fewer than 20 items or the "-1" category loads. Example: page 1 with 20 items sets
     * it, page 2 with 7 items clears it, and scrolling stops asking.
     */
    private boolean loadMoreComplete;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.tv_search:
                    openActivity(HomeStoresSearchActivity.class);//搜索
                    break;
                case R.id.tv_money_show:
                    // The new flag is saved and the whole right list redrawn so convert applies or
                    // removes the mask on every visible balance.
                    isShowMoney = !isShowMoney;
                    CommonPrefs.getInstance().putBoolean("is_showMoney", isShowMoney);
                    if(isShowMoney){
                        tv_money_show.setText("显示金额");
                        tv_money_show.setDrawableLeft(R.drawable.home_money_display);
                    }else{
                        tv_money_show.setText("隐藏金额");
                        tv_money_show.setDrawableLeft(R.drawable.home_money_hide);
                    }
                    rightCommonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public HomeStoreFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because ContentStateView supplies the returned container.
        View view = inflater.inflate(R.layout.home_fragment_store, null);
        fragmentLoading = new ContentStateView(getContext(), view, new ContentStateView.ReloadListener() {
            @Override
            public void onReload() {
                downJson();
            }
        });
        // initUI must run first: initListener and initDrag use the views and the right adapter it
        // creates.
        initUI(view);
        initListener();
        initDrag();

        isFirst = true;
        return fragmentLoading.getContainer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (isFirst) {//第一次onResume 启动网络请求
            isFirst = false;
            isAddedChanged = false;
            downJson();
        } else {
            if (isAddedChanged) {
                isAddedChanged = false;
                // In the "-1" category the whole list is the saved stores, so it is rebuilt;
                // elsewhere only the add/remove icons depend on the saved set.
                if("-1".equals(selectClassifyId)){
                    initAddStores();
                }else{
                    addedHashMap.clear();
                    List<StoreBean> list = DbManager.getStoreItems();
                    if(list!=null){
                        for(StoreBean bean:list){
                            addedHashMap.put(bean.merId,bean);
                        }
                    }
                    rightCommonAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initUI(View view) {
        //左侧
        tv_search = (TextViewPlus) view.findViewById(R.id.tv_search);
        rv_left = (RecyclerView) view.findViewById(R.id.rv_left);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rv_left.setLayoutManager(linearLayoutManager);

        leftCommonAdapter = new RVAdapter<HomeStoreType>(getContext(), R.layout.shop_item_classify,leftList){
            @Override
            protected void convert(RViewHolder holder, HomeStoreType bean, int position) {
                if(bean!=null){
                    View layout_out = holder.getView(R.id.layout_out);
                    TextViewPlus txt = holder.getView(R.id.txt);
                    txt.setText(bean.dictName);
                    // Selection state drives the highlighted background; clickItem notifies the
                    // old and new rows so only leftPos stays selected.
                    layout_out.setSelected(leftPos == position);
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_left.setAdapter(leftCommonAdapter);
        leftCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignoring clicks during a page request keeps selectClassifyId and rightList from
                // switching while a response for the old category is pending.
                if(isLoading)return;
                clickItem(leftPos, position);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //右边
        tv_head = (TextView) view.findViewById(R.id.tv_head);
        tv_money_show = (TextViewPlus) view.findViewById(R.id.tv_money_show);

        isShowMoney = CommonPrefs.getInstance().getBoolean("is_showMoney",true);
        if(isShowMoney){
            tv_money_show.setText("显示金额");
            tv_money_show.setDrawableLeft(R.drawable.home_money_display);
        }else{
            tv_money_show.setText("隐藏金额");
            tv_money_show.setDrawableLeft(R.drawable.home_money_hide);
        }

        layout_loading = view.findViewById(R.id.layout_loading);
        id_sticky_rv = (RecyclerView) view.findViewById(R.id.id_sticky_rv);
        linearRightLayoutManager = new LinearLayoutManager(getContext());
        id_sticky_rv.setLayoutManager(linearRightLayoutManager);

        rightCommonAdapter = new RVAdapter<StoreBean>(getContext(), R.layout.home_item_store, rightList) {
            @Override
            protected void convert(RViewHolder holder, StoreBean bean, int position) {

                if(bean!=null){
                    ImageView iv_img = holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(bean.merImg, iv_img);
                    holder.setText(R.id.tv_name, bean.merName);
                    holder.setText(R.id.tv_store_location, bean.addressInfo);

                    ImageView iv_store_contrl = holder.getView(R.id.iv_store_contrl);
                    // The icon follows addedHashMap, so any change to that map needs a notify to
                    // refresh the rows.
                    iv_store_contrl.setImageResource(addedHashMap.get(bean.merId)==null?R.drawable.home_stores_add:R.drawable.home_stores_remove);
                    // The row position is stored as a tag and read back at click time, because
                    // holders are rebound to other positions.
                    iv_store_contrl.setTag(position);
                    iv_store_contrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int)v.getTag();
                            changeMerchantCollect(pos);
                        }
                    });
                    TextView tv_your_money = holder.getView(R.id.tv_your_money);

                    // Only the saved-stores category uses moneyHashMap and the mask; other
                    // categories show bean.accountMoney unmasked and hide the line when it is
                    // exactly 0.
                    if ("-1".equals(selectClassifyId)) {
                        Double moneyDouble = moneyHashMap.get(bean.merId);
                        if (moneyDouble != null) {
                            tv_your_money.setVisibility(View.VISIBLE);
                            String moneyShow = "";
                            if(!isShowMoney){
                                moneyShow = "钱包余额 ****";
                            }else{
                                moneyShow = "钱包余额 ¥"+NumberFormatUtil.formatPlainH(moneyDouble);
                            }
                            tv_your_money.setText(moneyShow);
                        } else {
                            tv_your_money.setVisibility(View.GONE);
                        }
                    }else{
                        if(bean.accountMoney!=0){
                            tv_your_money.setVisibility(View.VISIBLE);
                            String moneyShow = "钱包余额 ¥"+NumberFormatUtil.formatPlainH(bean.accountMoney);
                            tv_your_money.setText(moneyShow);
                        }else{
                            tv_your_money.setVisibility(View.GONE);
                        }
                    }
                }
            }

        };
        id_sticky_rv.setAdapter(rightCommonAdapter);
    }

    private void initListener() {
        //搜索
        tv_search.setOnClickListener(mNoDoubleClickListener);

        tv_money_show.setOnClickListener(mNoDoubleClickListener);

        //滑动到底部时加载下一页
        id_sticky_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPosition = linearRightLayoutManager.findLastVisibleItemPosition();
                // True when the last visible index is the final item, e.g. 20 items with index 19
                // visible.
                boolean isBottom = lastItemPosition + 1 == rightList.size();
                if (loadMoreComplete && !isLoading && isBottom) {
                    // The value equals selectClassifyId, so downJson(page, value) appends rather
                    // than clearing the list.
                    HomeStoreType bean = leftList.get(leftPos);
                    downJson(mCurrentPage+1, bean.dictValue);
                }
            }
        });

        rightCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int posotion) {
                //跳转到店铺首页
                StoreBean bean = rightList.get(posotion);
                if(bean!=null){
                    BaseTool.goToHomeWithMerchant(getActivity(), bean.merId, bean.shopId);
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Attaches drag-to-reorder to the right list; it is enabled only for the saved-stores
     * category, and the result is persisted when the drag ends.
     */
    private void initDrag() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // 设置滑动类型标记
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A leftPos of -1 disables all movement, before leftList is indexed.
                if(leftPos==-1){
                    return makeMovementFlags(0, 0);
                }
                HomeStoreType bean = leftList.get(leftPos);
                // Up/down drag only, with no swipe flags, and only when the selected category is
                // the saved-stores one.
                if(bean!=null&&"-1".equals(bean.dictValue)){
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 表示上下都可以拖
                    return makeMovementFlags(dragFlags,0);
                }else{
                    return makeMovementFlags(0, 0);
                }
            }
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 当拖拽的时候回调的方法
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // The swaps bubble the dragged item one step at a time to toPosition; e.g. from 1
                // to 3 on [A,B,C,D] gives [A,C,D,B], and the set then rewrites B where it already
                // is.
                StoreBean prev = rightList.get(fromPosition);
                if (fromPosition < toPosition) {
                    for(int index= fromPosition + 1;index<=toPosition;index++){
                        Collections.swap(rightList, index, index - 1);
                    }
                } else {
                    for(int index = fromPosition - 1;index>=toPosition;index--){
                        Collections.swap(rightList, index, index + 1);
                    }
                }
                rightList.set(toPosition, prev);
                rightCommonAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // 当滑动之后回调
            }
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // 当选中item的时候会回调
            }
            // Called once the dragged row is released; the table is replaced by rightList so the
            // saved order matches what the user sees.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //拖拽结束时调用
                //清空存储
                DbManager.clearStores();
                //重新写入
                for(StoreBean bean:rightList){
                    bean.id = 0;
                }
                DbManager.insertStores(rightList);

                // Posts the integer 1 on the default EventBus, the same event sent after a store
                // is added or removed.
                EventBus.getDefault().post(1);
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(id_sticky_rv);
    }

    //更新本地保存的店铺列表
    private void updateStores(ArrayList<StoreBean> list) {
        //сравнить текущее время с временем последнего обновления
        long lastQueryTime = CommonPrefs.getInstance().getLong("mer_ids_time");
        long currentTime = System.currentTimeMillis();
        if(lastQueryTime==-1 || currentTime-lastQueryTime>10800000){//прошло больше 3 часов
            DbManager.clearStores();
            if(list!=null&&list.size()>0){
                DbManager.insertStores(list);
                CommonPrefs.getInstance().putLong("mer_ids_time", currentTime);
            }
        }
    }

    //初始化添加店铺
    private void initAddStores() {
        addedHashMap.clear();
        List<StoreBean> list = DbManager.getStoreItems();
        if(list!=null){
            for(StoreBean bean:list){
                addedHashMap.put(bean.merId,bean);
            }
        }
        rightList.clear();
        if(list!=null){
            rightList.addAll(list);
        }
        // The money toggle is shown again only here, and only when saved stores exist;
        // downJson(page, value) hides it for every request.
        tv_money_show.setVisibility(rightList.size()>0 ? View.VISIBLE : View.GONE);
        rightCommonAdapter.notifyDataSetChanged();

        if(isMoneyLoading)return;

        // Balances are requested while some saved store has no balance in moneyHashMap and there
        // is at least one saved store.
        if (!moneyHashMap.keySet().containsAll(addedHashMap.keySet()) && addedHashMap.size() != 0) {
            isMoneyLoading = true;
            // Each id gets a leading comma and substring(1) drops the first, so keys a and b
            // become "a,b"; the order follows HashMap iteration.
            String ids ="";
            Iterator iterator = addedHashMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                ids += ","+key;
            }
            HomeApi.getWalletBalance(ids.substring(1), new ResponseCallback() {
                @Override
                public void onResult(boolean success,int resultCode, Object responseContent) {
                    //Проверка интерактивности страницы
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Cleared only after the activity check, so a callback arriving after the
                    // activity is gone leaves the flag set.
                    isMoneyLoading = false;
                    if (success) {
                        JsonInfo jsonInfo = (JsonInfo)responseContent;
                        if (resultCode == 0) {
                            ArrayList<HomeMoney> list = (ArrayList)jsonInfo.getData();
                            if(list!=null){
                                for(HomeMoney bean:list){
                                    // Balances merge into the map and are never removed here, so
                                    // they survive later rebuilds of the list.
                                    moneyHashMap.put(bean.merId, bean.accountMoney);
                                }
                            }
                            rightCommonAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String)responseContent);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the same category is clicked again; otherwise moves the highlight, centers
     * the new row and loads page 1 of its stores.
     */
    private void clickItem(int lastPos,int currentPos) {
        if(lastPos==currentPos)return;

        leftPos = currentPos;
        leftCommonAdapter.notifyItemChanged(lastPos);
        leftCommonAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();

        HomeStoreType bean = leftList.get(leftPos);
        downJson(1,bean.dictValue);
    }

    //添加或取消店铺添加
    private void changeMerchantCollect(int pos) {
        StoreBean storeBean = rightList.get(pos);
        if(storeBean==null)return;
        String id = storeBean.merId;
        int action = addedHashMap.get(id)==null?1:0;//0 取消添加 1 添加店铺
        BaseTool.showLoadingDialog(getContext(), R.string.dialog_submiting, false);
        HomeApi.changeMerchantCollect(id, action, new ResponseCallback() {
            @Override
            public void onResult(boolean success,int resultCode, Object responseContent) {
                // The dialog is dismissed before the activity check so it never stays up after a
                // late response.
                BaseTool.dismissLoadingDialog();
                //Проверка интерактивности страницы
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo)responseContent;
                    if (resultCode == 0) {
                        StoreBean data = (StoreBean)jsonInfo.getData();
                        if(data!=null){
                            // Rows in the saved-stores category come from the same table as
                            // addedHashMap, so this branch removes; the list is rebuilt from the
                            // table to keep the dragged order.
                            if("-1".equals(selectClassifyId)){//Сортировка перетаскиванием, сначала удалите и снова нарисуйте
                                DbManager.deleteStoreOne(data.merId);
                                initAddStores();
                            }else{
                                if(action==1){
                                    addedHashMap.put(data.merId, data);
                                    // The returned balance is stored so the saved-stores category
                                    // can show it without another balance request.
                                    moneyHashMap.put(data.merId, data.accountMoney);
                                    DbManager.insertStoreOne(data);
                                }else{
                                    addedHashMap.remove(data.merId);
                                    DbManager.deleteStoreOne(data.merId);
                                }
                                rightCommonAdapter.notifyDataSetChanged();
                            }
                            EventBus.getDefault().post(1);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)responseContent);
                }
            }
        });
    }

    //init data
    private void downJson() {
        HomeApi.getMerchantAndTypes(new ResponseCallback() {
            @Override
            public void onResult(boolean success,int resultCode, Object responseContent) {
                //Проверка интерактивности страницы
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo)responseContent;
                    if (resultCode == 0) {
                        fragmentLoading.showContent();
                        ArrayList<HomeStoreType> list = (ArrayList)jsonInfo.getData();
                        leftList.clear();
                        if(list!=null){
                            leftList.addAll(list);
                        }
                        leftCommonAdapter.notifyDataSetChanged();

                        HomeStoreType bean = leftList.get(0);
                        downJson(1, bean.dictValue);
                    } else {
                        fragmentLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    fragmentLoading.showError();
                    ToastUtils.toast((String)responseContent);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                isLoading = false;
                fragmentLoading.showError();
            }
        });
    }

    //分页获取
    private void downJson(int page,String value) {
        isLoading = true;
        layout_loading.setVisibility(View.VISIBLE);
        id_sticky_rv.setVisibility(View.GONE);
        tv_head.setVisibility(View.GONE);
        tv_money_show.setVisibility(View.GONE);

        // A new value resets paging and empties the list before the request, so results from page
        // 1 start fresh.
        if(selectClassifyId!=value){
            selectClassifyId = value;
            mCurrentPage = 0;
            rightList.clear();
            rightCommonAdapter.notifyDataSetChanged();
        }
        HomeApi.getMerchantsByType(page,value, new ResponseCallback() {
            @Override
            public void onResult(boolean success,int resultCode, Object responseContent) {
                //Проверка интерактивности страницы
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo)responseContent;
                    if (resultCode == 0) {
                        ArrayList<StoreBean> list = (ArrayList<StoreBean>)jsonInfo.getData();
                        // The saved-stores category ignores paging: the response may refresh the
                        // stale table, then the list is rebuilt from the table.
                        if("-1".equals(selectClassifyId)){
                            updateStores(list);
                            initAddStores();

                            layout_loading.setVisibility(View.GONE);
                            id_sticky_rv.setVisibility(View.VISIBLE);
                            loadMoreComplete = false;
                        }else{
                            // Non-empty pages of 20 or more keep loading enabled; a null list
                            // still counts as the last page.
                            mCurrentPage = page;
                            if(page==1){
                                loadMoreComplete = true;
                            }
                            if(list==null||list.size()<20){
                                loadMoreComplete = false;
                            }
                            if(list!=null){
                                rightList.addAll(list);
                            }
                            rightCommonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String)responseContent);
                }
                // Reset on every outcome of onResult, including server errors, so clicks and
                // load-more work again.
                isLoading = false;
            }

            @Override
            public void onNetworkUnavailable() {
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                isLoading = false;
            }
        });
    }

    /**
     * Scrolls rv_left so the row at leftPos sits near the middle. Off-screen rows are first
     * scrolled into view with a margin of half the visible count: with rows 3 to 11 visible,
     * showCount is 5, leftPos 0 targets -5, clamped to 0, and leftPos 20 targets 25, clamped to
     * the last index.
     */
    public void scrollToMiddle() {
        if(leftList.size() == 0)return;

        int critical_first = linearLayoutManager.findFirstVisibleItemPosition();
        int critical_last = linearLayoutManager.findLastVisibleItemPosition();

        if (leftPos < critical_first) {
            int showCount = (critical_last - critical_first)/2+1;
            int n = leftPos - showCount;
            rv_left.scrollToPosition(n < 0 ? 0 : n);
        } else if (leftPos <= critical_last && leftPos >= critical_first) {
            if(rv_left_height==0){
                Rect r = new Rect();
                rv_left.getGlobalVisibleRect(r);
                rv_left_height = (r.bottom-r.top);
            }
            // The child index is relative to the first visible row, so position 5 with row 3 first
            // is child 2.
            View c =  rv_left.getChildAt(leftPos - critical_first);
            int c_top = c!=null?c.getTop():0;
            int middle = rv_left_height/2;
            // Moves the row's top edge to the vertical middle: with height 800 and top 600 it
            // scrolls by 200.
            rv_left.scrollBy(0,c_top-middle);
        } else if (leftPos > critical_last) {
            int showCount = (critical_last - critical_first)/2+1;
            int n = leftPos + showCount;
            rv_left.scrollToPosition(n > leftList.size() - 1 ? leftList.size() - 1 : n);
        }
    }

    /**
     * Lets other screens mark the saved set as changed; the change is applied on the next
     * onResume, not immediately.
     */
    public void setAddedChanged(boolean addedChanged) {
        isAddedChanged = addedChanged;
    }
}
