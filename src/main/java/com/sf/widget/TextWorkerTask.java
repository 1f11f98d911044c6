package com.sf.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.sf.parse.PeopleListParser;
import com.sf.tools.AddressFormater;

import java.lang.ref.WeakReference;

/**
 * Works out a person's region text (province/city/county from the address library) off the main
 * thread, keeps it as the person's literal address and shows it in the text view, unless the view
 * has since been given to another task.
 */
public class TextWorkerTask extends AsyncTask<PeopleListParser.Result.People, Void, String> {

	private final WeakReference<TextView> viewReference;
	private final Context context;
	private volatile PeopleListParser.Result.People people;

	public TextWorkerTask(TextView textView, Context context) {
		this.viewReference = new WeakReference<TextView>(textView);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	/**
	 * The person this task works for (null before execute).
	 */
	public PeopleListParser.Result.People getPeople() {
		return people;
	}

	@Override
	protected String doInBackground(PeopleListParser.Result.People... params) {
		people = params[0];
		if (people == null) {
			return null;
		}
		String text = AddressFormater.formatPeople(context, people);
		people.setLiteralAddress(text);
		return text;
	}

	@Override
	protected void onPostExecute(String result) {
		if (isCancelled() || result == null) {
			return;
		}
		TextView textView = viewReference.get();
		if (textView != null) {
			Object tag = textView.getTag();
			if (tag instanceof AsyncText && ((AsyncText) tag).getTextWorkerTask() == this) {
				textView.setText(result);
			}
		}
	}
}
