/*
 * Turns a queue call strategy into user-facing text, either a longer help description or a short
 * title. Both methods switch over the same six known strategies and read localized string
 * resources through the given Context. Any other value falls back to its toString().
 */
package se.valtatix.android.otg.features.queue.overview.info.strategy

import android.content.Context
import se.valtatix.android.otg.R
import se.valtatix.api.internal.dto.QueueDTO.QueueCallStrategy

object QueueStrategyUtils {

    /**
     * Returns the explanatory help text for the strategy, for example RANDOM maps to
     * R.string.queue_call_strategy_random_help_text.
     */
    fun messageForCallStrategy(
        context: Context,
        queueCallStrategy: QueueCallStrategy
    ): String {
        when (queueCallStrategy) {
            QueueCallStrategy.RING_ALL -> return context.getString(R.string.queue_call_strategy_ring_all_help_text)
            QueueCallStrategy.ROUNDROBIN -> return context.getString(R.string.queue_call_strategy_roundrobbin_help_text)
            QueueCallStrategy.SEQUENTIAL -> return context.getString(R.string.queue_call_strategy_sequential_help_text)
            QueueCallStrategy.RANDOM -> return context.getString(R.string.queue_call_strategy_random_help_text)
            QueueCallStrategy.FEWEST_CALLS -> return context.getString(R.string.queue_call_strategy_fewest_calls_help_text)
            QueueCallStrategy.LEAST_RECENT -> return context.getString(R.string.queue_call_strategy_least_recent_help_text)
            else -> return queueCallStrategy.toString()
        }
    }

    /**
     * Returns the short display name. It covers the same cases as messageForCallStrategy, so a
     * strategy's title and help text come from matching resource pairs.
     */
    fun titleForCallStrategy(
        context: Context,
        queueCallStrategy: QueueCallStrategy
    ): String {
        when (queueCallStrategy) {
            QueueCallStrategy.RING_ALL -> return context.getString(R.string.queue_call_strategy_ring_all)
            QueueCallStrategy.ROUNDROBIN -> return context.getString(R.string.queue_call_strategy_roundrobbin)
            QueueCallStrategy.SEQUENTIAL -> return context.getString(R.string.queue_call_strategy_sequential)
            QueueCallStrategy.RANDOM -> return context.getString(R.string.queue_call_strategy_random)
            QueueCallStrategy.FEWEST_CALLS -> return context.getString(R.string.queue_call_strategy_fewest_calls)
            QueueCallStrategy.LEAST_RECENT -> return context.getString(R.string.queue_call_strategy_least_recent)
            else -> return queueCallStrategy.toString()
        }
    }

}
