/*
 * Shows a two-pane merchant browser: a category list fetched from the server on the left, and the
 * stores of the selected category on the right. The category value "-1" selects the user's added
 * stores. These come from the local DbManager table instead of the network, show wallet balances
 * fetched once per instance, and can be reordered by dragging. Adding or removing a store goes
 * through the server first, then updates the local table and addedHashMap, which drives each row's
 * add/remove icon. Such changes are posted as an EventBus Integer, which this activity also
 * receives so it can refresh on its next onResume.
 */
package com.quadefen.multipro.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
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

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部商家
 */
public class HomeStoresAllActivity extends BaseActivity {

    private View iv_back;           // 返回
    private TextViewPlus tv_search;  // 搜索
    private RecyclerView rv_left;
    /**
     * Height in pixels of the category list, measured on the first scrollToMiddle that needs it
     * and cached afterwards; 0 means it has not been measured yet.
     */
    private int rv_left_height;
    private RVAdapter<HomeStoreType> leftCommonAdapter;
    private ArrayList<HomeStoreType> leftList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    private TextView tv_head;               // 头部
    private TextViewPlus tv_money_show;     // 显示/隐藏金额
    private View layout_loading;            // 加载中视图
    private RecyclerView id_sticky_rv;
    private RVAdapter<StoreBean> rightCommonAdapter;
    private ArrayList<StoreBean> rightList = new ArrayList<>();
    /**
     * Category value whose stores the right list holds; "-1" selects the locally stored added
     * merchants and is also the starting state.
     */
    private String selectClassifyId = "-1";
    private LinearLayoutManager linearRightLayoutManager;

