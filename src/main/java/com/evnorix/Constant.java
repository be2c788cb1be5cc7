package com.evnorix;

import com.evnorix.education.BuildConfig;

/**
 * App-wide switches.
 */
public class Constant {
    /**
     * When true, SMS codes returned by the server are logged and filled in for the user.
     */
    public static final boolean DEBUG_MODE_LOG = BuildConfig.LOG_DEBUG;
}
