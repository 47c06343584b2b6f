/*
 * Drives the cart bar of an ordering screen. It inflates the bar into a host container, keeps the
 * cart in memory, saves it as JSON in CommonPrefs under "diancan_cart", and shows the item list,
 * badge count and total price. The saved CartData holds a product map and per-category counts, and
 * cartItems holds the same MenuBean objects for the adapter, so a quantity change made through
 * either is seen by both. Each change goes through addItem, removeItem or clearCart, then
 * updateCart recomputes totals and either broadcasts ACTION_CART or calls the listener. attachTo
 * must run first, since it creates the views and adapter the other methods touch.
 */
package com.quadefen.multipro.diancan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.diancan.entity.JsonMenu;
import com.quadefen.multipro.diancan.entity.MenuBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.widget.BadgeView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * One instance per host screen; instances stay in step through the local broadcast that attachTo
 * registers.
 */
public class CartController {
    public final String tag=CartController.class.getSimpleName();
    /**
     * Intent action for cart-change broadcasts; each instance both sends and receives it, with the
     * change kind in the "type" extra and the product in "entity".
     */
    public static final String ACTION_CART="com.quadefen.multipro.cart";

    /**
     * Change kinds sent as the "type" extra and passed to CartListener; a missing extra reads as
     * -1 and the receiver ignores it.
     */
    public static final int TYPE_REDUCE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_CLEAR = 2;
    public static final int TYPE_RELOAD = 4;

    private Context context;
    private ViewGroup container;
    private View cartButton;
    private TextView clearButton;
    private ImageView cartIcon;
    private BadgeView cartBadge;
    private TextView totalMoney;
    private TextView goPayButton;
    private RecyclerView cartListView;
    private View cartListLayout;
    /**
     * Renders cartItems; it is created in initViews, and ensureLoaded notifies it, so it must
     * exist before any load.
     */
    private RVAdapter<MenuBean> cartAdapter;

    /**
     * Recomputed from scratch by updateCart on every change, never adjusted incrementally.
     */
    private int totalCount;
    private double totalPrice;

    /**
     * Holds the same MenuBean objects as state.productMap, so quantity changes made through
     * findItem show in the list; rebuilt from the map whenever the cart is reloaded.
     */
    private ArrayList<MenuBean>cartItems=new ArrayList<>();
    private Gson gson=new Gson();
    /**
     * Persisted cart; null means not loaded yet, and getItems and getCategoryCounts reload it on
     * demand.
     */
    private CartData state;

