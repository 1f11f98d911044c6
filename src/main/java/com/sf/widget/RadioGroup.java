package com.sf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit inside nested layouts (rows, grids) of the group:
 * checking one unchecks the others, as in android.widget.RadioGroup.
 */
public class RadioGroup extends LinearLayout {

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private int checkedId = View.NO_ID;
	private boolean protectFromCheckedChange = false;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (protectFromCheckedChange) {
				return;
			}
			if (isChecked) {
				setCheckedButton(buttonView.getId());
			} else if (buttonView.getId() == checkedId) {
				checkedId = View.NO_ID;
			}
		}
	};

	public RadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collectButtons(this);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		collectButtons(child);
	}

	private void collectButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (!buttons.contains(button)) {
				if (button.getId() == View.NO_ID) {
					button.setId(View.generateViewId());
				}
				buttons.add(button);
				button.setOnCheckedChangeListener(childListener);
				if (button.isChecked()) {
					setCheckedButton(button.getId());
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedButton(int id) {
		checkedId = id;
		protectFromCheckedChange = true;
		for (RadioButton b : buttons) {
			if (b.getId() != id && b.isChecked()) {
				b.setChecked(false);
			}
		}
		protectFromCheckedChange = false;
	}

	/**
	 * The id of the checked button, or -1 (View.NO_ID) when none is checked.
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * Checks the button with this id (unchecking the others); -1 clears the choice.
	 */
	public void check(int id) {
		if (id == View.NO_ID) {
			clearCheck();
			return;
		}
		for (RadioButton b : buttons) {
			if (b.getId() == id) {
				b.setChecked(true);
			}
		}
	}

	public void clearCheck() {
		protectFromCheckedChange = true;
		for (RadioButton b : buttons) {
			b.setChecked(false);
		}
		protectFromCheckedChange = false;
		checkedId = View.NO_ID;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (RadioButton b : buttons) {
			b.setEnabled(enabled);
		}
	}
}
