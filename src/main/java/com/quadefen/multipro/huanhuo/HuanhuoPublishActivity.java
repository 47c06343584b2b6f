/*
 * Runs a form for publishing a new listing or editing an existing one, and keeps unsent input as a
 * per-user draft. On the first resume, initParam fills the form from one of three sources: a
 * server record whose id arrives through a preference key, a JSON record handed over under another
 * key, or the saved draft. With none of these it falls back to defaults. The chosen publish type
 * (1 to 4) decides which sections are shown and which fields confirm requires. On confirm, types 1
 * and 3 upload images through ImagePicker first, and its onUploadComplete callback calls
 * submitResult; the other types submit at once. The grid and the picker share the image list
 * uploadUrls, and a non-empty id marks an edit, which locks the type choosers.
 */
package com.quadefen.multipro.huanhuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.huanhuo.entity.HuanhuoDetail;
import com.quadefen.multipro.huanhuo.entity.HuanhuoLimit;
import com.quadefen.multipro.huanhuo.entity.HuanhuoSaveData;
import com.quadefen.multipro.j.ImagePicker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DecimalInputFilter;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.NoScrollGridView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.google.gson.Gson;

import lib.adapter.list.ListViewHolder;
import lib.adapter.list.CommonAdapter;
import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.listener.SafeItemClickListener;
import app.ui.DensityUtils;

import java.util.ArrayList;

/**
 * 换货发布
 */
