/*
 * Binds the popular services to cards of a fixed pixel width. The width is forced on each inflated
 * view from itemWidth, and the padding on the inner layout from itemPadding. onBind picks the
 * heading and description from the subtitle and title, an icon by service id, then the
 * availability line. It resets every view it may change, because holders are recycled. Taps go
 * through a one-second guard whose timer is shared by all cards of this adapter.
 */
package com.project.WhiteCoat.presentation.fragment.test;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.ServicesItem;

import java.util.List;

/**
 * Home screen grid of the popular services, two columns of itemWidth pixels: icon, heading,
 * description and the availability line.
 */
public class PopularServiceAdapter extends RecyclerView.Adapter<PopularServiceAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference: the screen refills this list and then calls notifyDataSetChanged.
     */
    private final List<ServicesItem> items;
    /**
     * Pixel width set on every card in onCreateViewHolder, overriding the layout's own width.
     */
    private final int itemWidth;
    /**
     * Applied equally to all four sides of rl_itemView, once per holder.
     */
    private final int itemPadding;
    private PopularServiceAdapterListener listener;
    private long lastClickTime;

    public PopularServiceAdapter(Context context, List<ServicesItem> items, int itemWidth, int itemPadding) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemPadding = itemPadding;
    }

    public void setTestAdapterListener(PopularServiceAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Inflating against the parent gives non-null layout params, so only the width is replaced
        // and the height stays as the layout set it.
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rlItemView;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvOnline;
        LinearLayout layoutSing;
        LinearLayout layoutIndo;
        AppCompatImageView ivImage;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItemView = itemView.findViewById(R.id.rl_itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvOnline = itemView.findViewById(R.id.tv_online);
            layoutSing = itemView.findViewById(R.id.layout_sing);
            layoutIndo = itemView.findViewById(R.id.layout_indo);
            ivImage = itemView.findViewById(R.id.iv_image);
            // Set once in the constructor because the padding is the same for every item.
            rlItemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        }

        void onBind(ServicesItem item) {
            // This adapter always shows layout_sing and always hides layout_indo.
            layoutSing.setVisibility(View.VISIBLE);
            layoutIndo.setVisibility(View.GONE);

            // The subtitle is the heading and the title the description; without a subtitle the
            // title is the heading and there is no description.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                tvTitle.setText(Html.fromHtml(item.getTitle()));
                tvDesc.setText("");
                tvDesc.setVisibility(View.GONE);
            } else {
                tvTitle.setText(Html.fromHtml(item.getSubtitle()));
                // The title goes in as plain text here, while the heading is parsed as HTML.
                tvDesc.setText(item.getTitle());
                tvDesc.setVisibility(View.VISIBLE);
            }

            // Unlike the all-services grid, ids 8 and 17 have no icon of their own here and fall
            // to the default.
            switch (item.getServiceId()) {
                case 1:
                    ivImage.setImageResource(R.drawable.icon_ondemandvideo);
                    break;
                case 2:
                    ivImage.setImageResource(R.drawable.icon_mentalwellness);
                    break;
                case 3:
                    ivImage.setImageResource(R.drawable.icon_paed);
                    break;
                case 4:
                    ivImage.setImageResource(R.drawable.icon_supervised_art);
                    break;
                case 5:
                    ivImage.setImageResource(R.drawable.icon_homebased);
                    break;
                case 6:
                    ivImage.setImageResource(R.drawable.icon_pdt);
                    break;
                case 7:
                    ivImage.setImageResource(R.drawable.ic_obgyn);
                    break;
                case 20:
                    ivImage.setImageResource(R.drawable.icon_mental_health_services);
                    break;
                default:
                    ivImage.setImageResource(R.drawable.icon_textbasedchat);
                    break;
            }

            int id = item.getServiceId();
            // For services 4, 5 and 6 the description is replaced by the HTML subtitle, so their
            // title is not shown. Example: subtitle "Art" and title "Supervised" give "Art" as
            // both heading and description.
            if (id == 4 || id == 5 || id == 6) {
                tvOnline.setText(null);
                tvOnline.setVisibility(View.GONE);
                tvDesc.setText(Html.fromHtml(item.getSubtitle()));
            } else {
                // Resets the icon, text and visibility before deciding, as bindAvailability does
                // in the all-services grid.
                tvOnline.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvOnline.setText(null);
                tvOnline.setVisibility(View.GONE);
                if (item.isDynamic()) {
                    // Doctor availability takes precedence over booking an appointment.
                    if (item.isDocAvail()) {
                        tvOnline.setVisibility(View.VISIBLE);
                        tvOnline.setText(context.getString(R.string.online));
                        tvOnline.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_online, 0, 0, 0);
                    } else if (item.isOAAvail()) {
                        tvOnline.setVisibility(View.VISIBLE);
                        tvOnline.setText(context.getString(R.string.book_appointment));
                    }
                }
            }

            itemView.setOnClickListener(v -> {
                // Taps within a second of the last accepted one are ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // NO_POSITION taps are dropped, but the timer has already been reset above.
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onServiceClicked(item, position, true);
                }
            });
        }
    }

    public interface PopularServiceAdapterListener {
        void onServiceClicked(ServicesItem item, int position, boolean tracking);
    }
}
