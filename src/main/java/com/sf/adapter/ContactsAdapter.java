package com.sf.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Suggests phone contacts whose name contains the text typed into a name field (an
 * AutoCompleteTextView). The cursor holds ContactsContract.Contacts rows (_id, display_name), so
 * a picked row can be imported as it is. While isShow is set (just after an import) nothing is
 * suggested.
 */
public class ContactsAdapter extends CursorAdapter {

	private static final String[] PROJECTION = { ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME };

	/** Set after a contact was imported into the field; a real edit of the name clears it. */
	public boolean isShow = false;

	private ContentResolver resolver;

	public ContactsAdapter(Context context, Cursor c) {
		super(context, c, false);
		resolver = context.getContentResolver();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line,
				parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(convertToString(cursor));
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		return index >= 0 ? cursor.getString(index) : "";
	}

	/**
	 * Contacts with a phone number whose name contains constraint, by name; null (no
	 * suggestions) while isShow is set, for an empty constraint, or without the contacts
	 * permission.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (isShow || constraint == null || TextUtils.isEmpty(constraint.toString().trim())) {
			return null;
		}
		try {
			return resolver.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
					ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? AND "
							+ ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1",
					new String[] { "%" + constraint.toString().trim() + "%" },
					ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		} catch (SecurityException e) {
			return null;
		}
	}
}
