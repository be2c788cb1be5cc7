/*
 * Keeps one shared, ordered list of activities: pushActivity appends, and each pop method picks a
 * subset and hands it to finish, which drops each entry and finishes it.
 */
package com.evnorix.utils

import android.app.Activity

/**
 * The open activities, oldest first. BaseActivity pushes every activity as it is created.
 */
class ActivityStack {
    private val activities = ArrayList<Activity>()

    /**
     * Drops entries already finishing, then moves this activity to the end, so it appears once and
     * last.
     */
    fun pushActivity(activity: Activity) {
        activities.removeAll { it.isFinishing }
        activities.remove(activity)
        activities.add(activity)
    }

    /**
     * Matches the exact class only; an instance of a subclass does not count.
     */
    fun isContainsActivity(cls: Class<*>): Boolean =
            activities.any { it.javaClass == cls && !it.isFinishing }

    /** Finishes and forgets every open activity of the given classes. */
    fun popActivities(vararg classes: Class<*>) {
        // filter builds a new list, so finish can remove from activities while it iterates.
        finish(activities.filter { it.javaClass in classes })
    }

    fun popAllActivityExcept(vararg classes: Class<*>) {
        finish(activities.filter { it.javaClass !in classes })
    }

    fun popAllActivitys() {
        finish(ArrayList(activities))
    }

    private fun finish(list: List<Activity>) {
        for (activity in list) {
            activities.remove(activity)
            if (!activity.isFinishing) activity.finish()
        }
    }

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getScreenManager(): ActivityStack = instance

        val screenManager: ActivityStack
            @JvmName("screenManager") get() = instance
    }
}
