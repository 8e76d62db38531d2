/*
 * Turns timestamps and second counts into display text, and parses a semicolon-separated
 * default-duration string into a ProfileDuration. Labels for relative days are picked in a fixed
 * order: tomorrow, today, yesterday, then a weekday inside a window around the end of today, then
 * a date with or without the year depending on an eleven-month-back cutoff. Shared
 * SimpleDateFormat instances belong to the singleton, and every method that uses one is
 * @Synchronized on it. Duration splits a second count into days, hours, minutes and seconds and
 * renders them in several styles.
 */
package se.valtatix.android.otg.shared.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.module.profile.content.ProfileDuration
import se.valtatix.android.otg.shared.ktextensions.localized

object DateFormatHelper {
    /**
     * Fixed millisecond spans, not calendar-aware: a month is taken as 31 days and a day as
     * 86,400,000 ms.
     */
    const val MONTH_MILLISECONDS: Long = 60 * 60 * 24 * 31 * 1000L
    const val WEEK_MILLISECONDS: Long = 60 * 60 * 24 * 7 * 1000L
    const val DAY_MILLISECONDS: Long = 60 * 60 * 24 * 1000L

    private const val FORMAT_BRIEF_DATE =
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    private const val FORMAT_DATE = DateUtils.FORMAT_SHOW_DATE
    private const val FORMAT_BRIEF =
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    private val sdfyyMMddHHmm: SimpleDateFormat = SimpleDateFormat("yy-MM-dd HHmm")
    private val FORMAT_ONLY_TIME = SimpleDateFormat("HH:mm")
    private val FORMAT_ONLY_DATE = SimpleDateFormat("EEE dd LLL")
    private val FORMAT_ONLY_DATE_LONG = SimpleDateFormat("EEEE dd LLL")
    private val FORMAT_LONG_DATE = SimpleDateFormat("EEEE dd LLL HH:mm")
    private val FORMAT_yyyyMMdd = SimpleDateFormat("yyyy-MM-dd")

    private val FORMAT_dd_MMMM_yyyy = SimpleDateFormat("dd MMMM yyyy")
    private val FORMAT_NICEDATEANDTIME = SimpleDateFormat("dd MMMM yyyy HH:mm ")

    /**
     * Accepts "0" (indefinite), "1;weeks;days;hours;minutes" (added to now) or
     * "2;kind;hour;minute" (a fixed clock time). For example, "1;0;2;3;0" gives now plus 2 days 3
     * hours. Only an unknown prefix or kind throws IOException. Non-numeric parts throw
     * NumberFormatException, and too few parts throw ArrayIndexOutOfBoundsException.
     */
    @Throws(IOException::class)
    fun parseDefaultDuration(defaultDuration: String): ProfileDuration {
        var type: ProfileDuration.Type
        val calendar = Calendar.getInstance()
        if ("0" == defaultDuration) {
            type = ProfileDuration.Type.INDEFINITE
            // Cleared fields make calendar.time the 1970 epoch date in local time, not an end
            // point.
            calendar.clear()
        } else if (defaultDuration.startsWith("1")) {
            type = ProfileDuration.Type.RELATIVE
            val defaultDurationSplit: Array<String> = defaultDuration.split(";".toRegex()).toTypedArray()
            calendar.add(Calendar.WEEK_OF_YEAR, defaultDurationSplit[1].toInt()) //weeks
            calendar.add(Calendar.DAY_OF_MONTH, defaultDurationSplit[2].toInt()) //days
            calendar.add(Calendar.HOUR_OF_DAY, defaultDurationSplit[3].toInt()) //hours
            calendar.add(Calendar.MINUTE, defaultDurationSplit[4].toInt()) //minutes
        } else if (defaultDuration.startsWith("2")) {
            type = ProfileDuration.Type.FIXED
            val defaultDurationSplit: Array<String> = defaultDuration.split(";".toRegex()).toTypedArray()
            calendar.set(Calendar.HOUR_OF_DAY, defaultDurationSplit[2].toInt())
            calendar.set(Calendar.MINUTE, defaultDurationSplit[3].toInt())
            // Seconds are zeroed, but milliseconds keep the current value.
            calendar.set(Calendar.SECOND, 0)
            if ("0" == defaultDurationSplit[1]) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            } else if ("1" == defaultDurationSplit[1]) {
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so only Friday and Saturday jump
                // to Monday. Sunday falls through to the next day.
                if (calendar[Calendar.DAY_OF_WEEK] > Calendar.THURSDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                } else {
                    // Adding to DAY_OF_WEEK moves the date forward one day, across month ends as
                    // well.
                    calendar.add(Calendar.DAY_OF_WEEK, 1)
                }
            } else {
                throw IOException("Default duration syntax error: '$defaultDuration'")
            }
        } else {
            throw IOException("Default duration syntax error: '$defaultDuration'")
        }

