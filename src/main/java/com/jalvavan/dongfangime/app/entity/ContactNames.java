/*
 * Queries the contacts provider for ids and display names and splits the non-empty names into
 * batches of at most 100. The highest id seen is kept in a static field for a later
 * getMaxContactId call.
 */
package com.jalvavan.dongfangime.app.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the names of the phone's contacts for the contacts lexicon.
 */
public class ContactNames {

	/**
	 * Shared static state overwritten by each getNameGroups call. It is 0 before any call, with no
	 * contacts, or when the query returns no cursor.
	 */
	private static int maxContactId;

	/**
	 * Returns the contact names in lists of at most 100 names. Afterwards getMaxContactId gives the
	 * highest contact id read.
	 */
	public static List getNameGroups(Context context) {
		List groups = new ArrayList();
		List names = null;
		int maxId = 0;
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The id counts for every row, including rows whose name is empty.
				maxId = Math.max(maxId, cursor.getInt(0));
				String name = cursor.getString(1);
				if (!StringUtils.isEmpty(name)) {
					// A new batch starts at the first name and whenever the current batch reaches
					// 100; for example, 250 names give batches of 100, 100 and 50.
					if (names == null || names.size() == 100) {
						names = new ArrayList();
						groups.add(names);
					}
					names.add(name);
				}
			}
			cursor.close();
		}
		// Set even when the cursor is null, which resets it to 0.
		maxContactId = maxId;
		return groups;
	}

	public static int getMaxContactId() {
		return maxContactId;
	}
}
