/*
 * Shows a waiting screen while a registration or login request runs, then shows a success
 * animation or a failure icon. onCreate reads the progressType extra and, with the name, number
 * and email extras, picks one of two Retrofit calls; without any extras it closes at once. On
 * success both calls replace every stored ResultBean with the server's result. Registration then
 * opens LandingActivity in a fresh task, while login opens OtpActivity, which reads that stored
 * record, and closes this screen. Most failures show a toast or an alert and then switch the
 * layout through showFailureProgress.
 */
package com.torbeto.easylearning.views;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.application.MyApplication;
import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.realm.controller.RealmController;
import com.torbeto.easylearning.realm.models.registration.RegistrationModel;
import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.utils.Presenter;
import com.torbeto.easylearning.utils.Utils;

import io.realm.Realm;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApplicationConstants so REGISTATION_CLICK, the HTTP and API status codes and
 * FINISH_KEY can be used unqualified.
 */
public class ProgressActivity extends AppCompatActivity implements ApplicationConstants {
    private TextView titleTextView;
    private ProgressBar progressBar;
    private ImageView successProgressImageView, failureProgressImageView;
    private Button tryAgainButton;
    private Presenter presenter;
    private String email, name, number;
    /**
     * Read with Bundle.getInt, which yields 0 when the key is absent; any value other than
     * REGISTATION_CLICK takes the login path.
     */
    private int progressType;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_loader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow just closes this screen; it does not cancel a request already
        // sent.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        realm = RealmController.with(this).getRealm();
        presenter = new Presenter(this);
        initViews();
        // Only a missing extras bundle is rejected. Missing string keys come back as null and are
        // passed on to the request unchanged.
        if (getIntent().getExtras() != null) {
            progressType = getIntent().getExtras().getInt("progressType");
            // REGISTATION_CLICK marks a registration request, anything else a login
            if (progressType == REGISTATION_CLICK) {
                name = getIntent().getExtras().getString("name");
                number = getIntent().getExtras().getString("number");
                email = getIntent().getExtras().getString("email");
                sendOtpforRegistration();
            } else {
                number = getIntent().getExtras().getString("number");
                sendOtpforLogin();
            }
        } else {
            // Closing immediately leaves this screen with no request sent and no outcome shown.
            Toast.makeText(getApplicationContext(), "Something went wrong Error", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        successProgressImageView = findViewById(R.id.successProgressImageView);
        failureProgressImageView = findViewById(R.id.failureProgressImageView);
        titleTextView = findViewById(R.id.titleTextView);
        tryAgainButton = findViewById(R.id.tryAgainButton);
    }

    private void sendOtpforRegistration() {
        // Returns before showProgressing, so a failed check leaves the layout in its inflated
        // state with no failure icon shown.
        if (!Utils.isNetworkConnected(getApplication())) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        showProgressing();
        MyApplication.get(getApplication())
                .getRetrofitService()
                .registerUser(name, email, number)
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RegistrationModel> call, @NonNull Response<RegistrationModel> response) {
                        RegistrationModel registrationModel = response.body();
                        if (response.code() == HTTP_CALL_SUCCESS) {
                            if (registrationModel != null) {
                                if (registrationModel.getStatus() == API_SUCCESS) {
                                    // The success animation starts before the database write and
                                    // the navigation that follow in this branch.
                                    showSuccessProgress();
                                    // Delete and copy run as two transactions, leaving only the
                                    // newly registered record stored.
                                    realm.beginTransaction();
                                    realm.delete(ResultBean.class);
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(registrationModel.getResult());
                                    realm.commitTransaction();

                                    // Registration goes straight to the landing screen without an
                                    // OTP step. NEW_TASK with CLEAR_TASK removes this screen and
                                    // the registration form from the back stack.
                                    Intent landingIntent = new Intent(ProgressActivity.this, LandingActivity.class);
                                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(landingIntent);
                                } else if (registrationModel.getStatus() == API_FAILURE) {
                                    // This branch and the catch-all below show the server's
                                    // message and then the failure layout.
                                    Toast.makeText(ProgressActivity.this, registrationModel.getMessage(), Toast.LENGTH_LONG)
                                            .show();
                                    showFailureProgress();
                                } else {
                                    Toast.makeText(ProgressActivity.this, registrationModel.getMessage(), Toast.LENGTH_LONG)
                                            .show();
                                    showFailureProgress();
                                }
                            }

                        } else {
                            // A non-success HTTP code gets a generic message. A success code with
                            // a null body falls through both checks, so the progress bar stays
                            // visible.
                            Toast.makeText(ProgressActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                                    .show();
                            showFailureProgress();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RegistrationModel> call, @NonNull Throwable t) {
                        // Transport failures show the exception's own message in an alert passed
                        // FINISH_KEY, instead of the toasts used for server-side failures.
                        presenter.singleButtonAlert(getString(R.string.warning_title), t.getMessage(), FINISH_KEY);
                        showFailureProgress();
                    }
                });
    }

