/*
 * Reads every phone row from the device contacts provider and builds a map from normalized numbers
 * to display names. Each raw number goes through parsePhoneNumber, which strips spaces, a leading
 * 17951 and any +86. Numbers that don't end up as exactly 11 digits are logged and dropped.
 */
package com.norletra.commons.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ContactHelper {

	private static final String TAG = "ContactHelper";

	public static String parsePhoneNumber(String inputPhone) {
		if (TextUtils.isEmpty(inputPhone)) {
			return null;
		}
		String outputPhone = inputPhone.replaceAll(" ", "");
		// Only a leading 17951 (a dialing prefix) is removed, not the same digits inside a number.
		outputPhone = outputPhone.replaceAll("^17951", "");
		// Example: "+86 100 2000 3000" loses its spaces and then "+86", leaving "10020003000",
		// which passes the 11-digit check below.
		outputPhone = outputPhone.replaceAll("\\+86", "");
		if (TextUtils.isDigitsOnly(outputPhone) && outputPhone.length() == 11) {
			// do nothing
		} else {
			Log.i(TAG, "Unknown Phone Number: " + outputPhone);
			outputPhone = null;
		}
		return outputPhone;
	}

	public static Map<String, String> readPrimaryContacts(Context context) {

		Cursor phones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		Map<String, String> contacts = new HashMap<String, String>();

		try {
			// A null cursor, when no contacts provider answers, yields an empty map.
			while (phones != null && phones.moveToNext()) {
				String name = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String inputPhone = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String outputPhone = parsePhoneNumber(inputPhone);
				if (outputPhone != null) {
					// Keyed by number, so a later row with the same normalized number overwrites
					// the earlier name.
					contacts.put(outputPhone, name);
				}
			}
		} finally {
			if (phones != null) {
				phones.close();
			}
		}

		return contacts;
	}

}
