/*
 * Adapter for the unified address book that gives each contact an index letter from the first
 * character of the name, turning non-ASCII characters into Latin through a lazily built, shared
 * ICU transliterator. getView shows a letter header only where the initial changes, and
 * getPositionForLetter scans with the same initialOf rule, so the headers and the letter bar
 * agree. The address mode decides both the swipe delete item (edit mode only) and the select mark
 * (select mode only).
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;
import java.util.Locale;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Rows of the unified address book: contact, phone, address and group, each with the initial
 * letter of the contact's name (Chinese names by their pinyin) so the letter bar can jump to it.
 */
public class UcmpAddressAdapter extends BaseAdapter {

	/**
	 * Created on first use inside the synchronized latin method, then shared by all instances.
	 */
	private static Transliterator toLatin;

	private final Context context;
	private final List<UcmpAddressInfo> addresses;
	private int requestType;
	/**
	 * Starts in edit mode, so swipe delete is offered and the select mark is hidden until
	 * setAddressMode changes it.
	 */
	private AddressMode addressMode = AddressMode.EDIT_ADDRESS_MODE;

	public UcmpAddressAdapter(Context context, List<UcmpAddressInfo> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setAddressMode(AddressMode addressMode) {
		this.addressMode = addressMode;
	}

	public UcmpAddressInfo getAddressItem(int position) {
		return addresses != null && position >= 0 && position < addresses.size() ? addresses.get(position) : null;
	}

	/**
	 * The row of the first contact whose name starts with the letter, or -1.
	 */
	public int getPositionForLetter(String letter) {
		if (addresses == null || TextUtils.isEmpty(letter)) {
			return -1;
		}
		// Linear scan using initialOf, compared case-insensitively; "#" finds the first name whose
		// initial is not a letter.
		for (int i = 0; i < addresses.size(); i++) {
			if (letter.equalsIgnoreCase(initialOf(addresses.get(i).getContractName()))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A swipe "delete" item for every row, only while editing.
	 */
	public SwipeMenuCreator getMenuCreator() {
		return new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The mode is read as each menu is created, so setAddressMode affects menus built
				// afterwards.
				if (addressMode != AddressMode.EDIT_ADDRESS_MODE) {
					return;
				}
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setWidth(context.getResources().getDimensionPixelSize(R.dimen.outer_label_width));
				deleteItem.setIcon(R.drawable.item_delete_selector);
				menu.addMenuItem(deleteItem);
			}
		};
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddressItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ucmp_address_item, parent, false);
		}
		UcmpAddressInfo info = addresses.get(position);
		String letter = initialOf(info.getContractName());
		TextView letterView = (TextView) convertView.findViewById(R.id.address_letter);
		// The header shows on the first row and wherever the initial differs from the row above; a
		// list ordered by initial gets one header per letter.
		boolean firstOfLetter = position == 0
				|| !letter.equals(initialOf(addresses.get(position - 1).getContractName()));
		letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
		letterView.setText(letter);
		((TextView) convertView.findViewById(R.id.address_name)).setText(info.getContractName());
		((TextView) convertView.findViewById(R.id.address_phone)).setText(
				!TextUtils.isEmpty(info.getMobile()) ? info.getMobile() : info.getPhone());
		((TextView) convertView.findViewById(R.id.address_detail)).setText(fullAddress(info));
		((TextView) convertView.findViewById(R.id.address_group)).setText(info.getGroupName());
		// The phone column above shows the mobile number, or the landline when the mobile is
		// empty.
		convertView.findViewById(R.id.address_select_img).setVisibility(
				addressMode == AddressMode.SELECT_ADDRESS_MODE ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static String fullAddress(UcmpAddressInfo info) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { info.getProvinceName(), info.getCityName(), info.getCountyName(),
				info.getAddress() }) {
			// Empty parts are skipped, and so is a part the text already ends with: "Beijing",
			// "Beijing", "Chaoyang", "X Road" give "BeijingChaoyangX Road", with no separators.
			if (!TextUtils.isEmpty(part) && (sb.length() == 0 || !sb.toString().endsWith(part))) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * "A".."Z" from the name's first character (Chinese by pinyin), "#" for anything else.
	 */
	static String initialOf(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		String first = name.substring(0, 1);
		char c = first.charAt(0);
		// Any non-ASCII first character is transliterated, so "张" becomes "ZHANG", whose first
		// letter is Z.
		if (c > 0x7F) {
			first = latin(first);
		}
		if (TextUtils.isEmpty(first)) {
			return "#";
		}
		char letter = Character.toUpperCase(first.charAt(0));
		// Digits, punctuation and failed transliterations all map to "#"; for example "8 Bay"
		// gives "#".
		return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
	}

	private static synchronized String latin(String text) {
		try {
			if (toLatin == null) {
				toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			return toLatin.transliterate(text).trim().toUpperCase(Locale.US);
		} catch (RuntimeException e) {
			// Any runtime failure while creating or running the transliterator gives an empty
			// string, which initialOf turns into "#".
			return "";
		}
	}
}
