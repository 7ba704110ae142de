/*
 * Holds one user's record as a Realm object, keyed by id: names, contact details, verification and
 * enrollment flags, tokens and timestamps. Each public getter and setter hands off to a matching
 * realmGet$/realmSet$ accessor instead of touching the field itself. For an object managed by
 * Realm, the generated proxy overrides those accessors to read and write the database. On a plain
 * unmanaged instance they just use the private fields below. The constructor holds the only other
 * logic.
 */
package com.torbeto.easylearning.realm.models.registration;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_torbeto_easylearning_realm_models_registration_ResultBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements the generated proxy interface so that the realmGet$/realmSet$ accessors exist on the
 * model class itself and can be overridden by the managed proxy subclass.
 */
public class ResultBean extends RealmObject
		implements com_torbeto_easylearning_realm_models_registration_ResultBeanRealmProxyInterface {

	/**
	 * Realm treats id as the primary key, so two stored ResultBean rows cannot share an id. Values
	 * must be chosen before the object is first stored.
	 */
	@PrimaryKey
	private int id;
	/**
	 * On a managed object these fields are not populated; their values live in the database and
	 * are reached only through the accessors.
	 */
	private String firstname;
	private String lastname;
	private String username;
	private String email;
	/**
	 * Flags like this one are plain ints with no range check here. An unmanaged instance starts at
	 * 0 until a setter or the JSON converter assigns a value.
	 */
	private int email_verified;
	private String number;
	private int number_verified;
	private int is_verified;
	private int is_enrolled;
	private int otp_code;
	private String password;
	private String image;
	private String device_id;
	private int role_id;
	private String push_token;
	private int language_id;
	private String auth_token;
	private String remember_token;
	private int active;
	private int auth_count;
	/**
	 * Timestamps are kept as the raw Strings received. Nothing in this class parses or validates
	 * them.
	 */
	private String created_at;
	private String updated_at;
	private int enr_request;
	private int stream_id;

	/**
	 * Needed by Realm, which creates instances and proxies through the no-argument constructor.
	 */
	public ResultBean() {
		// Only a managed proxy takes this branch; it binds the object to its Realm context before
		// any accessor is used. A plain new ResultBean() skips it and stays unmanaged.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Must go through realmGet$id rather than reading id directly. On a managed object the field
	 * itself would still hold the default 0, while the proxy's accessor returns the stored value.
	 */
	public int getId() {
		return realmGet$id();
	}

	/**
	 * On a managed object Realm rejects changing the primary key once the object exists. Like
	 * every setter here, it also needs an open write transaction when the object is managed.
	 */
	public void setId(int id) {
		realmSet$id(id);
	}

	public String getFirstname() {
		return realmGet$firstname();
	}

	public void setFirstname(String firstname) {
		realmSet$firstname(firstname);
	}

	public String getLastname() {
		return realmGet$lastname();
	}

	public void setLastname(String lastname) {
		realmSet$lastname(lastname);
	}

	public String getUsername() {
		return realmGet$username();
	}

	public void setUsername(String username) {
		realmSet$username(username);
	}

	public String getEmail() {
		return realmGet$email();
	}

	public void setEmail(String email) {
		realmSet$email(email);
	}

	public int getEmail_verified() {
		return realmGet$email_verified();
	}

	public void setEmail_verified(int email_verified) {
		realmSet$email_verified(email_verified);
	}

	public String getNumber() {
		return realmGet$number();
	}

	public void setNumber(String number) {
		realmSet$number(number);
	}

	public int getNumber_verified() {
		return realmGet$number_verified();
	}

	public void setNumber_verified(int number_verified) {
		realmSet$number_verified(number_verified);
	}

	public int getIs_verified() {
		return realmGet$is_verified();
	}

	public void setIs_verified(int is_verified) {
		realmSet$is_verified(is_verified);
	}

	/**
	 * Returns whatever String was stored or received; this class applies no transformation to it.
	 */
	public String getPassword() {
		return realmGet$password();
	}

	public void setPassword(String password) {
		realmSet$password(password);
	}

	public String getImage() {
		return realmGet$image();
	}

	public void setImage(String image) {
		realmSet$image(image);
	}

	public String getDevice_id() {
		return realmGet$device_id();
	}

	public void setDevice_id(String device_id) {
		realmSet$device_id(device_id);
	}

	public int getRole_id() {
		return realmGet$role_id();
	}

	public void setRole_id(int role_id) {
		realmSet$role_id(role_id);
	}

	public String getPush_token() {
		return realmGet$push_token();
	}

	public void setPush_token(String push_token) {
		realmSet$push_token(push_token);
	}

	public int getLanguage_id() {
		return realmGet$language_id();
	}

	public void setLanguage_id(int language_id) {
		realmSet$language_id(language_id);
	}

	/**
	 * Read by callers that pass it as the Authorization header; it is stored exactly as received.
	 */
	public String getAuth_token() {
		return realmGet$auth_token();
	}

	public void setAuth_token(String auth_token) {
		realmSet$auth_token(auth_token);
	}

	public String getRemember_token() {
		return realmGet$remember_token();
	}

	public void setRemember_token(String remember_token) {
		realmSet$remember_token(remember_token);
	}

	public int getActive() {
		return realmGet$active();
	}

	public void setActive(int active) {
		realmSet$active(active);
	}

	public int getEnr_request() {
		return realmGet$enr_request();
	}

	public void setEnr_request(int enr_request) {
		realmSet$enr_request(enr_request);
	}

	public int getIs_enrolled() {
		return realmGet$is_enrolled();
	}

	public void setIs_enrolled(int is_enrolled) {
		realmSet$is_enrolled(is_enrolled);
	}

	public int getAuth_count() {
		return realmGet$auth_count();
	}

	public void setAuth_count(int auth_count) {
		realmSet$auth_count(auth_count);
	}

	public String getCreated_at() {
		return realmGet$created_at();
	}

	public void setCreated_at(String created_at) {
		realmSet$created_at(created_at);
	}

	public String getUpdated_at() {
		return realmGet$updated_at();
	}

	public void setUpdated_at(String updated_at) {
		realmSet$updated_at(updated_at);
	}

	/**
	 * otp_code is held as an int, so the value carries no leading digits or formatting.
	 */
	public int getOtp_code() {
		return realmGet$otp_code();
	}

	public void setOtp_code(int otp_code) {
		realmSet$otp_code(otp_code);
	}

	public int getStream_id() {
		return realmGet$stream_id();
	}

	public void setStream_id(int stream_id) {
		realmSet$stream_id(stream_id);
	}

	/**
	 * Default body for unmanaged instances; the managed proxy replaces this with a database read.
	 */
	@Override
	public int realmGet$id() {
		return id;
	}

	/**
	 * Default body for unmanaged instances; the managed proxy replaces this with a database write.
	 */
	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public String realmGet$firstname() {
		return firstname;
	}

	@Override
	public void realmSet$firstname(String firstname) {
		this.firstname = firstname;
	}

	@Override
	public String realmGet$lastname() {
		return lastname;
	}

	@Override
	public void realmSet$lastname(String lastname) {
		this.lastname = lastname;
	}

	@Override
	public String realmGet$username() {
		return username;
	}

	@Override
	public void realmSet$username(String username) {
		this.username = username;
	}

	@Override
	public String realmGet$email() {
		return email;
	}

	@Override
	public void realmSet$email(String email) {
		this.email = email;
	}

	@Override
	public int realmGet$email_verified() {
		return email_verified;
	}

	@Override
	public void realmSet$email_verified(int email_verified) {
		this.email_verified = email_verified;
	}

	@Override
	public String realmGet$number() {
		return number;
	}

	@Override
	public void realmSet$number(String number) {
		this.number = number;
	}

	@Override
	public int realmGet$number_verified() {
		return number_verified;
	}

	@Override
	public void realmSet$number_verified(int number_verified) {
		this.number_verified = number_verified;
	}

	@Override
	public int realmGet$is_verified() {
		return is_verified;
	}

	@Override
	public void realmSet$is_verified(int is_verified) {
		this.is_verified = is_verified;
	}

	@Override
	public String realmGet$password() {
		return password;
	}

	@Override
	public void realmSet$password(String password) {
		this.password = password;
	}

	@Override
	public String realmGet$image() {
		return image;
	}

	@Override
	public void realmSet$image(String image) {
		this.image = image;
	}

	@Override
	public String realmGet$device_id() {
		return device_id;
	}

	@Override
	public void realmSet$device_id(String device_id) {
		this.device_id = device_id;
	}

	@Override
	public int realmGet$role_id() {
		return role_id;
	}

	@Override
	public void realmSet$role_id(int role_id) {
		this.role_id = role_id;
	}

	@Override
	public String realmGet$push_token() {
		return push_token;
	}

	@Override
	public void realmSet$push_token(String push_token) {
		this.push_token = push_token;
	}

	@Override
	public int realmGet$language_id() {
		return language_id;
	}

	@Override
	public void realmSet$language_id(int language_id) {
		this.language_id = language_id;
	}

	@Override
	public String realmGet$auth_token() {
		return auth_token;
	}

	@Override
	public void realmSet$auth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	@Override
	public String realmGet$remember_token() {
		return remember_token;
	}

	@Override
	public void realmSet$remember_token(String remember_token) {
		this.remember_token = remember_token;
	}

	@Override
	public int realmGet$active() {
		return active;
	}

	@Override
	public void realmSet$active(int active) {
		this.active = active;
	}

	@Override
	public int realmGet$enr_request() {
		return enr_request;
	}

	@Override
	public void realmSet$enr_request(int enr_request) {
		this.enr_request = enr_request;
	}

	@Override
	public int realmGet$is_enrolled() {
		return is_enrolled;
	}

	@Override
	public void realmSet$is_enrolled(int is_enrolled) {
		this.is_enrolled = is_enrolled;
	}

	@Override
	public int realmGet$auth_count() {
		return auth_count;
	}

	@Override
	public void realmSet$auth_count(int auth_count) {
		this.auth_count = auth_count;
	}

	@Override
	public String realmGet$created_at() {
		return created_at;
	}

	@Override
	public void realmSet$created_at(String created_at) {
		this.created_at = created_at;
	}

	@Override
	public String realmGet$updated_at() {
		return updated_at;
	}

	@Override
	public void realmSet$updated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	@Override
	public int realmGet$otp_code() {
		return otp_code;
	}

	@Override
	public void realmSet$otp_code(int otp_code) {
		this.otp_code = otp_code;
	}

	@Override
	public int realmGet$stream_id() {
		return stream_id;
	}

	/**
	 * Last accessor pair: like every realmSet$ here, this body only runs for unmanaged instances.
	 */
	@Override
	public void realmSet$stream_id(int stream_id) {
		this.stream_id = stream_id;
	}
}
