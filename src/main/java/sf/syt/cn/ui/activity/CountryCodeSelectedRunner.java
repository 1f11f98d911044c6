package sf.syt.cn.ui.activity;

/**
 * EventBus event posted when a region is picked on the change-mobile screen: whether the picked
 * region is outside the mainland ("CN").
 */
public class CountryCodeSelectedRunner {

	private final boolean overseas;

	public CountryCodeSelectedRunner(boolean overseas) {
		this.overseas = overseas;
	}

	public boolean isOverseas() {
		return overseas;
	}
}
