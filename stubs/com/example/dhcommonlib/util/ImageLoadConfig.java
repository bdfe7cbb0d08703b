// Stands in for the maker's common library image loading options and its device picture decoder.
package com.example.dhcommonlib.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.view.View;

public class ImageLoadConfig {
	private static DisplayImageOptions sOptions;

	public static synchronized DisplayImageOptions getOptions() {
		if (sOptions == null) {
			int placeholder = android.R.drawable.ic_menu_gallery;
			sOptions = new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
					.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		}
		return sOptions;
	}

	// Alarm pictures of the stand-in cloud are plain images: there is nothing to decode, so the
	// loader's own result is kept.
	public static class DHFileImageDecode extends SimpleImageLoadingListener implements ImageLoadingProgressListener {
		public DHFileImageDecode(String devId) {
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
		}
	}
}
