package com.sf.net;

import android.app.Activity;

import com.sf.parse.ADParser;
import com.sf.tools.AppHelper;
import com.sf.tools.WidgetNetHelp;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Requests ad images of the type given to the constructor or by setType. The reply is parsed by ADParser, and
 * requestSuccess does nothing with it.
 */
public class ADNetHelper extends WidgetNetHelp {

	public static final int WELCOME = 0;// 欢迎界面广告
	public static final int LOGIN = 1;// 登录界面
	public static final int TOOL = 2;// 工具界面

	private String type;// 广告类型
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public ADNetHelper(HashMap<String, String> header, Activity activity,int type) {
		super(header);
		this.type = String.valueOf(type);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public HashMap<String, String> initParameter() {
        // The type given to the constructor, or later by setType, is put under "type".
        parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ADParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "getImages.action";
	}

	@Override
	public void requestSuccess(Object obj) {

	}

}
