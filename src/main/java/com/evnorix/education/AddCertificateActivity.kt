/*
 * Screen for registering a user certificate. On creation it fetches the certificate types from the
 * server. The user then picks a type, enters a number and an issuing body, and picks the issue and
 * expiry dates in dialogs before posting the form. getListData fills List_Type, which the name
 * picker reads to build List_name and to resolve the chosen name into cId. getSaveData sends cId,
 * the field texts and the idCard extra from the launching intent. On success it posts two EventBus
 * events so other screens reload, then it closes.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.aliyun.video.common.utils.ToastUtils
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.CertificateLIstBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_add_certificate.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 *     desc  : 证书
 */
class AddCertificateActivity : BaseActivity() {
    /**
     * Holds the certificate types from the last list response. Each response replaces the whole
     * list. Until a response arrives the list is empty, so the picker dialog has no items.
     */
    var List_Type = ArrayList<CertificateLIstBean.DataBean.CertificateTypeBean>()
    var List_name = ArrayList<String>()
    /**
     * Id of the type whose name the user last picked. It is sent as certificateId when the form is
     * saved.
     */
    var cId:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_certificate)
        init_title("登记新证书")
        init_Listener()
        // Loads the types at startup so the picker has data. The request is asynchronous, so a tap
        // that comes before the response sees an empty list.
        getListData(true)
    }

    fun init_Listener() {
        this.li_certificate_name.setOnClickListener(this)
        this.li_certificate_time.setOnClickListener(this)
        this.li_certificate_timeend.setOnClickListener(this)
        this.bt_certificate_save.setOnClickListener(this)
        this.tv_certificate.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_certificate->{
                val intent=Intent(baseContext,WebviewActivity::class.java)
                intent.putExtra("title","证书登记说明")
                intent.putExtra("type","zsdngjsm")
                startActivity(intent)
            }
            R.id.bt_certificate_save->{
                // The checks run in form order and stop at the first blank field, so each tap
                // shows only one toast. The agreement checkbox is checked last.
                if(tv_addtrain_place.text.toString().length==0){
                    showToast("请选择证书")
                    return
                }
                if(ed_certificate_code.text.toString().length==0){
                    showToast("请输入证书编号")
                    return
                }
                if (ed_certificate_place.text.toString().length==0){
                    showToast("请输入发证机构")
                    return
                }
                if(tv_addtrain_time.text.toString().length==0){
                    showToast("请输入发证时间")
                    return
                }
                if (tv_addtrain_timeend.text.toString().length==0){
                    showToast("请选择证书有效期")
                    return
                }
                if(!cb_certificate.isChecked){
                    showToast("请阅读并同意《证书登记说明》")
                    return
                }
                getSaveData(true)
            }
            R.id.li_certificate_name->{
                // List_name is rebuilt on every tap so that it always matches the current
                // List_Type.
                List_name.clear()
                for (i in 0 until List_Type.size){
                    List_name.add(List_Type[i].certificateName)
                }
                DialogHelper.showItemDialog(baseContext, "选择证书", List_name, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, name: String?) {
                        tv_addtrain_place.setText(name)
                        // Maps the chosen display name back to an id by comparing names, not by
                        // using the position. If two types share a name, the later one in the list
                        // sets cId.
                        for (i in 0 until List_Type.size){
                            if (name==List_Type[i].certificateName){
                                cId=List_Type[i].id
                            }
                        }
                    }
                })
            }
            R.id.li_certificate_time->{
                DialogHelper.showTimeDialog(baseContext, "选择发证时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(s: String?, name: String?) {
                        // Only the first callback string is shown here, and the same text is later
                        // sent as awardTime. The second argument is ignored.
                        tv_addtrain_time.setText(s)
                    }
                })
            }
            R.id.li_certificate_timeend->{
                DialogHelper.showTimeDialog(baseContext, "选择证书有效期", object : DialogHelper.DateItemCallBack {
                    override fun doWork(s: String?, name: String?) {
                        tv_addtrain_timeend.setText(s)
                    }
                })
            }
        }
    }

    /**
     * 证书类型接口
     */
    fun getListData(isPost: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.UserzsList, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        // The listener parses the response as CertificateLIstBean and passes it to doWork, which
        // replaces List_Type.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CertificateLIstBean::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var m = data as CertificateLIstBean
                List_Type.clear()
                List_Type.addAll(m.data.certificateType)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // When the response code is not the string "200", the server's info message is
                // shown as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isPost)
    }

    /**
     * 保存数据
     */
    fun getSaveData(isPost: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.AddUserCertificate, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("certificateId", cId)
        request.add("certificateNum", ed_certificate_code.text.toString())
        request.add("award", ed_certificate_place.text.toString())
        request.add("validity", tv_addtrain_timeend.text.toString())
        request.add("awardTime", tv_addtrain_time.text.toString())
        // idCard is read from the extras of the intent that started this screen.
        request.add("idCard",intent.getStringExtra("idCard"))
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var m = data as CommonM
                ToastUtils.show(baseContext, "登记成功!")
                // Both events are posted before finish(), so subscribers listening for the getData
                // and refreshList messages can reload after a successful registration.
                EventBus.getDefault().post(LocationMessageEvent("getData"))
                EventBus.getDefault().post(LocationMessageEvent("refreshList"))
                finish()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isPost)
    }

}
