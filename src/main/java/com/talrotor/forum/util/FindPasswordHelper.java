/*
 * Uses resource values fixed at build time to decide how password recovery is offered. A string
 * flag reports whether a web flow exists, and a boolean chooses between the native
 * FindPasswordActivity and the configured find_password_url.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Setting.FindPasswordActivity;

public class FindPasswordHelper {

	public static boolean isFindPasswordWebEnabled(Context context) {
		String hasFindPassword = context.getResources().getString(R.string.has_find_password);
		// Only the exact lowercase text "true" enables the flow; "True" or "1" returns false.
		if(hasFindPassword.equals("true"))
			return true;
		return false;
	}

	public static void openFindPassword(Context context) {
		boolean needNative = context.getResources().getBoolean(R.bool.need_native);
		if(needNative) {
			Intent intent = new Intent(context, FindPasswordActivity.class);
			context.startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("type_find_password", true);
			String url = context.getResources().getString(R.string.find_password_url);
			NavigationUtils.openWebUrl(context, url, bundle);
		}
	}

}
