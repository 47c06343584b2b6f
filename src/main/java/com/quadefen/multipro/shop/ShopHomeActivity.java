/*
 * Runs a two-pane shop screen with categories on the left and a two-column product grid on the
 * right, both filled from the shop API. The first onResume makes one full request for categories,
 * the first product page and the cart count; category switches, pull-to-neighbour and endless
 * scrolling then go through the paged downJson overload. That overload shares leftPos,
 * selectClassifyId, mCurrentPage, loadMoreComplete and isLoading with the click, scroll and pull
 * handlers. Adding to the cart stores the new total in the badge view's tag, flies the tapped icon
 * to the cart and posts an EventCart, and isEventFrom makes this screen ignore its own post.
 */
package com.quadefen.multipro.shop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.CartApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.cart.CartActivity;
import com.quadefen.multipro.cart.entity.EventCart;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.GroupbuyDetailActivity;
import com.quadefen.multipro.shop.entity.ClassifyBean;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.ShopData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.StickyScrollViewLayout;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopHomeActivity extends BaseActivity {
    private View iv_back;
    private TextViewPlus tv_search;
    private RecyclerView rv_left;
    private LinearLayoutManager linearLayoutManager;
    private RVAdapter<ClassifyBean> leftCommonAdapter;
    private ArrayList<ClassifyBean> leftList = new ArrayList<ClassifyBean>();
    private TextView tv_type;
    private View layout_loading;
    private StickyScrollViewLayout scroll_layout;
    private RecyclerView id_sticky_rv;
    private RVAdapter<GoodItem> rightCommonAdapter;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<GoodItem> rightList = new ArrayList<>();
    private ImageView iv_cart;
    private TextView tv_cart_number;
    private PathMeasure mPathMeasure;
    private ViewGroup outframe;
    private StatusViewManager mActivityLoading;
    /**
     * leftPos is the index in leftList of the highlighted category and starts at 0; rv_left_height
     * caches the visible height of the category list, measured once inside scrollToMiddle.
     */
    private int leftPos,rv_left_height;
    /**
     * Last product page merged into rightList for the selected category: 0 right after a category
     * switch, then the page number of the latest successful response.
     */
    private int mCurrentPage;
    /**
     * Id of the category whose products rightList holds; the paged downJson compares against it to
     * decide between appending and starting over.
     */
    private String selectClassifyId="-1";
    /**
     * loadMoreComplete true means the last page was full, so reaching the end of the grid asks for
     * the next page; isLoading is true while a paged request is in flight and blocks category
     * clicks and repeat page requests.
     */
    private boolean loadMoreComplete,isLoading;
    /**
     * Side length in pixels of the flying image used by animate.
     */
    private int image_size = DensityUtils.dp2px(25f);
    /**
     * One EventCart instance reused for every post; sendEvent only changes its count.
     */
    private EventCart tempEventCart;
    /**
     * isEventFrom is raised just before posting so notice skips that delivery; isFirst limits the
     * full load to the first onResume.
     */
    private boolean isEventFrom,isFirst;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        // Retry after an error screen repeats the full load, not a page request.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading dialog stays up until the full load in onResume returns data, or is replaced
        // by the error view.
        mActivityLoading.showLoadingDialog();
        // The first load waits for onResume so it runs once the screen is visible.
        isFirst =true;
    }

    private void initUI(){
        setContentView(R.layout.shop_activity_home);
        outframe = findViewById(R.id.outframe);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setDrawableLeft(R.drawable.ic_search_gray);

        rv_left = findViewById(R.id.rv_left);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_left.setLayoutManager(linearLayoutManager);
        leftCommonAdapter = new RVAdapter<ClassifyBean>(this, R.layout.shop_item_classify, leftList) {
            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
            @Override
            protected void convert(RViewHolder holder, ClassifyBean item, int position) {
                if(item!=null){
                    View layout_out = holder.getView(R.id.layout_out);
                    TextViewPlus tv_type = holder.getView(R.id.txt);
                    tv_type.setText(item.ctyName);
                    // The category with id "-1" gets its own icon; every other row sets 0 because
                    // recycled holders may still carry that icon.
                    if("-1".equals(item.id)){
                        tv_type.setDrawableLeft(R.drawable.shop_rexiao);
                    }else{
                        tv_type.setDrawableLeft(0);
                    }
                    // Highlight comes only from leftPos, so clickItem just rebinds the old and new
                    // rows after changing it.
                    layout_out.setSelected(leftPos == position);
                }
            }
        };
        rv_left.setAdapter(leftCommonAdapter);
        leftCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(isLoading){  //防止加载时切换分类
                    return;
                }
                // Pull-to-neighbour stays off until the new category's request ends, where
                // setCanScroll sets it again for the new position.
                scroll_layout.setCanTop(false);
                scroll_layout.setCanBottom(false);
                clickItem(leftPos,position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        tv_type = findViewById(R.id.tv_type);
        layout_loading = findViewById(R.id.layout_loading);
        scroll_layout = findViewById(R.id.scroll_layout);
        id_sticky_rv = findViewById(R.id.id_sticky_rv);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When rightList is empty, any row the adapter still shows takes both columns.
                if(rightList.size()>0)    //有数据和呆滞页
                    return 1;
                else
                    return 2;
            }
        });

        id_sticky_rv.setLayoutManager(gridLayoutManager);
        int dp110 = DensityUtils.dp2px(110f);
        // Width of one grid column, used as the image height so images are square, e.g. a 1080px
        // screen at 3x density gives (1080 - 330) / 2 = 375px.
        int itemImageSize = (ScreenUtils.getScreenWidth() - dp110)/2;

        rightCommonAdapter = new RVAdapter<GoodItem>(this, R.layout.shop_item_good, rightList) {
            @Override
            protected void convert(RViewHolder holder, final GoodItem item, int pos) {
                if (item != null) {
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg,iv_good_image);
                    holder.setText(R.id.tv_good_name,item.productName);
                    holder.setText(R.id.tv_guige,item.productPackage);
                    // The selling price is always shown; the original price below appears, struck
                    // through, only when the two fields differ.
                    holder.setText(R.id.tv_discount_price,"¥"+NumberFormatUtil.formatPlainH(item.productSystemPrice));
                    TextView tv_origin_price = holder.getView(R.id.tv_origin_price);
                    if(item.productSystemPrice != item.productPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+ NumberFormatUtil.formatPlainH(item.productPrice));
                        // Recycled holders set visibility again on both branches, so a hidden
                        // original price never lingers.
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);//中划线的样式
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    // A limit of 0 shows no limit text.
                    holder.setText(R.id.tv_limit_num,item.productLimitNumber==0?"":"限购"+item.productLimitNumber+"件");
                    ImageView iv_good_add = holder.getView(R.id.iv_good_add);
                    // A new listener per bind captures the item now bound to this holder.
                    iv_good_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(item==null) return;
                            // Group-buy items open the group-buy detail with the stored shop id
                            // instead of going straight into the cart.
                            if(item.isTgProduct==1){//0：普通产品， 1：团购产品
                                Bundle bundle = new Bundle();
                                bundle.putString("id",item.productId);
                                bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                                openActivity(GroupbuyDetailActivity.class,bundle);
                            }else{
                                // The tapped plus icon is passed along and becomes the image that
                                // flies to the cart.
                                addShopCart(item, v);
                            }
                        }
                    });
                    ImageView iv_groupbuy_label = holder.getView(R.id.iv_groupbuy_label);
                    iv_groupbuy_label.setVisibility(item.isTgProduct==1?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView,int pos) {
                super.onViewHolderCreated(holder, itemView, pos);
                // Image height is fixed once at holder creation, except when pos is 0.
                if(pos!=0){
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    iv_good_image.getLayoutParams().height = itemImageSize;
                }
            }
        };
        id_sticky_rv.setAdapter(rightCommonAdapter);
        rightCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position indexes rightList directly.
                GoodItem item = rightList.get(position);
                if(item!=null && item.productId!=null){
                    if(item.isTgProduct == 1){//0：普通产品， 1：团购产品
                        Bundle bundle = new Bundle();
                        bundle.putString("id",item.productId);
                        bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                        openActivity(GroupbuyDetailActivity.class,bundle);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("id",item.productId);
                        // Plain products open the normal detail page with only the product id.
                        openActivity(ShopGoodsDetailActivity.class,bundle);
                    }
                }
            }
        });
        iv_cart = findViewById(R.id.iv_cart);
        tv_cart_number = findViewById(R.id.tv_cart_number);
    }

    /**
     * Shared debounced handler for the back, search and cart views, dispatched by view id.
     */
    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    openActivity(ShopSearchActivity.class);
                    break;
                case R.id.iv_cart:
                    openActivity(CartActivity.class);
                    break;
            }
        }
    };

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        iv_cart.setOnClickListener(mNoDoubleClickListener);
        // Pulling past the top of the grid selects the previous category and pulling past the
        // bottom selects the next; the bounds checks stop at the first and last category.
        scroll_layout.setLoadListener(new StickyScrollViewLayout.LoadListener() {
            @Override
            public void onTopLoad() {
                if(leftPos>0){
                    clickItem(leftPos,leftPos-1);
                }
            }

            @Override
            public void onBottomLoad() {
                if(leftPos<leftList.size()-1){
                    clickItem(leftPos,leftPos+1);
                }
            }
        });
        // Endless scroll: when the last visible cell is the final item, e.g. position 19 of 20
        // items, and the last page was full, page mCurrentPage + 1 of the current category is
        // requested.
        id_sticky_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                if (loadMoreComplete && !isLoading&&(lastVisibleItem + 1) == rightList.size()) {
                    // Pulls are disabled for the request and restored by setCanScroll when it
                    // ends.
                    scroll_layout.setCanTop(false);
                    scroll_layout.setCanBottom(false);
                    isLoading = true;
                    ClassifyBean classifyBean = leftList.get(leftPos);
                    downJson(mCurrentPage+1,classifyBean.id);
                }
            }
        });
        // Registered once here and unregistered in onDestroy, so cart events reach notice while
        // the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Full load: replaces the categories and products together, makes the first category current
     * and records the cart count.
     */
    private void downJson(){
        ShopApi.getOnlineMart(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isOK, int ret, Object result) {
                // Responses that arrive after the screen starts finishing are dropped.
                if(isFinishing())return;
                if(isOK){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(ret==0){
                        ShopData data = (ShopData)jsonInfo.getData();
                        if(data!=null){
                            mActivityLoading.dismissLoadingDialog();
                            leftList.clear();
                            if(data.categoryList!=null){
                                leftList.addAll(data.categoryList);
                            }
                            leftCommonAdapter.notifyDataSetChanged();
                            if(leftList.size()>0){
                                ClassifyBean classifyBean = leftList.get(0);
                                tv_type.setText(classifyBean==null?"":classifyBean.ctyName);
                                // Syncing the id means a later next-page request for this category
                                // appends instead of clearing the grid.
                                if(classifyBean!=null)selectClassifyId = classifyBean.id;
                            }
                            rightList.clear();
                            if(data.productList!=null){
                                rightList.addAll(data.productList);
                            }
                            // Twenty or more products counts as a full first page, so another page
                            // may exist.
                            loadMoreComplete = rightList.size()>=20;
                            mCurrentPage = 1;

                            rightCommonAdapter.notifyDataSetChanged();
                            setCanScroll();
                            // The badge count lives in the view's tag; initCartNumber reads it
                            // back.
                            tv_cart_number.setTag(data.shopCartNum);
                            initCartNumber();
                        }else{
                            mActivityLoading.showError();
                        }
                    }else{
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    mActivityLoading.showError();
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    /**
     * Switches the selected category and reloads its products from page 1.
     */
    private void clickItem(int oldLeftPos,int newLeftPos){
        // Callers turn the pulls off before calling, so the same-position case must turn them back
        // on.
        if(oldLeftPos==newLeftPos){
            setCanScroll();
            return;
        }
        leftPos = newLeftPos;
        // Rebinding the old and new rows moves the highlight without redrawing the whole list.
        leftCommonAdapter.notifyItemChanged(oldLeftPos);
        leftCommonAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();
        ClassifyBean classifyBean = leftList.get(leftPos);
        tv_type.setText(classifyBean==null?"":classifyBean.ctyName);
        // The new id differs from selectClassifyId, so downJson clears the grid before requesting.
        downJson(1,classifyBean.id);
    }

    /**
     * Loads one product page; the grid is hidden behind the loading view for every request, next
     * pages included.
     */
    private void downJson(final int page,String typeId){
        layout_loading.setVisibility(View.VISIBLE);
        id_sticky_rv.setVisibility(View.GONE);
        // A different category starts over with an empty grid and page 0; the same category keeps
        // rightList and appends.
        if(!TextUtils.equals(selectClassifyId,typeId)){   //不同的分類
            selectClassifyId = typeId;
            mCurrentPage = 0;
            rightList.clear();
            rightCommonAdapter.notifyDataSetChanged();
        }
        ShopApi.listProductsByCategory(page,typeId,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Without network, the view and flags are restored and the products stay as they
                // were.
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                isLoading = false;
                setCanScroll();
            }

            @Override
            public void onResult(boolean isOK, int ret, Object result) {
                if(isFinishing())return;
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                if(isOK){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(ret==0){
                        ArrayList<GoodItem> list = (ArrayList<GoodItem>)jsonInfo.getData();
                        // Example: page 1 with 20 items sets loadMoreComplete true; a later page
                        // with 7 items sets it false and stops endless scrolling.
                        mCurrentPage = page;
                        if(page==1)loadMoreComplete=true;
                        if(list==null||list.size()<20)loadMoreComplete=false;

                        if(list!=null){
                            rightList.addAll(list);
                        }
                        rightCommonAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
                // Every outcome after the finishing check clears isLoading and restores the pull
                // flags.
                isLoading = false;
                setCanScroll();
            }
        });
    }

    /**
     * Top pull allowed except on the first category, bottom pull except on the last; with 5
     * categories and leftPos 4, only the top pull is allowed.
     */
    private void setCanScroll(){
        scroll_layout.setCanTop(leftPos!=0);
        scroll_layout.setCanBottom(leftPos!=leftList.size()-1);
    }

    /**
     * 加入购物车
     */
    private void addShopCart(GoodItem goodItem,final View goodImage){
        // Sends the item's id, limit number and activity id; on success the response data is the
        // new cart total.
        CartApi.addToCart(goodItem.productId, goodItem.productLimitNumber, goodItem.activityId,new ResponseCallback() {
            @Override
            public void onResult(boolean isOK, int ret, Object result) {
                if(isFinishing())return;
                if(isOK){
                    JsonInfo jsonInfo=(JsonInfo)result;
                    if(ret==0){
                        Integer totalCartCount = (Integer) jsonInfo.getData();
                        // The tag is updated now, but the badge only shows the new total when the
                        // flight animation ends and calls initCartNumber.
                        tv_cart_number.setTag(totalCartCount);
                        animate((ImageView) goodImage);
                        // Posting lets other screens refresh, while isEventFrom keeps this
                        // screen's notice from handling it again.
                        sendEvent(totalCartCount);
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    /**
     * Flies a copy of the given image's drawable in a straight line to the cart icon, then removes
     * it and refreshes the badge.
     */
    private void animate(ImageView v) {
        if(v==null){
            return;
        }
        final ImageView flyView = new ImageView(this);
        flyView.setImageDrawable(v.getDrawable());
        RelativeLayout.LayoutParams outFrameParams = new RelativeLayout.LayoutParams(image_size, image_size);
        //将飞行的图片加入outframe
        outframe.addView(flyView, outFrameParams);
        int[] parentLocation = new int[2];
        outframe.getLocationInWindow(parentLocation);

        //获取图片起点位置
        int[] startLoc = new int[2];
        v.getLocationInWindow(startLoc);

        //获取终点位置
        int[] endLoc = new int[2];
        iv_cart.getLocationInWindow(endLoc);
        // Window coordinates minus outframe's window position give positions inside outframe, e.g.
        // outframe at (0,200) and the icon at (900,1500) give a start of (900,1300).
        float startX = startLoc[0] - parentLocation[0];//商品图标的X坐标
        float startY = startLoc[1] - parentLocation[1];//商品图片的Y坐标

        // Aims a fifth of the cart's width to the right of its left edge, e.g. a cart at (50,1800)
        // with width 100 inside that outframe gives (70,1600).
        float toX = endLoc[0] - parentLocation[0] + iv_cart.getWidth() / 5; //购物车图标X坐标
        float toY = endLoc[1] - parentLocation[1]; //购物车图片的Y坐标

        Path path = new Path();
        //移动到起始点
        path.moveTo(startX, startY);

        path.lineTo(toX, toY);
        //mPathMeasure用来计算路径的长度和路径中间点的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        //属性动画实现（从0到路径的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // A 400ms flight that speeds up toward the cart.
        valueAnimator.setDuration(400);
        // 加速插值器
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的路径长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标。
                float[] mCurrentPosition = new float[2];
                // The current distance along the path is turned into a point; a null tangent array
                // skips the tangent.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                flyView.setTranslationX(mCurrentPosition[0]);
                flyView.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 移除飞行的图片并刷新购物车数量
                outframe.removeView(flyView);
                initCartNumber();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the tag's count on the badge: a missing tag or 0 hides it, 5 shows "5" and 120 shows
     * "99+".
     */
    private void initCartNumber(){
        int cartNumber = 0;
        if(tv_cart_number.getTag()!=null)
            cartNumber = ((Integer)tv_cart_number.getTag()).intValue();
        if(cartNumber==0){
            tv_cart_number.setVisibility(View.GONE);
        }else{
            tv_cart_number.setVisibility(View.VISIBLE);
            tv_cart_number.setText(cartNumber>99?"99+":cartNumber+"");
        }
    }

    /**
     * Receives cart totals posted anywhere in the app, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notice(EventCart eventObj) {
        if(isEventFrom){ //事件是由当前Activity发出的，则不需要刷新。
            // The flag is used up by the first event that arrives after this screen posts.
            isEventFrom = false;
            return;
        }
        if (isFinishing()) return;
        if(eventObj!=null){
            // Stores the posted total in the tag so initCartNumber and later animations read the
            // same value.
            tv_cart_number.setTag(eventObj.cartNum);
            initCartNumber();
        }

    }

    private void sendEvent(int cartNum){
        // Created lazily on the first add; later posts reuse the same instance with a new count.
        if(tempEventCart==null) tempEventCart = new EventCart(0);
        tempEventCart.cartNum = cartNum;
        // Set before posting because a main-thread post to a MAIN subscriber is delivered
        // immediately, inside post.
        isEventFrom = true;
        EventBus.getDefault().post(tempEventCart);
    }

    protected void onResume() {
        super.onResume();
        // Only the first resume does the full load; returning from other screens keeps the data,
        // and the badge follows cart events.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing before the screen goes away.
        if(mActivityLoading!=null)
            mActivityLoading.dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将item居中显示
     */
    public void scrollToMiddle() {
        if(leftList.size()==0){
            return ;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // Rows above the view are targeted half a screen of rows above leftPos, clamped at 0: with
        // first=20, last=29 and leftPos 5, the target is 0.
        if (leftPos < first) { //要跳转的数据小于首适配器首个数据，往回滚动
            int moveIndex = leftPos - ((last - first)/2+1);
            moveIndex = moveIndex >=0 ? moveIndex: 0;
            rv_left.scrollToPosition(moveIndex);
        } else if (leftPos <= last && leftPos >= first) {//要跳转的数据在可见区域间
            // The visible height is measured once and reused for later centring.
            if(rv_left_height==0){
                Rect rect = new Rect();
                rv_left.getGlobalVisibleRect(rect);
                rv_left_height = rect.bottom - rect.top;
            }
            int selectTop = 0;
            // The child index is counted from the first visible row; if no child is there,
            // selectTop stays 0 and the list scrolls up by half its height.
            View visibleSelectChild = rv_left.getChildAt(leftPos -first);
            if(visibleSelectChild != null){
                selectTop = visibleSelectChild.getTop();
            }
            // Moves the row's top to the middle, e.g. a top of 600 in a 1000px list scrolls down
            // by 100.
            rv_left.scrollBy(0,selectTop -  rv_left_height/2);

        } else if (leftPos > last) { //要跳转的数据大于适配器尾数据，往下拉
            // Rows below the view are targeted half a screen of rows past leftPos, clamped to the
            // last index: first=0, last=9 and leftPos 15 give 20, or size-1 if smaller.
            int moveIndex = leftPos + ((last - first)/2+1);
            moveIndex = moveIndex <= leftList.size() -1 ? moveIndex : leftList.size() -1;
            rv_left.scrollToPosition(moveIndex);
        }
    }
}
