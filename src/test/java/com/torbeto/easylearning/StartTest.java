/*
 * Checks that the app starts as MyApplication with its Koin container able to give a Ktor
 * HttpClient and with Realm's default instance open. It also checks that the launcher intent leads
 * to LoginActivity, whose phone field, log-in card and sign-up link are all present.
 */
package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.torbeto.easylearning.application.MyApplication;
import com.torbeto.easylearning.views.LoginActivity;

import io.ktor.client.HttpClient;
import io.realm.Realm;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHarness {

    @Test
    public void appStartsWithKoinAndRealmAtTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Koin's get takes a Kotlin class, so the Java class is converted first, and it is asked
        // for with no qualifier and no parameters.
        HttpClient ktor = GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(HttpClient.class), null, null);
        assertNotNull(ktor);
        assertNotNull(Realm.getDefaultInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.phoneNumberEditText));
        assertNotNull(login.findViewById(R.id.loginCardView));
        assertNotNull(login.findViewById(R.id.signupTextView));
    }
}
