package com.evnorix.model

/**
 * The user's work records together with the option lists of the work form.
 */
class WorkUndergoPageM {
    var code: String = ""
    var info: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var commercials: List<CommercialsBean> = ArrayList()
        var posts: List<PostsBean> = ArrayList()
        var workingYears: List<WorkingYearsBean> = ArrayList()
        var list: List<ListBean> = ArrayList()

        /** A business type option. */
        class CommercialsBean {
            var name: String = ""
            var code: String = ""
        }

        /** A position option. */
        class PostsBean {
            var name: String = ""
            var code: String = ""
        }

        /** A working-years option: text is shown, name is sent, code identifies it. */
        class WorkingYearsBean {
            var text: String = ""
            var name: String = ""
            var code: String = ""
        }

        /**
         * One saved work record; operationType and position hold option codes, isWork "1" means
         * it is verified and can no longer be edited.
         */
        class ListBean {
            var id: String = ""
            var companyName: String = ""
            var operationType: String = ""
            var position: String = ""
            var workTask: String = ""
            var isWork: String = ""
            var workingLife: WorkingLifeBean = WorkingLifeBean()

            class WorkingLifeBean {
                var code: String = ""
                var text: String = ""
            }
        }
    }
}
