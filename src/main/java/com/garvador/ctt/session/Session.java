/*
 * Keeps the signed-in account in a private SharedPreferences file and sends account and data
 * requests to the server. Each remote call builds a JSON object holding UserName and Password,
 * plus extra fields for some calls, PUTs it through a Restlet ClientResource to the base URL plus
 * a Constants path, and parses the reply body as an integer result code. storeUserInfo writes the
 * stored name and password, the getters and isLogedin read them, and logout removes them; the
 * remote calls never touch them, so callers pass credentials explicitly.
 */
package com.garvador.ctt.session;

import android.content.SharedPreferences;

import com.garvador.ctt.app.CourseApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Context;
import org.restlet.resource.ClientResource;

public class Session {
	/**
	 * Every preference read and write uses this one file name, so the keys written by
	 * storeUserInfo are the ones the getters read.
	 */
	private static final String PREF_FILE_SESSION = "session_pref_file";
	private static final String PREF_USER_NAME = "com.garvador.ctt.user_name";
	private static final String PREF_PASSWORD = "com.garvador.ctt.password";

	public static final String URL = "https://api.timetable.example:8815";

	/**
	 * Created when the class loads, so getInstance always returns this same object.
	 */
	private static final Session sSession = new Session();

	public static Session getInstance() {
		return sSession;
	}

	/**
	 * Returns the empty string, not null, when no name is stored or after logout.
	 */
	public String getLoginedUserName() {
		SharedPreferences pref = CourseApplication.instance()
				.getSharedPreferences(PREF_FILE_SESSION, CourseApplication.MODE_PRIVATE);
		return pref.getString(PREF_USER_NAME, "");
	}

	public String getUserPassword() {
		SharedPreferences pref = CourseApplication.instance()
				.getSharedPreferences(PREF_FILE_SESSION, CourseApplication.MODE_PRIVATE);
		return pref.getString(PREF_PASSWORD, "");
	}

	/**
	 * Both keys go into one editor and one commit, so they are saved together; commit writes
	 * synchronously before returning.
	 */
	public void storeUserInfo(String user_name, String password) {
		SharedPreferences pref = CourseApplication.instance()
				.getSharedPreferences(PREF_FILE_SESSION, CourseApplication.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_USER_NAME, user_name);
		editor.putString(PREF_PASSWORD, password);
		editor.commit();
	}

	/**
	 * True only when both stored values are non-empty; missing keys read as the empty string, so a
	 * fresh install or a logged-out state yields false.
	 */
	public boolean isLogedin() {
		SharedPreferences pref = CourseApplication.instance()
				.getSharedPreferences(PREF_FILE_SESSION, CourseApplication.MODE_PRIVATE);

		String name = pref.getString(PREF_USER_NAME, "");
		String password = pref.getString(PREF_PASSWORD, "");
		if (name == null || name.isEmpty() || password == null
				|| password.isEmpty())
			return false;
		return true;
	}

	/**
	 * Sends the credentials to the check endpoint and returns the server's code; a reply body that
	 * is not a decimal integer makes Integer.valueOf throw NumberFormatException.
	 */
	public int checkUser(String user_name, String password)
			throws JSONException {
		JSONObject checkUserObj = new JSONObject();
		checkUserObj.put("UserName", user_name);
		checkUserObj.put("Password", password);
		ClientResource res = new ClientResource(Context.getCurrent(), URL
				+ Constants.CHECK_USER_INFO_URL);
		String ret = res.put(checkUserObj.toString(), String.class);
		return Integer.valueOf(ret);
	}

	/**
	 * Only asks the server and stores nothing locally; a successful login is persisted by a
	 * separate storeUserInfo call.
	 */
	public int login(String user_name, String pwd) throws JSONException {
		JSONObject loginObj = new JSONObject();
		loginObj.put("UserName", user_name);
		loginObj.put("Password", pwd);

		ClientResource res = new ClientResource(Context.getCurrent(), URL
				+ Constants.LOGIN_URL);
		String ret = res.put(loginObj.toString(), String.class);
		return Integer.valueOf(ret);
	}

	/**
	 * Removes both keys, after which the getters return empty strings and isLogedin returns false.
	 */
	public void logout() {
		SharedPreferences pref = CourseApplication.instance()
				.getSharedPreferences(PREF_FILE_SESSION, CourseApplication.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.remove(PREF_USER_NAME);
		editor.remove(PREF_PASSWORD);
		editor.commit();
	}

	public int register(String user_name, String password) throws JSONException {
		JSONObject registerInfo = new JSONObject();
		registerInfo.put("UserName", user_name);
		registerInfo.put("Password", password);

		ClientResource res = new ClientResource(Context.getCurrent(), URL
				+ Constants.REGISTER_URL);
		String ret = res.put(registerInfo.toString(), String.class);
		return Integer.valueOf(ret);
	}

	/**
	 * Sends OldPassword and NewPassword instead of Password, and leaves the locally stored
	 * password unchanged.
	 */
	public int resetPassword(String user_name, String old_password,
			String new_password) throws JSONException {
		JSONObject resetObj = new JSONObject();
		resetObj.put("UserName", user_name);
		resetObj.put("OldPassword", old_password);
		resetObj.put("NewPassword", new_password);

		ClientResource res = new ClientResource(Context.getCurrent(), URL
				+ Constants.RESET_PASSWORD_URL);
		String ret = res.put(resetObj.toString(), String.class);
		return Integer.valueOf(ret);
	}

	public int clearAllData(String user_name, String password) throws JSONException {
		return putUserRequest(Constants.CLEAR_ALL_SERVER_DATA_URL, user_name, password);
	}

	public int deleteUser(String user_name, String password) throws JSONException {
		return putUserRequest(Constants.DELETE_USER_URL, user_name, password);
	}

	/**
	 * Shared request for clearAllData and deleteUser, which differ only in the endpoint path
	 * passed as url.
	 */
	private int putUserRequest(String url, String user_name, String password)
			throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UserName", user_name);
		obj.put("Password", password);

		ClientResource res = new ClientResource(Context.getCurrent(), URL + url);
		String ret = res.put(obj.toString(), String.class);
		return Integer.valueOf(ret);
	}

	/**
	 * The data package goes into the JSON as a string value, so it is sent escaped inside the body
	 * rather than as nested JSON.
	 */
	public int uploadData(String user_name, String password,
			String dataPackage) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("UserName", user_name);
		obj.put("Password", password);
		obj.put("Data", dataPackage);

		ClientResource res = new ClientResource(Context.getCurrent(), URL
				+ Constants.UPLOAD_DATA_URL);
		String ret = res.put(obj.toString(), String.class);
		return Integer.valueOf(ret);
	}
}
