/*
 * Shows one tab of the user's orders as a pull-to-refresh, load-more list and sends each order's
 * action buttons to the matching screen or server call. onCreateView reads the type and position
 * arguments, builds the adapter in initUI, then wires refresh, paging and row clicks in
 * initListener; the first load starts from setUserVisibleHint or onResume once the tab is visible.
 * downJson fetches a page keyed by the last order's createTime and refills the shared dataList
 * that the adapter draws from. Each row's buttons are labelled by order status, and one click
 * listener passes that label text to buttonClick, so the labels and the case strings must stay
 * identical. Confirm, delete and cancel first ask in a dialog, then call OrderApi and reload from
 * the first page.
 */
package com.quadefen.multipro.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.OrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.GroupbuyOneActivity;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.order.entity.OrderBean;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * Each instance is set up by its "type" and "position" arguments, which pick the request endpoint
 * and the first request argument in downJson.
 */
public class OrderListFragment extends BaseFragment {
    public static final String TAG = OrderListFragment.class.getSimpleName();
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;

    /**
     * Load-more adapter that draws directly from dataList; it also holds the loading flag that the
     * refresh listener checks before starting a request.
     */
    private RVLoadMoreAdapter<OrderBean> moreAdapter;
    /**
     * The same list instance is handed to moreAdapter, so mutating it and then calling
     * notifyDataSetChanged updates the screen. The click listeners read it by adapter position.
     */
    private ArrayList<OrderBean> dataList = new ArrayList<>();
    /**
     * Copied from the "type" argument. Value 1 selects listOrderInfos and blanks the stored merId
     * and shop_id; any other value selects listOrderInfo.
     */
    private int mType;
    /**
     * Copied from the "position" argument and passed as the first argument to both list requests.
     */
    private int mPos;

