/*
 * Downloads an .mp4 or .amr file given as a server path, stores it under the name after the last
 * slash in a directory from FileUtil, and returns the absolute local path or null. Both methods
 * block the calling thread on an HttpURLConnection, reuse an existing local file instead of
 * writing it again, and delete a partly written file when an exception occurs. downloadVideo also
 * reports percent progress to an optional listener.
 */
package com.quadefen.multipro.j;

import android.text.TextUtils;
import android.util.Log;

import com.quadefen.multipro.utils.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 离线下载
 * 
 */
public class MediaDownloader {
	private static final String TAG = "LoadUtils";

	public interface  ProgressListener{
		/**
		 * 更新下载进度
		 * @param value 更新进度
		 */
		void onProgressUpdate(int value);
	}
	/**
	 * 加载video
	 */
	public static String downloadVideo(String url, ProgressListener listener) {
		// Null, empty or wrongly suffixed input returns null without touching the network.
		if (TextUtils.isEmpty(url))
			return null;
		if (!url.endsWith(".mp4"))
			return null;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		File partial = null;
		try {
			// Example: "/media/v/clip.mp4" gives the local name "clip.mp4".
			String fileName = url.substring(url.lastIndexOf("/") + 1);

			// The path is appended directly to a fixed host prefix, so it must start with "/".
			URL ur = new URL("http://files.example" + url);
			conn = (HttpURLConnection) ur.openConnection();
			File file = FileUtil.getVideoFile(fileName);
			Log.i("文件地址", url);
			is = conn.getInputStream();
			int filelen = conn.getContentLength();
			// The cache check comes after the connection is opened, so an existing file still
			// costs one request, but its body is not read.
			if (file.exists()) {
				System.out.println("exits");
				return file.getAbsolutePath();
			}
			// Set only after the existence check, so the catch block never deletes a file that was
			// already cached.
			partial = file;
			file.createNewFile();
			os = new FileOutputStream(file);
			int len = 0;
			int bit = 0;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				os.flush();
				bit = bit + len;
				if (null != listener) {
					// Example: 3000 of 12000 bytes gives 25; the float division keeps the ratio
					// from rounding to 0.
					int i = (int) (bit / (float) filelen * 100);
					listener.onProgressUpdate(i);
				}

			}
			System.out.println("success");
			os.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// Closed before deleting so the partly written file is no longer held open.
			closeQuietly(os);
			if (partial != null)
				partial.delete();
			return null;
		} finally {
			// Runs on every path, including the early return for a cached file.
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null)
				conn.disconnect();
		}
	}
	public static String downloadAudio(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		if (!url.endsWith(".amr"))
			return null;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		File partial = null;
		try {
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			
			URL ur = new URL("http://files.example" + url);
			conn = (HttpURLConnection) ur.openConnection();
			File file = FileUtil.getVoiceFile(fileName);
			Log.i("文件地址", url);
			is = conn.getInputStream();
			conn.getContentLength();
			if (file.exists()){
				System.out.println("exits");
				return file.getAbsolutePath();
			}
			partial = file;
			file.createNewFile();
			os = new FileOutputStream(file);
			int len = 0;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				os.flush();
			}
			System.out.println("success");
			os.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			closeQuietly(os);
			if (partial != null)
				partial.delete();
			return null;
		} finally {
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Null is ignored and a failing close is only printed, so cleanup in finally never replaces
	 * the method's return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
