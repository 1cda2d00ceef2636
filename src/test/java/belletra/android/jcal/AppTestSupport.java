/*
 * Helpers the tests share: the application context, the app's preference file, and
 * ContactsProvider registered under the contacts authority. They also dump all the text in a view
 * tree and insert a birthday row for a named contact.
 */
package belletra.android.jcal;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsProvider;

/** Helpers the tests share: the contacts stand-in and the app's settings file. */
class AppTestSupport {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("belletra.android.jcal.settings", Context.MODE_PRIVATE);
	}

	static void registerContacts() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** The text of every TextView under the view, one a line. */
	static String allText(View view) {
		// A TextView, Button included, ends the walk with its own text. A view that is neither a
		// TextView nor a ViewGroup adds nothing.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(allText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	static void addBirthday(String name, String startDate) {
		ContentValues values = new ContentValues();
		values.put(Data.DISPLAY_NAME, name);
		// The name doubles as the contact id, so each distinct name makes its own contact.
		values.put(Data.CONTACT_ID, name);
		values.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
		values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
		// The date is stored as given, so tests can insert yearless or badly formed dates.
		values.put(Event.START_DATE, startDate);
		context().getContentResolver().insert(Data.CONTENT_URI, values);
	}
}
