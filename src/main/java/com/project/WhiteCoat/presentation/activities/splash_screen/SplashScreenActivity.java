/*
 * Launch screen that copies push and deeplink data from the incoming intent into shared
 * preferences, resets per-session selection keys, then decides where to go. Each resume fetches
 * master data when online, or falls back to cached project info when offline. Either path ends in
 * checkEmergency, which opens the emergency page or calls gotoNextPage. Failures show a connection
 * dialog whose button calls back into callBackPopup and retries the same fetch. The newDeeplinkId
 * flag, set while reading the intent, is handed to the main screen on the next navigation and then
 * cleared.
 */
package com.project.WhiteCoat.presentation.activities.splash_screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.BaseActivity;
import com.project.WhiteCoat.presentation.activities.EmergencyActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.services.AppServices;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import rx.subscriptions.CompositeSubscription;

public class SplashScreenActivity extends BaseActivity {
  /**
   * Holds the master-data request so onDestroy can cancel it before its callbacks reach a
   * destroyed activity.
   */
  private final CompositeSubscription subscription = new CompositeSubscription();
  private DialogOK messageDialog;
  private PopupCallback popupCallback;

  /**
   * Set when an identifier deeplink is stored, and passed on only in the logged-in branch of
   * gotoNextPage.
   */
  private boolean newDeeplinkId;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
    Utility.setApplicationLocale(this, SharedManager.getInstance().getString("current_language"));
    // Dialogs get this as their callback, so the connection dialog's button lands in
    // callBackPopup.
    popupCallback = this;
    // Runs before removeKeySetting; the string keys reset there differ from those getIntentData
    // writes directly, so push and deeplink data survive.
    getIntentData(this.getIntent());
    removeKeySetting();
    Utility.onDetectDeviceType();
    startService(new Intent(this.getBaseContext(), AppServices.class));
  }

  /*
   *Remove keySetting
   */

  private void removeKeySetting() {
    // Reset on every launch; CAMERA_PER is set to 1 rather than cleared.
    SharedManager.getInstance().putInt("show_select_account", 0);
    SharedManager.getInstance().putString("select_parent_id", "");
    SharedManager.getInstance().putString("select_child_id", "");
    SharedManager.getInstance().putBoolean("pending_discuss_service", false);
    SharedManager.getInstance().putBoolean("medicine_top_up_service", false);
    SharedManager.getInstance().putString("pre_select_select_profile_id", "");
    SharedManager.getInstance().putString("pre_select_select_benefit_profile_id", "");
    SharedManager.getInstance().putString("booking_reminder_id", "");
    SharedManager.getInstance().putInt("CAMERA_PER", 1);
    MasterDataUtils.getInstance().setLocationAddress(null);
  }

  @Override
  protected void onDestroy() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so getIntent returns the new one, then reads it as onCreate does.
    this.setIntent(intent);
    getIntentData(intent);
  }

  private void getIntentData(Intent intent) {
    // The whole extras bundle is saved as JSON when any one of url, jumpUrl or type is non-empty;
    // otherwise an earlier pushJson is left untouched.
    if (intent != null && intent.getExtras() != null && (!TextUtils.isEmpty(intent.getExtras().getString("url")) || !TextUtils.isEmpty(intent.getExtras().getString("jumpUrl")) || !TextUtils.isEmpty(intent.getExtras().getString("type")))) {
      SharedManager.getInstance().putString("pushJson", GsonUtils.getInstance().getParser().toJson(intent.getExtras()));
    }

    // handle deep link
    try {
      if (intent != null) {
        Uri data = intent.getData();
        if(data == null){
          return;
        }
        if ("whitecoat".equals(data.getScheme())) {
          if (data.getEncodedQuery() != null) {
            TrackingService.logAnalyticsToMixpanel("Entered App via Deeplink",
                new EventProperty().put("Deeplink URL", data + data.getEncodedQuery())
                    .put("Onelink URL", null));
          }
          // Compared against the full URI string, so a URI with a query goes to the later
          // branches.
          if (data.toString().equals("whitecoat://mem_inactived")) {
            String memberId = intent.getExtras().getString("mem_id");
            if(Utility.isNotEmpty(memberId)){
              SharedManager.getInstance().putString("show_inactived_account", memberId);
            }
          } else if ("/mentalhealthscreening".equals(data.getPath())) {
            // report=1 only sets the report flag; any other value stores the event-id parameter,
            // which is null when absent.
            if ("1".equals(data.getQueryParameter("report"))) {
              SharedManager.getInstance().putBoolean("hms_report", true);
            } else {
              SharedManager.getInstance().putString("event_id", data.getQueryParameter("event-id"));
            }
          } else {
            // The three arrays are parallel and read by index; keys are tried in this order and
            // the first with a value wins, so identifier beats af_sub1 for the aia entry.
            extractIdentifierFromDeeplink(intent, data,
                new String[]{"identifier", "direct_corporate_identifier", "af_sub1", "af_sub2"},
                new String[]{"aia", "direct_corporate", "aia", "direct_corporate"},
                new String[]{"aia_deeplink_info", "direct_corporate_deeplink_info", "aia_deeplink_info", "direct_corporate_deeplink_info"});
          }
        }
      }
    } catch (Exception ex) {
    }
  }

  private void extractIdentifierFromDeeplink(Intent intent, Uri data, String[] eventKeys, String[] idOfKeys, String[] deeplinkKeys) {
    // The loop bound comes from eventKeys, so the other two arrays must be at least as long.
    for (int i = 0; i < eventKeys.length; i++) {
      if (extractIdentifier(intent, data, eventKeys[i], idOfKeys[i], deeplinkKeys[i])) {
        return;
      }
    }
  }

  /**
   * extract identifier of a key from deeplink if it is found
   */
  private boolean extractIdentifier(Intent intent, Uri data, String eventKey, String idOfKey, String deeplinkKey) {
    // The URI query parameter takes priority; intent extras are read only when it is missing or
    // empty.
    String eventId = data.getQueryParameter(eventKey);
    if (TextUtils.isEmpty(eventId)) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        eventId = bundle.getString(eventKey);
      }
    }
    if (!TextUtils.isEmpty(eventId)) {
      TrackingService.logAnalyticsToMixpanel("Entered App via Deeplink",
          new EventProperty().put("Deeplink URL", "https://" + data.getHost() + eventKey + "=" + eventId)
              .put("Onelink URL", null));
      // Example: eventId "ABC & goto=booking&specialisation=gp" stores goto as booking,
      // specialisation as gp and select_doctor as null, while the identifier saved below is ABC.
      splitQuery(eventId);
      long clockTimestamp = System.currentTimeMillis();
      DeeplinkInfo deeplinkInfo = null;
      // Only the text before the first '&' is the identifier, trimmed; without '&' the whole value
      // is kept untrimmed.
      if (eventId.contains("&")) {
        int indexOfSep = eventId.indexOf("&");
        deeplinkInfo = new DeeplinkInfo(idOfKey, eventId.substring(0, indexOfSep).trim(), clockTimestamp);
      } else {
        deeplinkInfo = new DeeplinkInfo(idOfKey, eventId, clockTimestamp);
      }
      SharedManager.getInstance().putDeeplinkInfo(deeplinkInfo, deeplinkKey);
      // check identifier is a new deeplink
      newDeeplinkId = true;
      InstrumentInjector.log_i("Deeplink", "Deeplink identifier: " + eventId);
      return true;
    }
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including a return from the intro screen, which does not finish this
    // one, so fetch and navigation repeat.
    processAPICalling();
  }

  @Override
  public void callBackPopup(Object sender, int code, int buttonIndex, Object responseData) {
    // Only the connection-error popup triggers a retry; other codes are ignored.
    if (code == APIConstants.POPUP_ERROR_CONNECTION) {
      processAPICalling();
    }
  }

  public void checkEmergency() {
    String savedJSON = SharedManager.getInstance().getString("PROJECT_INFO");
    ParserHelper helper = new ParserHelper();
    // When parsing yields null the method returns with no navigation and no dialog.
    SettingInfo info = (SettingInfo) helper.parseMasterData(savedJSON);
    if (info == null) return;

    // A non-empty new token replaces the stored customer token before gotoNextPage reads it.
    if (!TextUtils.isEmpty(info.getNewtoken())) {
      SharedManager.getInstance().putString("CUSTOMER_TOKEN", info.getNewtoken());
    }
    if (info.getEmergencyInfo() != null && info.getEmergencyInfo().isNeedToShowEmergencyPage()) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("emergency", info.getEmergencyInfo());
      Intent intent = new Intent(SplashScreenActivity.this, EmergencyActivity.class);
      // The no-animation flag plus overridePendingTransition(0, 0) makes the switch instant;
      // finishing keeps back from returning here.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.putExtras(bundle);
      startActivity(intent);
      SplashScreenActivity.this.overridePendingTransition(
          0, 0);
      this.finish();
    } else {
      gotoNextPage();
    }
  }

  public void processAPICalling() {
    String customerToken = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
    // An empty token sends an empty authorization value rather than a bare Bearer prefix.
    String authorization = TextUtils.isEmpty(customerToken) ? "" : "Bearer " + customerToken;
    if (Utility.isConnectionAvailable(this)) {
      subscription.add(
          NetworkService.getMasterData(authorization).subscribe(new SubscriberImpl<Boolean>() {
            @Override public void onNext(Boolean value) {
              // A false result is handled the same way as a network error.
              if (value) {
                checkEmergency();
              } else {
                showErrorDialog();
              }
            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
              showErrorDialog();
            }
          }));
    } else {
      String cachedProjectInfo = SharedManager.getInstance().getString("PROJECT_INFO");
      // Offline start works only if an earlier run cached project info; otherwise the retry dialog
      // appears.
      if (!cachedProjectInfo.equals("")) {
        checkEmergency();
      } else {
        showErrorDialog();
      }
    }
  }

  private void showErrorDialog() {
    // Always builds a new dialog, unlike showMessage, which skips when one is already visible.
    messageDialog =
        new DialogOK(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection), popupCallback,
            APIConstants.POPUP_ERROR_CONNECTION, false);
    messageDialog.show();
  }

  public  void gotoNextPage() {
    // Without a token, a first-time user sees the intro and the splash stays open; otherwise the
    // main screen opens without the deeplink flag.
    if (SharedManager.getInstance().getString("CUSTOMER_TOKEN", "").equals("")) {
      boolean appIntroViewed = SharedManager.getInstance().getBoolean("app_intro_viewed", false);
      if (!appIntroViewed) {
        Navigator.showAppIntroScreen(this);
      } else {
        Navigator.showMainScreen(this, false, false);
        finish();
      }
    } else if (Utility.isExistToken()) {
      Navigator.showMainScreen(this, newDeeplinkId, false, false, false);
      finish();
    } else {
      Navigator.showLoginScreen(this);
      finish();
    }
    // Cleared so a later resume does not report the same deeplink as new.
    newDeeplinkId = false;
  }

  public void showMessage(String message, String message1) {
    // Shows the fixed connection-error text whatever the arguments, and only when no dialog is
    // visible, so repeated errors do not stack dialogs.
    if (messageDialog == null || !messageDialog.isShowing()) {
      messageDialog =
          new DialogOK(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection), popupCallback,
              APIConstants.POPUP_ERROR_CONNECTION, false);
      messageDialog.show();
    }
  }

  @Override
  public void jsonError(String message, int code) {
    if (message != null && !message.equals("")) {
      showMessage("", message);
    }
  }

  /**
   * With no '&', indexOf gives -1 and the whole string is parsed: "ABC" becomes key ABC with value
   * "", so all three targets are written as null.
   */
  public void splitQuery(String query) {
    // Pairs split on '&' with optional spaces and on the first '='; a key without '=' maps to "".
    // A repeated key keeps its first value.
    Map<String, String> object =
        Pattern.compile("\\s*&\\s*").splitAsStream(query.substring(query.indexOf("&") + 1).trim())
            .map(s -> s.split("=", 2)).collect(Collectors.toMap(a -> a[0], a -> a.length > 1 ? a[1] : "", (a, b) -> a));
    SharedManager.getInstance().putString("direct_corporate_goto_target_page", object.get("goto"));
    SharedManager.getInstance().putString("direct_corporate_specialisation", object.get("specialisation"));
    SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", object.get("select_doctor"));
  }
}
