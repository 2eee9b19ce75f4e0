/*
 * Static helpers used across the app's screens: bitmap decoding, scaling and Base64 encoding,
 * Glide image loading, date and money formatting, Singapore ID checks, geocoded addresses, payment
 * rules, prescription text, locale switching and file export. Most methods catch their own
 * exceptions and return a default such as "", null, 0, -1 or the current time, so callers must
 * check for those. State lives outside the class. SharedManager keeps the bearer token, the chosen
 * language and a JSON array of per-booking countdown start times that three methods share, and
 * MasterDataUtils supplies the loaded profile and settings.
 */
package com.project.WhiteCoat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.LanguageType;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogVertical2Button2;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.DeliveryFeeInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.response.Specialist;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class Utility {

    public static final String GMS_FLAVOR = "gms";
    public static final String HMS_FLAVOR = "hms";
    /**
     * Weights for the seven digits in IsFinValid, the first and last digit each times 2;
     * IsNricValid keeps an identical local array.
     */
    private static final int[] Multiples = {2, 7, 6, 5, 4, 3, 2};

    Setting2FA setting2FA = null;
    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with
     * inSampleSize taken from the longer side divided by reqSize. The division is on ints, so a
     * 3000-pixel side with reqSize 1000 gives ratio 3, sample size 2 and a decoded side of about
     * 1500. Returns null when the stream cannot be read or the bounds pass reports -1.
     */
    public static Bitmap decodeSampledBitmapFromUri(
            Context context, Uri imageUri, int reqSize) {
        Bitmap b = null;

        try {
            InputStream is = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inDither = true;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // With inJustDecodeBounds set, this call fills outWidth and outHeight but allocates no
            // pixels. The stream is consumed by it, so it is closed and opened again for the real
            // decode.
            BitmapFactory.decodeStream(is, null, o);
            is.close();

            // -1 means the data could not be read as an image, and b then stays null.
            if (o.outWidth != -1 && o.outHeight != -1) {
                final int originalSize = (o.outHeight > o.outWidth) ? o.outHeight
                        : o.outWidth;
                double ratio = (originalSize > reqSize) ? (originalSize / reqSize)
                        : 1.0;

                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
                o2.inDither = true;
                o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                is = context.getContentResolver().openInputStream(imageUri);
                Bitmap decoded = BitmapFactory.decodeStream(is, null, o2);
                is.close();
                b = decoded;
            }

        } catch (IOException e) {
        }

        return b;
    }

    /**
     * Loads the full-size bitmap through MediaStore. Any exception yields null, which
     * getScaledBitmap checks for.
     */
    public static Bitmap getBitmap(Context context, Uri uri){
        Bitmap bmp = null;

        try {
            bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e){

        }

        return  bmp;
    }

    /**
     * The JPEG at quality 50 is used only to measure size. Above 0.4 MB (about 419,430 bytes) each
     * side is halved once, a quarter of the pixels. The returned bitmap itself is not compressed.
     * An image that cannot be read gives null, as from getBitmap.
     */
    public static Bitmap getScaledBitmap(Context context, Uri uri){
        Bitmap bmp = getBitmap(context, uri);
        if (bmp == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        float size_kb = b.length / 1024f;
        float size_mb = size_kb / 1024;
        // Example: 600 KB of JPEG is about 0.59 MB, so a 4000x3000 bitmap becomes 2000x1500; a 300
        // KB one is returned at full size.
        if(size_mb > 0.4) {
            int w = (int) ((bmp.getWidth()) * 0.5);
            int h = (int) ((bmp.getHeight()) * 0.5);
            bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
        }

        return bmp;
    }

    /**
     * The arguments are height and then width. Example: cropping a 200x100 source to 100x100 gives
     * xScale 0.5 and yScale 1.0, so scale is 1.0, left is -50 and top is 0. The source is drawn
     * 200 wide starting at x -50, and a 50-pixel band on each side falls outside the canvas.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Rounds the ratio down to a power of two for inSampleSize: 5.0 gives 4 and 8.0 gives 8.
     * Anything below 1 floors to 0 and is raised to 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }

    /**
     * Checks the Wi-Fi entry first and then mobile, and treats a network as usable only if it is
     * both available and connected. Any exception thrown while querying is reported as no
     * connection.
     */
    public static boolean isConnectionAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo infoWifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo infoMobile = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (infoWifi.isAvailable() && infoWifi.isConnected()) {
                return true;
            } else if (infoMobile.isAvailable() && infoMobile.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * A corporate plan with a minimum payment of 0 waives the fee, but only when no medical
     * certificate is involved. Otherwise payment is needed unless a subscription exists that
     * neither requires the consult fee nor has run out of consults. A null profile or a null
     * subscription always means payment.
     */
    public static boolean isPaymentNeededForConsultation(ProfileInfo profileInfo, boolean isHasMedicalCert) {
        // user is premium
        if (profileInfo != null && !isHasMedicalCert && profileInfo.getCorporate() != null && profileInfo.getCorporate().getMinPaymentAmount() == 0){
            return false;
        }
        return profileInfo == null || profileInfo.getSubscription() == null
                || profileInfo.getSubscription().isNeedToPayForConsultFee1()
                || (profileInfo.getSubscription().getConsultLeft1() <= 0);
    }

    /**
     * The medication fee is waived only when a profile with a corporate plan exists, no medical
     * certificate is involved and the plan does not require that fee.
     */
    public static boolean isPaymentNeededForPrescription(ProfileInfo profileInfo, boolean isHasMedicalCert) {
        return profileInfo == null || isHasMedicalCert || profileInfo.getCorporate() == null
                || profileInfo.getCorporate().isNeedtoPayForMedicationFee();
    }

    /**
     * Treats the last entry of the payment list as the latest payment and returns its card info.
     * Returns null when there is no booking or no payment.
     */
    public static CardInfo getCardInfo(BookingInfo bookingInfo) {
        return bookingInfo != null && isNotEmpty(bookingInfo.getPaymentInfoList())
                ? (bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getCardInfo())
                : null;
    }

    /**
     * Uses the application context, for callers that have none.
     */
    public static Date getStartupCountDownDate(BookingInfo bookingInfo) {
        return getStartupCountDownDate(WCApp.getContext(), bookingInfo);
    }

    /**
     * Looks up the booking in the JSON array that setStartupCountDownDate writes; each entry holds
     * BOOKING_ID and a local-time startTimer. A null booking, a booking with no entry or an
     * unreadable array gives the current time, so the countdown starts fresh. A matching entry
     * whose startTimer fails to parse gives null, because getDateFormat returns null rather than
     * throwing.
     */
    public static Date getStartupCountDownDate(Context context, BookingInfo bookingInfo) {

        if (bookingInfo != null) {

            String _timerStartDate = SharedManager.getInstance().getString("TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {
                JSONArray jsonArray = new JSONArray(_timerStartDate);
                if (jsonArray.length() > 0)
                {
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        if (jsonArray.getJSONObject(i).get("BOOKING_ID").equals(bookingInfo.getBookingId()))
                        {
                            return Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", (String) jsonArray.getJSONObject(i).get("startTimer"));
                        }
                    }
                }
            } catch (Exception ex) {}

        }
        return new Date();
    }

    /**
     * Returns the last delivery fee entry, the same last-entry rule the payment getters use.
     */
    public static DeliveryFeeInfo getDeliveryfeeInfo(BookingInfo bookingInfo) {
        return bookingInfo != null ?  bookingInfo.getDeliveryFeeInfos().get(bookingInfo.getDeliveryFeeInfos().size() - 1) : null;
    }

    /**
     * Uses the system display density and truncates: 10 dp at density 2.75 gives 27 px, not 27.5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The inverse of dpToPx, also truncated. 27 px at density 2.75 gives 9 dp, so a round trip can
     * lose one unit.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds [{"id":…, "selected":…}] from the non-null entries, in list order. The array is
     * created only at the first non-null entry, so a null list, an empty list or one holding only
     * nulls gives null rather than an empty array. A JSON error returns whatever was built up to
     * that point.
     */
    public static JSONArray getPrescriptionResult(List<PrescriptionInfo> prescriptionInfos){
        JSONArray jsonArray = null;
        try
        {
            if (prescriptionInfos != null && prescriptionInfos.size() > 0)
            {
                int size = prescriptionInfos.size();
                for (int i = 0; i < size; i++) {
                    PrescriptionInfo info = prescriptionInfos.get(i);

                    if (info != null)
                    {
                        if (jsonArray == null){
                            jsonArray = new JSONArray();
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("id", info.getId());
                        obj.put("selected", info.isSelected());
                        jsonArray.put(obj);
                    }
                }
            }
        }
        catch (Exception ex){

        }
        return jsonArray;
    }

    /**
     * Same last-entry rule as getCardInfo, but returns the whole payment record.
     */
    public static PaymentInfo getPaymentInfo(BookingInfo bookingInfo) {
        return bookingInfo != null && bookingInfo.getPaymentInfoList() != null && !bookingInfo.getPaymentInfoList().isEmpty()
                ? (bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1))
                : null;
    }

    /**
     * Shrinks the layout height linearly from the current measured height toward 0 over duration
     * ms, and on the last frame hides the view with GONE. The layout height stays at the last
     * intermediate value; expand sets its own starting height, so it does not depend on that
     * value.
     */
    public static void collapse(final View v, int duration) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: starting from 200 px, halfway through (0.5) the height is 200 - 100
                    // = 100 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Measures the content height first. It then sets the layout height to 0 and makes the view
     * visible before the animation starts, so the view grows from nothing to the measured height.
     * On the last frame the height becomes WRAP_CONTENT, so later changes to the content still
     * resize the view.
     */
    public static void expand(final View v, int duration) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Removes this booking's first entry from the countdown array and writes the array back; with
     * nothing stored it writes "[]". After this call, getStartupCountDownDate returns the current
     * time for the booking until setStartupCountDownDate stores a new entry. Any exception leaves
     * the stored value as it was.
     */
    public static void resetCountDownDate(Context context, BookingInfo bookingInfo) {

        if (bookingInfo != null)
        {
            String _timerStartDate = SharedManager.getInstance().getString("TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {

                JSONArray jsonArr = new JSONArray();
                boolean _isAdded = false;
                if (!_timerStartDate.equals(""))
                {
                    jsonArr = new JSONArray(_timerStartDate);
                    for(int i = 0; i < jsonArr.length(); i++)
                    {
                        if (jsonArr.getJSONObject(i).get("BOOKING_ID").equals(bookingInfo.getBookingId())){
                            // The loop stops after the first removal, so indices after i are not
                            // revisited and any second entry for the same booking stays.
                            jsonArr.remove(i);
                            _isAdded = true;
                        }
                        if (_isAdded)
                        {
                            break;
                        }
                    }
                }

                SharedManager.getInstance().putString("TIME_EXPIRE_TO_BUY_MEDICINE_STAGE",jsonArr.toString());
            } catch (Exception ex) {}
        }
    }

    /**
     * Records when the medicine-purchase countdown starts for a booking, stamped with the device's
     * local time. An existing entry is kept, so repeated calls do not restart the timer, unless
     * isResetMedication is set. In that case the entry's startTimer is restamped and the two
     * per-booking alert keys are cleared. A booking with no entry is appended with the current
     * time.
     */
    public static void setStartupCountDownDate(final Context context,final BookingInfo bookingInfo) {

        if (bookingInfo != null)
        {
            String _timerStartDate = SharedManager.getInstance().getString("TIME_EXPIRE_TO_BUY_MEDICINE_STAGE");
            try {

                JSONArray jsonArr = new JSONArray();
                boolean _isAdded = false;
                // An empty store or "[]" skips the search and starts a new array holding only this
                // booking. On that path isResetMedication has no effect.
                if (!_timerStartDate.equals("") && !_timerStartDate.equals("[]"))
                {
                    jsonArr = new JSONArray(_timerStartDate);
                    int i = 0;
                    // The index is declared outside the loop so that, after the break, i still
                    // points at the matching entry that is restamped below.
                    for(; i < jsonArr.length(); i++)
                    {
                        if (jsonArr.getJSONObject(i).get("BOOKING_ID").equals(bookingInfo.getBookingId())){
                            _isAdded = true;
                        }
                        if (_isAdded)
                        {
                            break;
                        }
                    }
                    // The keys are cleared whether or not the booking already had an entry, as
                    // long as the store was not empty.
                    if(bookingInfo.isResetMedication){
                        SharedManager.getInstance().putString("TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "");
                        SharedManager.getInstance().putString("3MIN_ALERT_" + bookingInfo.getBookingId(), "");
                    }
                    if(!_isAdded){
                        JSONObject _model = new JSONObject();
                        _model.put("BOOKING_ID", bookingInfo.getBookingId());
                        _model.put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                        jsonArr.put(_model);
                    }else{
                        if (bookingInfo.isResetMedication )
                        {
                            jsonArr.getJSONObject(i).put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                        }
                    }
                }else{
                    JSONObject _model = new JSONObject();
                    _model.put("BOOKING_ID", bookingInfo.getBookingId());
                    _model.put("startTimer", Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Date()));
                    jsonArr.put(_model);
                }
                SharedManager.getInstance().putString("TIME_EXPIRE_TO_BUY_MEDICINE_STAGE",jsonArr.toString());
            } catch (Exception ex) {}
        }
    }

    /**
     * Downsamples with decodeSampledBitmapFromUri, then encodes the result as a quality-50 JPEG in
     * Base64. Returns null when the image cannot be decoded.
     */
    public static String getBase64FromBitmapUri(Context context, Uri imageUri, int reqSize) {
        Bitmap bitmap = decodeSampledBitmapFromUri(context, imageUri, reqSize);
        if (bitmap != null) {
            return getEncoded64ImageStringFromBitmap(bitmap);
        } else {
            return null;
        }
    }

    /**
     * The quality-50 JPEG bytes are encoded with NO_WRAP, so the result is a single line that fits
     * in a JSON string field.
     */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }

    /**
     * Returns the repay URL of the latest payment, or "" when there is none. getPayUrl and
     * getPaymentRefNo below follow the same rule.
     */
    public static String getRepayUrl(BookingInfo bookingInfo) {
        return bookingInfo != null && bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0
                ? bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getRepayUrl()
                : "";
    }

    /**
     * Returns the name of the first LanguageType whose code equals the argument exactly, with case
     * counting. No match, including a null code, gives "Unknown Language".
     */
    public static String getLanguageNameByCode(final String languageCode) {
        LanguageType languageType = Arrays.stream(LanguageType.values())
                .filter(langType -> langType.getLanguageCode().equals(languageCode))
                .findFirst()
                .orElse(null);

        return languageType != null ? languageType.getLanguageName() : "Unknown Language";
    }

    public static String getPayUrl(BookingInfo bookingInfo) {
        return bookingInfo != null && bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0
                ? bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getPayUrl()
                : "";
    }

    public static String getPaymentRefNo(BookingInfo bookingInfo) {
        return bookingInfo != null && bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0
                ? bookingInfo.getPaymentInfoList().get(bookingInfo.getPaymentInfoList().size() - 1).getRefNo()
                : "";
    }

    /**
     * Returns the value stored under "parseString" in json. Gives "" when reading it throws, as
     * for a missing member or a null json.
     */
    public static String getChildID(JSONObject json, String key) {
        String _jsonStr = "";
        try {
            _jsonStr = json.getString("parseString");
        } catch (Exception ex) {
        }
        return _jsonStr;
    }

    /**
     * Builds one dosage line from a prescription, and type "2" returns "". For the four routes
     * matched by name, with case ignored, the line is the patient-facing route name plus the
     * frequency. Otherwise it also carries the quantity, formatted by getDecimalFormatted, and the
     * unit: for example route name "Take", quantity 1.5, unit "tablet" and frequency "BD" give
     * "Take 1.5 tablet BD". A positive duration appends the prescription_for string.
     */
    public static String getDosageDescription(Context context, PrescriptionInfo data) {

        String _result = "";
        //check actionType is void
        if ("2".equals(data.getType())) {
            return _result;
        }

        String _uomString = "";
        if (data.getRouteDoctorName().equalsIgnoreCase("Suppository") || data.getRouteDoctorName().equalsIgnoreCase("Nebulizer") || data.getRouteDoctorName().equalsIgnoreCase("Insulin Injections") || data.getRouteDoctorName().equalsIgnoreCase("Enema"))
        {
            _uomString = data.getRoutePatientName() + " " +  data.frequencyDescription;
        }
        else
        {
            float value = data.getUOMQuantity();
            // For Indonesian users a zero quantity drops the route, quantity and frequency text,
            // so only the duration part, if any, is shown.
            if (MasterDataUtils.getInstance().isIndonesianUser() && value == 0) {
                _uomString = "";
            } else {
                _uomString = data.getRoutePatientName() + " " + getDecimalFormatted(value) + " " + data.getUnitName() + " " + data.frequencyDescription;
            }
        }
        _result = _uomString;
        if (data.getDuration() > 0)
        {
            _result += " " + context.getString(R.string.prescription_for, (data.getDuration() + " " + data.getDurationUnitName()));
        }
        return _result;
	}

    /**
     * Builds the full multi-line instructions in this order: the main dosage line, the
     * complete-course note, each step dose label followed by its own dosage line, the as-needed
     * reason, drowsiness and precautions, what the medicine is for, and remarks. Each
     * Html.fromHtml result is joined into a String, so only its plain text remains. When
     * drowsiness and precautions both apply, they are joined with no newline between them.
     */
    public static String getDostageDescription111(Context context, PrescriptionInfo data, boolean isHTMLCode) {

        String _result = "";
        _result += getDosageDescription(context, data);

        if (data.isTakeCompleteCourse())
        {
            _result += "\n" + context.getString(R.string.take_complete_course);
        }

        //Add stepDoseMedications
        if (data.stepDoseMedications != null && data.stepDoseMedications.size() > 0)
        {
            for(PrescriptionInfo info : data.stepDoseMedications) {
                _result += "\n" + info.stepDose;
                _result += "\n" + getDosageDescription(context, info);
            }
        }

        if (data.isHasPRN())
        {
            _result += "\n" + data.getPRNReason() + " " + context.getString(R.string.as_needed) + " ";
        }
        if (data.isDrowsy() && !data.getAnyPrecautions().equals(""))
        {
            _result += context.getString(R.string.may_cause_drowsiness) + Html.fromHtml(data.getAnyPrecautions());
        }
        else
        {
            if (data.isDrowsy()) {
                _result += context.getString(R.string.may_cause_drowsiness);
            }

            else if(!data.getAnyPrecautions().equals("")){
                _result += "\n" + Html.fromHtml(data.getAnyPrecautions());
            }
        }

        if(!data.getWhatFor().equals(""))
        {
            _result += "\n" + Html.fromHtml(data.getWhatFor());
        }

        if(!TextUtils.isEmpty(data.getRemarks()))
        {
            _result += "\n" + data.getRemarks();
        }

        // Sections are added with a leading newline, so an empty main line would leave the text
        // starting with one. This strips that single leading newline.
        if (isNotEmpty(_result) && _result.substring(0, 1).equals("\n")) {
            _result = _result.substring(1);
        }

        return _result;
    }


    /**
     * Same composition as getDostageDescription111 but without the what-for section.
     */
    public static String getDostageDescription3(Context context, PrescriptionInfo data) {

        String _result = "";
        _result += getDosageDescription(context, data);

        if (data.isTakeCompleteCourse())
        {
            _result += "\n" + context.getString(R.string.take_complete_course);
        }

        //Add stepDoseMedications
        if (data.stepDoseMedications != null && data.stepDoseMedications.size() > 0)
        {
            for(PrescriptionInfo info : data.stepDoseMedications) {
                _result += "\n" + info.stepDose;
                _result += "\n" + getDosageDescription(context, info);
            }
        }

        if (data.isHasPRN())
        {
            _result += "\n" + data.getPRNReason() + " " + context.getString(R.string.as_needed) + " ";
        }
        if (data.isDrowsy() && !data.getAnyPrecautions().equals(""))
        {
            _result += context.getString(R.string.may_cause_drowsiness) + Html.fromHtml(data.getAnyPrecautions());
        }
        else
        {
            if (data.isDrowsy()) {
                _result += context.getString(R.string.may_cause_drowsiness);
            } else if(!data.getAnyPrecautions().equals("")){
                _result += "\n" + Html.fromHtml(data.getAnyPrecautions());
            }
        }

        if(!TextUtils.isEmpty(data.getRemarks()))
        {
            _result += "\n" + data.getRemarks();
        }

        if (isNotEmpty(_result) && _result.substring(0, 1).equals("\n")) {
            _result = _result.substring(1);
        }

        return _result;
    }

    /**
     * Strips a trailing ".0" and adds an English unit: "3.0" gives "3 days", "1" gives "1 day",
     * and "0.5" gives "0.5 day", since only values above 1 are plural. Text that does not parse as
     * a number is returned unchanged.
     */
    public static String getDurationString(String durationValue) {

        String _result = "";
        try
        {
            String temp = "";
            if (durationValue.endsWith(".0"))
            {
                temp = durationValue.substring(0, durationValue.indexOf(".0"));
            }
            else
            {
                temp = durationValue;
            }
            float duration = Float.parseFloat(temp);

            if (duration > 1)
                _result = temp + " days";
            else
                _result = temp + " day";
        }
        catch (Exception ex)
        {
            _result = durationValue;
        }
        return _result;
    }

    /**
     * Expands common frequency abbreviations into English, with case ignored. Any other text is
     * returned as it came.
     */
    public static String getDostageText(String frequencyDescription) {

        String freqText = "";
        if (frequencyDescription.equalsIgnoreCase("OD"))
            freqText ="once daily";
        else if (frequencyDescription.equalsIgnoreCase("OM"))
            freqText ="once a morning";
        else if (frequencyDescription.equalsIgnoreCase("ON"))
            freqText ="once a night";
        else if (frequencyDescription.equalsIgnoreCase("BD"))
            freqText ="twice daily";
        else if (frequencyDescription.equalsIgnoreCase("TDS"))
            freqText ="three times daily";
        else if (frequencyDescription.equalsIgnoreCase("QDS"))
            freqText ="four times daily";
        else if (frequencyDescription.equalsIgnoreCase("Q1hrly"))
            freqText ="every 1 hour 24 per days";
        else
            freqText = frequencyDescription;
        return freqText;
    }

    /**
     * Puts "Bearer " before the stored customer token. The image loaders send this value as the
     * Authorization header.
     */
    public static String getUserCredential(Context context) {
        String _userCredential = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
        return "Bearer " + _userCredential;
    }

    /**
     * Lowercases the whole string, then uppercases the first letter after each space. Non-letters
     * before that letter do not clear the flag, so "1st place" becomes "1St Place". Hyphens and
     * apostrophes do not start a new word.
     */
    public static String capitalizeAllWords(String str) {
        char[] arr = str.toLowerCase().toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (Character.isLetter(c) && capitalizeNext) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (c == ' ') {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Uppercases only the first character and keeps the rest as given, unlike capitalizeAllWords.
     * An empty string is returned unchanged.
     */
    public static String capitalize(final String value) {
        if (value.isEmpty()) {
            return value;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(value.charAt(0)).toUpperCase());
        stringBuilder.append(value.substring(1));
        return stringBuilder.toString();
    }

    /**
     * Same encoding as getEncoded64ImageStringFromBitmap: JPEG at quality 50, Base64 without line
     * wrapping.
     */
    public static String getBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArrayImage = baos.toByteArray();
        String imgEncoded = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        return imgEncoded;
    }

    /**
     * Formats today in the device time zone as day/month/year. getDateNowYYMMDD gives the same day
     * as year-month-day.
     */
    public static String getDateNow() {
        DateTime dateTimeNow = new DateTime();
        return dateTimeNow.toString("dd/MM/yyyy");
    }

    public static String getDateNowYYMMDD() {
        DateTime dateTimeNow = new DateTime();
        return dateTimeNow.toString("yyyy-MM-dd");
    }
    /**
     * Joda parses the ISO 8601 string, and the result is shown in the device default zone, so an
     * input carrying another offset can land on a different day.
     */
    public static String formatDate(String dateTime){
        DateTime dateTimeNow = new DateTime(dateTime);
        return dateTimeNow.toString("dd/MM/yyyy");
    }
    /**
     * Same parse, but with a Joda pattern chosen by the caller. Unlike most helpers here, an
     * unparseable string throws instead of returning "".
     */
    public static String formatDate(String dateTime, String format){
        return DateTime.parse(dateTime).toString(format);
    }
    /**
     * change month, am, pm to short format
     */
    public static String formatHistoryBookingDate(String date) {
        // Example: a time of 21:05 comes out as "9:05 pm", with two spaces before the time. An
        // unparseable input gives "".
        String startDate = getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yyyy  h:mm aa", date);
        return startDate.replaceAll("AM", "am").replaceAll("PM", "pm");
    }

    /**
     * The output pattern comes from DateTimeUtils, so the footer follows the user's chosen date
     * format.
     */
    public static String formatBookingHistoryFooterDate(Context context, String date) {
        String outputPattern = DateTimeUtils.getPreferredDateFormat(context);
        return Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", outputPattern, date);
    }

    /**
     * Formats with the calendar's own time zone, because setCalendar replaces the formatter's
     * calendar, and with the default locale.
     */
    public static String getDateString(String dateFormat, java.util.Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setCalendar(calendar);
        java.util.Date date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * Uses Vietnamese names when the device language is vi and English names otherwise, whatever
     * the default locale is.
     */
    public static String getDateString(Context context, String dateFormat, java.util.Calendar calendar) {
        Locale locale = Locale.ENGLISH;
        if (context.getResources().getConfiguration().locale.getLanguage().equals("vi")) {
            locale = new Locale("vi", "VN");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        sdf.setCalendar(calendar);
        java.util.Date date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * Parses a server-style timestamp into a Calendar in the device zone. Returns null when
     * parsing fails.
     */
    public static java.util.Calendar getDOBDate(String datetime) {
        java.util.Calendar cal = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dt1 = sdf.parse(datetime);
            cal = java.util.Calendar.getInstance();
            cal.setTime(dt1);
        } catch (Exception ignored) {
        }
        return cal;
    }

    /**
     * Parses a date string with the given pattern into a Calendar, and returns null on failure.
     */
    public static java.util.Calendar getDateString(String dateFormat, String date) {
        java.util.Calendar cal = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date dt1 = sdf.parse(date);
            cal = java.util.Calendar.getInstance();
            cal.setTime(dt1);
        } catch (Exception ignored) {
        }
        return cal;
    }

    /**
     * Accepts nine characters: S or T, seven digits, then a check letter. The digits are weighted
     * 2,7,6,5,4,3,2, summed and taken mod 11, and the remainder picks the expected letter from the
     * table for the first letter. Example: the digits 1234567 give 2+14+18+20+20+18+14 = 106, and
     * 106 mod 11 = 7. So "S1234567D" passes, because stNums[7] is D.
     */
    public static boolean IsNricValid(final String nric) {
        if (nric == null || nric.equals(""))
            return false;
        if (nric.length() != 9)
            return false;

        final char firstLetter = nric.charAt(0);
        final char lastLetter = nric.charAt(nric.length() - 1);

        //Singaporeans determine which the starting letter and the last letter
        if (!(firstLetter == 'S' || firstLetter == 'T'))
            return false;

        final Pattern pattern = Pattern.compile("\\d+");

        // substring(1, 8) is the seven characters between the two letters. The regex needs all of
        // them to be digits, so a letter or sign there fails before the sum is taken.
        if (!pattern.matcher(nric.substring(1, 8)).matches())
            return false;

        // the weighted sum of the seven digits picks the check letter from the tables below
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int checksum = 0;
        for (int i = 0; i < weights.length; i++)
            checksum += (nric.charAt(i + 1) - '0') * weights[i];
        checksum %= 11;

        char[] stNums = {'J', 'Z', 'I', 'H', 'G', 'F', 'E', 'D', 'C', 'B', 'A'};
        // A T prefix uses this second table, which is the first table rotated left by four places.
        char[] ntMums = {'G', 'F', 'E', 'D', 'C', 'B', 'A', 'J', 'Z', 'I', 'H'};
        if (firstLetter == 'S') {
             if (lastLetter == stNums[checksum]) return true;
             return false;
        }

        if (lastLetter == ntMums[checksum]) return true;
        return false;
    }

    /**
     * Uses the same layout and weighted sum as IsNricValid, with Multiples as the weights, but for
     * an F or G prefix and with its own letter tables. With the digits 1234567 the remainder is
     * again 7, so the expected letter is N after F and X after G.
     */
    public static boolean IsFinValid(final String fin) {
        if (fin == null || fin.equals(""))
            return false;
        if (fin.length() != 9)
            return false;

        final char firstLetter = fin.charAt(0);
        final char lastLetter = fin.charAt(fin.length() - 1);

        if (!(firstLetter == 'F' || firstLetter == 'G'))
            return false;


        final Pattern pattern = Pattern.compile("\\d+");

        if (!pattern.matcher(fin.substring(1, 8)).matches())
            return false;

        int checksum = 0;
        for (int i = 0; i < Multiples.length; i++)
            checksum += (fin.charAt(i + 1) - '0') * Multiples[i];
        checksum %= 11;

        char[] stNums = {'X', 'W', 'U', 'T', 'R', 'Q', 'P', 'N', 'M', 'L', 'K'};
        char[] ntMums = {'R', 'Q', 'P', 'N', 'M', 'L', 'K', 'X', 'W', 'U', 'T'};
        if (firstLetter == 'F')
        {
            if (lastLetter == stNums[checksum]) return true;
            return false;
        }

        if (lastLetter == ntMums[checksum]) return true;
        return false;
    }

    /**
     * Parses inputDate with one pattern in the default locale and formats it with another. The
     * output uses Vietnamese names when the device language is vi and English names otherwise. Any
     * failure is logged and gives "".
     */
    public static String getDateFormat(String fromDateFormat, String toDateFormat, String inputDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fromDateFormat);
            Date dt1 = sdf.parse(inputDate);

            Locale locale = Locale.ENGLISH;
            if (WCApp.getContext().getResources().getConfiguration().locale.getLanguage().equals("vi")) {
                locale = new Locale("vi", "VN");
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(toDateFormat, locale);
            return simpleDateFormat.format(dt1);
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Same as the overload above, but reads the language from the given context instead of the
     * application one.
     */
    public static String getDateFormat(Context context, String fromDateFormat, String toDateFormat, String inputDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fromDateFormat);
            Date dt1 = sdf.parse(inputDate);

            Locale locale = Locale.ENGLISH;
            if (context.getResources().getConfiguration().locale.getLanguage().equals("vi")) {
                locale = new Locale("vi", "VN");
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(toDateFormat, locale);
            return simpleDateFormat.format(dt1);
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Uses the same English-or-Vietnamese rule. A null date or a bad pattern is logged and gives
     * "".
     */
    public static String formatDate(Context context, Date date, String dateFormat) {
        try {
            Locale locale = Locale.ENGLISH;
            if (context.getResources().getConfiguration().locale.getLanguage().equals("vi")) {
                locale = new Locale("vi", "VN");
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, locale);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Reformats a server timestamp as day, short month name and two-digit year. Returns "" on
     * failure.
     */
    public static String getDDMMYY(String dateStr) {
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en_SG"));
            SimpleDateFormat myFormat = new SimpleDateFormat("d MMM yy", new Locale("en_SG"));
            String reformattedStr = myFormat.format(fromUser.parse(dateStr));
            return reformattedStr;
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Parses and formats with the same pattern, which normalises the text: with "HH:mm", "9:5"
     * comes back as "09:05". Returns "" when parsing fails.
     */
    public static String getTimeFormat(String format, String dateStr) {
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat(format);
            SimpleDateFormat myFormat = new SimpleDateFormat(format);
            String reformattedStr = myFormat.format(fromUser.parse(dateStr));
            return reformattedStr;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Formats in the default locale and zone. A null date or a bad pattern gives "".
     */
    public static String getDateFormat(String toDateFormat, Date inputDate) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(toDateFormat);
            return simpleDateFormat.format(inputDate);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Parses in the default locale and zone and returns null on failure, a case that
     * getTimeExpired and getPickupTimeExpired check for.
     */
    public static Date getDateFromRaw(String fromDateFormat, String inputDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fromDateFormat);
            return sdf.parse(inputDate);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Identical to getDateFromRaw.
     */
    public static Date getDateFromRaw1(String fromDateFormat, String inputDate) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromDateFormat);
            return simpleDateFormat.parse(inputDate);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the span between two times as " (1 day 2 hours 5 mins)", with a leading space. Each
     * unit is a singular or plural resource string, and units equal to zero are left out. Example:
     * 90 minutes gives hours 1 and minutes 30. A span under a minute shows seconds instead, so 45
     * s gives " (45 secs)", and a zero span gives "". Parse failures are logged and give "".
     */
    public static String getDurationTime(Context context, String fromDateFormat, String fromTime, String endTime) {
        try {
            SimpleDateFormat userFormat = new SimpleDateFormat(fromDateFormat);
            Date d1 = userFormat.parse(fromTime);
            Date d2 = userFormat.parse(endTime);

            //in milliseconds
            long diff = d2.getTime()-d1.getTime();

            int hours   = (int) (diff / (1000 * 60 * 60));
            // When the span is under an hour, minutes is the whole span; otherwise it is only the
            // minutes left after the full hours.
            int minutes = (int) ((hours == 0) ? diff / (1000 * 60) : diff % (1000 * 60 * 60)/(1000 * 60));
            int day = (int) (diff / (1000 * 60 * 60 * 24));
            hours %= 24;

            int second = (int) ((diff / 1000));
            StringBuffer stringBuffer = new StringBuffer();

            if(day != 0)
            {

                if(day > 1)
                {
                    String _hourUnit = context.getString(R.string.days);
                    stringBuffer.append(day + " " + _hourUnit + " ");
                }
                else
                {
                    String _hourUnit = context.getString(R.string.day);
                    stringBuffer.append(day + " " + _hourUnit + " ");
                }
            }
            if(hours != 0)
            {

                if(hours > 1)
                {
                    String _hourUnit = context.getString(R.string.hours);
                    stringBuffer.append(hours + " " + _hourUnit + " ");
                }
                else
                {
                    String _hourUnit = context.getString(R.string.hour);
                    stringBuffer.append(hours + " " + _hourUnit + " ");
                }
            }

            if(minutes != 0){

                if(minutes > 1)
                {
                    String _minUnit = context.getString(R.string.mins);
                    stringBuffer.append(minutes + " " + _minUnit);
                }
                else
                {
                    String _minUnit = context.getString(R.string.min);
                    stringBuffer.append(minutes + " " + _minUnit);
                }
            }

            if(minutes == 0 && hours == 0 && day == 0) {

                if (second != 0) {

                    if (second > 1) {
                        String _minUnit = context.getString(R.string.secs);
                        stringBuffer.append(second + " " + _minUnit);
                    } else {
                        String _minUnit = context.getString(R.string.sec);
                        stringBuffer.append(second + " " + _minUnit);
                    }
                    return new StringBuilder().append(" (").append(stringBuffer.toString()).append(")").toString();
                }

                return "";
            }

            return " (" + stringBuffer.toString() + ")";
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Counts whole years: the year difference, less one if this year's birthday has not come yet,
     * compared first by month and then by day. Example: a birth month of 7 with a current month of
     * 3 gives one less than the year difference. An unparseable date gives 0.
     */
    public static int getAge(String format, String dateofBirth) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();
            Calendar dob = Calendar.getInstance();
            Date d = new SimpleDateFormat(format).parse(dateofBirth);
            dob.setTime(d);

            int year1 = now.get(Calendar.YEAR);
            int year2 = dob.get(Calendar.YEAR);
            age = year1 - year2;
            int month1 = now.get(Calendar.MONTH);
            int month2 = dob.get(Calendar.MONTH);
            if (month2 > month1) {
                age--;
            } else if (month1 == month2) {
                int day1 = now.get(Calendar.DAY_OF_MONTH);
                int day2 = dob.get(Calendar.DAY_OF_MONTH);
                if (day1 < day2) {
                    age--;
                }
            }
        } catch (Exception e) {
        }

        return age;
    }

    /**
     * Returns a payment category code. With a corporate plan and no medical certificate, the
     * consult fee flag, the medication fee flag and the minimum amount pick a code from 2 to 5. A
     * combination matching none of those four returns 1 without checking the subscription.
     * Otherwise, a subscription that does not require the consult fee and still has consults left
     * gives 6. Everything else, including a null profile, gives 1.
     */
    public static int getPaymentType(ProfileInfo profileInfo, boolean isHasMedicalCert)
    {
        if (profileInfo != null)
        {
            PaymentCorporateInfo _corporate = profileInfo.getCorporate();
            PaymentSubscription _paymentSubscription = profileInfo.getSubscription();
            if (_corporate != null && !isHasMedicalCert)
            {
                if (_corporate.isNeedtoPayForMedicationFee() && _corporate.isNeedtoPayForConsultantFee() && _corporate.getMinPaymentAmount() > 0){
                    return 2;
                }else if (!_corporate.isNeedtoPayForConsultantFee() && _corporate.isNeedtoPayForMedicationFee() && _corporate.getMinPaymentAmount() == 0){
                    return 3;
                }else if (_corporate.isNeedtoPayForConsultantFee() && !_corporate.isNeedtoPayForMedicationFee() && _corporate.getMinPaymentAmount() > 0){
                    return 4;
                }else if (!_corporate.isNeedtoPayForConsultantFee() && !_corporate.isNeedtoPayForMedicationFee() && _corporate.getMinPaymentAmount() == 0){
                    return 5;
                }
            }else if(_paymentSubscription != null && !_paymentSubscription.isNeedToPayForConsultFee1() && _paymentSubscription.getConsultLeft1() > 0){
                return 6;
            }
        }
        return 1;
    }

    /**
     * Parses the birth date, adds 18 years with Calendar and formats the result in the output
     * pattern. Returns "" on failure.
     */
    public static String getDateTurnto18(String fromDateFormat, String toDateFormat, String inputDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fromDateFormat);
            Date dt1 = sdf.parse(inputDate);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(dt1);
            calendar.add(java.util.Calendar.YEAR, 18);
            Date date18 = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(toDateFormat);
            return simpleDateFormat.format(date18);
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Parses in the default locale and zone and returns null on failure, so callers such as
     * getAgeString and getDifferentInDays receive null for bad input.
     */
    public static Date getDateFormat(String format, String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.parse(date);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Like getDateString, formats using the calendar's own zone. Failures are logged and give "".
     */
    public static String getDateFormat(String format, java.util.Calendar calendar) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setCalendar(calendar);
            Date date = calendar.getTime();
            return sdf.format(date);
        } catch (Exception e) {
            InstrumentInjector.log_e("calendar", e.toString());
        }
        return "";
    }

    /**
     * Empty or null input fails. Otherwise the platform's EMAIL_ADDRESS pattern must match the
     * whole string.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Formats the current time and parses it back with the same pattern in the same zone, so the
     * result is now truncated to whole seconds and no time zone is changed. A parse failure falls
     * back to new Date().
     */
    public static Date getCurrentDateSG() {
        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        SimpleDateFormat convert = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        String c = dateOnly.format(Calendar.getInstance().getTime());
        Date date = null;
        try {
            date = convert.parse(c);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Formats the current time in the Asia/Singapore zone but parses it back in the device zone.
     * The Date returned therefore holds Singapore wall-clock time as if it were local time. On a
     * device at UTC+7 it is one hour ahead of the true instant; at UTC+8 it equals now to the
     * second.
     */
    public static Date getCurrentDateSG2() {
        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        SimpleDateFormat convert = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        String c = "";
        dateOnly.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        c = dateOnly.format(Calendar.getInstance().getTime());

        Date date = null;
        try {
            date = convert.parse(c);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Now, truncated to whole seconds, plus exactly 86,400,000 ms. Across a daylight-saving change
     * this differs from the same clock time on the next day.
     */
    public static Date getNextDayDateSG() {
        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        SimpleDateFormat convert = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        String c = dateOnly.format(Calendar.getInstance().getTime());
        Date date = null;
        try {
            date = convert.parse(c);
            date = new Date(date.getTime() + (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * Returns the given date truncated to whole seconds, through the same format-and-parse round
     * trip.
     */
    public static Date getDateFormat(String date) {
        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        SimpleDateFormat convert = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");

        String c;
        c = dateOnly.format(date);

        Date resultDate = null;
        try {
            resultDate = convert.parse(c);
        } catch (ParseException e) {
            resultDate = new Date();
        }
        return resultDate;
    }

    /**
     * At most two decimals and no trailing zeros: 2.0 gives "2", 1.5 gives "1.5" and 0.333 gives
     * "0.33".
     */
    public static String getDecimalFormatted(float source) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(source);
    }
    /**
     * Uses the logged-in user's country. With no profile loaded, nothing is shown at all and the
     * result is "".
     */
    public static String getMoneyFormatted(double source) {
        if (MasterDataUtils.getInstance().getProfileInfo() == null) {
            return "";
        }
        return getMoneyFormatted(source, MasterDataUtils.getInstance().getProfileInfo().getCountryId());
    }

    /**
     * Bracketed form for the user's country. Returns "" when no profile is loaded.
     */
    public static String getMoneyFormatted2(double source) {
        if (MasterDataUtils.getInstance().getProfileInfo() == null) {
            return "";
        }
        return getMoneyFormatted2(source, MasterDataUtils.getInstance().getProfileInfo().getCountryId());
    }

    // show currency by country
    public static String getMoneyFormatted(double source, int countryId) {
        // Country ids 106, 245 and 41 go to locale currency formatters, 136 uses an RM prefix, and
        // any other id falls back to "$ " with two decimals, so 12.5 gives "$ 12.50".
        // String.format uses English, so the decimal mark is always a dot.
        if (countryId == 106) {
            return getMoneyFormattedRp(source);
        } else if (countryId == 245) {
            return String.format(Locale.ENGLISH,"%s VND", getMoneyFormattedVnd(source));
        } else if (countryId == 41) {
            return String.format(Locale.ENGLISH,"%s KHR", getMoneyFormattedKhr(source));
        }else if (countryId == 136){
            return String.format(Locale.ENGLISH,"RM%.2f", source);
        }
        return String.format(Locale.ENGLISH,"$ %.2f", source);
    }
    /**
     * Formats with the Khmer currency format, keeps only the text before the first comma, then
     * turns dots into commas.
     */
    private static String getMoneyFormattedKhr(double source) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("km", "KH"));
        String currency = formatter.format(source);
        int idx = currency.indexOf(",");
        if (idx != -1) {
            currency = currency.substring(0, idx);
        }

        currency = currency.substring(0, currency.length());
        currency = currency.replace(".", ",");

        return currency;
    }
    /**
     * Bracketed version of getMoneyFormatted for the same ids, except that ids 106 and 41 come out
     * without brackets.
     */
    public static String getMoneyFormatted2(double source, int countryId) {
        if (countryId == 106) {
            return getMoneyFormattedRp(source);
        } else if (countryId == 245) {
            return String.format(Locale.ENGLISH,"(%s VND)", getMoneyFormattedVnd(source));
        } else if (countryId == 41) {
            return String.format(Locale.ENGLISH,"%s KHR", getMoneyFormattedKhr(source));
        }else if (countryId == 136){
            return String.format(Locale.ENGLISH,"(RM%.2f)", source);
        }

        return String.format(Locale.ENGLISH,"($ %.2f)", source);
    }

    // show currency for Indonesian
    private static String getMoneyFormattedRp(double source) {
        // The Indonesian currency format uses a comma as its decimal separator, so cutting at the
        // first comma drops the fractional part.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        String currency = format.format(source);
        int idx = currency.indexOf(",");
        if (idx != -1) {
            currency = currency.substring(0, idx);
        }
        return currency;
    }

    // show currency for Vietnamese
    private static String getMoneyFormattedVnd(double source) {
        // Cuts at the first comma, drops the final character of what remains, then swaps dots for
        // commas so the grouping reads with commas.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("vi", "VN"));
        String currency = format.format(source);
        int idx = currency.indexOf(",");
        if (idx != -1) {
            currency = currency.substring(0, idx);
        }
        currency = currency.substring(0, currency.length() - 1);
        return currency.replace(".", ",");
    }

    /**
     * Always uses "$" and, unlike the methods above, the default locale, so the decimal mark
     * follows the device.
     */
    public static String getWaivedMoneyFormatted(double source) {
        return String.format("($ %.2f)", source);
    }

    /**
     * Legacy mode on API 24 and later keeps the same parsing behaviour that the else branch gets
     * on earlier versions.
     */
    public static Spanned getSpannedText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * A URI whose text starts with http goes through the loader that adds the token. Any other
     * URI, such as a local content URI, is loaded directly. A null URI does nothing and leaves the
     * current image, and a null context skips loading.
     */
    public static void loadImage(Context context, Uri uri, ImageView imv) {
        if (uri == null) {
            return;
        }
        String path = uri.toString();
        if (path.startsWith("http")) {
            loadImage(context, path, imv);
        } else {
            if (context != null)
                Glide.with(context)
                        .load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imv);
        }
    }

    /**
     * Wraps the path with an Authorization header so Glide sends the bearer token. The token
     * string is read from storage when this method runs.
     */
    public static GlideUrl getGlideUrl(Context context, String path) {
        GlideUrl imageUrl = new GlideUrl(path,
                new LazyHeaders.Builder()
                        .addHeader("Authorization", getUserCredential(context))
                        .build());
        return imageUrl;
    }

    /**
     * Download Image
     * @param context
     * @param path image
     * @param imv Image View
     */
    public static void loadImage(Context context, String path, ImageView imv) {
        // An empty path clears the view instead of leaving an earlier image in place.
        if(path == null || path.length() == 0){
             imv.setImageDrawable(null);
             return;
        }
        GlideUrl imageUrl = new GlideUrl(path,
                new LazyHeaders.Builder()
                        .addHeader("Authorization", getUserCredential(context))
                        .build());

        // Only a web address takes the token; other strings, such as a data: image, load as they are.
        Glide.with(context)
                .load(path.startsWith("http") ? imageUrl : path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imv);
    }

    /**
     * Download Image without token
     * @param context
     * @param path image
     * @param imv Image View
     */
    public static void loadImageWithouAuth(Context context, String path, ImageView imv) {
        // An empty path clears the view. Otherwise the path loads with no Authorization header.
        if(path == null || path.length() == 0){
            imv.setImageDrawable(null);
            return;
        }
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imv);
    }

    /**
     * Download Image with two option request with token or request without token
     * @param context
     * @param path image
     * @param imv Image View
     * @param isRequestWithToken true, take token false no need token
     */
    public static void loadImage(Context context, String path, ImageView imv,boolean isRequestWithToken) {
        // With the token, this defers to the three-argument loader, so only http paths get the
        // header. Without it, even a null or empty path is handed to Glide as is, rather than
        // clearing the view.
        if(isRequestWithToken){
            Utility.loadImage(context, path, imv);
        }else{
            Glide.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imv);
        }
    }

    /**
     * Download Image and add token
     * @param context
     * @param path image
     * @param imv Image View
     */
    public static void loadImage(Context context, String path, ImageView imv, @DrawableRes int defaultIcon) {
        // Unlike the three-argument loader, every non-blank path gets the header, http or not. A
        // blank path shows defaultIcon instead of clearing the view.
        if (isNotEmpty(path)){
            GlideUrl imageUrl = new GlideUrl(path,
                    new LazyHeaders.Builder()
                            .addHeader("Authorization", getUserCredential(context))
                            .build());
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imv);
        }else{
            imv.setImageResource(defaultIcon);
        }
    }

    public static void loadImage(Context context, String path, ImageView imv, int radius, @DrawableRes int defaultIcon) {
        // Same as above, with the corners rounded by radius pixels. Any exception while starting
        // the request is swallowed, and the view stays as it was.
        if (isNotEmpty(path)){
            try {
                GlideUrl imageUrl = new GlideUrl(path,
                        new LazyHeaders.Builder()
                                .addHeader("Authorization", getUserCredential(context))
                                .build());
                Glide.with(context)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                        .into(imv);
            }catch (Exception ex){

            }
        }else{
            imv.setImageResource(defaultIcon);
        }
    }

    /**
     * Decodes the Base64 text with the DEFAULT flags, which also accept the NO_WRAP output of
     * getBase64, and hands the raw bytes to Glide. Malformed Base64 throws
     * IllegalArgumentException here.
     */
    public static void loadEncodedImage(Context context, String encodeBase64Image, ImageView imv) {
        byte[] decodedString;
        decodedString = android.util.Base64.decode(encodeBase64Image, android.util.Base64.DEFAULT);
        Glide.with(context)
                .load(decodedString)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imv);
    }

    /**
     * Looks up a drawable named flag_ plus the lowercased code, so "SG" gives flag_sg.
     * getIdentifier returns 0 when no such drawable exists.
     */
    public static int getCountryFlag(Context context, String countryCode) {
        int resourceId = context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(), "drawable", context.getPackageName());
        return resourceId;
    }

    /**
     * Turns the "Z" offset, such as +0800, into +08:00. Returns "" if the formatted text is
     * shorter than expected.
     */
    public static String getTimezone() {
        try {
            Calendar mCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("Z");
            String s = sdf.format(mCalendar.getTime());
            return s.substring(0, 3) + ":" + s.substring(3, 5);
        }catch (Exception ex){

        }
        return "";
    }

    /**
     * Formats epoch milliseconds in GMT, whatever the device zone is.
     */
    public static String getGMTTimeString(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(new Date(time));
    }

    /**
     * Returns {width, height} in pixels from the system display metrics.
     */
    public static int[] getScreenSize() {
        int[] size = {0, 0};
        size[0] = Resources.getSystem().getDisplayMetrics().widthPixels;
        size[1] = Resources.getSystem().getDisplayMetrics().heightPixels;
        return size;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. startActivity throws if no app can handle the intent.
     */
    public static void makePhoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
        context.startActivity(intent);
    }

    /**
     * Opens an email composer, addressed to the contact_email resource, that describes the patient
     * and the chosen specialist. Patient data comes from the booking's locked patient if there is
     * one, or else from the given profile. The child template is used only when the booking has
     * both a locked child and a child profile, and then the locked child's data is used. A gender
     * starting with M gives "Mr" and "M"; anything else gives "Ms" and "F".
     */
    public static void sendEmailToAIA(Context context, BookingInfo bookingInfo, ProfileInfo profileInfo, String remark, Specialist item) {
        ProfileInfo userInfo = bookingInfo.lockedPatientInfo != null ? bookingInfo.lockedPatientInfo : profileInfo;
        String gender = userInfo.getGender().toUpperCase();
        String title, _gender;

        if (gender.startsWith("M")){
            title = "Mr";
            _gender = "M";
        }else{
            title = "Ms";
            _gender = "F";
        }

        String aia = context.getString(R.string.contact_email_body);
        String fullName = userInfo.getFullName();
        String dob = new DateTime(userInfo.getDateOfBirth()).toString("dd-MMM-yyyy");
        String contactNumber = orEmpty(userInfo.getPhone());

        String message;
        String messageHTML;

        if (bookingInfo.lockedChildInfo == null || bookingInfo.getChildProfileInfo() == null) {
            // The argument order must match the placeholders of contact_email_body: twelve values,
            // with the HTML version adding the link string as a thirteenth.
            message = String.format(aia, title, fullName, userInfo.getNricFin(),
                    dob, _gender, contactNumber, item.getName(), item.getMcrNumber(),
                    item.getType(), item.getClinicName(), item.getAddress(), remark);

            messageHTML = String.format(context.getString(R.string.contact_email_body_html), title, fullName, userInfo.getNricFin(),
                    dob, _gender, contactNumber, item.getName(), item.getMcrNumber(),
                    item.getType(), item.getClinicName(), item.getAddress(), remark,context.getString(R.string.contact_email_link));
        } else {
            ProfileInfo childInfo = bookingInfo.lockedChildInfo != null ? bookingInfo.lockedChildInfo : bookingInfo.getChildProfileInfo();
            aia = context.getString(R.string.child_contact_email_body);
            String upperChildGender = childInfo.getGender().toUpperCase();
            String childGender = upperChildGender.startsWith("M") ? "M" : "F";
            String childFullName = childInfo.getFullName();

            String childDob = new DateTime(childInfo.getDateOfBirth()).toString("dd-MMM-yyyy");

            // The child template takes the four child values first and then the same twelve adult
            // values, sixteen in all.
            message = String.format(aia, childFullName, childInfo.getNricFin(),
                    childDob, childGender, title, fullName, userInfo.getNricFin(),
                    dob, _gender, contactNumber, item.getName(), item.getMcrNumber(),
                    item.getType(), item.getClinicName(), item.getAddress(), remark);

            messageHTML =String.format(context.getString(R.string.child_contact_email_body_html), childFullName, childInfo.getNricFin(),
                    childDob, childGender, title, fullName, userInfo.getNricFin(),
                    dob, _gender, contactNumber, item.getName(), item.getMcrNumber(),
                    item.getType(), item.getClinicName(), item.getAddress(), remark,context.getString(R.string.contact_email_link));
        }

        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{context.getString(R.string.contact_email)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                context.getString(R.string.contact_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, messageHTML);

        // The mailto selector limits the chooser to email apps, while the ACTION_SEND intent still
        // carries the recipient, subject and both text bodies.
        emailIntent.setSelector(selectorIntent);
        Intent chooser = Intent.createChooser(emailIntent, "Choose email application");
        context.startActivity(chooser);
    }

    /**
     * Takes the country from the loaded profile, or falls back to the stored detected country.
     * Country id 245 gets its own address, and every other id gets the general one.
     */
    public static String getSupportEmailAddress() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        int countryId = profileInfo != null ? profileInfo.getCountryId() : SharedManager.getInstance().getInt("detect_country");
        if (countryId == 245) {
            return "support@helpdesk-vn.example";
        } else {
            return "contactus@helpdesk.example";
        }
    }

    /**
     * Same fallback order as getSupportEmailAddress.
     */
    public static int getCurrentCountryId() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        return profileInfo != null ? profileInfo.getCountryId() : SharedManager.getInstance().getInt("detect_country");
    }

    /**
     * Joda Period splits the span into years, months, weeks and days, and the result shows years
     * if there are any, otherwise months. Below one month, the weeks are folded back into days, so
     * 2 weeks and 3 days gives 17 days.
     */
    public static String getAgeString(Context context, String dateOfBirth) {
        Date dob = getDateFormat("yyyy-MM-dd'T'HH:mm:ss", dateOfBirth);
        Date currentDate = new Date();
        Period p = new Period(dob.getTime(), currentDate.getTime());
        int ageMonths = p.getMonths();
        int ageYears = p.getYears();
        int ageDays = p.getDays() + p.getWeeks() * 7;

        if (ageYears > 0) {
            if (ageYears > 1)
                return ageYears + " " + context.getString(R.string.years_old);
            else
                return ageYears + " " + context.getString(R.string.year_old);
        } else if (ageMonths > 0) { //less 1 years

            if (ageMonths > 1)
                return ageMonths + " " + context.getString(R.string.months_old);
            else
                return ageMonths + " " + context.getString(R.string.month_old);
        } else { //less 1 month

            int days = ageDays;
            if (days > 1)
                return days + " " + context.getString(R.string.days_old);
            else
                return days + " " + context.getString(R.string.day_old);
        }
    }


    /**
     * Emits a single 0 after the given delay and then completes; subscription and delivery both
     * happen on the main thread. This uses the RxJava 1 Observable, whereas saveFile returns an
     * RxJava 3 Single.
     */
    public static Observable<Long> delayExecute(int milliseconds) {

        return Observable.create(new Observable.OnSubscribe<Long>() {

            @Override
            public void call(final Subscriber<? super Long> sub) {

                sub.onNext(0l);
                sub.onCompleted();
            }

        }).delay(milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts both the start day and the end day: the whole-day difference, truncated, plus one.
     * Equal timestamps give 1, and a 36-hour gap gives 1 + 1 = 2. If either string is empty the
     * result is 0.
     */
    public static long getDifferentInDays(final String startDateStr, final String endDateStr) {
        if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
            return 0;
        }

        Date startDate = getDateFormat("yyyy-MM-dd'T'HH:mm:ss", startDateStr);
        Date endDate = getDateFormat("yyyy-MM-dd'T'HH:mm:ss", endDateStr);
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // both days are counted
        long days = TimeUnit.MILLISECONDS.toDays(different);
        days += TimeUnit.DAYS.toDays(1);
        return days;
    }

    /**
     * Works within one day and prints two zero-padded values. Example: 3725 seconds gives 3725 mod
     * 3600 = 125, which divided by 60 is 2, and 3725 mod 60 is 5, so the result is "02:05".
     */
    public static String formatDuration(int seconds) {
        int remainder = seconds % (3600 * 24);

        int hours = remainder  % 3600 / (60);
        int minutes = remainder % (60);

        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * With isUsedGMT the text is read as UTC and then moved to the device zone, so 10:00 becomes
     * 18:00 on a device at UTC+8. A failure with the millisecond pattern retries without
     * milliseconds. Any other failure returns the current time, so the result is never null.
     */
    public static DateTime parseDate(String date, String pattern, boolean isUsedGMT) {
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
            if (isUsedGMT) {
                formatter = formatter.withZoneUTC();
            }
            DateTime dateTime =  formatter.parseDateTime(date);
            if (isUsedGMT) {
                dateTime = dateTime.withZone(DateTimeZone.getDefault());
            }
            return dateTime;
        } catch (Exception ex) {
            if (pattern.equals("yyyy-MM-dd'T'HH:mm:ss.SSS")) {
                return parseDate(date, "yyyy-MM-dd'T'HH:mm:ss", isUsedGMT);
            }
            return DateTime.now();
        }
    }

    /**
     * A null date gives "", and a bad pattern is swallowed and also gives "".
     */
    public static String getStringFromDateTime(Date dateTime, String pattern) {
       String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            if (dateTime != null) {
                result = formatter.format(dateTime);
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Hides the soft keyboard for the window the view belongs to. A null view or a missing input
     * service is ignored.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // convert a 12-hour time to 24-hour format
    public static String convertTo24HourFormat(String times, Locale locale){
        // Example: "09:30 PM" gives "21:30". The locale must match the AM/PM text, and text that
        // does not fit the pattern makes Joda throw.
        DateTimeFormatter df = DateTimeFormat.forPattern("hh:mm aa").withLocale(locale);
        DateTime _time = df.parseDateTime(times);
        return _time.toString("HH:mm");
    }

    /**
     * Shows the slot as "1:00 pm - 2:30 pm", with lower-case markers. A time that fails to parse
     * becomes an empty string on its side of the dash.
     */
    public static String getTimeSlotTimeRange(TimeSlotInfo slot) {
        //13:00:00
        String startTime = getDateFormat("HH:mm:ss", "h:mm aa", slot.getStartTime());
        String endTime = getDateFormat("HH:mm:ss", "h:mm aa", slot.getEndTime());
        String timeRange = (startTime + " - " + endTime).replaceAll("AM","am").replaceAll("PM","pm");
        return timeRange;
    }

    /**
     * Turns a 12-hour appointment text into the yyyy-MM-dd'T'HH:mm:ss form, so a time of 9:30 PM
     * becomes T21:30:00. Returns "" when parsing fails.
     */
    public static String getDateTimeAppointment(final String date) {
        String result = "";
        try {
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", new Locale("en_SG"));
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            result = myFormat.format(fromUser.parse(date));

        } catch (ParseException e) {
        }

        return result;
    }

    /**
     * Asks the platform Geocoder for at most one address, in the default locale. Returns null when
     * the lookup throws IOException, and the callers treat null like an empty list.
     */
    public static List<Address> getAddressFromLocation(Context context, double latitude, double longitude) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException ignored) {

        }
        return addresses;
    }

    /**
     * Joins the house number and the street name with a space; either part may be missing.
     */
    public static String getFeatureAddress(final Address address) {
        StringBuilder featureAddress = new StringBuilder();
        if (address != null) {
            if (!TextUtils.isEmpty(address.getSubThoroughfare())) {
                featureAddress.append(address.getSubThoroughfare()).append(" ");
            }
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                featureAddress.append(address.getThoroughfare());
            }
        }

        return featureAddress.toString();
    }

    /**
     * Joins these parts in order, skipping empty ones: sub-admin area, admin area, sub-locality,
     * country name and postal code.
     */
    public static String getSubAddress(final Address address) {
        StringBuilder subAddress = new StringBuilder();
        if (address != null) {
            if (!TextUtils.isEmpty(address.getSubAdminArea())) {
                subAddress.append(address.getSubAdminArea()).append(",");
            }
            if (!TextUtils.isEmpty(address.getAdminArea())) {
                subAddress.append(address.getAdminArea()).append(",");
            }
            if (!TextUtils.isEmpty(address.getSubLocality())) {
                subAddress.append(address.getSubLocality()).append(",");
            }
            if (!TextUtils.isEmpty(address.getCountryName())) {
                subAddress.append(address.getCountryName()).append(",");
            }
            if (!TextUtils.isEmpty(address.getPostalCode())) {
                subAddress.append(address.getPostalCode()).append(",");
            }

            if (!TextUtils.isEmpty(subAddress)) {
                // Drops the trailing comma, then widens every comma to ", ", including any comma
                // that was already inside one of the parts.
                subAddress.deleteCharAt(subAddress.length() - 1);
                subAddress = new StringBuilder(subAddress.toString().replaceAll(",", ", "));
            }
        }
        return subAddress.toString();
    }

    /**
     * Returns {feature address, sub address, country code} for the first geocoder result, or null
     * when there is none.
     */
    public static String[] getAddressDetails(Context context, LatLng latLng) {

        List<Address> addresses = Utility.getAddressFromLocation(context, latLng.latitude, latLng.longitude);
        if (isNotEmpty(addresses)) {
            Address address = addresses.get(0);
            if (address != null) {
                String featureAddress = getFeatureAddress(address);
                String subAddress = getSubAddress(address);
                String countryCode = address.getCountryCode();

                String[] details = new String[3];

                details[0] = featureAddress;
                details[1] = subAddress;
                details[2] = countryCode;
                return details;
            }
        }

        return null;
    }

    /**
     * Same as the LatLng overload, but takes the coordinates directly.
     */
    public static String[] getAddressDetails(Context context, double latitude, double longitude) {

        List<Address> addresses = Utility.getAddressFromLocation(context, latitude, longitude);
        if (isNotEmpty(addresses)) {
            Address address = addresses.get(0);
            if (address != null) {
                String featureAddress = getFeatureAddress(address);
                String subAddress = getSubAddress(address);
                String countryCode = address.getCountryCode();

                String[] details = new String[3];

                details[0] = featureAddress;
                details[1] = subAddress;
                details[2] = countryCode;
                return details;
            }
        }

        return null;
    }

    /**
     * Fills a PlaceModel from the first geocoder result, or returns null when there is none. The
     * display address is "feature, sub", or just the sub address when the feature part is blank.
     * City prefers locality over sub-admin area. Latitude and longitude are the requested point,
     * not the geocoder's.
     */
    public static PlaceModel getPlaceModel(Context context, LatLng latLng) {
        PlaceModel placeModel = null;

        List<Address> addresses = Utility.getAddressFromLocation(context, latLng.latitude, latLng.longitude);
        if (addresses != null && addresses.size() > 0) {
            Address a = addresses.get(0);

            String featureAddress = getFeatureAddress(a);
            String subAddress = getSubAddress(a);
            String countryCode = a.getCountryCode();

            placeModel = new PlaceModel();
            if (isNotEmpty(featureAddress)) {
                placeModel.setAddress(String.format("%s, %s", featureAddress, subAddress));
            } else {
                placeModel.setAddress(String.format(subAddress));
            }

            placeModel.setCountryCode(countryCode);
            placeModel.setPostalCode(a.getPostalCode());
            placeModel.setLatitude(latLng.latitude + "");
            placeModel.setLongitude(latLng.longitude + "");
            placeModel.setFeatureAddress(featureAddress);
            placeModel.setSubAddress(subAddress);
            if (isNotEmpty(a.getLocality())) {
                placeModel.setCity(a.getLocality());
            } else if (isNotEmpty(a.getSubAdminArea())) {
                placeModel.setCity(a.getSubAdminArea());
            }
            if (isNotEmpty(a.getAdminArea())) {
                placeModel.setState(a.getAdminArea());
            }
        }

        return placeModel;
    }

    /**
     * Builds the same address fields from an Address the caller already has, taking the
     * coordinates from it. City and state are left unset here.
     */
    public static PlaceModel getPlaceModel(Address a) {
        PlaceModel placeModel = null;

        String featureAddress = getFeatureAddress(a);
        String subAddress = getSubAddress(a);
        String countryCode = a.getCountryCode();

        placeModel = new PlaceModel();
        if (isNotEmpty(featureAddress)) {
            placeModel.setAddress(String.format("%s, %s", featureAddress, subAddress));
        } else {
            placeModel.setAddress(String.format(subAddress));
        }

        placeModel.setCountryCode(countryCode);
        placeModel.setPostalCode(a.getPostalCode());
        placeModel.setLatitude(a.getLatitude() + "");
        placeModel.setLongitude(a.getLongitude() + "");
        placeModel.setFeatureAddress(featureAddress);
        placeModel.setSubAddress(subAddress);

        return placeModel;
    }

    /**
     * Matches the ISO code against the stored master data, with case ignored. Returns -1 when
     * nothing matches or the list is empty.
     */
    public static int getCountryIdFromCode(Context context, String initCountry) {
        List<Country> countries = SharedManager.getInstance().getMasterData().countries;
        if (countries != null && countries.size() > 0) {
            for (Country country : countries) {
                if (country.iso.equalsIgnoreCase(initCountry)) return country.id;
            }
        }

        return -1;
    }


    /**
     * Returns seven strings in a fixed order: country code, country name, state, city, postal
     * code, feature address and sub address. Returns null when geocoding fails or finds nothing.
     * Single entries may be null when the Address lacks them.
     */
    public static String[] getAddressInfoFromLocation(Context context, double latitude, double longitude, Locale locale) {
        String[] result = null;
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(context, locale);
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String initCountry = address.getCountryCode();
                String countryName = address.getCountryName();
                String state = address.getAdminArea();
                String city = address.getLocality();
                String postalCode = address.getPostalCode();
                String featureAddress = getFeatureAddress(address);
                String subAddress = getSubAddress(address);

                result = new String[7];
                result[0] = initCountry;
                result[1] = countryName;
                result[2] = state;
                result[3] = city;
                result[4] = postalCode;
                result[5] = featureAddress;
                result[6] = subAddress;
            }
        } catch (IOException e) {

        }
        return result;
    }

    /**
     * SHOW_IMPLICIT is a request that the platform may decline, so the keyboard is not guaranteed
     * to appear.
     */
    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the field's window token, so the keyboard is hidden for that field's window.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Same as the EditText overload, for the custom view type.
     */
    public static void hideKeyboard(Context context, CustomEditView editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Sticky immersive mode hides the status bar and lets it reappear briefly after a swipe.
     * LAYOUT_STABLE keeps the layout from shifting as the bar shows and hides.
     */
    public static void hideStatusBar(Activity activity)  {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Dialogs get FULLSCREEN only, without the sticky immersive flag that activities get.
     */
    public static void hideStatusBar(Dialog activity)  {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Returns the milliseconds left until the window closes, measured against getCurrentDateSG.
     * The window ends 30 minutes after startTime for Vietnamese users and 15 minutes after it for
     * others. The result is negative once the window has passed, and -1 when startTime does not
     * parse. Example: a start 10 minutes ago with a 15-minute window leaves about 300,000 ms.
     */
    public static long getTimeExpired(String startTime) {
        long result = -1;
        Date date = getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", startTime);
        Calendar calendar = java.util.Calendar.getInstance();
        if (date != null && calendar != null) {
            calendar.setTime(date);
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                calendar.add(Calendar.MINUTE, 30);
            }
            else {
                calendar.add(Calendar.MINUTE, 15);
            }
            Date dateFromStartTime = calendar.getTime();
            Date currentDate = getCurrentDateSG();
            result = dateFromStartTime.getTime() - currentDate.getTime();
        }
        return result;
    }

    /**
     * Always uses 15 minutes and compares against getCurrentDateSG2, so startTime is treated as
     * Singapore wall-clock time whatever the device zone.
     */
    public static long getTimeExpiredART(String startTime) {
        long result = -1;
        Date date = getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", startTime);
        Calendar calendar = java.util.Calendar.getInstance();
        if (date != null && calendar != null) {
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, 15);
            Date dateFromStartTime = calendar.getTime();
            Date currentDate = getCurrentDateSG2();
            result = dateFromStartTime.getTime() - currentDate.getTime();
        }
        return result;
    }


    /**
     * Milliseconds from now until the given instant. parseDate never returns null, so an
     * unreadable time falls back to now and the result is about 0 rather than -1.
     */
    public static long getTimePickupExpired(String startTime) {
        long result = -1;
        DateTime date = parseDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SS ZZ", true);
        Calendar calendar = java.util.Calendar.getInstance();
        if (date != null && calendar != null) {
            calendar.setTime(date.toDate());
            Date dateFromStartTime = calendar.getTime();
            Date currentDate = getCurrentDateSG();
            result = dateFromStartTime.getTime() - currentDate.getTime();
        }
        return result;
    }

    /**
     * Whole amounts lose their ".0", so 12.0 gives "12". Other positive amounts keep the default
     * double text, so 12.5 gives "12.5".
     */
    public static String removeDecimal(final double amount) {
        int val = (int)amount;
        if (amount-val > 0.0) {
            return amount + "";
        }
        return  val + "";
    }

    /**
     * A null or empty list counts as empty.
     */
    public static <T> boolean isNotEmpty(List<T> array) {
        return array != null && array.size() > 0;
    }

    public static <T> boolean isEmpty(List<T> array) {
        return !isNotEmpty(array);
    }

    /**
     * Text made only of whitespace counts as empty, so "  " is empty.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return !isNotEmpty(text);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and, unlike dpToPx, keeps the fraction: 10 dp
     * at 440 dpi gives 27.5 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Returns " Version name (code)", with a leading space so it can be appended to other text.
     * Returns "" if the package info cannot be read.
     */
    public static String getVersion(Context context) {
        String result = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            result = " Version " + version + " (" + verCode + ")";
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Grants nothing itself. It opens the app's notification settings on Android 8 and later, and
     * the app details screen on earlier versions, where the user can turn notifications on.
     */
    public static void requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * A token made only of whitespace counts as absent.
     */
    public static boolean isExistToken() {
        String _userCredential = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
        return isNotEmpty(_userCredential);
    }


    /**
     * Reapplies the stored language and returns whether the configuration changed.
     */
    public static boolean syncApplicationLocale(Context context) {
        String languageTag = SharedManager.getInstance().getString("current_language");
        return setApplicationLocale(context, languageTag);
    }

    /**
     * Compares the current resource language with languageTag after mapping the platform's "zh" to
     * "zh-Hans" and its legacy "in" to "id". Only when the two differ is the tag stored and the
     * configuration updated, with "zh-Hans" turned back into "zh" for the Locale. Returns true
     * only in that case. An empty tag returns false and changes nothing, and a null context falls
     * back to the application context.
     */
    public static boolean setApplicationLocale(Context context, String languageTag) {
        Context _context = context;
        if (_context == null) {
            _context = WCApp.getContext();
        }
        Resources _resources = _context.getResources();
        String _language_code = _resources.getConfiguration().locale.getLanguage();
        if (isEmpty(languageTag)) {
            return false;
        }
        if (_language_code.equalsIgnoreCase("zh")) {
            _language_code = "zh-Hans";
        }
        if (_language_code.equals("in")) {
            _language_code = "id";
        }
        if (!_language_code.equals(languageTag)) {
            SharedManager.getInstance().putString("current_language", languageTag);
            Resources resources = _context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();

            if (languageTag.equalsIgnoreCase("zh-Hans")) {
                languageTag = "zh";
            }

            configuration.setLocale(new Locale(languageTag.toLowerCase()));
            resources.updateConfiguration(configuration, displayMetrics);

            return true;
        }
        return false;
    }

    private void callToPhone(Context context, String phone) {
        if (!PermissionUtils.hasPermissions(context, PermissionConstant.PHONE)) {
            // Permission not granted
            // request permission
            PermissionUtils.grantPermissions((Activity) context, 0, PermissionConstant.PHONE);

        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }

    /**
     * Matches the ISO code against the cached master data, with case ignored. Returns null when no
     * master data is cached or no country matches.
     */
    public static Country getCountryByCode(Context context, String code) {
        SettingInfo settingInfo = SharedManager.getInstance().getMasterData();
        if (settingInfo == null) return null;
        List<Country> countries = settingInfo.countries;
        for(int i=0; i<countries .size(); i++) {
            Country country = countries.get(i);
            if (country.iso.equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Matches the country name, with case ignored, and returns null when nothing matches.
     */
    public static Country getCountryByName(Context context, String countryName) {
        List<Country> countries = SharedManager.getInstance().getMasterData().countries;

        for(int i=0; i<countries .size(); i++) {
            Country country = countries.get(i);
            if (country.name.equalsIgnoreCase(countryName)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Exact id match. Returns null when the master data is missing or no id matches.
     */
    public static Country getCountryById(Context context, int countryId) {
        SettingInfo settingInfo = SharedManager.getInstance().getMasterData();
        if (settingInfo == null) return null;
        List<Country> countries = settingInfo.countries;
        for(int i=0; i<countries .size(); i++) {
            Country country = countries.get(i);
            if (country.id == countryId) {
                return country;
            }
        }
        return null;
    }

    /**
     * Unlike getCountryById, this parses the stored PROJECT_INFO JSON again on every call instead
     * of using the cached master data. It returns the whole Country.
     */
    public static Country getCountryName(int countryId) {
        String masterData = SharedManager.getInstance().getString("PROJECT_INFO");
        SettingInfo settingInfo = (SettingInfo) new ParserHelper().parseMasterData(masterData);
        if (settingInfo == null) return null;
        List<Country> countries = settingInfo.countries;
        for(int i=0; i<countries .size(); i++) {
            Country country = countries.get(i);
            if (country.id == countryId) {
                return country;
            }
        }
        return null;
    }

    /**
     * A random UUID with the dashes removed and the letters uppercased, which always gives 32
     * hexadecimal characters.
     */
    public static String getRandomUUID()
    {
        String random_uuid = UUID.randomUUID().toString();
        random_uuid = random_uuid.replaceAll("-","");
        random_uuid = random_uuid.toUpperCase();

        return random_uuid;
    }


    /**
     * Reads the nationality.json asset, a JSON array of strings, parses it with Gson and
     * title-cases each entry. An IOException gives an empty list.
     */
    public static List<String> getNationality(final Context context) {
        try {
            InputStream inputStream = context.getAssets().open("nationality.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String data = new String(buffer, "UTF-8");
            List<String> nationalities = GsonUtils.getInstance().getParser().fromJson(data, new TypeToken<List<String>>(){}.getType());

            return convertToCapitalLetter(nationalities);
        } catch (IOException ignore) {

        }
        return new ArrayList<>();
    }

    public static List<String> convertToCapitalLetter(List<String> nationalities) {
        List<String> result = new ArrayList<>();
        for (String item: nationalities) {
            result.add(convertToCapitalLetter(item));
        }
        return result;
    }

    /**
     * Lowercases the text, splits it on single spaces and uppercases each word's first letter, so
     * "HELLO WORLD" gives "Hello World". The space added before the first word is trimmed off at
     * the end.
     */
    public static String convertToCapitalLetter(String text) {
        String[] words = text.toLowerCase().split(" ");
        StringBuilder builder = new StringBuilder();
        for (String s: words) {
            String upperChar = s.substring(0, 1).toUpperCase();
            builder.append(" ");
            builder.append(upperChar);
            builder.append(s.substring(1));
        }

        return builder.toString().trim();
    }

    /**
     * Moves the second date onto the first date's day, month and year, so that only the clock
     * times differ, and returns the first minus the second in milliseconds. Example: 10:00 against
     * 08:00 on any day gives 7,200,000.
     */
    public static long differenceBetween(Date dateSG, Date dateUser) {
        Calendar calSG = Calendar.getInstance();
        calSG.setTime(dateSG);

        Calendar calUser = Calendar.getInstance();
        calUser.setTime(dateUser);
        calUser.set(Calendar.DATE, calSG.get(Calendar.DATE));
        calUser.set(Calendar.MONTH, calSG.get(Calendar.MONTH));
        calUser.set(Calendar.YEAR, calSG.get(Calendar.YEAR));

        return calSG.getTimeInMillis() - calUser.getTimeInMillis();
    }



    /**
     * Returns the whole seconds left in a 15-minute window that starts at startDate, never less
     * than 0. A null start means now and gives about 900; a start five minutes ago gives about
     * 600.
     */
    public static long getCountDownMin(Date startDate) {
        long result = -1;

        if (startDate == null) {
            startDate = new Date();
        }

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.MINUTE, 15);
        Date expiredDateTime = calendar.getTime();
        Date currentDate = getCurrentDateSG();
        long diff = expiredDateTime.getTime() - currentDate.getTime();
        if (diff > 0)
            result = diff / 1000;
        else
            result = 0;

        return result;
    }

    /**
     * With the build check below returning false, the label stored is "Android".
     */
    public static void onDetectDeviceType() {
        boolean isHuawei = Utility.isHuaweiBuild();
        if (isHuawei) {
            SharedManager.getInstance().putString("device_type", "Huawei");
        } else {
            SharedManager.getInstance().putString("device_type", "Android");
        }
    }

    // format a byte count as a human-readable size
    public static String getFileSize(long size) {
        // Picks the unit from the base-1024 logarithm and prints at most one decimal, with
        // grouping: 1536 gives "1.5 KB" and 2,500,000 gives "2.4 MB". Zero or negative sizes give
        // "0".
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the start time plus the given number of calendar days. When startTime does not
     * parse, it returns the current time truncated to whole seconds instead.
     */
    public static Date getPickupTimeExpired(String startTime, int days) {
        Date date = getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", startTime);
        Calendar calendar = java.util.Calendar.getInstance();
        if (date != null && calendar != null) {
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, days);
            return calendar.getTime();
        }
        Date currentDate = getCurrentDateSG();
        return currentDate;
    }


    /**
     * Shows a two-button prompt with yes on the left, no on the right and a left-aligned title.
     */
    public static void showEmergencyPromptDialog(Activity activity, DialogVertical2Button2.OnDialogListener listener) {
        String title = activity.getString(R.string.emergency_prompt);
        String content = activity.getString(R.string.if_this_is_an_emergency_);
        String leftButton = activity.getString(R.string.yes);
        String rightButton = activity.getString(R.string.no);
        DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(activity);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setRightButton(rightButton);
        builder.setTitleLeft(true);
        builder.setLeftButton(leftButton);
        builder.setDialogListener(listener);
        builder.show();
    }

    public static void showSPExpansionEmergencyPromptDialog(Activity activity, DialogVertical2Button2.OnDialogListener listener) {
        // replace 999 with the emergency number of the user's country
        String content = activity.getString(R.string.dialog_emergency_sp_expansion);
        // The checks run in order and the first matching country wins. Users matching none of them
        // see the text unchanged.
        if (MasterDataUtils.getInstance().isSingaporeUser()) {
            content = content.replaceAll("999", "995");
        } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
            content = content.replaceAll("999", "112");
        } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
            content = content.replaceAll("999", "115");
        }
        String title = activity.getString(R.string.emergency_prompt);

        String leftButton = activity.getString(R.string.call_emergency);
        String rightButton = activity.getString(R.string.keep_going);
        DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(activity);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setLeftButton(leftButton);
        builder.setRightButton(rightButton);
        builder.setDialogListener(listener);
        builder.setCloseButton();
        builder.setBackgroundOverlay(R.color.translucent_black);
        builder.setIcon(R.drawable.ic_warn);

        builder.show();
    }

    /**
     * Differs from showSPExpansionEmergencyPromptDialog only in that Singapore users keep 999.
     */
    public static void showSPExpansionEmergencyPromptDialogByWm(Activity activity, DialogVertical2Button2.OnDialogListener listener) {
        // replace 999 with the emergency number of the user's country
        String content = activity.getString(R.string.dialog_emergency_sp_expansion);
        if (MasterDataUtils.getInstance().isSingaporeUser()) {
            content = content.replaceAll("999", "999");
        } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
            content = content.replaceAll("999", "112");
        } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
            content = content.replaceAll("999", "115");
        }
        String title = activity.getString(R.string.emergency_prompt);

        String leftButton = activity.getString(R.string.call_emergency);
        String rightButton = activity.getString(R.string.keep_going);

        DialogVertical2Button2.DialogBuilder builder = new DialogVertical2Button2.DialogBuilder(activity);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setLeftButton(leftButton);
        builder.setRightButton(rightButton);
        builder.setDialogListener(listener);
        builder.setCloseButton();
        builder.setBackgroundOverlay(R.color.translucent_black);
        builder.setIcon(R.drawable.ic_warn);

        builder.show();
    }

    /**
     * On Android 11 and later the file is inserted into the MediaStore Downloads collection. Older
     * versions write straight into the public Downloads folder and add "(n)" before the extension
     * until the name is free, so "report.pdf" becomes "report(1).pdf", then "report(2).pdf". The
     * copy runs on whichever thread subscribes. A failed insert or open reaches onError, unless the
     * subscriber has already been disposed.
     */
    public static Single<Uri> saveFile(ContentResolver resolver, File file, String displayName) {
        return Single.create(emitter -> {
            Uri contentUri;
            // The extension comes from the display name, so "report.pdf" gives "pdf". It sets the
            // MIME type on newer versions and places the "(n)" on older ones.
            String extension = MimeTypeMap.getFileExtensionFromUrl(displayName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);
                cv.put(MediaStore.Files.FileColumns.MIME_TYPE, mime);
                cv.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis());
                cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                // The MediaStore row is created before any bytes are copied, and the copy below
                // writes into it through openOutputStream.
                contentUri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), cv);
            } else {
                File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File outputFile = new File(externalDir, displayName);
                int i = 1;
                while (outputFile.exists()) {
                    String newDisplayName = !displayName.contains(".")
                            ? String.format(Locale.getDefault(), "%s(%d)", displayName, i)
                            : displayName.replace("." + extension, String.format(Locale.getDefault(), "(%d).%s", i, extension));
                    outputFile = new File(externalDir, newDisplayName);
                    i++;
                }
                contentUri = Uri.fromFile(outputFile);
            }
            BufferedSink sink = null;
            Source source = null;
            // The source file is read through the resolver using a file URI. The
            // try-with-resources closes the input stream, and the Okio wrappers are closed quietly
            // in finally.
            try (InputStream inputStream = resolver.openInputStream(Uri.fromFile(file))) {
                source = Okio.source(inputStream);
                sink = Okio.buffer(Okio.sink(resolver.openOutputStream(contentUri)));
                sink.writeAll(source);
                emitter.onSuccess(contentUri);
            } catch (Exception ex) {
                emitter.tryOnError(ex);
            } finally {
                Util.closeQuietly(source);
                Util.closeQuietly(sink);
            }
        });
    }

    /**
     * Same steps as saveFile, but into the Pictures collection with a fixed image/jpeg MIME type.
     * It reports failure with onError rather than tryOnError, so an error after disposal goes to
     * the RxJava global error handler instead of being dropped.
     */
    public static Single<Uri> saveFileToImageDirectory(ContentResolver resolver, File file, String displayName) {
        return Single.create(emitter -> {
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                cv.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                cv.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                contentUri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), cv);
            } else {
                File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File outputFile = new File(externalDir, displayName);
                String extension = MimeTypeMap.getFileExtensionFromUrl(displayName);
                int i = 1;
                while (outputFile.exists()) {
                    String newDisplayName = !displayName.contains(".")
                            ? String.format(Locale.getDefault(), "%s(%d)", displayName, i)
                            : displayName.replace("." + extension, String.format(Locale.getDefault(), "(%d).%s", i, extension));
                    outputFile = new File(externalDir, newDisplayName);
                    i++;
                }
                contentUri = Uri.fromFile(outputFile);
            }
            BufferedSink sink = null;
            Source source = null;
            try (InputStream inputStream = resolver.openInputStream(Uri.fromFile(file))) {
                source = Okio.source(inputStream);
                sink = Okio.buffer(Okio.sink(resolver.openOutputStream(contentUri)));
                sink.writeAll(source);
                emitter.onSuccess(contentUri);
            } catch (Exception ex) {
                emitter.onError(ex);
            } finally {
                Util.closeQuietly(source);
                Util.closeQuietly(sink);
            }
        });
    }

    /**
     * True when 2FA is "Active" (case ignored), a profile and a token exist, and more than the
     * configured session timeout, in minutes, has passed since the time stored under
     * login_session. Example: a timeout of 5 needs more than 300,000 ms. A null setting returns
     * false before the other checks.
     */
    public static boolean isAuth2FA(Setting2FA setting2FA) {
        long now = System.currentTimeMillis();
        long lastTime = SharedManager.getInstance().getLong("login_session");
        boolean backgroundApp = SharedManager.getInstance().getBoolean("app_background", false);
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        return setting2FA != null && profileInfo != null &&
                Utility.isExistToken() &&
                now - lastTime > setting2FA.getSessionTimeOutOfApp() * 60 * 1000 &&
                setting2FA.getIsOn2FA().equalsIgnoreCase("Active");
    }

    /**
     * Needs the inactivity flag set to "Active", a token and a loaded profile. It reads
     * getSettingInfo() without a null check, so the settings must already be loaded.
     */
    public static boolean isIdleInactivity() { // used to check idle by inactivity
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        Setting2FA setting2FA = MasterDataUtils.getInstance().getSettingInfo().getSetting2FA();

        return setting2FA != null &&
                setting2FA.getIsOnInactivity().equalsIgnoreCase("Active") &&
                isExistToken() && profileInfo != null;
    }

    /**
     * No setting gives 0, and a configured 0 is replaced by 60. Any other value is returned as it
     * is.
     */
    public static int getSessionIdleTime() {
        Setting2FA setting2FA = MasterDataUtils.getInstance().getSettingInfo().getSetting2FA();
        return setting2FA != null ? setting2FA.getSessionTimeInActivity() == 0 ? 60 : setting2FA.getSessionTimeInActivity() : 0;
    }

    // map a service provider id to the app's service type
    public static int getServiceTypeBySpId(String spId)
    {
        int result;
        // Several ids share a type: "2" and "3" both give 2, and "1361" to "1363" all give 20.
        // Unknown ids give -1000. A null id throws, as any switch on a null String does.
        switch (spId) {
            case "1":
                result = 3;
                break;
            case "2":
                result = 2;
                break;
            case "3":
                result = 2;
                break;
            case "4":
                result = 7;
                break;
            case "5":
                result = 4;
                break;
            case "6":
                result = 9;
                break;
            case "7":
                result = 10;
                break;
            case "8":
                result = 11;
                break;
            case "1361":
                result = 20;
                break;
            case "1362":
                result = 20;
                break;
            case "1363":
                result = 20;
                break;
            case "9":
                result = 12;
                break;
            case "10":
                result = 13;
                break;
            case "11":
                result = 14;
                break;
            case "12":
                result = 15;
                break;
            case "13":
                result = 16;
                break;
            case "14":
                result = 17;
                break;
            default: // all
                result = -1000;
                break;
        }

        return result;
    }

    /**
     * The "#.##" pattern requires no integer digit, so 0.5 gives ".5", where getDecimalFormatted's
     * "0.##" gives "0.5". A whole value such as 3.0 gives "3".
     */
    public static String formatNumber(final double value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(value);
    }

    // convert to server side consult type
    public static int convertToServerConsultType(int consultType) {
        // Of the values getServiceTypeBySpId can return, 4, 7 and -1000 pass through unchanged;
        // every other one becomes 2, and so does 8.
        if (consultType == 3
                || consultType == 2
                || consultType == 8
                || consultType == 9
                || consultType == 10
                || consultType == 11
                || consultType == 12
                || consultType == 13
                || consultType == 14
                || consultType == 15
                || consultType == 16
                || consultType == 17
                || consultType == 20) {
            consultType = 2;
        }
        return consultType;
    }


    public static String getGenderKeyById(final int genderId) {
        if (genderId == 0) {
            return "female";
        } else if (genderId == 1) {
            return "male";
        }
        return "unknown";
    }

    /**
     * Returns a fixed false, so onDetectDeviceType always stores "Android".
     */
    public static boolean isHuaweiBuild() {
        return false;
    }

    public static boolean isPaypalFlow() {
        return true;
    }


    public static boolean isTrackingMixpanelV2() {
        return true;
    }

    /**
     * sendEmailToAIA uses this so that a missing phone number appears as empty text rather than
     * "null" in the email.
     */
    public static String orEmpty(String phone) {
        return phone == null ? "" : phone;
    }


}
