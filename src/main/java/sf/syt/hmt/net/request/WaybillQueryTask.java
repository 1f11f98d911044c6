/*
 * Wraps the inherited route query; setSource only forwards its value to the parent's setFrom.
 */
package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.oversea.net.request.WaybillQueryRequest;

/**
 * The route of one waybill (WaybillQueryRequest).
 */
public class WaybillQueryTask extends WaybillQueryRequest {

	public WaybillQueryTask(Context context) {
		super(context);
	}

	public void setSource(String source) {
		setFrom(source);
	}
}
