/*
 * A fragment that adds nothing: onCreateView returns whatever BaseFragment builds from the same
 * inflater, container and saved state.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sf.syt.common.base.BaseFragment;

/**
 * @描述 联系人界面
 */
public class ContactFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
