package sf.syt.hmt.model.bean;

import java.io.Serializable;

/**
 * Answer of an operation on coming waybills ({"status": "0"}).
 */
public class NetworkStatusBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
}
