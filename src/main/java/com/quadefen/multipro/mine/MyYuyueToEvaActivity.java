/*
 * Collects and submits a rating for one appointment. It loads the evaluation page for the id
 * passed in the starting intent and shows the store and staff images. The user picks one of five
 * ratings for the store and one for the staff, types a remark and attaches up to six pictures.
 * Picking and uploading pictures is done by an ImagePicker, and uploadUrls mirrors its list to
 * feed the grid adapter. Confirm checks both ratings, asks for confirmation and starts the upload;
 * only when the picker calls onUploadComplete does submitResult send ratings, remark and joined
 * image URLs.
 */
package com.quadefen.multipro.mine;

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

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.j.ImagePicker;
import com.quadefen.multipro.mine.entity.YuyueEvaData;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.TextViewPlus;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import app.state.StatusViewManager;
import app.ui.DensityUtils;
import lib.adapter.list.CommonAdapter;
import lib.adapter.list.ListViewHolder;

import java.util.ArrayList;

public class MyYuyueToEvaActivity extends BaseActivity {
    /**
     * Appointment id read from the "id" extra. It stays null when the intent or its extras are
     * missing, and is passed as-is to both the page request and the submit request.
     */
    private String yuyueId;

    /**
     * Set in onCreate and cleared on the first onResume, so the page is fetched once and not again
     * each time the user returns to this screen.
     */
    private boolean isFirst;

    private View iv_back;
    //商家评价
    private CircleImageView iv_store_img;
    private TextView tv_eva_very_good;
    private TextView tv_eva_good;
    private TextView tv_eva_normal;
    private TextView tv_eva_bad;
    private TextView tv_eva_very_bad;
    //服务人员评价
    private CircleImageView iv_staff_img;
    private TextView tv_staff_very_good;
    private TextView tv_staff_good;
    private TextView tv_staff_normal;
    private TextView tv_staff_bad;
    private TextView tv_staff_very_bad;
    //评价星级
    private int evaluateStore;
    /**
     * Chosen staff rating, with the same 0-to-5 scheme driven by the tv_staff_* views.
     */
    private int evaluateStaff;
    //评价内容
    private EditText et_evaluate;
    private TextView tv_limit;
    private NoScrollGridView grid_add_pictures;
    /**
     * Pictures shown in the grid, read directly by the adapter. It must change together with
     * imageUtil, as the delete handler and onImagesChanged do, so that an index means the same
     * picture in both.
     */
    private ArrayList<ImgBean> uploadUrls=new ArrayList<>();
    private CommonAdapter<ImgBean> mCommonAdapter;
    private Button btn_confirm;

    private StatusViewManager mActivityLoading;
    /**
     * Created in initListener with a limit of 6, the same cap the grid's getCount uses.
     */
    private ImagePicker imageUtil;

    /**
     * One shared handler for back, the ten rating views and confirm, dispatching on the clicked
     * view's id.
     */
    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            TextView textView;
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;

                // Each rating case returns early when its view is already selected. Otherwise it
                // clears the whole group and selects this view, so one view per group is selected
                // and the field matches it. E.g. tapping tv_eva_bad after tv_eva_good deselects
                // all five store views, sets evaluateStore to 4 and selects tv_eva_bad.
                case R.id.tv_eva_very_good:
                    if(tv_eva_very_good.isSelected()){
                        break;
                    }
                    initEva();
                    textView=tv_eva_very_good;
                    evaluateStore=1;
                    textView.setSelected(true);
                    break;

                case R.id.tv_eva_good:
                    if(tv_eva_good.isSelected()){
                        break;
                    }
                    initEva();
                    textView=tv_eva_good;
                    evaluateStore=2;
                    textView.setSelected(true);
                    break;

                case R.id.tv_eva_normal:
                    if(tv_eva_normal.isSelected()){
                        break;
                    }
                    initEva();
                    textView=tv_eva_normal;
                    evaluateStore=3;
                    textView.setSelected(true);
                    break;

                case R.id.tv_eva_bad:
                    if(tv_eva_bad.isSelected()){
                        break;
                    }
                    initEva();
                    textView=tv_eva_bad;
                    evaluateStore=4;
                    textView.setSelected(true);
                    break;

