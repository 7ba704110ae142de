/*
 * Collects shared constants: a server base address, string keys, and integer codes for HTTP
 * statuses, API results, request codes and content types. As interface fields, all are implicitly
 * public, static and final.
 */
package com.torbeto.easylearning.config;

public interface ApplicationConstants {

    String APP_NAME = "Easy Learning";

    String BASE_URL = "https://203.0.113.10/video/public/api/";

    String APPLICATION_DATA = "applicationData";

    /**
     * Ends with a space so a token can follow it directly.
     */
    String BEARER = "Bearer ";

    String NAME = "name";
    String EMAIL = "email";
    String NUMBER = "number";
    String LOGGED_STATUS = "loggedStatus";
    int LOGIN_CLICK = 13;

    int HTTP_CALL_SUCCESS = 200;
    int HTTP_CALL_UNAUTHORIZED = 401;
    int API_SUCCESS = 6000;
    int API_FAILURE = 6005;

    int TIMEOUT_VALUE = 60000;

    int FINISH_KEY = 1;
    int STAY_ALERT_KEY = 2;
    int WRITE_REQUEST_CODE = 300;
    int CONTENT_TYPE_IMAGE = 20;

    String FILE_NAME = "fileName";
    String FILE_PATH = "filePath";
    String PROGRESS_TYPE = "progressType";
    String VIDEO_NAME = "videoName";
    String VIDEO_PATH = "videoPath";

    int CONTENT_TYPE_PDF = 21;
    int REGISTATION_CLICK = 12;

    String SUBJECT_ID = "subjectId";
    String VIDEO_BEAN = "videoBean";
}
