package com.torbeto.easylearning.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.torbeto.easylearning.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

/**
 * This program is used to show progress dialog on whole screen, showing loading progress
 */

public class ProgressDialog {

    private Context context;
    private Dialog progressDialog;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    public void show()
    {

        //create dialog
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);

        //set background color to transparent
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AVLoadingIndicatorView progressBar = progressDialog.findViewById(R.id.progressLoading);

        //set loader indicator as spinning balls
        progressBar.setIndicator(new BallSpinFadeLoaderIndicator());

        //animation
        progressBar.smoothToShow();

    }

    public void dismiss()
    {

        //on dismiss the loader, hide loader progressbar.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
