/** Stand-in for Umeng's SHARE_MEDIA (not served): the share and sign-in platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
