package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sf.activity.R;

/**
 * Bottom dialog choosing a store type and a service category for the store search, each with an
 * "any" first choice (value "0"); the other choices have the values "1", "2", ... in list order.
 * The given values start selected; confirming reports both to the listener.
 */
public class ServiceTypePopup extends Dialog {
	private static final String[] STORE_TYPE_NAMES = { "全部", "星遞店", "個體店", "分點部", "連鎖店", "星遞站" };
	private static final String[] CATEGORY_NAMES = { "全部", "寄件服務", "取件服務", "寄/取件服務" };

	private ServiceTypePopupListener popupListener;
	private ListView storeTypeList;
	private ListView categoryList;

	public ServiceTypePopup(Context context, String storeTypeValue, String categoryValue) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = View.inflate(context, R.layout.hmt_service_type_popup, null);
		setContentView(content);

		storeTypeList = (ListView) content.findViewById(R.id.service_store_type_lv);
		storeTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		storeTypeList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, STORE_TYPE_NAMES));
		storeTypeList.setItemChecked(indexOf(storeTypeValue, STORE_TYPE_NAMES.length), true);

		categoryList = (ListView) content.findViewById(R.id.service_category_lv);
		categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		categoryList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, CATEGORY_NAMES));
		categoryList.setItemChecked(indexOf(categoryValue, CATEGORY_NAMES.length), true);

		Button confirmButton = (Button) content.findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = checked(storeTypeList);
				int category = checked(categoryList);
				dismiss();
				if (popupListener != null) {
					popupListener.onServiceTypeSelected(String.valueOf(type), STORE_TYPE_NAMES[type],
							String.valueOf(category), CATEGORY_NAMES[category]);
				}
			}
		});
	}

	public void setPopupListener(ServiceTypePopupListener popupListener) {
		this.popupListener = popupListener;
	}

	/** The list index of a value; 0 ("any") for a missing or unknown value. */
	private static int indexOf(String value, int size) {
		try {
			int index = Integer.parseInt(value);
			return index >= 0 && index < size ? index : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int checked(ListView list) {
		int position = list.getCheckedItemPosition();
		return position == AdapterView.INVALID_POSITION ? 0 : position;
	}
}