    private SafeClickListener clickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_cart:
                case R.id.layout_btn:
                    // The list opens only when the cart has items; a second tap on the icon or bar
                    // closes it along with the mask.
                    if(mask.getVisibility()==View.GONE){
                        if(cartItems.size()>0){
                            mask.setVisibility(View.VISIBLE);
                            cartListLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mask.setVisibility(View.GONE);
                        cartListLayout.setVisibility(View.GONE);
                    }
                    break;
                // Tapping the dimmed mask behind the list closes it.
                case R.id.view_bg:
                    cartListLayout.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                    break;
                case R.id.tv_cart_clear:
                    // Set before clearing so updateCart broadcasts the clear to other instances
                    // instead of calling the listener directly.
                    isBroadcast=true;
                    clearCart();
                    break;
                case R.id.tv_go_pay:
                    // Only id and quantity are sent, e.g. two units of one product become one
                    // entry with productNum 2.
                    ArrayList<JsonMenu> menus=new ArrayList<>();
                    for (MenuBean bean:cartItems){
                        if(bean!=null){
                            JsonMenu jsonMenu=new JsonMenu();
                            jsonMenu.productId=bean.productId;
                            jsonMenu.productNum=bean.productNum;
                            menus.add(jsonMenu);
                        }
                    }

                    Gson gson = new Gson();
                    String jsonMenu = gson.toJson(menus);
                    if(!TextUtils.isEmpty(jsonMenu)){
                        Bundle bundle=new Bundle();
                        bundle.putString("id",mainId);
                        bundle.putString("id_one",subId);
                        bundle.putString("entity",jsonMenu);
                        // state.totalCount comes from the saved cart data, not from this class's
                        // field of the same name, and is added only when a cart is loaded.
                        if(state!=null){
                            bundle.putInt("peopleNum",state.totalCount);
                        }
                        Intent intent=new Intent(context,DiancanSubmitActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * Looks the product up by id, loading the saved cart first if needed; null when it is not in
     * the cart.
     */
    public MenuBean findItem(String productId) {return getItems().get(productId);}
    /**
     * The saved cart is wiped first, so the following ensureLoaded finds empty text, empties
     * cartItems and starts a fresh CartData with the current ids and time.
     */
    public void clearCart(){
        CommonPrefs.getInstance().putString("diancan_cart","");
        state=null;
        ensureLoaded();

        cartListLayout.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);

        // entity is null for a clear; updateCart then zeroes the totals, disables the pay button
        // and broadcasts or notifies depending on isBroadcast.
        updateCart(TYPE_CLEAR,null);
    }

    /**
     * Loads the cart only if it is not loaded yet, then redraws the totals; type is handed on
     * unchanged to the broadcast or listener.
     */
    public void refresh(int type) {
        ensureLoaded();
        updateCart(type,null);
    }

    /**
     * Called with the change kind and the product it touched, which is null for clear and reload.
     */
    public interface CartListener {
        void onCartChanged(int type, MenuBean entity);
    }

    public CartController(Context context){
        this.context=context;
    }

    /**
     * Ids are stored before refresh so a cart created fresh by ensureLoaded is stamped with them.
     */
    public void attachTo(ViewGroup container, String mainId, String subId) {
        this.container=container;
        this.mainId = mainId;
        this.subId = subId;

        // Views must exist before the click listeners and the first load, which notifies the
        // adapter and writes the badge and total.
        initViews();
        bindClickListeners();
        registerReceiver();

        refresh(TYPE_RELOAD);
    }

    public void setListener(CartListener l) {
        this.listener = l;
    }

    /**
     * Adds and broadcasts, then animates; with no source image nothing is added at all.
     */
    public void addWithAnimation(MenuBean bean, ImageView imageView) {
        if(imageView==null) return;
        this.addItem(bean,true);
        animateToCart(imageView);
    }

    /**
     * isBroadcast true marks a change made on this screen, which is saved and broadcast to other
     * instances; false is used when applying another instance's broadcast, so it is neither saved
     * nor sent again.
     */
    public void addItem(MenuBean bean, boolean isBroadcast) {
        if(bean==null || TextUtils.isEmpty(bean.productId)) return;

        MenuBean entity = this.findItem(bean.productId);
        if(entity==null){
            // A clone is stored, so the caller's bean is never the cart's own; a new line starts
            // at quantity 1 whatever productNum the bean held.
            entity=bean.clone();
            entity.productNum=1;
            cartItems.add(entity);
            this.putItem(entity.productId,entity);
        }else{
            entity.productNum++;
        }

        // Category counts follow units, not distinct products: adding one product twice in
        // category c leaves c at 2.
        Integer count = this.getCategoryCount(entity.productCategoryId);
        if(count==null){
            this.putCategoryCount(entity.productCategoryId,1);
        }else{
            this.putCategoryCount(entity.productCategoryId,count+1);
        }

        cartAdapter.notifyDataSetChanged();
        // Stays set until this change's own broadcast reaches this instance's receiver, which
        // resets it.
        this.isBroadcast=isBroadcast;
        if(isBroadcast){
            saveCart();
        }

        updateCart(TYPE_ADD,entity);
    }

    /**
     * Totals are summed over cartItems, e.g. 12.5 × 2 plus 8 × 1 gives totalPrice 33.0 and
     * totalCount 3.
     */
    private void updateCart(int type, MenuBean entity){
        totalCount=0;
        totalPrice=0;
        for(int i=0;i<cartItems.size();i++){
            MenuBean item = cartItems.get(i);
            totalPrice+=item.productSystemPrice*item.productNum;
            totalCount+=item.productNum;
        }

        cartBadge.setBadgeCount(totalCount);
        totalMoney.setText("¥"+ NumberFormatUtil.formatPrice(totalPrice));
        // An empty cart also hides the open list and mask, since nothing is left to show.
        if(totalCount>0){
            cartIcon.setImageResource(R.drawable.diancan_zhuotai_enabled);
            goPayButton.setEnabled(true);
        }else{
            cartIcon.setImageResource(R.drawable.diancan_zhuotai_disabled);
            goPayButton.setEnabled(false);
            cartListLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }

        // Each change takes one path: a broadcast that reaches every registered instance including
        // this one, or a direct listener call.
        if(isBroadcast){
            if(broadcastManager !=null){
                Intent intent=new Intent(CartController.ACTION_CART);
                intent.putExtra("type",type);
                if(entity!=null) intent.putExtra("entity",entity);
                broadcastManager.sendBroadcast(intent);
            }
        }else if(listener!=null){
            listener.onCartChanged(type,entity);
        }
    }

    // Flies a copy of the product image along a curved path to the cart icon
    private void animateToCart(ImageView imageView) {
        final ImageView iview = new ImageView(context);
        iview.setImageDrawable(imageView.getDrawable());
        // The flying copy is 30 pixels square and is added to the container only for the length of
        // the animation.
        int size = 30;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        container.addView(iview, params);

        // Window coordinates minus the container's give positions in the container's own space.
        int[] parent_location = new int[2];
        container.getLocationInWindow(parent_location);
        int[] start_location = new int[2];
        imageView.getLocationInWindow(start_location);
        int[] end_location = new int[2];
        cartIcon.getLocationInWindow(end_location);

        float startX = start_location[0] - parent_location[0];
        float startY = start_location[1] - parent_location[1];
        // Aims at a point one fifth across the cart icon rather than at its left edge.
        float toX = end_location[0] - parent_location[0] + cartIcon.getWidth() / 5;
        float toY = end_location[1] - parent_location[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        float sy=startY;
        float ex=startX-30;
        float ey=startY-30;
        // First curve: from start (200, 500) the control point is (190, 500) and it ends at (170,
        // 470), a short hop up and left before heading to the cart.
        path.quadTo((startX+startX-20)/2,sy,ex,ey);
        // Second curve runs from that point to the cart, its control point halfway across at the
        // hop's height.
        path.quadTo((ex+toX)/2,ey,toX,toY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Animates distance along the path, which getPosTan turns into an x, y point; the
        // accelerate interpolator makes the copy speed up toward the cart over 400 ms.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        mValueAnimator.setDuration(400);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The point is applied as translation, so the copy moves relative to where it was
                // laid out.
                float value = (Float) animation.getAnimatedValue();
                float[] mCurrentPosition = new float[2];
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                iview.setTranslationX(mCurrentPosition[0]);
                iview.setTranslationY(mCurrentPosition[1]);
            }
        });
        mValueAnimator.start();
        mValueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Takes the copy back out of the container once it reaches the cart.
                container.removeView(iview);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    /**
     * Mirror of addItem; nothing happens unless the product is in the cart and its category has a
     * count.
     */
    public void removeItem(MenuBean bean, boolean isBroadcast) {
        if(bean==null || TextUtils.isEmpty(bean.productId)) return;
        MenuBean item = this.findItem(bean.productId);
        // The category is read from the cart's own item, not the passed bean.
        Integer count = item==null ? null : this.getCategoryCount(item.productCategoryId);
        if(item!=null && count!=null){
            // The last unit removes the product from both the map and the list, keeping the two in
            // step.
            if(item.productNum<=1){
                this.getItems().remove(item.productId);
                cartItems.remove(item);
            }else{
                item.productNum--;
            }

            // Category count drops by one unit, e.g. 2 becomes 1, and at 1 the key is removed
            // rather than stored as 0.
            if(count<=1){
                this.getCategoryCounts().remove(item.productCategoryId);
            }else{
                this.putCategoryCount(item.productCategoryId,count-1);
            }
            cartAdapter.notifyDataSetChanged();
            if(isBroadcast) saveCart();
            // Unlike addItem, saving comes before the flag is set; both read only the parameter,
            // so the result is the same.
            this.isBroadcast=isBroadcast;
            updateCart(TYPE_REDUCE,item);
        }
    }

    public void putCategoryCount(String categoryId, int count) {
        this.getCategoryCounts().put(categoryId,count);
    }

    public void putItem(String productId, MenuBean menuBean) {this.getItems().put(productId,menuBean);}
    public Integer getCategoryCount(String categoryId) {return getCategoryCounts().get(categoryId);}

    /**
     * Loads the saved cart the first time it is needed; the returned map is the live one, so
     * callers' changes go into the next save.
     */
    public HashMap<String, MenuBean> getItems() {
        if(state==null){
            ensureLoaded();
        }
        return state.productMap;
    }

    public HashMap<String, Integer> getCategoryCounts() {
        if(state==null){
            ensureLoaded();
        }
        return state.categoryCounts;
    }

    /**
     * Writes the whole CartData, product map and category counts together, as one JSON string;
     * nothing is written while no cart is loaded.
     */
    private void saveCart(){
        if(state==null) return;
        String text = gson.toJson(state);
        CommonPrefs.getInstance().putString("diancan_cart",text);
    }

    // Loads the saved cart if none is loaded; returns true when it was already loaded
    private boolean ensureLoaded() {
        if(state==null){
            String text = CommonPrefs.getInstance().getString("diancan_cart");
            // Emptied only when loading, so a reload never lists items twice.
            cartItems.clear();
            if(!TextUtils.isEmpty(text)){
                try{
                    CartData cartData = gson.fromJson(text, CartData.class);
                    if(cartData!=null){
                        state=cartData;
                        // Missing maps in the saved JSON are replaced with empty ones so later
                        // lookups never get a null map.
                        if(state.categoryCounts==null) state.categoryCounts=new HashMap<>();
                        if(state.productMap==null) state.productMap=new HashMap<>();
                        // List order follows the map's key order, not the order items were added.
                        Set<String> keys = state.productMap.keySet();
                        for (String key:keys){
                            MenuBean bean = cartData.productMap.get(key);
                            if(bean!=null) cartItems.add(bean);
                        }
                    }else{
                        // A null or unparsable save starts an empty cart for the current ids
                        // instead of failing.
                        state=new CartData(mainId,subId,System.currentTimeMillis());
                    }
                }catch (Exception e){
                    state=new CartData(mainId,subId,System.currentTimeMillis());
                }
            }else{
                state=new CartData(mainId,subId,System.currentTimeMillis());
            }
            // Refreshes the list whether or not the load found items.
            cartAdapter.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    private void initViews() {
        // Inflates straight into the container, so the returned view is the container and the ids
        // are found within it.
        View view = LayoutInflater.from(context).inflate(R.layout.diancan_zhuotai, container);
        cartIcon=view.findViewById(R.id.iv_cart);
        cartBadge=view.findViewById(R.id.cart_num);
        totalMoney=view.findViewById(R.id.tv_money);
        goPayButton=view.findViewById(R.id.tv_go_pay);
        cartButton=view.findViewById(R.id.layout_btn);
        mask=view.findViewById(R.id.view_bg);
        cartListLayout=view.findViewById(R.id.layout_cart_list);

        cartListView=view.findViewById(R.id.rv_cart_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cartListView.setLayoutManager(layoutManager);
        // The adapter is given cartItems itself, so changes to that list show after
        // notifyDataSetChanged.
        cartAdapter=new RVAdapter<MenuBean>(context, R.layout.diancan_item_zhuotai, cartItems) {
            @Override
            protected void convert(RViewHolder holder, MenuBean item, int position) {
                if(item!=null){
                    ImageView img = holder.getView(R.id.iv_cart_img);
                    ImageLoader.loadUrlImage(item.productCoverImg,img);
                    holder.setText(R.id.tv_cart_name,item.productName);
                    holder.setText(R.id.tv_guige,item.productPackage);
                    holder.setText(R.id.tv_cart_price,"¥"+ NumberFormatUtil.formatPrice(item.productSystemPrice));
                    TextView tvOrigin = holder.getView(R.id.tv_origin_price);
                    // The struck-through list price appears only when the system price differs
                    // from it.
                    if(item.productSystemPrice!=item.productPrice){
                        tvOrigin.setVisibility(View.VISIBLE);
                        tvOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                        tvOrigin.setText("¥"+NumberFormatUtil.formatPrice(item.productPrice));
                    }else{
                        tvOrigin.setVisibility(View.GONE);
                    }

                    TextView tvNum = holder.getView(R.id.tv_cart_num);
                    tvNum.setText(""+item.productNum);
                    ImageView ivAdd = holder.getView(R.id.iv_cart_add);
                    // The row position goes into the tag and is read at click time to pick the
                    // item from cartItems.
                    ivAdd.setTag(position);
                    ivAdd.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            int p= (int) v.getTag();
                            MenuBean menuBean = cartItems.get(p);
                            // List buttons change the cart with isBroadcast true, so the change is
                            // saved and sent to other instances.
                            addItem(menuBean,true);
                        }
                    });

                    ImageView ivReduce = holder.getView(R.id.iv_cart_reduce);
                    ivReduce.setTag(position);
                    ivReduce.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            int p= (int) v.getTag();
                            MenuBean menuBean = cartItems.get(p);
                            removeItem(menuBean,true);
                        }
                    });
                }
            }
        };
        cartListView.setAdapter(cartAdapter);