        return ProfileDuration(type, calendar.time)
    }

    @Synchronized
    private fun getShortDate(context: Context, millis: Long, brief: Boolean): String {
        val today: String = if (DateUtils.isToday(millis)) {
            FORMAT_ONLY_TIME.format(Date(millis))
        } else if (DateUtils.isToday(millis - DAY_MILLISECONDS)) {
            val time: String = FORMAT_ONLY_TIME.format(Date(millis))
            "$time ${context.getString(R.string.tomorrow)}"
        } else if (DateUtils.isToday(millis + DAY_MILLISECONDS)) {
            if (!brief) {
                val time: String = FORMAT_ONLY_TIME.format(Date(millis))
                "$time ${context.getString(R.string.yesterday)}"
            } else {
                context.getString(R.string.yesterday)
            }
        } else {
            if (!brief) {
                DateUtils.formatDateTime(context, millis, FORMAT_BRIEF)
            } else {
                 DateUtils.formatDateTime(context, millis, FORMAT_BRIEF_DATE)
            }

        }
        return today
    }

    /**
     * The anchor is the last instant of today, so the window runs from the end of the day seven
     * days back to the end of the day seven days ahead, both exclusive. It covers future dates
     * too.
     */
    private fun dateIsWithinAWeek(date: Date): Boolean {
        val todayAtMidnight = atEndOfDay(Date())
        val sevenDaysBack = Date(todayAtMidnight.time - WEEK_MILLISECONDS)
        val sevenDaysLater = Date(todayAtMidnight.time + WEEK_MILLISECONDS)
        return date.after(sevenDaysBack) && date.before(sevenDaysLater)
    }

    private fun dateIsNotMoreThan12MonthsAgo(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // The net shift is -11 months, and the day is then set to the 1st. In month M, the cutoff
        // is the 1st of month M+1 a year earlier, at the current time of day. Only past dates are
        // bounded, so any later date passes.
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.MONTH, -12)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
        val twelveMonthsBack = calendar.time
        return date.after(twelveMonthsBack)
    }

    private fun isTomorrow(date: Date): Boolean {
        return DateUtils.isToday(date.time - DAY_MILLISECONDS)
    }

    /**
     * Returns null when either argument is null. Tomorrow is tested before today. Dates outside
     * the week window get a date string, without the year only if they are after the cutoff.
     */
    fun getShortDateForThisWeek(context: Context?, date: Date?): String? {
        if (date == null || context == null)
            return null
        var dayInfo: String?
        if (isTomorrow(date)) {
            dayInfo = StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.tomorrow))
        } else {
            if (DateUtils.isToday(date.time)) {
                dayInfo = StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.today))
            } else {
                if (DateUtils.isToday(date.time + DAY_MILLISECONDS)) {
                    dayInfo = StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.yesterday))
                } else {
                    if (dateIsWithinAWeek(date)) {
                        // Locale.ENGLISH makes the weekday match the literal names below whatever
                        // the device locale is. The name is then replaced by the localized
                        // resource string.
                        val sdf = SimpleDateFormat("EEEE", Locale.ENGLISH)
                        dayInfo = when (sdf.format(date)) {
                            "Monday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Monday))
                            }
                            "Tuesday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Tuesday))
                            }
                            "Wednesday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Wednesday))
                            }
                            "Thursday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Thursday))
                            }
                            "Friday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Friday))
                            }
                            "Saturday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Saturday))
                            }
                            "Sunday" -> {
                                StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.Sunday))
                            }
                            else -> {
                                context.getString(R.string.unknown)
                            }
                        }
                    } else {
                        if(dateIsNotMoreThan12MonthsAgo(date))
                            dayInfo = DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR).localized
                        else
                            dayInfo = DateUtils.formatDateTime(context, date.time, FORMAT_DATE).localized

                    }
                }
            }
        }
        return dayInfo
    }

    @Synchronized
    fun getTime(date: Date): String? {
        val formattedDate = FORMAT_ONLY_TIME
        var time = formattedDate.format(date).localized
        if (time == null) {
            time = formattedDate.format(date)
        }
        return time
    }

    /**
     * Uses the same ladder as getShortDateForThisWeek, but shows HH:mm for today and an
     * abbreviated weekday in the default locale within the week. Tomorrow and yesterday come from
     * the localized extension on the resource id, not from context. Only date may be null.
     */
    fun getTimeForTodayAndShortDateForThisWeek(context: Context, date: Date?): String? {
        if (date == null)
            return null
        var dateString: String?
        dateString = if (isTomorrow(date)) {
            StringsUtils.stringFirstLetterToUppercase(R.string.tomorrow.localized)
        } else {
            if (DateUtils.isToday(date.time)) {
                // formatDateToHourMinute is @Synchronized, which guards the shared formatter even
                // though this method is not.
                formatDateToHourMinute(date).localized
            } else {
                if (DateUtils.isToday(date.time + DAY_MILLISECONDS)) {
                    StringsUtils.stringFirstLetterToUppercase(R.string.yesterday.localized)
                } else {
                    if (dateIsWithinAWeek(date)) {
                        StringsUtils.stringFirstLetterToUppercase(SimpleDateFormat("EEE", Locale.getDefault()).format(date))
                    } else {
                        if(dateIsNotMoreThan12MonthsAgo(date)) {
                            DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH).localized
                        }
                        else {
                            DateUtils.formatDateTime(context, date.time, FORMAT_BRIEF_DATE).localized
                        }
                    }
                }
            }
        }

        return dateString
    }

    /**
     * briefer is passed on as getShortDate's brief flag, and the first letter of the result is
     * uppercased.
     */
    fun formatBrief(context: Context, value: Date?, briefer: Boolean): String? {
        return if (value == null) {
            null
        } else StringsUtils.stringFirstLetterToUppercase(getShortDate(context, value.time, briefer))
    }

    @JvmStatic
    fun formatDuration(numberOfSeconds: Int): Duration {
        return Duration(numberOfSeconds)
    }

    class Duration {
        var days = 0
        var hours = 0
        var seconds = 0
        var minutes = 0

        /**
         * Divides down by 60, 60 and 24. For 93784: 4 s remain, then 1563 → 3 min, then 26 → 2 h,
         * then 1 day. Kotlin's % keeps the sign, so a negative input gives negative parts.
         */
        constructor(durationInSeconds: Int) {
            var timeInSeconds = durationInSeconds
            val seconds = timeInSeconds % 60
            timeInSeconds /= 60
            val minutes = timeInSeconds % 60
            timeInSeconds /= 60
            val hours = timeInSeconds % 24
            timeInSeconds /= 24
            val days = timeInSeconds
            this.days = days
            this.hours = hours
            this.seconds = seconds
            this.minutes = minutes
        }

        /**
         * Values are stored as given and not normalized, so minutes = 90 stays 90.
         */
        constructor(days: Int, hours: Int, minutes: Int, seconds: Int) {
            this.days = days
            this.hours = hours
            this.seconds = seconds
            this.minutes = minutes

        }

        enum class FormatType {
            COLON,
            ALPHA,
            SHORT_ALPHA,
            LARGEST_ONLY,
        }

        /**
         * Shows only the largest of hours, minutes and seconds. Days are ignored, so 1 d 0 h 5 m
         * gives "5 minutes". All zeros gives "0 seconds". The !! throws if appContext is null.
         */
        val oneUnitString: String
            get() {
                val context = ValtatixApplication.appContext!!
                return if (hours > 0) {
                    // "%2d" pads to width 2, and trim removes that padding again. The singular
                    // form is used only for exactly 1.
                    String.format("%2d", hours).trim() + " " + context.getString(
                        if (hours == 1) R.string.hour else R.string.hours
                    )
                } else if (minutes > 0) {
                    String.format("%2d", minutes).trim() + " " + context.getString(
                        if (minutes == 1) R.string.minute else R.string.minutes
                    )
                } else {
                    String.format("%2d", seconds).trim() + " " + context.getString(
                        if (seconds == 1) R.string.second else R.string.seconds
                    )
                }
            }

        /**
         * Zero parts are left out. For 1 d 2 h 0 m 4 s the result is "1 day 2 hours 4 seconds",
         * and all zeros give an empty string.
         */
        fun getFullString(context: Context): String {
            val components = mutableListOf<String>()

            if (days > 0) {
                components.add(
                    "$days " + context.getString(
                        if (days == 1) R.string.day else R.string.days
                    )
                )
            }
            if (hours > 0) {
                components.add(
                    "$hours " + context.getString(
                        if (hours == 1) R.string.hour else R.string.hours
                    )
                )
            }
            if (minutes > 0) {
                components.add(
                    "$minutes " + context.getString(
                        if (minutes == 1) R.string.minute else R.string.minutes
                    )
                )
            }
            if (seconds > 0) {
                components.add(
                    "$seconds " + context.getString(
                        if (seconds == 1) R.string.second else R.string.seconds
                    )
                )
            }

            return components.joinToString(" ")
        }

        /**
         * Traced for 1 d 2 h 3 m 4 s: COLON gives " 1: 2:03:04" and ALPHA gives " 1d 2h 3m04s".
         * LARGEST_ONLY stops at " 1d" only when days > 0. Otherwise it uses colons like COLON but
         * with space-padded minutes.
         */
        fun getString(formatType: FormatType): String {
            val builder = StringBuilder()
            // A local copy, so that SHORT_ALPHA folding does not change the instance.
            var minutes = this.minutes
            if (days > 0) {
                builder.append(String.format("%2d", days))
                builder.append(if (formatType == FormatType.ALPHA || formatType == FormatType.LARGEST_ONLY) "d" else ":")
                if (formatType == FormatType.LARGEST_ONLY)
                    return builder.toString()
            }
            // Hours are printed whenever days are, even when hours is zero.
            if (hours > 0 || days > 0) {
                builder.append(String.format("%2d", hours))
                if (formatType == FormatType.ALPHA)
                    builder.append( "h")
                 else
                    builder.append(":")
            }
            if (formatType == FormatType.SHORT_ALPHA) {
                // Days and hours are folded into the minutes shown, and the text built so far is
                // discarded. For example, 1 d 2 h 3 m becomes 1563 m. The field itself is kept.
                minutes += days * 24 * 60
                minutes += hours * 60
                builder.clear()
            }
            // Only COLON zero-pads minutes under 10. Seconds under 10 are zero-padded in every
            // style, so 0 s in COLON gives "00:00".
            builder.append(if (minutes < 10 && formatType == FormatType.COLON) String.format("%02d", minutes) else String.format("%2d", minutes))
            builder.append(if (formatType == FormatType.ALPHA || formatType == FormatType.SHORT_ALPHA) "m" else ":")
            builder.append(if (seconds < 10) String.format("%02d", seconds) else String.format("%2d", seconds))
            builder.append(if (formatType == FormatType.ALPHA || formatType == FormatType.SHORT_ALPHA) "s" else "")
            return builder.toString()
        }

    }

    @SuppressLint("FunctionName")
    @Synchronized
    fun formatDateToYearMonthDayHourMinute(time: Long): String {
        // The nested @Synchronized call takes the same monitor, which the JVM lets the owning
        // thread re-enter.
        return formatDateToYearMonthDayHourMinute(Date(time))
    }

    @Synchronized
    fun formatDateToYearMonthDay(date: Date): String {
        return FORMAT_yyyyMMdd.format(date)
    }

    @Synchronized
    fun formatDateToNiceAndDateTime(date: Date): String {
        // The pattern ends with a space, so the returned text has a trailing space.
        return FORMAT_NICEDATEANDTIME.format(date)
    }

    @Synchronized
    fun formatDateToDayMonthYear(date: Date): String {
        return FORMAT_dd_MMMM_yyyy.format(date)
    }

    @Synchronized
    fun formatDateToYearMonthDayHourMinute(date: Date): String {
        // The pattern has no separator between hour and minute, so 09:05 is written as 0905.
        return sdfyyMMddHHmm.format(date)
    }

    @Synchronized
    fun formatDateToHourMinute(date: Date): String {

        return FORMAT_ONLY_TIME.format(date)
    }

    @Synchronized
    fun formatDateToShortDayNameNumberShortMonthName(date: Date): String {
        return FORMAT_ONLY_DATE.format(date)
    }

    @Synchronized
    fun formatDateToDayNameNumberShortMonthName(date: Date): String {
        return FORMAT_ONLY_DATE_LONG.format(date)
    }

    @Synchronized
    fun formatDateToLongDate(date: Date): String {
        return FORMAT_LONG_DATE.format(date)
    }

    /**
     * Converts to local date-time in the system zone, replaces the time with 00:00, and converts
     * back.
     */
    private fun atStartOfDay(date: Date): Date {
        var localDateTime = dateToLocalDateTime(date)
        localDateTime = localDateTime.with(LocalTime.MIN)
        return localDateTimeToDate(localDateTime)
    }

    /**
     * LocalTime.MAX is 23:59:59.999999999. Date keeps only milliseconds, so the result is
     * 23:59:59.999.
     */
    private fun atEndOfDay(date: Date): Date {
        var localDateTime = dateToLocalDateTime(date)
        localDateTime = localDateTime.with(LocalTime.MAX)
        return localDateTimeToDate(localDateTime)
    }

    private fun dateToLocalDateTime(date: Date): LocalDateTime {
        // Both conversions use ZoneId.systemDefault(), so day boundaries follow the device's
        // current zone.
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
    }

    private fun localDateTimeToDate(localDateTime: LocalDateTime): Date {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant())
    }
}
