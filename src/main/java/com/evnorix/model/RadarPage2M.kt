/*
 * Each data.abilityList entry pairs an ability id and name with its rate, grade name and icon, all
 * as text; a new object's list starts empty.
 */
package com.evnorix.model

/**
 * 能力测评页：各项能力的得分率（rait）、段位名称和段位图标。
 */
class RadarPage2M {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var abilityList: ArrayList<AbilityListBean> = ArrayList()

        class AbilityListBean {
            var abilityitemId: String = ""
            var abilityitem: String = ""
            var rait: String = ""
            var gradeName: String = ""
            var duanIcon: String = ""
        }
    }
}
