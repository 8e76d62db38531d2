package se.valtatix.android.otg.module.statisticwidget

/** Which metric one side of a statistics page shows; no type leaves that side empty. */
class WidgetConfiguration {

    enum class TYPE { ANSWER_RATIO, SERVICE_LEVEL }

    var typeOfWidget: TYPE? = null
        private set

    fun setTypeOfWidget(type: TYPE?) {
        typeOfWidget = type
    }
}
