/*
 * A headless step that opens the gallery image picker as soon as it is created. When a picture
 * comes back, it stores a private copy to use as the car model image. The copy goes to
 * car_model/custom_car_model.png under the app's files directory. Its path is saved in
 * car_model_prefs, and a CAR_MODEL_CHANGED broadcast is sent. The activity finishes after every
 * result, including a cancel.
 */
package com.fenvevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.launcher.ErrorLog;
import app.launcher.Logger;

public class FilePickerProxyActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        try {
            // Request code 1001 is matched in onActivityResult. If no app can handle the pick
            // intent, a toast is shown and the activity closes.
            startActivityForResult(pick, 1001);
        } catch (Exception e) {
            Logger.warn("FilePickerProxy", "Failed to launch gallery picker: " + e.getMessage());
            Toast.makeText(this, "无法打开相册", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                String localFilePath = null;
                try {
                    // If mkdirs fails, opening the temp file throws and control reaches the catch
                    // below.
                    File shared = new File(getFilesDir(), "car_model");
                    if (!shared.exists()) shared.mkdirs();
                    File destFile = new File(shared, "custom_car_model.png");
                    // Bytes go to a .tmp file first and are renamed to the destination only after
                    // the whole stream is copied. A failed read therefore never reaches
                    // custom_car_model.png.
                    File tmpFile = new File(shared, "custom_car_model.png.tmp");

                    InputStream in = getContentResolver().openInputStream(selectedUri);
                    // A null stream leaves localFilePath null, which also leads to the error
                    // toast.
                    if (in != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(tmpFile);
                            try {
                                // Copies in 8 KB chunks. The nested finally blocks close the
                                // output and then the input, even when a read or write throws.
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                        // A failed rename becomes an exception, so localFilePath stays null and
                        // the error toast is shown.
                        if (!tmpFile.renameTo(destFile)) throw new IOException("rename failed");
                        localFilePath = destFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    ErrorLog.logError(e, new StringBuilder("copyToLocalFile error: "), "FilePickerProxy");
                }

                if (localFilePath != null) {
                    // Saves the new path and drops any stored car_model_drawable entry; apply
                    // writes asynchronously.
                    getSharedPreferences("car_model_prefs", 0)
                            .edit()
                            .putString("car_model_image_path", localFilePath)
                            .remove("car_model_drawable")
                            .apply();

                    Toast.makeText(this, "车辆图片已更新", Toast.LENGTH_SHORT).show();
                    Intent updateIntent = new Intent("com.fenvevia.launcher.CAR_MODEL_CHANGED");
                    sendBroadcast(updateIntent);
                } else {
                    Toast.makeText(this, "无法读取所选图片", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Reached for every result, including a cancel or a different request code, so the proxy
        // never stays on screen.
        finish();
    }
}
