/*
 * Holds one address-library row naming a province, city and county by id and name, plus country,
 * language, command and range fields, and converts it into a RegionBean. The fields are public and
 * also have getters and setters, so both paths read and write the same values. toRegionBean copies
 * the location fields one to one into a new RegionBean. toString builds a comma-separated
 * key:value text for logging.
 */
package sf.syt.common.bean;

public class AddressLibBean {

	public String provinceid;
	public String provincename;

	public String cityid;
	public String cityname;

	public String countyid;
	public String countyname;

	/**
	 * cmdType is printed by toString but is not carried into the RegionBean by toRegionBean.
	 */
	public String cmdType;

	public String countryCode;
	public String countryName;

	public String langCode;
	
	/**
	 * rangeid is reached only through its getter and setter; neither toRegionBean nor toString
	 * reads it.
	 */
	public String rangeid;

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getCmdType() {
		return cmdType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountyid() {
		return countyid;
	}

	public String getCountyname() {
		return countyname;
	}

	public String getLangCode() {
		return langCode;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getRangeid() {
		return rangeid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}

	public void setCountyname(String countyname) {
		this.countyname = countyname;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public void setRangeid(String rangeid) {
		this.rangeid = rangeid;
	}
	
	/**
	 * Builds a new RegionBean on each call from the current field values, mapping the camel-case
	 * fields to RegionBean's underscore setters; cmdType and rangeid are left out, and null fields
	 * are handed to the setters as null.
	 */
	public RegionBean toRegionBean() {
		RegionBean region = new RegionBean();

		region.setCountry_id(countryCode);
		region.setCountry_name(countryName);
		region.setProvince_id(provinceid);
		region.setProvince_name(provincename);
		region.setCity_id(cityid);
		region.setCity_name(cityname);
		region.setCounty_id(countyid);
		region.setCounty_name(countyname);
		region.setLang_code(langCode);

		return region;
	}
	
	@Override
	public String toString() {
		
		// Each entry is written as name:value followed by a comma, so the text ends with a
		// trailing comma; StringBuffer.append writes a null field as the word null, so a
		// provinceid of "p1" with a null provincename gives "provinceid:p1,provincename:null,".
		StringBuffer strbuffer = new StringBuffer();
		strbuffer.append("provinceid:");
		strbuffer.append(provinceid);
		strbuffer.append(",");
		strbuffer.append("provincename:");
		strbuffer.append(provincename);
		strbuffer.append(",");
		
		strbuffer.append("cityid:");
		strbuffer.append(cityid);
		strbuffer.append(",");
		strbuffer.append("cityname:");
		strbuffer.append(cityname);
		strbuffer.append(",");
		
		strbuffer.append("countyid:");
		strbuffer.append(countyid);
		strbuffer.append(",");
		strbuffer.append("countyname:");
		strbuffer.append(countyname);
		strbuffer.append(",");
		
		strbuffer.append("cmdType:");
		strbuffer.append(cmdType);
		strbuffer.append(",");
		strbuffer.append("countryCode:");
		strbuffer.append(countryCode);
		strbuffer.append(",");
		strbuffer.append("countryName:");
		strbuffer.append(countryName);
		strbuffer.append(",");
		strbuffer.append("langCode:");
		strbuffer.append(langCode);
		strbuffer.append(",");
		
		return strbuffer.toString();
	}
}
