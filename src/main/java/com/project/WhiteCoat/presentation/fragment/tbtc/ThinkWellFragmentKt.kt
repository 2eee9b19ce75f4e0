/*
 * Shows a WebView page in one of two modes, ThinkWell or EatWell, which newInstance chooses.
 * onCreate builds the page URL from the fragment arguments, adding the user's token, the device
 * id, the analytics id and one-shot flags read from SharedManager. onViewCreated sets up the
 * WebView and either restores its earlier state or loads that URL. ThinkWellWebClient catches
 * custom-scheme links from the page and turns them into Callback calls, presenter calls, share
 * sheets or external intents. ThinkWellChromeClient handles file uploads, full-screen video and
 * camera permission requests; these finish in onActivityResult and onRequestPermissionsResult
 * through fields the fragment shares with it.
 */
package com.project.WhiteCoat.presentation.fragment.tbtc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.project.WhiteCoat.R
import com.project.WhiteCoat.WCApp
import com.project.WhiteCoat.constant.PermissionConstant
import com.project.WhiteCoat.databinding.FragmentThinkWellBinding
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew
import com.project.WhiteCoat.presentation.dialog.phone_call_emergency.DialogPhoneCallEmergency
import com.project.WhiteCoat.utils.PermissionUtils
import com.project.WhiteCoat.utils.SharedManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the ThinkWellContract.View for a ThinkWellPresenter created in onCreate, and reports
 * page actions to a Callback found on the parent fragment or the host activity.
 */
class ThinkWellFragmentKt : BaseFragmentNew(), ThinkWellContract.View {
    /**
     * Holds the full URL to load. onCreate declares a local webUrl with the same name, so only
     * assignments through this.webUrl change this field.
     */
    private var webUrl = ""
    private lateinit var presenter: ThinkWellContract.Presenter
    private lateinit var binding: FragmentThinkWellBinding

    /**
     * Filled by onDestroyView and read in onViewCreated, so the WebView keeps its history when
     * only the view is recreated. It takes priority over savedInstanceState.
     */
    private var webViewState: Bundle? = null
    private var isThinkWell = false
    private var isEatWell = false

    /**
     * Last permission request from the page, kept so onRequestPermissionsResult can grant or deny
     * it once the system dialog is answered.
     */
    private var request: PermissionRequest? = null

