// Stand-in for the interface Realm's annotation processor generates for ResultBean: the accessors
// the in-memory store goes through.
package io.realm;

public interface com_torbeto_easylearning_realm_models_registration_ResultBeanRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$firstname();
    void realmSet$firstname(String firstname);
    String realmGet$lastname();
    void realmSet$lastname(String lastname);
    String realmGet$username();
    void realmSet$username(String username);
    String realmGet$email();
    void realmSet$email(String email);
    int realmGet$email_verified();
    void realmSet$email_verified(int email_verified);
    String realmGet$number();
    void realmSet$number(String number);
    int realmGet$number_verified();
    void realmSet$number_verified(int number_verified);
    int realmGet$is_verified();
    void realmSet$is_verified(int is_verified);
    String realmGet$password();
    void realmSet$password(String password);
    String realmGet$image();
    void realmSet$image(String image);
    String realmGet$device_id();
    void realmSet$device_id(String device_id);
    int realmGet$role_id();
    void realmSet$role_id(int role_id);
    String realmGet$push_token();
    void realmSet$push_token(String push_token);
    int realmGet$language_id();
    void realmSet$language_id(int language_id);
    String realmGet$auth_token();
    void realmSet$auth_token(String auth_token);
    String realmGet$remember_token();
    void realmSet$remember_token(String remember_token);
    int realmGet$active();
    void realmSet$active(int active);
    int realmGet$enr_request();
    void realmSet$enr_request(int enr_request);
    int realmGet$is_enrolled();
    void realmSet$is_enrolled(int is_enrolled);
    int realmGet$auth_count();
    void realmSet$auth_count(int auth_count);
    String realmGet$created_at();
    void realmSet$created_at(String created_at);
    String realmGet$updated_at();
    void realmSet$updated_at(String updated_at);
    int realmGet$otp_code();
    void realmSet$otp_code(int otp_code);
    int realmGet$stream_id();
    void realmSet$stream_id(int stream_id);
}