                case R.id.tv_eva_very_bad:
                    if(tv_eva_very_bad.isSelected()){
                        break;
                    }
                    initEva();
                    textView=tv_eva_very_bad;
                    evaluateStore=5;
                    textView.setSelected(true);
                    break;

                // The staff group works the same way, through initStaff and evaluateStaff.
                case R.id.tv_staff_very_good:
                    if(tv_staff_very_good.isSelected()){
                        break;
                    }
                    initStaff();
                    textView=tv_staff_very_good;
                    evaluateStaff=1;
                    textView.setSelected(true);
                    break;

                case R.id.tv_staff_good:
                    if(tv_staff_good.isSelected()){
                        break;
                    }
                    initStaff();
                    textView=tv_staff_good;
                    evaluateStaff=2;
                    textView.setSelected(true);
                    break;

                case R.id.tv_staff_normal:
                    if(tv_staff_normal.isSelected()){
                        break;
                    }
                    initStaff();
                    textView=tv_staff_normal;
                    evaluateStaff=3;
                    textView.setSelected(true);
                    break;

                case R.id.tv_staff_bad:
                    if(tv_staff_bad.isSelected()){
                        break;
                    }
                    initStaff();
                    textView=tv_staff_bad;
                    evaluateStaff=4;
                    textView.setSelected(true);
                    break;

                case R.id.tv_staff_very_bad:
                    if(tv_staff_very_bad.isSelected()){
                        break;
                    }
                    initStaff();
                    textView=tv_staff_very_bad;
                    evaluateStaff=5;
                    textView.setSelected(true);
                    break;

