/*
 * Reads every contact from the device contacts provider, sorted by display name, and builds by
 * hand a JSON array string of objects with a name and a phone array. The app-wide context from
 * BaseApplication supplies the content resolver. For each contact flagged as having a phone
 * number, a second query fetches its numbers. Any exception in the outer work returns null instead
 * of a partial string.
 */
package com.LansaLix.plugins.MLNative;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.LansaLix.base.BaseApplication;
import com.LansaLix.utils.MLLog;

public class MYContacts {
	public static String getContact() {
		//将所有联系人和其详细信息包含在JSON中
		Cursor people = null;
		String jsonString = null;
		
		try {
			ContentResolver resolver = BaseApplication.mContext.getContentResolver();
	
			people = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

			jsonString = "[";
			if (people.moveToFirst()) {	
				int contactIdIndex = people.getColumnIndex(ContactsContract.Contacts._ID);//获取联系人id
				int displayNameColumn = people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				
				do {
					String contactId = people.getString(contactIdIndex);
					String disPlayName = people.getString(displayNameColumn);
	
					// HAS_PHONE_NUMBER is used only as a flag; a value above zero triggers the
					// per-contact number query.
					int phoneCount = people.getInt(people.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					jsonString += ("{\"name\":" + org.json.JSONObject.quote(disPlayName) + ",\"phone\":[");
				
					if (phoneCount > 0) {
						Cursor phone = null;
						
						try {
							phone = BaseApplication.mContext.getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
									null, 
									null);
					
							
				
							if (phone.moveToFirst()) {
								do {
									String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
									jsonString += ("\"" + phoneNumber + "\"" + ",");
								} while (phone.moveToNext());
				
								// Removes the comma after the last number, e.g. "1","2", becomes
								// "1","2". It is skipped when the cursor is empty, so no character
								// is cut.
								jsonString = jsonString.substring(0, jsonString.length()-1);
							}
						} catch (Exception e) {
							MLLog.i("CpContact get pnumber error!");
							e.printStackTrace();
						} finally {
							if (phone != null) {
								phone.close();
							}
						}
					}
					
					jsonString += "]},";	
				} while (people.moveToNext());
	
				// Drops the comma after the last contact object; with no contacts this is skipped
				// and the result is [].
				jsonString = jsonString.substring(0, jsonString.length()-1);
			}
			
			jsonString += "]";
		} catch (Exception e) {
			MLLog.i("CPContacts is error!");
			e.printStackTrace();
			jsonString = null;
		} finally {
			if (people != null) {
				people.close();
			}
		}

		return jsonString;
	}
}
