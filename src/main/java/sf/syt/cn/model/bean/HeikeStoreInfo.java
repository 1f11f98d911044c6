package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * A Heike store (a partner shop where parcels can be handed in) near the sender's address.
 */
public class HeikeStoreInfo implements Serializable {

	private static final long serialVersionUID = -1874203360447212785L;

	private String id;
	private String name;
	private String district;
	private String address;
	private String tel;
	private String latitude;
	private String longitude;
	/** "1" takes parcels to send, "2" hands out parcels, "3" both */
	private String serviceContent;
	/** "1" and "3" also take cash on delivery */
	private String storeType;
	private String distance;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district == null ? "" : district;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	/**
	 * One or more phone numbers, separated by "," or ";" or spaces.
	 */
	public String getTel() {
		return tel;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getStoreType() {
		return storeType;
	}

	public String getDistance() {
		return distance;
	}
}
