package com.sf.bean;

import java.io.Serializable;

/**
 * A picture shown in a gallery: a local resource or a URL, and where its downloaded copy lies on the card.
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resId;
	private String url;
	private String imgName;
	private String imgPath;
	private boolean loadImageOk;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setLoadImageOk(boolean loadImageOk) {
		this.loadImageOk = loadImageOk;
	}
}