    companion object {
        private const val URL_ARG = "url"
        const val IS_THINK_WELL = "IS_THINK_WELL"
        const val IS_EAT_WELL = "IS_EAT_WELL"

        /**
         * type is compared with both constants, so at most one flag becomes true. Any other string
         * leaves both false, and onCreate then builds no URL.
         */
        fun newInstance(url: String, type: String): ThinkWellFragmentKt {
            val fragment = ThinkWellFragmentKt()

            // The 1 is only a starting capacity; the three entries below still fit.
            val args = Bundle(1)
            args.putString(URL_ARG, url)
            args.putBoolean(IS_THINK_WELL, type == IS_THINK_WELL)
            args.putBoolean(IS_EAT_WELL, type == IS_EAT_WELL)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * getCallback looks this up again each time a page link is handled.
     */
    interface Callback {
        fun bookAppointment(isTextBased: Boolean)
        fun shareMood()
        fun backToLanding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ThinkWellPresenter(this)

        var webUrl = requireArguments().getString(URL_ARG, "")
        isThinkWell = requireArguments().getBoolean(IS_THINK_WELL, false)
        isEatWell = requireArguments().getBoolean(IS_EAT_WELL, false)

        if (isThinkWell) {
            var params = ""
            if (webUrl?.contains("?") == true) {
                val removeParam = webUrl.split("?")
                params = removeParam[1]
                webUrl = removeParam[0]
            }

            this.webUrl =
                webUrl + "?token=${profileInfo2.accessToken}&device_id=${SharedManager.getInstance().tempDeviceId}&uuid=${WCApp.MIXPANEL_API.distinctId}"

            if (params.isNotEmpty()) {
                this.webUrl = this.webUrl + "&" + params
            }

            // THINK_WELL_SHARE is a one-shot flag: booking_id is added once and the flag is
            // cleared, so a later open does not repeat it. Campaign parameters are added only when
            // no shared booking is pending.
            if (SharedManager.getInstance()
                    .getBoolean("THINK_WELL_SHARE", false)
            ) {
                this.webUrl = this.webUrl + "&booking_id=${
                    SharedManager.getInstance().getString("THINK_WELL_BOOKING_ID")
                }"
                SharedManager.getInstance()
                    .putBoolean("THINK_WELL_SHARE", false)
            } else if (!SharedManager.getInstance().getString("CAMPAIGN_ID").isNullOrEmpty()) {
                val isCampaignActive =
                    SharedManager.getInstance().getBoolean("IS_CAMPAIGN_ACTIVE")
                val isShowThinkWellPopup =
                    SharedManager.getInstance().getBoolean("IS_SHOW_THINKWELL_POPUP")
                // Booleans are sent as 1 or 0. For example, an active campaign with the popup off
                // gives "&campaign_id=C&is_active=1&is_show_thinkwell_popup=0".
                this.webUrl =
                    this.webUrl + "&campaign_id=${SharedManager.getInstance().getString("CAMPAIGN_ID")}&is_active=${
                        if (isCampaignActive) {
                            1
                        } else {
                            0
                        }
                    }&is_show_thinkwell_popup=${
                        if (isShowThinkWellPopup) {
                            1
                        } else {
                            0
                        }
                    }"
            }
        } else if (isEatWell) {
            // EatWell adds the same three identity parameters directly after the argument URL,
            // without the query splitting done for ThinkWell.
            this.webUrl =
                webUrl + "?token=${profileInfo2.accessToken}&device_id=${SharedManager.getInstance().tempDeviceId}&uuid=${WCApp.MIXPANEL_API.distinctId}"
            // key_is_from_health_plan is also one-shot: it is cleared after being added, so only
            // the first open after it is set carries the flag.
            if (SharedManager.getInstance()
                    .getBoolean("key_is_from_health_plan")
            ) {
                this.webUrl = this.webUrl + "&is_open_from_health_plan=true"

                SharedManager.getInstance()
                    .putBoolean("key_is_from_health_plan", false)
            }
        }
    }

    /**
     * Recolours the activity's status bar and app bar on every resume, by mode: the EatWell
     * colour, blue_purple for ThinkWell, or primary_color otherwise. The activity window is
     * shared, so the colour has to be set again each time this screen returns.
     */
    override fun onResume() {
        super.onResume()

        if (isEatWell) {
            requireActivity().window.apply {
                statusBarColor = ContextCompat.getColor(requireActivity(),
                    R.color.eatwell_theme_color)
            }
            setAppBarColor(R.color.eatwell_theme_color)
        } else if (isThinkWell) {
            requireActivity().window.apply {
                statusBarColor = ContextCompat.getColor(requireActivity(),
                    R.color.blue_purple)
            }
            setAppBarColor(R.color.blue_purple)
        } else {
            requireActivity().window.apply {
                statusBarColor = ContextCompat.getColor(requireActivity(),
                    R.color.primary_color)
            }
            setAppBarColor(R.color.primary_color)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentThinkWellBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the host's tabs, menu bar, intro text and app bar while the page is shown.
        // onDestroyView and onHiddenChanged undo or repeat part of this.
        setTabVisibility(false)
        setMenuBarBackground(false)
        setMenuVisibility(false,
            0,
            "",
            0)
        setHideIntroText()
        onHideAppbar()
        binding.apply {
            // JavaScript and DOM storage let the page run its scripts and keep local state.
            // allowFileAccess lets the WebView open file URLs.
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.allowFileAccess = true
            webView.webViewClient = ThinkWellWebClient()

            webView.webChromeClient = ThinkWellChromeClient()
            // Lets the page start audio or video without a tap.
            webView.settings.mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an https page load http sub-resources. The SDK check keeps this setting off
                // API levels below LOLLIPOP.
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            // Restore order: first the in-memory webViewState, then savedInstanceState
            // (restoreState returns null when it fails), otherwise a fresh load. Only the fresh
            // load shows the loading indicator, which onPageFinished hides.
            if (webViewState != null) {
                webView.restoreState(webViewState!!)
            } else if (savedInstanceState != null && webView.restoreState(savedInstanceState) != null) {
                // Web view state restored from the saved instance state
            } else {
                onLoading(true)

                // A fresh load skips the cache and clears history, so the page is fetched again
                // and Back cannot reach pages from an earlier load.
                webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webView.clearCache(true)
                webView.clearHistory()

                webView.loadUrl(webUrl)
            }
        }
    }

    /**
     * Routes page navigations to native actions. Both shouldOverrideUrlLoading overloads share one
     * handler, so WebView versions that call either one behave the same.
     */
    inner class ThinkWellWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            val url = request.url.toString()
            return handleOverrideUrlLoading(view, url)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleOverrideUrlLoading(view, url)
        }

