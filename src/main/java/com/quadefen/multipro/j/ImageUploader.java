/*
 * Posts images or files as multipart form uploads through one lazily built OkHttpClient and
 * reports to a Handler with plain message codes: 3 with the returned path in obj on success, 2 on
 * any failure and 4 with a percentage in arg1 for progress. Every upload method builds a request
 * and passes it to enqueue2, which runs asynchronously and parses the reply as
 * JsonInfo<FileResult>. These codes match ImagePicker's MSG_UPLOADED, MSG_FAILED and MSG_PROGRESS.
 */
package com.quadefen.multipro.j;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.upload.entity.FileResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import vendor.progress.core.body.ProgressRequestBody;
import vendor.progress.core.helper.ProgressHelper;
import vendor.progress.core.listener.RequestProgressListener;

/**
 * 上传工具类
 * 
 */
public class ImageUploader {
	/**
	 * Built on first use and then shared by every upload.
	 */
	private static OkHttpClient client;

	 /**
     * 获得OkHttpClient实例，设置超时
     */
    private static OkHttpClient getClient() {
        if (client == null) {
        	client = new OkHttpClient.Builder()//创建OkHttp
		                 .connectTimeout(20, TimeUnit.SECONDS)//连接超时时间：20秒
		                 .readTimeout(40, TimeUnit.SECONDS)//读取超时时间：40秒
		                 .writeTimeout(40, TimeUnit.SECONDS)//写入超时时间：40秒
		                 .build();
        }
        return client;
    }
    
    /**
     * 上传一张图片
     * @param fileName 文件名，为空时使用当前时间
     */
    public static void uploadBitmap(final Handler handler, Bitmap bitmap, String fileName) {
    	// A missing bitmap reports failure at once without any request.
    	if(bitmap == null) {
    		if(handler != null)
				handler.sendEmptyMessage(2);
			return;
    	}
    	MultipartBody.Builder requestBuilder = new MultipartBody.Builder()//创建MultipartBody.Builder，用于添加请求的数据
                .setType(MultipartBody.FORM); //添加表单数据
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // The bitmap is re-encoded as JPEG at quality 100 into memory, whatever its source format,
        // and the whole result is held as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
        byte[] imageBytes = baos.toByteArray();
        // A missing name becomes the current time in milliseconds plus ".jpg".
        if(TextUtils.isEmpty(fileName))
        	fileName = System.currentTimeMillis() + ".jpg";
        // Sent as the form field "file" with no media type on the part.
        requestBuilder.addFormDataPart("file", fileName, RequestBody.create(null, imageBytes));
        MultipartBody body = requestBuilder.build();
        // The base address comes from the system property "multipro.api" when set, otherwise a
        // built-in default, with "img/up.do" appended.
        Request request = new Request.Builder()
        		.url(System.getProperty("multipro.api", "https://upload.example:8087/communityCloud/") + "img/up.do")
        		.post(body)
        		.build();
        enqueue2(handler, request);
    }
    
    /**
     * 上传一个文件
     * @param file 要上传的文件
     */
    public static void uploadFile(final Handler handler, File file, String url) {
        MultipartBody body = new MultipartBody.Builder()//创建MultipartBody.Builder，用于添加请求的数据
                .setType(MultipartBody.FORM) //添加表单数据
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
        		.url(url)
        		.post(body)
        		.build();
        enqueue2(handler, request);
    }
    
    private static void enqueue2(final Handler handler, Request request) {
    	getClient().newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try{
					// The whole body is read as a string before parsing; a missing body or bad
					// JSON lands in the catch below as failure.
					String body = response.body().string();
					Gson gson = new Gson();
					JsonInfo<FileResult> jsonInfo = gson.fromJson(body, new TypeToken<JsonInfo<FileResult>>() {}.getType());
					// Success needs flag 1 and a data object; any other reply is reported as
					// failure code 2.
					if(jsonInfo.getFlag()==1 && jsonInfo.getData()!=null){
						FileResult fileResult = jsonInfo.getData();
						if(handler!=null){
							Message msg = Message.obtain();
							// Only the path of the stored file is passed on, as the message
							// object.
							msg.obj = fileResult.path;
							msg.what = 3;
							handler.sendMessage(msg);
						}
					}else{
						if(handler != null)
							handler.sendEmptyMessage(2);
					}
				}catch(Exception e){
					if(handler != null)
						handler.sendEmptyMessage(2);
				}
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				// Connection errors, timeouts and cancelled calls all report code 2.
				if(handler != null)
					handler.sendEmptyMessage(2);
			}
		});
    }
    
    /**
     * 带进度的上传一个文件
     * @param file 要上传的文件
     */
    public static void uploadFileWithProgress(final Handler handler, File file, String url) {
        //创建RequestBody
        RequestBody body =new MultipartBody.Builder()//创建MultipartBody.Builder，用于添加请求的数据
                .setType(MultipartBody.FORM) //添加表单数据
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
      //创建ProgressRequestBody对象，实现进度的监听
        ProgressRequestBody requestBody = ProgressHelper.withProgress(body, new RequestProgressListener(){
			@Override
			public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
				if(handler != null){
					Message msg = Message.obtain();
					msg.what = 4;
					// Example: 512 of 2048 bytes written gives 25; the listener runs on the thread
					// writing the body, and the Handler delivers the value on its own looper.
					msg.arg1 = (int)((float)bytesWritten / contentLength * 100);
					handler.sendMessage(msg);
				}
			}
        });
        Request request = new Request.Builder()
        		.url(url)
        		.post(requestBody)
        		.build();
        enqueue2(handler, request);
    }
    
    public interface UploadCallback {
    	public void onUploaded(FileResult result);
    	public void onFailure2();
    	public void onProgress(int progress);
    }
}
