package sf.syt.cn.ui.activity;

/**
 * Media types of the resources attached to a waybill (ResourceResponseBean.MediaBean.mediaType,
 * ComingExpressBean.mediaType): "image", "video" (and "audio").
 */
public final class Media {

	public static final String mediaType_Image = "image";

	public static final String mediaType_Video = "video";

	private Media() {
	}
}
