/*
 * Shows an arithmetic captcha as a full-screen dialog anchored to the bottom of the screen. The
 * constructor builds and shows it at once, and the caller then sets the success listener, which
 * runs only after a correct answer. initData draws a question and answer options, then starts
 * either a 30-second answer timer or a lockout resumed from an earlier session.
 * startResendOTPCountDown drives both timers and decides what happens when one ends. Three wrong
 * answers lock the options for 300 seconds. dismiss and every timer tick save the lock flag, the
 * remaining seconds and the time of leaving in SharedManager, so a lock survives closing and
 * reopening the dialog.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.adapter.CaptchaAdapter;
import com.project.WhiteCoat.presentation.custom_view.MyGridDivider;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.CaptchatUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DialogCaptcha {
  private Context context;
  private Dialog alertDialog;
  private TextView tvQuest;
  private TextView tvCountdown;
  private TextView tvSecurityValidationTips;
  private CaptchaAdapter adapter;
  private Subscription countDownSubscription;
  /**
   * Holds the value of the chosen option, not its position. It is 0 when nothing is selected, and
   * submit compares it with answer.
   */
  private int selectAnswer;

  private int answer;
  private OnSuccessListener listener = null;
  private List<Integer> optionList = new ArrayList<>();
  /**
   * Remaining attempts rather than a constant. Each wrong answer lowers it by one, and both
   * dismiss and the end of a lockout set it back to 3.
   */
  private int MAX_ERROR = 3;

  private int S_30 = 30; // Time limit to answer, 30s
  private int S_300 = 300; // lock by 5'

  public DialogCaptcha(Context context) {
    this.context = context;
    initView();
  }

  private void initView() {
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_captcha, null);

    ImageView btnClose = view.findViewById(R.id.btnClose);
    tvQuest = view.findViewById(R.id.tvQuest);
    tvCountdown = view.findViewById(R.id.tvCountdown);
    tvSecurityValidationTips = view.findViewById(R.id.tvSecurityValidationTips);
    RecyclerView rcOptionList = view.findViewById(R.id.rcOptionList);
    rcOptionList.setLayoutManager(new GridLayoutManager(context, 3));
    PrimaryButtonNew btnSubmit = view.findViewById(R.id.btnSubmit);
    TextView tvEmail = view.findViewById(R.id.tvEmail);
    tvEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    btnSubmit.setEnable(false);
    btnSubmit.setPositiveTheme(false);

    // The tip shows the attempt count as it is while the dialog is being built.
    tvSecurityValidationTips.setText(String.format(context.getString(R.string.security_validation_tips), MAX_ERROR + ""));

    adapter = new CaptchaAdapter(context, optionList);
    rcOptionList.setAdapter(adapter);
    rcOptionList.addItemDecoration(new MyGridDivider(context, 3, 20, false));
    initData();

    tvEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String eMail = "" + tvEmail.getText();
        // The mailto: selector limits the chooser to email apps, while the ACTION_SEND intent
        // carries the address taken from tvEmail.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:";
        Uri data = Uri.parse(uriText);
        intent.setData(data);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{eMail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.setSelector(intent);
        context.startActivity(Intent.createChooser(emailIntent, "Choose email application"));
      }
    });

    adapter.setOnSelectClickListener(new CaptchaAdapter.OnSelectClickListener() {
      @Override
      public void select(int position) {
        // Submit is enabled only while an option is selected. Unselecting clears selectAnswer and
        // disables submit again.
        selectAnswer = optionList.get(position);
        btnSubmit.setEnable(true);
        btnSubmit.setPositiveTheme(true);
      }

      @Override
      public void unSelect(int position) {
        selectAnswer = 0;
        btnSubmit.setEnable(false);
        btnSubmit.setPositiveTheme(false);
      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without a listener a tap does nothing, and wrong answers are not counted either.
        if (listener != null) {
          if (selectAnswer == answer) {
            // dismiss runs before onSuccess, so the lock state is saved and the timer stopped
            // before the caller's action starts.
            dismiss();
            listener.onSuccess();
          } else {
            btnSubmit.setEnable(false);
            btnSubmit.setPositiveTheme(false);
            MAX_ERROR = MAX_ERROR -1;
            // Starting from 3, the first wrong answer leaves 2, the second leaves 1, and the third
            // reaches 0. That starts the 300-second lock and shows the lockout tip.
            if(MAX_ERROR <= 0) {
              startResendOTPCountDown(S_300, true);
              adapter.setLockStatus(true);
              tvSecurityValidationTips.setVisibility(View.VISIBLE);
            } else  {
              // The timer is stopped so it cannot time out behind the error dialog. A new question
              // and a new timer come from initData when that dialog's button is pressed.
              answerErrorDialog();
              stopResendOTPCountDown();
              tvCountdown.setText("00:00");
            }

          }
        }
      }
    });

    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    alertDialog = new android.app.AlertDialog.Builder(context, R.style.BaseDialog).create();
    alertDialog.setCanceledOnTouchOutside(true);
    // Back presses and touches outside the dialog go through dismiss, so the lock state is saved
    // on those paths too.
    alertDialog.setOnCancelListener(dialogInterface -> dismiss());
    alertDialog.show();
    Window window = alertDialog.getWindow();
    // The content view and the full-size layout attributes are applied to the window after show().
    window.setContentView(view);
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    window.setGravity(Gravity.BOTTOM);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    // Let the dialog fill the screen
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(wlp);
  }

  public void initData() {
    // Passes -1 to the adapter before the new options are loaded into it.
    adapter.setPosition(-1);
    tvSecurityValidationTips.setVisibility(View.GONE);
    Pair<String, Integer> mathQuestion = CaptchatUtils.INSTANCE.generateMathQuestion();
    answer = mathQuestion.getSecond();
    tvQuest.setText(mathQuestion.getFirst() + " = ?");

    // Math.random() is in [0, 1), so the distortion lies between -0.30 and just under 0.70. The
    // matrix is applied only on API 29 and later, where setAnimationMatrix exists.
    float distortion = (float) (Math.random() * 1.0f - 0.30f);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
      tvQuest.setAnimationMatrix(CaptchatUtils.INSTANCE.applyTextDistortion(distortion, 0));

    List<Integer> options = CaptchatUtils.INSTANCE.generateAnswerOptions(answer);
    // The list is cleared and refilled in place because the adapter holds this same list object.
    optionList.clear();
    optionList.addAll(options);

    adapter.notifyDataSetChanged();

    boolean isLock = SharedManager.getInstance().getBoolean("is_verif_lock", false);
    int timelock = SharedManager.getInstance().getInt("verif_lock_time", 0);
    long timeLock = SharedManager.getInstance().getLong("verif_lock_time_leave");
    // Seconds elapsed since dismiss saved the time of leaving. A stored leave time of 0 counts as
    // none, and the end of a lockout writes 0.
    int timeLockLeave = (int) ((System.currentTimeMillis() - timeLock) / 1000);
    if( isLock) {
      // For example, dismissing with 200 seconds of lock left and reopening 50 seconds later gives
      // temp 150, so the lock resumes for 150 seconds. More than 300 seconds away, or a temp of 0
      // or less, falls through and unlocks.
      if (0 != timeLock && timeLockLeave <= S_300) {
        int temp = timelock - timeLockLeave; //s
        if ( temp > 0) {
          startResendOTPCountDown(temp, true);
          adapter.setLockStatus(true);
          tvSecurityValidationTips.setVisibility(View.VISIBLE);
          return;
        }
      }
      startResendOTPCountDown(S_30, false);
      adapter.setLockStatus(false);
      // The lock is over, so the stored flag is cleared and the next initData starts unlocked.
      SharedManager.getInstance().putBoolean("is_verif_lock", false);
    } else {
      startResendOTPCountDown(S_30, false);
      adapter.setLockStatus(false);
    }
  }


  private void answerErrorDialog() {
    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
    builder.setTitle(context.getString(R.string.incorrect_answer));
    builder.setContent(String.format(context.getString(R.string.answer_error), MAX_ERROR +""));
    builder.setDialogListener(new DialogOK2.OnDialogListener() {
      @Override
      public void onClick() {
        // Closing the error dialog loads a new question and a fresh 30-second timer.
        initData();
      }
    });
    builder.setShowIcon(false);
    builder.show();
  }

  private void answerTimeOutDialog() {
    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);

    builder.setTitle(context.getString(R.string.time_limit_exceeded));
    builder.setContent(context.getString(R.string.please_try_again));
    builder.setPositive(context.getString(R.string.retry));
    builder.setDialogListener(new DialogOK2.OnDialogListener() {
      @Override
      public void onClick() {
        // Retry after a timeout also loads a new question and restarts the timer.
        initData();
      }
    });
    builder.setShowIcon(false);
    builder.show();
  }

  /**
   * Runs send at once, or once the captcha is answered when the country with that id has it enabled.
   * The captcha is posted, so that a screen still opening (the PIN dialog) is shown below it.
   */
  public static void beforeSending(Context context, int countryId, Runnable send) {
    Country country = SharedManager.getInstance().getCountry(countryId);
    if (country != null && country.isEnableCaptcha) {
      new Handler(Looper.getMainLooper()).post(() -> new DialogCaptcha(context).setOnSuccessListener(send::run));
    } else {
      send.run();
    }
  }

  public void setOnSuccessListener(OnSuccessListener listener) {
    this.listener = listener;
  }


  public void showDialog() {
    // A dialog that is already showing is dismissed and shown again. This calls alertDialog
    // directly, so the lock state is not saved and the timer keeps running.
    if (alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
    alertDialog.show();
  }

  public void dismiss() {
    if (alertDialog == null) return;
    SharedManager.getInstance().putLong("verif_lock_time_leave", System.currentTimeMillis());
    // Saves whether the options are locked at this moment, so the next initData can resume the
    // lock from the stored remaining seconds.
    SharedManager.getInstance().putBoolean("is_verif_lock", adapter.isLock());
    MAX_ERROR = 3;
    stopResendOTPCountDown();
    alertDialog.dismiss();
  }


  public interface OnSuccessListener {
    void onSuccess();
  }

  /**
   * A value of zero or less does nothing and leaves any running countdown in place. interval(0,
   * 1s) emits at once and take(seconds + 1) ends the countdown that many seconds later. For
   * example, 30 shows 30 down to 0, then onCompleted runs 30 seconds after the start.
   */
  private void startResendOTPCountDown(int seconds, boolean isLock) {
    if (seconds > 0) {
      stopResendOTPCountDown();
      // interval ticks on a background scheduler, and observeOn moves each tick to the main thread
      // before the TextView is changed. onBackpressureLatest keeps only the newest tick if the
      // main thread falls behind.
      countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
        .onBackpressureLatest()
        .take(seconds + 1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberImpl<Long>() {
          @Override
          public void onNext(Long aLong) {
            int curTime = (int) (seconds - aLong);

            if(curTime >= 0) {
              tvCountdown.setText(Utility.formatDuration(curTime));
              // The remaining seconds are written on every tick, so initData can work out how much
              // of a lock is left after the dialog is reopened.
              SharedManager.getInstance().putInt("verif_lock_time", curTime);
            } else {
              tvCountdown.setText("00:00");
              this.unsubscribe();
              SharedManager.getInstance().putInt("verif_lock_time", 0);
            }
          }

          @Override
          public void onCompleted() {
            tvCountdown.setText("00:00");
            adapter.setLockStatus(false);
            if(isLock) {
              // When a lock ends, the question is reloaded and the attempts reset. The stored
              // leave time and remaining seconds are cleared so a later initData does not resume
              // the lock. A fresh 30-second timer is then started, replacing the one initData
              // began.
              initData();
              MAX_ERROR = 3;
              startResendOTPCountDown(S_30, false);
              SharedManager.getInstance().putLong("verif_lock_time_leave", 0L);
              SharedManager.getInstance().putInt("verif_lock_time", 0);
            } else {
              // When the answer timer runs out without a lock, the timeout dialog offers a retry.
              answerTimeOutDialog();
            }

          }
        });
    }
  }

  private void stopResendOTPCountDown() {
    // The field is set to null only when an active subscription was stopped.
    if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
      countDownSubscription.unsubscribe();
      countDownSubscription = null;
    }
  }
}
