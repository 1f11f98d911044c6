/*
 * Shows the saved shipping drafts, reloaded from DraftResolver each time the activity starts, in
 * one ListView that switches between two states. The browsing state opens a tapped draft in
 * FillOrdersActivity. The editing state turns on multiple choice so drafts can be checked, marked
 * all, and deleted after a confirmation dialog. Both states share items, the edit/done button and
 * the list. mCurrentState says which state is active, and each switchTo call rebuilds that state's
 * adapter and listeners, so switching back and forth never reuses stale wiring.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.adapter.DraftBrowserAdapter;
import com.sf.adapter.DraftEditorAdapter;
import com.sf.bean.Draft;
import com.sf.bean.FillOrderBean;
import com.sf.db.DraftResolver;
import com.sf.parse.PeopleListParser;
import com.sf.tools.LocaleHelper;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopDraftActivity extends BaseActivity {
	private TextView back;
	private TextView editOrDone;
	private ListView drafts;
	private LinearLayout editingAction;
	private TextView emptyNote;
	private TextView delete;
	/**
	 * Backs both adapters; replaced on every onStart and shrunk in place when drafts are deleted.
	 */
	private List<Draft> items = new ArrayList<Draft>();
	private Browser mBrowser;
	private Editor mEditor;
	private DraftState mCurrentState;

	/**
	 * Set to 1 when the tapped draft has at least one receiver and 0 otherwise, then sent to
	 * FillOrdersActivity as "eId".
	 */
	private int DID = 0;

	@Override
	protected int initPageLayoutID() {
		return R.layout.draft_layout;
	}

	@Override
	protected void initPageView() {
		editOrDone = (TextView) findView(R.id.edit_or_done);
		drafts = (ListView) findView(R.id.drafts);
		editingAction = (LinearLayout) findView(R.id.editing_action);
		emptyNote = (TextView) findView(R.id.note_drafts_empty);
		delete = (TextView) findView(R.id.delete);
		back = (TextView) findViewById(R.id.my_sf);

		SharedPreferences shared = getSharedPreferences("current_lang", 0);
		// Missing preference defaults to "ch_CN"; any other stored id swaps the back label for
		// R.string.back.
		String LanguageID = shared.getString("language_id", "ch_CN");

		if (!"ch_CN".equals(LanguageID)) {
			back.setText(R.string.back);
		}

		TextView title = (TextView) findView(R.id.title);
		String locale = LocaleHelper.getSFLocale(this).toString();

		// The title is replaced only when the locale string is exactly "TW".
		if ("TW".equals(locale)) {
			title.setText("寄件草稿");
		}

	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle arg0) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here means the list is current whenever the activity becomes visible again.
		// Fresh state objects are built, so the screen always restarts in browsing mode.
		items = DraftResolver.getInstance(getApplicationContext()).fetchDrafts();
		mBrowser = new Browser();
		mEditor = new Editor();
		mCurrentState = mBrowser;
		mCurrentState.switchTo();
	}

	/**
	 * find view facility, shorten the inner class's code.
	 */
	private View findView(int id) {
		return this.findViewById(id);
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.my_sf:
			finish();
			break;
		case R.id.delete:
			deleteChecked();
			break;
		case R.id.mark_all:
			markAll();
		}
	}

	private void deleteChecked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert).setCancelable(true)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						List<Draft> toDelete = new ArrayList<Draft>();
						// Keys are list positions and values tell whether that position is still
						// checked; an empty array deletes nothing but still closes the dialog.
						SparseBooleanArray checkedItems = drafts.getCheckedItemPositions();
						if (checkedItems.size() > 0) {
							int size = checkedItems.size();
							for (int i = 0; i < size; i++) {
								if (checkedItems.valueAt(i))
									toDelete.add((Draft) drafts.getItemAtPosition(checkedItems.keyAt(i)));
							}
							// Drafts are gathered first and removed afterwards, because removing
							// from items while reading positions would shift later positions onto
							// the wrong drafts.
							for (Draft d : toDelete) {
								DraftResolver.getInstance(getApplicationContext()).delete(d);
								items.remove(d);
							}
							// Checks are cleared before the refresh so positions checked on the
							// old, longer list do not stay checked on the shorter one.
							unmarkAll();
							mCurrentState.refresh();
							// In editing mode this rebuilds the adapter and disables delete again.
							// The screen stays in editing mode even if every draft was removed.
							mCurrentState.switchTo();
						}
						dialog.cancel();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void unmarkAll() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			drafts.setItemChecked(i, false);
		}
	}

	private void markAll() {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			drafts.setItemChecked(i, true);
		}
		// Delete is enabled only when the list reports at least one checked id, so marking an
		// empty list leaves it disabled.
		delete.setEnabled(drafts.getCheckItemIds().length > 0 ? true : false);
	}

	private interface DraftState {
		public void switchTo();

		public void refresh();
	}

	private class Browser implements DraftState {

		private DraftBrowserAdapter adapter;

		@Override
		public void switchTo() {
			// With no drafts the edit button is hidden, so editing mode cannot be entered and only
			// the empty note shows.
			if (!items.isEmpty()) {
				emptyNote.setVisibility(View.GONE);
				editOrDone.setVisibility(View.VISIBLE);
				editOrDone.setText(R.string.edit);
				editOrDone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentState = mEditor;
						mCurrentState.switchTo();
					}
				});
			} else {
				emptyNote.setVisibility(View.VISIBLE);
				editOrDone.setVisibility(View.GONE);
			}
			// No choice mode, so a tap opens the draft instead of toggling a check.
			drafts.setChoiceMode(ListView.CHOICE_MODE_NONE);
			drafts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The first element is always the sender, or an empty FillOrderBean when the
					// draft has none, followed by one bean per receiver. For example, a sender
					// with two receivers gives three beans and eId 1; no receivers gives one bean
					// and eId 0.
					ArrayList<FillOrderBean> content = new ArrayList<FillOrderBean>();

					if (((Draft) parent.getItemAtPosition(position)).getSender() != null) {
						content.add(((Draft) parent.getItemAtPosition(position)).getSender().toFillOrderBean());
					} else {
						content.add(new FillOrderBean());
					}
					if (((Draft) parent.getItemAtPosition(position)).getReceivers() != null) {
						for (PeopleListParser.Result.People p : ((Draft) parent.getItemAtPosition(position))
								.getReceivers()) {
							content.add(p.toFillOrderBean());
						}
					}

					Intent i = new Intent(getApplicationContext(), FillOrdersActivity.class);
					DID = 0;
					if (((Draft) parent.getItemAtPosition(position)).getReceivers() != null
							&& ((Draft) parent.getItemAtPosition(position)).getReceivers().size() > 0)
						DID = 1;
					i.putExtra("eId", DID);
					i.putExtra("orderList", content);
					i.putExtra("draftId", ((Draft) parent.getItemAtPosition(position)).getId());
					startActivity(i);
				}

			});
			adapter = new DraftBrowserAdapter(getApplicationContext(), items);
			drafts.setAdapter(adapter);
			editingAction.setVisibility(View.GONE);
		}

		@Override
		public void refresh() {
			adapter.notifyDataSetChanged();
		}

	}

	private class Editor implements DraftState {

		private DraftEditorAdapter adapter;

		@Override
		public void switchTo() {
			// The same button now reads done and leads back to browsing, which restores single-tap
			// opening.
			editOrDone.setText(R.string.done);
			editOrDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCurrentState = mBrowser;
					mCurrentState.switchTo();
				}
			});
			drafts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			drafts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Recomputed after every tap so delete tracks whether anything is still
					// checked.
					delete.setEnabled(drafts.getCheckItemIds().length > 0);
				}
			});
			adapter = new DraftEditorAdapter(getApplicationContext(), items);
			drafts.setAdapter(adapter);
			editingAction.setVisibility(View.VISIBLE);
			// Starts disabled until a tap or mark all checks something.
			delete.setEnabled(false);
		}

		@Override
		public void refresh() {
			adapter.notifyDataSetChanged();
		}

	}
}
