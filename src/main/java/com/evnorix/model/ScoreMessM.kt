/*
 * The picker lists each hold name/code pairs, except city, which uses areaName/areaId, while basic
 * holds the saved form values. Every list starts empty and basic starts as a BasicBean of empty
 * strings, so a new object reads as blank text rather than null.
 */
package com.evnorix.model

/**
 * Credit conversion base data: the option lists for the form's pickers (names and their codes)
 * and the user's saved record, if any.
 */
class ScoreMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        // states, nation, politics and educationList share the same name/code shape but are
        // separate classes, so items of one list cannot be put into another.
        var states: List<StatesBean> = ArrayList()
        var nation: List<NationBean> = ArrayList()
        var politics: List<PoliticsBean> = ArrayList()
        var educationList: List<EducationListBean> = ArrayList()
        var city: List<CityBean> = ArrayList()
        var basic: BasicBean = BasicBean()

        class StatesBean {
            var name: String = ""
            var code: String = ""
        }

        class NationBean {
            var name: String = ""
            var code: String = ""
        }

        class PoliticsBean {
            var name: String = ""
            var code: String = ""
        }

        class EducationListBean {
            var name: String = ""
            var code: String = ""
        }

        // Shaped differently from the other options: its key field is areaId, not code.
        class CityBean {
            var areaName: String = ""
            var areaId: String = ""
        }

        /** The saved record: personal details (first step) and the certificate (second step). */
        class BasicBean {
            /**
             * Every field, dates and numbers included, is a String that starts empty; nothing here
             * parses or checks them.
             */
            var id: String = ""
            var userName: String = ""
            var sex: String = ""
            var birthday: String = ""
            var mobile: String = ""
            var cardNo: String = ""
            var cardFront: String = ""
            var cardReverse: String = ""
            var nationality: String = ""
            var nation: String = ""
            var polStatus: String = ""
            var eduDegree: String = ""
            var studentNo: String = ""
            var areaId: String = ""
            var company: String = ""
            var deptName: String = ""
            var positionName: String = ""
            var profTitle: String = ""
            var trade: String = ""
            var phone: String = ""
            var qq: String = ""
            var email: String = ""
            var postcode: String = ""
            var address: String = ""
            var credentialNo: String = ""
            var credentialTime: String = ""
            var training: String = ""
            var examOrg: String = ""
            var deadline: String = ""
            var credentialImg: String = ""
        }
    }
}
