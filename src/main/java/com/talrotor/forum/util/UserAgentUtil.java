/*
 * Builds the User-Agent for a WebView URL: when the is_pw flag is set and the host contains the
 * site domain, only the app suffix is returned; in every other case the suffix follows the WebView
 * default agent and "; ".
 */
package com.talrotor.forum.util;

import android.webkit.WebSettings;

import com.talrotor.forum.R;
import com.talrotor.forum.common.AppConstants;

/**
 * 处理APP的UA
 */
public class UserAgentUtil {

	public synchronized static String buildUserAgent(String url,WebSettings settings) {
		if(DensityUtil.getBooleanRes(R.string.is_pw)) {
			String host = UrlUtil.getHost(url);
			if(host.contains(DensityUtil.getStringRes(R.string.site_domain) + "")) {
				// 3072 is only the starting capacity; StringBuilder grows as needed.
				StringBuilder userAgent = new StringBuilder(3072);
				userAgent.append(AppConstants.userAgentSuffix);
				return userAgent.toString();
			}else {
				StringBuilder extUserAgent = new StringBuilder(3072);
				extUserAgent.append(settings.getUserAgentString());
				extUserAgent.append("; ");
				extUserAgent.append(AppConstants.userAgentSuffix);
				return extUserAgent.toString();
			}
		}else {
			StringBuilder extUserAgent = new StringBuilder(3072);
            extUserAgent.append(settings.getUserAgentString());
            extUserAgent.append("; ");
            extUserAgent.append(AppConstants.userAgentSuffix);
            return extUserAgent.toString();
		}
	}
	

}
