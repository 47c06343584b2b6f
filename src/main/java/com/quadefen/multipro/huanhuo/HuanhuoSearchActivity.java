/*
 * Runs a search screen: each change to the text field, or a tap on the search button, clears the
 * results and requests page 1 of matching posts from HuanhuoApi.searchHuanhuo. Scrolling to the
 * end asks for the next page through the adapter's load-more hook. The activity and the
 * RVLoadMoreAdapter share searchList, the current query in search, and mCurrentPage. Responses are
 * applied only while the activity is alive and the typed query still matches the query they were
 * fetched for. Each row shows the poster, a type badge drawn inline before the product name, price
 * or note, images, and taps that open CommonWebActivity.
 */
package com.quadefen.multipro.huanhuo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.huanhuo.entity.HuanhuoItem;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.ui.DensityUtils;

import java.util.ArrayList;

public class HuanhuoSearchActivity extends BaseActivity {
    private View iv_back;
    private EditText et_search;
    private View tv_search;
    private RecyclerView rv_search;
    /**
     * Load-more adapter bound to searchList, so every change to that list must be followed by a
     * notify call before the adapter reads it again.
     */
    private RVLoadMoreAdapter<HuanhuoItem> mSearchAdapter;
    /**
     * Backing list shared with mSearchAdapter; positions passed to the row click listener index
     * straight into it.
     */
    private ArrayList<HuanhuoItem> searchList = new ArrayList<>();

