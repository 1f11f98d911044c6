package sf.syt.hmt.model.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sf.activity.R;

import java.io.Serializable;

/**
 * Plain answer of an action request: its status.
 */
public class BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** "0" (or nothing, when only the envelope reports) means the action was done. */
	public String status;

	/**
	 * True when the status reports success. Any other status shows the server-error toast and
	 * gives false.
	 */
	public static boolean checkResponseStatus(Context context, String status) {
		if (TextUtils.isEmpty(status) || "0".equals(status)) {
			return true;
		}
		if (context != null) {
			Toast.makeText(context, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
