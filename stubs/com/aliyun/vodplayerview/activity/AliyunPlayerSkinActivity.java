/** Stand-in for the Aliyun demo's player screen (not served): named only as a context type. */
package com.aliyun.vodplayerview.activity;

import android.app.Activity;

public class AliyunPlayerSkinActivity extends Activity {
}
