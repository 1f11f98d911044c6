/*
 * Everything is built in the constructor: the option list is handed to the adapter once, and a row
 * tap looks up the same list by position.
 */
package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing text options; the tapped option is reported to the listener and the dialog
 * closes.
 */
public class OptionPickerDialog extends Dialog {

	/** Told the option the user picked. */
	public interface OnOptionSelectedListener {
		void onOptionSelected(String option);
	}

	private List<String> options;
	private OnOptionSelectedListener listener;

	public OptionPickerDialog(Context context, List<String> options, OnOptionSelectedListener listener) {
		super(context, R.style.customDialog);
		// A null list becomes an empty one, so neither the adapter nor the tap handler sees null;
		// a given list is kept as passed, not copied.
		this.options = options != null ? options : new ArrayList<String>();
		this.listener = listener;
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oversea_option_picker_dialog);
		setCanceledOnTouchOutside(true);
		ListView listView = (ListView) findViewById(R.id.option_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.oversea_option_picker_item, R.id.option_text,
				this.options));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (OptionPickerDialog.this.listener != null) {
					// The position indexes options directly because no header row is added here;
					// with a null listener a tap only closes the dialog.
					OptionPickerDialog.this.listener.onOptionSelected(OptionPickerDialog.this.options.get(position));
				}
			}
		});
	}
}
