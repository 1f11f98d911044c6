/*
 * Lists saved people with their name, a default marker and an address, and acts as a section
 * indexer for fast scrolling. When a person has no literal address yet, getView starts a
 * TextWorkerTask to fill the address view. The task is tracked through an AsyncText stored as that
 * TextView's tag. cancelPotentialWork reads that tag so a recycled view stops work for a previous
 * person and does not start a duplicate for the same one. Sections are matched by the upper-cased
 * first character of each name as converted by HanziHelper.
 */
package com.sf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.PeopleListParser;
import com.sf.tools.HanziHelper;
import com.sf.widget.AsyncText;
import com.sf.widget.TextWorkerTask;

import java.util.List;

public class PeopleAdapter extends ArrayAdapter<PeopleListParser.Result.People> implements
		SectionIndexer {

	private List<PeopleListParser.Result.People> items;
	private Context context;

	public PeopleAdapter(Context context, List<PeopleListParser.Result.People> items) {
		super(context, R.layout.people_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows keep their ViewHolder in the row tag. The address TextView's own tag is
		// separate and holds the pending AsyncText.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.people_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.icDefault = (ImageView) convertView
					.findViewById(R.id.ic_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (items != null) {
			PeopleListParser.Result.People p = items.get(position);
			viewHolder.name.setText(p.getName());
			// INVISIBLE keeps the icon's space, so names line up whether or not a person is the
			// default.
			if(p.isDefault()){
				viewHolder.icDefault.setVisibility(View.VISIBLE);
			}else {
				viewHolder.icDefault.setVisibility(View.INVISIBLE);
			}
			// A known address is set directly after any running task on this view is cancelled, so
			// that a task for a previous person cannot overwrite it.
			if(!TextUtils.isEmpty(p.getLiteralAddress())){
				cancelPotentialWork(p, viewHolder.address);
				viewHolder.address.setText(p.getLiteralAddress());
			}else{
				loadLiteralText(p,viewHolder.address);
			}
		}
		return convertView;
	}

	private void loadLiteralText(PeopleListParser.Result.People people,TextView textView) {
		// A new task starts only when none is running for this same person. The AsyncText tag is
		// set before execute, so the next lookup finds the task.
		if (cancelPotentialWork(people, textView)) {
			TextWorkerTask task = new TextWorkerTask(textView,context);
			AsyncText asyncDrawable = new AsyncText(context, task);
			textView.setTag(asyncDrawable);
			task.execute(people);
		}
	}

	/**
	 * Returns true when the view has no task, or when its task belongs to another person; that
	 * task is cancelled. Returns false when the running task is for this same person. The check
	 * compares references, not equal contents.
	 */
	public static boolean cancelPotentialWork(PeopleListParser.Result.People people, TextView textView) {
		boolean cancelWork = true;
		TextWorkerTask textWorkerTask = getTextWorkerTask(textView);
		if (textWorkerTask != null) {
			PeopleListParser.Result.People textData = textWorkerTask.getPeople();
			if (textData != people) {
				textWorkerTask.cancel(true);
			} else {
				cancelWork = false;
			}

		}

		return cancelWork;
	}

	/**
	 * Yields null when the view is null or its tag is not an AsyncText.
	 */
	private static TextWorkerTask getTextWorkerTask(TextView textView) {
		if (textView != null) {
			Object object = textView.getTag();
			if (object instanceof AsyncText) {
				AsyncText asyncText = (AsyncText) object;
				return asyncText.getTextWorkerTask();
			}
		}
		return null;
	}

	private class ViewHolder {
		public TextView name;
		public TextView address;
		public ImageView icDefault;
	}

	@Override
	public int getPositionForSection(int section) {
		// For "#", the result is 0. For any other section, the result is the index of the first
		// person whose converted, upper-cased name starts with that character, or -1 if none does.
		// If the converted names begin with A and B, section 'B' gives 1. A failed conversion
		// leaves a space, which matches no letter.
		if (section != '#') {
			for (int i = 0, size = items.size(); i < size; i++) {
				PeopleListParser.Result.People people = items.get(i);
				String str = people.getName();
				char firstChar = ' ';
				try {
					firstChar = HanziHelper.words2Pinyin(str).toUpperCase()
							.charAt(0);
				} catch (Exception e) {
				}
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Builds one section entry per person and uses the person objects themselves as the
		// entries.
		int size = items.size();
		Object[] sections = new Object[size];
		for (int i = 0; i < size; i++) {
			sections[i] = items.get(i);
			
		}
		return sections;
	}

}
