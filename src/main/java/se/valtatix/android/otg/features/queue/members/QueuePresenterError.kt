package se.valtatix.android.otg.features.queue.members

/** What the queue members presenter could not do. */
enum class QueuePresenterError { ERR_LOGIN_STATUS_CHANGE, ERR_QUEUE_UPDATE }
