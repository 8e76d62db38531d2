// Stand-in for the device's microphone recorder and sound player (outside this code): records
// what the app asked of them.
package se.valtatix.stubs

object AudioStub {
    /** How many recordings the app has started. */
    @Volatile
    var recordings: Int = 0
        private set

    /** The name of the last sound played, or null. */
    @Volatile
    var lastPlayed: String? = null
        private set

    fun record() {
        recordings++
    }

    fun play(name: String) {
        lastPlayed = name
    }
}
