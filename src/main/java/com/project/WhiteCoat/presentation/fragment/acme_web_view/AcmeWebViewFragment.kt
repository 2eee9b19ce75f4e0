/*
 * Shows a payment page in a web view and watches its navigation, treating any URL containing
 * "SUCCEEDED" as a finished payment and any containing "FAILED" as a cancelled one. On success it
 * clears the booking's stored timers, posts a receipt request on the main-thread handler and shows
 * a completion dialog whose callback picks the next screen from the service type, the user's
 * region and whether history info was passed. The url, layer id, booking and history info travel
 * in the arguments bundle, while the booking type, refill info and event property are set only on
 * the instance that newInstance returns. Web view state is captured in onDestroyView and restored
 * in onViewCreated, so coming back from the back stack does not reload the page.
 */
package com.project.WhiteCoat.presentation.fragment.acme_web_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fullstory.instrumentation.InstrumentInjector
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp
import com.project.WhiteCoat.R
import com.project.WhiteCoat.connection.ConnectionAsyncTask
import com.project.WhiteCoat.constant.APIConstants
import com.project.WhiteCoat.constant.PermissionConstant
import com.project.WhiteCoat.databinding.FragmentPaymentWebViewBinding
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent
import com.project.WhiteCoat.presentation.dialog.DialogOK
import com.project.WhiteCoat.presentation.dialog.DialogOK2
import com.project.WhiteCoat.presentation.fragment.PaymentWebViewFragment
import com.project.WhiteCoat.presentation.fragment.complete_consultation.CompleteConsultationFragment
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment
import com.project.WhiteCoat.remote.BookingInfo
import com.project.WhiteCoat.remote.RefillMedicineInfo
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo
import com.project.WhiteCoat.tracking.EventProperty
import com.project.WhiteCoat.utils.MasterDataUtils
import com.project.WhiteCoat.utils.PermissionUtils
import com.project.WhiteCoat.utils.SharedManager
import com.project.WhiteCoat.utils.Utility

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class AcmeWebViewFragment :
    PaymentWebViewFragment(),
    AcmeWebViewContract.View {

    private lateinit var binding: FragmentPaymentWebViewBinding
    private lateinit var hostContext: Context
    /**
     * Web view state captured when the view is torn down while the fragment survives; it is
     * checked before savedInstanceState in onViewCreated.
     */
    private var webViewState: Bundle? = null

    /**
     * Last receipt request built by runnableGenerateReceipt; goToGenerateReceipt cancels it before
     * posting a new one.
     */
    private var generateReceiptAsyncTask: ConnectionAsyncTask? = null
    private lateinit var bookingInfo: BookingInfo
    private lateinit var typeBooking: String
    private lateinit var hasConsultEventProperty: EventProperty
    private var refillMedicineInfo: RefillMedicineInfo? = null
    private var historyInfo: HistoryBookingInfo? = null
    private var acmeWebViewUrl = ""
    private lateinit var layerId: String
    /**
     * Created in onCreateView, so until then the safe calls in goToGenerateReceipt do nothing.
     */
    private var handler: Handler? = null

    companion object {
        private const val URL_ARG = "url"
        private const val LAYER_ID_ARG = "LAYER_ID"
        private const val BOOKING_INFO_ARG = "BOOKING_INFO"
        private const val HISTORY_INFO_ARG = "HISTORY_INFO"

        fun newInstance(
            url: String,
            typeBooking: String,
            layerId: String,
            bookingInfo: BookingInfo,
            refillMedicineInfo: RefillMedicineInfo?,
            hasConsultEventProperty: EventProperty,
            historyInfo: HistoryBookingInfo?
        ): AcmeWebViewFragment {

            // The capacity of 4 matches the four entries put below; a null historyInfo is stored
            // as null and read back as null in onCreate.
            val bundle = Bundle(4)
            bundle.putString(
                URL_ARG,
                url
            )
            bundle.putString(LAYER_ID_ARG, layerId)
            bundle.putSerializable(BOOKING_INFO_ARG, bookingInfo)
            bundle.putSerializable(HISTORY_INFO_ARG, historyInfo)
            return AcmeWebViewFragment().also {
                it.arguments = bundle
                // These three values are not in the bundle, so they exist only on this instance
                // and are not restored from arguments.
                it.hasConsultEventProperty = hasConsultEventProperty
                it.typeBooking = typeBooking
                it.refillMedicineInfo = refillMedicineInfo
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the dialogs, Glide, the receipt task and the FragmentActivity cast in
        // onCreateView.
        hostContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        acmeWebViewUrl = requireArguments().getString(URL_ARG, "")
        layerId = requireArguments().getString(LAYER_ID_ARG, "")
        // The cast is to a non-null type, so it fails if the booking argument is absent.
        bookingInfo = requireArguments().getSerializable(BOOKING_INFO_ARG) as BookingInfo
        historyInfo = requireArguments().getSerializable(HISTORY_INFO_ARG) as HistoryBookingInfo?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentActivity = hostContext as FragmentActivity
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // in onCreateView.
        handler = Handler()
        binding = FragmentPaymentWebViewBinding.inflate(
            inflater,
            container,
            false
        )

        initUI()
        return binding.root
    }

    override fun onDestroy() {
        // Sticky, so a subscriber that registers after this fragment is gone still receives the
        // event.
        EventBus.getDefault().postSticky(GetActiveRebuyMedsEvent())
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fresh Bundle each time, so only the state from the latest view teardown is kept.
        webViewState = Bundle()
        binding.webView.saveState(webViewState!!)
    }

    override fun initUI() {
        loadingDialog()
        binding.webView.apply {
            this.settings.apply {
                loadWithOverviewMode = true
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                builtInZoomControls = true
            }
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webViewClient = AcmeWebViewClient()
            // Only the URL is used; if storage permission is missing it is requested and this
            // download is dropped, so the user must start it again.
            setDownloadListener { url, _, _, _, _ ->
                if (onCheckPermission()) {
                    saveImage(url)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In-memory state wins over saved instance state; only with neither is the cache and
        // history cleared and the URL loaded fresh.
        if (webViewState != null) {
            binding.webView.restoreState(webViewState!!)
        } else if (savedInstanceState != null) {
            binding.webView.restoreState(savedInstanceState)
        } else {
            binding.webView.clearCache(true)
            binding.webView.clearHistory()
            binding.webView.loadUrl(acmeWebViewUrl)
        }
    }

    /**
     * Blanks the two booking-keyed entries by writing empty strings (booking id 42 gives
     * "TIME_UP_BUY_MEDICINE42" and "3MIN_ALERT_42") and resets the lockdown timer to 0 after the
     * receipt and summary steps.
     */
    private fun receiptDone() {
        SharedManager.getInstance().putString("TIME_UP_BUY_MEDICINE" + bookingInfo.bookingId, "")
        SharedManager.getInstance().putString("3MIN_ALERT_" + bookingInfo.bookingId, "")
        goToGenerateReceipt()
        goToSummyPage()
        SharedManager.getInstance().putLong("key_payment_lockdown_timer", 0)
    }

    /**
     * Cancelling the old task and removing any pending runnable before posting means repeated
     * success URLs leave a single pending receipt run.
     */
    override fun goToGenerateReceipt() {
        generateReceiptAsyncTask?.cancel(true)
        handler?.removeCallbacks(runnableGenerateReceipt)
        handler?.post(runnableGenerateReceipt)
    }

    /**
     * The JSONObject is assigned before put is called, so if put throws, the request is built with
     * an empty object rather than null.
     */
    private val runnableGenerateReceipt = Runnable {
        var bookingInfoParam: JSONObject? = null
        try {
            bookingInfoParam = JSONObject()
            bookingInfoParam.put("booking_id", bookingInfo.bookingId)
        } catch (e: JSONException) {
            // do nothing
        }

        // This fragment is passed as the callback target for the task.
        generateReceiptAsyncTask = ConnectionAsyncTask(
            hostContext,
            1,
            APIConstants.API_GENERATE_RECEIPT,
            bookingInfoParam,
            this,
            APIConstants.ID_GENERATE_RECEIPT,
            false,
            2
        )
    }

    /**
     * An IllegalStateException from popping the stack is swallowed so the layer change and dialog
     * still happen.
     */
    override fun goToSummyPage() {
        try {
            popupAllFragments()
        } catch (e: IllegalStateException) {
        }
        currentLayer = "CONSULTED_COMPLETE"
        // Service type 4 shows DialogOK2 whose listener opens ConfirmART; every other type shows
        // DialogOK, which reports back through callBackPopup with POPUP_SHOW_SUMMARY.
        if (bookingInfo.serviceType != 4) {

            DialogOK(
                hostContext,
                getString(R.string.payment_complete),
                getString(R.string.payment_card_complete),
                this,
                APIConstants.POPUP_SHOW_SUMMARY,
                false
            ).show()
        } else {
            val dialogBuilder = DialogOK2.DialogBuilder(
                requireContext(),
                0
            )
            dialogBuilder.setTitle(getString(R.string.payment_complete))
            dialogBuilder.setContent(getString(R.string.payment_card_complete_art))
            dialogBuilder.setDialogListener {
                pushFragment(
                    ConfirmART.newInstance(true),
                    "LAYER_BOOKING_Art Confirm",
                    0,
                    true,
                    false
                )
            }
            dialogBuilder.setPositive(getString(R.string.ok))
            dialogBuilder.showWithImage(R.drawable.icon_success)
        }
    }

    /**
     * Only POPUP_SHOW_SUMMARY is handled here; other popup ids go to the parent class.
     */
    override fun callBackPopup(data: Any?, processID: Int, index: Int, obj: Any?) {
        when (processID) {
            APIConstants.POPUP_SHOW_SUMMARY -> {
                // Indonesian users always go to CompleteConsultationFragment, whatever the history
                // or medication flags.
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    pushFragment(
                        "CONSULTED_COMPLETE",
                        CompleteConsultationFragment.newInstance(
                            layerId,
                            bookingInfo
                        ),
                        "CONSULTED_COMPLETE Payment Complete",
                        0,
                        true,
                        false
                    )
                } else {
                    // True when no history info was passed in newInstance.
                    val isFromHistory = historyInfo == null
                    // Feedback is shown only when historyInfo is null and isResetMedication is
                    // false; every other case lands on HistoryFragment with the flag passed
                    // through.
                    if (isFromHistory && !bookingInfo.isResetMedication) {
                        pushFragment(
                            "CONSULTED_COMPLETE",
                            ConsultFeedbackFragment.newInstance(bookingInfo),
                            layerId + " Payment Complete",
                            0,
                            true,
                            false
                        )
                    } else {
                        pushFragment(
                            HistoryFragment.newInstance(
                                "CONSULTED_COMPLETE",
                                isFromHistory,
                                bookingInfo
                            ),
                            "CONSULTED_COMPLETE_Payment Complete",
                            0,
                            true,
                            false
                        )
                    }
                }
            }
            else -> super.callBackPopup(data, processID, index, obj)
        }
    }

    /**
     * Left empty, so nothing in this fragment reacts to JSON callbacks.
     */
    override fun callbackJson(data: Any?, processID: Int, index: Int, view: View?) {
    }

    /**
     * Returns true only when storage permission is already held; otherwise it requests it with
     * code 1004 and returns false.
     */
    fun onCheckPermission(): Boolean {
        if (!checkPermission()) {
            requestPermission()
            return false
        }
        return true
    }

    private fun checkPermission(): Boolean {
        // Uses the nullable context, unlike requireActivity in requestPermission.
        return PermissionUtils.hasPermissions(context, PermissionConstant.STORAGE)
    }

    private fun requestPermission() {
        PermissionUtils.grantPermissions(requireActivity(), 1004, PermissionConstant.STORAGE)
    }

    private fun saveImage(url: String) {
        // Glide downloads the URL to a file first; the save happens only once onResourceReady
        // fires.
        GlideApp.with(hostContext).download(url).into(object : CustomTarget<File>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // The save runs on the IO scheduler and its result is observed on the main thread,
                // where a failure is logged and shown as a toast.
                Utility.saveFileToImageDirectory(
                    context?.contentResolver,
                    resource,
                    "whitecoat_paynow_qr.png"
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Nothing to do
                    }.subscribe(
                        {
                            // Nothing to do
                        },
                        {
                            InstrumentInjector.log_e("TAG", "Save image error=" + it.message)
                            Toast.makeText(hostContext, "Unable to save image", Toast.LENGTH_SHORT).show()
                        }
                    )
            }
        })
    }

    /**
     * Inner class so its callbacks can reach the fragment's dialog, receipt and navigation
     * methods.
     */
    inner class AcmeWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Closes the loading dialog opened in initUI; it runs on every finished page, not only
            // the first.
            dismissDialog()
        }

        /**
         * Both overloads feed the same handler so the newer request-based and older string-based
         * callbacks behave alike.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return handleOverrideUrlLoading(view, request.url.toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleOverrideUrlLoading(view, url)
        }

        private fun handleOverrideUrlLoading(view: WebView, uri: String): Boolean {
            InstrumentInjector.log_e("TAG", "URI=$uri")
            // A plain case-sensitive substring match anywhere in the URL; SUCCEEDED is checked
            // first, so a URL containing both words counts as a success.
            if (uri.contains("SUCCEEDED")) {
                receiptDone()
                // Returning true keeps the web view from loading the result URL itself.
                return true
            } else if (uri.contains("FAILED")) {
                // A failed payment leaves the screen through the back action instead of loading
                // the page.
                onBackPressed()
                return true
            }
            // Any other URL is left for the web view to load normally.
            return false
        }
    }
}
