package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.constant.FileType;

import java.io.File;

/**
 * A file uploaded for the doctor. The local copy is transient, so Gson neither reads nor writes
 * it.
 */
public class UploadFileResponse {
    @Expose
    @SerializedName("file_type")
    private FileType fileType;

    private transient File file;

    public FileType getFileType() {
        return fileType;
    }

    public File getFile() {
        return file;
    }
}
