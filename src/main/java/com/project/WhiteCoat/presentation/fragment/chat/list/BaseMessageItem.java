/*
 * Models chat messages for the chat list. A shared base holds the sender, whether the message is
 * the local user's, a time token and a message type. Two nested subclasses add either text with
 * reply data or file data. The base turns the time token into a local date-time and defines
 * equality on its four fields. Each subclass's equals runs its own checks and then defers to the
 * base, and file items decide from their URL's extension and thumbnail whether to count as an
 * image.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.presentation.fragment.chat.MessageType;

import java.util.Date;
import java.util.Objects;

import org.joda.time.LocalDateTime;

public abstract class BaseMessageItem implements MessageItem{
    /**
     * Final, unlike the other three base fields, which have setters; it is fixed once by the
     * constructor.
     */
    protected final MessageType type;
    protected String sender;
    protected boolean isMe;
    /**
     * Raw time token; getTime divides it by 10000 to get epoch milliseconds. It takes part in
     * equals, so changing it through setTimeToken changes which items compare equal.
     */
    protected long timeToken;


    public BaseMessageItem(String sender, long timeToken, MessageType type, boolean isMe) {
        this.sender = sender;
        this.timeToken = timeToken;
        this.type = type;
        this.isMe = isMe;
    }

    @Override
    public LocalDateTime getTime() {
        // Time tokens are in 100-nanosecond units; convert to milliseconds
        Date date = new Date(this.timeToken / 10000);
        // Integer division drops the sub-millisecond remainder: a token of 17000000000000005
        // becomes 1700000000000 ms. The LocalDateTime is then read in the device's default time
        // zone.
        return new LocalDateTime(date);
    }

    @Override
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    @Override
    public long getTimeToken() {
        return timeToken;
    }

    public void setTimeToken(long timeToken) {
        this.timeToken = timeToken;
    }

    @NonNull
    @Override
    public MessageType getType() {
        return type;
    }

    /**
     * Equal when sender (null-safe), isMe, timeToken and type all match. Any BaseMessageItem
     * subclass passes the instanceof check, so this compares only base fields and ignores all
     * subclass data.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof BaseMessageItem)) {
            return false;
        }

        final BaseMessageItem another = ((BaseMessageItem) obj);

        if (!Objects.equals(this.sender, another.getSender())) {
            return false;
        }

        if (this.isMe != another.isMe) {
            return false;
        }

        if (this.timeToken != another.getTimeToken()) {
            return false;
        }

        if (!Objects.equals(this.type, another.type)) {
            return false;
        }

        return true;
    }

    /**
     * Text message with optional reply context (reply type, quoted text, the person replied to,
     * and a URL), all fixed after construction.
     */
    public static class TextMessageItem extends BaseMessageItem {
        private final String message;
        private final String replyType;
        private final String replyMessage;
        private final String replyTowho;
        private final String replyUrl;

        public TextMessageItem(String sender, String message, long timeToken, MessageType type, boolean isMe, String replyType, String replyMessage, String replyTowho, String replyUrl) {
            super(sender, timeToken, type, isMe);
            this.message = message;
            this.replyType = replyType;
            this.replyMessage = replyMessage;
            this.replyTowho = replyTowho;
            this.replyUrl = replyUrl;
        }

        /**
         * Short form for a locally built message. The sender and every reply field become empty
         * strings, never null, and the type is fixed to MESSAGE.
         */
        public TextMessageItem(String message, long timeToken, boolean isMe) {
            super("", timeToken, MessageType.MESSAGE, isMe);
            this.message = message;
            replyType = "";
            replyMessage = "";
            replyTowho = "";
            replyUrl = "";

        }


        public String getMessage() {
            return message;
        }

        public String getReplyType() {
            return replyType;
        }

        public String getReplyMessage() {
            return replyMessage;
        }

        public String getReplyTowho() {
            return replyTowho;
        }

        public String getReplyUrl() {
            return replyUrl;
        }

        /**
         * Two text items with equal message strings count as equal without looking at sender, time
         * or reply fields. Only when the text differs, or obj is not a TextMessageItem, does the
         * base comparison decide. Example: two items both reading "ok" from different senders
         * compare equal.
         */
        public boolean equals(Object obj) {
            if (obj instanceof TextMessageItem) {
                if (this.message.equals(((TextMessageItem) obj).message)) {
                    return true;
                }
            }
            return super.equals(obj);
        }
    }

    /**
     * File or image message. The type passed to the base is always FILE, and width and height are
     * stored exactly as given.
     */
    public static class FileMessageItem extends BaseMessageItem {
        private final String fileId;
        private final int width;
        private final int height;
        private final String url;
        private final String fileName;
        private final String urlThumb;
        private final String nameS3;
        private final boolean isMoodLog;
        private final String replyType;
        private final String replyMessage;
        public static final int SIZE_UNKNOWN = 0;

        /**
         * The statusType argument is stored as the reply type and returned by getReplyType.
         */
        public FileMessageItem(String sender, long timeToken, boolean isMe, String fileId, int w, int h, String url, String fileName, String nameS3, String urlThumb, boolean isMoodLog, String statusType, String replyMessage) {
            super(sender, timeToken, MessageType.FILE, isMe);
            this.fileId = fileId;
            this.width = w;
            this.height = h;
            this.url = url;
            this.fileName = fileName;
            this.nameS3 = nameS3;
            this.urlThumb = urlThumb;
            this.isMoodLog = isMoodLog;
            this.replyType = statusType;
            this.replyMessage = replyMessage;
        }

        /**
         * Returns the constant directly; it matches the value the constructor passes to the base.
         */
        @NonNull
        @Override
        public MessageType getType() {
            return MessageType.FILE;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        public String getNameS3() {
            return nameS3;
        }

        public String getFileId() {
            return fileId;
        }

        public String getUrlThumb() {
            return urlThumb;
        }

        /**
         * Auto-boxes the primitive field, so the returned Boolean is never null.
         */
        public Boolean isMoodLog() {
            return isMoodLog;
        }

        /**
         * PDFs, and URLs whose extension has no known MIME type, are never images. With no
         * thumbnail (null or empty), the MIME type must contain "image"; with a thumbnail, any
         * other known type counts. Example: a URL ending in scan.png with no thumbnail gives
         * image/png, so true; one ending in report.pdf returns false at the first check.
         */
        public boolean isImage() {
            // getFileExtensionFromUrl yields an empty string when the URL has no usable extension,
            // and that leaves the MIME type null below.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null || extension.equals("pdf")) {
                return false;
            }
            if (getUrlThumb() == null || getUrlThumb().isEmpty()) {
                return mimeType.contains("image");
            }
            return true;
        }

        /**
         * Rejects anything that is not a FileMessageItem. It then compares file id, name, URL and
         * thumbnail URL (null-safe) and both dimensions before the base fields. nameS3, the
         * mood-log flag and the reply fields take no part in equality.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof FileMessageItem)) {
                return false;
            }

            final FileMessageItem another = (FileMessageItem) obj;

            if (!Objects.equals(another.fileId, this.fileId)) {
                return false;
            }
            if (!Objects.equals(another.fileName, this.fileName)) {
                return false;
            }
            if (!Objects.equals(another.url, this.url)) {
                return false;
            }
            if (!Objects.equals(another.urlThumb, this.urlThumb)) {
                return false;
            }
            if (another.height != this.height) {
                return false;
            }
            if (another.width != this.width) {
                return false;
            }

            return super.equals(obj);
        }

        public String getReplyType() {
            return replyType;
        }

        public String getReplyMessage() {
            return replyMessage;
        }
    }
}