        private fun handleOverrideUrlLoading(view: WebView, uri: String): Boolean {
            // Logs every URL the page tries to open.
            Log.e("TAG", "uri=$uri")

            if (uri.contains("whitecoat://redirect_to_landing_page")) {
                getCallback().backToLanding()
            } else if (uri.contains("whitecoat://book_appointment_Text_Based") ||
                uri.contains("whitecoat://book_appointment") ||
                uri.contains("whitecoat://book_appointment_nutrition")
            ) {
                getCallback().bookAppointment(true)
            } else if (uri.contains("https://whitecoat//share_mood_button_click") ||
                uri.contains("whitecoat://share_mood_button_click")
            ) {
                getCallback().shareMood()
            } else if (uri.contains("https://whitecoat//share_self_care_button_clicks") ||
                uri.contains("whitecoat://share_self_care_button_click") ||
                uri.contains("https://whitecoat//eatwell_share") ||
                uri.contains("whitecoat://eatwell_share")
            ) {
                // Acts only when the link has a query. If permissions are missing,
                // onCheckPermission asks for them and returns false, so the share is dropped and
                // the user must tap again. GetImageTask downloads the image named by the "url"
                // query parameter.
                if (Uri.parse(uri).query != null) {
                    if (onCheckPermission()) {
                        GetImageTask().execute(Uri.parse(uri)
                            .getQueryParameter("url"))
                    }
                }
            } else if (uri.contains("whitecoat://thinkwell_phone_call=")) {
                presenter.onReceiveUrlPhoneCall(uri.replace("whitecoat://thinkwell_phone_call=",
                    ""))
            } else if (uri.contains("whitecoat://gp_consult")) {
                getCallback().bookAppointment(isTextBased = false)
            } else if (uri.contains("https://whitecoat//share_sticker_button_clicks")) {
                val removeParam = uri.split("url=")
                val stickerLink = removeParam[1]
                shareUrl("Hello! Join me in collecting Think Well stickers. Claim the sticker that I am sharing with you: $stickerLink")
            } else if (view.url?.contains("pages/mycoupon") == true) {// for opening coupon details.
                val openTargetDeepLink = Uri.parse(uri)//link from coupon's target.
                val openTargetDeepLinkIntent =
                    Intent(Intent.ACTION_VIEW, openTargetDeepLink)
                openTargetDeepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                openTargetDeepLinkIntent.component = null
                openTargetDeepLinkIntent.selector = null
                startActivity(openTargetDeepLinkIntent)
            } else if (view.url?.contains("articles/recommended") == true && uri.contains("https://")) {
                val openTargetDeepLink = Uri.parse(uri)
                val openTargetDeepLinkIntent =
                    Intent(Intent.ACTION_VIEW, openTargetDeepLink)
                openTargetDeepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                openTargetDeepLinkIntent.component = null
                openTargetDeepLinkIntent.selector = null
                startActivity(openTargetDeepLinkIntent)
            } else if (uri.contains("whitecoat://whitecoat.com/dass")) {
                getCallback().backToLanding()
                // The event is posted sticky, so a subscriber that registers after the screen
                // switches still receives "thinkwell".
                EventBus.getDefault().postSticky("thinkwell")
            } else {
                return false
            }

            return true
        }

