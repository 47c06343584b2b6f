/*
 * Keeps an ordered list of picked images for one Activity, fills it from the Matisse gallery
 * picker and uploads the entries one at a time. openPicker and openSinglePicker launch the picker
 * with request code 152, and the Activity must pass the result to onActivityResult, which appends
 * and skips URIs already present, or to onSingleResult, which replaces the list. startUpload walks
 * the list through the shared currentIndex. For each entry a pool thread decodes the image and
 * hands it to ImageUploader, whose result messages come back to handler, which stores the returned
 * URL and moves on. PickCallback reports list changes and the end of a run, after which
 * joinUploadUrls gives the comma-separated URLs.
 */
package com.quadefen.multipro.j;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.threading.ThreadPoolManager;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.utils.FileUtil;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
	public final String tag = ImagePicker.class.getSimpleName();
	
	private Activity activity;
	private ArrayList<ImgBean> images = new ArrayList<ImgBean>();
	/**
	 * Upper bound on the list size used by openPicker: the user may pick only maxCount minus the
	 * current size more images.
	 */
	private int maxCount = 8;
	private PickCallback callback;
	/**
	 * Index of the entry being uploaded; reset to 0 whenever the list changes, so the next run
	 * starts from the first entry.
	 */
	private int currentIndex;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}
	
	public ImagePicker(Activity activity, int maxCount) {
		this.activity = activity;
		this.maxCount = maxCount;
	}
	
	/**
     * 清空图片
     */
	public void clear() {
		currentIndex = 0;
		images.clear();
	}
	
	/**
	 * An out-of-range index throws from ArrayList.remove, and no callback is fired here.
	 */
	public void removeAt(int index) {
		currentIndex = 0;
		images.remove(index);
	}
	
	public interface PickCallback {
		void onImagesChanged(ArrayList<ImgBean> images);
		void onUploadComplete();
	}
	
	public void setCallback(PickCallback callback) {
		this.callback = callback;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 152 must match the code passed to forResult in openPicker and openSinglePicker.
        // Only RESULT_OK is handled.
        if(requestCode == 152 && resultCode == Activity.RESULT_OK)
        	addUris(Matisse.obtainResult(data));
	}
	
	 /**
     * 设置图片列表
     */
    public void setImages(ArrayList<ImgBean> images)
    {
    	clear();
    	// The caller's list object is not kept, only its entries are added after clear(); no
    	// callback fires.
    	this.images.addAll(images);
    }
    
    public int getCount() {
    	return images.size();
    }
	
	/**
     * 单选图片的结果，替换当前列表
     */
    public void onSingleResult(int requestCode, int resultCode, Intent data)
    {
    	// Use this instead of onActivityResult for openSinglePicker, because it replaces the whole
    	// list rather than appending to it.
    	if(requestCode == 152 && resultCode == Activity.RESULT_OK)
        	setSingleUri(Matisse.obtainResult(data));
    }
    
    /**
     * 将选择的图片uri加入列表，跳过已有的uri
     */
    private void addUris(List<Uri> uris) {
    	currentIndex = 0;
		// A null result still notifies the callback, with the list unchanged.
		if(uris == null) {
			if(callback != null)
				callback.onImagesChanged(images);
			return;
		}
			
		 for(int i=0; i<uris.size(); i++) {
			Uri uri = uris.get(i);
			// Duplicates are found by comparing URI strings, so picking the same image twice adds
			// it once; new entries have no uploadUrl and are sent on the next upload run.
			if(uri != null && !containsUri(uri.toString())) {
				ImgBean item = new ImgBean();
				item.filetype = 1;
				item.uriString = uri.toString();
				images.add(item);
			}
		}
		if(callback != null)
			callback.onImagesChanged(images);
    }
    
    private boolean containsUri(String uri) {
		for (int i = 0; i < images.size(); i++) {
			if (uri.equals(images.get(i).uriString))
				return true;
		}
		return false;
	}
    
    private void setSingleUri(List<Uri> uris) {
    	// A null or empty result leaves the list alone and fires no callback, unlike addUris.
    	if(uris != null && uris.size() > 0) {
    		currentIndex = 0;
    		Uri uri = uris.get(0);
    		ImgBean item = new ImgBean();
    		item.filetype = 1;
			item.uriString = uri.toString();
			images.clear();
			images.add(item);
			if(callback != null)
    			callback.onImagesChanged(images);
    	}
    }
	
	/**
	 * Example: entries uploaded as "a", "b", "c" give "a,b,c"; an empty list gives "".
	 */
	public String joinUploadUrls() {
		int count = images.size();
		String urls = "";
		if(count > 0) {
			for(int i=0; i<count; i++) {
				urls = urls + images.get(i).uploadUrl;
				if(i != count -1)
					urls = urls + ",";
			}
		}
		return urls;
	}
	
	/**
	 * Returns the live list, so changes made by the caller change the picker's state.
	 */
	public ArrayList<ImgBean> getImages()
	{
		return images;
	}

	/**
     * 调用图片选择模块
     */
	public void openPicker() {
		// Example: maxCount 8 with 3 images already picked lets the user select 5 more.
		int canTakeCount = maxCount - images.size();
		Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(false)
			.capture(true)
			.captureStrategy(new CaptureStrategy(true, "com.quadefen.community.fileprovider"))
			.maxSelectable(canTakeCount)
            .imageEngine(new GlideEngine())
            .forResult(152);
	}
	
	/**
     * 只能选择一张图片
     */
	public void openSinglePicker() {
		Matisse.from(activity)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .countable(false)
			.capture(true)
			.captureStrategy(new CaptureStrategy(true, "com.quadefen.community.fileprovider"))
			.maxSelectable(1)
            .imageEngine(new GlideEngine())
            .forResult(152);
	}
	
	/**
	 * These codes match the numbers ImageUploader sends: 2 on failure, 3 with the URL in obj, 4
	 * with progress.
	 */
	public static final int MSG_NEXT = 1;
	public static final int MSG_FAILED = 2;
	public static final int MSG_UPLOADED = 3;
	public static final int MSG_PROGRESS = 4;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the picker, which is where uploadNext is called from for later entries.
	 */
	public Handler handler = new Handler()
    {
    	@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// If the Activity is closing, the dialog is dropped and the message ignored, which
			// ends the upload chain.
			if(activity.isFinishing())
			{
				BaseTool.dismissLoadingDialog();
				return;
			}
			switch(msg.what)
			{
			case MSG_NEXT:
				currentIndex++;
				uploadNext();
				break;
			case MSG_FAILED:
				// A failure ends the run: onUploadComplete is not called, and startUpload can be
				// called again.
				BaseTool.dismissLoadingDialog();
				ToastUtils.toast("图片上传失败");
				break;
			case MSG_UPLOADED:
				String url = (String)msg.obj;
				// Stored on the entry that uploadNext started, which is still at currentIndex
				// because only MSG_NEXT advances it.
				images.get(currentIndex).uploadUrl = url;
				if(handler != null)
				{
					// Pending messages such as progress updates are dropped first, so the index
					// advances exactly once per uploaded entry.
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessage(MSG_NEXT);
				}
				break;
			}
		}
    }; 
    
    /**
     * Only queued messages are removed; a request already sent can still post its result later.
     */
    public void cancelUploads() {
    	if(handler != null)
			handler.removeCallbacksAndMessages(null);
    }
    
    public void startUpload() {
    	// Without network only a toast is shown and no dialog or upload starts.
    	if(!NetworkUtils.isNetworkAvailable(activity))
    		ToastUtils.toast(R.string.network_is_not_work);
    	else {
        	BaseTool.showLoadingDialog(activity, R.string.dialog_submiting, false);
        	// On success, whether the list is empty or after the last entry, the picker calls
        	// onUploadComplete without dismissing the loading dialog.
        	if(images.size() == 0) {
        		if(callback != null)
        			callback.onUploadComplete();
        	}else {
        		currentIndex = 0;
        		uploadNext();
        	}
    	}
    }
    
    private void uploadNext() {
    	// Reaching the end of the list completes the run.
    	if(currentIndex < images.size()) {
    		ThreadPoolManager.getInstance().executeOnPool(new Runnable() {
    			@Override
    			public void run() {
    				ImgBean item = images.get(currentIndex);
    				// Entries that already have an uploadUrl are not sent again; their URL is
    				// reposted as MSG_UPLOADED, so a retry after a failure only uploads the
    				// remaining ones.
    				if(!TextUtils.isEmpty(item.uploadUrl)) {
    					if(handler != null) {
    						Message msg = Message.obtain();
    						msg.obj = item.uploadUrl;
							msg.what = MSG_UPLOADED;
							handler.sendMessage(msg);
						}
						return;
					}
    				Uri uri;
    				String fileName;
    				Bitmap cropBitmap;
					try {
						uri = Uri.parse(item.uriString);
						// The original file name is used when the URI resolves to a path;
						// otherwise null makes ImageUploader name the upload by the current time.
						String filePath = FileUtil.getPathFromUri(activity, uri);
						if(TextUtils.isEmpty(filePath))
							fileName = null;
						else
							fileName = new File(filePath).getName();
						// Any exception while parsing, resolving or decoding posts MSG_FAILED and
						// stops the run.
						cropBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),uri);						
					} catch (Exception e) {
						e.printStackTrace();
						if(handler != null)
							handler.sendEmptyMessage(MSG_FAILED);	
						return;
					}
    				// ImageUploader reports back to this handler with message 3 or 2.
    				ImageUploader.uploadBitmap(handler, cropBitmap, fileName);
    			}
    		});
    	}else {
    		if(callback != null)
    			callback.onUploadComplete();
    	}
    }
}
