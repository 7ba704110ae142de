package com.torbeto.easylearning.callback;

/**
 * OtpView reports through this whether every digit of the OTP has been entered
 */
public interface OtpVerifyCallBack {

    //all digits are entered, otpString holds them in order
    void enableVerifyButton(String otpString);

    //at least one digit is missing
    void disableVerifyButton();
}
