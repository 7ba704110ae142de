/*
 * Verifies a one-time code against the user record stored in Realm and, when it matches, activates
 * the account through the Retrofit service. onCreate loads the first stored ResultBean, shows its
 * number and starts a 30-second countdown. The countdown's tick and finish handlers update the
 * counter text and then reveal the resend link. The OTP view reports a complete entry through
 * enableVerifyButton, which checks it against the locally stored otp_code before any network call.
 * Both server calls replace every stored ResultBean with the server's result: activation also sets
 * the loggedStatus preference and opens LandingActivity in a fresh task, while a resend restarts
 * the countdown.
 */
package com.torbeto.easylearning.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.application.MyApplication;
import com.torbeto.easylearning.callback.OtpVerifyCallBack;
import com.torbeto.easylearning.components.OtpView;
import com.torbeto.easylearning.config.AppPreferences;
import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.realm.controller.RealmController;
import com.torbeto.easylearning.realm.models.registration.RegistrationModel;
import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.utils.MyCountDownTimer;
import com.torbeto.easylearning.utils.Presenter;
import com.torbeto.easylearning.utils.ProgressDialog;
import com.torbeto.easylearning.utils.Utils;

import io.realm.Realm;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApplicationConstants so HTTP_CALL_SUCCESS, API_SUCCESS, API_FAILURE and
 * STAY_ALERT_KEY can be used unqualified, and OtpVerifyCallBack so the OtpView can report entries
 * here.
 */
