/*
 * Lists the user's learning certificates from one POST request, with pull-to-refresh, an
 * empty-state view and an underlined download link on each row. On create it asks for storage
 * permission and requests the list. Each response replaces List_data as a whole, pushes it into
 * mAdapter and switches between the list and the empty view. mAdapter is assigned in init_title()
 * and used by the response callback. A row's link opens StudayProvePopActivity only when its
 * applyType is "0".
 */
package com.evnorix.education

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evnorix.base.BaseActivity
import com.evnorix.bean.ProoRemarkBean
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

class StudayProveActivity :BaseActivity(){
    var MSG_ERROR=0
    var MSG_VISIBLE=1;
    /**
     * The current rows; showEmpty decides what to show by whether this list is empty.
     */
    var List_data=ArrayList<ProoRemarkBean.DataBean>();
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_studay_prove)
        init_title("学习证明")
        // The permission request is asynchronous, and the list request below does not wait for the
        // user's answer.
        checkReadPermission()
        getListData(true);

    }

    override fun init_title() {
        super.init_title();
        // Pull-to-refresh reloads the whole list through getListData.
        LoadUtils.refresh(this,findViewById(R.id.swipe_refresh),object : LoadUtils.WindowCallBack{
            override fun doWork() {
                getListData(true)
            }
        })
        // The load callback is empty, so this screen never fetches more rows.
        LoadUtils.loading(this,findViewById(R.id.swipe_refresh),findViewById(R.id.recycle_list),false,object : LoadUtils.WindowCallBack{
            override fun doWork() {
            }
        })
        // Each ProoRemarkBean.DataBean row is bound to item_studayprove, and the adapter is
        // attached to recycle_list.
        mAdapter= SlimAdapter.create().register(R.layout.item_studayprove, object :
            SlimInjector<ProoRemarkBean.DataBean> {
            override fun onInject(
                bean: ProoRemarkBean.DataBean,
                injector: IViewInjector<*>
            ) {
                injector.text(R.id.tv_studayprove_time, bean.awardTime)
                // Wraps the certificate name in 《》 marks.
                injector.text(R.id.tv_studayprove_name,"《"+bean.certificateName+"》")
                injector.text(R.id.tv_studayprove_num, bean.sumperiod)
                injector.with(R.id.tv_download,
                    IViewInjector.Action<TextView> { view -> view.paint.flags = Paint.UNDERLINE_TEXT_FLAG })//添加下划线
                injector.clicked(R.id.tv_download, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                       // Null, or any value other than "0" (for example "1"), leaves the tap with
                       // no effect.
                       if(bean.applyType!=null){
                           if(bean.applyType.equals("0")){
                               // Builds the URL by appending sysusercertifiId to
                               // BaseHttpIP.DownloadHtml, and also passes the id as a separate
                               // extra.
                               startActivity(Intent(baseContext,StudayProvePopActivity::class.java).putExtra("url",BaseHttpIP.DownloadHtml+bean.sysusercertifiId).putExtra("id",bean.sysusercertifiId));
                           }
                       }
                    }

                })
            }

        }).attachTo(findViewById(R.id.recycle_list))
    }

    private fun getListData(isloading:Boolean)
    {
        var request = NoHttp.createStringRequest(BaseHttpIP.ProoRemark, Const.POST)

        var baseBean = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", baseBean.token)

        CallServer.getRequestInstance().add(
            this,
            0,
            request,
            object : CustomHttpListener<Any>(
                this,
                request,
                true,
                ProoRemarkBean::class.java
            ) {
                @SuppressLint("SetTextI18n")
                override fun doWork(data: Any, isOne: Boolean) {
                    var proRemarkBean = data as ProoRemarkBean
                    // Clearing before addAll makes a refresh replace the rows instead of
                    // duplicating them.
                    List_data.clear()
                    List_data.addAll(proRemarkBean.data)
                    mAdapter.updateData(List_data).notifyDataSetChanged()
                    showEmpty()

                }

                // Stops the refresh spinner. When the response code string is not "200" (for
                // example "401"), the response's info text is shown as a toast.
                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false

                    if ("200" != obj.getString("code")) {
                        CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                }
            },
            true,
            isloading
        )
    }
    /**
     * 状态
     */
    fun showEmpty() {
        // When empty, hides the list and the empty-state image but shows the empty view with its
        // hint text. Otherwise shows the list and hides the empty view.
        if (List_data.isEmpty()) {
            findViewById<RecyclerView>(R.id.recycle_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
            findViewById<TextView>(R.id.empty_hint).text="暂无数据"
        } else {
            findViewById<RecyclerView>(R.id.recycle_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }
    /**
     * Runtime permission checks apply only from API level M upward, and below that this does
     * nothing. If read access is missing and a rationale should be shown, it shows a toast and
     * requests read access only. Otherwise it requests both read and write access. Both cases use
     * request code 0.
     */
    private fun checkReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    Toast.makeText(this, "没权限", Toast.LENGTH_SHORT).show()
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        0
                    )
                }else{
                    // Request permission
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        0
                    )
                }
            }
        }
    }

}
