package com.evnorix.model;

import java.io.Serializable;

/**
 * A file to download: name, icon, address and download priority.
 */
public class ApkModel implements Serializable {
    public String name;
    public String iconUrl;
    public String url;
    public int priority;
}
