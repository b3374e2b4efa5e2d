/*
 * Holds path fragments that callers join by plain string concatenation; the directory fragments
 * carry their own slashes. The fields are public and non-final, so any code can reassign them.
 */
package com.fenvalix.sgc.data.storage;

/**
 * Centralized storage path constants for the application.
 */
public class StoragePaths {
    public static String appPackageName = "com.smartpipe";

    public static String androidDataDir = "/Android/data/";
    public static String databaseDir = "/database/";

    public static String imageDir = "/Image/";
    public static String audioDir = "/Audio/";
    public static String mapDir = "/Map/";
}
