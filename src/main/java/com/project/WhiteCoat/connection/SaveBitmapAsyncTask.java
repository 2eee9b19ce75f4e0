/*
 * Writes a bitmap to a PNG file off the main thread and reports the resulting File to a
 * JsonCallback. The constructor starts the task itself, and an AsyncTask runs only once, so
 * callers must not call execute again. onPreExecute may show a progress dialog. doInBackground
 * picks a storage directory, writes the file and asks the media scanner to index it. onPostExecute
 * dismisses the dialog and passes the file or null, with the stored process ID, to the callback.
 * Any exception during saving is kept in errorString, which turns the result into null.
 */
package com.project.WhiteCoat.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class SaveBitmapAsyncTask extends AsyncTask<String, String, Object> {
    private JsonCallback callback;
    private Bitmap bitmap ;
    private DialogProgressBar progressDialog;
    private int processID;
    private Context context;
    private String errorString = "";
    private String savePath = "";
    private Object object ;
    private static final MediaScannerConnection.MediaScannerConnectionClient MediaScannerConnectionClient = null;
    private View view;
    private  boolean showDialog;

    public SaveBitmapAsyncTask(Context context, Bitmap bitmap , int process, JsonCallback callback , boolean showDialog) {
        this.context = context;
        this.processID = process;
        this.callback = callback;
        this.bitmap = bitmap ;
        this.showDialog = showDialog;
        progressDialog = new DialogProgressBar(context, true);
        progressDialog.setCancelable(true);
        // The task starts here, so every field it reads must already be assigned above.
        execute();
    }

    @Override
    protected void onPreExecute() {
        if(showDialog)
            progressDialog.show();

        // Being offline only hides the dialog again; the save still runs, since it writes to local
        // storage.
        if (!isOnline()) {
            if (progressDialog != null && showDialog) {
                progressDialog.dismiss();
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Keeps its own connection so the scan can start once connected and the connection can close
     * when the scan ends; connection must be set before connect is called.
     */
    private static final class Client implements android.media.MediaScannerConnection.MediaScannerConnectionClient {
        private final String path;
        private final String mimeType;
        MediaScannerConnection connection;

        public Client(String path, String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }

        public void onMediaScannerConnected() {
            connection.scanFile(path, mimeType);
        }

        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }

    }

    /**
     * Returns before the scan happens; the connection calls back into Client later.
     */
    public static void scanFile(Context context, String path, String mimeType) {
        Client client = new Client(path, mimeType);
        client.connection = new android.media.MediaScannerConnection(context, client);
        client.connection.connect();
    }

    protected void onProgressUpdate(String... progress) {

    }

    @Override
    protected void onPostExecute(Object result) {
        progressDialog.dismiss();
        // A non-empty errorString means an exception occurred, so the callback gets null even when
        // a File object was already created.
        if (!(errorString.equals("")) || result == null) {
            callback.callbackJson(null, processID, 0, view);
        } else {
            callback.callbackJson(result, processID, 0, view);
        }
    }

    @Override
    protected Object doInBackground(String... arg0) {
        File myImage = null;
        try {
            // Lifts StrictMode checks on this worker thread so the disk writes below are not
            // flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            File dir = null;
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // The app's internal files directory is used when external storage is not mounted.
            if (isSDPresent) {
                dir = new File(context.getExternalFilesDir(null), "WhiteCoat");
            } else {
                dir = context.getFilesDir();
            }
            dir.mkdirs();

            // The name comes from the current time in milliseconds, so a time of 1234 ms gives
            // /V_1234.png.
            String fileName = "/V_" + Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).getTimeInMillis()+ ".png";
            myImage = new File(dir, fileName);
            String filepath = myImage.getAbsolutePath();
            FileOutputStream mFileOutputStream = new FileOutputStream(myImage);
            // PNG is lossless, so the quality value of 50 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, mFileOutputStream);
            scanFile(context, filepath.toString(), null);
            mFileOutputStream.flush();
            mFileOutputStream.close();
        }
        catch (Exception e) {
            errorString = e.toString();
        }
        // The File may be returned even if writing failed partway, and onPostExecute then uses
        // errorString to discard it.
        return myImage;
    }
}
