/*
 * Lets a user evaluate an order: rate the store on five levels, mark each product good or bad,
 * write text, and attach pictures. onCreate reads the order number from the "id" extra, builds the
 * views, wires the listeners and the image picker, and shows a loading state. The first onResume
 * then fetches the store image and product list. On confirm, the picker uploads the images, and
 * its completion callback sends the rating, the products as JSON, the text and the joined image
 * URLs. A successful submit sets RESULT_OK and finishes the screen.
 */
package com.quadefen.multipro.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.OrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.j.ImagePicker;
import com.quadefen.multipro.order.entity.OrderEvaData;
import com.quadefen.multipro.order.entity.OrderGoodBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import app.state.StatusViewManager;
import app.ui.DensityUtils;

import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;

/**
 * 订单评价
 */
public class OrderToEvaluateActivity extends BaseActivity {
    // 店铺评价：0-未选择 1-非常好 2-好 3-一般 4-差 5-非常差
    private int evaluateStore;
    /**
     * Set true at the end of onCreate and cleared by the first onResume, so the automatic fetch
     * runs once per creation and not on every resume. Later fetches come only from the retry
     * callback.
     */
    private boolean isFirst;
    private TextView tv_eva_very_good, tv_eva_good, tv_eva_normal, tv_eva_bad, tv_eva_very_bad,tv_limit;
    private EditText et_evaluate;
    private Button btn_confirm;
    private RecyclerView rv_goods;
    /**
     * The goods adapter and submitResult share this list. Good or bad taps write cmtLevel straight
     * into these items, and Gson sends them as they are.
     */
    private ArrayList<OrderGoodBean> goodList = new ArrayList<>();
    private RVAdapter<OrderGoodBean> mGoodsAdapter;
    private View iv_back;
    private String orderNo;
    private NoScrollGridView grid_add_pictures;
    private StatusViewManager mActivityLoading;
    /**
     * Mirrors the picker's images by index. onImagesChanged replaces it wholesale and the delete
     * handler trims it together with the picker, so grid position i matches picker entry i.
     */
    private ArrayList<ImgBean> uploadUrls = new ArrayList<>();
    private CircleImageView iv_store_img;
    /**
     * Created in initListener, after initImgAdapter has already built the delete handler that uses
     * it. That handler only reads it when clicked, which happens after creation.
     */
    private ImagePicker mImagePicker;
    private CommonAdapter<ImgBean> mCommonAdapter;

