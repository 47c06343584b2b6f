/*
 * Runs a two-step ID check: the user picks or photographs the front and back of an ID card, each
 * image is shrunk and JPEG-compressed on a pool thread, then sent as a multipart upload whose JSON
 * reply fills the name, card number and expiry fields. Background work reaches the UI only through
 * the handler, using three message codes. cameraType, set when the picker opens, decides which
 * side an upload is sent as and which preview shows it. The confirm button has two stages keyed by
 * its label: the first checks all three fields and shows them, the second confirms and submits.
 */
package com.quadefen.multipro.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.mine.entity.AuthBean;
import com.quadefen.multipro.mine.entity.errorBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.threading.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CertificationActivity extends BaseActivity {

    private View iv_back;

    private View layout_camera;
    private ImageView iv_camera_0;
    private ImageView iv_camera_1;
    private View layout_next;
    private TextView tv_user_name_value;
    private TextView tv_card_value;
    private TextView tv_time_value;
    private Button btn_confirm;

    private String paperId;//身份证id
    private String name;//身份证名称
    private long endTime;//过期时间
    private int cameraType;//认证时选择的拍照类型，0是选择的作为正面照，1是选择的作为背面照

    /**
     * Message codes for the handler: a failure carries a String to toast, a finished compression
     * carries the JPEG bytes, and a finished recognition carries the decoded Bitmap.
     */
    private final int TYPE_FAILED = 1;
    private final int TYPE_COMPRESS_COMPELETE = 2;
    private final int TYPE_COMPELETE = 3;
    /**
     * Created with the default looper while the activity is built on the main thread, so
     * pool-thread and OkHttp callbacks are handled on the UI thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is closed before the isFinishing check, so it is cleared even when the
            // screen is going away.
            BaseTool.dismissLoadingDialog();
            if (isFinishing())
                return;

            switch (msg.what) {
                case TYPE_COMPRESS_COMPELETE:
                    byte[] bytes = (byte[]) msg.obj;
                    if (bytes != null) {
                        // A new scanning dialog replaces the compressing one; it is closed by
                        // whichever failure or completion message the upload later posts.
                        BaseTool.showLoadingDialog(CertificationActivity.this, R.string.dialog_saomiao, false);
                        uploadImg(bytes);
                    }
                    break;
                case TYPE_FAILED:
                    String failedString = (String) msg.obj;
                    ToastUtils.toast(failedString);
                    break;
                case TYPE_COMPELETE:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap == null)
                        return;

                    // cameraType is read now, not when the upload started, so the preview chosen
                    // is the one from the most recent openAlbum call.
                    ImageView iv = cameraType == 0 ? iv_camera_0 : iv_camera_1;
                    iv.setImageBitmap(bitmap);

                    ToastUtils.toast("识别成功");
                    break;
            }
        }
    };

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_camera_0:
                    openAlbum(0);
                    break;
                case R.id.iv_camera_1:
                    openAlbum(1);
                    break;
                case R.id.btn_confirm: {
                    // The button's own label is the state: a tap with the next-step label
                    // validates and switches layouts, and after relabelling the next tap submits.
                    String text = btn_confirm.getText().toString().trim();
                    if (text.equals("下一步")) {
                        // Name and card number come only from a front-side reply and a non-zero
                        // endTime only from a back-side reply, so each missing value points at the
                        // photo still needed.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.toast("请上传身份证正面照");
                            return;
                        }
                        if (TextUtils.isEmpty(paperId)) {
                            ToastUtils.toast("请上传身份证正面照");
                            return;
                        }

                        if (endTime == 0) {
                            ToastUtils.toast("请上传身份证背面照");
                            return;
                        }

                        btn_confirm.setText("确定提交");
                        layout_camera.setVisibility(View.GONE);
                        layout_next.setVisibility(View.VISIBLE);
                        tv_user_name_value.setText(name);
                        tv_card_value.setText(paperId);
                        // An endTime of -1 is shown as the permanent label instead of a date.
                        if(endTime==-1){
                            tv_time_value.setText("永久");
                        }else{
                            tv_time_value.setText(DateUtils.formatMillis(endTime, "yyyy-MM-dd"));
                        }
                    } else if (text.equals("确定提交")) {
                        // submit runs only from the dialog's confirm button; the cancel side has
                        // no callback, leaving the summary on screen.
                        DialogUtils.showStringTwoButtonDialog(CertificationActivity.this, "确定提交认证？", R.string.dialog_ok, R.string.dialog_cancel, false, new DialogUtils.CancelCallback() {
                            @Override
                            public void onClick() {
                                submit();
                            }
                        }, null);
                    }
                }
                break;
            }
        }
    };

    /**
     * 压缩
     */
    private void compress(Uri uri) {
        // Runs on a pool thread; it never touches views and reports its result only through
        // handler messages.
        Bitmap bm = getBitmapFromUri(uri);

        // A null bitmap covers both an unreadable stream and an image whose bounds could not be
        // read.
        if (bm == null) {
            if (handler != null) {
                Message msg = Message.obtain();
                msg.obj = "识别失败";
                msg.what = TYPE_FAILED;
                handler.sendMessage(msg);
            }
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        bm.compress(format, quality, baos);
        // 循环判断如果压缩后图片是否大于1024k,大于继续压缩
        while (baos.toByteArray().length / 1024 > 1024) {
            // 重置baos
            baos.reset();
            // 每次降低10的质量，把压缩后的数据存放到baos中
            quality -= 10;
            // Quality steps 100, 90, ..., 10, 0 and then 5. The loop test uses whole kilobytes
            // after integer division, so it stops once the size is 1,049,599 bytes or less.
            if (quality < 0)
                quality = 5;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();

        // The bytes go to the handler, which uploads them; the bitmap was only needed for
        // compressing, so it is recycled after the send.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = bytes;
            msg.what = TYPE_COMPRESS_COMPELETE;
            handler.sendMessage(msg);

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bm != null && !bm.isRecycled()) {
                //回收位图占用的内存空间
                bm.recycle();
            }
        }
    }


    /**
     * 根据图片Uri获取缩小采样后的bitmap
     */
    private Bitmap getBitmapFromUri(Uri selectedImage) {
        // The stream is read twice, once for bounds only and once for pixels with a sample size,
        // so a fresh stream is opened for each pass.
        try {
            InputStream is = this.getContentResolver().openInputStream(selectedImage);
            // 数字越大读出的图片占用的heap越小 不然总是溢出
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            double scale = 1;
            int with = options.outWidth;
            int height = options.outHeight;
            // outWidth and outHeight stay -1 when the bounds pass fails, and the method then
            // returns null.
            if (with != -1 && height != -1) {
                int std = 480;
                if (with > height && with > std) {
                    //如果宽度大的话根据宽度固定大小缩放
                    scale = (double) with / (double) std;
                } else if (with < height && height > std / 0.6) {
                    //如果高度高的话根据高度固定大小缩放
                    scale = (double) height / (std / 0.6);
                }
                // Example: a 2000x1000 landscape gives scale 2000/480 ≈ 4.17 and inSampleSize 4; a
                // 900x1600 portrait exceeds 480/0.6 = 800, so scale is 1600/800 = 2; a square
                // image keeps scale 1. The cast truncates, so any scale below 2 decodes at full
                // size.
                double sample = (scale > 0) ? scale : 1;
                options = new BitmapFactory.Options();
                options.inSampleSize = (int) sample;
                is = this.getContentResolver().openInputStream(selectedImage);
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 监听
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        iv_camera_0.setOnClickListener(mNoDoubleClickListener);
        iv_camera_1.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setContentView(R.layout.setting_activity_certification);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");

        layout_camera = findViewById(R.id.layout_camera);
        iv_camera_0 = (ImageView) findViewById(R.id.iv_camera_0);
        iv_camera_1 = (ImageView) findViewById(R.id.iv_camera_1);

        layout_next = findViewById(R.id.layout_next);
        tv_user_name_value = (TextView) findViewById(R.id.tv_user_name_value);
        tv_card_value = (TextView) findViewById(R.id.tv_card_value);
        tv_time_value = (TextView) findViewById(R.id.tv_time_value);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText("下一步");
    }

    /**
     * 打开相册选择图片（可拍照）
     */
    private void openAlbum(int cameraType) {
        // Stored so the later upload and preview know which side this pick is for.
        this.cameraType = cameraType;

        // With capture enabled, camera output is shared through this FileProvider authority;
        // request code 152 is matched in onActivityResult.
        String authorities = "com.quadefen.community.fileprovider";
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, authorities))
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(152);
    }

    /**
     * 提交请求
     */
    private void submit() {
        // The dialog is dismissed in the callback before the isFinishing check.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        MineApi.submitPapersInfo(new ResponseCallback() {
            @Override
            public void onResult(boolean isCache, int stateCode, Object object) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing())
                    return;

                // In this callback a true isCache means object is a parsed JsonInfo; otherwise
                // object is an error String.
                if (isCache) {
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if (stateCode == 0) {
                        ToastUtils.toast("提交成功");
                        // On success the local record is set to 2 and RESULT_OK is returned, which
                        // makes CertificationDetailActivity reload its details.
                        DbManager.updateUserCertfication(2);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    String errorMsg = (String) object;
                    ToastUtils.toast(errorMsg);
                }
            }
        });
    }

    /**
     * Shared by every instance and created lazily on the first upload, with 20 s connect and 40 s
     * read and write timeouts.
     */
    private static OkHttpClient client;

    /**
     * 上传图片
     */
    private void uploadImg(final byte[] bytes) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        String fileName;
        RequestBody requestBody;
        String partName;
        // Both branches build the same timestamp-named JPEG part with no media type; only the form
        // field name differs by side.
        if (cameraType == 0) {
            fileName = System.currentTimeMillis() + ".jpg";
            requestBody = RequestBody.create(null, bytes);
            partName = "papersFrontImg";
        } else {
            fileName = System.currentTimeMillis() + ".jpg";
            requestBody = RequestBody.create(null, bytes);
            partName = "papersBehindImg";
        }

        builder.addFormDataPart(partName, fileName, requestBody);

        RequestBody requestBodyMsg = builder.build();

        // A missing token is sent as an empty Authorization header; the base URL comes from the
        // multipro.api system property, with a built-in fallback.
        String token = DbManager.getToken();
        Request request = new Request.Builder()
                .url(System.getProperty("multipro.api", "https://api.service.example/api/") + "authentication/submitPapers")
                .addHeader("Authorization", token == null ? "" : token)
                .post(requestBodyMsg)
                .build();

        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();
        }
        // enqueue runs these callbacks on OkHttp's threads, so they reach the UI only through
        // handler messages.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.obj = "识别失败";
                    msg.what = TYPE_FAILED;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any exception in this block, including a null body or malformed JSON, falls
                    // through to the generic failure message.
                    String str = response.body().string();
                    Gson gson = new Gson();
                    JsonInfo<AuthBean> jsonInfo = gson.fromJson(str, new TypeToken<JsonInfo<AuthBean>>() {
                    }.getType());
                    // Only flag 0 with data counts as success; each field is overwritten only when
                    // non-empty or non-zero, so a back-side reply without a name keeps the name
                    // from the front.
                    if (jsonInfo.getFlag() == 0 && jsonInfo.getData()!=null) {
                        AuthBean authBean = jsonInfo.getData();
                        if (!TextUtils.isEmpty(authBean.name)) {
                            name = authBean.name;
                        }
                        if (!TextUtils.isEmpty(authBean.paperId)) {
                            paperId = authBean.paperId;
                        }
                        if (authBean.endTime!=0) {
                            endTime = authBean.endTime;
                        }

                        if (handler != null) {
                            // Decoding the uploaded bytes gives the preview the same compressed
                            // image the server received.
                            Bitmap imgBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                            Message msg = Message.obtain();
                            msg.obj = imgBitmap;
                            msg.what = TYPE_COMPELETE;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if (handler != null) {
                            try{
                                // Otherwise the reply is parsed again as an error payload to show
                                // its message; if that parse throws, the generic failure text is
                                // used.
                                JsonInfo<errorBean> errorInfo = gson.fromJson(str, new TypeToken<JsonInfo<errorBean>>() {}.getType());
                                Message msg = Message.obtain();
                                msg.obj = errorInfo.getMsg();
                                msg.what = TYPE_FAILED;
                                handler.sendMessage(msg);
                            }catch (Exception e){
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.obj = "识别失败";
                                    msg.what = TYPE_FAILED;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.obj = "识别失败";
                        msg.what = TYPE_FAILED;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected Uri is used, and the network check comes before compressing, so
        // no work starts while offline.
        if (resultCode == RESULT_OK && requestCode == 152) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && uris.size() > 0) {
                final Uri uri = uris.get(0);

                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.toast(R.string.network_is_not_work);
                    return;
                }
                if (uri != null) {
                    BaseTool.showLoadingDialog(CertificationActivity.this, R.string.dialog_compressing, false);
                    // Compression moves off the main thread; the compressing dialog stays up until
                    // the handler receives a message.
                    ThreadPoolManager.getInstance().executeOnPool(new Runnable() {

                        @Override
                        public void run() {
                            compress(uri);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must run first because initListener uses the views it finds.
        initUI();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Dropping queued messages stops pending results from reaching views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
