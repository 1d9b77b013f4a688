package com.norletra.library.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ContactUtils {

	private static final String TAG = "Contact";

	/**
	 * 解析手机号码
	 * 
	 * @param originalPhone
	 */
	public static String parsePhoneNumber(String originalPhone) {
		if (TextUtils.isEmpty(originalPhone)) {
			return null;
		}
		// The removals run before the check, so a number with spaces or those prefixes can still
		// pass as exactly 11 digits. 17951 is removed only as a leading prefix. Null or empty input
		// returns null.
		String phone = originalPhone.replaceAll(" ", "");
		phone = phone.replaceAll("^17951", "");
		phone = phone.replaceAll("\\+86", "");

		if (!TextUtils.isDigitsOnly(phone) || phone.length() != 11) {
			Log.i("Contacts", "Unknown Phone Number: " + phone);
			return null;
		}
		return phone;
	}

	/**
	 * 读联系人数据
	 * 
	 * @return
	 */
	public static Map<String, String> readPrimaryContacts(Context context) {
		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, null);
		// Keyed by the normalized number, so a number listed under two contacts keeps the last
		// name read. Unparseable numbers are dropped, and a null cursor yields an empty map.
		Map<String, String> contacts = new HashMap<String, String>();
		try {
			while (phones != null && phones.moveToNext()) {
				String phoneName = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phoneNumber = parsePhoneNumber(phoneNumber);
				if (null == phoneNumber) {
					continue;
				}
				contacts.put(phoneNumber, phoneName);
			}
		} finally {
			if (phones != null) {
				phones.close();
			}
		}
		return contacts;
	}

}
