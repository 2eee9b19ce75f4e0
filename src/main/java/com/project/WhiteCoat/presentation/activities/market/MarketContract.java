/*
 * Declares the marketplace requests a presenter can make and the result callbacks a view can
 * receive. Requests are keyed by booking id or product id. Each view callback takes the decoded
 * response data, except delete, which takes a string.
 */
package com.project.WhiteCoat.presentation.activities.market;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.BasePageBean;
import com.project.WhiteCoat.remote.ProductBean;
import com.project.WhiteCoat.remote.response.MPSetingBean;

public interface MarketContract {
    interface Presenter extends BasePresenter {
        void getProductList(String bookingId);//查询商品列表

        void getProductInfo(String productId);//查询商品详情

        void deleteProduct(String productId);//商品批量删除

        void getMarketplaceSetting(String bookingId);//查询集市是否开启
    }

    /**
     * The callbacks are default no-ops, so a view overrides only those it needs.
     * GoodsDetailsActivity, for example, implements only getProductInfoSuccess.
     */
    interface View extends BaseView {
        default void getProductListSuccess(BasePageBean<ProductBean> data){
        }

        default void getProductInfoSuccess(ProductBean data){
        }

        default void delProductSuccess(String data){
        }

        default void getMarketplaceSettingSuccess(MPSetingBean data){
        }
    }
}
