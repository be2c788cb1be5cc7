/*
 * Two screens of the education app: one lets the user fill in a new certificate's name, issue date
 * and validity date through picker dialogs, the other shows the credit bank. In the certificate
 * screen, onCreate sets the layout and title and then fills listName through setdata, so the name
 * picker always has its choices before any tap. Each tapped row opens a DialogHelper dialog whose
 * callback writes the picked value into the matching text view.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.utils.DialogHelper
import kotlinx.android.synthetic.main.activity_register_new_certificate.*

class RegisterNewCertificateActivity : BaseActivity() {
    // Choices for the certificate-name dialog; setdata appends to it, so each call adds another
    // five entries.
    var listName: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_new_certificate)
        init_title("登记新证书")
        setdata()
    }

    // Registers this activity as click handler for the three picker rows and the save button, so
    // their taps reach onClick.
    override fun init_title() {
        super.init_title()
        li_addcertificate_name.setOnClickListener(this)
        li_addcertificate_time.setOnClickListener(this)
        li_addcertificate_endtime.setOnClickListener(this)
        bt_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_record ->
                startActivity(
                    Intent(baseContext, WebviewActivity::class.java).putExtra(
                        "title",
                        "证书登记说明"
                    ).putExtra("type", "zsdngjsm")
                )
            R.id.li_addcertificate_name ->
                DialogHelper.showItemDialog(baseContext, "证书", listName, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, name: String?) {
                        tv_addcertificate_name.text = name
                        for (i in listName.indices) {
                        }
                    }
                })
            R.id.li_addcertificate_time -> DialogHelper.showTimeDialog(
                baseContext,
                "发证时间",
                object : DialogHelper.DateItemCallBack {
                    // Only startTime is used; endTime is ignored, and the validity dialog below
                    // does the same.
                    override fun doWork(startTime: String?, endTime: String?) {
                        tv_addcertificate_time.text = startTime
                    }
                })
            R.id.li_addcertificate_endtime -> DialogHelper.showTimeDialog(
                baseContext,
                "证书有效期",
                object : DialogHelper.DateItemCallBack {
                    override fun doWork(startTime: String?, endTime: String?) {
                        tv_addcertificate_endtime.text = startTime
                    }
                })
        }
    }

    // Loop bounds are inclusive, so the list gets five names, "证书0" through "证书4".
    fun setdata() {
        for (i in 0..4) {
            listName.add("证书$i")
        }
    }

}
