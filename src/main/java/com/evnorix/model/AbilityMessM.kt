package com.evnorix.model

/**
 * The ability evaluation on offer and whether the user bought it (isBuy > 0) and entered education
 * data (education > 0).
 */
class AbilityMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var isBuy: Int = 0
        var education: Int = 0
        var ability: AbilityBean = AbilityBean()
    }

    class AbilityBean {
        var id: String = ""
        var abilityImage: String = ""
        var abilityContent: String = ""
    }
}
