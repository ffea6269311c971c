/*
 * Integer result codes parsed from server replies, and endpoint paths appended to the session base
 * URL; each operation's codes keep their own numeric range.
 */
package com.garvador.ctt.session;

public interface Constants {
	int SERVER_ERROR = -1;
	int FALSE = 0;
	int TRUE = 1;
	
	int CHECK_USER_OK = 2;
	int CHECK_USER_FAILED = 3;
	
	int LOGIN_SUCCESS = 202;
	int LOGIN_USER_NOT_EXIST = 200;
	int LOGIN_PASSWORD_NOT_CORRECT = 201;
	
	int REGISTER_SUCCESS = 100;
	int REGISTER_USER_NAME_EXISTS = 101;
	
	int RESET_PASSWORD_SUCCESS = 301;
	int RESET_PASSWORD_ERROR = 302;


	/**
	 * Each path begins with a slash because it is concatenated directly after the base URL, which
	 * ends at the port number.
	 */
	String REGISTER_URL = "/register";
	String CHECK_USER_INFO_URL = "/checkUserInfo";
	String LOGIN_URL = "/login"; 
	String DELETE_USER_URL = "/deleteUser";
	String DOWNLOAD_DATA_URL = "/downloadData";
	String UPLOAD_DATA_URL = "/uploadData";
	String CLEAR_ALL_SERVER_DATA_URL = "/clearAllServerData";
	String FEEDBACK_URL = "/feedback";
	String RESET_PASSWORD_URL = "/resetPassword";
}
