/*
 * Builds per-app media directories on external storage as root + "/Android/data/" + package name +
 * "/Image/" or "/Audio/", and creates them when they are missing. Both methods return null when
 * external storage is not mounted. Otherwise they return the absolute path with a trailing slash,
 * so callers can append a file name directly.
 */
package com.fenvalix.sgc.data.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Centralized storage path management for the application.
 * Provides methods to generate directory paths.
 */
public class StorageHelper {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getImageDirectory(Context context) {
        String root = getExternalStoragePath();
        String path = StoragePaths.androidDataDir + getAppPackageName(context) +
                StoragePaths.imageDir;
        String imageDirectory = null;
        File imageDir = new File(root + path);
        // The state is checked before anything is created, so no directory is made while storage
        // is unavailable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getAbsolutePath drops the trailing separator, so one is added back. The path is
            // returned whether or not mkdirs succeeds.
            imageDirectory = imageDir.getAbsolutePath() + "/";
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        }
        return imageDirectory;
    }

    public static String getAudioDirectory(Context context) {
        String root = getExternalStoragePath();
        String path = StoragePaths.androidDataDir + getAppPackageName(context) +
                StoragePaths.audioDir;
        String audioDirectory = null;
        File audioDir = new File(root + path);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Same steps as for images, with the audio fragment.
            audioDirectory = audioDir.getAbsolutePath() + "/";
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
        }
        return audioDirectory;
    }
}
