/*
 * onCreate wires the cancel button and starts a background thread running download, which streams
 * the response into update.apk and posts each percentage to the UI thread. If the copy ends
 * without a cancel, install runs on the UI thread; any exception instead shows a connection error
 * and closes the screen. Cancel sets the shared flag that the read loop checks before each read.
 */
package com.quadefen.multipro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK ("entity": its URL) with a progress bar, then opens the
 * installer. Cancel stops the download and closes the screen.
 */
public class DownLoadDialogActivity extends BaseActivity {
    /**
     * Written on the UI thread and read by the download thread; volatile makes the change visible
     * to the loop.
     */
    private volatile boolean cancelled;
    private ProgressBar progressBar;
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_dialog);
        // A tap outside the window does not close it; only the cancel button does.
        setFinishOnTouchOutside(false);
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.tv_progress);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            cancelled = true;
            finish();
        });
        final String url = getIntent().getStringExtra("entity");
        new Thread(() -> download(url)).start();
    }

    private void download(String url) {
        // Prefers the external cache and falls back to internal storage; the fixed name means each
        // download overwrites the previous file.
        File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server gives no length.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Long arithmetic keeps large files from overflowing; e.g. 4,096 of 16,384
                    // bytes gives 25, and an unknown total shows 0 throughout.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    runOnUiThread(() -> {
                        progressBar.setProgress(percent);
                        tvProgress.setText(percent + "%");
                    });
                }
            }
            // After a cancel the partial file stays on disk but is not installed.
            if (!cancelled) {
                runOnUiThread(() -> install(apk));
            }
        } catch (Exception e) {
            runOnUiThread(() -> {
                ToastUtils.toast(R.string.connect_error);
                finish();
            });
        }
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // cache directory, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.quadefen.community.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