        clearButton=view.findViewById(R.id.tv_cart_clear);
    }

    /**
     * All five views share clickListener, which dispatches on view id.
     */
    private void bindClickListeners() {
        mask.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        goPayButton.setOnClickListener(clickListener);
        cartIcon.setOnClickListener(clickListener);
        cartButton.setOnClickListener(clickListener);
    }

    private View mask;
    private CartListener listener;

    /**
     * Should be called when the host goes away so the receiver stops getting cart broadcasts.
     */
    public void onDestroy(){
        unregisterReceiver();
    }

    /**
     * Screen ids given to attachTo; stamped into a new cart and sent with the pay request.
     */
    private String mainId;
    private String subId;

    private LocalBroadcastManager broadcastManager;
    private CartReceiver receiver;
    /**
     * Called from attachTo; the receiver stays registered until onDestroy.
     */
    public void registerReceiver(){
        broadcastManager=LocalBroadcastManager.getInstance(context);
        IntentFilter filter=new IntentFilter();
        filter.addAction(CartController.ACTION_CART);
        receiver=new CartReceiver();
        broadcastManager.registerReceiver(receiver,filter);
    }

    public void unregisterReceiver(){
        if(broadcastManager!=null && receiver!=null){
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    private PathMeasure pathMeasure;
    /**
     * True from a local change until its own broadcast comes back to this instance's receiver,
     * which then resets it.
     */
    private boolean isBroadcast;

    private class CartReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null) {
                // A missing type extra gives -1 and the intent is dropped.
                int type=intent.getIntExtra("type",-1);
                if(type==-1) return;

                // A reload drops the in-memory cart and reads the saved one again, picking up
                // changes saved by other instances.
                if(type==TYPE_RELOAD){
                    state=null;
                    refresh(TYPE_RELOAD);
                    return;
                }

                MenuBean item = intent.getParcelableExtra("entity");
                // This instance sent the broadcast itself: only notify the listener
                if (isBroadcast) {
                    isBroadcast = false;
                    if (listener != null) {
                        listener.onCartChanged(type, item);
                    }
                } else {
                    // Changes from other instances are applied with isBroadcast false, so they
                    // update this cart and call the listener without saving or broadcasting again.
                    switch (type) {
                        case TYPE_REDUCE:
                            removeItem(item, false);
                            break;
                        case TYPE_ADD:
                            addItem(item, false);
                            break;
                        case TYPE_CLEAR:
                            clearCart();
                            break;
                    }
                }
            }
        }
    }
}
