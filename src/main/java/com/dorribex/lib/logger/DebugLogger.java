/*
 * Each getInstance call builds a new object that holds just the application context; all state is
 * the log text in PreferenceStore. log reads the whole stored text, appends one timestamped line
 * and saves the text back. It does this under a class-wide lock, so two threads can't both append
 * to the same old text and lose a line.
 */
package com.dorribex.lib.logger;

import android.content.Context;

import com.dorribex.lib.model.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While debug is on, log lines are appended to the stored log content; writeToFile exports it to the app's
 * files dir as "dorribex_log.txt".
 */
public class DebugLogger {
    private final Context context;

    private DebugLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DebugLogger getInstance(Context context) {
        return new DebugLogger(context);
    }

    public void log(String message) {
        PreferenceStore store = PreferenceStore.getInstance();
        synchronized (DebugLogger.class) {
            if (store.isDebugEnabled(context)) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                store.saveLogContent(context, store.getLogContent(context) + time + " " + message + "\n");
            }
        }
    }

    public void writeToFile(String content) throws IOException {
        // FileOutputStream without append replaces the file each time; try-with-resources closes
        // it even when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "dorribex_log.txt"))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
