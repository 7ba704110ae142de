package com.torbeto.easylearning.utils;

import android.os.CountDownTimer;

import com.torbeto.easylearning.views.OtpActivity;

/**
 * Countdown timer program, used in OTP screen, in which on every tick it will show number of countdown seconds
 */

public class MyCountDownTimer extends CountDownTimer {

    private OtpActivity sourceActivity;

    public void setSourceActivity(OtpActivity otpActivity) {
        sourceActivity = otpActivity;
    }

    public MyCountDownTimer(long startTime, long interval) {
        super(startTime, interval);
    }

    @Override
    public void onFinish() {
        if (sourceActivity != null) {
            sourceActivity.onCountDownTimerFinishEvent();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (sourceActivity != null) {
            sourceActivity.onCountDownTimerTickEvent(millisUntilFinished);
        }

    }

}
