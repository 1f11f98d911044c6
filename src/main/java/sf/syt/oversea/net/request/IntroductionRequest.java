package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.cn.net.request.ServiceIntroRequest;

/**
 * The pages of one information kind (ServiceIntroRequest).
 */
public class IntroductionRequest extends ServiceIntroRequest {

	public IntroductionRequest(Context context) {
		super(context);
	}

	public void setToolsType(String type) {
		setType(type);
	}
}
