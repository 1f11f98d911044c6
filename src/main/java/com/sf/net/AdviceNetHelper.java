/*
 * Posts one piece of user advice to addAdvice.action on the API host. The setters fill the fields,
 * initParameter copies them into the form unchanged, AdviceParser reads the JSON answer, and
 * requestSuccess hands it to the screen. No user id is among the parameters, so the advice carries
 * only the name and phone the user typed.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.AdviceActivity;
import com.sf.parse.AdviceParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Sends the user's advice (name, phone, text and region) and reports the answer to
 * AdviceActivity.postSuccess.
 */
public class AdviceNetHelper extends ConnectNetHelper {

	/**
	 * Any field left unset goes into the form as a null value.
	 */
	private String name;
	private String phone;
	private String content;
	private String region;
	private String provinceName;
	private String cityName;

	public AdviceNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// region is the JSON text AdviceActivity builds: {"country_id":..,"province_id":..,"city_id":..,"county_id":..}.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("name", name);
		parameter.put("phone", phone);
		parameter.put("content", content);
		parameter.put("region", region);
		parameter.put("province_name", provinceName);
		parameter.put("city_name", cityName);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new AdviceParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "addAdvice.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		// Only an AdviceActivity gets the answer; from any other activity it is dropped, and obj
		// is cast to the parser made by initParser.
		if (activity instanceof AdviceActivity) {
			((AdviceActivity) activity).postSuccess((AdviceParser) obj);
		}
	}
}
