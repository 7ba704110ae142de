package com.torbeto.easylearning.callback;

/**
 * Implemented by the hosting activity, so that a fragment can ask it to reload the landing screen
 */
public interface RefreshLandingScreenCallback {
    void isRefresh(boolean isRefresh);
}
