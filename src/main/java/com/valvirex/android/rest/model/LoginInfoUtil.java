/*
 * Static helper that saves a security key and an account in SharedPreferences and rebuilds a
 * LoginInfo from the saved key. init must run before any other call, since every method reads the
 * static context.
 */
package com.valvirex.android.rest.model;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfoUtil {

	private static Context context;
	private static String SECURITY_KEY = "security_key";
	private static String ACCOUNT="account";
	
	private static void storeSK(String sk){
		// The key and the account live in two separate preference files, each named after the one
		// key it holds; commit writes before returning.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SECURITY_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SECURITY_KEY, sk);
		editor.commit();
	}
	private static void storeAccount(String account){
		SharedPreferences sharedPreferences = context.getSharedPreferences(ACCOUNT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}
	/**
	 * Returns null when no key is saved or the saved key is empty; the account is never read back.
	 */
	public static LoginInfo getLoginInfo(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SECURITY_KEY, Context.MODE_PRIVATE);
		String sk = sharedPreferences.getString(SECURITY_KEY, null);
		LoginInfo info = null;
		if(sk!=null&&!sk.isEmpty()){
			info = new LoginInfo();
			info.setSecurityKey(sk);
		}
		return info;
	}

	public static void init(Context ctx) {
		context = ctx;
		
	}
	public static void storeLoginInfo(String sk,String account) {
		// A null or blank key stores nothing, not even the account.
		if(sk!=null && sk.trim().length() > 0){
			storeSK(sk);
			storeAccount(account);
		}
	}
}
