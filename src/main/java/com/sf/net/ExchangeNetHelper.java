/*
 * Requests an exchange rate by POSTing source currency, destination currency, quantity and date to
 * findExchangeRate.action on the API host, and parses the JSON reply as an ExchangeRateParser. The
 * four values are plain strings that are not checked here; whatever the setters last stored,
 * including null, goes into the parameter map when initParameter runs. The parsed result is passed
 * to the owning activity's postSuccess, which requires that activity to be an
 * ExchangeRateActivity.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ExchangeRateActivity;
import com.sf.parse.ExchangeRateParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ExchangeNetHelper extends ConnectNetHelper {

	private String src_currency;
	private String dest_currency;
	private String quantity;
	private String date;
	/**
	 * Shared by every request from this helper; each initParameter call overwrites the four keys
	 * in place and returns this instance.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public String getSrc_currency() {
		return src_currency;
	}

	public void setSrc_currency(String src_currency) {
		this.src_currency = src_currency;
	}

	public String getDest_currency() {
		return dest_currency;
	}

	public void setDest_currency(String dest_currency) {
		this.dest_currency = dest_currency;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ExchangeNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("src_currency", src_currency);
		parameter.put("dest_currency", dest_currency);
		parameter.put("quantity", quantity);
		parameter.put("date", date);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ExchangeRateParser();
	}

	@Override
	public String initServerUrl() {

		return AppHelper.getApiHost() + "findExchangeRate.action";

	}

	@Override
	public void requestSuccess(Object object) {
		((ExchangeRateActivity) activity)
				.postSuccess((ExchangeRateParser) object);

	}
}
