/*
 * Shows one marketplace product: the product id arrives as the "id" extra, MarketPresenter fetches
 * the product, and getProductInfoSuccess fills an image banner, brand, name and description. The
 * steps run in order in onCreate: set the layout, bind the views, start the request, then attach
 * the listeners. The activity is the presenter's MarketContract.View, so loading state and results
 * come back through onToggleLoading and getProductInfoSuccess.
 */
package com.project.WhiteCoat.presentation.activities.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivity;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.project.WhiteCoat.remote.ProductBean;
import com.project.WhiteCoat.utils.Utility;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements MarketContract.View {
    @BindView(R.id.appBar_btnBack)
    protected AppCompatImageView btnBack;
    @BindView(R.id.appBar_btnRight)
    ImageView btnRight;
    @BindView(R.id.appBar_tvRight)
    TextView tvRight;
    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_appbar_desc)
    TextView tvAppBarDesc;
    @BindView(R.id.appBar_background)
    RelativeLayout appBarBackground;
    @BindView(R.id.mybanner)
    Banner banner;
    @BindView(R.id.circleIndicator)
    BannerIndicatorView circleIndicator;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * Created in initView with this activity as its view, and used for the single product request.
     */
    private MarketPresenter marketPresenter;

    /**
     * The id travels under the key "id", which is the same key initView reads back.
     */
    public static void startGoodsDetailsActivity(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_goods_details);

        // Must run before initView and initListener, because both read fields filled in by the
        // binding.
        ButterKnife.bind(this);

        initView();
        initListener();
    }


    private void initView() {
        String productId = getIntent().getStringExtra("id");
        marketPresenter = new MarketPresenter(this);
        // The request starts before the app bar is styled. Its result is applied later through
        // getProductInfoSuccess.
        marketPresenter.getProductInfo(productId);


        appBarBackground.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(getResources().getString(R.string.recommended_for_you));
        btnBack.setColorFilter(Color.BLACK);
    }

    private void initListener() {
        btnBack.setOnClickListener(v -> finish());

        // Keeps the dot indicator in step with the banner: each newly selected page index is
        // passed to changeIndicator.
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                circleIndicator.changeIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void useBanner(List<ProductBean.ProductImages> imageList) {
        // A null image list leaves the banner and indicator untouched. An empty list still goes on
        // and sets an adapter with no pages.
        if (imageList == null)
            return;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 屏幕宽度（像素）
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        // The banner height is set to the screen width in pixels, so on a 1080-pixel-wide screen
        // the banner is 1080 pixels tall. That gives a square image area.
        lp.height = screenW;

        banner.addBannerLifecycleObserver(this)
                .setAdapter(new BannerImageAdapter<ProductBean.ProductImages>(imageList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, ProductBean.ProductImages data, int position, int size) {
                        // Each page loads the image's file URL into the holder's ImageView through
                        // Utility.loadImage.
                        Utility.loadImage(GoodsDetailsActivity.this, data.getFileUrl(), holder.imageView);
                    }
                });
        circleIndicator.initIndicatorCount(imageList.size());
        // With 0 or 1 images the indicator is hidden, because there is nothing to page between.
        // With 3 images it shows 3 dots.
        if (imageList.size()<2){
            circleIndicator.setVisibility(View.GONE);
            return;
        }
        circleIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Called by MarketPresenter only when the response errorCode is 0. The brand goes to tvName,
     * the product name to tvDescribe and the description to tvContent.
     */
    @Override
    public void getProductInfoSuccess(ProductBean data) {
        useBanner(data.getProductImages());
        tvName.setText(data.getProductBrand());
        /*商品介绍*/
        tvDescribe.setText(data.getProductName());
        /*商品说明*/
        tvContent.setText(data.getProductDescription());
    }

    @Override
    public void onToggleLoading(boolean visible) {
        // The presenter calls this with true when it subscribes and with false when the request
        // ends or is unsubscribed.
        toggleLoading(visible);
    }
}
