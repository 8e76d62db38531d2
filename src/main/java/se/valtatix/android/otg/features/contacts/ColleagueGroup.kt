package se.valtatix.android.otg.features.contacts

import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup

/**
 * A group of the contacts list, keyed by its key (a department's name for a department group).
 * contactGroup is true for the groups of contacts (shared, personal, favourites) and false for
 * the colleague groups; every group can collapse unless it is made not expandable.
 */
class ColleagueGroup(key: String, displayName: String, contactGroup: Boolean) : RecyclerViewGroup(key, displayName) {

    var groupType: ColleagueGroupType? = null

    enum class ColleagueGroupType { Shared, Personal, Favorites }
}

/** The fixed groups of the contacts list, and the keys of the groups the user has collapsed. */
class ColleagueGroups(
    val shared: ColleagueGroup,
    val personal: ColleagueGroup,
    val favorite: ColleagueGroup,
    val other: ColleagueGroup,
    val usersOwnGroup: ColleagueGroup?,
    val suggestionsGroup: ColleagueGroup,
    var collapsed: Set<String>
)
