/*
 * Binds each service in a shared list to a square card, choosing the icon, background and title by
 * service id, and hands taps to a listener. Holders are recycled, so onBind first puts back the
 * default background, text colours and hidden labels, then applies per-service styling.
 * bindAvailability fills the description line last. The last accepted tap time lives on the
 * adapter, not on each card, so the one-second guard covers all cards together. The listener may
 * be set after construction; taps made before then are dropped.
 */
package com.project.WhiteCoat.presentation.fragment.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.ServicesItem;

import java.util.List;

/**
 * Home screen grid of every service, as square cards with the service icon, title and an
 * availability line. ThinkWell (8) and EatWell (17) cards get their own background and a "free"
 * label.
 */
public class AllServiceAdapter extends RecyclerView.Adapter<AllServiceAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference: the screen refills this list and then calls notifyDataSetChanged.
     */
    private final List<ServicesItem> items;
    private AllServiceListener listener;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap on any card, starting at 0.
     */
    private long lastClickTime;

    public AllServiceAdapter(Context context, List<ServicesItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setAllServiceAdapterListener(AllServiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from getItemCount, so the shared list must change only together with
        // a matching notify call.
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid, and onBindViewHolder is then never called.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvHome;
        TextView tvTitle;
        TextView tvDesc;
        AppCompatImageView imvIcon;
        ImageView ivFree;
        View divider;
        /**
         * The card's own background, put back when a recycled card held a service's gradient.
         */
        Drawable defaultBackground;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvHome = itemView.findViewById(R.id.cv_home);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            imvIcon = itemView.findViewById(R.id.imv_icon);
            ivFree = itemView.findViewById(R.id.iv_free);
            divider = itemView.findViewById(R.id.view1);
            // Taken once, right after inflation and before any bind has changed it, so it is the
            // layout's own background.
            defaultBackground = cvHome.getBackground();
        }

        void onBind(ServicesItem item) {
            // Reset what a recycled card may carry from another service.
            cvHome.setBackground(defaultBackground);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            tvDesc.setTextColor(ContextCompat.getColor(context, R.color.black));
            // Hidden by default; only cases 8 and 17 show the free label again.
            ivFree.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            // Set for every service; cases 1 and 20 then overwrite it with the subtitle.
            tvTitle.setText(Html.fromHtml(item.getTitle()));
            switch (item.getServiceId()) {
                case 1:
                    imvIcon.setImageResource(R.drawable.icon_ondemandvideo);
                    tvTitle.setText(Html.fromHtml(item.getSubtitle()));
                    break;
                case 2:
                    imvIcon.setImageResource(R.drawable.icon_mentalwellness);
                    break;
                case 3:
                    imvIcon.setImageResource(R.drawable.icon_paed);
                    break;
                case 4:
                    imvIcon.setImageResource(R.drawable.icon_supervised_art);
                    break;
                case 5:
                    imvIcon.setImageResource(R.drawable.icon_homebased);
                    break;
                case 6:
                    imvIcon.setImageResource(R.drawable.icon_pdt);
                    break;
                case 7:
                    imvIcon.setImageResource(R.drawable.ic_obgyn);
                    break;
                // The gradient replaces the default background, but the title and description stay
                // black, unlike case 8.
                case 17:
                    imvIcon.setImageResource(R.drawable.icon_eatwell);
                    cvHome.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_nutritionist));
                    Glide.with(context).asGif().load(R.drawable.label_free).into(ivFree);
                    ivFree.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    imvIcon.setImageResource(R.drawable.icon_mental_health_services);
                    tvTitle.setText(Html.fromHtml(item.getSubtitle()));
                    break;
                // This icon is an animated GIF loaded through Glide instead of a static resource,
                // and both texts turn white to stand out on the gradient.
                case 8:
                    Glide.with(context).asGif().load(R.drawable.icon_thinkwell).into(imvIcon);
                    cvHome.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_thinkwell));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tvDesc.setTextColor(ContextCompat.getColor(context, R.color.white));
                    Glide.with(context).asGif().load(R.drawable.label_free).into(ivFree);
                    ivFree.setVisibility(View.VISIBLE);
                    break;
                // Any id not listed, for example 9, gets the text chat icon.
                default:
                    imvIcon.setImageResource(R.drawable.icon_textbasedchat);
                    break;
            }
            // Runs after the switch and changes only tvDesc's text, visibility and left drawable,
            // so the white colour set for case 8 stays.
            bindAvailability(context, item, tvDesc);

            // A new listener is set on each bind so the lambda holds the current item; the
            // position is read at tap time, so it reflects moves made since binding.
            itemView.setOnClickListener(v -> {
                // Taps within a second of the last accepted one are ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // NO_POSITION when the card is no longer tied to a position; such a tap is dropped
                // but has already reset the timer above.
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // Every call from this adapter passes true as the tracking flag.
                    listener.onServiceClicked(item, position, true);
                }
            });
        }
    }

    /**
     * Services 4, 5, 6, 8 and 17 show their subtitle. Others show "online" when a doctor is on,
     * else "book appointment" when one can be booked, and only for dynamic services.
     */
    static void bindAvailability(Context context, ServicesItem item, TextView tvDesc) {
        int id = item.getServiceId();
        // Clears any online icon left by a previous bind before either branch runs.
        tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Example: id 8 with subtitle "<b>Free</b>" shows Free in bold, and the online and booking
        // flags are never read.
        if (id == 4 || id == 5 || id == 6 || id == 8 || id == 17) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(Html.fromHtml(item.getSubtitle()));
            return;
        }
        // Hidden and emptied by default, so non-dynamic services, and dynamic ones with neither
        // flag set, show no line.
        tvDesc.setText(null);
        tvDesc.setVisibility(View.GONE);
        if (item.isDynamic()) {
            // Doctor availability wins: with both flags true, "online" is shown with its icon.
            if (item.isDocAvail()) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(context.getString(R.string.online));
                tvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_online, 0, 0, 0);
            } else if (item.isOAAvail()) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(context.getString(R.string.book_appointment));
            }
        }
    }

    /**
     * Receives the tapped item, its adapter position and a tracking flag.
     */
    public interface AllServiceListener {
        void onServiceClicked(ServicesItem item, int position, boolean tracking);
    }
}
