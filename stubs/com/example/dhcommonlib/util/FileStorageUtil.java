// Stands in for the maker's common library storage helper: captures and recordings under external storage.
package com.example.dhcommonlib.util;

import android.os.Environment;

import com.example.dhcommonlib.enums.DHFilesType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileStorageUtil {
	private static final long MIN_FREE = 10L * 1024 * 1024;

	private static File dir(String name) {
		File d = new File(new File(Environment.getExternalStorageDirectory(), "lcxw"), name);
		d.mkdirs();
		return d;
	}

	// True when external storage has room for a capture or a recording.
	public static boolean checkSDCard() {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE;
	}

	public static String getCaptureAndVideoPath(DHFilesType type, String name) {
		String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String safe = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
		boolean image = type == DHFilesType.DHImage;
		return new File(dir(image ? "image" : "video"), safe + "_" + stamp + (image ? ".jpg" : ".mjpeg")).getPath();
	}

	public static String getCaptureCopyPath() {
		return new File(dir("copy"), "capture_copy.jpg").getPath();
	}

	// Creates the folders of path (dir null: path is absolute).
	public static void createFilePath(File dir, String path) {
		new File(dir, path).getParentFile().mkdirs();
	}
}
