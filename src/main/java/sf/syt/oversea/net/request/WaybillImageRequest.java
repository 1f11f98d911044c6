/*
 * Requests a waybill's image through WaybillDetailRequest. setWaybillType only passes the waybill
 * type to the inherited setType.
 */
package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.hmt.net.request.WaybillDetailRequest;

/**
 * The image of a waybill (WaybillDetailRequest).
 */
public class WaybillImageRequest extends WaybillDetailRequest {

	public WaybillImageRequest(Context context) {
		super(context);
	}

	public void setWaybillType(String waybillType) {
		setType(waybillType);
	}
}