        /**
         * Runs when each page load finishes and hides the indicator shown before the fresh load.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onLoading(false)
        }
    }

    /**
     * Clears the IS_THINKWELL flag in SharedManager and releases the presenter when the fragment
     * itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharedManager.getInstance().putBoolean("IS_THINKWELL", false)
        presenter.onDestroy()
    }

    /**
     * Saves WebView state before super while the binding is still usable; onViewCreated restores
     * it. It also shows the app bar again after onViewCreated hid it.
     */
    override fun onDestroyView() {
        webViewState = Bundle()
        binding.webView.saveState(webViewState!!)
        onShowAppbar()
        super.onDestroyView()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. If
     * starting it fails, for example because no dialer exists, the exception is only logged.
     */
    override fun dialSelectedPhoneNumber(phoneNumber: String) {
        val callIntent = Intent()
        callIntent.action = Intent.ACTION_DIAL
        try {
            callIntent.data = Uri.parse("tel:$phoneNumber")
            startActivity(callIntent)
        } catch (e: Exception) {
            Log.e("Calling", "" + e.message)
        }
    }

    /**
     * Back first moves through the WebView's history. Only when there is no page to return to does
     * the base class handle it.
     */
    override fun onBackPressedIntercept(): Boolean {
        return if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            true
        } else {
            super.onBackPressedIntercept()
        }
    }

    /**
     * Hides the app bar again each time the fragment is shown after a hide, because
     * onViewCreated's hiding does not run for hide/show changes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            onHideAppbar()
        }
    }

    /**
     * This override and the next two only pass their arguments to the base class.
     */
    override fun onShowDialogOK(title: String?, content: String?) {
        super.onShowDialogOK(title, content)
    }

    override fun onShowDialogOK(title: String?, content: String?, statusCode: Int) {
        super.onShowDialogOK(title, content, statusCode)
    }

    override fun onToggleLoading(visible: Boolean) {
        super.onToggleLoading(visible)
    }

    /**
     * The dialog gets the presenter, so actions taken in the dialog go back to it.
     */
    override fun showEmergencyPhoneCallDialog() {
        DialogPhoneCallEmergency(requireContext(), presenter).show()
    }

    /**
     * Saved by onShowCustomView and restored by onHideCustomView, so the screen returns to its
     * earlier orientation and system UI flags after full-screen video.
     */
    private var mOriginalOrientation = 0

    private var mOriginalSystemUiVisibility = 0

