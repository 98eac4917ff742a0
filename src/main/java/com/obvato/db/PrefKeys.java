/*
 * Holds the key strings under which AppSettings stores the user's identity, token, push token,
 * language, server address, domain and login flag.
 */
package com.obvato.db;

public class PrefKeys {
	// Keys to Shared Preferences

	public static final String	UserId 			= "UserId";
	public static final String	UserFirstName 	= "UserFirstName";
	public static final String	UserLastName 	= "UserLastName";
	public static final String	UserEmail 		= "UserEmail";
	public static final String	UserMobile 		= "UserMobile";
	public static final String	UserPassword	= "UserPassword";
	public static final String	UserToken		= "UserToken";
	/**
	 * EmployeeId and UserId are read with getIntValue, so both must be saved as ints; a missing
	 * key gives -1.
	 */
	public static final String	EmployeeId 		= "EmployeeId";
	
	public static final String pushToken 		= "PushToken";
	/**
	 * The only key that removeLogin keeps.
	 */
	public static final String language 		= "Language";
	public static final String BaseUrl 			= "BaseUrl";
	public static final String Domain 			= "Domain";
	public static final String loginStatus 		= "LoginStatus";
}
