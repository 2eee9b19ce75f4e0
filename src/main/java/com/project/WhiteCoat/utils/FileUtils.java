/*
 * Copies content behind a content Uri into the app's cache directory as a real File, reads its
 * reported size or display name, checks a size limit, and maps an extension to an OkHttp media
 * type for upload. Failures are absorbed rather than thrown, so callers get null, 0 or a generated
 * name and must check for those.
 */
package com.project.WhiteCoat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtils {

    /**
     * Buffers the whole stream in memory before any file is created; returns null when the
     * resolver gives no stream, the name query gives no cursor, or an IOException occurs.
     */
    public static File copyFile(Context context, Uri uri) {
        try {
            FileInputStream fileInputStream = (FileInputStream) context.getContentResolver().openInputStream(uri);

            if (fileInputStream != null) {
                ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
                // Reads in 8 KB chunks: a 20,000-byte source arrives as 8192, 8192 and 3616 bytes
                // before read returns -1.
                byte[] chunk = new byte[8192];
                int count;
                while ((count = fileInputStream.read(chunk)) != -1) {
                    bufferStream.write(chunk, 0, count);
                }
                byte[] inputBuffer = bufferStream.toByteArray();
                fileInputStream.close();

                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();

                // Only the last path segment of the display name is used, so the copy stays in the cache directory
                File targetFile = new File(context.getCacheDir(), new File(cursor.getString(nameIndex)).getName());
                cursor.close();
                // A cached file with the same display name is overwritten, since FileOutputStream
                // truncates by default.
                OutputStream outStream = new FileOutputStream(targetFile);
                outStream.write(inputBuffer);
                outStream.close();

                return targetFile;
            }
        } catch (IOException ex) {

        }

        return null;
    }

    public static boolean checkValidFileSize(File inFile) {
        // Integer division truncates to whole megabytes, so 52,428,799 bytes gives 49 and passes
        // while 52,428,800 bytes gives 50 and fails; a missing file has length 0 and passes.
        long fileSizeInMB = inFile.length() / 1024 / 1024;
        if (fileSizeInMB < 50) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * Any exception, including the NullPointerException raised when the query returns no cursor,
     * is reported as 0, so callers cannot tell an unreadable size from an empty file.
     */
    public static long getUriFileSize(Uri inUri, ContentResolver contentResolver) {
        Cursor returnCursor = null;
        try {
            returnCursor =
                    contentResolver.query(inUri, null, null, null, null);
            /*
             * Get the column index of the Media to retrieve the file size.
             * An integer value representing the file size in bytes.
             */
            int sizeIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            returnCursor.moveToFirst();
            long fileSize = returnCursor.getLong(sizeIndex);
            returnCursor.close();

            return fileSize;
        } catch (Exception e) {
            if (returnCursor != null) {
                returnCursor.close();
            }
            return 0;
        }
    }

    public static String fileNameFromUri(Uri uri, Context context) {
        String ext;

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            String fileName = cursor.getString(nameIndex);
            cursor.close();
            return fileName;
        } else {
            // Only when no cursor comes back is a name guessed from the Uri string, using the
            // extension found in it to look up a MIME type for URLUtil.guessFileName.
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            String fileName = URLUtil.guessFileName(uri.toString(), null, mimeType);

            if (Utility.isEmpty(fileName)) {
                fileName = UUID.randomUUID().toString() + "." + ext;
            }

            return fileName;
        }

    }

    /**
     * The ext argument passes through getFileExtensionFromUrl, so report.pdf yields pdf;
     * defaultExt is parsed as a media type string itself, not as an extension, when no MIME type
     * is found.
     */
    public static okhttp3.MediaType getFileMediaType(String ext, String defaultExt) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(ext);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return Utility.isNotEmpty(mimeType) ? okhttp3.MediaType.parse(mimeType) : okhttp3.MediaType.parse(defaultExt);
    }
}