    /**
     * Latest trimmed query; downJson callbacks compare their own query against it to drop stale
     * responses.
     */
    private String search;
    /**
     * Last page that loaded with code 0; onLoadMore asks for mCurrentPage + 1, so a failed page is
     * requested again on the next load-more.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_search_layout);

        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        // Focuses the search box at once so the user can start typing.
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        rv_search = findViewById(R.id.rv_search);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_search.setLayoutManager(layoutManager);
        int imageWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(this, 30))/4;
        // Each row is bound in convert below; the adapter shows its empty-state content when
        // searchList has no rows.
        mSearchAdapter = new RVLoadMoreAdapter<HuanhuoItem>(this, rv_search, R.layout.huanhuo_item_home, searchList) {
            @Override
            protected void convert(final RViewHolder holder, final HuanhuoItem item, int position) {
                // Null entries in the list are left unbound rather than failing.
                if (item == null) {
                    return;
                }
                //用户信息
                CircleImageView iv_user_cover = (CircleImageView) holder.getView(R.id.iv_user_cover);
                TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
                TextView tv_create_time = (TextView) holder.getView(R.id.tv_create_time);

                ImageLoader.loadUrlImage(item.userPortrait,iv_user_cover);
                holder.setText(R.id.tv_user_name, item.userName);
                // Creation time goes through formatRelativeTime with a full date-time pattern as
                // the format argument.
                holder.setText(R.id.tv_create_time, DateUtils.formatRelativeTime(item.createTime, "yyyy-MM-dd HH:mm"));

                TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                TextView tv_des = (TextView) holder.getView(R.id.tv_des);
                //用户信息
                iv_user_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = DbManager.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putString("name","");
                        if(userId.equals(item.createUserId)){
                            bundle.putString("web_url","https://web.example/myHome?token="+DbManager.getToken()+"&sysAppUserId="+DbManager.getUserId());
                        }else{
                            bundle.putString("web_url","https://web.example/hisHome?token="+DbManager.getToken()+"&createUserId="+item.createUserId);
                        }
                        // Type 3 tells CommonWebActivity how to show the page; the same value is
                        // used for every web page this screen opens.
                        bundle.putInt("type", 3);
                        openActivity(CommonWebActivity.class,bundle);
                    }
                });

                tv_user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = DbManager.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putString("name","");
                        if(userId.equals(item.createUserId)){
                            bundle.putString("web_url","https://web.example/myHome?token="+DbManager.getToken()+"&sysAppUserId="+DbManager.getUserId());
                        }else{
                            bundle.putString("web_url","https://web.example/hisHome?token="+DbManager.getToken()+"&createUserId="+item.createUserId);
                        }
                        bundle.putInt("type", 3);
                        openActivity(CommonWebActivity.class,bundle);
                    }
                });

                tv_create_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String userId = DbManager.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putString("name","");
                        if(userId.equals(item.createUserId)){
                            bundle.putString("web_url","https://web.example/myHome?token="+DbManager.getToken()+"&sysAppUserId="+DbManager.getUserId());
                        }else{
                            bundle.putString("web_url","https://web.example/hisHome?token="+DbManager.getToken()+"&createUserId="+item.createUserId);
                        }
                        bundle.putInt("type", 3);
                        openActivity(CommonWebActivity.class,bundle);
                    }
                });

                TextView tv_product_name = (TextView) holder.getView(R.id.tv_product_name);
                Drawable drawable = null;
                String pro_name = "";
                // The leading "- " gives index 0 a character for the badge ImageSpan to replace,
                // and the space keeps the badge apart from the product name.
                SpannableString product_name = new SpannableString("- "+item.productName);

                // publishType picks the badge and whether price or note is shown; per the existing
                // comments, 1 is exchange, 2 is sourcing, 3 is donation and 4 is a donation
                // request.
                switch (item.publishType) {
                    case 1://换物
                        // For exchange posts, transactionType 1 shows only the note, 2 shows the
                        // price, and 3 shows the price with an exchange suffix and a wider badge.
                        switch (item.transactionType) {
                            case 1:
                                tv_money.setVisibility(View.GONE);
                                tv_des.setVisibility(View.VISIBLE);
                                drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type1);
                                // An empty publishExplain falls back to a fixed placeholder text
                                // so the note line is never blank.
                                tv_des.setText(TextUtils.isEmpty(item.publishExplain) ? "无信息说明" : item.publishExplain);
                                drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,34),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                                break;
                            case 2:
                                tv_money.setVisibility(View.VISIBLE);
                                tv_des.setVisibility(View.GONE);
                                drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type2);
                                tv_money.setText("¥"+ NumberFormatUtil.formatPlainH(item.saleAmount));
                                drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,34),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                                break;
                                case 3:
                                    tv_money.setVisibility(View.VISIBLE);
                                    tv_des.setVisibility(View.GONE);
                                    drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type3);
                                    tv_money.setText("¥"+NumberFormatUtil.formatPlainH(item.saleAmount)+"/换物");
                                    // Bounds set the badge size in dp: 34x18 for most badges and
                                    // 62x18 for this one, whose label is longer; an ImageSpan
                                    // draws at these bounds.
                                    drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,62),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                                    break;
                        }
                        // pro_name is the plain-text title, used only when no badge drawable was
                        // chosen.
                        pro_name = "换物" + "  #" + item.productName;
                        break;
                    case 2://找货
                        tv_money.setVisibility(View.GONE);
                        tv_des.setVisibility(View.VISIBLE);
                        tv_des.setText(TextUtils.isEmpty(item.publishExplain) ? "无信息说明" : item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type4);
                        pro_name = "找货" + "  #" + item.productName;
                        drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,34),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                        break;
                    case 3://捐赠
                        tv_money.setVisibility(View.GONE);
                        tv_des.setVisibility(View.VISIBLE);
                        tv_des.setText(TextUtils.isEmpty(item.publishExplain) ? "无信息说明" : item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type5);
                        pro_name = "捐赠" + "  #" + item.productName;
                        drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,34),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                        break;
                    case 4://求赠
                        tv_money.setVisibility(View.GONE);
                        tv_des.setVisibility(View.VISIBLE);
                        tv_des.setText(TextUtils.isEmpty(item.publishExplain) ? "无信息说明" : item.publishExplain);
                        drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type6);
                        pro_name = "求赠" + "  #" + item.productName;
                        drawable.setBounds(0,0,DensityUtils.dp2px(HuanhuoSearchActivity.this,34),DensityUtils.dp2px(HuanhuoSearchActivity.this,18));
                        break;
                }
                // Runs after the switch and overrides it: a zero saleAmount always hides the
                // price, even for transactionType 3. Otherwise exchange posts of transactionType 2
                // re-show and re-set the price.
                if (item.saleAmount == 0) {
                    tv_money.setVisibility(View.GONE);
                } else if (item.publishType == 1 && item.transactionType == 2) {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_money.setText("¥" + NumberFormatUtil.formatPlainH(item.saleAmount));
                }
                // The badge replaces the "-" at index 0 only when a drawable was picked; with
                // publishType 1 and a transactionType outside 1 to 3, drawable stays null and
                // pro_name is shown.
                if(drawable != null) {
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    product_name.setSpan(imageSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // If publishType is outside 1 to 4, drawable is null and pro_name is still empty,
                // so the title is cleared.
                tv_product_name.setText(drawable != null ? product_name : pro_name);
                //图片信息
                RecyclerView grid_pictures = (RecyclerView)holder.getView(R.id.grid_pictures);
                // Rows with at least one image URL get a horizontal strip; others hide it so a
                // recycled row does not keep an earlier post's images.
                if(item.productImgs != null && item.productImgs.size() > 0) {
                    grid_pictures.setVisibility(View.VISIBLE);
                    ArrayList<ImgBean> imgBeans = new ArrayList<>();
                    // Each URL is wrapped in an ImgBean with filetype 1, the form the image-item
                    // layout adapter binds.
                    for(int i=0;i<item.productImgs.size();i++){
                        ImgBean bean = new ImgBean();
                        bean.uploadUrl = item.productImgs.get(i);
                        bean.filetype = 1;
                        imgBeans.add(bean);
                    }
                    // A fresh layout manager and adapter are built each time the row is bound, so
                    // the strip always reflects the current item.
                    LinearLayoutManager picLayoutManager = new LinearLayoutManager(HuanhuoSearchActivity.this);
                    picLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    grid_pictures.setLayoutManager(picLayoutManager);
                    final MultiItemTypeAdapter<ImgBean> adapter = new RVAdapter<ImgBean>(mContext, R.layout.store_item_eva_pics, imgBeans) {
                        @Override
                        protected void convert(RViewHolder holder, ImgBean imgBean, int position) {
                            if(imgBean == null) return;
                            RoundedImageView picImg = (RoundedImageView) holder.getView(R.id.img_pic);
                            ImageLoader.loadUrlImage(imgBean.uploadUrl, picImg);
                        }
                    };
                    grid_pictures.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            return false;
                        }

                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder  viewHolder, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name","");
                            bundle.putString("web_url","https://web.example/myDetail?token="+DbManager.getToken()+"&publishInfoId="+item.id+"&sysAppUserId="+DbManager.getUserId()+"&flag=1");
                            bundle.putInt("type", 3);
                            openActivity(CommonWebActivity.class,bundle);
                        }
                    });
                }else{
                    grid_pictures.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_huanwu_type, item.categoryName);
                holder.setText(R.id.tv_huanwu_number, "数量" + "  " + item.productNum);
                TextViewPlus tv_address = (TextViewPlus) holder.getView(R.id.tv_address);
                tv_address.setDrawableLeft(R.drawable.home_store_location);
                tv_address.setText(item.publishCity);
                // The status marker shows whenever isDelete is nonzero.
                holder.getView(R.id.iv_status).setVisibility(item.isDelete != 0 ? View.VISIBLE : View.GONE);
            }
        };
        // Shown by the adapter when a search leaves searchList empty.
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
    }

    /**
     * Wires all input: the back and search buttons go through the shared SafeClickListener, typing
     * restarts the search, and scrolling to the end pages further.
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit restarts the search: the old rows are cleared and shown empty before the
            // new query is read. An empty query stops paging and loading, so no request is sent.
            @Override
            public void afterTextChanged(Editable s) {
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if(!TextUtils.isEmpty(search)) {
                    // The code passes true here when a new query starts, and false once a page
                    // returns fewer than 20 rows or the query is empty.
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                }else{
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });
        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current query, so paging continues the latest search rather than the
                // one that loaded earlier pages.
                downJson(mCurrentPage + 1,search);
            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes searchList, which the adapter displays directly, so the row
                // tapped is the item read.
                HuanhuoItem huanhuoItem = searchList.get(position);
                if(huanhuoItem != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("name","");
                    bundle.putString("web_url","https://web.example/myDetail?token="+ DbManager.getToken()+"&publishInfoId="+huanhuoItem.id+"&sysAppUserId="+DbManager.getUserId()+"&flag=1");
                    bundle.putInt("type", 3);
                    openActivity(CommonWebActivity.class,bundle);
                }
            }
        });
    }

    /**
     * Field initializers run before onCreate, so this listener exists when initListener attaches
     * it to the two buttons.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    // A manual search rereads the field instead of relying on the value set by the
                    // text watcher.
                    search = et_search.getText().toString().trim();
                    // An empty query shows a prompt and leaves the current results untouched.
                    if(TextUtils.isEmpty(search)){
                        ToastUtils.toast("请输入要搜索的商品");
                        return;
                    }
                    searchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1,search);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops focus and hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search,this);
    }

    /**
     * Fetches one page for the given query; currentPage and search are captured so the callback
     * can tell which request it is answering.
     */
    private void downJson(final int currentPage, final String search) {
        HuanhuoApi.searchHuanhuo(currentPage, search, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Only ends the loading state; the list and mCurrentPage are left as they were.
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isOK, int code, Object obj) {
                // Ignores results that arrive after the activity began finishing.
                if (isFinishing()) {
                    return;
                }
                // Drops the response if the field was cleared meanwhile, or if the query changed.
                // For example, a late page for "ab" arriving after the user typed "abc" is
                // discarded.
                if (TextUtils.isEmpty(HuanhuoSearchActivity.this.search)) {
                    return;
                }
                if (!HuanhuoSearchActivity.this.search.equals(search)) {
                    return;
                }
                if (isOK) {
                    JsonInfo json = (JsonInfo) obj;
                    switch (code) {
                        case 0:
                            ArrayList<HuanhuoItem> list = (ArrayList<HuanhuoItem>) json.getData();
                            // mCurrentPage advances only on code 0, so it always names the last
                            // page that actually loaded.
                            mCurrentPage = currentPage;
                            // Page 1 replaces any rows and re-enables paging; later pages append.
                            if (currentPage == 1) {
                                searchList.clear();
                                mSearchAdapter.setLoadMoreComplete(true);
                            }
                            if (list != null) searchList.addAll(list);
                            mSearchAdapter.notifyDataSetChanged();
                            // Pages hold at most 20 rows, so a short or null page is the last one.
                            // For example, page 1 with 20 rows keeps paging on; page 2 with 7 rows
                            // stops it with mCurrentPage set to 2.
                            if (list == null || list.size() < 20) {
                                mSearchAdapter.setLoadMoreComplete(false);
                            }
                            break;
                        default:
                            // Any nonzero code shows the server's message and leaves the list
                            // unchanged.
                            ToastUtils.toast(json.getMsg());
                            break;
                    }
                } else {
                    // When isOK is false, obj is taken to be the error text and is shown as a
                    // toast.
                    String errorMsg = (String) obj;
                    ToastUtils.toast(errorMsg);
                }
                // Ends the loading state for every response that passed the guards above; the
                // early returns skip this call.
                mSearchAdapter.Loading(false);
            }
        });
    }
}
