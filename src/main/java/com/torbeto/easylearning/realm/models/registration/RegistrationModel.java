package com.torbeto.easylearning.realm.models.registration;

/**
 * Answer of the user APIs (signin, registeruser, activateuser, resendotp, enrollrequest)
 */
public class RegistrationModel {

    private int status;
    private String message;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }
}
