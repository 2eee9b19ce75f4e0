/*
 * Renders a chat conversation in a RecyclerView from a list of MessageItem values, with
 * ListAdapter using DiffCallback to work out changes when a new list is submitted. getItemViewType
 * picks one of seven view types from the item's class, image flag, sender flag and message type;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item to the type
 * that holder expects, so these three must stay in step. Text holders show a plain bubble or a
 * reply preview, and file holders show a file name with a note icon. Taps, long presses and swipes
 * look up the holder's current position and report the item to the Listener.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import static android.content.Context.WINDOW_SERVICE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.presentation.fragment.chat.MessageType;
import com.project.WhiteCoat.utils.Utility;
import com.zerobranch.layout.SwipeLayout;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class MessageAdapter extends ListAdapter<MessageItem, RecyclerView.ViewHolder> {

    private static final String TAG = "MessageAdapter";

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, and an id missing from that switch is drawn as a status row.
     */
    public static final int MY_MESSAGE_VIEW_TYPE = 1;
    public static final int OTHER_MESSAGE_VIEW_TYPE = 2;
    public static final int IMAGE_MESSAGE_VIEW_TYPE = 3;
    private static final int TIME_HEADER_VIEW_TYPE = 4;
    private static final int STATUS_HEADER_VIEW_TYPE = 5;
    private static final int MY_FILE_MESSAGE_VIEW_TYPE = 6;
    private static final int OTHER_FILE_MESSAGE_VIEW_TYPE = 7;


    private final Listener listener;

    /**
     * serviceType keeps its default of 0 here, so only isEatWell can change the tint of the user's
     * own bubbles.
     */
    public MessageAdapter(Listener listener, boolean isEatWell) {
        super(new DiffCallback());
        this.listener = listener;
        this.isEatwell = isEatWell;
    }
    /**
     * With isEatWell false and serviceType 20, own text and file bubbles are tinted blue;
     * isEatWell true wins over any service type.
     */
    public MessageAdapter(Listener listener, boolean isEatWell, int serviceType) {
        super(new DiffCallback());
        this.listener = listener;
        this.isEatwell = isEatWell;
        this.serviceType = serviceType;
    }
    /**
     * Read only in onCreateViewHolder, so the tint is fixed when a holder is made and kept while
     * RecyclerView reuses it.
     */
    private final boolean isEatwell;

    private int serviceType;
    /**
     * Own and incoming rows share layouts between their text and file variants; the holder class
     * returned decides how the row is filled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case MY_MESSAGE_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_message, parent, false);
                // The tint goes on the content view at inflate time: eatwell color first, else
                // blue for service type 20, else the layout's own tint stays.
                if (isEatwell)
                    ((TextView) v.findViewById(R.id.content)).setBackgroundTintList(ColorStateList.valueOf(parent.getContext().getResources().getColor(R.color.eatwell_theme_color)));
                else if (serviceType==20)
                    ((TextView) v.findViewById(R.id.content)).setBackgroundTintList(ColorStateList.valueOf(parent.getContext().getResources().getColor(R.color.blue)));

                return new MessageVH(v);
            case OTHER_MESSAGE_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_other_message, parent, false);
                return new OtherMessageVH(v);
            case IMAGE_MESSAGE_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_image_message, parent, false);
                return new ImageMessageVH(v);
            case TIME_HEADER_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_message_time_header, parent, false);
                return new TimeHeaderVH(v);
            // Own file rows reuse the own text layout and its tint rules; MyFileMessageVH then
            // adds the note icon.
            case MY_FILE_MESSAGE_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_message, parent, false);
                if (isEatwell)
                    ((TextView) v.findViewById(R.id.content)).setBackgroundTintList(ColorStateList.valueOf(parent.getContext().getResources().getColor(R.color.eatwell_theme_color)));
                else if (serviceType == 20){
                    ((TextView) v.findViewById(R.id.content)).setBackgroundTintList(ColorStateList.valueOf(parent.getContext().getResources().getColor(R.color.blue)));

                }
                return new MyFileMessageVH(v);
            // Incoming file rows reuse the incoming text layout with no tint change.
            case OTHER_FILE_MESSAGE_VIEW_TYPE:
                v = inflater.inflate(R.layout.item_other_message, parent, false);
                return new OtherFileMessageVH(v);
            // Any view type not listed above also lands here and gets a status row instead of an
            // exception.
            case STATUS_HEADER_VIEW_TYPE:
            default:
                v = inflater.inflate(R.layout.item_message_time_header, parent, false);
                return new StatusHeaderVH(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class came from getItemViewType for this position, so each cast below
        // matches: an image FileMessageItem gives type 3, an ImageMessageVH, and the
        // FileMessageItem cast.
        MessageItem item = getItem(position);
        // Order matters: the StatusHeaderVH branch that tests for a text item must stay ahead of
        // the plain StatusHeaderVH branch, or a SHARE text would be cast to StatusHeaderItem and
        // throw.
        if (holder instanceof MessageVH) {
            ((MessageVH) holder).bind((BaseMessageItem.TextMessageItem) item);
        } else if (holder instanceof OtherMessageVH) {
            ((OtherMessageVH) holder).bind((BaseMessageItem.TextMessageItem) item);
        } else if (holder instanceof ImageMessageVH) {
            ((ImageMessageVH) holder).bind((BaseMessageItem.FileMessageItem) item);
        } else if (holder instanceof TimeHeaderVH) {
            ((TimeHeaderVH) holder).bind((MessageItem.DateHeaderItem) item);
        } else if (holder instanceof StatusHeaderVH && item instanceof BaseMessageItem.TextMessageItem) {
            // A SHARE text message is shown as a status line (see getItemViewType).
            ((StatusHeaderVH) holder).time.setText(((BaseMessageItem.TextMessageItem) item).getMessage());
        } else if (holder instanceof StatusHeaderVH) {
            ((StatusHeaderVH) holder).bind((MessageItem.StatusHeaderItem) item);
        } else if (holder instanceof MyFileMessageVH) {
            ((MyFileMessageVH) holder).bind((BaseMessageItem.FileMessageItem) item);
        } else if (holder instanceof OtherFileMessageVH) {
            ((OtherFileMessageVH) holder).bind((BaseMessageItem.FileMessageItem) item);
        } else {
            // Every holder that onCreateViewHolder returns has a branch above, so this throws only
            // for a holder class added there without one here.
            throw new IllegalStateException("Unknown holder type " + holder.getClass().getSimpleName());
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clears Glide's request on the image so a load still running for the old item cannot land
        // in the view after it is rebound.
        if (holder instanceof ImageMessageVH) {
            ((ImageMessageVH) holder).recycle();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: an image file gives 3 from either side; another file gives 6 if isMe, else
        // 7; a WELCOME text gives 2 even when isMe; a SHARE text gives 5; other texts give 1 or 2
        // by isMe.
        MessageItem item = getItem(position);
        if (item instanceof BaseMessageItem.FileMessageItem) {
            BaseMessageItem.FileMessageItem message = (BaseMessageItem.FileMessageItem) item;
            if (message.isImage()) return IMAGE_MESSAGE_VIEW_TYPE;
            return message.isMe() ? MY_FILE_MESSAGE_VIEW_TYPE : OTHER_FILE_MESSAGE_VIEW_TYPE;
        } else if (item instanceof BaseMessageItem.TextMessageItem) {
            BaseMessageItem message = (BaseMessageItem) item;
            // The message type is tested before isMe, so WELCOME and SHARE override the sender
            // side.
            if(message.getType()== MessageType.WELCOME) return OTHER_MESSAGE_VIEW_TYPE;
            if(message.getType()== MessageType.SHARE) return STATUS_HEADER_VIEW_TYPE;
            return message.isMe() ? MY_MESSAGE_VIEW_TYPE : OTHER_MESSAGE_VIEW_TYPE;
        } else if (item instanceof MessageItem.DateHeaderItem) {
            return TIME_HEADER_VIEW_TYPE;
        } else if (item instanceof MessageItem.StatusHeaderItem) {
            return STATUS_HEADER_VIEW_TYPE;
        } else {
            // Any other MessageItem subclass fails here, before a holder is made for it.
            throw new IllegalArgumentException("Unknown item " + item.getClass().getName());
        }
    }

    /**
     * Shows the message alone in the content bubble, or inside layoutReplyItem beside a preview
     * built from the item's reply fields: an image, a file name or plain text.
     */
    public class MessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView messageContent;
        @BindView(R.id.layoutReplyItem)
        LinearLayout layoutReplyItem;
        @BindView(R.id.tvReplymsg)
        TextView tvReplymsg;
        @BindView(R.id.tvReplycontent)
        TextView tvReplycontent;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.ivReplyImage)
        ImageView ivReplyImage;

        public MessageVH(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; bind relies on this having run.
            ButterKnife.bind(MessageVH.this, itemView);
        }

        /**
         * Holders are reused across positions, so each branch below sets the visibility of both
         * preview views instead of relying on an earlier item.
         */
        public void bind(BaseMessageItem.TextMessageItem item) {
            messageContent.setText(item.getMessage());


            //for swipe reply item
            if(TextUtils.isEmpty(item.getReplyType()) && TextUtils.isEmpty(item.getReplyMessage())){
                // Plain mode only when both reply type and reply message are null or empty; a
                // reply message with no type still takes the reply layout and the text-only
                // preview branch.
                messageContent.setVisibility(VISIBLE);
                layoutReplyItem.setVisibility(GONE);
            }else{
                messageContent.setVisibility(GONE);
                layoutReplyItem.setVisibility(VISIBLE);
                tvReplycontent.setText(item.getMessage());

                // Only the exact string "2" gives the purple tint; null or any other value gives
                // white, and calling equals on the literal keeps a null from throwing.
                if("2".equals(item.getReplyTowho())){
                    layoutReplyItem.setBackgroundTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.purple_dc)));
                }else {
                    layoutReplyItem.setBackgroundTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.white)));
                }

                if("image".equals(item.getReplyType())){
                    ivReplyImage.setVisibility(VISIBLE);
                    tvReplymsg.setVisibility(GONE);
                    Utility.loadImage(WCApp.context,item.getReplyUrl(),ivReplyImage);
                    ivReplyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a FileMessageItem holding only the reply URL and reply
                            // message, every other argument blank, zero or false, so the listener
                            // opens the reply image as it would a file.
                            BaseMessageItem.FileMessageItem messageItem = new BaseMessageItem.FileMessageItem("",0,false,"",
                                    0,0,item.getReplyUrl(),item.getReplyMessage(),"","",false,"","");
                            listener.onFileClicked(messageItem);
                        }
                    });
                }else if("file".equals(item.getReplyType())){
                    ivReplyImage.setVisibility(GONE);
                    tvReplymsg.setVisibility(VISIBLE);

                    tvReplymsg.setText(item.getReplyMessage());
                    // Padding and icon are set on each file bind because the text-only branch
                    // below strips the icon from this reused view.
                    tvReplymsg.setCompoundDrawablePadding(WCApp.context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                    tvReplymsg.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(
                            WCApp.context,R.drawable.ic_note), null, null, null);
                    // Compound drawable tint needs API 23; older devices show the icon in its own
                    // colors.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        tvReplymsg.setCompoundDrawableTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.black)));

                    tvReplymsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseMessageItem.FileMessageItem messageItem = new BaseMessageItem.FileMessageItem("",0,false,"",
                                    0,0,item.getReplyUrl(),item.getReplyMessage(),"","",false,"","");
                            listener.onFileClicked(messageItem);
                        }
                    });
                }else{
                    ivReplyImage.setVisibility(GONE);
                    tvReplymsg.setVisibility(VISIBLE);

                    tvReplymsg.setText(item.getReplyMessage());
                    // Clears the note icon and file click that an earlier file reply may have
                    // left on this reused view.
                    tvReplymsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    tvReplymsg.setOnClickListener(null);
                    // setOnClickListener(null) still marks the view clickable, so this is needed
                    // for taps on the text to reach the parent instead of being swallowed.
                    tvReplymsg.setClickable(false);
                }
            }

            // Replaced on each bind; onItemLongClicked looks the item up by position when pressed,
            // not the item bound here.
            layoutReplyItem.setOnLongClickListener(v -> {
                onItemLongClicked(MessageVH.this);
                return true;
            });

            messageContent.setOnLongClickListener(v -> {
                onItemLongClicked(MessageVH.this);
                return true;
            });

            // Opening the swipe in either direction snaps it closed and is reported like a long
            // press, so a row never stays swiped open.
            swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
                @Override
                public void onOpen(int direction, boolean isContinuous) {
                    swipeLayout.close();
                    onItemLongClicked(MessageVH.this);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    /**
     * Incoming text row with MessageVH's plain or reply logic, except the quoted message is always
     * gray and the reply layout gets no tint from getReplyTowho.
     */
    public class OtherMessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView messageContent;
        @BindView(R.id.layoutReplyItem)
        LinearLayout layoutReplyItem;
        @BindView(R.id.tvReplymsg)
        TextView tvReplymsg;
        @BindView(R.id.tvReplycontent)
        TextView tvReplycontent;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.ivReplyImage)
        ImageView ivReplyImage;

        public OtherMessageVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(OtherMessageVH.this, itemView);
        }

        public void bind(BaseMessageItem.TextMessageItem item) {
            messageContent.setText(item.getMessage());


            //for swipe reply item
            if(TextUtils.isEmpty(item.getReplyType()) && TextUtils.isEmpty(item.getReplyMessage())){
                messageContent.setVisibility(VISIBLE);
                layoutReplyItem.setVisibility(GONE);
            }else{
                messageContent.setVisibility(GONE);
                layoutReplyItem.setVisibility(VISIBLE);
                tvReplycontent.setText(item.getMessage());
                tvReplycontent.setBackgroundTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.gray4)));
                tvReplycontent.setTextColor(WCApp.context.getResources().getColor(R.color.grey4_color));
                if("image".equals(item.getReplyType())){
                    ivReplyImage.setVisibility(VISIBLE);
                    tvReplymsg.setVisibility(GONE);
                    Utility.loadImage(WCApp.context,item.getReplyUrl(),ivReplyImage);

                    ivReplyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseMessageItem.FileMessageItem messageItem = new BaseMessageItem.FileMessageItem("",0,false,"",
                                    0,0,item.getReplyUrl(),item.getReplyMessage(),"","",false,"","");
                            listener.onFileClicked(messageItem);
                        }
                    });
                }else if("file".equals(item.getReplyType())){
                    ivReplyImage.setVisibility(GONE);
                    tvReplymsg.setVisibility(VISIBLE);
                    tvReplymsg.setText(item.getReplyMessage());
                    tvReplymsg.setCompoundDrawablePadding(WCApp.context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                    tvReplymsg.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(
                            WCApp.context,R.drawable.ic_note), null, null, null);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        tvReplymsg.setCompoundDrawableTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.black)));

                    tvReplymsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseMessageItem.FileMessageItem messageItem = new BaseMessageItem.FileMessageItem("",0,false,"",
                                    0,0,item.getReplyUrl(),item.getReplyMessage(),"","",false,"","");
                            listener.onFileClicked(messageItem);
                        }
                    });
                }else{
                    ivReplyImage.setVisibility(GONE);
                    tvReplymsg.setVisibility(VISIBLE);
                    tvReplymsg.setText(item.getReplyMessage());
                    // Clears the note icon and file click that an earlier file reply may have
                    // left on this reused view.
                    tvReplymsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    tvReplymsg.setOnClickListener(null);
                    // Needed because setOnClickListener marks the view clickable even when given
                    // null.
                    tvReplymsg.setClickable(false);
                }
            }

            layoutReplyItem.setOnLongClickListener(v -> {
                onItemLongClicked(OtherMessageVH.this);
                return true;
            });

            messageContent.setOnLongClickListener(v -> {
                onItemLongClicked(OtherMessageVH.this);
                return true;
            });

            swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
                @Override
                public void onOpen(int direction, boolean isContinuous) {
                    swipeLayout.close();
                    onItemLongClicked(OtherMessageVH.this);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    /**
     * Image row sized from the item's pixel width and height and aligned by sender; the picture
     * loads with Glide and is cleared in recycle.
     */
    public class ImageMessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        /**
         * Field initializers run after super(itemView), so itemView is already set; dp_240 is read
         * in pixels and caps the width of a normal image.
         */
        private final int imageWidth = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_240);

        WindowManager windowManager ;
        Display display ;
        /**
         * Display width in pixels at holder creation; mood-log images are drawn at 80% of it.
         */
        private final int deviceWidth;

        public ImageMessageVH(@NonNull View itemView) {
            super(itemView);
            windowManager = (WindowManager) WCApp.context.getSystemService(WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            deviceWidth = display.getWidth();
            ButterKnife.bind(ImageMessageVH.this, itemView);
            // Set once here, since onFileClicked finds the item by position at tap time and so
            // stays right across rebinds.
            image.setOnClickListener(v -> onFileClicked(ImageMessageVH.this));
        }

        public void bind(BaseMessageItem.FileMessageItem item) {
            // Shrink-only factor: with imageWidth 600, a 1200x900 image gives 0.5 and is drawn
            // 600x450, while a 400x300 image keeps 1.0; a width of 0 makes the division infinite,
            // so min returns 1.0.
            float ratio = Math.min(1.0f, (float) imageWidth / item.getWidth());
            FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            // Own images sit at the end side and others at the start; the same params object then
            // goes to both the card and the swipe layout.
            cardLayoutParams.gravity = item.isMe() ? Gravity.END : Gravity.START;
            // Mood-log images ignore imageWidth and take 80% of the display width keeping aspect,
            // possibly scaling up: on a 1080-pixel display a 1200x900 image becomes 864x648.
            if(item.isMoodLog()) {
                imageLayoutParams.width = (int) ((deviceWidth * 0.8));
                imageLayoutParams.height = (int) (item.getHeight() * ((float) (deviceWidth * 0.8) / item.getWidth()));
            }else{
                imageLayoutParams.width = (int) (item.getWidth() * ratio);
                imageLayoutParams.height = (int) (item.getHeight() * ratio);
            }
            cardView.setLayoutParams(cardLayoutParams);
            swipeLayout.setLayoutParams(cardLayoutParams);
            image.setLayoutParams(imageLayoutParams);
            cardView.requestLayout();
            Glide.with(itemView).load(item.getUrl()).into(image);

            image.setOnLongClickListener(v -> {
                onItemLongClicked(ImageMessageVH.this);
                return true;
            });

            swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
                @Override
                public void onOpen(int direction, boolean isContinuous) {
                    swipeLayout.close();
                    onItemLongClicked(ImageMessageVH.this);
                }

                @Override
                public void onClose() {

                }
            });
        }

        /**
         * Called from onViewRecycled; cancels any pending load for this view and clears the image
         * it shows.
         */
        public void recycle() {
            Glide.with(itemView.getContext()).clear(image);
        }
    }

    /**
     * Own file row showing the file name beside a note icon at the start; taps open the file and
     * long presses or swipes go to onItemLongClicked.
     */
    public class MyFileMessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView messageContent;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        public MyFileMessageVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(MyFileMessageVH.this, itemView);
            Context context = itemView.getContext();
            // Handles taps outside the text; bind also gives the text a click listener because its
            // long-click listener makes the text view consume its own touches.
            itemView.setOnClickListener(v -> onFileClicked(MyFileMessageVH.this));
            // Icon and padding are the same for every item, so they are set once per holder.
            messageContent.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));

            messageContent.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(
                    context,R.drawable.ic_note), null, null, null);
        }

        public void bind(BaseMessageItem.FileMessageItem item) {
            messageContent.setText(item.getFileName());

            messageContent.setOnLongClickListener(v -> {
                onItemLongClicked(MyFileMessageVH.this);
                return true;
            });

            // Re-set on each bind like the long-press handler; it resolves the item by position,
            // so the reused holder stays correct.
            messageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileClicked(MyFileMessageVH.this);
                }
            });

            swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
                @Override
                public void onOpen(int direction, boolean isContinuous) {
                    swipeLayout.close();
                    onItemLongClicked(MyFileMessageVH.this);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    /**
     * Incoming file row with the note icon at the end, tinted with the text's colors; the tap
     * listener is only on the text view and set once in the constructor.
     */
    public class OtherFileMessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView messageContent;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        public OtherFileMessageVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(OtherFileMessageVH.this, itemView);
            Context context = itemView.getContext();
            messageContent.setOnClickListener(v -> onFileClicked(OtherFileMessageVH.this));
            messageContent.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            messageContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_note), null);
            // TextViewCompat applies the tint below API 23 as well, and the text's color list
            // keeps the icon in step with the text's state colors.
            TextViewCompat.setCompoundDrawableTintList(messageContent, messageContent.getTextColors());
        }

        public void bind(BaseMessageItem.FileMessageItem item) {
            messageContent.setText(item.getFileName());
            messageContent.setOnLongClickListener(v -> {
                onItemLongClicked(OtherFileMessageVH.this);
                return true;
            });

            swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
                @Override
                public void onOpen(int direction, boolean isContinuous) {
                    swipeLayout.close();
                    onItemLongClicked(OtherFileMessageVH.this);
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    /**
     * Static, reading no adapter state; shows a StatusHeaderItem's content, or via
     * onBindViewHolder the text of a SHARE message.
     */
    public static class StatusHeaderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;

        public StatusHeaderVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(StatusHeaderVH.this, itemView);
        }

        public void bind(MessageItem.StatusHeaderItem item) {
            time.setText(item.getContent());
        }
    }

    /**
     * Static like StatusHeaderVH; the date text comes from the item, which is given the row's
     * Context to build it.
     */
    public static class TimeHeaderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView time;

        public TimeHeaderVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(TimeHeaderVH.this, itemView);
        }

        public void bind(MessageItem.DateHeaderItem item) {
            time.setText(item.getDisplayText(itemView.getContext()));
        }
    }

    /**
     * Reads the item at the holder's current position, not one kept from bind time, so a row moved
     * by a list update still opens the right file. NO_POSITION drops the tap; non-file items are
     * ignored.
     */
    private void onFileClicked(RecyclerView.ViewHolder item) {
        int position = item.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        MessageItem message = getItem(position);
        if (message instanceof BaseMessageItem.FileMessageItem) {
            listener.onFileClicked((BaseMessageItem.FileMessageItem) message);
        }
    }

    /**
     * Same position lookup as onFileClicked; text and file items both reach the listener's single
     * BaseMessageItem method with the holder, and header rows are ignored.
     */
    private void onItemLongClicked(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        MessageItem item = getItem(position);
        if (item instanceof BaseMessageItem.TextMessageItem)
            listener.onItemLongClicked((BaseMessageItem.TextMessageItem) item,holder);
        else if (item instanceof BaseMessageItem.FileMessageItem)
            listener.onItemLongClicked((BaseMessageItem.FileMessageItem) item,holder);
    }

    public interface Listener {
        /**
         * Gets either the bound file item or, from a reply preview, an item built with only the
         * reply URL and reply message filled.
         */
        void onFileClicked(@NotNull BaseMessageItem.FileMessageItem file);

        /**
         * Fired by a long press on a message or by opening its swipe layout, with the row's holder
         * passed along.
         */
        void onItemLongClicked(@NotNull BaseMessageItem item, @NotNull RecyclerView.ViewHolder holder);
    }

    public static class DiffCallback extends DiffUtil.ItemCallback<MessageItem> {
        @Override
        public boolean areItemsTheSame(MessageItem oldItem, MessageItem newItem) {
            // Message items match by time token alone, so two messages with the same token count
            // as one row; headers and mixed pairs fall back to equals.
            if (oldItem instanceof BaseMessageItem && newItem instanceof BaseMessageItem) {
                return ((BaseMessageItem) oldItem).getTimeToken() == ((BaseMessageItem) newItem).getTimeToken();
            }

            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(MessageItem oldItem, MessageItem newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(MessageItem oldItem, MessageItem newItem) {
            // A non-null payload lets the default item animator rebind the existing holder instead
            // of cross-fading a new one; the payload overload of onBindViewHolder is not
            // overridden, so the full bind still runs.
            return true;
        }
    }

}
