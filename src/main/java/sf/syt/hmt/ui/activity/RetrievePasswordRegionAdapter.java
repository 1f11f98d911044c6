package sf.syt.hmt.ui.activity;

/**
 * Region list of the password reset screen's mobile number popup; rows as in RegionAdapter.
 */
public class RetrievePasswordRegionAdapter extends RegionAdapter {
	private RetrievePasswordByMobileActivity activity;

	public RetrievePasswordRegionAdapter(RetrievePasswordByMobileActivity activity) {
		super(activity, activity.regionNames, activity.regionPhoneCodes);
		this.activity = activity;
	}

	@Override
	void onRegionSelected(int position) {
		activity.countryCode = activity.countryCodes[position];
		activity.regionView.setText(getItem(position));
		activity.regionPopup.dismiss();
	}
}
