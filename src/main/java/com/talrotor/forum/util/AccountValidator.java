/*
 * Checks account identifiers by the type that AccountTypeUtils.getAccountType reports. For type 0
 * the account is a phone number, and its allowed length depends on the country code. For other
 * types it must match a lowercase email-like pattern.
 */
package com.talrotor.forum.util;

import java.util.regex.Pattern;

public class AccountValidator {
	public static int getPhoneMaxLength(String countryCode) {
		int accountType = AccountTypeUtils.getAccountType();
		if(accountType == 1) {
			return Integer.MAX_VALUE;
		}
		if(StringUtils.isEmpty(countryCode)){
			return 20;
		}
		// The '+' is stripped before comparing, so "+86" and "86" both give 11, while "+1" falls
		// through to 20.
		boolean is86 = countryCode.replace("+","").equals(countryCode86);
		if(is86){
			return 11;
		}
		boolean is82 = countryCode.replace("+","").equals(countryCode82);
		if(is82) {
			return 11;
		}
		return 20;
	}

	public static boolean isPhoneLengthValid(String country, int phoneLength) {
		//中国
		boolean is86 = country.replace("+","").equals(countryCode86);
		// Only codes 86 and 82 have a fixed length of exactly 11; any other code accepts every
		// length.
		if(is86) {
			return phoneLength == 11;
		}
		//韩国
		boolean is82 = country.replace("+","").equals(countryCode82);
		if(is82) {
			return phoneLength == 11;
		}
		return true;
	}

	public static boolean isValidAccount(String country, String account) {
		if(StringUtils.isEmpty(account)) {
			return false;
		}

		int accountType = AccountTypeUtils.getAccountType();

		if(0 == accountType) {
			return isPhoneLengthValid(country, account.length());
		}

		return Pattern.matches("^([a-z0-9\\-_.+]+)@([a-z0-9\\-]+[.][a-z0-9\\-.]+)$", account);
	}

	public static String countryCode86 = "86";
	public static String countryCode82 = "82";
}
