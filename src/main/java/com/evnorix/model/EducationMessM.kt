package com.evnorix.model

/**
 * The user's education record together with the option lists of the education form.
 */
class EducationMessM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    /**
     * The option lists are read through getEducationList(), getProfessionList() and getRankList().
     */
    class DataBean {
        var education: EducationBean = EducationBean()
        private var educationList: List<EducationListBean> = ArrayList()
        private var professionList: List<ProfessionListBean> = ArrayList()
        private var rankList: List<RankListBean> = ArrayList()

        fun getEducationList(): List<EducationListBean> = educationList
        fun getProfessionList(): List<ProfessionListBean> = professionList
        fun getRankList(): List<RankListBean> = rankList

        /**
         * education, major and grade hold option codes; unified "1" means full-time enrolment,
         * isEducation "1" means the record is verified and can no longer be edited.
         */
        class EducationBean {
            var id: String = ""
            var schoolName: String = ""
            var education: String = ""
            var major: String = ""
            var studyStartTime: String = ""
            var studyEndTime: String = ""
            var unified: String = ""
            var certificateNo: String = ""
            var academicTitle: String = ""
            var grade: String = ""
            var diploma: String = ""
            var academicImg: String = ""
            @set:JvmName("setIsEducation")
            var isEducation: String = ""
        }

        class EducationListBean {
            var name: String = ""
            var code: String = ""
        }

        class ProfessionListBean {
            var name: String = ""
            var code: String = ""
        }

        class RankListBean {
            var name: String = ""
            var code: String = ""
        }
    }
}
