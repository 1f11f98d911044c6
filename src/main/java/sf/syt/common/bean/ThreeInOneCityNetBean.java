/*
 * Wraps a list of three-in-one city entries and an update-time string, as a payload for Gson to
 * fill from JSON.
 */
package sf.syt.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThreeInOneCityNetBean {

	/**
	 * Fixes the JSON key to "threeInOneCity" whatever field naming policy the Gson instance uses.
	 */
	@SerializedName("threeInOneCity")
	private ArrayList<ThreeInOneCityBean> threeInOneCity;
	private String updateTime;

	public ArrayList<ThreeInOneCityBean> getThreeInOneCity() {
		return threeInOneCity;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setThreeInOneCity(ArrayList<ThreeInOneCityBean> threeInOneCity) {
		this.threeInOneCity = threeInOneCity;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