    /**
     * Index of the selected category in leftList; it starts at 0 and is changed only through
     * clickItem.
     */
    private int leftPos;
    private boolean isFirst; // 首次进入时加载数据
    private boolean isLoading; // 是否正在加载数据
    private boolean isShowMoney; // 是否显示金额
    //钱包余额
    private HashMap<String, Double> moneyHashMap = new HashMap<>();
    /**
     * moneyHashMap maps merId to the balance returned by the wallet request; while this flag is
     * true no second balance request is started.
     */
    private boolean isMoneyLoading; // 是否正在加载余额
    /**
     * Keyed by merId and filled from the local store table; a row whose merId is present shows the
     * remove icon, and clicking it removes instead of adds.
     */
    private HashMap<String, StoreBean> addedHashMap = new HashMap<>();  // 已添加的商家列表
    private boolean isSortChanged; // 是否改变了排序
    private boolean isAddedChanged; // 添加商家是否改变
    private StatusViewManager mActivityLoading;
    /**
     * Last page number successfully loaded for the current category; the scroll listener asks for
     * mCurrentPage + 1.
     */
    private int mCurrentPage;
    /**
     * When true and no load is running, reaching the last row requests the next page. It is set
     * after page 1 and cleared by a short or null page and by the added-stores view.
     */
    private boolean loadMoreComplete;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    // 返回
                    onBackPressed();
                    break;
                case R.id.tv_search:
                    // 搜索
                    openActivity(HomeStoresSearchActivity.class);
                    break;
                case R.id.tv_money_show:
                    // Flips the mask, stores it under "is_showMoney" so initUI restores it next
                    // time, and redraws all rows, since convert reads isShowMoney each time a row
                    // is bound.
                    isShowMoney = !isShowMoney;
                    CommonPrefs.getInstance().putBoolean("is_showMoney", isShowMoney);
                    if (isShowMoney) {
                        tv_money_show.setText("显示金额");
                        tv_money_show.setDrawableLeft(R.drawable.home_money_display);
                    } else {
                        tv_money_show.setText("隐藏金额");
                        tv_money_show.setDrawableLeft(R.drawable.home_money_hide);
                    }
                    rightCommonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Loads the category list; on success it replaces leftList and fills the right pane with the
     * added stores, matching the initial "-1" selection. On failure the status view switches to
     * its error state, whose retry calls this method again.
     */
    private void downJson() {
        HomeApi.getMerchantAndTypes(new ResponseCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object responseMessage) {
                if (isFinishing())
                    return;
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) responseMessage;
                    if (responseCode == 0) {
                        // The full-screen loading is dismissed only on success; both failure
                        // branches replace it with the error view instead.
                        mActivityLoading.dismissLoadingDialog();
                        ArrayList<HomeStoreType> list = (ArrayList<HomeStoreType>) jsonInfo.getData();
                        leftList.clear();
                        if (list != null)
                            leftList.addAll(list);
                        leftCommonAdapter.notifyDataSetChanged();

                        // Fills the right pane from the local table and starts the one-time
                        // balance fetch.
                        initAddStores();

                        loadMoreComplete = false;
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) responseMessage);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // This branch shows the error view without a toast, unlike the result branches.
                isLoading = false;
                mActivityLoading.showError();
            }
        });
    }

    /**
     * Loads one page of stores for the category dict. Switching category resets the page and
     * empties the right list before anything loads, so rows of the old category are not mixed with
     * the new one. The header and balance toggle are hidden here, and only initAddStores shows
     * them again, so they appear only in the added-stores view.
     */
    private void downJson(final int currentPage, String dict) {
        isLoading = true;
        layout_loading.setVisibility(View.VISIBLE);
        id_sticky_rv.setVisibility(View.GONE);
        tv_head.setVisibility(View.GONE);
        tv_money_show.setVisibility(View.GONE);
        if (selectClassifyId != dict) {
            selectClassifyId = dict;
            mCurrentPage = 0;
            rightList.clear();
            rightCommonAdapter.notifyDataSetChanged();
        }

        // The added-stores view has no paging and no network request; its rows come straight from
        // the local table.
        if ("-1".equals(selectClassifyId)) {
            initAddStores();
            layout_loading.setVisibility(View.GONE);
            id_sticky_rv.setVisibility(View.VISIBLE);
            loadMoreComplete = false;
            isLoading = false;
            return;
        }
        HomeApi.getMerchantsByType(currentPage, selectClassifyId, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object responseMessage) {
                if (isFinishing())
                    return;
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) responseMessage;
                    if (responseCode == 0) {
                        ArrayList<StoreBean> list = (ArrayList<StoreBean>) jsonInfo.getData();
                        mCurrentPage = currentPage;
                        // Example: page 1 returning 20 items sets the flag and appends them; a
                        // later page of 7 items clears it, so further scrolling requests nothing
                        // more.
                        if (currentPage == 1)
                            loadMoreComplete = true;
                        if (list == null || list.size() < 20)
                            loadMoreComplete = false;

                        if (list != null) {
                            rightList.addAll(list);
                        }
                        rightCommonAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) responseMessage);
                }
                // Cleared after every result, success or not, so category clicks and the scroll
                // listener are accepted again.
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

    // 初始化已添加的商家
    private void initAddStores() {
        // 我的商家显示
        addedHashMap.clear();
        // Rebuilds both addedHashMap and the right list from the same table read, so the icon
        // state and the rows match what DbManager holds.
        List<StoreBean> storeItems = DbManager.getStoreItems();
        if (storeItems != null) {
            for (StoreBean bean : storeItems) {
                addedHashMap.put(bean.merId, bean);
            }
        }
        rightList.clear();
        if (storeItems != null)
            rightList.addAll(storeItems);
        tv_head.setVisibility(rightList.size() > 0 ? View.VISIBLE : View.GONE);
        tv_money_show.setVisibility(rightList.size() > 0 ? View.VISIBLE : View.GONE);
        rightCommonAdapter.notifyDataSetChanged();
        // Balances are fetched at most once per activity instance: only when none are cached, at
        // least one store is added, and no request is running. Later calls only redraw from the
        // cache, and changeMerchantCollect puts a newly added store's balance in directly.
        if (isMoneyLoading)
            return;
        if (moneyHashMap.size() != 0 || addedHashMap.size() == 0)
            return;
        isMoneyLoading = true;
        // Joins the merchant ids with commas: keys "a" and "b" build ",a,b", and substring(1)
        // drops the leading comma to give "a,b". The empty case already returned above, so
        // substring always has a leading comma to remove.
        String merchantIds = "";
        Iterator iter = addedHashMap.keySet().iterator();
        while (iter.hasNext()) {
            String dictValue = (String) iter.next();
            merchantIds = merchantIds + "," + dictValue;
        }
        merchantIds = merchantIds.substring(1);
        HomeApi.getWalletBalance(merchantIds, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object responseMessage) {
                if (isFinishing())
                    return;
                // Reset before the result is checked so a failed request does not block later
                // attempts; moneyHashMap then stays empty, so the next initAddStores call tries
                // again.
                isMoneyLoading = false;
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) responseMessage;
                    if (responseCode == 0) {
                        ArrayList<HomeMoney> list = (ArrayList<HomeMoney>) jsonInfo.getData();
                        if (list != null) {
                            for (HomeMoney bean : list)
                                moneyHashMap.put(bean.merId, bean.accountMoney);
                        }
                        rightCommonAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) responseMessage);
                }
            }
        });
    }

    /**
     * Adds or removes the store at pos on the server: the action is 1 when its merId is not in
     * addedHashMap and 0 when it is. The loading dialog is dismissed before the isFinishing check
     * so it does not stay open either way.
     */
    private void changeMerchantCollect(int pos) {
        final StoreBean bean = rightList.get(pos);
        if (bean == null)
            return;
        // 添加收藏为1，移除为0
        final int action = (addedHashMap.get(bean.merId) == null ? 1 : 0);
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HomeApi.changeMerchantCollect(bean.merId, action, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int responseCode, Object responseMassage) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing())
                    return;
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) responseMassage;
                    if (responseCode == 0) {
                        StoreBean data = (StoreBean) jsonInfo.getData();
                        if (data == null)
                            return;
                        // 点击移除商家
                        if ("-1".equals(selectClassifyId)) {
                            DbManager.deleteStoreOne(data.merId);
                            initAddStores();
                        } else {
                            if (action == 1) {
                                addedHashMap.put(data.merId, data);
                                moneyHashMap.put(data.merId, data.accountMoney);
                                DbManager.insertStoreOne(data);
                            } else {
                                addedHashMap.remove(data.merId);
                                DbManager.deleteStoreOne(data.merId);
                            }
                            rightCommonAdapter.notifyDataSetChanged();
                        }
                        // The posted 1 reaches notice() in this activity and any other Integer
                        // subscriber, marking the added set as changed.
                        EventBus.getDefault().post(1);
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) responseMassage);
                }
            }
        });
    }

    /**
     * initUI must run before initListener because the listeners attach to the views and adapters
     * it creates; the first data load is deferred to onResume through isFirst.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        EventBus.getDefault().register(this);
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    /**
     * The first resume loads the categories and clears isAddedChanged, so a change event received
     * earlier does not cause a second rebuild. Later resumes rebuild only after notice() has
     * marked the added set as changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            isAddedChanged = false;
            downJson();
        }
        if (isAddedChanged) {
            isAddedChanged = false;
            if ("-1".equals(selectClassifyId)) {
                initAddStores();
            } else {
                // 更新已添加列表
                addedHashMap.clear();
                List<StoreBean> storeItems = DbManager.getStoreItems();
                if (storeItems != null) {
                    for (StoreBean bean : storeItems) {
                        addedHashMap.put(bean.merId, bean);
                    }
                }
                rightCommonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After a drag, leaving goes through the sort dialog instead of finishing, unless the local
     * table is empty.
     */
    @Override
    public void onBackPressed() {
        if (isSortChanged) {
            List<StoreBean> storeItems = DbManager.getStoreItems();
            if (storeItems != null && storeItems.size() > 0) {
                showSortChangeDialog(storeItems);
                return;
            }
        }
        finish();
    }

    /**
     * Unregisters from the bus and dismisses the status view's loading so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mActivityLoading != null)
            mActivityLoading.dismissLoadingDialog();
    }

    /**
     * Any Integer posted on the default bus marks the added stores as changed; the value itself is
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(Integer msg) {
        isAddedChanged = true;
    }

    private void initUI() {
        setContentView(R.layout.home_activity_stores_all);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);

        rv_left = findViewById(R.id.rv_left);
        rv_left.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
        leftCommonAdapter = new RVAdapter<HomeStoreType>(this, R.layout.shop_item_classify, leftList) {
            @Override
            protected void convert(RViewHolder holder, HomeStoreType item, int position) {
                if (item == null)
                    return;
                View layout_out = holder.getView(R.id.layout_out);
                TextViewPlus txt = (TextViewPlus) holder.getView(R.id.txt);
                txt.setText(item.dictName);
                // Highlights only the row at the selected index; clickItem notifies the old and
                // new index so just those two rows rebind.
                layout_out.setSelected(leftPos == position);
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_left.setAdapter(leftCommonAdapter);

        tv_head = findViewById(R.id.tv_head);
        tv_money_show = findViewById(R.id.tv_money_show);
        // Defaults to true, balances visible, when the preference has never been stored.
        isShowMoney = CommonPrefs.getInstance().getBoolean("is_showMoney", true);
        if (isShowMoney) {
            tv_money_show.setText("显示金额");
            tv_money_show.setDrawableLeft(R.drawable.home_money_display);
        } else {
            tv_money_show.setText("隐藏金额");
            tv_money_show.setDrawableLeft(R.drawable.home_money_hide);
        }

        layout_loading = findViewById(R.id.layout_loading);
        id_sticky_rv = findViewById(R.id.id_sticky_rv);
        id_sticky_rv.setLayoutManager(linearRightLayoutManager = new LinearLayoutManager(this));
        rightCommonAdapter = new RVAdapter<StoreBean>(this, R.layout.home_item_store, rightList) {
            @Override
            protected void convert(RViewHolder holder, StoreBean item, int position) {
                if (item == null)
                    return;
                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                ImageLoader.loadUrlImage(item.merImg, iv_img);
                holder.setText(R.id.tv_name, item.merName);
                holder.setText(R.id.tv_store_location, item.addressInfo);  // 地址
                ImageView iv_control = (ImageView) holder.getView(R.id.iv_store_contrl);
                // The icon reflects whether merId is in addedHashMap. The tag holds the row's
                // holder, and the click asks it for the current adapter position.
                iv_control.setImageResource((addedHashMap.get(item.merId) == null ? R.drawable.home_stores_add : R.drawable.home_stores_remove));
                iv_control.setTag(holder);
                iv_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured in convert, so
                        // rows shifted by drags still act on the right item; NO_POSITION appears
                        // while a row is being removed or re-laid out.
                        int pos = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION)
                            return;
                        changeMerchantCollect(pos);
                    }
                });
                TextView tv_your_money = (TextView) holder.getView(R.id.tv_your_money);   // 你的钱
                // 我的商家余额
                if ("-1".equals(selectClassifyId)) {
                    Double money = moneyHashMap.get(item.merId);
                    if (money != null) {
                        tv_your_money.setVisibility(View.VISIBLE);
                        if (!isShowMoney)
                            tv_your_money.setText("钱包余额 ****");
                        else
                            tv_your_money.setText("钱包余额 ¥" + NumberFormatUtil.formatMoney(money));
                    } else {
                        tv_your_money.setVisibility(View.GONE);
                    }
                }
                // 全部商家余额
                else {
                    // Other categories show the balance carried on the store item itself, only
                    // when non-zero, and ignore the mask toggle.
                    if (item.accountMoney != 0) {
                        tv_your_money.setVisibility(View.VISIBLE);
                        tv_your_money.setText("钱包余额 ¥" + NumberFormatUtil.formatMoney(item.accountMoney));
                    } else
                        tv_your_money.setVisibility(View.GONE);
                }
            }
        };
        id_sticky_rv.setAdapter(rightCommonAdapter);
        initDrag();
    }

    /**
     * Dragging is allowed only while the selected category's dictValue is "-1"; every other case
     * returns no movement flags, and swiping is never enabled.
     */
    private void initDrag() {
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                if (leftPos == -1) {
                    return makeMovementFlags(0, 0);
                } else {
                    HomeStoreType type = leftList.get(leftPos);
                    // 已添加商家部分可拖动，其他部分先不允许拖动
                    if (type != null && "-1".equals(type.dictValue))
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    else
                        return makeMovementFlags(0, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged item one step at a time. With [A,B,C,D] and a drag from 1 to
                // 3, swaps (2,1) then (3,2) give [A,C,D,B], and the set leaves B at index 3.
                // Upward moves swap in the other direction.
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                StoreBean fromBean = rightList.get(fromPosition);
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition + 1; i <= toPosition; i++) {
                        Collections.swap(rightList, i, i - 1);
                    }
                } else {
                    for (int i = fromPosition - 1; i >= toPosition; i--) {
                        Collections.swap(rightList, i, i + 1);
                    }
                }
                rightList.set(toPosition, fromBean);
                rightCommonAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            // Runs when a drag gesture ends. It replaces the whole local table with the rows in
            // their current order, marks the order as changed for onBackPressed, and posts the
            // change event.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                DbManager.clearStores();
                for (StoreBean bean : rightList)
                    bean.id = 0L;
                DbManager.insertStores(rightList);
                isSortChanged = true;
                EventBus.getDefault().post(1);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            }
        });
        touchHelper.attachToRecyclerView(id_sticky_rv);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        tv_money_show.setOnClickListener(mNoDoubleClickListener);
        // Loads the next page once the last row becomes visible: with 20 rows loaded, it fires
        // when index 19 shows and asks for mCurrentPage + 1. The flag check stops requests while a
        // load runs and in the added-stores view.
        id_sticky_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = linearRightLayoutManager.findLastVisibleItemPosition();
                if (!loadMoreComplete || isLoading)
                    return;
                if (lastVisibleItemPosition + 1 == rightList.size()) {
                    String dict = leftList.get(leftPos).dictValue;
                    downJson(mCurrentPage + 1, dict);
                }
            }
        });
        rightCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opening a store passes both its merId and shopId to
                // BaseTool.goToHomeWithMerchant.
                StoreBean itemBean = rightList.get(position);
                if (itemBean != null)
                    BaseTool.goToHomeWithMerchant(HomeStoresAllActivity.this, itemBean.merId, itemBean.shopId);
            }
        });
        leftCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Category changes are ignored while a page loads, so one category's results are
                // not appended to another's list.
                if (isLoading)
                    return;
                clickItem(leftPos, position);
            }
        });
    }

    /**
     * Reselecting the current category does nothing; otherwise the highlight moves, the list
     * recenters, and page 1 of the new category is requested.
     */
    private void clickItem(int curPos, int pos) {
        if (curPos == pos)
            return;
        leftPos = pos;
        leftCommonAdapter.notifyItemChanged(curPos);
        leftCommonAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();
        String dict = leftList.get(leftPos).dictValue;
        downJson(1, dict);
    }

    /**
     * Brings the selected category toward the middle of the left list. If it is off-screen above,
     * with rows 4 to 12 visible and leftPos 2, the target is 2 - (8/2 + 1) = -3, clamped to 0. If
     * it is off-screen below, the list jumps half a screen past leftPos, clamped to the last
     * index.
     */
    public void scrollToMiddle() {
        if (leftList.size() == 0)
            return;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (leftPos < firstItem) {
            int toPos = leftPos - ((lastItem - firstItem) / 2 + 1);
            if (toPos >= 0)
                rv_left.scrollToPosition(toPos);
            else
                rv_left.scrollToPosition(0);
        } else if (leftPos <= lastItem && leftPos >= firstItem) {
            // Example for the visible case: with a measured height of 800 and the selected row's
            // top at 600, scrollBy(0, 200) brings that row to about the middle.
            if (rv_left_height == 0) {
                Rect bound = new Rect();
                rv_left.getGlobalVisibleRect(bound);
                rv_left_height = bound.bottom - bound.top;
            }
            // The child index is taken relative to the first visible row because getChildAt only
            // covers attached views. If no child is found, y stays 0 and the list scrolls up by
            // half its height.
            View child = rv_left.getChildAt(leftPos - firstItem);
            int y = 0;
            if (child != null) {
                y = child.getTop();
            }
            int halfHeight = rv_left_height / 2;
            rv_left.scrollBy(0, y - halfHeight);
        } else if (leftPos > lastItem) {
            int toPos = leftPos + ((lastItem - firstItem) / 2 + 1);
            if (toPos <= leftList.size() - 1) {
                rv_left.scrollToPosition(toPos);
            } else {
                rv_left.scrollToPosition(leftList.size() - 1);
            }
        }
    }

    // 显示排序变化对话框
    private void showSortChangeDialog(final List<StoreBean> stores) {
        // The ConfirmCallback finishes without sending anything. The CancelCallback uploads the
        // local order as comma-separated merchant ids and then finishes.
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_sort_changed,
                R.string.dialog_cancel, R.string.dialog_ok, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        BaseTool.showLoadingDialog(HomeStoresAllActivity.this, R.string.dialog_submiting, false);
                        String merchantIds = "";
                        for (StoreBean bean : stores) {
                            merchantIds = merchantIds + "," + bean.merId;
                        }
                        // The emptiness check guards substring; onBackPressed only opens this
                        // dialog with a non-empty list.
                        if (!TextUtils.isEmpty(merchantIds))
                            merchantIds = merchantIds.substring(1);
                        HomeApi.changeMerchantSort(merchantIds, new ResponseCallback() {
                            @Override
                            public void onResult(boolean result, int responseCode, Object responseMassage) {
                                BaseTool.dismissLoadingDialog();
                                if (isFinishing())
                                    return;
                                if (result) {
                                    JsonInfo jsonInfo = (JsonInfo) responseMassage;
                                    if (responseCode != 0) {
                                        ToastUtils.toast(jsonInfo.getMsg());
                                    }
                                } else {
                                    ToastUtils.toast((String) responseMassage);
                                }
                                // Finishes after any result, so a server error is shown as a toast
                                // but does not keep the user on this screen.
                                finish();
                            }
                        });
                    }
                });
    }
}
