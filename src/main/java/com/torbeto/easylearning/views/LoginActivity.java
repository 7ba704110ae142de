/*
 * Validates an entered phone number and, once storage access is settled, opens the next screen
 * with it. Both the Enter key and the login card run the same check; on API 23 and above they
 * first test read and write storage permissions, ask for them if missing, and continue from
 * onRequestPermissionsResult. The sign-up link opens RegistrationActivity instead.
 */
package com.torbeto.easylearning.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.realm.controller.RealmController;
import com.torbeto.easylearning.utils.ApplicationPermission;

import io.realm.Realm;

/**
 * Collects a phone number and hands it to ProgressActivity with progressType LOGIN_CLICK.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ApplicationConstants {

    private EditText phoneNumberEditText;
    private Realm realm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        realm= RealmController.with(this).getRealm();
        initViews();
    }

    private void initViews(){
        findViewById(R.id.signupTextView).setOnClickListener(this);
        findViewById(R.id.loginCardView).setOnClickListener(this);
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
        phoneNumberEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter on key-down is consumed even when validation fails; other keys return
                    // false so normal typing continues.
                    if (validateRegistrationFields()) {
                        // Runtime permissions exist only from API 23 (M); older versions go
                        // straight on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkPermission();
                        } else {
                            startActivity();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A private no-arg overload, separate from Activity.startActivity(Intent) that it calls; the
     * raw text, spaces included, is sent as the number.
     */
    private void startActivity() {
        startActivity(new Intent(this, ProgressActivity.class).putExtra("number", phoneNumberEditText.getText().toString()).putExtra("progressType", LOGIN_CLICK));
        // Cleared after launching so the field is empty if the user comes back.
        phoneNumberEditText.getText().clear();
    }

    private void checkPermission() {
        try {
            if (ApplicationPermission.hasPermissions(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startActivity();
            } else {
                // When access is missing, nothing is launched here; the flow resumes in
                // onRequestPermissionsResult.
                ApplicationPermission.setStoragePermission(this);
            }
        }catch (Exception e){
            // Any exception is only printed, leaving the user on this screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, and only for WRITE_REQUEST_CODE; other
        // request codes or a denial leave the user here.
        if (requestCode==WRITE_REQUEST_CODE&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            startActivity();
        }
    }

    private boolean validateRegistrationFields() {
        Boolean isValidate=false;
        // Whitespace is stripped before counting, so "98765 4321" counts 10 characters and passes,
        // while "98765 432" counts 9 and shows the toast.
        if (phoneNumberEditText.getText().toString().replaceAll("\\s", "").length() < 10) {
            Toast.makeText(this,"Please enter valid mobile number",Toast.LENGTH_SHORT).show();
        }else {
            isValidate=true;
        }
        return isValidate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginCardView:
                if (validateRegistrationFields()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission();
                    }else {
                        // Same launch and clear as the no-arg startActivity used by the Enter key
                        // path.
                        startActivity(new Intent(this, ProgressActivity.class).putExtra("number", phoneNumberEditText.getText().toString()).putExtra("progressType", LOGIN_CLICK));
                        phoneNumberEditText.getText().clear();
                    }
                }
                break;
            case R.id.signupTextView:
                startActivity(new Intent(this,RegistrationActivity.class));
                break;
        }
    }
}
