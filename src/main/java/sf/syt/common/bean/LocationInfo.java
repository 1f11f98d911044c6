package sf.syt.common.bean;

import java.io.Serializable;

/**
 * The app-wide last known position. status: 0 nothing known, 1 locating, 2 located (coordinates
 * and city code are set), any other value a failed attempt. Coordinates are decimal degree texts.
 */
public class LocationInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOCATING = 1;
	public static final int STATUS_LOCATED = 2;

	private int status = STATUS_NONE;
	private String latitude = "";
	private String longitude = "";
	private String altitude = "";
	private String cityCode = "";

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public String getAltitude()
	{
		return altitude;
	}

	public void setAltitude(String altitude)
	{
		this.altitude = altitude;
	}

	public String getCityCode()
	{
		return cityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	/** Forgets the position: back to status 0 with empty values. */
	public void clearData()
	{
		status = STATUS_NONE;
		latitude = "";
		longitude = "";
		altitude = "";
		cityCode = "";
	}

	@Override
	public String toString()
	{
		return "status " + status + " (" + latitude + ", " + longitude + ") city " + cityCode;
	}
}
