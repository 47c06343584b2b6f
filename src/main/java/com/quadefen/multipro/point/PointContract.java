/*
 * Pairs a view interface with a presenter interface for each of three screens: the points goods
 * list, a goods detail page and the exchange submit page. Each view is typed by its presenter
 * through BaseView. Presenters take request arguments and views receive results through render
 * methods.
 */
package com.quadefen.multipro.point;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.ExchangeInfo;
import com.quadefen.multipro.data.entity.ExchangeSubmitOrderInfo;
import com.quadefen.multipro.data.entity.PointBannerInfo;
import com.quadefen.multipro.data.entity.PointCategoryInfo;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;

import java.util.List;

public interface PointContract {

    interface PointListView extends BaseView<PointListPresenter>{

        /**渲染域名*/
        void renderDomain(String domain);

        /**渲染分类列表*/
        void renderCateGoryList(List<PointCategoryInfo> list);

        /**渲染商品列表*/
        void renderProductAll(PointGoodListInfo mProductListInfo);

        /**
         * Has the same PointGoodListInfo argument as renderProductAll but is a separate entry,
         * letting a view handle the two results differently.
         */
        void renderMoreProductAll(PointGoodListInfo mProductListInfo);

        /**渲染积分轮播广告*/
        void renderPointBannerInfo(List<PointBannerInfo> bannerInfos);

        /**渲染分享文案*/
        void renderShareWord(String shareWord);
    }

    /**
     * Every argument of the goods-list calls is a String.
     * getGoodsList takes the same filters after a type; "1" shows the loading indicator.
     */
    interface PointListPresenter extends BasePresenter{

        /**获取服务器域名*/
        void getDomain();

        /**获取分类列表*/
        void getCateGoryList();

        /**获取更多商品列表*/
        void getMoreGoodsList(String productCategoryId, String productName, String sysProductCategoryId,String shape,String sort,String sortMode,String priceMin,String priceMax);

        /**获取商品列表*/
        void getGoodsList(String type, String productCategoryId, String productName,String sysProductCategoryId,String shape,String sort,String sortMode,String priceMin,String priceMax);

        /**获取积分轮播广告*/
        void getPointBannerInfo();

        /**获取分享文案*/
        void getShareWord(String appName,String deviceType,String storeId,String productId,String type);
    }

    /**
     * Detail screen view with a single render method for the PointGoodsDetailsInfo of one product.
     */
    interface PointGoodsDetailsView extends BaseView<PointGoodsDetailsPresenter>{

        /**渲染商品详情页*/
        void renderPointGoodsDetailsInfo(PointGoodsDetailsInfo mInfo);
    }

    /**
     * The detail request needs both a store id and a product id, passed as Strings.
     */
    interface PointGoodsDetailsPresenter extends BasePresenter{

        /**获取商品详情*/
        void getPointGoodsDetailsInfo(String storeId,String productId);
    }

    /**
     * Submit screen view with one callback for the exchange details and one for the submitted
     * order.
     */
    interface ExchangeSubmitView extends BaseView<ExchangeSubmitPresenter>{

        /**渲染兑换详情页*/
        void renderExchangeInfo(ExchangeInfo mInfo);

        /**渲染提交兑换订单*/
        void renderExchangeSubmitOrder(ExchangeSubmitOrderInfo mInfo);
    }

    /**
     * Every argument of exchangeSubmitOrder except useWallet is a String, so the caller must
     * format prices, coordinates, counts and amounts. productIds, productNums and
     * productIntegralPrices each travel as one String rather than a list.
     */
    interface ExchangeSubmitPresenter extends BasePresenter{

        /**获取兑换详情*/
        void getExchangeInfo(String productId,String storeId,String longitude,String latitude,String distributeId);

        /**提交兑换订单*/
        void exchangeSubmitOrder(String storeId,String productIds,String productNums,String productIntegralPrices,String deliveryType,String shopId,String name,String phone,String address,String longitude,String latitude,String deviceType,String version,String invitationId,String orderMemo,String payAmount,boolean useWallet,String distributeId);
    }
}
