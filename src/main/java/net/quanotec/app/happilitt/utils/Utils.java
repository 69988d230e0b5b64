/*
 * Stateless helpers in three groups. The first parses and reformats server time strings through
 * the private parse. The second validates 18-digit ID numbers and bank card numbers by their check
 * digits. The third maps state strings from Constants to view visibility or string resources. Each
 * call creates its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package net.quanotec.app.happilitt.utils;

import android.content.Context;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.velrivex.happilitt.android.R;

import net.quanotec.app.happilitt.common.Constants;

/**
 * Static helpers: time strings, ID and bank card number checks, and the labels of the user's
 * states.
 */
public class Utils {

	/**
	 * The format of every time string the server sends and of the stored notification times.
	 */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/* 身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/* 身份证校验码, 下标为加权和模11 */
	private static final String ID_CHECK_CODES = "10X98765432";

	public static String dateToString(Date date) {
		// Locale.US matches the locale parse uses, so the output reads back through parse.
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date);
	}

	/**
	 * Rewrites a time string in the given pattern; text that is not a time is returned as given.
	 */
	public static String dateFormat(String time, String pattern) {
		Date date = parse(time);
		// The output uses the device locale, unlike parse, so any month or day names in the
		// pattern are localized.
		return date == null ? time : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Today gives "HH:mm", earlier this year "MM-dd HH:mm", older "yyyy-MM-dd". Text that is not a
	 * time is returned as given.
	 */
	public static String getTimestampString(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern = "yyyy-MM-dd";
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Equal year and day of year mean the same calendar day. A time from earlier today
			// gives "HH:mm", while yesterday in the same year gives "MM-dd HH:mm".
			pattern = now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private static Date parse(String time) {
		// Null and empty both give null, which the callers turn into returning the input
		// unchanged.
		if (time == null || time.isEmpty()) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default: out-of-range fields roll over, and
			// parse(String) accepts a matching prefix followed by other text.
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 18-digit ID number: 17 digits and a check character (digit or X), a real birth date at
	 * positions 7-14 that is not in the future, and the ISO 7064 mod 11-2 check character. An
	 * impossible birth date throws ParseException.
	 */
	public static boolean isIDCardValidate(String idCard) throws ParseException {
		// The regex allows X only in the last place, so charAt(i) - '0' below is always 0 to 9.
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient, so an impossible date such as month 13 throws ParseException instead of
		// rolling over.
		format.setLenient(false);
		if (format.parse(idCard.substring(6, 14)).after(new Date())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes the check string: remainder 0 needs '1', remainder 2
		// needs 'X' and remainder 3 needs '9'. A lower-case x is accepted.
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/**
	 * 16 to 19 digits whose Luhn sum is a multiple of 10.
	 */
	public static boolean checkBankCard(String card) {
		if (card == null || !card.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		// n counts positions from the rightmost digit, which is never doubled; every second digit
		// to its left is doubled.
		for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = card.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) {
					// Subtracting 9 adds the two digits of the doubled value: 7 doubled is 14,
					// which becomes 5.
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/**
	 * The real-name prompt is shown (VISIBLE) unless the user is verified (GONE).
	 */
	public static int getPromptViewVisible(String verifyState) {
		// A null or any other state shows the prompt.
		return Constants.STATUS.STATUS_VERIFIED.equals(verifyState) ? View.GONE : View.VISIBLE;
	}

	/**
	 * Label of the verify state; null for an unknown state.
	 */
	public static String getExamineStatus(Context context, String verifyState) {
		int id;
		// Calling equals on the constant lets a null state fall through to the null result.
		if (Constants.STATUS.STATUS_UNVERIFIED.equals(verifyState)) {
			id = R.string.lable_examine_unverified;
		} else if (Constants.STATUS.STATUS_WAIT_VERIFY.equals(verifyState)) {
			id = R.string.lable_examine_wait_verify;
		} else if (Constants.STATUS.STATUS_VERIFIED.equals(verifyState)) {
			id = R.string.lable_examine_verified;
		} else if (Constants.STATUS.STATUS_VERIFIED_FAILURE.equals(verifyState)) {
			id = R.string.lable_examine_unverify_failure;
		} else {
			return null;
		}
		return context.getString(id);
	}

	/**
	 * Label of the account state. An opened account ("success") and an unknown state give null:
	 * the callers then show the pension account number or the "opened account" label.
	 */
	public static String getOpenAccountStatus(Context context, String accountState) {
		int id;
		if (Constants.STATUS.STATUS_NO_OPEN_ACCOUNT.equals(accountState)) {
			id = R.string.lable_unopen_account;
		} else if (Constants.STATUS.STATUS_OPENING_ACCOUNT.equals(accountState)) {
			id = R.string.lable_wait_opening_account;
		} else if (Constants.STATUS.STATUS_OPEN_ACCOUNT_FAILURE.equals(accountState)) {
			id = R.string.lable_open_account_failure;
		} else {
			return null;
		}
		return context.getString(id);
	}

	/**
	 * Label of the gender; null for an unknown gender.
	 */
	public static String getUserSex(Context context, String gender) {
		// A null gender falls through to null, since equals is called on the constants.
		if (Constants.SEX.SEX_MALE.equals(gender)) {
			return context.getString(R.string.lable_male);
		} else if (Constants.SEX.SEX_FEMALE.equals(gender)) {
			return context.getString(R.string.lable_female);
		}
		return null;
	}
}
