/*
 * Lists saved sending drafts in two modes: browsing, where tapping a draft opens the order-filling
 * screen with that draft's sender and receivers, and editing, where drafts can be checked and
 * deleted. Browser and Editor both implement DraftState and share the items list, the ListView and
 * the action views; mCurrentState points at the active one, and each switchTo rebinds the list's
 * adapter, choice mode and item listener. onStart reloads the drafts and always begins in browsing
 * mode. clickHandler routes the back, delete and mark-all buttons.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class DraftActivity extends BaseActivity {
	private TextView back;
	private TextView delete;
	private TextView emptyNote;
	private ListView drafts;
	private LinearLayout editingAction;
	private TextView editOrDone;
	/**
	 * Shared by both adapters; deletions remove drafts from this same list so a refresh shows the
	 * change.
	 */
	private List<Draft> items = new ArrayList<Draft>();
	
	private DraftState mCurrentState;
	private Browser mBrowser;
	private Editor mEditor;
	/**
	 * Set to 1 when the opened draft has at least one receiver, otherwise 0, and sent as the "eId"
	 * extra.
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
        // The language stored as "language_id" in the "current_lang" preferences defaults to
        // "ch_CN"; any other value switches the back button to R.string.back.
        SharedPreferences preferences = getSharedPreferences("current_lang",MODE_PRIVATE);
        String curLang = preferences.getString("language_id", "ch_CN");
        if (!"ch_CN".equals(curLang)){
        	back.setText(R.string.back);
        }
		TextView title = (TextView) findView(R.id.title);
		// A locale string of exactly "TW" replaces the title with fixed text; other locales keep
		// the layout's title.
		String localeTag = LocaleHelper.getSFLocale(this).toString();
		if ("TW".equals(localeTag)) {
			title.setText("寄件草稿");
		}

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Runs each time the screen becomes visible, so drafts saved elsewhere appear on return;
	    // fresh state objects mean any editing session is dropped and browsing mode is restored.
	    items = DraftResolver.getInstance(getApplicationContext()).fetchDrafts();
	    mBrowser = new Browser();
	    mEditor = new Editor();
	    mCurrentState = mBrowser;
	    mCurrentState.switchTo();
	}
	
	private View findView(int id) {
		return findViewById(id);
	}
	
	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.my_sf:
			finish();
			break;
		case R.id.delete:
			deleteChecked();
			break;
		case R.id.mark_all:
			markAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation first; only the positive button deletes, and cancelling leaves the
	 * checks in place.
	 */
	private void deleteChecked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.alert)
		.setCancelable(true)
		.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<Draft> toDelete = new ArrayList<Draft>();
				SparseBooleanArray checked = drafts.getCheckedItemPositions();
				// The checked array can hold false entries for unchecked positions, hence the
				// valueAt test; drafts are gathered into toDelete before anything is removed so
				// positions still match the list while collecting.
				if (checked.size() > 0) {
					for (int i = 0, size = checked.size(); i < size; i++) {
						if (checked.valueAt(i)) {
							toDelete.add((Draft) drafts.getItemAtPosition(checked
									.keyAt(i)));
						}
					}
					for (Draft d : toDelete) {
						DraftResolver.getInstance(getApplicationContext()).delete(d);
						items.remove(d);
					}
					// Checks are cleared before redrawing because positions shift after removal
					// and old checks would point at other drafts; switchTo then reapplies the
					// current mode, which in editing rebuilds the adapter and disables delete.
					unmarkAll();
					mCurrentState.refresh();
					mCurrentState.switchTo();
				}
				dialog.cancel();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	private void unmarkAll() {
		for (int i = 0, size = items.size(); i < size; i++) {
			drafts.setItemChecked(i, false);
		}
	}

	/**
	 * Checks every position, then enables delete only if the list reports at least one checked id.
	 */
	private void markAll() {
		for (int i = 0, size = items.size(); i < size; i++) {
			drafts.setItemChecked(i, true);
		}
		delete.setEnabled(drafts.getCheckItemIds().length > 0);
	}

	/**
	 * switchTo makes a mode take over the shared views and listeners; refresh redraws the list
	 * after items changes.
	 */
	private interface DraftState {
		void switchTo();
		void refresh();
	}
	
	/**
	 * Editing mode: multiple choice, item taps only update whether delete is enabled, and the done
	 * button returns to browsing.
	 */
	private class Editor implements DraftState {
		private DraftEditorAdapter adapter;
		@Override
		public void switchTo() {
			editOrDone.setText(R.string.done);
			editOrDone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCurrentState = mBrowser;
					mCurrentState.switchTo();
				}
			});
			drafts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			drafts.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					delete.setEnabled(drafts.getCheckItemIds().length > 0);
				}
			});
			adapter = new DraftEditorAdapter(getApplicationContext(),items);
			drafts.setAdapter(adapter);
			editingAction.setVisibility(View.VISIBLE);
			// Delete starts disabled until an item tap finds a checked id.
			delete.setEnabled(false);
		}

		@Override
		public void refresh() {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Browsing mode: with no drafts it shows the empty note and hides the edit button, so editing
	 * cannot be entered on an empty list.
	 */
	private class Browser implements DraftState {
		private DraftBrowserAdapter adapter;
		@Override
		public void switchTo() {
			if (!items.isEmpty()) {
				emptyNote.setVisibility(View.GONE);
				editOrDone.setVisibility(View.VISIBLE);
				editOrDone.setText(R.string.edit);
				editOrDone.setOnClickListener(new OnClickListener() {
					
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
			drafts.setChoiceMode(ListView.CHOICE_MODE_NONE);
			drafts.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Index 0 always holds the sender, or an empty FillOrderBean when the draft
					// has none, followed by one entry per receiver; a sender with two receivers
					// gives three entries and DID 1, no receivers gives one entry and DID 0.
					List<FillOrderBean> content = new ArrayList<FillOrderBean>();
					if (((Draft) parent.getItemAtPosition(position)).getSender() !=null) {
						content.add(((Draft) parent.getItemAtPosition(position)).getSender().toFillOrderBean());
					}else {
						content.add(new FillOrderBean());
					}
					if(((Draft) parent.getItemAtPosition(position)).getReceivers() != null){
						for (PeopleListParser.Result.People p:((Draft) parent.getItemAtPosition(position)).getReceivers()) {
							content.add(p.toFillOrderBean());
						}
					}
					DID = 0;
					if(((Draft) parent.getItemAtPosition(position)).getReceivers() != null
							&& ((Draft) parent.getItemAtPosition(position)).getReceivers().size() > 0){
						DID = 1;
					}	
					Intent intent = null;
					String country = LocaleHelper.getSFLocale(DraftActivity.this).toString();
					// Locale "CN" opens FillOrdersActivity and any other locale
					// FillOrdersOSActivity; both receive the same eId, orderList and draftId
					// extras, and the cast holds because content was built as an ArrayList.
					if("CN".equals(country)){
						intent = new Intent(getApplicationContext(), FillOrdersActivity.class);
						intent.putExtra("eId", DID);
						intent.putExtra("orderList",(ArrayList<FillOrderBean>)content);
						intent.putExtra("draftId", ((Draft) parent.getItemAtPosition(position)).getId());
					}else {
						intent = new Intent(getApplicationContext(), FillOrdersOSActivity.class);
						intent.putExtra("eId", DID);
						intent.putExtra("orderList",(ArrayList<FillOrderBean>)content);
						intent.putExtra("draftId", ((Draft) parent.getItemAtPosition(position)).getId());
					}
					startActivity(intent);
				}
			});
			adapter = new DraftBrowserAdapter(getApplicationContext(),
					items);
			drafts.setAdapter(adapter);
			// The edit bar with delete and mark-all is hidden while browsing.
			editingAction.setVisibility(View.GONE);
		}

		@Override
		public void refresh() {
			adapter.notifyDataSetChanged();
		}
	}
}
