package com.sf.activity;

/**
 * The main navigation page for regions other than "CN": the same tab host, always holding
 * HomeOSActivity, MySFOSActivity and ToolOSActivity.
 */
public class SfHomeOsMainActivity extends SfHomeMainActivity {

	@Override
	protected boolean isCnHome() {
		return false;
	}
}
