/*
 * A compound view for naming a new address group and for picking one existing group from a grid
 * inside an inner scroll view. Text in the name field switches the add icon's image, and taps on
 * the grid toggle a single selected group. The grid and its adapter are set up only in
 * onAttachedToWindow. Until then setGroupList just stores the list, and adjustGridHeight needs the
 * grid already laid out.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.UcmpGroupNetBean.UcmpGroupInfo;
import sf.syt.common.util.tools.ToastUtil;

public class UcmpAddressGroupView extends LinearLayout implements TextWatcher,AdapterView.OnItemClickListener {
	List<UcmpGroupInfo> groups;
	UcmpGroupInfo selectedGroup;
	Context context;
	EditText groupNameEdit;
	BaseAdapter groupAdapter;
	private ImageView addIcon;
	private SFGridView gridView;
	private InnerScrollView scrollView;

	public UcmpAddressGroupView(Context context) {
		super(context);
		this.context = context;
		this.initViews(context);
	}

	public UcmpAddressGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews(context);
	}

	public UcmpAddressGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews(context);
	}

	private void initViews(Context context) {
		// Inflated with a null parent and then added, so the layout root's own layout params are
		// not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.ucmp_group_view, null);
		this.addView(view);
		scrollView = (InnerScrollView) this.findViewById(R.id.sc_view);
		addIcon = (ImageView) this.findViewById(R.id.add_icon);
		groupNameEdit = (EditText) this.findViewById(R.id.group_name);
		groupNameEdit.addTextChangedListener(this);
		addIcon.setOnClickListener(new AddIconClickListener(this));
	}

	protected void adjustGridHeight() {
		// limit the visible grid to two and a half rows plus padding
		if(groups.size() > 8){
			ViewGroup.LayoutParams params = scrollView.getLayoutParams();
			int height = gridView.getChildAt(0).getHeight();
			float paddingHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
			int heightInt = (int) (height * 2.5 + paddingHeight);
			params.height = heightInt;
			scrollView.setLayoutParams(params);
		}
	}

	public void attachScrollView(ScrollView outerScroll){
		scrollView.setParentScrollView(outerScroll);
	}

	public void setGroups(List<UcmpGroupInfo> groups) {
		this.groups = groups;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	protected boolean isValidName(String groupName) {
		// Every check runs: an empty name fails without a message, while the reserved word and
		// "NULL" in any case fail with a toast.
		boolean pass = true;
		if(TextUtils.isEmpty(groupName)) {
			pass = false;
		}
		if(getResources().getString(R.string.key_word_other).equals(groupName)){
			ToastUtil.show(context, R.string.name_not_legal);
			pass = false;
		}
		if("NULL".equalsIgnoreCase(groupName)) {
			ToastUtil.show(context, R.string.name_not_legal);
			pass = false;
		}
		
		return pass;
	}
	
	public UcmpGroupInfo getSelectedGroup() {
		return selectedGroup;
	}

	public void setSelectedGroup(UcmpGroupInfo selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A missing list becomes an empty one, so the adapter and onItemClick see a list after
		// attach; each attach creates a new adapter.
		if(groups == null) {
			groups = new ArrayList<UcmpGroupInfo>();
		}
		gridView = (SFGridView) this.findViewById(R.id.group_gridview);
		groupAdapter = new GroupAdapter(this, context);
		gridView.setAdapter(groupAdapter);
		gridView.setOnItemClickListener(this);
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected group clears the selection and tapping another selects it;
		// positions past the end of the list are ignored.
		if(groups != null && groups.size() > position){
			UcmpGroupInfo item = groups.get(position);
			if(item.equals(this.selectedGroup)) {
				this.selectedGroup = null;
			} else {
				this.selectedGroup = item;
			}
			groupAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon turns blue while the name field has text.
		String text = groupNameEdit.getText().toString();
		if(TextUtils.isEmpty(text)) {
			addIcon.setImageResource(R.drawable.add_icon);
		} else {
			addIcon.setImageResource(R.drawable.add_blue_icon);
		}
	}

	/** The groups as the group cache keeps them. */
	public sf.syt.cn.model.bean.UcmpGroupNetBean getGroupList() {
		sf.syt.cn.model.bean.UcmpGroupNetBean bean = new sf.syt.cn.model.bean.UcmpGroupNetBean();
		bean.setGroupList(groups);
		return bean;
	}

	/** The groups to pick from; the grid is refreshed when already shown. */
	public void setGroupList(List<UcmpGroupInfo> groups) {
		setGroups(groups);
		// Before attach there is no adapter yet, so the list is only stored and picked up when the
		// adapter is created.
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}
}
