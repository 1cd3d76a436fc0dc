// Stand-in for the gamerole OCR camera library: the camera hands back the picture that a setting names.
// Setting: system property stub.camera.picture (a file path), copied to the outputFilePath extra with RESULT_OK;
// unset, the result is RESULT_CANCELED.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("stub.camera.picture", "");
        File out = new File(getIntent().getStringExtra("outputFilePath"));
        int result = RESULT_CANCELED;
        if (!picture.isEmpty()) {
            try {
                out.getParentFile().mkdirs();
                Files.copy(new File(picture).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                result = RESULT_OK;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
