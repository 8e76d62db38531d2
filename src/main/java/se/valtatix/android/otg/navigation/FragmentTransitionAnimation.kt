package se.valtatix.android.otg.navigation

import se.valtatix.android.otg.R

/** The enter, exit, pop enter and pop exit animations of a fragment transaction. */
enum class FragmentTransitionAnimation(private val animations: IntArray) {
    None(intArrayOf(0, 0, 0, 0)),
    FromEnd(intArrayOf(R.anim.slide_in_end, R.anim.slide_out_start, R.anim.slide_in_start, R.anim.slide_out_end));

    fun value(): IntArray = animations
}
