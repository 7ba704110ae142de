// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which is not served: names the
// spinning-balls look; the stand-in view draws a plain spinner.
package com.wang.avi.indicators;

public class BallSpinFadeLoaderIndicator {
}