public class HuanhuoPublishActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_title;
    /**
     * Selects the trade mode inside publish type 1. Value 1 shows only the description field, 2
     * only the price and 3 both. Confirm checks the same values to decide which of price and
     * description are required.
     */
    private int exchangeType = 1;

    /**
     * publishType starts at 0, so the first initPublishType call always gets past its equality
     * guard and sets up the layout. A categoryType of 0 means no category has been chosen, and
     * confirm rejects it.
     */
    private int publishType, categoryType;

    private TextViewPlus tv_publish_type_choose;
    private TextViewPlus tv_type_choose;
    private EditText et_huowu_name;
    private EditText et_huowu_guige;
    private EditText et_huowu_number;

    private View layout_img;
    private TextView tv_img_number;
    private NoScrollGridView grid_add_pictures;
    /**
     * Backs the image grid and holds at most four entries. The picker callback replaces its
     * contents wholesale, and a delete tap removes one entry at the same index that
     * imageUtil.removeAt removes, which keeps the two lists aligned.
     */
    private ArrayList<ImgBean> uploadUrls = new ArrayList<>();
    private CommonAdapter<ImgBean> mImgAdapter;

    private View tv_huowu_price_label, tv_huowu_des_label;
    private EditText et_huowu_price;
    private EditText et_huowu_des;
    private TextView tv_change_type_value;

    private TextViewPlus tv_address_choose;
    private EditText et_huowu_lianxi;
    private EditText et_huowu_phone;
    private Button btn_confirm;

    private TextView tv_hint;

    /**
     * Server id of the record being edited, empty for a new listing. It locks the choosers in
     * initPublishType, picks draft-save or confirm dialog on back, decides whether the draft is
     * cleared after a submit, and is sent to publishProduct.
     */
    private String id;
    /**
     * Read once from the preference key in initParam. When it is non-empty, the record is fetched
     * from the server, and after a successful submit it is returned as the result extra.
     */
    private String goodsId;

    /**
     * These fields are filled during confirm validation and read later by submitResult. Because
     * submitResult can run after an asynchronous upload, they hold the values as they were when
     * confirm was tapped.
     */
    private String productName;
    private String productPackage;
    private int number;
    private String totalMoney;
    private String moneyStr;
    private String desStr;
    private String cityCode;
    private String lianxiName;
    private String lianxiPhone;
    private String goods_des;
    /**
     * Lets initParam run only on the first onResume. Later resumes, for example coming back from
     * the category picker or the image picker, do not reload the form over the user's edits.
     */
    private boolean isFirst;

    private TextView tv_label_need;
    private View layout_description, layout_huan, tv_label_hint;

    private View layout_total;
    private EditText et_huowu_total;
    private EditText et_description;
    private TextView tv_description_label;

    private ImagePicker imageUtil;
    private TextView tv_des_num;
    private EditText et_des;
    private DialogShow mDialog;

    /**
     * Request code for the category picker. onActivityResult forwards every other request code to
     * imageUtil.
     */
    private final int request_type_pinlei = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must come first because initListener attaches listeners to the views it finds.
        // initListener creates imageUtil, which init() later needs for setImages.
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isFirst) {
            isFirst = false;
            initParam();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops uploads started by confirm. imageUtil is created in initListener, so it exists
        // here once onCreate has run.
        imageUtil.cancelUploads();
    }

    private void initParam() {
        goodsId = CommonPrefs.getInstance().getString("preferences_huanhuo_id");
        // Must run before the test below: loading a handed-over record through init() can set id,
        // and that changes which title is shown.
        initCaoGaoOrAlter();
        // The detail fetch is asynchronous and id is still empty right after it starts, so goodsId
        // is checked as well. The publish quota is fetched only when both are empty, that is, for
        // a brand-new listing.
        if(TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(id)) {
            tv_title.setText("发布需求");
            downJson();
        }else {
            tv_title.setText("修改发布信息");
        }
    }

    /**
     * Asks the server how many publishes remain. A surplusNum of 0 shows a dialog whose button
     * closes the screen, -1 hides the hint, and any other value shows the tip text. In that last
     * case ruleExplain is stored as the hint's tag, and a tap on the hint opens it as a web page.
     */
    private void downJson() {
        BaseTool.showLoadingDialog(HuanhuoPublishActivity.this, R.string.dialog_loading, false);
        HuanhuoApi.getPublishLimit(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int msgCode, Object object) {
                BaseTool.dismissLoadingDialog();
                // The request can return after the user has left, so nothing touches the views
                // once the activity is finishing.
                if (isFinishing()) return;

                if (isSuccess) {
                    JsonInfo info = (JsonInfo) object;
                    if (msgCode == 0) {
                        HuanhuoLimit data = (HuanhuoLimit) info.getData();
                        if (data != null) {
                            if (data.surplusNum == 0) {
                                showCannotPublishDialog();
                            }else if(data.surplusNum == -1) {
                                tv_hint.setVisibility(View.GONE);
                            } else {
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_hint.setText(data.tip);
                                tv_hint.setTag(data.ruleExplain);
                            }
                        } else {
                            ToastUtils.toast("数据错误");
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) object);
                }
            }
        });
    }

    private void initCaoGaoOrAlter() {
        //草稿或者修改
        if (!TextUtils.isEmpty(goodsId)) {
            getGoodsDetail(goodsId);
        } else {
            String json = CommonPrefs.getInstance().getString("preferences_huanhuo_alter");
            if (!TextUtils.isEmpty(json)) {
                try {
                    HuanhuoSaveData data = new Gson().fromJson(json, HuanhuoSaveData.class);
                    if (data != null) {
                        init(data);
                    }
                } catch (Exception e) {
                    initLocation();
                    initPublishType(1);
                }
                // The handed-over key is cleared whether or not parsing worked, so that record is
                // applied only once. The return skips the defaults, which the catch block applies
                // itself on a parse error.
                CommonPrefs.getInstance().putString("preferences_huanhuo_alter", "");
                return;
            } else {
                // The draft key is "huanhuo-" followed by the user id. It is the same key that
                // save() writes and that a successful new submit clears. Reading the draft here
                // does not clear it.
                String draft = CommonPrefs.getInstance().getString("huanhuo-" + DbManager.getUserId());
                if (!TextUtils.isEmpty(draft)) {
                    try {
                        HuanhuoSaveData data = new Gson().fromJson(draft, HuanhuoSaveData.class);
                        if (data != null) {
                            // A restored draft always starts in exchange mode 1, whatever mode was
                            // saved.
                            data.exchangeType = 1;
                            init(data);
                        }
                        // A parse failure skips this return and falls through to the default
                        // location and type below.
                        return;
                    } catch (Exception e) {
                    }
                }
            }
            initLocation();
            initPublishType(1);
        }
    }

    /*
     * 获取已发布信息详情
     * */
    private void getGoodsDetail(final String detailId) {
        // Turns the server detail into a HuanhuoSaveData so that the same init() path fills the
        // form for drafts, handed-over records and edits. The defaults are applied instead when
        // the network is unavailable, the request fails, the code is non-zero or the data is null.
        HuanhuoApi.getExchangeDetail(detailId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                initLocation();
                initPublishType(1);
            }

            @Override
            public void onResult(boolean isSuccess, int msgCode, Object object) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;

                if (isSuccess) {
                    JsonInfo info = (JsonInfo) object;
                    if (msgCode == 0) {
                        HuanhuoDetail data = (HuanhuoDetail) info.getData();
                        if (data != null) {
                            HuanhuoSaveData saveData = new HuanhuoSaveData();
                            saveData.id = detailId;
                            saveData.publishType = data.publishType;
                            saveData.exchangeType = data.transactionType;
                            saveData.categoryType = data.categoryId;
                            // The category label joins parent and child names, so parents "A" and
                            // "B" with children "C" and "D" give "A > C" style text, as one would
                            // see in the chooser.
                            saveData.categoryTypeName = data.parentCtyName + " > " + data.ctyName;
                            saveData.productName = data.productName;
                            saveData.productPackage = data.productPackage;
                            saveData.number = data.productNum;
                            // Prices come back as numbers and are turned into plain strings, so
                            // the text fields receive them in the same form a user would type.
                            saveData.totalMoneyStr = NumberFormatUtil.formatPlain(data.productTotalPrice);
                            saveData.moneyStr = NumberFormatUtil.formatPlain(data.saleAmount);
                            saveData.desStr = data.publishExplain;
                            saveData.cityCode = data.publishCityCode;
                            saveData.cityName = data.publishAddr;
                            saveData.lianxiName = data.contactName;
                            saveData.lianxiPhone = data.contactPhone;
                            saveData.productDesc = data.productDesc;
                            ArrayList<String> imgs = data.productImgs;
                            // Server images get only uploadUrl and no uriString, so the grid loads
                            // them by URL instead of from a local Uri.
                            if (imgs != null && imgs.size() > 0) {
                                ArrayList<ImgBean> list = new ArrayList<>();
                                for (int i = 0; i < imgs.size(); i++) {
                                    ImgBean bean = new ImgBean();
                                    bean.filetype = 1;
                                    bean.uploadUrl = imgs.get(i);
                                    list.add(bean);
                                }
                                saveData.uploadUrls = list;
                            }
                            init(saveData);
                            return;
                        }
                    }
                }
                initLocation();
                initPublishType(1);
            }
        });
        // Clears the preference right after the request is sent, without waiting for the reply, so
        // the id is used once. The goodsId field keeps its value for the result extra.
        CommonPrefs.getInstance().putString("preferences_huanhuo_id", "");
    }

    /*
     * 初始化界面显示
     * */
    private void init(HuanhuoSaveData data) {
        // id is set before initPublishType, which reads it to decide whether the choosers are
        // locked. exchangeType is set before it too, because type 1 calls initExchangeType.
        id = data.id;
        exchangeType = data.exchangeType;
        // The switch below reads the publishType field that this call sets. If data.publishType
        // equals the current type, the call returns early and the layout is left as it is.
        initPublishType(data.publishType);
        // Type 1 keeps its text in price, total and exchange-description fields. Types 2 to 4 all
        // share the single description field.
        switch (publishType) {
            case 1:
                if (!TextUtils.isEmpty(data.moneyStr)) {
                    et_huowu_price.setText(data.moneyStr);
                }
                if (!TextUtils.isEmpty(data.totalMoneyStr)) {
                    et_huowu_total.setText(data.totalMoneyStr);
                }
                if (!TextUtils.isEmpty(data.desStr)) {
                    et_huowu_des.setText(data.desStr);
                }
                break;
            case 2:
            case 3:
            case 4:
                if (!TextUtils.isEmpty(data.desStr)) {
                    et_description.setText(data.desStr);
                }
                break;
        }
        // Zero or empty values are left unset, so a 0 category or a 0 quantity shows as blank
        // instead of "0".
        if (data.categoryType != 0) {
            categoryType = data.categoryType;
            tv_type_choose.setText(data.categoryTypeName);
        }
        if (!TextUtils.isEmpty(data.productName)) {
            et_huowu_name.setText(data.productName);
        }
        if (!TextUtils.isEmpty(data.productPackage)) {
            et_huowu_guige.setText(data.productPackage);
        }
        if (data.number != 0) {
            et_huowu_number.setText("" + data.number);
        }

        if (!TextUtils.isEmpty(data.productDesc)) {
            et_des.setText(data.productDesc);
        }
        if (!TextUtils.isEmpty(data.cityCode)) {
            tv_address_choose.setText(data.cityName);
            this.cityCode = data.cityCode;
        }
        if (!TextUtils.isEmpty(data.lianxiName)) {
            et_huowu_lianxi.setText(data.lianxiName);
        }
        if (!TextUtils.isEmpty(data.lianxiPhone)) {
            et_huowu_phone.setText(data.lianxiPhone);
        }
        // The images go into imageUtil as well as into uploadUrls, so the picker's list and the
        // grid's list start out identical and later deletes by index stay aligned.
        if (data.uploadUrls != null && data.uploadUrls.size() > 0) {
            imageUtil.setImages(data.uploadUrls);
            uploadUrls.clear();
            uploadUrls.addAll(data.uploadUrls);
            mImgAdapter.notifyDataSetChanged();
            tv_img_number.setText(uploadUrls.size() + "/4");
        }
    }

    /*
     * 默认位置
     * */
    private void initLocation() {
        // The default city comes from preferences, and its label is shown only when a code exists.
        // If the code is empty, the field stays blank and confirm asks for a city.
        cityCode = CommonPrefs.getInstance().getString("cityCode");
        if (!TextUtils.isEmpty(cityCode)) {
            String city = CommonPrefs.getInstance().getString("picked_city");
            tv_address_choose.setText(city);
        }
    }

    private void initUI() {
        setContentView(R.layout.huanhuo_activity_publish);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        tv_publish_type_choose = findViewById(R.id.tv_publish_type_choose);
        tv_label_need = findViewById(R.id.tv_label_need);
        tv_type_choose = findViewById(R.id.tv_type_choose);
        et_huowu_name = findViewById(R.id.et_huowu_name);
        et_huowu_guige = findViewById(R.id.et_huowu_guige);
        et_huowu_number = findViewById(R.id.et_huowu_number);

        layout_total = findViewById(R.id.layout_total);
        et_huowu_total = findViewById(R.id.et_huowu_total);
        // The total and price fields both use DecimalInputFilter to limit what can be typed into
        // them.
        et_huowu_total.setFilters(new InputFilter[]{new DecimalInputFilter()});

        layout_img = findViewById(R.id.layout_img);
        tv_img_number = findViewById(R.id.tv_img_number);
        grid_add_pictures = findViewById(R.id.grid_add_pictures);
        // Splits the screen width, minus 10dp, among four cells. For example, a 1080px screen
        // where 10dp is 30px gives (1080 - 30) / 4 = 262px per cell.
        final int itemHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this, 10)) / 4;
        mImgAdapter = new CommonAdapter<ImgBean>(this, R.layout.item_upload_pic, uploadUrls) {
            @Override
            public boolean isCustomCount() {
                return true;
            }

            @Override
            public void onViewHolderCreated(ListViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
                // Every cell gets the computed height, so rows match the four-column width.
                view.getLayoutParams().height = itemHeight;
            }

            @Override
            protected void convert(ListViewHolder holder, ImgBean bean, int position) {
                View iv_pic_delete = holder.getView(R.id.iv_pic_delete);
                // The position is stored in the tag and read back when the delete icon is tapped,
                // because the view may be reused for another position later.
                iv_pic_delete.setTag(position);
                ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                // The cell past the last image is the add tile. getItem returns null for it, so
                // bean must not be used on this branch.
                if (position >= uploadUrls.size()) {
                    iv_pic_delete.setVisibility(View.GONE);
                    iv_pic.setImageResource(R.drawable.ic_add);
                } else {
                    iv_pic_delete.setVisibility(View.VISIBLE);
                    // Images picked locally carry uriString and load from the Uri. Server images
                    // have only uploadUrl.
                    if (!TextUtils.isEmpty(bean.uriString)) {
                        ImageLoader.loadUriImage(Uri.parse(bean.uriString), iv_pic);
                    } else {
                        ImageLoader.loadUrlImage(bean.uploadUrl, iv_pic);
                    }
                    iv_pic_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            // The list may have shrunk since this cell was bound, so a stale
                            // position is ignored.
                            if (position >= uploadUrls.size()) {
                                return;
                            }
                            uploadUrls.remove(position);
                            imageUtil.removeAt(position);
                            mImgAdapter.notifyDataSetChanged();
                            tv_img_number.setText(uploadUrls.size() + "/4");
                        }
                    });
                }
            }

            @Override
            public int getCount() {
                // Shows one extra add tile until four images exist. Two images give three cells,
                // and four images give four cells with no add tile.
                return uploadUrls.size() >= 4 ? uploadUrls.size() : uploadUrls.size() + 1;
            }

            @Override
            public ImgBean getItem(int position) {
                return position < uploadUrls.size() ? uploadUrls.get(position) : null;
            }
        };
        grid_add_pictures.setAdapter(mImgAdapter);

        layout_description = findViewById(R.id.layout_description);
        tv_description_label = findViewById(R.id.tv_description_label);
        et_description = findViewById(R.id.et_description);

        layout_huan = findViewById(R.id.layout_huan);
        tv_label_hint = findViewById(R.id.tv_label_hint);
        tv_huowu_price_label = findViewById(R.id.tv_huowu_price_label);
        et_huowu_price = findViewById(R.id.et_huowu_price);
        et_huowu_price.setFilters(new InputFilter[]{new DecimalInputFilter()});

        tv_huowu_des_label = findViewById(R.id.tv_huowu_des_label);
        et_huowu_des = findViewById(R.id.et_huowu_des);
        tv_change_type_value = findViewById(R.id.tv_change_type_value);

        tv_address_choose = findViewById(R.id.tv_address_choose);
        et_huowu_lianxi = findViewById(R.id.et_huowu_lianxi);
        et_huowu_phone = findViewById(R.id.et_huowu_phone);
        btn_confirm = findViewById(R.id.btn_confirm);

        tv_hint = findViewById(R.id.tv_hint);
        tv_des_num = findViewById(R.id.tv_des_num);
        et_des = findViewById(R.id.et_des);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_hint.setOnClickListener(mNoDoubleClickListener);
        tv_publish_type_choose.setOnClickListener(mNoDoubleClickListener);
        tv_type_choose.setOnClickListener(mNoDoubleClickListener);

        grid_add_pictures.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the add tile opens the picker; taps on existing images do nothing.
                if (i >= uploadUrls.size()) {
                    imageUtil.openPicker();
                }
            }
        });
        // Limits the picker to four images, matching the grid's count. It is created here, before
        // initParam, which may pass saved images to it.
        imageUtil = new ImagePicker(this, 4);
        imageUtil.setCallback(new ImagePicker.PickCallback() {
            @Override
            public void onImagesChanged(ArrayList<ImgBean> imgUrls) {
                uploadUrls.clear();
                if (imgUrls != null) {
                    uploadUrls.addAll(imgUrls);
                }
                mImgAdapter.notifyDataSetChanged();
                tv_img_number.setText(uploadUrls.size() + "/4");
            }

            @Override
            public void onUploadComplete() {
                // This is the second half of confirm for types 1 and 3: submitting waits until the
                // picker reports the uploads as done.
                submitResult();
            }
        });

        tv_address_choose.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);

        et_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only updates the counter against 300; nothing in this code cuts the text off at
                // that length.
                tv_des_num.setText(editable.length() + "/300");
            }
        });
    }

    /**
     * One click handler serves the screen's views and the four options in the type dialog. In the
     * confirm branch, each check stops at the first failure by setting toast and breaking out of
     * the switch, and the message is shown after the switch.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            String toast = null;
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_publish_type_choose:
                    showPublishTypeDialog();
                    break;
                case R.id.tv_type_choose:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // The category picker opens with type 1, and its choice comes back through
                    // onActivityResult under request_type_pinlei.
                    openActivityForResult(HuanhuoPinleiActivity.class, bundle, request_type_pinlei);
                    break;
                case R.id.tv_type_1:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    initPublishType(1);
                    break;
                case R.id.tv_type_2:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    initPublishType(2);
                    break;
                case R.id.tv_type_3:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    initPublishType(3);
                    break;
                case R.id.tv_type_4:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    initPublishType(4);
                    break;
                case R.id.tv_hint:
                    // downJson stores the rule page address in this tag. The tag stays empty when
                    // no tip was shown, and then the tap does nothing.
                    String web_url = (String) tv_hint.getTag();
                    if (!TextUtils.isEmpty(web_url)) {
                        bundle = new Bundle();
                        bundle.putString("name", "规则说明");
                        bundle.putString("web_url", web_url);
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                case R.id.tv_address_choose:
                    // Hides the soft keyboard so it does not cover the city selector.
                    KeyboardUtil.hideKeyboard(HuanhuoPublishActivity.this);
                    showCitySelector();
                    break;
                case R.id.btn_confirm:
                    // Fields are checked in screen order and stored into the member fields as each
                    // one passes. submitResult later reads those stored values.
                    if (categoryType == 0) {
                        toast = "请选择需要的商品品类";
                        break;
                    }
                    productName = et_huowu_name.getText().toString().trim();
                    if (TextUtils.isEmpty(productName)) {
                        toast = "请输入需要的商品名称";
                        break;
                    }
                    productPackage = et_huowu_guige.getText().toString().trim();
                    if (TextUtils.isEmpty(productPackage)) {
                        toast = "请输入需要的商品规格";
                        break;
                    }
                    String numberStr = et_huowu_number.getText().toString().trim();
                    if (TextUtils.isEmpty(numberStr)) {
                        toast = "请输入需要的商品数量";
                        break;
                    } else {
                        number = Integer.parseInt(numberStr);
                        // A quantity of 0 is rejected even though the field is not empty.
                        if (number == 0) {
                            toast = "数量不能为0";
                            break;
                        }
                    }
                    if (publishType == 1) {
                        moneyStr = et_huowu_price.getText().toString().trim();
                        desStr = et_huowu_des.getText().toString().trim();

                        totalMoney = et_huowu_total.getText().toString().trim();
                        if (TextUtils.isEmpty(totalMoney)) {
                            toast = "商品总价不能为空";
                            break;
                        }
                        // Modes 2 and 3 require a price, and modes 1 and 3 require the exchange
                        // description. Mode 3 therefore needs both, matching the fields
                        // initExchangeType shows.
                        if ((exchangeType == 2 || exchangeType == 3) && TextUtils.isEmpty(moneyStr)) {
                            toast = "售卖金额不能为空";
                            break;
                        }
                        if ((exchangeType == 1 || exchangeType == 3) && TextUtils.isEmpty(desStr)) {
                            toast = "请输入换货说明";
                            break;
                        }
                    } else {
                        // Types 2, 3 and 4 read their required text from the shared description
                        // field.
                        desStr = et_description.getText().toString().trim();
                        if (TextUtils.isEmpty(desStr)) {
                            toast = "说明信息不能为空";
                            break;
                        }
                    }
                    // The goods description is required only for types 1 and 3. It is set to null
                    // for the others, so no stale text is sent.
                    if (publishType == 1 || publishType == 3) {
                        goods_des = et_des.getText().toString().trim();
                        if (TextUtils.isEmpty(goods_des)) {
                            toast = "请输入商品说明";
                            break;
                        }
                    } else {
                        goods_des = null;
                    }
                    if (TextUtils.isEmpty(cityCode)) {
                        toast = "请选择发布地址";
                        break;
                    }
                    lianxiName = et_huowu_lianxi.getText().toString().trim();
                    if (TextUtils.isEmpty(lianxiName)) {
                        toast = "请输入联系人姓名";
                        break;
                    }
                    lianxiPhone = et_huowu_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(lianxiPhone)) {
                        toast = "请输入联系方式";
                        break;
                    }

                    DialogUtils.showStringTwoButtonDialog(HuanhuoPublishActivity.this, "确定发布该信息？", R.string.dialog_ok, R.string.dialog_cancel, false,
                            new DialogUtils.CancelCallback() {
                                @Override
                                public void onClick() {
                                    // Types 1 and 3 are the ones that show the image grid, so they
                                    // upload first and submit from onUploadComplete. Types 2 and 4
                                    // submit right away.
                                    if (publishType == 1 || publishType == 3) {
                                        imageUtil.startUpload();
                                    } else {
                                        submitResult();
                                    }
                                }
                            }, null);
                    break;
            }
            if (toast != null) {
                ToastUtils.toast(toast);
            }
        }
    };

    public void initPublishType(int type) {
        // A repeated type does nothing, so switching to the current type keeps any typed text and
        // visibility as they are.
        if (this.publishType == type) {
            return;
        }
        this.publishType = type;
        // When editing, both choosers are disabled and lose their arrow, so the type and category
        // of an existing record cannot change here.
        if (TextUtils.isEmpty(id)) {
            tv_publish_type_choose.setEnabled(true);
            tv_publish_type_choose.setDrawableRight(R.drawable.ic_arrow_right);
            tv_type_choose.setEnabled(true);
            tv_type_choose.setDrawableRight(R.drawable.ic_arrow_right);
        } else {
            tv_publish_type_choose.setEnabled(false);
            tv_publish_type_choose.setDrawableRight(0);
            tv_type_choose.setEnabled(false);
            tv_type_choose.setDrawableRight(0);
        }
        // Type 1 shows images, the total and the exchange section. Type 2 shows only the
        // description, type 3 shows images and the description, and type 4 shows only the
        // description. Only type 1 sets up the exchange mode fields.
        switch (this.publishType) {
            case 1:
                tv_publish_type_choose.setText("置换");
                tv_label_need.setText("我的商品信息");
                layout_img.setVisibility(View.VISIBLE);
                layout_description.setVisibility(View.GONE);
                layout_huan.setVisibility(View.VISIBLE);
                layout_total.setVisibility(View.VISIBLE);
                initExchangeType();
                break;
            case 2:
                tv_publish_type_choose.setText("找货");
                tv_label_need.setText("找货信息");
                layout_total.setVisibility(View.GONE);
                layout_img.setVisibility(View.GONE);
                layout_description.setVisibility(View.VISIBLE);
                tv_description_label.setText("找货说明");
                layout_huan.setVisibility(View.GONE);
                break;
            case 3:
                tv_publish_type_choose.setText("捐赠");
                tv_label_need.setText("我的商品信息");
                layout_total.setVisibility(View.GONE);
                layout_img.setVisibility(View.VISIBLE);
                layout_description.setVisibility(View.VISIBLE);
                tv_description_label.setText("捐赠说明");
                layout_huan.setVisibility(View.GONE);
                break;
            case 4:
                tv_publish_type_choose.setText("求赠");
                tv_label_need.setText("求赠信息");
                layout_total.setVisibility(View.GONE);
                layout_img.setVisibility(View.GONE);
                layout_description.setVisibility(View.VISIBLE);
                tv_description_label.setText("求赠说明");
                layout_huan.setVisibility(View.GONE);
                break;
        }
    }

    /*
     * 根据换货商品类型，初始化界面
     * */
    private void initExchangeType() {
        // Mode 1 shows only the description, mode 2 only the price, and mode 3 both plus an extra
        // hint label. These are the fields confirm requires for each mode.
        switch (exchangeType) {
            case 1:
                tv_change_type_value.setText("换物");
                tv_label_hint.setVisibility(View.GONE);
                tv_huowu_price_label.setVisibility(View.GONE);
                et_huowu_price.setVisibility(View.GONE);
                tv_huowu_des_label.setVisibility(View.VISIBLE);
                et_huowu_des.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_change_type_value.setText("售卖");
                tv_label_hint.setVisibility(View.GONE);
                tv_huowu_price_label.setVisibility(View.VISIBLE);
                et_huowu_price.setVisibility(View.VISIBLE);
                tv_huowu_des_label.setVisibility(View.GONE);
                et_huowu_des.setVisibility(View.GONE);
                break;
            case 3:
                tv_change_type_value.setText("换钱/换物");
                tv_label_hint.setVisibility(View.VISIBLE);
                tv_huowu_price_label.setVisibility(View.VISIBLE);
                et_huowu_price.setVisibility(View.VISIBLE);
                tv_huowu_des_label.setVisibility(View.VISIBLE);
                et_huowu_des.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
     * 弹出地址选择
     * */
    private CitySelector citySelector;

    private void showCitySelector() {
        if(citySelector == null) {
            initCitySelector();
        }
        citySelector.show(getSupportFragmentManager(), "citySelector");
    }

    private void initCitySelector() {
        // The selector is built once and reused, with location shown and hot, group and history
        // lists hidden, at the level given here.
        citySelector = new CitySelector.CitySelectorBuilder(this).setShowLocation(true).setShowHot(false).setShowGroup(false).setShowHistory(false).setLevel(5).build();
        citySelector.setListener(new CitySelector.CitySelectListener() {
            @Override
            public void onSelected(String... cityInfo) {
                // Only entries 0, 1 and 3 of the selected city info are used: two name parts for
                // the label and the code.
                String provinceCity = cityInfo[0];
                String city = cityInfo[1];
                String code = cityInfo[3];
                // The code is cut to its first four characters and padded with "00", so "330106"
                // becomes "330100". A code of four characters or fewer is ignored, and the
                // previous choice stays.
                if (code != null && code.length() > 4) {
                    cityCode = code.substring(0, 4) + "00";
                    tv_address_choose.setText(provinceCity + "-" + city);
                }
            }
        });
    }

    /*
     * 提交结果
     * */
    private void submitResult() {
        // Joins the uploaded image addresses into the single string the API takes; ImagePicker
        // decides the format. All other values come from the fields filled during confirm
        // validation.
        String img = imageUtil.joinUploadUrls();
        HuanhuoApi.publishProduct(id, publishType, categoryType, productName, productPackage, number, totalMoney, img, exchangeType, moneyStr, desStr,
                cityCode, lianxiName, lianxiPhone, goods_des, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int msgCode, Object object) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) return;

                        if (isSuccess) {
                            JsonInfo info = (JsonInfo) object;
                            if (msgCode == 0) {
                                String data = (String) info.getData();
                                ToastUtils.toast("提交成功");
                                // When both goodsId and returned data are non-empty, the second
                                // setResult replaces the first, so the returned id wins.
                                if(!TextUtils.isEmpty(goodsId)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", goodsId);
                                    setResult(RESULT_OK, intent);
                                }
                                if(!TextUtils.isEmpty(data)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", data);
                                    setResult(RESULT_OK, intent);
                                }
                                // Only a new listing clears the draft. Edits never wrote a draft.
                                if(TextUtils.isEmpty(id)) {
                                    CommonPrefs.getInstance().putString("huanhuo-" + DbManager.getUserId(), "");
                                }
                                finish();
                            } else {
                                ToastUtils.toast(info.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) object);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case request_type_pinlei:
                    if (data != null) {
                        // This local id is the chosen category id, unrelated to the id field. A
                        // value of 0 leaves the current category unchanged.
                        int id = data.getIntExtra("id", 0);
                        if (id != 0) {
                            categoryType = id;
                            String pinleiName = data.getStringExtra("name");
                            tv_type_choose.setText(pinleiName);
                        }
                    }
                    break;
                default:
                    // Every other request code that returns RESULT_OK is passed on to the picker.
                    imageUtil.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A new listing saves its draft and closes. An edit asks first through showAlterDialog and
        // saves nothing.
        if (TextUtils.isEmpty(id)) {
            save();
            finish();
        } else {
            showAlterDialog();
        }
    }

    private void save() {
        // Live values go into locals with the same names, so the member fields captured at confirm
        // are left untouched.
        String categoryTypeName = tv_type_choose.getText().toString().trim();
        String productName = et_huowu_name.getText().toString().trim();
        String productPackage = et_huowu_guige.getText().toString().trim();
        String numberStr = et_huowu_number.getText().toString().trim();
        String moneyStr = et_huowu_price.getText().toString().trim();
        String totalMoney = et_huowu_total.getText().toString().trim();
        // The description is read from the field that matches the current type: the exchange
        // description for type 1 and the shared field otherwise.
        String desStr = (publishType == 1 ? et_huowu_des : et_description).getText().toString().trim();
        String lianxiName = et_huowu_lianxi.getText().toString().trim();
        String lianxiPhone = et_huowu_phone.getText().toString().trim();
        String goods_Des = et_des.getText().toString().trim();
        // cityCode is not part of this test, so a form holding only a prefilled city counts as
        // empty. An empty form clears the draft instead of writing one.
        if (TextUtils.isEmpty(categoryTypeName)
                && TextUtils.isEmpty(productName)
                && TextUtils.isEmpty(productPackage)
                && TextUtils.isEmpty(numberStr)
                && TextUtils.isEmpty(totalMoney)
                && TextUtils.isEmpty(moneyStr)
                && TextUtils.isEmpty(desStr)
                && TextUtils.isEmpty(lianxiName)
                && TextUtils.isEmpty(lianxiPhone)
                && TextUtils.isEmpty(goods_Des)
                && uploadUrls.size() == 0) {
            CommonPrefs.getInstance().putString("huanhuo-" + DbManager.getUserId(), "");
            return;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_saving, false);
        HuanhuoSaveData data = new HuanhuoSaveData();
        data.publishType = publishType;
        // The category label is stored only when a category id exists, so the empty chooser text
        // is not saved as a name.
        if (categoryType != 0) {
            data.categoryType = categoryType;
            data.categoryTypeName = categoryTypeName;
        }
        data.productName = productName;
        data.productPackage = productPackage;
        if (!TextUtils.isEmpty(numberStr)) {
            data.number = Integer.parseInt(numberStr);
        }
        data.totalMoneyStr = totalMoney;

        data.exchangeType = exchangeType;
        data.moneyStr = moneyStr;
        data.desStr = desStr;
        if (!TextUtils.isEmpty(cityCode)) {
            data.cityCode = cityCode;
            data.cityName = tv_address_choose.getText().toString().trim();
        }
        data.lianxiName = lianxiName;
        data.lianxiPhone = lianxiPhone;
        data.productDesc = goods_Des;
        if (uploadUrls.size() > 0) {
            data.uploadUrls = uploadUrls;
        }
        String json = new Gson().toJson(data);
        // Writes the draft under the per-user key that initCaoGaoOrAlter reads back. It is
        // serialized at once, so later changes to uploadUrls do not alter the saved text.
        CommonPrefs.getInstance().putString("huanhuo-" + DbManager.getUserId(), json);

        BaseTool.dismissLoadingDialog();
        ToastUtils.toast("已保存编辑内容");
    }

    /**
     * Shown when no publishes remain. Its single button closes the screen, so the form cannot be
     * used.
     */
    private void showCannotPublishDialog() {
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_wxts,
                R.string.dialog_msg_publish_reject, R.string.dialog_btn_known,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    private void showAlterDialog() {
        // The callback passed after null closes the screen without saving, which throws away edits
        // to an existing record.
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts,
                R.string.dialog_msg_huanhuo_alter, R.string.dialog_cancel, R.string.dialog_ok, null,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    public void showPublishTypeDialog() {
        // The dialog is built once, at 70% of the screen width, and its four options route to the
        // shared click handler. Each later call toggles it between shown and dismissed.
        if (mDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.huanhuo_item_publish_type, null);
            mDialog = new DialogShow.DialogShowBuilder().setShowView(view).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setWidth(ScreenUtils.getScreenWidth() * 7 / 10).build();
            TextView tv_type_1 = view.findViewById(R.id.tv_type_1);
            TextView tv_type_2 = view.findViewById(R.id.tv_type_2);
            TextView tv_type_3 = view.findViewById(R.id.tv_type_3);
            TextView tv_type_4 = view.findViewById(R.id.tv_type_4);
            tv_type_1.setOnClickListener(mNoDoubleClickListener);
            tv_type_2.setOnClickListener(mNoDoubleClickListener);
            tv_type_3.setOnClickListener(mNoDoubleClickListener);
            tv_type_4.setOnClickListener(mNoDoubleClickListener);
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show(getSupportFragmentManager(), "certifaction");
        }
    }
}
