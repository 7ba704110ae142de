/*
 * Robolectric tests of log-in, sign-up and OTP. They type into the real layouts and click the
 * cards, and each activity that starts next is followed with the harness's openStarted. Log-in
 * only proceeds after the test answers the permission request with code 300, which leads to
 * ProgressActivity. The outcome is read from the stored Realm user, from toasts, and from the
 * loggedStatus flag in the applicationData preferences. The OTP tests read the code that the
 * server issued from the stored user and type it one digit per box.
 */
package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.views.LandingActivity;
import com.torbeto.easylearning.views.LoginActivity;
import com.torbeto.easylearning.views.OtpActivity;
import com.torbeto.easylearning.views.ProgressActivity;
import com.torbeto.easylearning.views.RegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, sign up and OTP, typed in as a user does, against the stub API server. */
public class SignInTest extends AppHarness {

    /**
     * Each call builds a new LoginActivity, so the text and state from earlier calls do not carry
     * over.
     */
    private static LoginActivity logIn(String number) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(number);
        login.findViewById(R.id.loginCardView).performClick();
        return login;
    }

    private static ProgressActivity logInGranted(String number) {
        LoginActivity login = logIn(number);
        // A valid number makes the screen ask for permissions with request code 300 before it
        // continues.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        // Clears the activities started so far, so openStarted finds the ProgressActivity started
        // after the grant and not an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Every permission is granted. The array holds two results, one for each permission in the
        // request.
        login.onRequestPermissionsResult(300, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return openStarted(ProgressActivity.class);
    }

    private static RegistrationActivity register(String name, String number, String email) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) registration.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) registration.findViewById(R.id.numberEditText)).setText(number);
        ((EditText) registration.findViewById(R.id.emailEditText)).setText(email);
        registration.findViewById(R.id.registerCardView).performClick();
        return registration;
    }

    /**
     * Reads false when the key is missing, as it is after a log-out.
     */
    private static boolean loggedStatus() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("applicationData", Context.MODE_PRIVATE)
                .getBoolean("loggedStatus", false);
    }

    @Test
    public void logInWithRegisteredNumberAsksForTheOtpThenOpensLanding() {
        logInGranted(ENROLLED_NUMBER);
        OtpActivity otp = openStarted(OtpActivity.class);
        // The user is stored as soon as the OTP screen opens. The flag stays false until the right
        // code is typed.
        assertEquals(ENROLLED_NUMBER, storedUser().getNumber());
        assertFalse(loggedStatus());
        // The server's code is taken from the stored user and typed digit by digit.
        typeOtp(otp, String.valueOf(storedUser().getOtp_code()));
        openStarted(LandingActivity.class);
        assertTrue(loggedStatus());
    }

    @Test
    public void logInRefusesShortAndUnknownNumbers() {
        // "98765 432" has nine digits and a space, so the app refuses it before asking for
        // permissions and starts nothing.
        logIn("98765 432");
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A ten-digit number unknown to the server passes the local check. The failure then shows
        // on the progress screen, and no user is stored.
        ProgressActivity progress = logInGranted("9000000000");
        waitForToast("No users registered with this number");
        assertEquals(View.VISIBLE, progress.findViewById(R.id.failureProgressImageView).getVisibility());
        assertEquals("User Not Found!", ((TextView) progress.findViewById(R.id.titleTextView)).getText().toString());
        assertNull(storedUser());
    }

    @Test
    public void signUpStoresTheNewUserAndOpensLanding() {
        register("Meera Das", "9447001122", "meera@example.com");
        openStarted(ProgressActivity.class);
        openStarted(LandingActivity.class);
        assertEquals("9447001122", storedUser().getNumber());
        assertEquals("Meera Das", storedUser().getFirstname());
    }

    @Test
    public void signUpToastsEachBadFieldAndTheServersRefusal() {
        // Each call checks a different field: a blank name, a six-digit number, and an email with
        // no dot after the @. Each one is refused with its own toast and starts nothing.
        register(" ", "9447001122", "meera@example.com");
        assertEquals("Please enter valid username", ShadowToast.getTextOfLatestToast());
        register("Meera Das", "944700", "meera@example.com");
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        register("Meera Das", "9447001122", "meera@example");
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A number that is already registered passes the local checks, and the server's refusal
        // shows as a toast on the progress screen.
        register("Anu", ENROLLED_NUMBER, "anu@example.com");
        ProgressActivity progress = openStarted(ProgressActivity.class);
        waitForToast("The number has already been taken.");
        assertEquals(View.VISIBLE, progress.findViewById(R.id.failureProgressImageView).getVisibility());
    }

    @Test
    public void signUpLinksLeadToLogInAndBack() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(R.id.signInTextView).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        // The sign-in link opens log-in and closes sign-up. The back arrow only closes sign-up.
        assertTrue(registration.isFinishing());

        registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(R.id.backArrowImageView).performClick();
        assertTrue(registration.isFinishing());
    }

    private static OtpActivity otpForLogIn() {
        logInGranted(NOT_ENROLLED_NUMBER);
        return openStarted(OtpActivity.class);
    }

    /**
     * Puts one digit in each child EditText of the OTP view. For example, code "4821" fills the
     * first four boxes with 4, 8, 2 and 1.
     */
    private static void typeOtp(OtpActivity otp, String code) {
        ViewGroup otpView = otp.findViewById(R.id.otpView);
        for (int i = 0; i < code.length(); i++)
            ((EditText) otpView.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    @Test
    public void otpCountsDownThenOffersToResend() {
        OtpActivity otp = otpForLogIn();
        assertEquals(NOT_ENROLLED_NUMBER, ((TextView) otp.findViewById(R.id.phoneNumberTextView)).getText().toString());
        TextView counter = otp.findViewById(R.id.optCounterTextView);
        // The countdown starts by showing 29. After 31 s of looper time it is hidden and the
        // resend row is shown.
        assertEquals("29", counter.getText().toString());
        assertEquals(View.INVISIBLE, otp.findViewById(R.id.resendLinearLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.INVISIBLE, counter.getVisibility());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.resendLinearLayout).getVisibility());
    }

    @Test
    public void otpToastsAWrongCodeAndResendsANewOne() {
        OtpActivity otp = otpForLogIn();
        int code = storedUser().getOtp_code();
        // Adds one to the code to make it wrong, but turns 9999 into 1000 so the code keeps four
        // digits. For example, 4821 becomes 4822.
        typeOtp(otp, String.valueOf(code == 9999 ? 1000 : code + 1));
        assertEquals("You entered wrong OTP", ShadowToast.getTextOfLatestToast());

        // Runs the countdown out so that the resend link is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ResultBean before = storedUser();
        otp.findViewById(R.id.resendTextView).performClick();
        assertEquals(View.INVISIBLE, otp.findViewById(R.id.resendLinearLayout).getVisibility());
        // A resend stores a new user object, so it is detected by comparing object identity with
        // the one stored before.
        waitUntil(() -> storedUser() != before);
        assertEquals(NOT_ENROLLED_NUMBER, storedUser().getNumber());
        // Runs the posted restart of the countdown, which shows 29 again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.optCounterTextView).getVisibility());
        assertEquals("29", ((TextView) otp.findViewById(R.id.optCounterTextView)).getText().toString());
    }
}
