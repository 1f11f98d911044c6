package sf.syt.cn.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.UserPointDetailInfo;

/**
 * gson type of the cached point detail list.
 */
public class PointDetailTypeToken extends TypeToken<List<UserPointDetailInfo>> {

	public PointDetailTypeToken(MyPointDetailActivity activity) {
		super();
	}
}
