/*
 * Holds one file picked for a chat upload: its uri, name, file type and pixel size. Instances
 * compare by value, and the upload dialog relies on this when it removes a file from its list.
 */
package com.project.WhiteCoat.presentation.fragment.chat.upload;

import android.net.Uri;

import com.project.WhiteCoat.constant.FileType;

import java.util.Objects;

/**
 * A file picked for upload in the chat. Images carry their pixel size; other files have 0 × 0.
 */
public class FileItem {
    private final Uri uri;
    private final String name;
    private final FileType type;
    private final int width;
    private final int height;

    public FileItem(Uri uri, String name, FileType type, int width, int height) {
        this.uri = uri;
        this.name = name;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public FileType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileItem)) {
            return false;
        }
        FileItem another = (FileItem) obj;
        // All five fields take part, and a null uri or name is compared without throwing, so two
        // picks of the same uri with a different name or size are not equal.
        return width == another.width
                && height == another.height
                && Objects.equals(uri, another.uri)
                && Objects.equals(name, another.name)
                && type == another.type;
    }

    @Override
    public int hashCode() {
        // Built from the same five fields as equals, so equal items also hash alike.
        return Objects.hash(uri, name, type, width, height);
    }
}
