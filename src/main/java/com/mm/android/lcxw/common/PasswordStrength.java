package com.mm.android.lcxw.common;

/**
 * Password input filter and strength rating.
 */
public class PasswordStrength {

	public enum Safelevel {
		WEAK, AVERAGE, STRONG
	}

	/**
	 * Keeps only visible ASCII characters (letters, digits, symbols); spaces, Chinese and other
	 * characters are dropped. Filtering a filtered text changes nothing.
	 */
	public static String passWordFilter(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > ' ' && c < 127) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * One point per kind of character used (digit, lower case, upper case, symbol), one more for
	 * 10 characters or longer: 1 point is weak, 2 average, 3 and more strong.
	 */
	public static Safelevel GetPwdSecurityLevel(String pwd) {
		boolean digit = false, lower = false, upper = false, other = false;
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else {
				other = true;
			}
		}
		int score = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
		if (pwd.length() >= 10) {
			score++;
		}
		if (score <= 1) {
			return Safelevel.WEAK;
		}
		return score == 2 ? Safelevel.AVERAGE : Safelevel.STRONG;
	}
}
