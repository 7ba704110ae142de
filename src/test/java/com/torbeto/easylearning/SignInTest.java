package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.views.LandingActivity;
import com.torbeto.easylearning.views.LoginActivity;
import com.torbeto.easylearning.views.ProgressActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppHarness {

    @Test
    public void logInWithRegisteredNumberOpensLanding() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(ENROLLED_NUMBER);
        login.findViewById(R.id.loginCardView).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.onRequestPermissionsResult(300, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        openStarted(ProgressActivity.class);
        openStarted(LandingActivity.class);
        ResultBean user = Realm.getDefaultInstance().where(ResultBean.class).findFirst();
        assertEquals(ENROLLED_NUMBER, user.getNumber());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("applicationData", Context.MODE_PRIVATE)
                .getBoolean("loggedStatus", false));
    }
}