                // The store rating is checked before the staff rating, so with neither chosen only
                // the store message is shown.
                case R.id.btn_confirm:
                    String toast=null;
                    if(evaluateStore ==0){
                        toast="请对商家的服务做出评价";
                    }else if(evaluateStaff ==0){
                        toast="请对服务人员做出评价！";
                    }else {
                        DialogUtils.showStringTwoButtonDialog(MyYuyueToEvaActivity.this, "确定提交此评价？", R.string.dialog_ok, R.string.dialog_cancel,
                                false, new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onClick() {
                                        // This only starts the picture upload. The evaluation is
                                        // sent later from onUploadComplete via submitResult, so
                                        // ratings and remark are read when the upload finishes,
                                        // not when the dialog is confirmed.
                                        imageUtil.startUpload();
                                    }
                                }, null);
                    }
                    if(toast!=null){
                        ToastUtils.toast(toast);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                yuyueId=bundle.getString("id");
            }
        }
        // initUI must run before initListener, because initListener attaches listeners to the
        // views initUI finds. imageUtil is created inside initListener, before any click that uses
        // it can happen.
        initUI();
        initListener();
        // The loading state is shown now, but the request itself waits for onResume. After an
        // error, the retry action runs downJson again.
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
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
        // Cancels any picture upload still running when the screen is destroyed.
        imageUtil.cancelUploads();
    }

    private void initUI(){
        setContentView(R.layout.mine_activity_my_yuyue_to_eva);
        iv_back=findViewById(R.id.iv_back);
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("预约评价");
        iv_store_img=(CircleImageView) findViewById(R.id.iv_store_img);

        tv_eva_very_good=(TextView) findViewById(R.id.tv_eva_very_good);
        tv_eva_good=(TextView) findViewById(R.id.tv_eva_good);
        tv_eva_normal=(TextView) findViewById(R.id.tv_eva_normal);
        tv_eva_bad=(TextView) findViewById(R.id.tv_eva_bad);
        tv_eva_very_bad=(TextView) findViewById(R.id.tv_eva_very_bad);

        iv_staff_img=(CircleImageView) findViewById(R.id.iv_staff_img);
        tv_staff_very_good=(TextView) findViewById(R.id.tv_staff_very_good);
        tv_staff_good=(TextView) findViewById(R.id.tv_staff_good);
        tv_staff_normal=(TextView) findViewById(R.id.tv_staff_normal);
        tv_staff_bad=(TextView) findViewById(R.id.tv_staff_bad);
        tv_staff_very_bad=(TextView) findViewById(R.id.tv_staff_very_bad);

        et_evaluate=(EditText) findViewById(R.id.et_evaluate);
        tv_limit=(TextView) findViewById(R.id.tv_limit);

        initImgAdapter();

        btn_confirm=(Button) findViewById(R.id.btn_confirm);
    }

    /**
     * Deselects all five store views; the caller selects the chosen one right after.
     */
    private void initEva(){
        tv_eva_very_good.setSelected(false);
        tv_eva_good.setSelected(false);
        tv_eva_normal.setSelected(false);
        tv_eva_bad.setSelected(false);
        tv_eva_very_bad.setSelected(false);
    }

    /**
     * Deselects all five staff views before the caller selects one.
     */
    private void initStaff(){
        tv_staff_very_good.setSelected(false);
        tv_staff_good.setSelected(false);
        tv_staff_normal.setSelected(false);
        tv_staff_bad.setSelected(false);
        tv_staff_very_bad.setSelected(false);
    }

    private void initImgAdapter(){
        // Cell side is a quarter of the screen width left after subtracting 35 dp. E.g. on a 1080
        // px wide screen where dp2px gives 105, each cell is (1080 - 105) / 4 = 243 px;
        // onViewHolderCreated applies it as both width and height.
        final int itemSize=(ScreenUtils.getScreenWidth()- DensityUtils.dp2px(this,35))/4;
        grid_add_pictures=(NoScrollGridView) findViewById(R.id.grid_add_pictures);
        mCommonAdapter=new CommonAdapter<ImgBean>(this,R.layout.item_grid_upload_pic, uploadUrls) {
            @Override
            protected void convert(ListViewHolder holder, ImgBean entity, final int position) {
                View iv_pic_delete=holder.getView(R.id.iv_pic_delete);
                // The delete listener reads its position back from this tag.
                iv_pic_delete.setTag(position);
                TextView tv_add_pic=(TextViewPlus) holder.getView(R.id.tv_add_pic);
                ImageView iv_pic=(ImageView) holder.getView(R.id.iv_pic);

                // Positions past the last picture are the add cell. It shows "添加图片" while no
                // picture is chosen, otherwise a count such as "3/6", and hides the picture and
                // delete views.
                if (position>=uploadUrls.size()){
                    tv_add_pic.setVisibility(View.VISIBLE);
                    tv_add_pic.setText(uploadUrls.size()>0? uploadUrls.size()+"/6":"添加图片");
                    iv_pic.setVisibility(View.GONE);
                    iv_pic_delete.setVisibility(View.GONE);
                }else {
                    tv_add_pic.setVisibility(View.GONE);
                    iv_pic.setVisibility(View.VISIBLE);
                    iv_pic_delete.setVisibility(View.VISIBLE);
                    // A locally picked picture has a uriString and loads from it; otherwise the
                    // entry's uploadUrl is loaded.
                    if (!TextUtils.isEmpty(entity.uriString)) {
                        ImageLoader.loadUriImage(Uri.parse(entity.uriString), iv_pic);
                    } else {
                        ImageLoader.loadUrlImage(entity.uploadUrl, iv_pic);
                    }
                    iv_pic_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position= (int) v.getTag();
                            // Ignores a tag that no longer points inside the list.
                            if (position>=uploadUrls.size()){
                                return;
                            }
                            // Removing the same index from uploadUrls and from the picker keeps
                            // the grid and the upload set aligned. The grid then redraws, and the
                            // positions after it shift down by one.
                            uploadUrls.remove(position);
                            imageUtil.removeAt(position);
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onViewHolderCreated(ListViewHolder helper, final View item) {
                super.onViewHolderCreated(helper, item);
                ViewGroup.LayoutParams params=item.getLayoutParams();
                params.width=itemSize;
                params.height=itemSize;
                item.setLayoutParams(params);
            }

            @Override
            public ImgBean getItem(int position) {
                // Returns null for the add cell; convert reads entity only in the branch where
                // position is inside the list.
                return position<uploadUrls.size()? uploadUrls.get(position):null;
            }

            @Override
            public int getCount() {
                // Adds one extra cell for the add button until 6 pictures are chosen: 0 pictures
                // give 1 cell, 5 give 6, and 6 give 6 with no add cell.
                return uploadUrls.size()>=6? uploadUrls.size(): uploadUrls.size()+1;
            }

            @Override
            public boolean isCustomCount() {
                return true;
            }
        };
        grid_add_pictures.setAdapter(mCommonAdapter);
    }

    private void downJson(){
        YuyueApi.loadEvaluationPage(yuyueId, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errorCode, Object result) {
                // Once the activity is finishing the response is ignored, so no view is touched
                // after exit.
                if (isFinishing()){
                    return;
                }
                // The page counts as loaded only when success is true, errorCode is 0 and the data
                // is not null; only then is the loading view removed and both images loaded. Every
                // other branch shows the error view, with the server message or, when success is
                // false, result cast to the message string.
                if (success){
                    JsonInfo jsonInfo=(JsonInfo) result;
                    if (errorCode==0){
                        YuyueEvaData yuyueEvaData= (YuyueEvaData) jsonInfo.getData();
                        if (yuyueEvaData!=null){
                            mActivityLoading.dismissLoadingDialog();
                            ImageLoader.loadUrlImage(yuyueEvaData.storeImg, iv_store_img);
                            ImageLoader.loadUrlImage(yuyueEvaData.employeeImg, iv_staff_img);
                        }else {
                            mActivityLoading.showError();
                        }
                    }else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // Having no network also shows the error view, and its retry runs downJson again.
                mActivityLoading.showError();
            }
        });
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);

        tv_eva_very_good.setOnClickListener(mNoDoubleClickListener);
        tv_eva_good.setOnClickListener(mNoDoubleClickListener);
        tv_eva_normal.setOnClickListener(mNoDoubleClickListener);
        tv_eva_bad.setOnClickListener(mNoDoubleClickListener);
        tv_eva_very_bad.setOnClickListener(mNoDoubleClickListener);

        tv_staff_very_good.setOnClickListener(mNoDoubleClickListener);
        tv_staff_good.setOnClickListener(mNoDoubleClickListener);
        tv_staff_normal.setOnClickListener(mNoDoubleClickListener);
        tv_staff_bad.setOnClickListener(mNoDoubleClickListener);
        tv_staff_very_bad.setOnClickListener(mNoDoubleClickListener);

        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length in red while there is text, and a gray "0"
                // once the field is empty.
                if (s.length()!=0){
                    tv_limit.setTextColor(ContextCompat.getColor(MyYuyueToEvaActivity.this, R.color.red_ff4c4c));
                    tv_limit.setText(s.length()+"");
                }else {
                    tv_limit.setTextColor(ContextCompat.getColor(MyYuyueToEvaActivity.this, R.color.gray_999999));
                    tv_limit.setText("0");
                }
            }
        });

        btn_confirm.setOnClickListener(mNoDoubleClickListener);
        grid_add_pictures.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell opens the picker; tapping a picture cell does nothing here.
                if (position>=uploadUrls.size()){
                    imageUtil.openPicker();
                }
            }
        });

        // Picker allows at most 6 pictures, matching the grid.
        imageUtil=new ImagePicker(this, 6);
        imageUtil.setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onImagesChanged(ArrayList<ImgBean> uris) {
                // Replaces the grid's list with the picker's current list; a null list leaves the
                // grid with only the add cell.
                uploadUrls.clear();
                if(uris!=null){
                    uploadUrls.addAll(uris);
                }
                mCommonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUploadComplete() {
                submitResult();
            }
        });
    }

    private void submitResult(){
        // Image URLs come from the picker as one joined string once the upload is done. The remark
        // is trimmed, so text that is only whitespace is sent as empty.
        String images=imageUtil.joinUploadUrls();
        String remark=et_evaluate.getText().toString().trim();
        YuyueApi.commitEvaluation(yuyueId, evaluateStore, evaluateStaff, remark, images, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int errorCode, Object result) {
                // The loading dialog is dismissed before the finishing check, so it closes even
                // when the activity is already leaving.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()){
                    return;
                }
                if (success){
                    JsonInfo jsonInfo=(JsonInfo) result;
                    // On success the result is set to RESULT_OK and the screen closes. On any
                    // failure it stays open with the chosen ratings and pictures, so confirm can
                    // be pressed again.
                    if (errorCode==0){
                        ToastUtils.toast("成功提交评价");
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results with RESULT_OK reach the picker; cancelled picks are dropped here.
        if (resultCode==RESULT_OK) {
            imageUtil.onActivityResult(requestCode,resultCode, intent);
        }
    }
}
