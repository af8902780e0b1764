// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: finds the engine's model files. A
// relative path is taken inside the app's files folder; the stand-in downloads no models, so stop() only marks
// that none is running.
package com.baidu.tts.client.model;

import android.content.Context;

import java.io.File;

public class ModelManager {
    private final File modelDir;
    private boolean stopped;

    public ModelManager(Context context) {
        modelDir = new File(context.getFilesDir(), "tts_models");
    }

    public String getTextModelFileAbsPath(String relativePath) {
        return absolutePath(relativePath);
    }

    public String getSpeechModelFileAbsPath(String relativePath) {
        return absolutePath(relativePath);
    }

    public void stop() {
        stopped = true;
    }

    private String absolutePath(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file.getPath() : new File(modelDir, path).getAbsolutePath();
    }
}
