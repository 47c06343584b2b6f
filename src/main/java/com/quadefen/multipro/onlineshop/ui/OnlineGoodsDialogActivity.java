/*
 * Shows one shop product's image, name and a pair of prices and lets the user confirm or cancel.
 * start passes the product and shop ids, and initView reads them and asks the injected presenter
 * for the product. The product comes back through renderShopGoodsInfo, which fills the views.
 * Confirm ends with RESULT_OK and an empty intent, while cancel just finishes.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.mvp.DaggerShopComponent;
import com.quadefen.multipro.mvp.ShopContract;
import com.quadefen.multipro.mvp.ShopModule;
import com.quadefen.multipro.mvp.presenter.GoodsPresenter;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import javax.inject.Inject;

/**
 * 在线商城商品弹窗
 */

public class OnlineGoodsDialogActivity extends BaseActivity implements ShopContract.GoodsDialogView {

    @BindView(R.id.cancel_bt)
    ConventionalTextView cancelBt;
    @BindView(R.id.confirm_bt)
    ConventionalTextView confirmBt;
    @BindView(R.id.goods_iv)
    RoundCornerImageView goodsIv;
    @BindView(R.id.goods_name_tv)
    MediumThickTextView goodsNameTv;
    @BindView(R.id.retail_price_tv)
    ConventionalTextView retailPriceTv;
    @BindView(R.id.member_retail_price_tv)
    MediumThickTextView memberRetailPriceTv;
    @BindView(R.id.item_rl)
    RelativeLayout itemRl;

    /**
     * Both ids come only from the launching intent and are passed on to the presenter unchanged.
     */
    private String productId, shopId;
    /**
     * Filled by the component built in initializeInjector, which must have run before initView
     * calls the presenter.
     */
    @Inject
    GoodsPresenter presenter;

    @Override
    protected void initializeInjector() {
        // The ShopModule is built around this activity, and the application component supplies the
        // shared dependencies.
        DaggerShopComponent.builder().appComponent(getApplicationComponent()).shopModule(new ShopModule(this)).build().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_goods_dialog);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        productId = getIntent().getStringExtra("productId");
        shopId = getIntent().getStringExtra("shopId");
        // A missing extra reaches the presenter as null.
        presenter.getShopGoodsInfo(shopId, productId);
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void setPresenter(ShopContract.GoodsPresenterContract presenter) {

    }

    @Override
    public void renderShopGoodsInfo(ShopGoodsInfo shopGoodsInfo) {
        // A null product leaves every view as the layout defined it.
        if (shopGoodsInfo != null) {
            // The cover is loaded into goodsIv, with icon_default_goods passed as the default
            // image.
            ImageLoader.loadGifAwareImage(this, shopGoodsInfo.getProductCoverImg(), R.mipmap.icon_default_goods, goodsIv);

            goodsNameTv.setText(shopGoodsInfo.getProductName());

            // Discount prices are shown only when areBothPositive accepts both of them; otherwise
            // both lines switch to the regular retail and member retail prices, so the two lines
            // never mix discounted and regular values.
            if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(),
                    shopGoodsInfo.getMemberDiscountPrice())) {
                // Each line is the label string plus the price from formatYuanTwoDecimals, then
                // styled by buildDigitScaleSpan with 16 and 11.
                retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(getString(R.string.retail_price_colon) +
                        ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getDiscountPrice()), 16, 11));
                memberRetailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(getString(R.string.member_retail_price_colon) +
                        ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberDiscountPrice()), 16, 11));
            } else {
                retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(getString(R.string.retail_price_colon) +
                        ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getRetailPrice()), 16, 11));
                memberRetailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(getString(R.string.member_retail_price_colon) +
                        ValueFormatter.formatYuanTwoDecimals(shopGoodsInfo.getMemberRetailPrice()), 16, 11));
            }
        }
    }

    @OnClick({R.id.cancel_bt, R.id.confirm_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_bt:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.confirm_bt:
                selectBack();
                break;
        }
    }

    private void selectBack() {
        // The result intent carries no extras, so the caller learns only that confirm was tapped.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * context must be an Activity because of the cast; the result arrives with request code 17.
     */
    public static void start(Context context, String productId, String shopId) {
        Intent intent = new Intent(context, OnlineGoodsDialogActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("shopId", shopId);
        ((Activity) context).startActivityForResult(intent, 17);
    }
}
