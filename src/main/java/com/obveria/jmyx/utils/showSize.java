/*
 * Builds a text of total and available external storage from StatFs block counts, or a message
 * that the card has been removed. For any other storage state it returns the previous text, which
 * starts as null.
 */
package com.obveria.jmyx.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class showSize {
	public String text;

	public String showsize() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long blocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			String totalSize[] = fileSize(blocks * blockSize);
			String availbleSize[] = fileSize(availableBlocks * blockSize);
			text = "总共" + totalSize[0] + totalSize[1] + "\t";
			text += "可用" + availbleSize[0] + availbleSize[1];
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			text = "SD CARD 已删除";
		}
		return text;
	}

	/**
	 * Divides by 1024 at most twice, so the largest unit is MB. For example, 5,242,880 bytes gives
	 * "5" and "MB", and a value below 1024 gets an empty unit. Integer division drops the
	 * fractions.
	 */
	private String[] fileSize(long fileS) {
		DecimalFormat df = new DecimalFormat();
		String fileSizeType = "";
		if (fileS >= 1024) {
			fileS = fileS / 1024;
			if (fileS >= 1024) {
				fileS /= 1024;
				fileSizeType = "MB";
			} else {
				fileSizeType = "KB";
			}
		}
		df.setGroupingSize(3);
		String[] nnn = new String[2];
		nnn[0] = df.format(fileS);
		nnn[1] = fileSizeType;
		return nnn;

	}
}
