/*
 * Shows a two-pane ordering screen for one store: categories on the left, the selected category's
 * products on the right, and a cart overlay. The first load fetches both the categories and the
 * opening product page. Tapping a category, or pulling past the top or bottom of the product list,
 * selects a neighbouring category and reloads page 1 for it. Scrolling to the end of the products
 * fetches the next page. Cart changes redraw both lists so badges and quantities stay current. The
 * flags isLoading, loadMoreComplete and leftPos are shared between the scroll callbacks and the
 * network callbacks.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.DiancanData;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.shop.entity.ClassifyBean;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.BadgeView;
import com.quadefen.multipro.widget.StickyScrollViewLayout;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class DiancanListActivity extends BaseActivity {
    private View iv_back;
    private TextViewPlus tv_search;
    private TextView tv_zhuotai_num;

    //左侧列表,当前位置
    private RecyclerView rv_left;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<ClassifyBean> leftList=new ArrayList<>();
    private RVAdapter<ClassifyBean> leftCommonAdapter;
    /**
     * Index into leftList of the highlighted category; it drives the selection state, the badge
     * refresh, the paging requests and which pull directions are allowed.
     */
    private int leftPos;

    private View layout_loading;
    private StickyScrollViewLayout scroll_layout;
    private RecyclerView id_sticky_rv;
    private LinearLayoutManager rightLayoutManager;
    private ArrayList<MenuBean> rightList=new ArrayList<>();
    private RVAdapter<MenuBean> rightCommonAdapter;
    private String storeId;
    private String desktopNo;
    /**
     * Category id of the product list now shown; the starting "-1" is also the id that gets the
     * special drawable in the left list.
     */
    private String selectClassifyId="-1";

    /**
     * When true, the scroll listener may request the next page; it is set only when the last
     * response held at least 20 items.
     */
    private boolean loadMoreComplete;
    private int mCurrentPage;
    /**
     * Set while a category or page request is in flight; it blocks left-list taps and further
     * paging until the response arrives.
     */
    private boolean isLoading;
    private StatusViewManager mActivityLoading;
    /**
     * Makes onResume trigger the initial download only once, so returning from the search or
     * detail screens does not refetch.
     */
    private boolean isFirst;

    private CartController cartViewTool;
    private ViewGroup outframe;

    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Clicks arrive through SafeClickListener, so both actions share the same debounced
            // handler.
            int id=view.getId();
            if(id==R.id.iv_back){
                finish();
            }else if(id==R.id.tv_search){
                Bundle args=new Bundle();
                args.putString("id",storeId);
                args.putString("id_one",desktopNo);
                // The search screen gets the same "id"/"id_one" extras this activity was opened
                // with.
                openActivity(DiancanSearchActivity.class,args);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initUI because the table header and the cart setup both use
        // storeId and desktopNo.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle args=intent.getExtras();
            if(args!=null){
                storeId=args.getString("id");
                desktopNo=args.getString("id_one");
            }
        }

        // initUI must run before initListener, which attaches listeners to the views that initUI
        // looks up.
        initUI();
        initListener();
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the full initial load (categories plus first products), not the
                // paged one.
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mActivityLoading!=null){
            mActivityLoading.dismissLoadingDialog();
        }
        if(cartViewTool!=null){
            cartViewTool.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst=false;
            downJson();
        }
    }

    private void initCart() {
        outframe=(ViewGroup) findViewById(R.id.outframe);
        cartViewTool=new CartController(this);
        // The cart is created at the end of initUI, before any row binds; both adapters' convert
        // methods call cartViewTool.
        cartViewTool.attachTo(outframe, storeId,desktopNo);// 初始化购物车布局
        cartViewTool.setListener(new CartController.CartListener() {
            @Override
            public void onCartChanged(int cartCount,MenuBean info) {
                // Every cart change redraws both lists, because category badge counts and
                // per-product quantities are read from the cart at bind time.
                leftCommonAdapter.notifyDataSetChanged();
                rightCommonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Initial load: one request returns both the category list and the first products, and
     * replaces both lists wholesale.
     */
    private void downJson(){
        DinnerApi.getDinnerTable(storeId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean success, int code, Object result) {
                if(isFinishing()){
                    return;
                }
                if(success){
                    JsonInfo<DiancanData> jsonInfo=(JsonInfo<DiancanData>)result;
                    if(code==0){
                        DiancanData data=jsonInfo.getData();
                        if(data!=null){
                            mActivityLoading.dismissLoadingDialog();

                            //增加左侧数据
                            leftList.clear();
                            if(data.categoryList!=null)leftList.addAll(data.categoryList);
                            leftCommonAdapter.notifyDataSetChanged();

                            rightList.clear();
                            if(data.dinnerProducts!=null)rightList.addAll(data.dinnerProducts);
                            // A full first batch (20 or more items) is taken to mean more pages
                            // may exist; fewer items disables paging.
                            loadMoreComplete=rightList.size()>=20;
                            rightCommonAdapter.notifyDataSetChanged();

                            // Re-evaluates pull switching now that leftList has its real size.
                            setCanScroll();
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
     * Loads one page of products for a category and appends it to rightList. While it runs, the
     * list is hidden behind layout_loading. Every exit path clears isLoading and calls
     * setCanScroll to undo the locks set by the caller.
     */
    private void downJson(final int page, String classifyId){
        layout_loading.setVisibility(View.VISIBLE);
        id_sticky_rv.setVisibility(View.GONE);

        // A new category resets the page counter and empties the list, so the page-1 results are
        // not appended to the old category's products.
        if(selectClassifyId!=classifyId) {
            selectClassifyId = classifyId;
            mCurrentPage=0;
            rightList.clear();
            rightCommonAdapter.notifyDataSetChanged();
        }
        DinnerApi.getDinnerProductList(page, storeId, classifyId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                isLoading=false;
                setCanScroll();
            }

            @Override
            public void onResult(boolean success, int code, Object result) {
                if(isFinishing()){
                    return;
                }
                layout_loading.setVisibility(View.GONE);
                id_sticky_rv.setVisibility(View.VISIBLE);
                if(success) {
                    JsonInfo<ArrayList<MenuBean>> jsonInfo=(JsonInfo<ArrayList<MenuBean>>)result;
                    if (code == 0) {
                        ArrayList<MenuBean> list=jsonInfo.getData();
                        // mCurrentPage only advances on a successful response, so a failed page is
                        // requested again on the next scroll to the end.
                        mCurrentPage=page;
                        if(page==1)loadMoreComplete=true;
                        // Example: page 2 returning 12 items sets the flag false and stops paging;
                        // a full 20-item page leaves it as it was.
                        if(list==null||list.size()<20){
                            loadMoreComplete=false;
                        }
                        if(list!=null)rightList.addAll(list);
                        rightCommonAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
                isLoading=false;
                setCanScroll();
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        scroll_layout.setLoadListener(new StickyScrollViewLayout.LoadListener() {
            @Override
            public void onTopLoad() {
                // Pulling past the top selects the previous category, and pulling past the bottom
                // selects the next one. Both go through clickItem, so the same reset and reload
                // applies.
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
        id_sticky_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition=rightLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 products loaded, reaching index 19 as the last visible row
                // fetches page mCurrentPage+1 for the current category.
                if(loadMoreComplete&&!isLoading&&lastVisibleItemPosition+1==rightList.size()){
                    // Pull switching is locked during paging; the response handler re-enables it
                    // through setCanScroll.
                    scroll_layout.setCanTop(false);
                    scroll_layout.setCanBottom(false);
                    isLoading=true;
                    ClassifyBean info=leftList.get(leftPos);
                    downJson(mCurrentPage+1,info.id);
                }
            }
        });
    }

    /**
     * The first category cannot be left upward and the last cannot be left downward. With an empty
     * leftList, bottom stays enabled, but onBottomLoad's bounds check makes it do nothing.
     */
    private void setCanScroll(){
        scroll_layout.setCanTop(leftPos!=0);
        scroll_layout.setCanBottom(leftPos!=leftList.size()-1);
    }

    /**
     * Visible height of the left list, measured lazily on the first centring pass and then reused.
     */
    private int rv_left_height;//左侧高度

    private void initUI() {
        setContentView(R.layout.diancan_activity_list_layout);
        iv_back=findViewById(R.id.iv_back);
        tv_search=(TextViewPlus) findViewById(R.id.tv_search);
        tv_search.setDrawableLeft(R.drawable.ic_search_gray);
        tv_zhuotai_num=(TextView)findViewById(R.id.tv_zhuotai_num);
        // The table label appears only when a table number was passed in.
        if(TextUtils.isEmpty(desktopNo)){
            tv_zhuotai_num.setVisibility(View.GONE);
        }else{
            tv_zhuotai_num.setVisibility(View.VISIBLE);
            tv_zhuotai_num.setText("桌台:"+desktopNo+"号");
        }

        // Extra 60dp of space added below the last category row only, so the final item can scroll
        // clear of the bottom edge.
        final int offset=DensityUtils.dpToPx(60.0F);

        rv_left=(RecyclerView) findViewById(R.id.rv_left);
        rv_left.setLayoutManager(linearLayoutManager=new LinearLayoutManager(this));
        rv_left.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if(parent.getChildAdapterPosition(view)==leftList.size()-1){
                    outRect.bottom=offset;
                }
            }
        });
        leftCommonAdapter=new RVAdapter<ClassifyBean>(this,R.layout.diancan_item_classify,leftList) {
            @Override
            protected void convert(RViewHolder holder, ClassifyBean info, int pos) {
                if(info!=null){
                    View layout_out=holder.getView(R.id.layout_out);
                    TextViewPlus txt=(TextViewPlus)holder.getView(R.id.txt);
                    txt.setText(info.ctyName);
                    // The category with id "-1" gets its own icon; the drawable is cleared for
                    // every other row because rows are recycled.
                    if("-1".equals(info.id)){
                        txt.setDrawableLeft(R.drawable.shop_rexiao);
                    }else{
                        txt.setDrawableLeft(0);
                    }
                    layout_out.setSelected(leftPos==pos);

                    // The badge shows how many cart items belong to this category; a missing count
                    // shows as 0.
                    Integer countInt=cartViewTool.getCategoryCount(info.id);
                    BadgeView cart_num=(BadgeView) holder.getView(R.id.cart_num);
                    cart_num.setBadgeCount(countInt!=null?countInt:0);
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
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                if(isLoading){
                    return;
                }
                // Pull switching is disabled before the load starts and is restored by
                // setCanScroll when the response arrives.
                scroll_layout.setCanTop(false);
                scroll_layout.setCanBottom(false);
                clickItem(leftPos,pos);
            }
        });

        layout_loading=findViewById(R.id.layout_loading);
        scroll_layout=(StickyScrollViewLayout) findViewById(R.id.scroll_layout);
        id_sticky_rv=(RecyclerView) findViewById(R.id.id_sticky_rv);
        id_sticky_rv.setLayoutManager(rightLayoutManager=new LinearLayoutManager(this));
        rightCommonAdapter=new RVAdapter<MenuBean>(this,R.layout.diancan_item_good,rightList) {
            @Override
            protected void convert(RViewHolder holder, MenuBean info, int pos) {
                if(info!=null){
                    ImageView iv_cart_img=(ImageView)holder.getView(R.id.iv_cart_img);
                    ImageLoader.loadUrlImage(info.productCoverImg,iv_cart_img);
                    holder.setText(R.id.tv_good_name,info.productName);
                    holder.setText(R.id.tv_guige,info.productPackage);
                    // The system price is shown as the selling price. The list price appears
                    // struck through only when the two differ.
                    holder.setText(R.id.tv_discount_price,"¥"+NumberFormatUtil.formatPrice(info.productSystemPrice));

                    TextView tv_origin_price=(TextView)holder.getView(R.id.tv_origin_price);
                    if(info.productSystemPrice!=info.productPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+NumberFormatUtil.formatPrice(info.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    }else{
                        tv_origin_price.setVisibility(View.GONE);
                    }

                    Group group=(Group)holder.getView(R.id.group);
                    ImageView iv_good_reduce=(ImageView)holder.getView(R.id.iv_good_reduce);
                    // Listeners are reassigned on every bind so a recycled row always acts on its
                    // current product.
                    iv_good_reduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cartViewTool.removeItem(info,true);
                        }
                    });
                    TextView tv_good_num=(TextView)holder.getView(R.id.tv_good_num);
                    ImageView iv_good_add=(ImageView)holder.getView(R.id.iv_good_add);
                    iv_good_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cartViewTool.addWithAnimation(info,(ImageView) view);
                        }
                    });

                    // The quantity controls are shown only for products already in the cart, with
                    // the cart's quantity rather than the list item's.
                    MenuBean selectInfo=cartViewTool.findItem(info.productId);
                    if(selectInfo==null){
                        group.setVisibility(View.GONE);
                    }else{
                        group.setVisibility(View.VISIBLE);
                        tv_good_num.setText(""+selectInfo.productNum);
                    }
                }
            }
        };
        id_sticky_rv.setAdapter(rightCommonAdapter);
        rightCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                MenuBean info=rightList.get(pos);
                // Rows without a productId cannot open the detail screen.
                if(info==null||info.productId==null)return;
                Bundle args=new Bundle();
                args.putString("id",storeId);
                args.putString("id_one",desktopNo);
                args.putString("id_two",info.productId);
                openActivity(DiancanDetailActivity.class,args);
            }
        });

        initCart();
    }

    /**
     * Moves the selection from oldPos to newPos, redraws only those two rows, centres the new one
     * and loads page 1 of its category. A repeat of the current position does nothing.
     */
    private void clickItem(int oldPos, int newPos) {
        if(oldPos==newPos) {
            return;
        }
        leftPos=newPos;
        leftCommonAdapter.notifyItemChanged(oldPos);
        leftCommonAdapter.notifyItemChanged(leftPos);
        scrollToMiddle();
        // Setting isLoading here blocks more taps and scroll paging until downJson's callback
        // clears it.
        isLoading=true;
        downJson(1,leftList.get(leftPos).id);
    }

    /**
     * Centres the selected category in the left list. Example: with rows 3..9 visible
     * (canLookItemSize 6), leftPos 1 gives 1-(3+1)=-3, clamped to 0. leftPos 15 gives 15+4=19,
     * clamped to the last index. A visible row at top 500 in an 800px list scrolls by 500-400=100.
     */
    public void scrollToMiddle() {
        if (leftList.size()==0) return;
        int firstItemPosition=linearLayoutManager.findFirstVisibleItemPosition();//屏幕中第一条位置
        int lastItemPosition=linearLayoutManager.findLastVisibleItemPosition();//屏幕中最后一条位置
        int canLookItemSize=lastItemPosition-firstItemPosition;//能看到的item数量
        if(leftPos<firstItemPosition){
            int top=leftPos-(canLookItemSize/2+1);
            rv_left.scrollToPosition(top>=0?top:0);
        }else if(leftPos<=lastItemPosition&&leftPos>=firstItemPosition){
            if(rv_left_height==0){
                Rect rect=new Rect();
                rv_left.getGlobalVisibleRect(rect);
                rv_left_height=rect.bottom-rect.top;
            }
            // getChildAt indexes visible children, so the adapter position is offset by the first
            // visible position.
            View item=rv_left.getChildAt(leftPos-firstItemPosition);
            int top=0;
            if(item!=null)top=item.getTop();
            int halfHeight=rv_left_height/2;
            rv_left.scrollBy(0,(top-halfHeight));
        }else if(leftPos>lastItemPosition){
            int top=leftPos+(canLookItemSize/2+1);
            rv_left.scrollToPosition(top>leftList.size()-1?leftList.size()-1:top);
        }
    }
}
