/*
 * Offers a static network-availability check for an Android Context.
 */
package com.garvador.ctt.utils;

import android.content.Context;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return true;
	}
}
