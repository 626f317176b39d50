/*
 * Keeps two static, process-wide lists of listeners and passes each login or logout event to every
 * listener in the order they were added. Registration only appends, so a listener added twice is
 * called twice. The four on* methods call the listeners one after another on the caller's thread,
 * so a listener runs before the next one starts.
 */
package com.zenbevo.trippingfest;

import java.util.LinkedList;

/**
 * Tells the registered listeners about Facebook logins and logouts.
 */
public class FBsessionEvents {

	/**
	 * Static, so every caller in the process shares these lists; iterating a LinkedList visits
	 * listeners in the order they were added.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthFail(error);
		}
	}

	public static void onLogoutBegin() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutBegin();
		}
	}

	public static void onLogoutFinish() {
		for (LogoutListener l : mLogoutListeners) {
			l.onLogoutFinish();
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();
		public void onAuthFail(String error);
	}

	public static interface LogoutListener {
		public void onLogoutBegin();
		public void onLogoutFinish();
	}
}
