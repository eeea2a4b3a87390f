package com.tencent.qqmail.calendar.model

/** The schedules of the accounts, loaded ahead for search; no account here holds a calendar. */
class QMCalendarManager private constructor() {
    @Volatile
    var schedules: List<Any> = emptyList()
        private set

    fun loadAllSchedules() {
        schedules = emptyList()
    }

    companion object {
        private val instance = QMCalendarManager()

        @JvmStatic
        fun sharedInstance() = instance
    }
}
