package com.sf.adapter;

import android.content.Context;

import com.sf.bean.ImageInfo;

import java.util.ArrayList;

/**
 * The login page's banner pictures: a GalleryAdapter (downloaded pictures kept on the card when
 * isSaveImgSDCard is set).
 */
public class LonginGalleryAdapter extends GalleryAdapter {

	public LonginGalleryAdapter(Context context, ArrayList<ImageInfo> list, boolean isSaveImgSDCard) {
		super(context, list, isSaveImgSDCard);
	}
}
