// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which is not served: a plain
// indeterminate ProgressBar, whatever indicator it is given.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndicator(BallSpinFadeLoaderIndicator indicator) {
    }

    public void smoothToShow() {
        setVisibility(View.VISIBLE);
    }
}
