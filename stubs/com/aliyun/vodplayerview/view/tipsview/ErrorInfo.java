/** Stand-in for the Aliyun player view's ErrorInfo (not served): the player's error states. */
package com.aliyun.vodplayerview.view.tipsview;

public enum ErrorInfo {
    Normal, UnConnectInternet
}
