/*
 * A contact fragment that adds nothing of its own: onCreateView returns the view built by
 * BaseFragment unchanged.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sf.syt.common.base.BaseFragment;

public class ContactFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
