/*
 * Reads a list of numeric strings from the launching intent and draws them as a five-sided radar
 * polygon with blank axis labels.
 */
package com.evnorix.education

import android.os.Bundle

import com.evnorix.base.BaseActivity
import com.evnorix.zlpolygonview.ZLPolygonView
import kotlinx.android.synthetic.main.activity_ability_evaluation_details.*

class AbilityEvaluationDetailsActivity : BaseActivity() {
    // Filled in the order the entries arrive in the "list" extra; each entry must parse as a
    // float, because String.toFloat throws NumberFormatException otherwise.
    val valuesStr = ArrayList<Float>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_evaluation_details)
        init_title("能力雷达图")
    }

    override fun init_title() {
        super.init_title()
        val arrayList = intent.getStringArrayListExtra("list")
        for (s in arrayList) {
            valuesStr.add(s.toFloat())
        }
        val stringLabels = ArrayList<String>()
        stringLabels.add("")
        stringLabels.add("")
        stringLabels.add("")
        stringLabels.add("")
        stringLabels.add("")
        stringLabels.add("")
        // The chart has five edges, a blue outline and a white fill, and takes its values in the
        // same order they were read from the extra.
        polygonview_detail.setEdgeNumber(5)
        polygonview_detail.setLineColor(resources.getColor(R.color.bluelinecolor))
        polygonview_detail.setInnerColor(resources.getColor(R.color.white))
        polygonview_detail.setTextLabels(stringLabels)
        polygonview_detail.setPolygonValues(valuesStr)
    }
}
