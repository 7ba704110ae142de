/*
 * Holds fixed time-conversion factors and seek step sizes for the video player package; the class
 * is package-private.
 */
package com.torbeto.easylearning.video_player;

class Constants {

    public static final long ONE_MILLISECOND = 1000;
    public static final int ONE_SECOND_MILLISECONDS = 1000;
    public static final int ONE_MINUTE_SECONDS = 60;
    public static final int ONE_HOUR_SECONDS = 3600;
    public static final int ONE_HOUR_MILLISECONDS = 3600000;

    /**
     * The fast-forward step is three times the rewind step.
     */
    public static final int REWIND_DURATION = 5000;
    public static final int FAST_FORWARD_DURATION = 15000;

}