    /**
     * Asks the server to send a code to the given number. On success the verification itself
     * continues in OtpActivity.
     */
    private void sendOtpforLogin() {
        if (!Utils.isNetworkConnected(getApplication())) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        showProgressing();
        MyApplication.get(getApplication())
                .getRetrofitService()
                .login(number)
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(@NonNull Call<RegistrationModel> call, @NonNull Response<RegistrationModel> response) {
                        // Logs the API status and HTTP code to standard output, checking the body
                        // for null first so the log line cannot throw.
                        System.out.println("response.body().getStatus()" + (response.body() != null ? response.body().getStatus() : null) + "--" + response.code());
                        RegistrationModel registrationModel = response.body();
                        if (response.code() == HTTP_CALL_SUCCESS) {
                            if (registrationModel != null) {
                                if (registrationModel.getStatus() == API_SUCCESS) {
                                    // Both commits finish before OtpActivity starts, so its
                                    // findFirst in onCreate sees the record saved here.
                                    realm.beginTransaction();
                                    realm.delete(ResultBean.class);
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(registrationModel.getResult());
                                    realm.commitTransaction();
                                    startActivity(new Intent(ProgressActivity.this, OtpActivity.class));
                                    // Finishing removes this screen, so Back from OTP entry
                                    // returns to whatever launched the login.
                                    finish();
                                } else if (registrationModel.getStatus() == API_FAILURE) {
                                    // Shows a fixed message here instead of the server's message,
                                    // which is only used for unrecognised statuses below.
                                    Toast.makeText(ProgressActivity.this, "No users registered with this number", Toast.LENGTH_LONG)
                                            .show();
                                    showFailureProgress();
                                } else {
                                    Toast.makeText(ProgressActivity.this, registrationModel.getMessage(), Toast.LENGTH_LONG)
                                            .show();
                                    showFailureProgress();
                                }
                            } else {
                                // Unlike the registration path, a null body on a success code is
                                // treated as a failure here.
                                Toast.makeText(ProgressActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                                        .show();
                                showFailureProgress();
                            }

                        } else {
                            Toast.makeText(ProgressActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                                    .show();
                            showFailureProgress();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RegistrationModel> call, @NonNull Throwable t) {
                        presenter.singleButtonAlert(getString(R.string.warning_title), t.getMessage(), FINISH_KEY);
                        showFailureProgress();
                    }
                });
    }

    /**
     * Resets all result views, so the layout always starts from the progress state whatever was
     * shown before.
     */
    private void showProgressing() {
        titleTextView.setText("Verifying. Please wait");
        progressBar.setVisibility(View.VISIBLE);
        successProgressImageView.setVisibility(View.GONE);
        failureProgressImageView.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
    }

    /**
     * The cast requires the image's drawable to implement Animatable; any other drawable type
     * makes this throw ClassCastException.
     */
    private void showSuccessProgress() {
        progressBar.setVisibility(View.GONE);
        successProgressImageView.setVisibility(View.VISIBLE);
        titleTextView.setText("Success!");
        ((Animatable) successProgressImageView.getDrawable()).start();
    }

    /**
     * Every caller gets the "User Not Found!" title, including HTTP errors and transport failures.
     */
    private void showFailureProgress() {
        progressBar.setVisibility(View.GONE);
        successProgressImageView.setVisibility(View.GONE);
        failureProgressImageView.setVisibility(View.VISIBLE);
        titleTextView.setText("User Not Found!");
    }
}
