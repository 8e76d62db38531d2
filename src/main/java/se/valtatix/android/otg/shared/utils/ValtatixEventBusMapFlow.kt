/*
 * Wraps source so that each collect routes its values through a MapFlowCollector around the
 * downstream collector.
 */
package se.valtatix.android.otg.shared.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValtatixEventBusMapFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(MapFlowCollector(collector))
    }
}
