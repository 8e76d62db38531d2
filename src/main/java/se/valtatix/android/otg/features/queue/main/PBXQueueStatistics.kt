package se.valtatix.android.otg.features.queue.main

/** The statistics of a PBX queue. */
object PBXQueueStatistics {
    /** The periods: the pager shows today, week and month; OVERVIEW is the statistics overview's own. */
    enum class StatisticsType { TODAY, WEEK, MONTH, OVERVIEW }
}
