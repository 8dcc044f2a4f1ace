/*
 * Resolves app-private directories, using external storage when it is mounted and internal storage
 * otherwise, and creates them on demand. It also copies, deletes or moves files by path.
 * getCacheSubdir nests inside the "tmp" directory from getTempDir, which itself comes from
 * getFilesSubdir.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * mkdirs also creates missing parents; its result is not checked, so the File is returned
	 * either way.
	 */
	private static File ensureDirectory(String dirPath) {
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

	public static File getFilesSubdir(Context context, String folderName) {
		String filesDirPath;
		// getExternalFilesDir can return null even when the card is mounted, so that case also
		// falls back to the internal files dir.
		if (isSdCardMounted() && context.getExternalFilesDir(null) != null) {
			filesDirPath = context.getExternalFilesDir(null).getAbsolutePath()
					+ File.separator + folderName;
		} else {
			filesDirPath = context.getFilesDir().getAbsolutePath()
					+ File.separator + folderName;
		}
		return ensureDirectory(filesDirPath);
	}

	public static File getTempDir(Context context) {
		return getFilesSubdir(context, "tmp");
	}

	public static File getCacheSubdir(Context context, String folderName) {
		String cacheDirPath = getTempDir(context).getAbsolutePath()
				+ File.separator + folderName;
		return ensureDirectory(cacheDirPath);
	}

	/**
	 * Returns false when the source is missing or an IOException occurs; copies in 4 KB chunks and
	 * overwrites dstPath.
	 */
	public static boolean copyFile(String srcPath, String dstPath) {

		File f = new File(srcPath);
		if (f.exists()) {
			try {
				InputStream inStream = new FileInputStream(srcPath);
				FileOutputStream fs = new FileOutputStream(dstPath);
				byte[] buf = new byte[4 * 1024];
				int byteread = 0;
				while ((byteread = inStream.read(buf)) != -1) {
					fs.write(buf, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public static void deleteFile(String path) {
		try {
			File f = new File(path);
			f.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copy then delete: returns true once the copy succeeds, whether or not the source is removed.
	 */
	public static boolean moveFile(String srcPath, String dstPath) {
		if (copyFile(srcPath, dstPath)) {
			deleteFile(srcPath);
			return true;
		}
		return false;
	}

}
