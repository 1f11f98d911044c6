package com.britenix.android.imagecache;

/**
 * One image job run on ImageTaskExecutor's task thread.
 */
public abstract class ImageTask {

	/** The image this job loads. */
	protected String imgUrl;

	public ImageTask(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/** Runs on the task thread. */
	public abstract void execute();
}
