/*
 * Pairs each shop screen's view interface with its presenter interface. A presenter method fetches
 * data and answers by calling the matching render method on its view, or the view's showError.
 * Views receive their presenter through setPresenter, which the presenters call on themselves
 * right after injection.
 */
package com.quadefen.multipro.mvp;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.quadefen.multipro.data.entity.ShopCalculatePriceInfo;
import com.quadefen.multipro.data.entity.ShopCategoryInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfoCondition;
import com.quadefen.multipro.data.entity.ShopGoodsListInfo;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.data.request.ShopCalculatePriceRequest;

import java.util.List;

/**
 * 基于MVP规范定义的接口契约
 */
public interface ShopContract {
   //商品列表
    interface ShopView extends BaseView<ShopPresenter> {
        /**
         * Receives the first page of goods, because ShopPresenterImpl resets paging to 1 for this
         * call. renderMoreShopGoodsListInfo receives each later page.
         */
        void renderShopGoodsListInfo(ShopGoodsListInfo shopGoodsListInfo);
        void renderMoreShopGoodsListInfo(ShopGoodsListInfo shopGoodsListInfo);
        void renderExchangeCategoryAll(List<CategoryInfo> categoryInfoList);
        void renderShopCategoryInfo(List<ShopCategoryInfo> shopCategoryInfoList);
        void renderShopInfo(ShopInfo shopInfo);
        void renderShopListInfo(ShopListInfo shopListInfo);
        void renderUserLevelInfo(UserLevelInfo userLevelInfo);
        void renderShopGoodsInfo(ShopGoodsInfo shopGoodsInfo);
        /**
         * Receives the string fetched by getProgressNum, passed on unchanged.
         */
        void renderProgressNum(String num);
    }
   //商品列表
    interface ShopPresenter extends BasePresenter {
        /**
         * In ShopPresenterImpl, loadingType "1" shows the loading indicator and any other value
         * loads without it. Both cases restart paging at page 1.
         */
        void getShopGoodsListInfo(String loadingType,ShopGoodsInfoCondition condition);
        /**
         * Requests the page after the last one requested, using the condition the caller passes
         * in.
         */
        void getMoreShopGoodsListInfo(ShopGoodsInfoCondition condition);
        void getShopCategoryInfo();
        void getShopInfo(String shopId, String longitude, String latitude);
        /**
         * In ShopPresenterImpl this always fetches page 1 of size 20, whatever loadType is.
         */
        void getShopListInfo(String loadType, ShopInfoCondition shopInfoCondition);
        void getUserLevelInfo(String phoneNumber);
        void getShopGoodsInfo(String shopId,String productId);
        void getProgressNum();
        void getExchangeCategoryAll();
    }

    //商品详情
    interface GoodsDialogView extends BaseView<GoodsPresenterContract> {
        void renderShopGoodsInfo(ShopGoodsInfo shopGoodsInfo);
    }

    interface GoodsPresenterContract extends BasePresenter {
        void getShopGoodsInfo(String shopId,String productId);
    }

    //确认订单界面
    interface SubmitOrderView extends BaseView<SubmitOrderPresenterContract> {
        void renderShopCalculatePrice(ShopCalculatePriceInfo shopCalculatePriceInfo);
        void renderShopOrderCreate(ShopOrderCreateInfo shopOrderCreateInfo);
        void renderUserLevelInfo(UserLevelInfo userLevelInfo);
    }

    interface SubmitOrderPresenterContract extends BasePresenter {
        /**
         * Price calculation and order creation take the same request type.
         */
        void shopCalculatePrice(ShopCalculatePriceRequest request);
        void shopOrderCreate(ShopCalculatePriceRequest request);
        void getUserLevelInfo(String phoneNumber);
    }


    //选择门店界面
    interface ShopListView extends BaseView<ShopListPresenter> {
        void renderShopListInfo(ShopListInfo shopListInfo);
        void renderMoreShopListInfo(ShopListInfo shopListInfo);
    }

    interface ShopListPresenter extends BasePresenter {
        void loadShopList(String loadingType,ShopInfoCondition ShopInfoCondition);
        void loadMoreShopList(ShopInfoCondition ShopInfoCondition);
    }
}
