package sf.syt.common.widget;

import android.view.View;

import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.model.bean.UcmpGroupNetBean.UcmpGroupInfo;

/**
 * The add icon of the group picker: a valid typed name becomes a new group, which is selected; an
 * existing group of that name is selected instead.
 */
class AddIconClickListener implements View.OnClickListener
{
	private final UcmpAddressGroupView groupView;

	AddIconClickListener(UcmpAddressGroupView groupView)
	{
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v)
	{
		String name = groupView.groupNameEdit.getText().toString().trim();
		if (!groupView.isValidName(name) || groupView.groups == null)
		{
			return;
		}
		UcmpGroupInfo group = null;
		for (UcmpGroupInfo existing : groupView.groups)
		{
			if (name.equals(existing.name))
			{
				group = existing;
				break;
			}
		}
		if (group == null)
		{
			group = new UcmpGroupNetBean().new UcmpGroupInfo();
			group.name = name;
			groupView.groups.add(group);
		}
		groupView.selectedGroup = group;
		groupView.groupNameEdit.setText("");
		if (groupView.groupAdapter != null)
		{
			groupView.groupAdapter.notifyDataSetChanged();
		}
	}
}
