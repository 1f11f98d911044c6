/*
 * Fragment with no behaviour of its own: onCreateView returns whatever view BaseFragment creates
 * for it.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sf.syt.common.base.BaseFragment;

/**
 * 联系Fragment</br>
 */
public class ContactFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
