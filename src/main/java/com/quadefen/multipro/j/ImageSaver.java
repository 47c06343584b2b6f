/*
 * Downloads a list of image paths one by one with Glide and writes each into the device gallery,
 * collecting the resulting URIs. saveImages resets the state and calls saveNext; Glide's callback
 * hands the bitmap to a pool thread, which writes it through MediaStore on API 29 and later or to
 * a public Pictures file before that, then posts MSG_SAVE_SUCCESS or MSG_SAVE_FAILURE to handler.
 * Success advances currentIndex and loads the next path; after the last one the dialog is
 * dismissed and SaveCallback gets every saved URI. A failure at any step stops the chain and the
 * callback is not called.
 */
package com.quadefen.multipro.j;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.threading.ThreadPoolManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSaver
{
	public final String tag = ImageSaver.class.getSimpleName();
	
	public static final int MSG_SAVE_SUCCESS = 1;
	public static final int MSG_SAVE_FAILURE = 2;
	private Activity activity;
	private int currentIndex;
	private SaveCallback callback;
	/**
	 * The run's own copy of the paths; savedUris fills in the same order, one URI per saved image.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<Uri> savedUris = new ArrayList<Uri>();
	
	public ImageSaver(Activity activity)
	{
		this.activity = activity;
	}
	
	public void setCallback(SaveCallback callback) {
		this.callback = callback;
	}
	
	public interface SaveCallback {
		void onSaveComplete(ArrayList<Uri> uris);
	}
	
	/**
	 * Built with the no-argument constructor, so saveNext and the Glide calls it makes run on the
	 * looper of the thread that created the saver.
	 */
	public Handler handler = new Handler()
    {
    	@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A closing Activity ends the chain: the dialog is dismissed and the message ignored.
			if(activity.isFinishing())
			{
				BaseTool.dismissLoadingDialog();
				return;
			}
			switch(msg.what)
			{
			case MSG_SAVE_SUCCESS:
				currentIndex++;
				saveNext();
				break;
			case MSG_SAVE_FAILURE:
				// Failure stops the run; onSaveComplete is not called for the images already
				// saved.
				BaseTool.dismissLoadingDialog();
				ToastUtils.toast("图片保存失败");
				break;
			}
		}
    };
	
	/**
	 * 依次下载并保存图片到相册
	 */
	public void saveImages(List<String> imagePaths) {
		if(!NetworkUtils.isNetworkAvailable(activity))
			ToastUtils.toast(R.string.network_is_not_work);
		else {
		    // The caller's list is copied in, so changing it later does not affect a running save.
		    this.imagePaths.clear();
		    this.imagePaths.addAll(imagePaths);
		    savedUris.clear();
		    BaseTool.showLoadingDialog(activity, R.string.dialog_saving, false);
		    currentIndex = 0;
		    saveNext();
		}
	}

	private void saveNext() {
		if (currentIndex < imagePaths.size()) {
			String imagePath = imagePaths.get(currentIndex);
			// The stored path is turned into a load address by BaseTool.getFullImageUrl before
			// Glide fetches it.
			Glide.with(activity).asBitmap()
					.load(BaseTool.getFullImageUrl(imagePath))
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							// Compressing and writing run on a pool thread; the result returns
							// through handler messages.
							ThreadPoolManager.getInstance().executeOnPool(new Runnable() {
								@Override
								public void run() {
									saveImage(resource);
								}
							});
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							// A failed download ends the run here directly, with the same dialog
							// and toast as MSG_SAVE_FAILURE.
							super.onLoadFailed(errorDrawable);
							BaseTool.dismissLoadingDialog();
							ToastUtils.toast("图片保存失败");			
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
							
						}
					});
		} else {
			// Also reached at once for an empty path list, which gives the callback an empty list.
			handler.removeCallbacksAndMessages(null);
			BaseTool.dismissLoadingDialog();
			if(callback != null)
				callback.onSaveComplete(savedUris);
		}
	}
	
	private void saveImage(Bitmap bitmap) {
		// API 29 is where the MediaStore RELATIVE_PATH column is available; older versions write
		// the file directly.
		if (Build.VERSION.SDK_INT >= 29)
			saveToMediaStore(bitmap);
		else
			saveToFile(bitmap);	
	}
	
	public void saveToMediaStore(Bitmap bitmap) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "This is an image");
		// The file is named after the current time in milliseconds with a .png suffix.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME,
				System.currentTimeMillis() + ".png");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
		values.put(MediaStore.MediaColumns.TITLE,
				System.currentTimeMillis() + ".png");
		// The image goes into an "images" folder inside the shared Pictures directory.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH,
				Environment.DIRECTORY_PICTURES + "/images");

		Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = activity.getContentResolver();
		Uri insertUri = resolver.insert(external, values);
		// A null insert result or an IOException falls through to the failure message below;
		// success returns early after posting its message.
		if (insertUri != null) {
			OutputStream os = null;
			try {
				os = resolver.openOutputStream(insertUri);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				savedUris.add(insertUri);
				Message msg = Message.obtain();
				msg.what = MSG_SAVE_SUCCESS;
				handler.sendMessage(msg);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = MSG_SAVE_FAILURE;
		handler.sendMessage(msg);
	}
	
	public void saveToFile(Bitmap bitmap) {
		try {
			// 获取外部目录路径
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// 目录不存在时创建
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Named by the current time in milliseconds, like the MediaStore path.
			File file = new File(dir, System.currentTimeMillis() + ".png");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream os = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
			} finally {
				os.close();
			}
			Uri insertUri = null;
			// From API 24 the file is also registered through insertImage and its returned URI is
			// kept; before that a file URI is used.
			if (Build.VERSION.SDK_INT >= 24) {//7.0
				insertUri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
					file.getAbsolutePath(), file.getName(), null));
			}else{
				insertUri = Uri.fromFile(file);
			}
			savedUris.add(insertUri);
			Message msg = Message.obtain();
			msg.what = MSG_SAVE_SUCCESS;
			handler.sendMessage(msg);
			// 通知相册刷新
			MediaScannerConnection.scanFile(activity, new String[] { file.toString() },
				null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = MSG_SAVE_FAILURE;
			handler.sendMessage(msg);
		}
	}
}
