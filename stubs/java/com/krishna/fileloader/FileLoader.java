/*
 * Stand-in for com.krishna.fileloader.FileLoader, which no registry serves here. Only the members the
 * app calls: load(url).asFile() downloads the URL (OkHttp) into the app's cache directory and hands
 * the file back in a FileResponse.
 */
package com.krishna.fileloader;

import android.content.Context;

import com.krishna.fileloader.pojo.FileResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private String uri;

    private FileLoader(Context context) {
        this.context = context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    public FileLoader load(String uri) {
        this.uri = uri;
        return this;
    }

    public FileResponse<File> asFile() throws IOException {
        String name = Integer.toHexString(uri.hashCode()) + "_" + Uri.lastSegment(uri);
        File file = new File(context.getCacheDir(), name);
        try (Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return new FileResponse<>(file);
    }

    private static final class Uri {
        static String lastSegment(String uri) {
            String path = android.net.Uri.parse(uri).getLastPathSegment();
            return path == null ? "file" : path;
        }
    }
}
