/*
 * The constructor builds four numeric EditTexts and registers itself as the TextWatcher of each.
 * Every edit then rescans all of them in order, stopping at the first empty one. The callback is
 * optional and may be set after the fields exist, because each report checks it for null.
 */
package com.torbeto.easylearning.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbeto.easylearning.callback.OtpVerifyCallBack;

/**
 * A row of one-digit fields for the OTP. On every change it tells its OtpVerifyCallBack whether all
 * digits are entered, and moves the focus to the first empty field.
 */
public class OtpView extends LinearLayout implements TextWatcher {

    /**
     * Sets both the number of fields and the length of the string given to enableVerifyButton,
     * because LengthFilter(1) below caps each field at one digit.
     */
    private static final int OTP_LENGTH = 4;
    private final EditText[] digitEditTexts = new EditText[OTP_LENGTH];
    private OtpVerifyCallBack otpVerifyCallBack;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < OTP_LENGTH; i++) {
            EditText digitEditText = new EditText(context);
            digitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            digitEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            digitEditText.setEms(2);
            digitEditText.setGravity(Gravity.CENTER);
            digitEditText.addTextChangedListener(this);
            digitEditTexts[i] = digitEditText;
            addView(digitEditText);
        }
    }

    public void setOtpVerifyCallBack(OtpVerifyCallBack otpVerifyCallBack) {
        this.otpVerifyCallBack = otpVerifyCallBack;
    }

    public void resetFields() {
        for (EditText digitEditText : digitEditTexts) {
            // Clearing a filled field triggers afterTextChanged, which reports the code incomplete
            // and moves the focus back to the first empty field.
            digitEditText.getText().clear();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: fields holding 7, empty, 3, 1 append 7, stop at the second field, focus it and
        // disable verification, so a partial code is never passed on.
        StringBuilder otp = new StringBuilder();
        for (EditText digitEditText : digitEditTexts) {
            if (digitEditText.length() == 0) {
                digitEditText.requestFocus();
                if (otpVerifyCallBack != null)
                    otpVerifyCallBack.disableVerifyButton();
                return;
            }
            otp.append(digitEditText.getText());
        }
        if (otpVerifyCallBack != null)
            otpVerifyCallBack.enableVerifyButton(otp.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
