/*
 * Asks findProdPrice.action for a price between a sending region and a receiving region, for a
 * given weight, unit and type. The request is a POST with a JSON reply. The caller sets the fields
 * through setters before the request builds its parameters, and all six, including i18n, go out as
 * form values. The parsed CarriageParser is handed to CarrigeActivity.postSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.CarrigeActivity;
import com.sf.parse.CarriageParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class CarriageNetHelper extends ConnectNetHelper {
	private String send_region;
	private String recev_region;
	private String unit;// 单位
	private String weight;// 重量
	private String type;

	public String getI18n() {
		return i18n;
	}

	public void setI18n(String i18n) {
		this.i18n = i18n;
	}

	private String i18n;

	public CarriageNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getSend_region() {
		return send_region;
	}

	public void setSend_region(String send_region) {
		this.send_region = send_region;
	}

	public String getRecev_region() {
		return recev_region;
	}

	public void setRecev_region(String recev_region) {
		this.recev_region = recev_region;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The map is shared across calls. Each initParameter call rewrites all six keys, so a reused
	 * helper sends the latest setter values.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("send_region", send_region);
		parameter.put("recev_region", recev_region);
		parameter.put("unit", unit);
		parameter.put("weight", weight);
		parameter.put("type", type);
		parameter.put("i18n", i18n);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new CarriageParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "findProdPrice.action";

	}

	/**
	 * requestSuccess casts the activity to CarrigeActivity without a check, so this helper must be
	 * built with that activity.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((CarrigeActivity) activity).postSuccess((CarriageParser) obj);
	}

}
