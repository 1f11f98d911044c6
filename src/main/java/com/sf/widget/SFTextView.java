package com.sf.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A text that a long press copies to the clipboard: the copy string when one is set, else the
 * text shown. A toast then shows the copy-finish tip, when one is set.
 */
public class SFTextView extends TextView {

	private String copyString;
	private String copyFinishTip;

	public SFTextView(Context context) {
		super(context);
		init();
	}

	public SFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SFTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copy();
				return true;
			}
		});
	}

	/**
	 * The text a long press copies instead of the text shown.
	 */
	public void setCopyString(String copyString) {
		this.copyString = copyString;
	}

	/**
	 * The toast text shown after copying.
	 */
	public void setCopyFinishTip(String copyFinishTip) {
		this.copyFinishTip = copyFinishTip;
	}

	private void copy() {
		CharSequence text = !TextUtils.isEmpty(copyString) ? copyString : getText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
		if (!TextUtils.isEmpty(copyFinishTip)) {
			Toast.makeText(getContext(), copyFinishTip, Toast.LENGTH_SHORT).show();
		}
	}
}
