package com.evnorix.model

/**
 * One search/activity row: type "1", "2" or "3" picks the row layout (anything else is a video
 * row) and activityUrl is the video it plays.
 */
class CommonData {
    var type: String = ""
    var activityUrl: String = ""
}
