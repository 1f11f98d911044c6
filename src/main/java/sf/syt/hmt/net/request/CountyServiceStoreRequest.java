/*
 * Each setter stores one query parameter under its own name through put. The county id, paging
 * values and filters all go in as strings, unchanged.
 */
package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Service stores of a county, optionally of one store type/category. Answers a NearServiceStoreResponse.
 */
public class CountyServiceStoreRequest extends BaseRequest<Object> {

	public CountyServiceStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/county";
	}

	public void setCountyId(String countyId) {
		put("countyId", countyId);
	}

	/**
	 * Page values pass through as given, e.g. "1" and "20".
	 */
	public void setPageNo(String pageNo) {
		put("pageNo", pageNo);
	}

	public void setPageSize(String pageSize) {
		put("pageSize", pageSize);
	}

	/**
	 * Type and category are separate keys, so either can be set without the other.
	 */
	public void setServiceStoreType(String serviceStoreType) {
		put("serviceStoreType", serviceStoreType);
	}

	public void setServiceCategory(String serviceCategory) {
		put("serviceCategory", serviceCategory);
	}
}
