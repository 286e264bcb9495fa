/*
 * Two stateless helpers. One turns a byte count into a readable size, picking the unit by powers
 * of 1024. The other reports whether external storage has more than roughly 200 MB free. Nothing
 * is shared between them, so they can be called in any order.
 */
package com.dorsalia.inputgallary.gallery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class MethodsClass {

	
	/**
	 * The thresholds are binary: 1024, 1048576 (1024²) and 1073741824 (1024³). An exact power
	 * prints without decimals, such as "1 KB". Any other value prints with two decimals, so 1536
	 * gives 1.5 and then "1.50 KB". Anything below 1024 prints the raw count with " Byte", and
	 * that includes 0 and negative values.
	 */
	public String setBytes(long length) {
		float size;
		String unit, sizeString;
		DecimalFormat df = new DecimalFormat("0.00");

		if (length < 1024) {
			unit = " Byte";
			sizeString = length + unit;
		} else if (length < 1048576) {
			if (length == 1024) {
				unit = " KB";
				sizeString = "1" + unit;
			} else {
				// The division is done in double and then narrowed to float before DecimalFormat
				// rounds it.
				size = (float) (length / 1024.0);
				unit = " KB";
				sizeString = df.format(size) + unit;
			}
		} else if (length < 1073741824) {
			if (length == 1048576) {
				unit = " MB";
				sizeString = "1" + unit;
			} else {
				size = (float) (length / 1048576.0);
				unit = " MB";
				sizeString = df.format(size) + unit;
			}
		} else {
			if (length == 1073741824) {
				unit = " GB";
				sizeString = "1" + unit;
			} else {
				size = (float) (length / 1073741824.0);
				unit = " GB";
				sizeString = df.format(size) + unit;
			}
		}
		return sizeString;
	}





	/**
	 * Before KitKat, the path in the SECONDARY_STORAGE environment variable is tried first, and
	 * more than 200000000 free bytes there returns true at once. Otherwise it falls back to
	 * primary external storage. From KitKat on, only primary storage is measured, and any
	 * exception from StatFs gives false.
	 */
	public boolean checkMemory(Context ctx) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			if (System.getenv("SECONDARY_STORAGE") == null)
				return false;
			File secondaryStorage = new File(System.getenv("SECONDARY_STORAGE"));
			long freeSpace = secondaryStorage.getFreeSpace();
			if (freeSpace > 200000000) {

				return true;
			}

			try {
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				// Casting the block count to long before multiplying keeps the product from
				// overflowing int. Dividing by 1048576 yields whole MiB, so the test means more
				// than 200 MiB free.
				long count = (long) stat.getAvailableBlocks()
						* stat.getBlockSize() / 1048576L;
				if (count > 200) {

					return true;

				} else {

					return false;
				}
			} catch (Exception e) {
				return false;
			}
		} else {
			try {
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long count = (long) stat.getAvailableBlocks()
						* stat.getBlockSize() / 1048576L;
				if (count > 200) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}

			return false;
		}
	}

}
