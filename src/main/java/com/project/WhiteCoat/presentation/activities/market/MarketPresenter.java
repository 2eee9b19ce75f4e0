/*
 * Sends marketplace network requests for a view and reports the outcomes back to it. Each method
 * subscribes to a NetworkService call, registers the subscription with RxDisposeManager.instance,
 * and toggles the view's loading state around it. A result with errorCode 0 is forwarded to the
 * matching MarketContract.View callback. A non-zero errorCode and any error are not reported to
 * the view.
 */
package com.project.WhiteCoat.presentation.activities.market;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.BasePageBean;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ProductBean;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.MPSetingBean;

import java.util.HashMap;
import java.util.Map;

public class MarketPresenter implements MarketContract.Presenter{
    /**
     * Receives every loading toggle and success callback. It is set once, in the constructor.
     */
    MarketContract.View view;

    public MarketPresenter(MarketContract.View view) {
        this.view = view;
    }

    /**
     * 查询商品列表
     * @param bookingId
     */
    @Override
    public void getProductList(String bookingId) {
        Map params = new HashMap();
        params.put("bookingId", bookingId);
        // Page 1 with a size of 999 requests the list as a single large page rather than paging
        // through results.
        params.put("pageNum", "1");
        params.put("pageSize", "999");
        // The subscription is handed to the shared RxDisposeManager. doOnTerminate hides the
        // loading indicator on completion or error, and doOnUnsubscribe hides it on cancellation,
        // so onToggleLoading(false) can arrive more than once.
        RxDisposeManager.instance.add(NetworkService.getProductList(params)
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<BasePageBean<ProductBean>>>() {
                    @Override
                    public void onNext(NetworkResponse<BasePageBean<ProductBean>> response) {
                        // A server-side failure ends here without a callback, so the view only
                        // sees its loading indicator turn off.
                        if (response.errorCode != 0) {
                            return;
                        }
                        view.getProductListSuccess(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * 查询商品详情
     * @param productId
     */
    @Override
    public void getProductInfo(String productId) {
        // Uses the same loading and disposal pattern as getProductList. GoodsDetailsActivity
        // depends on this call for all of its content.
        RxDisposeManager.instance.add(NetworkService.getProductInfo(productId)
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<ProductBean>>() {
                    @Override
                    public void onNext(NetworkResponse<ProductBean> response) {
                        if (response.errorCode != 0) {
                            return;
                        }
                        view.getProductInfoSuccess(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * 商品批量删除
     * @param productId
     */
    @Override
    public void deleteProduct(String productId) {
        RxDisposeManager.instance.add(NetworkService.deleteProduct(productId)
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<String>>() {
                    @Override
                    public void onNext(NetworkResponse<String> response) {
                        if (response.errorCode != 0) {
                            return;
                        }
                        // Reports the productId that was passed in rather than the response body,
                        // so the view learns which item was deleted.
                        view.delProductSuccess(productId);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));

    }

    /**
     * 查询集市是否开启
     * @param bookingId
     */
    @Override
    public void getMarketplaceSetting(String bookingId) {

        // The result arrives in the view through getMarketplaceSettingSuccess, and is delivered
        // only when errorCode is 0.
        RxDisposeManager.instance.add(NetworkService.getMarketplaceSetting(bookingId)
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<MPSetingBean>>() {
                    @Override
                    public void onNext(NetworkResponse<MPSetingBean> response) {
                        if (response.errorCode != 0) {
                            return;
                        }
                        view.getMarketplaceSettingSuccess(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }
}
