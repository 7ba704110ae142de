/*
 * main starts the ApiServer and publishes its base URL in the baseUrl system property. It then
 * runs this class's single test through JUnitCore, so that Robolectric builds the app. The
 * launcher activity is looked up through the package manager rather than named in the code. The
 * process exits with 0 when the test passed and 1 otherwise, after it prints any failure trace and
 * stops the server.
 */
package com.torbeto.easylearning.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Starts the app as its launcher does, with Robolectric as the host: the stub API server comes up
 * on 127.0.0.1 (port as the argument, default any free one), the app's base URL is pointed at it,
 * the launcher activity opens and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server pick any free port, and a non-numeric argument makes parseInt
        // throw before any server starts.
        ApiServer apiServer = new ApiServer(ApiServer.DATA_FILE, ApiServer.CLASSES_DIR,
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // The property is set before runClasses, so it is already in place when the test starts
        // the app.
        System.setProperty("baseUrl", apiServer.baseUrl());
        System.out.println("Stub API server at " + apiServer.baseUrl());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        apiServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showLauncherScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("App " + context.getApplicationContext().getClass().getSimpleName()
                + ", screen " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all of its children. A TextView prints
        // its text, or its hint in brackets when the text is empty, and prints nothing if it has
        // neither.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0)
                System.out.println("  " + textView.getText());
            else if (textView.getHint() != null)
                System.out.println("  [" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
