/*
 * Shows one published exchange item, loaded by the id passed in the launching intent, together
 * with a paged, two-level thread of messages. It lets the user post messages or replies, call the
 * contact, open the images, take the item down or edit it. onCreate builds views and listeners,
 * and the first onResume calls downJson(). That call stores the result in mHuanhuoDetail and
 * renders it through initData, which also seeds the first page of top-level messages. Further
 * pages come from downJson(long), keyed by the leaveTime of the last loaded message, and a zero
 * key reloads the list from the start. superiorId, replyId and replyName are shared state: message
 * taps set them, and huiFu and the keyboard listener read them to decide what a new post answers.
 */
package com.quadefen.multipro.huanhuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.huanhuo.entity.HuanhuoDetail;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeave;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLeaveChild;
import com.quadefen.multipro.huanhuo.entity.HuanhuoSaveData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardHeightWatcher;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;
import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import app.state.StatusViewManager;
import app.ui.DensityUtils;

import java.util.ArrayList;

/**
 * Each onResult callback checks isFinishing before touching views, so a response that arrives
 * after the screen has closed is dropped.
 */
public class HuanhuoDetailActivity extends BaseActivity {

    /**
     * Read from the launching intent's "id" extra, and stays null if the intent has no extras. It
     * keys every request the screen makes (detail, take-down, message pages, posting) and is
     * copied into the edit payload.
     */
    private String detailId;

    private View iv_back;
    private TextView tv_good_info;
    private TextView tv_good_type;
    private TextView tv_good_name;
    private TextView tv_good_guige;
    private TextView tv_good_number;
    private View layout_total;
    private TextView tv_good_total;
    private View layout_img;
    private NoScrollGridView grid_pictures;
    private CommonAdapter<ImgBean> imgAdapter;
    /**
     * Backs the image grid and is also handed whole to GalleryActivity. initData refills it in
     * place, so the adapter keeps the same list instance.
     */
    private ArrayList<ImgBean> urls = new ArrayList<>();
    private TextView tv_exchange;
    private View layout_exchange_des;
    private TextView tv_good_way;
    private TextView tv_price;
    private TextView tv_good_price;
    private TextView tv_des;
    private TextView tv_good_des;
    private TextView tv_look_des;
    private TextView tv_lianxi;
    private TextView tv_area;
    private TextView tv_mobile;
    private View layout_bottom;
    private TextViewPlus tv_alter,tv_down;
    private TextViewPlus tv_phone;
    private TextView tv_leave;
    /**
     * Taken-down badge, shown when isDelete is 1 or after a successful xiajia.
     */
    private ImageView iv_status;
    private ConstraintLayout layout_tv_mobile_label;

    private View layout_leave;
    private EditText et_leave;
    private TextView tv_send;

    private TextView tv_leave_number;
    private RecyclerView rv_leave_list;
    private RVLoadMoreAdapter<HuanhuoLeave> moreAdapter;
    /**
     * Top-level messages in the thread. initData seeds it from the detail, and downJson(long)
     * either appends a page or replaces everything when the cursor is 0. Its indexes must match
     * adapter positions, because the row, "more" and item click handlers index into it by
     * position.
     */
    private ArrayList<HuanhuoLeave> leaveList = new ArrayList<>();

    private View layout_des;
    private TextView tv_description;

    /**
     * Set in onCreate and cleared on the first onResume, so the detail request runs once per
     * creation and not on every return to the screen.
     */
    private boolean isFirst;
    /**
     * Last loaded detail. It is null until the first successful downJson(), and both initData and
     * toAlter read it.
     */
    private HuanhuoDetail mHuanhuoDetail;

    /**
     * Full-screen loading and error state; its retry hook runs downJson() again.
     */
    private StatusViewManager mActivityLoading;

    /**
     * Message count shown in the header. It starts from the server's leaveCount and is incremented
     * locally after each successful post instead of being fetched again.
     */
    private int leaveNumber;

