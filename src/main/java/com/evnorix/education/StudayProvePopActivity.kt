/*
 * Shows a web page, whose address comes from the intent's "url" extra, in a WebView with a loading
 * overlay. Tapping the right title item renders the whole page into a bitmap. The bitmap is handed
 * to DownLoadImageService on a new thread, together with the intent's "id" extra. The service
 * reports back through a callback, which posts a delayed message to the handler. The handler,
 * running on the main thread, shows the success toast.
 */
package com.evnorix.education

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.aliyun.video.common.utils.ToastUtils
import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import com.evnorix.downloadpic.DownLoadImageService

import java.io.File

class StudayProvePopActivity:BaseActivity() {
    /**
     * MSG_ERROR and MSG_VISIBLE are the Message.what codes that the callback sends to the handler;
     * each leads to its own toast.
     */
    var MSG_ERROR = 0
    private lateinit var progress: SVProgressHUD
    var MSG_VISIBLE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_studayprove)
        init_title( "证书", "下载")
        // The right title item starts the capture-and-save path instead of any navigation.
        tvRight.setOnClickListener{
            getBitmapByViewAddDownload()
        }
    }
    override fun init_title() {
        super.init_title()
        //支持js
        findViewById<WebView>(R.id.webview_pop).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview_pop).settings.domStorageEnabled = true
        //设置自适应屏幕，两者合用
        findViewById<WebView>(R.id.webview_pop).settings.useWideViewPort = true //将图片调整到适合webView的大小
        findViewById<WebView>(R.id.webview_pop).settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        // The HUD is shown before the load starts and is dismissed in onPageFinished;
        // onPageStarted shows it again whenever the page navigates.
        progress = SVProgressHUD(baseContext)
        progress.showWithStatus("加载中...")
        findViewById<WebView>(R.id.webview_pop).loadUrl(intent.getStringExtra("url"))
        findViewById<WebView>(R.id.webview_pop).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (progress != null) {
                    progress.dismiss()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
               progress.show()
            }

        }
    }
    //webview 快速截屏
    fun getBitmapByViewAddDownload() {
        // capturePicture records the full page content, not just the visible area, so the bitmap
        // can be much taller than the screen.
        val picture = findViewById<WebView>(R.id.webview_pop).capturePicture()
        if (picture.width <= 0 || picture.height <= 0) {
            return
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×5000 page needs about 21.6 MB of memory.
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        picture.draw(canvas)
        // The "id" extra is passed to the service along with the bitmap.
        var id =intent.getStringExtra("id")
        onDownLoad("", id, bitmap)
    }
    /**
     * The handler is created during activity construction on the main thread and binds to that
     * looper. This lets the toast run on the UI thread even though the callback fires on the
     * worker thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_VISIBLE) {
                ToastUtils.show(this@StudayProvePopActivity, "保存成功")
            } else if (msg.what == MSG_ERROR) {
                ToastUtils.show(this@StudayProvePopActivity, "保存失败")


            }
        }
    }
    /**
     * The caller passes an empty url because the image already exists in memory as b.
     */
    private fun onDownLoad(url: String, id: String, b: Bitmap) {
        val PicFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val path = PicFile.absoluteFile.toString() + "/新建文件夹/" + id + ".jpg"
        val file = File(path)
        val back = object : DownLoadImageService.ImageDownLoadCallBack {
            override fun onDownLoadSuccess(file: File?) {

            }

            override fun onDownLoadSuccess(bitmap: Bitmap?) {
                val message = Message()
                message.what = MSG_VISIBLE
                //延迟1s发送消息
                handler.sendMessageDelayed(message, 1000)
            }

            override fun onDownLoadFailed() {
                val message = Message()
                message.what = MSG_ERROR
                //延迟1s发送消息
                handler.sendMessageDelayed(message, 1000)
            }
        }
        // The work runs on a plain Thread, so the callback methods above run off the main thread.
        Thread(DownLoadImageService(url, id, applicationContext, b, back)).start()
    }

    //检查sd读写权限
    private fun checkReadPermission() {
        // Runtime permission checks apply only from Android 6.0 (API 23) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {//没有权限
                //申请权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //如果app之前请求过该权限,但是用户拒绝, 提示用户开启权限
                    Toast.makeText(this, "没权限", Toast.LENGTH_SHORT).show()
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
                } else {
                    //直接申请权限
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                }
            }
        }
    }
}