    /**
     * Fetches the evaluation data for orderNo. If flag is false, info is an error string. If flag
     * is true, info is a JsonInfo, and code 0 with non-null data fills the screen. Any other code
     * shows the error view and the server message.
     */
    private void downJson() {
        OrderApi.getOrderEvaluation(orderNo, new ResponseCallback() {
            @Override
            public void onResult(boolean flag, int code, Object info) {
                // Skips all view work if the response arrives after the activity began finishing.
                if (isFinishing()) {
                    return;
                }
                if (flag) {
                    JsonInfo jsonInfo = (JsonInfo) info;
                    if (code == 0) {
                        OrderEvaData orderEvaData = (OrderEvaData) jsonInfo.getData();
                        if (orderEvaData != null) {
                            mActivityLoading.dismissLoadingDialog();
                            ImageLoader.loadUrlImage(orderEvaData.storeImg,iv_store_img);
                            goodList.clear();
                            // A null product list leaves goodList empty; confirm then shows the
                            // goods-fetch failure toast instead of the dialog.
                            if (orderEvaData.productInfoList != null) {
                                goodList.addAll(orderEvaData.productInfoList);
                            }
                            mGoodsAdapter.notifyDataSetChanged();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) info);
                }
            }

            // A missing network shows the error view, which offers retry, but no toast.
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    /**
     * Clears all five store-rating views; each caller then selects one, so at most one stays
     * selected.
     */
    private void initEva() {
        tv_eva_very_bad.setSelected(false);
        tv_eva_good.setSelected(false);
        tv_eva_normal.setSelected(false);
        tv_eva_bad.setSelected(false);
        tv_eva_very_good.setSelected(false);
    }

    private void initImgAdapter(){
        // Splits the screen width less 35 dp across four square tiles. On a 1080 px screen where
        // 35 dp comes to 105 px, each tile is (1080 - 105) / 4 = 243 px after integer division.
        final int itemSize= (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(this,35.0f))/4;
        grid_add_pictures=findViewById(R.id.grid_add_pictures);
        mCommonAdapter=new CommonAdapter<ImgBean>(this,R.layout.item_grid_upload_pic,uploadUrls) {
            @Override
            public void onViewHolderCreated(ListViewHolder holder, View v) {
                super.onViewHolderCreated(holder, v);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Width and height share one value so each tile is square.
                layoutParams.height = layoutParams.width=itemSize;
                v.setLayoutParams(layoutParams);
            }

            public boolean useItemViewDelegateManager() {
                return true;
            }

            @Override
            public int getCount() {
                // Adds one cell for the add tile while fewer than six images are held, and drops
                // it at six. For example, 2 images give 3 cells and 6 images give 6.
                return uploadUrls.size()>=6?uploadUrls.size():uploadUrls.size()+1;
            }

            @Override
            public ImgBean getItem(int position) {
                // The add tile has no item, so convert gets null there. The position check in
                // convert runs before t is read.
                return position<uploadUrls.size()?uploadUrls.get(position):null;
            }

            @Override
            protected void convert(ListViewHolder holder, ImgBean t, int position) {
                View iv_pic_delete= holder.getView(R.id.iv_pic_delete);
                // The delete handler reads the position from the tag at click time rather than
                // from the variable captured when the row was bound.
                iv_pic_delete.setTag(position);
                TextView tv_add_pic= (TextViewPlus) holder.getView(R.id.tv_add_pic);
                ImageView iv_pic=(ImageView) holder.getView(R.id.iv_pic);
                if (position>=uploadUrls.size()){
                    tv_add_pic.setVisibility(View.VISIBLE);
                    // With images present the label shows the count out of six, for example "2/6".
                    // With none it shows the add prompt.
                    tv_add_pic.setText(uploadUrls.size()>0 ? (uploadUrls.size())+"/6" : "添加图片");
                    iv_pic.setVisibility(View.GONE);
                    iv_pic_delete.setVisibility(View.GONE);
                }else{
                    tv_add_pic.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.VISIBLE);
                    iv_pic_delete.setVisibility(View.VISIBLE);
                    // A locally picked image has a uriString and loads from it; otherwise the
                    // uploaded URL is used.
                    if (!TextUtils.isEmpty(t.uriString)){
                        ImageLoader.loadUriImage(Uri.parse(t.uriString),iv_pic);
                    }else {
                        ImageLoader.loadUrlImage(t.uploadUrl,iv_pic);
                    }
                     iv_pic_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index= (int) v.getTag();
                            // Ignores a tag that points past the list if images were removed
                            // before this click landed.
                            if (index>=uploadUrls.size()){
                                return;
                            }
                            uploadUrls.remove(index);
                            // Removes from both lists at the same index so uploadUrls and the
                            // picker stay aligned for later deletes and the upload.
                            mImagePicker.removeAt(index);
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        grid_add_pictures.setAdapter(mCommonAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_eva_very_good.setOnClickListener(mNoDoubleClickListener);
        tv_eva_good.setOnClickListener(mNoDoubleClickListener);
        tv_eva_normal.setOnClickListener(mNoDoubleClickListener);
        tv_eva_bad.setOnClickListener(mNoDoubleClickListener);
        tv_eva_very_bad.setOnClickListener(mNoDoubleClickListener);
        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length of the text, in red when there is any text
                // and in gray "0" when the box is empty.
                if (s.length()!=0){
                    tv_limit.setTextColor(ContextCompat.getColor(OrderToEvaluateActivity.this,R.color.red_ff4c4c));
                    tv_limit.setText(s.length()+"");
                }else{
                    tv_limit.setTextColor(ContextCompat.getColor(OrderToEvaluateActivity.this,R.color.gray_999999));
                    tv_limit.setText("0");
                }
            }
        });
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
        grid_add_pictures.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker; taps on existing images do nothing
                // here.
                if (position>=uploadUrls.size()){
                    mImagePicker.openPicker();
                }
            }
        });
        mImagePicker=new ImagePicker(this,6);
        mImagePicker.setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onUploadComplete() {
                // Upload completion is the only path to submitResult, so the submit always carries
                // the URLs the picker has just uploaded.
                submitResult();
            }

            @Override
            public void onImagesChanged(ArrayList<ImgBean> imageBeans) {
                // Replaces the whole list, and a null list empties the grid.
                uploadUrls.clear();
                if (imageBeans!=null){
                    uploadUrls.addAll(imageBeans);
                }
                mCommonAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.order_activity_to_evaluate_layout);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title= findViewById(R.id.tv_title);
        tv_title.setText("评价");
        iv_store_img=findViewById(R.id.iv_store_img);
        tv_eva_very_good = findViewById(R.id.tv_eva_very_good);
        tv_eva_good = findViewById(R.id.tv_eva_good);
        tv_eva_normal = findViewById(R.id.tv_eva_normal);
        tv_eva_bad = findViewById(R.id.tv_eva_bad);
        tv_eva_very_bad = findViewById(R.id.tv_eva_very_bad);
        rv_goods = findViewById(R.id.rv_goods);
        // cmtLevel 1 selects the good view and 2 the bad view; any other value, such as the
        // initial one, selects neither.
        mGoodsAdapter = new RVAdapter<OrderGoodBean>(this, R.layout.order_item_evaluate_goods_layout, goodList) {
            @Override
            protected void convert(final RViewHolder holder, final OrderGoodBean item, int position) {
                if (item != null) {
                    RoundedImageView pic = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg, pic);
                    holder.setText(R.id.tv_good_name, item.productName);
                    final TextViewPlus tv_goods_good = (TextViewPlus) holder.getView(R.id.tv_goods_good);
                    final TextViewPlus tv_goods_bad = (TextViewPlus) holder.getView(R.id.tv_goods_bad);
                    tv_goods_good.setSelected(item.cmtLevel==1);
                    tv_goods_bad.setSelected(item.cmtLevel==2);
                    tv_goods_good.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Tapping the option that is already chosen changes nothing.
                            if (item.cmtLevel==1){
                                return;
                            }
                            item.cmtLevel=1;
                            tv_goods_good.setSelected(true);
                            tv_goods_bad.setSelected(false);
                        }
                    });
                    tv_goods_bad.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Choosing bad sets cmtLevel to 2 and deselects good, so each product
                            // has at most one choice.
                            if (item.cmtLevel==2){
                                return;
                            }
                            item.cmtLevel=2;
                            tv_goods_good.setSelected(false);
                            tv_goods_bad.setSelected(true);
                        }
                    });
                }
            }
        };
        rv_goods.setAdapter(mGoodsAdapter);
        et_evaluate = findViewById(R.id.et_evaluate);
        tv_limit=findViewById(R.id.tv_limit);
        // Runs after the text views are found; it looks up the grid itself.
        initImgAdapter();
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    private void submitResult(){
        // Reads the picker's joined upload URLs, which exist only after the upload that triggered
        // this call.
        String urls=mImagePicker.joinUploadUrls();
        String evaList=new Gson().toJson(goodList);
        String evaluate=et_evaluate.getText().toString().trim();
        OrderApi.commitEvaluation(orderNo, evaluateStore, evaList, evaluate,urls, new ResponseCallback() {
            @Override
            public void onResult(boolean flag, int code, Object info) {
                // Dismisses the shared loading dialog before the isFinishing check, so it closes
                // even if the screen is already finishing.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (flag) {
                    JsonInfo jsonInfo = (JsonInfo) info;
                    if (code == 0) {
                        ToastUtils.toast("成功提交评价");
                        // Tells the calling screen that the evaluation was stored.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) info);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the picker, so a cancelled pick leaves the images
        // unchanged.
        if (resultCode==RESULT_OK){
            mImagePicker.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If the extra is missing, orderNo stays null and is passed to the API unchanged.
                orderNo = bundle.getString("id");
            }
        }
        // initUI must run before initListener because the listeners attach to the views it finds.
        initUI();
        initListener();
        // Created after the views, but before the first onResume, where downJson relies on it.
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading state stays until downJson either fills the screen or shows the error view.
        mActivityLoading.showLoadingDialog();
        isFirst=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
            downJson();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops picker uploads that are still running, so no completion can reach submitResult
        // after destroy.
        mImagePicker.cancelUploads();
    }

    /**
     * One listener serves back, the five store ratings and confirm, choosing the action by view
     * id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int vId = v.getId();
            if (vId == R.id.iv_back) {
                finish();
            } else if (vId == R.id.tv_eva_very_good) {
                // Each store option sets its own level: very good 1, good 2, normal 3, bad 4, very
                // bad 5. Tapping the option already chosen returns early and keeps the value.
                if (tv_eva_very_good.isSelected()) {
                    return;
                }
                initEva();
                evaluateStore = 1;
                tv_eva_very_good.setSelected(true);
            } else if (vId == R.id.tv_eva_good) {
                if (tv_eva_good.isSelected()) {
                    return;
                }
                initEva();
                evaluateStore = 2;
                tv_eva_good.setSelected(true);
            } else if (vId == R.id.tv_eva_normal) {
                if (tv_eva_normal.isSelected()) {
                    return;
                }
                initEva();
                evaluateStore = 3;
                tv_eva_normal.setSelected(true);
            } else if (vId == R.id.tv_eva_bad) {
                if (tv_eva_bad.isSelected()) {
                    return;
                }
                initEva();
                evaluateStore = 4;
                tv_eva_bad.setSelected(true);
            } else if (vId == R.id.tv_eva_very_bad) {
                if (tv_eva_very_bad.isSelected()) {
                    return;
                }
                initEva();
                evaluateStore = 5;
                tv_eva_very_bad.setSelected(true);
            } else if (vId == R.id.btn_confirm) {
                String tip;
                // Checks run in order: a store rating must be chosen first, then the product list
                // must be non-empty. Only then does the confirmation dialog appear.
                if (evaluateStore==0){
                    tip="请对商家的服务做出评价";
                }else{
                    if (goodList.size()!=0){
                        DialogUtils.showStringTwoButtonDialog(
                                OrderToEvaluateActivity.this,
                                "确定提交此评价？",
                                R.string.dialog_ok,
                                R.string.dialog_cancel,
                                false,
                                new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onClick() {
                                        // The callback given to the dialog starts the image
                                        // upload; the submit follows from onUploadComplete.
                                        mImagePicker.startUpload();
                                    }
                                },
                                null);
                        // Returns so the toast below is shown only when a check failed.
                        return;
                    }else{
                        tip="商品信息获取失败！";
                    }
                }
                ToastUtils.toast(tip);
            }
        }
    };
}
