package com.evvitia.util;

public class AppConfig {

    /**
     * The process this code runs in; the application sets it at start, 1 for the main process.
     */
    public static int currentProcessCode;
}
