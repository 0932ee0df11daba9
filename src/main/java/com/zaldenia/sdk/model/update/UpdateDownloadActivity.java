/*
 * Shows a download link, then fetches it on a worker thread into the app's files directory, named
 * after the link's last path segment. When the download ends it shows the saved path or the error.
 * baseInit writes to the TextView that getLayoutViewId creates, so status must exist before
 * baseInit runs.
 */
package com.zaldenia.sdk.model.update;

import android.widget.TextView;

import com.zaldenia.sdk.common.mvp.activity.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bundle's "download_link" into the app's files dir on a background thread and
 * shows where it went (or that it failed).
 */
public class UpdateDownloadActivity extends CommonActivity<Object> {
    public TextView status;
    public File file;

    @Override
    public void baseInit() {
        String link = getIntent().getBundleExtra("bundle").getString("download_link");
        // A link ending in "/app.apk" gives the name "app.apk". A link ending in "/" gives an
        // empty name, so the file is called "update.apk".
        String name = link.substring(link.lastIndexOf('/') + 1);
        file = new File(getFilesDir(), name.isEmpty() ? "update.apk" : name);
        status.setText(link);
        new Thread(() -> {
            String text;
            try {
                download(link, file);
                text = file.getAbsolutePath();
            } catch (Exception e) {
                // Removes a partly written file so that no incomplete download stays behind.
                file.delete();
                text = "Download failed: " + e.getMessage();
            }
            // The lambda needs a value that is effectively final, so text is copied here before
            // the UI thread reads it.
            String shown = text;
            // Views may only be changed on the main thread.
            runOnUiThread(() -> status.setText(shown));
        }).start();
    }

    static void download(String link, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. Each pass copies up to 8192
            // bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public Object getLayoutViewId() {
        status = new TextView(this);
        status.setPadding(32, 32, 32, 32);
        return status;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void subscribeEvent(Object object) {
    }
}
