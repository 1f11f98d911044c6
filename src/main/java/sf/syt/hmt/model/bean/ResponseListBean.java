package sf.syt.hmt.model.bean;

import java.io.Serializable;

/**
 * Answer of a batch action (confirm or delete several notices or waybills).
 */
public class ResponseListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
}
