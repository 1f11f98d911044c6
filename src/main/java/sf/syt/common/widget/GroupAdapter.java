/*
 * Builds the rows of a UcmpAddressGroupView's group list from that view's own groups and
 * selectedGroup fields. The fields are read on every call, not copied, so the rows follow the
 * view's current data whenever the list is redrawn.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.UcmpGroupNetBean.UcmpGroupInfo;

/**
 * The groups of a UcmpAddressGroupView, the selected one shown selected.
 */
class GroupAdapter extends BaseAdapter
{
	private final UcmpAddressGroupView groupView;
	private final LayoutInflater inflater;

	GroupAdapter(UcmpAddressGroupView groupView, Context context)
	{
		this.groupView = groupView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null group list counts as empty.
		return groupView.groups == null ? 0 : groupView.groups.size();
	}

	@Override
	public UcmpGroupInfo getItem(int position)
	{
		return groupView.groups.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; the name and the selected state are both set again below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.ucmp_group_item, parent, false);
		}
		UcmpGroupInfo group = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.group_name_tv);
		name.setText(group.name);
		// Set to true or false each time, so a recycled row never keeps an old selection; the
		// match uses the group's equals.
		name.setSelected(group.equals(groupView.selectedGroup));
		return convertView;
	}
}
