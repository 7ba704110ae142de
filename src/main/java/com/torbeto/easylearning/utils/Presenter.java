package com.torbeto.easylearning.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.config.AppPreferences;
import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.views.LoginActivity;

import java.util.Objects;

/**
 * In order to use alerts and dialogs repeatedly, this presenter can be used for ALL activities
 */

public class Presenter {
    private AppPreferences appPreferences;
    private Activity activity;

    public Presenter(Activity activity)
    {
        this.activity = activity;
        appPreferences = AppPreferences.getInstance(activity,"applicationData");
    }

    /**
     * Used to initiate single button alert with given content message
     * @param title title of message
     * @param content content of message
     * @param key 1: on click finish current activity, otherwise keep it.
     */
    public void singleButtonAlert(String title, String content, int key) {

        //create dialog instance
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //inflate custom view
        dialog.setContentView(R.layout.dialog_single_button);

        //findviews
        AppCompatTextView titleTextView = dialog.findViewById(R.id.titleTextView);
        AppCompatTextView containerTextView = dialog.findViewById(R.id.contentTextView);
        AppCompatTextView okTextView = dialog.findViewById(R.id.okTextView);

        //set the values
        titleTextView.setText(title);
        containerTextView.setText(content);

        okTextView.setText("Ok");
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (key == ApplicationConstants.FINISH_KEY)
                    activity.finish();
            }
        });
        dialog.show();
    }


    public void twoButtonAlert(final boolean doLogout, String title, String content) {

        //create dilog instance
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //inflate custom view
        dialog.setContentView(R.layout.dialog_logout);

        //find views
        TextView titleTextView = dialog.findViewById(R.id.titleTextView);
        TextView containerTextView = dialog.findViewById(R.id.contentTextView);
        TextView noTextView = dialog.findViewById(R.id.noTextView);
        TextView yesTextView = dialog.findViewById(R.id.yesTextView);

        //set values
        titleTextView.setText(title);
        containerTextView.setText(content);

        //on no click
        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //on yes click
        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (doLogout) {
                    //on clicking yes button, user is logged out via clearing all the shared preferences.
                    appPreferences = AppPreferences.getInstance(activity,"applicationData");
                    appPreferences.clearData();

                    //forward user to login screen
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                }

            }
        });

        dialog.show();
    }
}
