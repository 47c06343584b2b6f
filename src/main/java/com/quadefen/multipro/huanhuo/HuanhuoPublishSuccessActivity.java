/*
 * Shows the screen reached after publishing. It reads a publish id from the launching Intent,
 * builds a list whose rows each render one HuanhuoItem, and on the first resume fetches matching
 * items for that id into the shared dataList before refreshing the adapter. Tapping a row opens
 * HuanhuoDetailActivity with that item's id. initUI must run before initListener, because the
 * listeners attach to iv_back and moreAdapter, which initUI creates.
 */
package com.quadefen.multipro.huanhuo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.HuanhuoItem;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.ui.DensityUtils;
import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;

/**
 * 【发布成功】页
 */

public class HuanhuoPublishSuccessActivity extends BaseActivity {

    private ImageView iv_back;//返回按钮
    private TextView tv_title;//标题
    /**
     * Stays null when the Intent has no extras. It becomes "-1" when extras exist but hold no "id"
     * key. Either value is passed to the request unchanged.
     */
    private String id;//发布 id
    private RecyclerView rv_list;
    /**
     * The adapter is given this same list instance, and the callback changes it in place. It must
     * never be reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<HuanhuoItem> dataList = new ArrayList<>();
    private RVAdapter<HuanhuoItem> moreAdapter;
    /**
     * Lets the first onResume trigger the load, so returning from the detail page does not reload
     * the list.
     */
    private boolean isFirst;//是否第一次进入页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取上个页面传过来的id
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // "id" is the same key this screen later uses to pass an item id to the detail
                // page.
                id = bundle.getString("id", "-1");
            }
        }
        initUI();
        initListener();
        // Set after the UI is built. onResume runs after onCreate, so the first resume always
        // finds it true.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            // The dialog opened here is closed at the start of the callback on every outcome,
            // including when the activity is finishing.
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson();
        }
    }

    /**
     * 请求数据
     */
    private void downJson() {
        // Sends the publish id together with the fixed value 1. The callback runs once per
        // request.
        HuanhuoApi.getPublishMatching(id, 1, new ResponseCallback(){
            @Override
            public void onResult(boolean isSuccess, int statusCode, Object result) {
                BaseTool.dismissLoadingDialog();
                // Once the activity is finishing, no toast or adapter update happens, though the
                // dialog has already been closed.
                if (isFinishing()) return;
                if (isSuccess){
                    JsonInfo jsonInfo = (JsonInfo)result;
                    // Only status 0 fills the list. Any other code leaves the current rows and
                    // shows the server message.
                    if(statusCode == 0){
                        ArrayList<HuanhuoItem> list = (ArrayList<HuanhuoItem>)jsonInfo.getData();
                        // Clearing first means a null or empty result empties the list instead of
                        // leaving stale rows.
                        dataList.clear();
                        if (list != null && list.size() > 0){//有数据
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                    }else{//接口返回错误信息
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {//请求异常
                    // When the request fails, the result is cast to a String and shown as the
                    // error message.
                    ToastUtils.toast((String)result);
                }
            }
        });
    }

    /**
     * 监听器
     */
    private void initListener() {
        // 点击返回
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
        moreAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The position is used directly as an index into dataList, the list the adapter
                // binds.
                HuanhuoItem item = dataList.get(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.id);
                    openActivity(HuanhuoDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 初始化页面view
     */
    private void initUI() {
        setContentView(R.layout.huanhuo_activity_publish_success);
        iv_back = findViewById(R.id.iv_back);
        // Swaps the default back icon for a close icon; the click still calls onBackPressed.
        iv_back.setImageResource(R.drawable.ic_page_close);//设置返回按钮样式
        // tv_title 设置页面标题
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发布成功");

        rv_list = (RecyclerView)findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // 每行 4 张图片的边长
        final int itemSize = (ScreenUtils.getScreenWidth()-DensityUtils.dpToPx(this,30))/4;
        moreAdapter = new RVAdapter<HuanhuoItem>(HuanhuoPublishSuccessActivity.this,R.layout.huanhuo_item_match,dataList) {
            @Override
            protected void convert( RViewHolder holder,  HuanhuoItem item, int position) {
                if (item != null) {
                    CircleImageView ivCover = (CircleImageView)holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(item.userPortrait,ivCover);
                    holder.setText(R.id.tv_user_name , item.userName);
                    holder.setText(R.id.tv_create_time , DateUtils.formatRelativeTime(item.createTime,"yyyy-MM-dd HH:mm"));

                    TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
                    TextView tvDes = (TextView) holder.getView(R.id.tv_des);
                    TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);

                    // The leading dash is character 0, which the badge ImageSpan later covers. The
                    // space keeps the name apart from the badge.
                    SpannableString productName = new SpannableString("- "+item.productName);
                    Drawable drawable = null;
                    // publishType, and for type 1 also transactionType, picks the badge image and
                    // whether the price or the description shows. A combination not listed here
                    // leaves drawable null and keeps the visibility from the recycled row.
                    if (item.publishType== 1){
                        if (item.transactionType == 1){
                            tvMoney.setVisibility(View.GONE);
                            tvDes.setVisibility(View.VISIBLE);
                            drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type1);
                            // An empty or null description falls back to a fixed text so the field
                            // is never blank.
                            tvDes.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明": item.publishExplain);
                            // A badge needs explicit bounds, or the ImageSpan would draw it at
                            // zero size. Most badges are 34×18 dp.
                            drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,34), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                        }else if (item.transactionType == 2) {
                            tvMoney.setVisibility(View.VISIBLE);
                            tvDes.setVisibility(View.GONE);
                            // The price is the formatted saleAmount after a currency sign.
                            // Exchange-only items hide it and show the description instead.
                            tvMoney.setText("¥"+ NumberFormatUtil.formatPlainH(item.saleAmount));
                            drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type2);
                            drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,34), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                        } else if (item.transactionType == 3) {
                            tvMoney.setVisibility(View.VISIBLE);
                            tvDes.setVisibility(View.GONE);
                            // Sale-or-exchange items show the price followed by "/换物", which is
                            // why this badge is wider, at 62×18 dp.
                            tvMoney.setText("¥"+ NumberFormatUtil.formatPlainH(item.saleAmount)+"/换物");
                            drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type3);
                            drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,62), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                        }
                    }else if (item.publishType == 2){
                        tvMoney.setVisibility(View.GONE);
                        tvDes.setVisibility(View.VISIBLE);
                        tvDes.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明": item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type4);
                        drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,34), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                    }else if (item.publishType == 3) {
                        tvMoney.setVisibility(View.GONE);
                        tvDes.setVisibility(View.VISIBLE);
                        tvDes.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明": item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type5);
                        drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,34), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                    }else if (item.publishType == 4) {
                        tvMoney.setVisibility(View.GONE);
                        tvDes.setVisibility(View.VISIBLE);
                        tvDes.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明": item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type6);
                        drawable.setBounds(0, 0, DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,34), DensityUtils.dpToPx(HuanhuoPublishSuccessActivity.this,18));
                    }
                    // Without a badge, the row shows the plain "- " prefix before the product
                    // name.
                    if (drawable != null) {
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        // The span covers only index 0 to 1, the dash, so the badge replaces it
                        // and the name text is left as is.
                        productName.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tvProductName.setText(productName);

                    NoScrollGridView gridPictures = (NoScrollGridView)holder.getView(R.id.grid_pictures);
                    // The grid is hidden when the image list is null or empty. This also clears
                    // pictures left by a recycled row.
                    if(item.productImgs!=null && item.productImgs.size()>0){
                        gridPictures.setVisibility(View.VISIBLE);
                        ArrayList<ImgBean> imgBeans = new ArrayList<>();
                        // Each image URL is wrapped in an ImgBean with filetype 1, the form the
                        // picture cell adapter takes.
                        for(int i=0, size=item.productImgs.size(); i<size; i++){
                            ImgBean imgBean = new ImgBean();
                            imgBean.uploadUrl = item.productImgs.get(i);
                            imgBean.filetype = 1;
                            imgBeans.add(imgBean);
                        }
                        // A new grid adapter is built on every bind, so the grid always matches
                        // the item's current images.
                        gridPictures.setAdapter(new CommonAdapter<ImgBean>(mContext,R.layout.store_item_eva_pics ,imgBeans){

                            @Override
                            public void onViewHolderCreated(ListViewHolder holder, View itemCallView) {
                                super.onViewHolderCreated(holder, itemCallView);
                                // Setting the height once, when the cell view is created, makes
                                // every cell itemSize tall, the same as one quarter of the row
                                // width.
                                itemCallView.getLayoutParams().height = itemSize;
                            }

                            @Override
                            protected void convert(ListViewHolder holder,  ImgBean img,  int position) {
                                if (img != null) {
                                    RoundedImageView ivPic = (RoundedImageView)holder.getView(R.id.img_pic);
                                    ImageLoader.loadUrlImage(img.uploadUrl, ivPic);

                                }
                            }
                        });
                    } else {
                        gridPictures.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.tv_huanwu_type , item.categoryName);
                    // The quantity is shown after a fixed label, with two spaces between them.
                    holder.setText(R.id.tv_huanwu_number , "数量  "+item.productNum);
                    TextViewPlus tvAddress = (TextViewPlus)holder.getView(R.id.tv_address);
                    tvAddress.setDrawableLeft(R.drawable.home_store_location);
                    tvAddress.setText(item.publishCity);
                    // The status marker is shown for any nonzero isDelete and hidden only when it
                    // is 0.
                    holder.getView(R.id.iv_status).setVisibility(item.isDelete == 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        // The adapter has to exist before initListener runs, because that method registers the row
        // click handler on it.
        rv_list.setAdapter(moreAdapter);
    }

}
