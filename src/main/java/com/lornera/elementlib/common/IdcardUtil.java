package com.lornera.elementlib.common;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (GB 11643): 18 characters (17 digits and a check
 * character, 0-9 or X) or the old 15 digits; a known province code in the first two digits; a real
 * birth date (yyyyMMdd, or yyMMdd in the 1900s for 15 digits) not in the future; and for 18
 * characters the ISO 7064 MOD 11-2 check character.
 */
public class IdcardUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
	private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31",
			"32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
			"53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

	/**
	 * true when idcard is valid. When it is not and showToast is true, the reason is shown in a
	 * short toast.
	 */
	public static boolean IdcardCheck(Context context, String idcard, boolean showToast) {
		String reason = check(idcard == null ? "" : idcard.trim().toUpperCase(Locale.ROOT));
		if (reason != null && showToast) {
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
		}
		return reason == null;
	}

	/**
	 * null when valid, otherwise the reason.
	 */
	private static String check(String id) {
		String birth;
		if (id.matches("\\d{17}[0-9X]")) {
			birth = id.substring(6, 14);
		} else if (id.matches("\\d{15}")) {
			birth = "19" + id.substring(6, 12);
		} else {
			return "身份证号码应为18位或15位";
		}
		boolean province = false;
		for (String p : PROVINCES) {
			if (p.equals(id.substring(0, 2))) {
				province = true;
				break;
			}
		}
		if (!province) {
			return "身份证号码地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			if (date.after(new Date()) || birth.compareTo("19000101") < 0) {
				return "身份证号码出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码出生日期无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES[sum % 11] != id.charAt(17)) {
				return "身份证号码校验位错误";
			}
		}
		return null;
	}
}