public class OtpActivity extends AppCompatActivity implements OtpVerifyCallBack, ApplicationConstants {
    private OtpView otpView;
    private TextView phoneNumberTextView, optCounterTextView;
    private LinearLayout resendLinearLayout;
    /**
     * Supplies the displayed number and the token, id or number sent with each request; resendOtp
     * replaces it with the server's unmanaged result object.
     */
    private ResultBean resultBean;
    private ProgressDialog progressDialog;
    private Presenter presenter;
    private Realm realm;
    private AppPreferences appPreferences;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Lets the window lay out beyond the system bars, so the layout draws under them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        realm = RealmController.with(this).getRealm();
        // findFirst returns null on an empty table, and setData dereferences the result, so a
        // record must already be stored; ProgressActivity's login path saves one before opening
        // this screen.
        resultBean = realm.where(ResultBean.class).findFirst();
        progressDialog = new ProgressDialog(this);
        presenter = new Presenter(this);
        // The same "applicationData" store later receives the loggedStatus flag in activateUser.
        appPreferences = AppPreferences.getInstance(this, "applicationData");
        initViews();
        // Registered after initViews because otpView is only assigned there.
        otpView.setOtpVerifyCallBack(this);
        setData();
        // 30000 ms in 1000 ms steps gives roughly thirty ticks before the resend link appears; the
        // timer reaches this activity's handlers through setSourceActivity.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(30000, 1000);
        myCountDownTimer.setSourceActivity(this);
        myCountDownTimer.start();
    }

    private void initViews() {
        otpView = findViewById(R.id.otpView);
        phoneNumberTextView = findViewById(R.id.phoneNumberTextView);
        resendLinearLayout = findViewById(R.id.resendLinearLayout);
        optCounterTextView = findViewById(R.id.optCounterTextView);
        // Kept hidden until the first countdown finishes, so a resend cannot be requested during
        // the first 30 seconds.
        resendLinearLayout.setVisibility(View.INVISIBLE);
        // Clears the entered digits and hides the link again before sending, so it cannot be
        // pressed twice while a countdown is pending.
        findViewById(R.id.resendTextView).setOnClickListener(view -> {
            otpView.resetFields();
            resendLinearLayout.setVisibility(View.INVISIBLE);
            resendOtp();
        });
    }

    private void setData() {
        if (resultBean.getNumber() != null) {
            phoneNumberTextView.setText(resultBean.getNumber());
        }
    }

    /**
     * Public with no caller in this class; it swaps the counter for the resend link once the
     * countdown ends.
     */
    public void onCountDownTimerFinishEvent() {
        resendLinearLayout.setVisibility(View.VISIBLE);
        optCounterTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Integer division truncates, so 29400 ms left shows "29". Visibility is set again because the
     * finish handler hid the counter and a resend starts a new countdown.
     */
    public void onCountDownTimerTickEvent(long time) {
        optCounterTextView.setText(String.valueOf(time / 1000));
        optCounterTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: verification only runs once a full code is reported through enableVerifyButton.
     */
    @Override
    public void disableVerifyButton() {
    }

    @Override
    public void enableVerifyButton(String otpString) {
        // Queried again rather than using the field, because a resend deletes the stored row and
        // saves the server's replacement.
        resultBean = realm.where(ResultBean.class).findFirst();
        // parseInt throws NumberFormatException on non-digit or over-long input, and drops leading
        // zeros, so "0042" matches a stored 42. requireNonNull throws if no record is stored.
        if (Objects.requireNonNull(resultBean).getOtp_code() == Integer.parseInt(otpString)) {
            activateUser();
        } else {
            Toast.makeText(this, "You entered wrong OTP", Toast.LENGTH_LONG).show();
        }
    }

    private void activateUser() {
        // Checked before the dialog is shown, so returning here never leaves a dialog open.
        if (!Utils.isNetworkConnected(getApplication())) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        // Activation sends the stored auth token with the Bearer scheme together with the stored
        // record id.
        MyApplication.get(getApplication())
                .getRetrofitService()
                .activateUser("Bearer " + resultBean.getAuth_token(), resultBean.getId())
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RegistrationModel> call, @NonNull Response<RegistrationModel> response) {
                        RegistrationModel activationModel = response.body();
                        // Dismissed before branching so that every outcome, including a null body,
                        // leaves the dialog closed.
                        progressDialog.dismiss();
                        if (response.code() == HTTP_CALL_SUCCESS && activationModel != null) {
                            if (activationModel.getStatus() == API_SUCCESS) {
                                // The delete and the copy run as separate transactions. The delete
                                // clears any earlier record, so afterwards only the activated
                                // result is stored, even if its id differs from the old one.
                                realm.beginTransaction();
                                realm.delete(ResultBean.class);
                                realm.commitTransaction();
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(activationModel.getResult());
                                realm.commitTransaction();
                                // Saved only after the new record is committed.
                                appPreferences.saveBoolean("loggedStatus", true);
                                Intent landingIntent = new Intent(OtpActivity.this, LandingActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from
                                // the landing screen cannot return to OTP entry.
                                landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(landingIntent);
                            } else if (activationModel.getStatus() == API_FAILURE) {
                                presenter.singleButtonAlert(getString(R.string.warning_title), activationModel.getMessage(), STAY_ALERT_KEY);
                            } else {
                                presenter.singleButtonAlert(getString(R.string.warning_title), activationModel.getMessage(), STAY_ALERT_KEY);
                            }
                        } else {
                            // Reached on a non-success HTTP code or on a success code with an
                            // empty body.
                            presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RegistrationModel> call, @NonNull Throwable t) {
                        // Transport failure, such as no connection or a parse error; the user
                        // stays on this screen.
                        presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Unlike activation, a resend identifies the user by the stored phone number instead of the
     * record id.
     */
    private void resendOtp() {
        if (!Utils.isNetworkConnected(getApplication())) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        MyApplication.get(getApplication())
                .getRetrofitService()
                .resendOtp("Bearer " + resultBean.getAuth_token(), resultBean.getNumber())
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RegistrationModel> call, @NonNull Response<RegistrationModel> response) {
                        RegistrationModel activationModel = response.body();
                        progressDialog.dismiss();
                        // A success code with a null body shows nothing, because the dialog is
                        // already dismissed and there is no else branch.
                        if (response.code() == HTTP_CALL_SUCCESS) {
                            if (activationModel != null) {
                                if (activationModel.getStatus() == API_SUCCESS) {
                                    realm.beginTransaction();
                                    realm.delete(ResultBean.class);
                                    realm.commitTransaction();
                                    // The field is given the server's object before it is copied,
                                    // so it no longer refers to the deleted managed row.
                                    // enableVerifyButton still reads the stored copy.
                                    resultBean = activationModel.getResult();
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(resultBean);
                                    realm.commitTransaction();
                                    // Starts a fresh 30-second countdown. The resend link was
                                    // already hidden by its click handler and reappears when this
                                    // countdown finishes.
                                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(30000, 1000);
                                    myCountDownTimer.setSourceActivity(OtpActivity.this);
                                    myCountDownTimer.start();
                                } else if (activationModel.getStatus() == API_FAILURE) {
                                    presenter.singleButtonAlert(getString(R.string.warning_title), activationModel.getMessage(), STAY_ALERT_KEY);
                                } else {
                                    presenter.singleButtonAlert(getString(R.string.warning_title), activationModel.getMessage(), STAY_ALERT_KEY);
                                }
                            }

                        } else {
                            presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RegistrationModel> call, @NonNull Throwable t) {
                        presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        progressDialog.dismiss();
                    }
                });
    }

}
