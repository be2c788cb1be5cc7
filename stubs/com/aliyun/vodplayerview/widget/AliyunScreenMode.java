/** Stand-in for the Aliyun player view's AliyunScreenMode (not served): the screen modes. */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small
}