    /**
     * Set in onCreateView and cleared by whichever of setUserVisibleHint or onResume first sees
     * the tab visible, so a newly created view gets one automatic first-page load.
     */
    private boolean isUpdate;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must carry "type" and "position"; if getArguments() returned null, the
        // next line would throw. The layout is inflated without a parent.
        View root = inflater.inflate(R.layout.order_fragment_list, null);
        mType = getArguments().getInt("type");
        mPos = getArguments().getInt("position");
        // initUI must run before initListener, which attaches listeners to the swipe_layout and
        // moreAdapter created there.
        initUI(root);
        initListener();
        isUpdate = true;
        return root;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initUI(View root) {
        swipe_layout = root.findViewById(R.id.swipe_layout);
        // The spinner shows from the start. It goes off only through a list result or network
        // failure in downJson, or when a refresh is attempted while already loading.
        swipe_layout.setRefreshing(true);
        list_rv =  root.findViewById(R.id.list_rv);

        // Binds one order row: the order number, the cover image strip, the count and total, the
        // status label, and up to three bottom buttons plus the code button, all driven by
        // orderConductStatus.
        moreAdapter = new RVLoadMoreAdapter<OrderBean>(getContext(),list_rv,R.layout.order_item_list,dataList) {
            @Override
            protected void convert(final RViewHolder holder, OrderBean bean, final int position) {
                if(bean!=null) {
                    //初始化数据
                    holder.setText(R.id.tv_order_id, "订单号：" + bean.orderNo);
                    RecyclerView goodsList = holder.getView(R.id.rv_goods);
                    final ArrayList<ImgBean> imgList = new ArrayList<>();
                    // productCoverImgs is a comma-separated list of URLs; null or empty leaves the
                    // strip empty. For example, "a,b" yields two ImgBean entries, each with
                    // filetype 1.
                    if (!TextUtils.isEmpty(bean.productCoverImgs)) {
                        String[] imgStrs = bean.productCoverImgs.split(",");
                        for (int i = 0; i < imgStrs.length; i++) {
                            ImgBean imgBean = new ImgBean();
                            imgBean.uploadUrl = imgStrs[i];
                            imgBean.filetype = 1;
                            imgList.add(imgBean);
                        }
                    }
                    // Layout id 0 is passed because getViewLayoutId picks the layout for each
                    // position.
                    MultiItemTypeAdapter<ImgBean> imgAdapter = new RVAdapter<ImgBean>(mContext,0,imgList) {
                        @Override
                        public int getItemViewType(int position) {
                           // Positions 0 to 9 are picture cells (type 1); any later position gets
                           // the overflow type.
                           return position<10 ? 1 : 10;
                        }

                        @Override
                        public int getItemCount() {
                            // Caps the strip at 11 cells. With 14 images it reports 11: ten
                            // pictures plus one "more" cell at position 10. With 4 images it
                            // reports 4.
                            return imgList.size()>10 ? 11 : imgList.size();
                        }

                        @Override
                        protected void convert(RViewHolder holder, ImgBean bean, int position) {
                            // Position 10 is the "more" cell, which has no picture to bind.
                            if(position>=10){
                                return;
                            }
                            RoundedImageView view = holder.getView(R.id.img_pic);
                            if(bean!=null){
                                ImageLoader.loadUrlImage(bean.uploadUrl,view);
                            }
                        }

                        @Override
                        protected int getViewLayoutId(int position) {
                            // Position 10 is the only position past the pictures, because
                            // getItemCount never exceeds 11.
                            if(position==10){
                                return R.layout.order_item_pic_more;
                            }
                            return R.layout.order_item_pic;
                        }
                    };
                    goodsList.setAdapter(imgAdapter);
                    // Opens the same order detail as a row click, with an extra null check on
                    // orderNo.
                    imgAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }

                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Group-buy statuses 10 and 11 open no detail; their progress and
                            // result are reached through the bottom buttons instead.
                            if(bean.orderConductStatus!=10 && bean.orderConductStatus!=11) {
                                if (bean.orderNo != null) {//订单详情
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", bean.orderNo);
                                    bundle.putString("userId", bean.userId);
                                    bundle.putInt("merId", bean.merId);
                                    bundle.putString("merNo", bean.merNo);
                                    bundle.putString("dbName", bean.dbName);
                                    // merId and shop_id are written to CommonPrefs before detail
                                    // opens. A merId of 0 or an empty storeId leaves the value
                                    // stored earlier in place.
                                    if (bean.merId != 0)
                                        CommonPrefs.getInstance().putString("merId", String.valueOf(bean.merId));
                                    if (!TextUtils.isEmpty(bean.storeId))
                                        CommonPrefs.getInstance().putString("shop_id", bean.storeId);
                                    // Uses request code 0; a RESULT_OK return reloads the list
                                    // through onActivityResult and initData.
                                    openActivityForResult(OrderDetailActivity.class, bundle, 0);
                                }
                            }
                        }
                    });
                    holder.setText(R.id.tv_goods_num,"共"+bean.productCount+"件商品，合计");
                    holder.setText(R.id.tv_total_price,"¥"+bean.totalFee);
                    TextView tv_order_status = holder.getView(R.id.tv_order_status); //订单相关标签
                    TextView tv_bottom_right = holder.getView(R.id.tv_bottom_right);
                    TextView tv_bottom_mid = holder.getView(R.id.tv_bottom_mid);
                    TextView tv_bottom_left = holder.getView(R.id.tv_bottom_left);
                    TextView tv_ziti = holder.getView(R.id.tv_ziti);
                    TextView tv_delivery_code = holder.getView(R.id.tv_delivery_code);
                    // tv_ziti is hidden up front because only status 5 with a null or "1" shape
                    // shows it, and a recycled row would otherwise keep it visible.
                    tv_ziti.setVisibility(View.GONE);
                    ImageView iv_group_label = holder.getView(R.id.iv_groupbuy_label);
                    iv_group_label.setVisibility(bean.orderType==5 ? View.VISIBLE : View.GONE);//订单类型5为拼团
                    // Each case sets the visibility of the buttons it uses because rows are
                    // recycled. The label text chosen here is what buttonClick later switches on.
                    // Unknown statuses show 未知 with no buttons.
                    switch (bean.orderConductStatus) {
                        default:tv_order_status.setText("未知");//未知
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.GONE);
                            tv_delivery_code.setVisibility(View.GONE);
                            break;
                        // All three buttons are shown: left opens support, middle cancels through
                        // cancelOrder, and right opens ShopPayActivity with the total.
                        case 1 : //待付款：联系客服 取消订单 立即支付      Pre paying
                            tv_order_status.setText("待付款");
                            tv_bottom_left.setVisibility(View.VISIBLE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_left.setText("联系客服");
                            tv_bottom_mid.setText("取消订单");
                            tv_bottom_right.setText("立即支付");
                            break;
                        case 2 ://待发货：联系客服    Waiting for Delivery
                            tv_order_status.setText("待发货");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_right.setText("联系客服");
                            break;
                        // When orderStatusDeliveryType is 2, status 3 adds the 自提码 button, which
                        // shows a QR dialog of deliveryCode. The blanked status text is then
                        // replaced by the override after the switch.
                        case 3 ://待确认id为2可提货
                            tv_order_status.setText("待确认");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_right.setText("联系客服");
                            if(bean.orderStatusDeliveryType!=null && bean.orderStatusDeliveryType==2){
                                tv_bottom_right.setVisibility(View.VISIBLE);
                                tv_delivery_code.setVisibility(View.VISIBLE);
                                tv_delivery_code.setText("自提码");
                                tv_order_status.setText("");
                            }
                            break;
                        case 4 ://待收货
                            tv_order_status.setText("待收货");
                            // The logistics button appears only when an express number exists.
                            if(!TextUtils.isEmpty(bean.expressNo)) {
                                tv_bottom_left.setVisibility(View.VISIBLE);
                                tv_bottom_left.setText("查看物流");
                            }else{
                                tv_bottom_left.setVisibility(View.GONE);
                            }
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_bottom_mid.setText("联系客服");
                            tv_bottom_right.setText("确认收货");
                            // Shape "2" swaps the confirm-receipt button for a 核验码 button that
                            // opens the same QR dialog as 自提码.
                            if(bean.shape!=null && bean.shape.equals("2")){
                                tv_bottom_right.setVisibility(View.GONE);
                                tv_delivery_code.setVisibility(View.VISIBLE);
                                tv_delivery_code.setText("核验码");
                            }
                            break;
                        case 5://待提货
                            tv_order_status.setText("待提货");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.GONE);
                            tv_delivery_code.setVisibility(View.GONE);
                            // A null or "1" shape shows the self-pickup marker and support. Shape
                            // "2" shows support and the 核验码 button. Any other shape leaves only
                            // the status label.
                            if(bean.shape==null || bean.shape.equals("1")){//自提订单
                                tv_order_status.setText("待自提");
                                tv_bottom_left.setVisibility(View.GONE);
                                tv_bottom_mid.setVisibility(View.GONE);
                                tv_bottom_right.setVisibility(View.VISIBLE);
                                tv_bottom_right.setText("联系客服");
                                tv_ziti.setVisibility(View.VISIBLE);
                                tv_delivery_code.setVisibility(View.GONE);
                            }else if(bean.shape!=null && bean.shape.equals("2")){
                                tv_bottom_left.setVisibility(View.GONE);
                                tv_bottom_mid.setVisibility(View.GONE);
                                tv_bottom_right.setVisibility(View.VISIBLE);
                                tv_ziti.setVisibility(View.GONE);
                                tv_delivery_code.setVisibility(View.GONE);
                                tv_delivery_code.setVisibility(View.VISIBLE);
                                tv_bottom_right.setText("联系客服");
                                tv_delivery_code.setText("核验码");
                            }
                            break;
                        case 6://待评价
                            tv_order_status.setText("待评价");
                            if(!TextUtils.isEmpty(bean.expressNo)) {
                                tv_bottom_mid.setVisibility(View.VISIBLE);
                                tv_bottom_mid.setText("查看物流");
                            }else{
                                tv_bottom_mid.setVisibility(View.GONE);
                            }
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_left.setText("再次购买");
                            tv_bottom_right.setText("立即评价");
                            break;
                        case 7://已完成
                            tv_order_status.setText("已完成");
                            if(!TextUtils.isEmpty(bean.expressNo)) {
                                tv_bottom_mid.setVisibility(View.VISIBLE);
                                tv_bottom_mid.setText("查看物流");
                            }else{
                                tv_bottom_mid.setVisibility(View.GONE);
                            }
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.GONE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_right.setText("再次购买");
                            break;
                        case 8:
                            tv_order_status.setText("已关闭");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_mid.setText("删除订单");
                            break;
                        case 9:tv_order_status.setText("已退款");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.GONE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_mid.setText("删除订单");
                            break;
                        // Both group-buy states reach GroupbuyOneActivity through their
                        // right-button label, 查看进度 or 查看结果.
                        case 10://拼团中‘----查看进度 -----联系客服
                            tv_order_status.setText("组团中");
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_right.setText("查看进度");
                            tv_bottom_mid.setText("联系客服");
                            break;
                        case 11://拼团失败
                            tv_order_status.setText("组团失败");//查看结果  联系客服
                            tv_bottom_left.setVisibility(View.GONE);
                            tv_bottom_right.setVisibility(View.VISIBLE);
                            tv_bottom_mid.setVisibility(View.VISIBLE);
                            tv_delivery_code.setVisibility(View.GONE);
                            tv_bottom_right.setText("查看结果");
                            tv_bottom_mid.setText("联系客服");
                            break;
                    }
                    // This block runs after the switch, so a non-null orderStatusDeliveryType
                    // replaces the text the case chose: 1 gives 待确认, 2 gives 待提货, 3 gives 已提货, 4
                    // gives 已取消, and other values keep the case text. For example, status 3 with
                    // type 2 ends up showing 待提货.
                    if(bean.orderStatusDeliveryType!=null) {
                        if (bean.orderStatusDeliveryType == 1) {
                            tv_order_status.setText("待确认");
                        } else if (bean.orderStatusDeliveryType == 2) {
                            tv_order_status.setText("待提货");
                        }
                        if (bean.orderStatusDeliveryType == 3) {
                            tv_order_status.setText("已提货");
                        }
                        if (bean.orderStatusDeliveryType == 4) {
                            tv_order_status.setText("已取消");
                        }
                    }
                    // The adapter position stored as the tag is how mNoDoubleClickListener finds
                    // the order in dataList; all four buttons share that one listener.
                    tv_bottom_left.setTag(position);
                    tv_bottom_left.setOnClickListener(mNoDoubleClickListener);
                    tv_bottom_mid.setTag(position);
                    tv_bottom_mid.setOnClickListener(mNoDoubleClickListener);
                    tv_bottom_right.setTag(position);
                    tv_bottom_right.setOnClickListener(mNoDoubleClickListener);
                    tv_delivery_code.setOnClickListener(mNoDoubleClickListener);
                    tv_delivery_code.setTag(position);
                }
            }
        };
        // The adapter shows this text and image when dataList is empty.
        moreAdapter.setEmptyContent("暂无订单记录",R.drawable.empty_order);
        list_rv.setAdapter(moreAdapter);
    }

    private void initListener() {
        //下拉适配器刷新
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // A pull while a request is still running only hides the spinner, so a refresh is
                // not started on top of it.
                if (moreAdapter.isLoading())
                {
                    swipe_layout.setRefreshing(false);
                }
                else {
                    // Marks the adapter busy; each handled downJson callback clears this with
                    // Loading(false).
                    moreAdapter.setLoading(true);
                    // createTime 0 requests the first page and makes the response replace
                    // dataList.
                    downJson(0);
                }
            }
        });

        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cursor is the createTime of the last loaded order. An empty list or a null
                // last entry sends 0, which acts like a refresh.
                long lastTime=0;
                if(dataList.size()>0){
                   OrderBean bean = dataList.get(dataList.size()-1);
                   if(bean!=null){
                       lastTime = bean.createTime;
                   }
                }
                downJson(lastTime);
            }
        });

        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A row click mirrors the image-strip click but without the orderNo null check.
                OrderBean bean = dataList.get(position);
                if(bean!=null){
                    if(bean.orderConductStatus==10 || bean.orderConductStatus==11) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.orderNo);
                    bundle.putString("userId", bean.userId);
                    bundle.putInt("merId", bean.merId);
                    bundle.putString("merNo", bean.merNo);
                    bundle.putString("dbName", bean.dbName);
                    if (bean.merId != 0)
                        CommonPrefs.getInstance().putString("merId", String.valueOf(bean.merId));

                    if (!TextUtils.isEmpty(bean.storeId))
                        CommonPrefs.getInstance().putString("shop_id", bean.storeId);
                    openActivityForResult(OrderDetailActivity.class, bundle, 0);
                }
            }
        });
    }

    /**
     * Requests one page of orders. With createTime 0 it fetches the first page and clears the list
     * before adding on success; any other value appends. Both branches handle the response the
     * same way and differ only in endpoint and the pref clearing.
     */
    public void downJson(long createTime){
        if(mType == 1){//如果是请求全部订单，需要清除商家类型//
            CommonPrefs.getInstance().putString("merId", "");
            CommonPrefs.getInstance().putString("shop_id", "");
            // Both endpoints receive mPos and the cursor.
            OrderApi.listOrderInfos(mPos,createTime, new ResponseCallback() {
                @Override
                public void onResult(boolean successful, int errorNo, Object result) {
                    // The loading dialog is dismissed before the lifecycle check, so it closes
                    // even if the activity has gone.
                    BaseTool.dismissLoadingDialog();
                    // Once the activity is detached or finishing, nothing else is touched,
                    // including the spinner and the busy flag.
                    if(getActivity()==null || getActivity().isFinishing()){
                        return;
                    }
                    swipe_layout.setRefreshing(false);
                    if (successful) {
                        JsonInfo info = (JsonInfo) result;
                        if (errorNo == 0) {
                            ArrayList<OrderBean> beans = (ArrayList<OrderBean>) info.getData();
                            // First page: old rows are dropped and setLoadMoreComplete gets true
                            // before the new rows are appended.
                            if (createTime == 0) {
                                dataList.clear();
                                moreAdapter.setLoadMoreComplete(true);
                            }
                            if (beans != null)
                                dataList.addAll(beans);
                            moreAdapter.notifyDataSetChanged();
                            // A short page ends paging. A page of 7 orders, or a null list, passes
                            // false. A page of exactly 10 leaves the state unchanged, so one more
                            // request follows and the next short or empty page ends it.
                            if (beans == null || beans.size() < 10) {
                                moreAdapter.setLoadMoreComplete(false);
                            }
                        } else {
                            // A non-zero errorNo shows the server message and leaves the list
                            // untouched. An unsuccessful call carries its message as a String in
                            // result.
                            com.quadefen.multipro.utils.ToastUtils.toast(info.getMsg());
                        }
                    } else {
                        com.quadefen.multipro.utils.ToastUtils.toast((String) result);
                    }
                    // Clears the busy flag after any handled result, letting the next refresh or
                    // load-more proceed; the early return above skips this.
                    moreAdapter.Loading(false);
                }

                @Override
                public void onNetworkUnavailable() {
                    swipe_layout.setRefreshing(false);
                    moreAdapter.Loading(false);
                }
            });
        }else {
            // Handled the same way as the type 1 branch, without touching the stored merId or
            // shop_id.
            OrderApi.listOrderInfo(mPos,createTime, new ResponseCallback() {
                @Override
                public void onResult(boolean successful, int errorNo, Object result) {
                    BaseTool.dismissLoadingDialog();
                    if(getActivity()==null || getActivity().isFinishing()){
                        return;
                    }
                    swipe_layout.setRefreshing(false);
                    if (successful) {
                        JsonInfo info = (JsonInfo) result;
                        if (errorNo == 0) {
                            ArrayList<OrderBean> beans = (ArrayList<OrderBean>) info.getData();
                            if (createTime == 0) {
                                dataList.clear();
                                moreAdapter.setLoadMoreComplete(true);
                            }
                            if (beans != null)
                                dataList.addAll(beans);
                            moreAdapter.notifyDataSetChanged();
                            if (beans == null || beans.size() < 10) {
                                moreAdapter.setLoadMoreComplete(false);
                            }
                        } else {
                            com.quadefen.multipro.utils.ToastUtils.toast(info.getMsg());
                        }
                    } else {
                        com.quadefen.multipro.utils.ToastUtils.toast((String) result);
                    }
                    moreAdapter.Loading(false);
                }

                @Override
                public void onNetworkUnavailable() {
                    swipe_layout.setRefreshing(false);
                    moreAdapter.Loading(false);
                }
            });
        }
    }

    /**
     * Shared by all bottom buttons and the code button of every row; onSafeClick is the method
     * that runs for each accepted click.
     */
    private SafeClickListener mNoDoubleClickListener  = new SafeClickListener(){
        @Override
        public void onSafeClick(View view) {
            // Views without a position tag are ignored.
            if(view.getTag()==null){return;}
            int position = (int)view.getTag();
            // The tag is the position captured at bind time. It indexes dataList, so the list must
            // still match what the adapter last drew.
            OrderBean orderBean = dataList.get(position);
            if(orderBean!=null){
                // The button's displayed label picks the action, so any label change in convert
                // needs the same change in buttonClick.
                String text = ((TextView) view).getText().toString().trim();
                buttonClick(text, orderBean);
            }
        }
    };


    /**
     * Stores the order's merId and shop_id for every label, then maps the label to one action. A
     * label with no case does nothing more.
     */
    private void buttonClick(String typeStr,OrderBean orderBean){
        if (orderBean.merId != 0)
            CommonPrefs.getInstance().putString("merId", String.valueOf(orderBean.merId));
        if (!TextUtils.isEmpty(orderBean.storeId))
            CommonPrefs.getInstance().putString("shop_id", orderBean.storeId);
        Bundle mBundle = new Bundle();
        switch (typeStr){
            // Opens the support page in CommonWebActivity with type 3.
            case "联系客服":
                mBundle.putString("name","官方客服");
                mBundle.putString("web_url","http://h5.shop.example:81/pages/customerService/index");
                mBundle.putInt("type",3);
                openActivity(CommonWebActivity.class,mBundle);
                break;
            case "取消订单":
                cancelOrder(orderBean.orderNo, orderBean.merNo, orderBean.dbName);
                break;
            case "立即支付":
                // Passes the order number and the total so the payment screen can charge it.
                mBundle.putString("id", orderBean.orderNo);
                mBundle.putDouble("entity",orderBean.totalFee);
                openActivity(ShopPayActivity.class, mBundle);
                break;
            case "再次购买"://再次购买：order_type不等3，进首页、、=3，进积分列表
                openActivity(orderBean.orderType==3 ? JifenListActivity.class : ShopHomeActivity.class);
                break;
            case "立即评价":
                mBundle.putString("id", orderBean.orderNo);
                // Request code 0 means a RESULT_OK return from evaluation reloads the list.
                openActivityForResult(OrderToEvaluateActivity.class, mBundle, 0);
                break;
            case "查看物流":
                mBundle.putString("id_one", orderBean.expressNo);
                // expressType is sent as a string next to the express number.
                mBundle.putString("id_two", String.valueOf(orderBean.expressType));
                openActivity(OrderExpressActivity.class, mBundle);
                break;
            case "查看进度":
            case "查看结果"://查看拼团结果
                mBundle.putString("id_one", orderBean.orderNo);
                openActivity(GroupbuyOneActivity.class, mBundle);
                break;
            case "删除订单":
                deleteOrder(orderBean.orderNo,orderBean.merNo);
                break;
            case "确认收货":
                receiveOrder(orderBean.orderNo,orderBean.userId ,orderBean.merId,orderBean.merNo,orderBean.dbName);
                break;
            case "核验码":
            case "自提码":
                // The dialog title is the button label. The QR bitmap encodes deliveryCode behind
                // a fixed prefix, and the code also appears as text.
                DialogUtils.showTitleImageDialog(getActivity(),typeStr,orderBean.deliveryCode,
                        QrCodeUtils.createQrBitmap("cashcoupo:"+orderBean.deliveryCode,1100,1100,"4"),
                        R.string.dialog_ok,false,null);
                break;
        }
    }
    //确认收货
    private void receiveOrder(String orderNo, String userId,int merId,String merNo, String dbName) {
        DialogUtils dialogUtils = null;
        // After the user confirms, this posts the receipt confirmation with the order's ids and
        // reloads the first page on success; choosing cancel does nothing.
        dialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_shouhou_confirm, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                // The dialog stays up until the response arrives and is dismissed before the
                // lifecycle check.
                BaseTool.showLoadingDialog(getContext(),R.string.dialog_submiting);
                OrderApi.confirmReceipt(orderNo, userId, merId,merNo, dbName, new ResponseCallback() {
                    @Override
                    public void onResult(boolean successful, int errorNo, Object result) {
                        BaseTool.dismissLoadingDialog();
                        if(getActivity()==null || getActivity().isFinishing()){
                            return;
                        }
                        if(successful){
                            JsonInfo info = (JsonInfo)result;
                            if(errorNo==0){
                                ToastUtils.toast("确认收货成功");
                                // Reloads from the first page so the row shows its new status.
                                downJson(0);
                            }else{
                                ToastUtils.toast(info.getMsg());
                            }
                        }else {
                            ToastUtils.toast((String)result);
                        }
                    }
                });
            }
        });
    }
    //删除订单
    private void deleteOrder(String orderNo, String merNo) {
        // Asks first, then deletes. On errorNo 0 the list reloads from the first page; otherwise
        // the server message or the call's message is shown.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_order_delete, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                BaseTool.showLoadingDialog(getContext(),R.string.dialog_submiting);
                OrderApi.deleteOrder(orderNo, merNo,new ResponseCallback() {
                    @Override
                    public void onResult(boolean successful, int errorNo, Object result) {
                        BaseTool.dismissLoadingDialog();
                        if(getActivity()==null || getActivity().isFinishing()){
                            return;
                        }
                        if(successful){
                            JsonInfo info = (JsonInfo)result;
                            if(errorNo==0){
                                ToastUtils.toast("订单已删除");
                                downJson(0);
                            }else{
                                ToastUtils.toast(info.getMsg());
                            }
                        }else {
                            ToastUtils.toast((String)result);
                        }

                    }
                });
            }
        });
    }
    //取消订单
    private void cancelOrder(String orderNo, String merNo, String dbName) {
        // Follows the same confirm, call and reload steps as deleteOrder, and also passes dbName.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_order_cancel, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                BaseTool.showLoadingDialog(getContext(),R.string.dialog_submiting,false);
                OrderApi.cancelOrder(orderNo, merNo, dbName,new ResponseCallback() {
                    @Override
                    public void onResult(boolean successful, int errorNo, Object result) {
                        BaseTool.dismissLoadingDialog();
                        if(getActivity()==null || getActivity().isFinishing()){
                            return;
                        }
                        if(successful){
                            JsonInfo info = (JsonInfo)result;
                            if(errorNo==0){
                                ToastUtils.toast("订单已取消");
                                downJson(0);//重新请求数据
                            }else{
                                ToastUtils.toast(info.getMsg());
                            }
                        }else {
                            ToastUtils.toast((String)result);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists. The getView check then leaves the first load
        // to onResume, and isUpdate stops a second automatic load when the tab becomes visible
        // again.
        if(isVisibleToUser && getView()!=null && isUpdate){
            isUpdate = false;
            downJson(0);
        }
    }

    /**
     * Shows a blocking loading dialog, then reloads the first page; downJson's result callback
     * closes the dialog.
     */
    public void initData() {
        BaseTool.showLoadingDialog(getActivity(),R.string.dialog_loading,false);
        downJson(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detached fragment skips the reload.
        if(getActivity()==null){return;}
        // Any request code is accepted; only RESULT_OK from detail or evaluation triggers the
        // reload.
        if(resultCode == Activity.RESULT_OK){
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a tab that is already visible when its view is created, since setUserVisibleHint
        // then ran before getView was available.
        if (this.getUserVisibleHint() && isUpdate) {
            isUpdate = false;
            downJson(0);
        }
    }
}