    /**
     * Request code for the edit screen opened by toAlter; a RESULT_OK that carries data triggers a
     * full detail reload.
     */
    private final int request_huanhuo_detail = 103;
    /**
     * Request code for the reply-list screen; RESULT_OK reloads the messages from the first page.
     */
    private final int request_huanhuo_leave_update = 104;
    /**
     * Target of the next post sent by huiFu. All null means a new top-level message. Tapping a
     * top-level message sets superiorId to its id, while tapping a reply sets it to that reply's
     * superiorId, so answers to replies stay under the same top-level message. replyName only
     * feeds the input hint.
     */
    private String superiorId, replyId, replyName;

    /**
     * Inflates the layout, looks up every view and builds both adapters; it must run before
     * initListener, which attaches to these views.
     */
    private void initUI(){
        setContentView(R.layout.huanhuo_activity_detail_layout);
        iv_back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText("详情");

        tv_good_info = findViewById(R.id.tv_good_info);

        tv_good_type = findViewById(R.id.tv_good_type);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_guige = findViewById(R.id.tv_good_guige);
        tv_good_number = findViewById(R.id.tv_good_number);

        layout_total = findViewById(R.id.layout_total);
        tv_good_total = findViewById(R.id.tv_good_total);

        layout_img = findViewById(R.id.layout_img);
        grid_pictures = findViewById(R.id.grid_pictures);
        // Each grid cell's height is a quarter of the screen width left after subtracting 125dp.
        // For example, on a 1080px-wide screen at density 3, 125dp is 375px, giving (1080 - 375) /
        // 4 = 176px.
        int mDeviceWidth = DensityUtils.dpToPx(this, 125.0F);
        int itemWidth = (ScreenUtils.getScreenWidth() - mDeviceWidth) / 4;
        imgAdapter = new CommonAdapter<ImgBean>(this, R.layout.store_item_eva_pics, urls) {

            @Override
            public void onViewHolderCreated(ListViewHolder viewHolder, View view)
            {
                // The height is set once when the cell view is created, so recycled cells keep it
                // without recomputing.
                super.onViewHolderCreated(viewHolder, view);
                ViewGroup.LayoutParams gridLP = view.getLayoutParams();
                gridLP.height = itemWidth;
            }

            @Override
            protected void convert(ListViewHolder holder, ImgBean item, int position) {
                if(item != null){
                    RoundedImageView imageView = (RoundedImageView)holder.getView(R.id.img_pic);
                    ImageLoader.loadUrlImage(item.uploadUrl, imageView);
                }
            }
        };
        grid_pictures.setAdapter(imgAdapter);

        tv_exchange = findViewById(R.id.tv_exchange);
        layout_exchange_des = findViewById(R.id.layout_exchange_des);
        tv_good_way = findViewById(R.id.tv_good_way);
        tv_price = findViewById(R.id.tv_price);
        tv_good_price = findViewById(R.id.tv_good_price);
        tv_des = findViewById(R.id.tv_des);
        tv_good_des = findViewById(R.id.tv_good_des);
        tv_look_des = findViewById(R.id.tv_look_des);

        tv_lianxi = findViewById(R.id.tv_lianxi);
        tv_area = findViewById(R.id.tv_area);
        tv_mobile = findViewById(R.id.tv_mobile);


        layout_bottom = findViewById(R.id.layout_bottom);
        tv_alter = findViewById(R.id.tv_alter);
        tv_alter.setDrawableTop(R.drawable.huanhuo_icon_alter);
        tv_down = findViewById(R.id.tv_down);
        tv_down.setDrawableTop(R.drawable.huanhuo_icon_down);
        tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setDrawableTop(R.drawable.huanhuo_icon_call);
        tv_leave = findViewById(R.id.tv_leave);

        iv_status = findViewById(R.id.iv_status);
        layout_tv_mobile_label = findViewById(R.id.layout_tv_mobile_label);

        layout_leave = findViewById(R.id.layout_leave);
        et_leave = findViewById(R.id.et_leave);
        tv_send = findViewById(R.id.tv_send);

        tv_leave_number = findViewById(R.id.tv_leave_number);
        rv_leave_list = findViewById(R.id.rv_leave_list);
        // Adapter for top-level messages; each row also binds its own nested reply list and a
        // "more" link.
        moreAdapter = new RVLoadMoreAdapter<HuanhuoLeave>(this, rv_leave_list, R.layout.huanhuo_item_leave, leaveList) {
            @Override
            protected void convert(RViewHolder holder, HuanhuoLeave item, int position) {
                if(item != null){
                    RoundedImageView imgUserCover = (RoundedImageView)holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(item.leaveUserPortrait, imgUserCover);
                    holder.setText(R.id.tv_user_name, item.leaveName);
                    holder.setText(R.id.tv_leave_content, item.leaveContent);
                    holder.setText(R.id.tv_leave_time, DateUtils.formatMillis(item.leaveTime, "yyyy-MM-dd HH:mm"));
                    TextView tv_publisher = (TextView)holder.getView(R.id.tv_publisher);
                    // userType 2 shows the publisher tag and any other value hides it. Both states
                    // are set explicitly because rows are recycled.
                    if(item.userType == 2){
                        tv_publisher.setVisibility(View.VISIBLE);
                    }else{
                        tv_publisher.setVisibility(View.GONE);
                    }
                    RecyclerView rv_huifu_list = (RecyclerView)holder.getView(R.id.rv_huifu_list);
                    View tv_look_more = holder.getView(R.id.tv_look_more);
                    ArrayList<HuanhuoLeaveChild> childList = item.publishSecondLeaveInfos;
                    // Rows with replies show the nested list. Rows without replies hide both the
                    // list and the "more" link, so a recycled row cannot carry over another row's
                    // state.
                    if(childList != null && childList.size() > 0){
                        rv_huifu_list.setVisibility(View.VISIBLE);
                        // A fresh copy, layout manager and adapter are built on every bind. The
                        // nested adapter and the click handler below both work on this copy taken
                        // at bind time.
                        ArrayList<HuanhuoLeaveChild> hfList = new ArrayList<>(item.publishSecondLeaveInfos);
                        rv_huifu_list.setLayoutManager(new LinearLayoutManager(HuanhuoDetailActivity.this));
                        MultiItemTypeAdapter<HuanhuoLeaveChild> adapter = new RVAdapter<HuanhuoLeaveChild>(HuanhuoDetailActivity.this, R.layout.huanhuo_item_leave_child, hfList){
                            @Override
                            protected void convert(RViewHolder holder, HuanhuoLeaveChild item, int position) {
                                if(item != null){
                                    RoundedImageView imgUserCover = (RoundedImageView)holder.getView(R.id.iv_user_cover);
                                    ImageLoader.loadUrlImage(item.leaveUserPortrait, imgUserCover);
                                    holder.setText(R.id.tv_user_name, item.leaveName);
                                    // Reply text is the fixed prefix, then replyName, a colon and
                                    // leaveContent.
                                    holder.setText(R.id.tv_leave_content, "回复@" + item.replyName + ":" + item.leaveContent);
                                    holder.setText(R.id.tv_leave_time, DateUtils.formatMillis(item.leaveTime, "yyyy-MM-dd HH:mm"));
                                    TextView tv_publisher = (TextView)holder.getView(R.id.tv_publisher);
                                    if(item.userType == 2){
                                        tv_publisher.setVisibility(View.VISIBLE);
                                    }else{
                                        tv_publisher.setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        rv_huifu_list.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holderHolder, int position) {
                                return false;
                            }

                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holderHolder, int position) {
                                // Tapping a reply aims the next post at it: superiorId is the
                                // reply's parent, so the new message joins the same thread, and
                                // replyId is the reply's own leaveId.
                                HuanhuoLeaveChild entity = hfList.get(position);
                                if(entity != null){
                                    superiorId = entity.superiorId;
                                    replyId = entity.leaveId;
                                    replyName = entity.leaveName;
                                    //显示输入法
                                    KeyboardUtil.showKeyboard(et_leave, HuanhuoDetailActivity.this);
                                }
                            }
                        });
                        // With num above 5, a link opens the full reply list; with 5 or fewer,
                        // only the bound replies show. For example, num 8 shows the link and num 5
                        // does not.
                        if(item.num > 5){
                            //更多
                            tv_look_more.setVisibility(View.VISIBLE);
                            // The row position travels in the view tag, and the click reads it
                            // back to pick the entry from leaveList.
                            tv_look_more.setTag(position);
                            tv_look_more.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    int position = (int)v.getTag();
                                    HuanhuoLeave entity = leaveList.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("entity", entity);
                                    // Sends the whole message as a parcelable under "entity"; the
                                    // result returns under request_huanhuo_leave_update.
                                    openActivityForResult(HuanhuoHuifuListActivity.class, bundle, request_huanhuo_leave_update);
                                }
                            });
                        }else{
                            //无更多
                            tv_look_more.setVisibility(View.GONE);
                        }
                    }else{
                        tv_look_more.setVisibility(View.GONE);
                        rv_huifu_list.setVisibility(View.GONE);
                    }
                }
            }
        };
        moreAdapter.setEmptyText("暂无留言信息");
        rv_leave_list.setLayoutManager(new LinearLayoutManager(this));
        rv_leave_list.setAdapter(moreAdapter);


        layout_des = findViewById(R.id.layout_des);
        tv_description = findViewById(R.id.tv_description);
    }

    /**
     * Attaches the click, keyboard, text and paging listeners. Several plain buttons share
     * mNoDoubleClickListener, which dispatches by view id.
     */
    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_phone.setOnClickListener(mNoDoubleClickListener);
        layout_tv_mobile_label.setOnClickListener(mNoDoubleClickListener);
        //查看大图
        grid_pictures.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list_entity", urls);
                bundle.putInt("position", position);
                openActivity(GalleryActivity.class, bundle);
            }
        });

        tv_down.setOnClickListener(mNoDoubleClickListener);
        tv_alter.setOnClickListener(mNoDoubleClickListener);
        tv_leave.setOnClickListener(mNoDoubleClickListener);

        // 监听输入法的显示与隐藏
        KeyboardHeightWatcher.attachListener(HuanhuoDetailActivity.this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                layout_leave.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int lastKeyboardHeight) {
                et_leave.requestFocus();
                et_leave.setText("");
                layout_leave.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(superiorId)){
                    et_leave.setHint("留下你的留言");
                }else{
                    et_leave.setHint("回复@" + replyName);
                }
            }
        });
        et_leave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty, so whitespace alone
                // keeps it disabled; huiFu repeats the same check.
                boolean isSend = false;
                String content = s.toString().trim();
                if(!TextUtils.isEmpty(content)){
                    isSend = true;
                }
                tv_send.setEnabled(isSend);
            }
        });

        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next-page cursor is the leaveTime of the last loaded message. With an empty
                // list or a null last entry it stays 0, which downJson(long) treats as a reload
                // from the start.
                long lastTime = 0l;
                if(leaveList.size() > 0){
                    //下拉加载更多数据
                    HuanhuoLeave item = leaveList.get(leaveList.size() - 1);
                    if(item != null){
                        lastTime = item.leaveTime;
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
                // Tapping a top-level message makes it the parent: superiorId becomes its id and
                // replyId its leaveId, and then the keyboard opens for the reply.
                HuanhuoLeave entity = leaveList.get(position);
                if(entity != null){
                    superiorId = entity.id;
                    replyId = entity.leaveId;
                    replyName = entity.leaveName;
                    //显示输入法
                    KeyboardUtil.showKeyboard(et_leave, HuanhuoDetailActivity.this);
                }
            }
        });
        tv_send.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Shared handler for the back, phone, contact-row, edit, take-down, new-message and send
     * views, told apart by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_phone:
                case R.id.layout_tv_mobile_label:
                    //电话
                    String phone = (String)view.getTag();
                    if(!TextUtils.isEmpty(phone)) {
                        DeviceUtils2.callPhone(HuanhuoDetailActivity.this, phone);
                    }
                    break;
                case R.id.tv_alter:
                    toAlter();
                    break;
                case R.id.tv_down:
                    //下架
                    DialogUtils.showStringTwoButtonDialog(HuanhuoDetailActivity.this, "确定下架该条发布信息？", R.string.dialog_ok, R.string.dialog_cancel, false,
                            new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                    xiajia();
                                }
                            }, null);
                    break;
                case R.id.tv_leave:
                    //留言
                    superiorId = null;
                    replyId = null;
                    replyName = null;
                    //显示输入法
                    KeyboardUtil.showKeyboard(et_leave, HuanhuoDetailActivity.this);
                    break;
                case R.id.tv_send:
                    huiFu();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the item id, builds the UI and listeners, then shows the full-screen loading
        // state; the request itself waits for onResume, gated by isFirst.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                detailId = bundle.getString("id");
            }
        }
        initUI();
        initListener();


        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after creation loads the detail; later resumes, such as returning
        // from the gallery, keep the data already shown.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the status manager's loading dialog so it does not outlive the activity.
        if(mActivityLoading != null){
            mActivityLoading.dismissLoadingDialog();
        }
    }

    private void downJson(){
        // Loads the full detail for detailId. Only code 0 with non-null data hides the loading
        // state and renders through initData. A null payload, a non-zero code (server message
        // toasted), a transport failure (error string toasted) or no network all switch to the
        // error view, whose retry calls back here.
        HuanhuoApi.getExchangeDetail(detailId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object object) {
                // Dismisses the shared submit dialog before the finishing check, so it closes even
                // when the screen is already going away.
                BaseTool.dismissLoadingDialog();
                if(isFinishing())return;
                if(success){
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(code == 0){
                        HuanhuoDetail listData = (HuanhuoDetail)jsonInfo.getData();
                        if(listData != null){
                            mActivityLoading.dismissLoadingDialog();

                            mHuanhuoDetail = listData;
                            initData();
                        }else{
                            mActivityLoading.showError();
                        }
                    }else{
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    mActivityLoading.showError();
                    ToastUtils.toast((String)object);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    private void initData(){
        // Renders mHuanhuoDetail into every section. It runs again on each full reload, which is
        // why most sections set their visibility explicitly instead of relying on the layout
        // defaults.
        tv_good_type.setText(mHuanhuoDetail.parentCtyName + " > " + mHuanhuoDetail.ctyName);
        tv_good_name.setText(mHuanhuoDetail.productName);
        tv_good_guige.setText(mHuanhuoDetail.productPackage);
        tv_good_number.setText(String.valueOf(mHuanhuoDetail.productNum));

        ArrayList<String> imgs = mHuanhuoDetail.productImgs;
        // The image grid shows only when there is at least one image. Each URL becomes an ImgBean
        // with filetype 1, the same shape toAlter builds.
        if(imgs != null && imgs.size() > 0){
            layout_img.setVisibility(View.VISIBLE);
            urls.clear();
            int size = mHuanhuoDetail.productImgs.size();
            for(int i = 0; i < size; i++){
                ImgBean entity = new ImgBean();
                entity.uploadUrl = mHuanhuoDetail.productImgs.get(i);
                entity.filetype = 1;
                urls.add(entity);
            }
            imgAdapter.notifyDataSetChanged();
        }else{
            layout_img.setVisibility(View.GONE);
        }

        tv_lianxi.setText(mHuanhuoDetail.contactName);
        // The phone number is stored as the tag of both the call button and the contact row, where
        // the shared click handler reads it.
        tv_phone.setTag(mHuanhuoDetail.contactPhone);
        tv_area.setText(mHuanhuoDetail.publishAddr);
        tv_mobile.setText(mHuanhuoDetail.contactPhone);
        layout_tv_mobile_label.setTag(mHuanhuoDetail.contactPhone);
        // The total is hidden first and shown again only for publish type 1 with a non-negative
        // total, so other types never keep it from an earlier render.
        layout_total.setVisibility(View.GONE);

        // publishType 1 shows the exchange section, whose fields depend on transactionType. Types
        // 2, 3, 4 and any other value hide that section and show publishExplain in tv_look_des,
        // with a fixed placeholder when it is empty. The numbered types differ only in their
        // heading texts, and the default branch leaves the headings as they were.
        switch (mHuanhuoDetail.publishType){
            case 1://互换商品
                tv_good_info.setText("商品信息");
                tv_exchange.setText("互换信息");
                tv_look_des.setVisibility(View.GONE);
                layout_exchange_des.setVisibility(View.VISIBLE);
                if(mHuanhuoDetail.productTotalPrice >= 0d){
                    layout_total.setVisibility(View.VISIBLE);
                    tv_good_total.setText("¥" + NumberFormatUtil.formatPrice(mHuanhuoDetail.productTotalPrice));
                }
                // transactionType 1 shows only the description, 2 only the sale price, and 3 both;
                // any other value leaves these views as previously set. For example, type 2 shows
                // saleAmount formatted by NumberFormatUtil after a ¥ sign and hides the
                // description.
                switch (mHuanhuoDetail.transactionType){
                    case 1://换物
                        tv_good_way.setText("换物");
                        tv_price.setVisibility(View.GONE);
                        tv_good_price.setVisibility(View.GONE);
                        tv_des.setVisibility(View.VISIBLE);
                        tv_good_des.setVisibility(View.VISIBLE);
                        tv_good_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                        break;
                    case 2://售卖
                        tv_good_way.setText("售卖");
                        tv_price.setVisibility(View.VISIBLE);
                        tv_good_price.setVisibility(View.VISIBLE);
                        tv_des.setVisibility(View.GONE);
                        tv_good_des.setVisibility(View.GONE);
                        tv_good_price.setText("¥" + NumberFormatUtil.formatPrice(mHuanhuoDetail.saleAmount));
                        break;
                    case 3://换钱换物
                        tv_good_way.setText("换钱/换物");
                        tv_price.setVisibility(View.VISIBLE);
                        tv_good_price.setVisibility(View.VISIBLE);
                        tv_des.setVisibility(View.VISIBLE);
                        tv_good_des.setVisibility(View.VISIBLE);
                        tv_good_price.setText("¥" + NumberFormatUtil.formatPrice(mHuanhuoDetail.saleAmount));
                        tv_good_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                        break;
                }
                break;
            case 2://找货
                tv_look_des.setVisibility(View.VISIBLE);
                layout_exchange_des.setVisibility(View.GONE);
                tv_good_info.setText("找货信息");
                tv_exchange.setText("找货说明");
                tv_look_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                break;
            case 3://捐赠
                tv_look_des.setVisibility(View.VISIBLE);
                layout_exchange_des.setVisibility(View.GONE);
                tv_good_info.setText("商品信息");
                tv_exchange.setText("捐赠说明");
                tv_look_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                break;
            case 4://求赠
                tv_good_info.setText("求赠信息");
                tv_look_des.setVisibility(View.VISIBLE);
                layout_exchange_des.setVisibility(View.GONE);
                tv_exchange.setText("求赠说明");
                tv_look_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                break;
            default:
                tv_look_des.setVisibility(View.VISIBLE);
                layout_exchange_des.setVisibility(View.GONE);
                tv_look_des.setText(TextUtils.isEmpty(mHuanhuoDetail.publishExplain) ? "无信息说明" : mHuanhuoDetail.publishExplain);
                break;
        }

        // isDelete 1 shows the badge and hides the whole bottom action bar. Otherwise the bar
        // shows, and the take-down and edit buttons appear only when the logged-in user id equals
        // sysAppUserId.
        if(mHuanhuoDetail.isDelete == 1){
            iv_status.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
        }else{
            iv_status.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.VISIBLE);
            if(DbManager.getUserId().equals(mHuanhuoDetail.sysAppUserId)){
                tv_down.setVisibility(View.VISIBLE);
                tv_alter.setVisibility(View.VISIBLE);
            }else{
                tv_down.setVisibility(View.GONE);
                tv_alter.setVisibility(View.GONE);
            }
        }

        // The header count comes from leaveCount, so it can differ from the number of messages
        // loaded into the list.
        leaveNumber = mHuanhuoDetail.leaveCount;
        tv_leave_number.setText("留言(" + leaveNumber + ")");
        leaveList.clear();
        if(mHuanhuoDetail.publishSuperiorLeaveInfos != null)leaveList.addAll(mHuanhuoDetail.publishSuperiorLeaveInfos);
        moreAdapter.notifyDataSetChanged();
        // A first page of fewer than 20 messages calls setLoadMoreComplete(false), and 20 or more
        // calls it with true, the same page-size rule downJson(long) applies. Loading(false)
        // follows, as it does after each page load.
        if(leaveList.size() < 20){
            moreAdapter.setLoadMoreComplete(false);
        }else{
            moreAdapter.setLoadMoreComplete(true);
        }
        moreAdapter.Loading(false);

        // The description block appears only when productDesc is non-empty.
        if(TextUtils.isEmpty(mHuanhuoDetail.productDesc)){
            layout_des.setVisibility(View.GONE);
        }else{
            layout_des.setVisibility(View.VISIBLE);
            tv_description.setText(mHuanhuoDetail.productDesc);
        }
    }

    private void toAlter(){
        // Copies the loaded item into a HuanhuoSaveData for the publish screen. It reads
        // mHuanhuoDetail, so it needs a detail already rendered by initData. Prices become strings
        // through the same formatter used for display, and image URLs become ImgBean entries with
        // filetype 1. The object goes to CommonPrefs as JSON under preferences_huanhuo_alter
        // instead of into the intent, which carries no bundle.
        HuanhuoSaveData entity = new HuanhuoSaveData();
        entity.id = detailId;
        entity.publishType = mHuanhuoDetail.publishType;
        entity.exchangeType = mHuanhuoDetail.transactionType;
        entity.categoryType = mHuanhuoDetail.categoryId;
        // The category label is rebuilt in the same parent > child form shown in tv_good_type.
        entity.categoryTypeName = mHuanhuoDetail.parentCtyName + " > " + mHuanhuoDetail.ctyName;
        entity.productName = mHuanhuoDetail.productName;
        entity.productPackage = mHuanhuoDetail.productPackage;

        entity.number = mHuanhuoDetail.productNum;
        entity.totalMoneyStr = NumberFormatUtil.formatPrice(mHuanhuoDetail.productTotalPrice);
        entity.moneyStr = NumberFormatUtil.formatPrice(mHuanhuoDetail.saleAmount);

        entity.desStr = mHuanhuoDetail.publishExplain;

        entity.cityCode = mHuanhuoDetail.publishCityCode;
        entity.cityName = mHuanhuoDetail.publishAddr;

        entity.lianxiName = mHuanhuoDetail.contactName;
        entity.lianxiPhone = mHuanhuoDetail.contactPhone;
        entity.productDesc = mHuanhuoDetail.productDesc;

        //图片路径
        if(mHuanhuoDetail.productImgs != null && mHuanhuoDetail.productImgs.size() > 0){
            ArrayList<ImgBean> urls = new ArrayList<>();
            ArrayList<String> imgs = mHuanhuoDetail.productImgs;
            for(int i = 0; i < imgs.size(); i++){
                ImgBean imgPath = new ImgBean();
                imgPath.filetype = 1;
                imgPath.uploadUrl = imgs.get(i);
                urls.add(imgPath);
            }
            entity.uploadUrls = urls;
        }


        Gson gson = new Gson();
        String json = gson.toJson(entity);
        CommonPrefs.getInstance().putString("preferences_huanhuo_alter", json);

        // The result returns under request_huanhuo_detail and is handled in onActivityResult.
        openActivityForResult(HuanhuoPublishActivity.class, null, request_huanhuo_detail);
    }

    /**
     * 下架
     */
    private void xiajia() {
        // Takes the item down behind the submit dialog. On code 0 the screen switches locally to
        // the taken-down look that initData uses for isDelete 1, without reloading the detail;
        // every other outcome only toasts a message.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HuanhuoApi.lowerShelf(detailId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object object) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())return;
                if(success){
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(code == 0){
                        ToastUtils.toast("下架成功");
                        iv_status.setVisibility(View.VISIBLE);
                        layout_bottom.setVisibility(View.GONE);
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)object);
                }
            }
        });
    }

    /**
     * 回复留言
     */
    private void huiFu(){
        // Posts the trimmed input using the current superiorId and replyId, so one call serves
        // both new messages and replies; empty input returns without a request.
        String leaveContent = et_leave.getText().toString().trim();
        if(TextUtils.isEmpty(leaveContent)){
            return;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        HuanhuoApi.writeLeave(detailId, superiorId, replyId, leaveContent, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object object) {
                BaseTool.dismissLoadingDialog();
                if(isFinishing())return;
                if(success){
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(code == 0){
                        ToastUtils.toast("回复成功");
                        //清空焦点隐藏输入法
                        KeyboardUtil.clearFocusAndHideKeyboard(et_leave, HuanhuoDetailActivity.this);
                        //刷新列表
                        downJson(0L);
                        leaveNumber++;
                        tv_leave_number.setText("留言(" + leaveNumber + ")");
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)object);
                }
            }
        });
    }

    /**
     * 查询下一页
     */
    public void downJson(long lastTime){
        // Loads one page of top-level messages for the leaveTime cursor. A cursor of 0 clears the
        // list and sets the paging flag to true before adding the new data, while any other cursor
        // appends. A null page or one with fewer than 20 entries sets the flag to false.
        // Loading(false) runs on every outcome, including network loss, except when the activity
        // is finishing.
        HuanhuoApi.getSuperiorLeaveList(detailId, lastTime, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object object) {
                if(isFinishing())return;
                if(success){
                    JsonInfo jsonInfo = (JsonInfo)object;
                    if(code == 0){
                        // On a zero cursor the list is cleared even when this payload is null,
                        // leaving the thread empty.
                        ArrayList<HuanhuoLeave> listData = (ArrayList<HuanhuoLeave>)jsonInfo.getData();
                        if(lastTime == 0){
                            leaveList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if(listData != null){
                            leaveList.addAll(listData);
                        }
                        moreAdapter.notifyDataSetChanged();
                        if(listData == null || listData.size() < 20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)object);
                }
                moreAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts; a cancelled edit or reply screen leaves the page unchanged.
        if(resultCode != RESULT_OK)return;
        switch (requestCode){
            case request_huanhuo_detail:
                //修改后返回
                if(data != null){
                    // After an edit the full detail reloads, but only when the publish screen
                    // returned an intent.
                    downJson();
                }
                break;
            case request_huanhuo_leave_update://修改留言信息后返回刷新
                // Returning from the reply list rebuilds the message rows from the server,
                // starting at the first page.
                downJson(0L);
                break;
        }
    }
}
