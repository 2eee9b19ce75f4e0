/*
 * Binds each ProductBean into a market goods cell and lets the user change that item's buy
 * quantity with minus and plus controls. Each change writes the new count back into the bean, then
 * reports the total of price times quantity across every bean through NumChangeListener. Tapping
 * the cell opens the goods details screen for that product. The constructor casts its context to
 * Activity to read the display width, so it needs an Activity context.
 */
package com.project.WhiteCoat.presentation.adapter.market;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.CommonRecyclerAdapter;
import com.project.WhiteCoat.base.CommonRecyclerHolder;
import com.project.WhiteCoat.presentation.activities.market.GoodsDetailsActivity;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.ProductBean;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

public class GoodsListAdapter extends CommonRecyclerAdapter<ProductBean> {
    public NumChangeListener listener;
    /**
     * Cover image height in pixels, computed once in the constructor and applied on every bind.
     */
    private int height=0;

    public GoodsListAdapter(Context context, List<ProductBean> list) {
        super(context, list, R.layout.item_layout_market_goods);
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
         // Two cells share the screen width minus 70 dp of margins. For example, on a 1080 px wide
         // screen where 70 dp is 210 px, this gives (1080 - 210) / 2 = 435 px.
         height = (width-Utility.dpToPx(70))/2;
    }

    @Override
    public void convert(CommonRecyclerHolder holder, ProductBean bean) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvDescribe = (TextView) holder.getView(R.id.tvDescribe);
        TextView tvSalesPrice = (TextView) holder.getView(R.id.tvSalesPrice);
        TextView tvOriginalPrice = (TextView) holder.getView(R.id.tvOriginalPrice);
        ImageView btnMinus = (ImageView) holder.getView(R.id.btnMinus);
        TextView tvNum = (TextView) holder.getView(R.id.tvNum);
        ImageView btnAdd = (ImageView) holder.getView(R.id.btnAdd);
        TextView tvSoldOut = (TextView) holder.getView(R.id.tvSoldOut);
        LinearLayout layoutNum = (LinearLayout) holder.getView(R.id.layoutNum);
        ImageView ivCover = (ImageView) holder.getView(R.id.ivCover);

        tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        tvName.setText(bean.getProductBrand());
        tvDescribe.setText(bean.getProductName());
        tvSalesPrice.setText(bean.getProductPriceCurrency()+bean.getProductPrice());
        holder.setImageByUrl(R.id.ivCover, bean.getProductCoverImage());
        // Set on every bind because recycled holders keep the layout params from their previous
        // item.
        ivCover.getLayoutParams().height=height;

        // The click handlers below read the count back from this text rather than from the bean,
        // so the text and the bean must stay in step.
        tvNum.setText(""+bean.getBuyNum());
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below zero: at 0 the tap returns before touching the text, the bean
                // or the listener.
                int num = Integer.parseInt(tvNum.getText() + "");
                if (num <= 0) {
                    return;
                }
                num--;
                tvNum.setText(num+"");
                bean.setBuyNum(num);
                if(listener!=null){
                    // Recomputed over the whole list rather than adjusted by one item's price, so
                    // the total reflects every bean's current buyNum.
                    listener.onChange(countelectProduct());
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(tvNum.getText() + "");
                // No upper limit is applied here.
                num++;
                tvNum.setText(num+"");
                bean.setBuyNum(num);
                if(listener!=null){
                    listener.onChange(countelectProduct());
                }
            }
        });
        // The text labels forward their taps to the image buttons, so both run the same counting
        // logic.
        holder.getView(R.id.tvMinus).setOnClickListener(v -> btnMinus.performClick());
        holder.getView(R.id.tvAdd).setOnClickListener(v -> btnAdd.performClick());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.startGoodsDetailsActivity(mContext,bean.getProductId());
            }
        });
    }


    /**
     * Shows a one-button sold-out dialog with the described item inserted into the content string;
     * it has no listener, so confirming only dismisses it.
     */
    private  void  showSoldout( String describe){
        DialogOK2.DialogBuilder cbuilder = new DialogOK2.DialogBuilder(mContext);
        cbuilder.setTitle(mContext.getString(R.string.item_sold_out));
        cbuilder.setContent(String.format(mContext.getString(R.string.item_sold_out_content),describe));
        cbuilder.setPositive(mContext.getString(R.string.continue_shopping));
        cbuilder.setDialogListener(null);
        cbuilder.setShowIcon(false);
        cbuilder.show();
    }

    public void setNumChangeListener( NumChangeListener listener){
        this.listener=listener;
    }
    public interface NumChangeListener{
        /**
         * Receives the total cost of all selected items as computed by countelectProduct.
         */
        void onChange(float price);
    }
    /**
     * Sums buyNum times price over every bean in the adapter and returns 0 for an empty list. For
     * example, one item at "12.5" with 2 selected plus one at "3" with 1 selected gives 28.0.
     * Float.parseFloat throws if a price string is not numeric.
     */
    public float  countelectProduct(){
        float price=0;
        for(ProductBean bean:getData()){
            int buyNum = bean.getBuyNum();
            price+=(buyNum)*Float.parseFloat(bean.getProductPrice());
        }
        return price;
    }
}
