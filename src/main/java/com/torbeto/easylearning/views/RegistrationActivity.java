/*
 * Collects a name, mobile number and email, checks them locally, and passes them to
 * ProgressActivity as extras with progressType set to REGISTATION_CLICK. A submit comes either
 * from the register card or from the Enter key on the email field. Both paths run the same
 * validation before starting the next screen. This screen stays on the back stack after a submit,
 * while the sign-in link replaces it with LoginActivity.
 */
package com.torbeto.easylearning.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.config.ApplicationConstants;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, ApplicationConstants {
    private EditText nameEditText, numberEditText, emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Lets the form draw under the system bars, as the OTP screen does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backArrowImageView).setOnClickListener(this);
        findViewById(R.id.registerCardView).setOnClickListener(this);
        findViewById(R.id.signInTextView).setOnClickListener(this);
        nameEditText = findViewById(R.id.nameEditText);
        numberEditText = findViewById(R.id.numberEditText);
        emailEditText = findViewById(R.id.emailEditText);
        // Gives the keyboard's Enter key on the last field the same effect as tapping the register
        // card.
        emailEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filtering on ACTION_DOWN keeps one Enter press from submitting twice, since the
                // key-up event is ignored.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (validateRegistrationFields()) {
                            startActivity(new Intent(RegistrationActivity.this, ProgressActivity.class)
                                    .putExtra("name", nameEditText.getText().toString())
                                    .putExtra("number", numberEditText.getText().toString())
                                    .putExtra("email", emailEditText.getText().toString())
                                    .putExtra("progressType", REGISTATION_CLICK));
                        }
                        // Enter is consumed even when validation fails, so the field never
                        // receives it; all other keys return false and reach the field normally.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first failure, so several toasts can queue up
     * for one submit.
     */
    private boolean validateRegistrationFields() {
        boolean isValid = true;
        // Whitespace is stripped first, so a name made only of spaces is rejected.
        if (nameEditText.getText().toString().replaceAll("\\s", "").length() == 0) {
            isValid = false;
            Toast.makeText(this, "Please enter valid username", Toast.LENGTH_SHORT).show();

        }
        // Only the length without whitespace is checked, not the characters, so "98765 43210"
        // passes with 10 characters and so would ten letters.
        if (numberEditText.getText().toString().replaceAll("\\s", "").length() < 10) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else {
            // Email is checked only when the number passes, so a short number hides any email
            // error until it is corrected.
            if (emailEditText.getText().toString().isEmpty()
                    || !Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
                Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        // Switching on resource ids routes the three registered click targets; ids not listed here
        // are ignored.
        switch (v.getId()) {
            case R.id.registerCardView: {
                if (validateRegistrationFields()) {
                    startActivity(new Intent(RegistrationActivity.this, ProgressActivity.class)
                            .putExtra("name", nameEditText.getText().toString())
                            .putExtra("number", numberEditText.getText().toString())
                            .putExtra("email", emailEditText.getText().toString())
                            .putExtra("progressType", REGISTATION_CLICK));
                }
                break;
            }
            case R.id.signInTextView: {
                // Finishing means Back from the login screen does not return to this form.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            case R.id.backArrowImageView: {
                finish();
            }
        }
    }
}
