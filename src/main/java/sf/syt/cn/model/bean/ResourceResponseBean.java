/*
 * Serializable holder for a waybill's signed-receipt image data, with a list of nested MediaBean
 * entries, one for each image or video.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 签收图片相关
 */
public class ResourceResponseBean implements Serializable {

	/**
	 * Fixed so that serialized instances keep deserializing; changing it makes older serialized
	 * forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8989380331523580595L;

	/**
	 * 运单号
	 */
	public String waybillNo;
	/**
	 * 签收图片内容
	 */
	public String content;
	/**
	 * 签收图片类型
	 */
	public String resourceType;
	/**
	 * 签发人
	 */
	public String sendUser;
	public String mediaId;
	/**
	 * 上传状态
	 */
	public String uplodaStatus;
	/**
	 * 物流单号
	 */
	public String orderNo;

	public List<MediaBean> imageList;

	/**
	 * Non-static inner class, so each MediaBean keeps a hidden reference to its enclosing
	 * ResourceResponseBean and is serialized together with it.
	 */
	public class MediaBean implements Serializable {
		private static final long serialVersionUID = 5628101750336547935L;
		/**
		 * @属性说明 视频/图片类型
		 */
		public String mediaType;
		/**
		 * 图片相关
		 */
		public String imageName;
		public String imageUrl;
		public String mediaIndex;
		public String resizeImageName;
		public String resizeImageUrl;
		/**
		 * 视频
		 */
		public String videoName;
		public String videoUrl;
	}
}
