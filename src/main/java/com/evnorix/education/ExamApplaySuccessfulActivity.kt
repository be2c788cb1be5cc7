package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.bean.ExamPayBean
import kotlinx.android.synthetic.main.activity_exam_applay_successful.*

/**
 * Shown after an exam order has been paid: names the exam and the amount paid from the
 * ExamPayBean passed as "model", and leads on to the user's exams.
 */
class ExamApplaySuccessfulActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_applay_successful)
        init_title("报名成功")
    }

    override fun init_title() {
        super.init_title()
        val model = intent.getSerializableExtra("model") as ExamPayBean?
        if (model != null) {
            tv_examsuccess_name.text = model.data.examName
            tv_examsuccess_money.text = "￥" + model.data.amount
        }
        bt_examsuccess_myexam.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.bt_examsuccess_myexam -> {
                startActivity(Intent(this, MyExamsActivity::class.java))
                finish()
            }
        }
    }
}