    /**
     * Handles the page's file inputs, full-screen video and camera permission requests for the
     * WebView.
     */
    inner class ThinkWellChromeClient : WebChromeClient() {
        private val filePathCallback: ValueCallback<Array<Uri>>? = null
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            // Without storage and camera permissions it asks for them and returns false, which
            // tells the WebView that no chooser was opened.
            val allowed = onCheckPermission()
            if (allowed) {

                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    // An earlier pending upload is finished with null before the new callback
                    // replaces it, so no callback is left unanswered.
                    mFilePathCallback!!.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback
                // Cleared so onActivityResult cannot return a photo from an earlier chooser.
                photoUri = null
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Camera intent offered in the chooser, left out when its output file can't be created
                var cameraIntent: Intent? = null
                // When a camera app resolves, a temp file is created and passed as EXTRA_OUTPUT.
                // When no camera app resolves, the plain intent is still offered.
                if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
                    // Create the File where the photo should go
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        Log.e("TAG", "Image file creation failed", ex)
                    }
                    if (photoFile != null) {
                        // The content URI comes from the FileProvider authority given here, which
                        // the camera app then writes through.
                        photoUri = FileProvider.getUriForFile(requireActivity(),
                            "com.project.WhiteCoat.android.provider",
                            photoFile)
                        // Kept as a file: path so onActivityResult can still report the photo when
                        // the result has no data.
                        mCameraPhotoPath = "file:" + photoFile.absolutePath
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        cameraIntent = takePictureIntent
                    }
                } else {
                    cameraIntent = takePictureIntent
                }
                // The gallery picker is the chooser's main intent; the camera, if present, is
                // added as an extra option.
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "image/*"
                val intentArray: Array<Intent> = if (cameraIntent != null) {
                    arrayOf(cameraIntent)
                } else {
                    emptyArray<Intent>()
                }

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                // The result comes back to onActivityResult under INPUT_FILE_REQUEST_CODE.
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                return true
            }
            return false
        }

        /**
         * Non-null only while full-screen video is shown; the two methods below use it to tell
         * whether video is currently shown.
         */
        private var mCustomView: View? = null

        private var mCustomViewCallback: CustomViewCallback? = null

        /**
         * Returns a poster drawable only while a custom view is shown; otherwise it returns null
         * and the WebView uses its own default.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mCustomView == null) {
                null
            } else BitmapFactory.decodeResource(requireActivity().applicationContext.resources,
                R.drawable.icon_arrow_right)
        }

        /**
         * Needs onShowCustomView to have run first, because mCustomViewCallback must be non-null.
         * It removes the view, restores the saved flags and orientation, then tells the WebView
         * that the view is gone.
         */
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(this.mCustomView)
            this.mCustomView = null
            window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
            requireActivity().requestedOrientation = mOriginalOrientation
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
            // A second show while one is already shown only hides the current view; the new
            // paramView is not added.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = paramView
            mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
            mOriginalOrientation = requireActivity().requestedOrientation
            mCustomViewCallback = paramCustomViewCallback
            (window.decorView as FrameLayout)
                .addView(mCustomView, FrameLayout.LayoutParams(-1, -1))
            window.decorView.systemUiVisibility = 1798 or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        /**
         * Stores the request and stops if it is null. With the camera permission already held,
         * every resource the page asked for is granted. Otherwise it asks for the camera with code
         * 2000, and onRequestPermissionsResult finishes the request.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            this@ThinkWellFragmentKt.request = request
            val availableResources = request?.resources ?: return
            if (PermissionUtils.hasPermissions(activity, PermissionConstant.CAMERA)) {
                request.grant(availableResources)
            } else {
                PermissionUtils.grantPermissions(activity,
                    2000,
                    PermissionConstant.CAMERA)
            }
        }

        /**
         * Looks up the activity window on each read, so it works only while the fragment is
         * attached.
         */
        private val window: Window
            private get() = requireActivity().window

        /**
         * The name is "img_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds a
         * unique suffix and ".jpg" in the public Pictures folder. IOException goes to the caller,
         * which then leaves the camera out.
         */
        @Throws(IOException::class)
        private fun createImageFile(): File {
            @SuppressLint("SimpleDateFormat") val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(
                Date())
            val imageFileName = "img_" + timeStamp + "_"
            val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        }
    }

    /**
     * Pending WebView upload callback. onShowFileChooser sets it, and onActivityResult answers it
     * once and clears it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    private var mCameraPhotoPath: String? = null
    private var photoUri: Uri? = null
    private val INPUT_FILE_REQUEST_CODE = 1
    /**
     * With RESULT_OK, a camera photo (photoUri set and no data URI) gives photoUri, no data gives
     * the file: path, and otherwise the returned data URI is used. Cancel or any other result code
     * passes null. In every case the callback is answered and cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            var results: Array<Uri>? = null

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // only photo was selected
                if (photoUri != null && data?.dataString == null) {
                    results = arrayOf(photoUri!!)
                } else {
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = arrayOf(Uri.parse(mCameraPhotoPath))
                        }
                    } else {
                        val dataString = data.dataString
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Nothing was selected, so no file is reported
                results = null
            }
            mFilePathCallback!!.onReceiveValue(results)
            mFilePathCallback = null
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Downloads an image on a background thread. An IOException is swallowed and gives null.
     * onPostExecute runs on the main thread and saves and shares only a decoded bitmap.
     */
    inner class GetImageTask : AsyncTask<String?, Void?, Bitmap?>() {
        protected override fun doInBackground(vararg params: String?): Bitmap? {
            val urlString = params[0]
            var result: Bitmap? = null
            try {
                val url = URL(urlString)
                // https links return HttpsURLConnection, a subclass of HttpURLConnection.
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    connection.inputStream.use { inputStream ->
                        result = BitmapFactory.decodeStream(inputStream)
                    }
                } finally {
                    // Disconnects whether or not reading the stream succeeded.
                    connection.disconnect()
                }
            } catch (ignored: IOException) {
            }
            return result
        }

        override fun onPostExecute(result: Bitmap?) {
            if (result != null) {
                val file = saveImage(result)
                sendImageToExternalApp(file)
            }
        }
    }

    /**
     * Writes a temp file in the app's own external Pictures folder. Quality 100 has no effect for
     * PNG, which is lossless. An IOException is rethrown unchecked.
     */
    private fun saveImage(bitmap: Bitmap): File {
        val contextWrapper = ContextWrapper(WCApp.getContext())
        return try {
            val output = File.createTempFile("whitecoat_img", ".jpg",
                contextWrapper.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
            val fos = FileOutputStream(output)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            output
        } catch (exception: IOException) {
            throw RuntimeException(exception)
        }
    }

    /**
     * Shares through the same FileProvider authority. The intent carries a read-grant flag, and
     * each activity that resolves the chooser also gets read and write access through
     * grantUriPermission.
     */
    private fun sendImageToExternalApp(imageFile: File) {
        val contentUri =
            FileProvider.getUriForFile(
                WCApp.getContext()!!,
                "com.project.WhiteCoat.android.provider",
                imageFile,
            )
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, contentUri)
            }
        val chooser = Intent.createChooser(intent, "Share File")
        val resInfoList = requireActivity().packageManager.queryIntentActivities(chooser,
            PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireActivity().grantUriPermission(
                packageName,
                contentUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(chooser)
    }

    /**
     * True only when storage and camera are both granted.
     */
    private fun checkPermission(): Boolean {
        return PermissionUtils.hasPermissions(context, PermissionConstant.STORAGE, PermissionConstant.CAMERA)
    }

    /**
     * When permission is missing it starts the request and returns false, so the caller drops this
     * action and the user must try again.
     */
    private fun onCheckPermission(): Boolean {
        return if (!checkPermission()) {
            requestPermission()
            false
        } else {
            true
        }
    }

    /**
     * Code 1004 also asks for location. onRequestPermissionsResult acts only on 2000, so a grant
     * here only lets the next attempt pass.
     */
    private fun requestPermission() {
        PermissionUtils.grantPermissions(requireActivity() as Activity,
            1004,
            PermissionConstant.LOCATION,
            PermissionConstant.STORAGE,
            PermissionConstant.CAMERA)
    }

    /**
     * A Callback parent fragment wins over the activity. If neither implements Callback, this
     * throws, so every link action needs one of them.
     */
    private fun getCallback(): Callback {
        if (parentFragment is Callback) {
            return (parentFragment as Callback)
        }

        if (activity !is Callback) {
            throw RuntimeException("No callback found")
        }

        return (activity as Callback)
    }

    /**
     * Empty text is ignored; otherwise a plain-text share chooser opens.
     */
    fun shareUrl(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, path)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, "share"))
    }

    /**
     * Only code 2000, from onPermissionRequest, is handled. If the first result is granted, all
     * resources of the stored request are granted; otherwise the request is denied. Both are
     * posted to the UI thread.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activity?.runOnUiThread {
                    request?.let { it.grant(it.resources) }
                }
            } else {
                activity?.runOnUiThread {
                    request?.deny()
                }
            }
        }
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_think_well
    }

}
