/*
 * Builds the contact list's fixed set of groups once, at construction: shared, personal,
 * favorites, colleagues, the logged-in user's department when one is known, and suggestions. Each
 * group starts hidden, and all of them go to ColleagueGroups together with the collapsed-group
 * setting stored for the logged-in key. A separate list collects extra RecyclerViewGroup entries
 * under a lock and hands out snapshot copies. refreshGroups reloads the collapsed setting and the
 * department-grouping setting into the existing groups, so call it after either setting changes.
 */
package se.valtatix.android.otg.features.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.ktextensions.localized

class ColleagueData {

    /**
     * Assigned once in init and never replaced; refreshGroups changes its collapsed set and the
     * colleagues group's title in place.
     */
    val groups: ColleagueGroups

    init {
        val shared = ColleagueGroup(
            shared_contacts_key, sharedContactsString, true
        ).apply {
            this.groupType = ColleagueGroup.ColleagueGroupType.Shared
            isHidden.value = true
        }

        val personal = ColleagueGroup(
            personal_contacts_key, personalContactsString, true
        ).apply {
            this.groupType = ColleagueGroup.ColleagueGroupType.Personal
            isHidden.value = true
        }

        val favorites = ColleagueGroup(
            favorites_key, favoritesTitleString, true
        ).apply {
            this.groupType = ColleagueGroup.ColleagueGroupType.Favorites
            isHidden.value = true
        }

        val other = ColleagueGroup(
            others_key,
            colleaguesDepartments,
            false
        ).apply {
            isHidden.value = true
        }

        // The department string serves as both key and display name. The value is null when nobody
        // is logged in or the department is null or empty, and that null is passed on to
        // ColleagueGroups.
        val usersDepartment = getLoggedInUsersDepartment()?.let {
            ColleagueGroup(it, it, false).apply {
                isHidden.value = true
            }
        }

        val suggestion = ColleagueGroup(
            suggestions_key, suggestionString, false
        ).apply {
            isHidden.value = true
            // Suggestions are pinned open: they cannot be toggled, start expanded and are not
            // visible until something sets isVisible.
            isExpandable = false
            isExpanded.value = true
            isVisible = false
        }

        // Read only here and in refreshGroups, so later setting changes reach the groups only
        // through refreshGroups.
        val collapsedGroups =
            ValtatixApplication.userSettings.getCollapsedGroups(ValtatixApplication.loggedInKey)

        groups =
            ColleagueGroups(
                shared,
                personal,
                favorites,
                other,
                usersDepartment,
                suggestion,
                collapsedGroups
            )
    }

    /**
     * Guarded by its own monitor; every read and write below locks it.
     */
    private val extensionsGroups = mutableListOf<RecyclerViewGroup>()

    val extensionGroups: List<RecyclerViewGroup>
        get() = synchronized(extensionsGroups) {
            // Returns a copy, so callers can iterate it while other threads keep adding.
            extensionsGroups.toList()
        }

    fun addToExtensionGroups(group: RecyclerViewGroup): RecyclerViewGroup {
        return synchronized(extensionsGroups) {
            // There is no duplicate check, so adding the same group twice lists it twice. The
            // argument is returned for chaining.
            extensionsGroups.add(group)
            group
        }
    }

    fun refreshGroups() {
        val collapsedGroups =
            ValtatixApplication.userSettings.getCollapsedGroups(ValtatixApplication.loggedInKey)
        groups.collapsed = collapsedGroups
        // Init always uses the with-departments title. This line switches to the plain colleagues
        // title when the grouping setting is off.
        groups.other.displayName = if (groupColleaguesByDepartment) colleaguesDepartments else colleaguesNoDepartments
    }


    companion object {

        const val social_key = "social"
        const val others_key = "other"
        const val personal_contacts_key = "personal_contacts"
        const val favorites_key = "favorites"
        const val shared_contacts_key = "shared_contacts"
        const val suggestions_key = "suggestions"
        const val phonebook_key = "phonebook"

        /**
         * Computed once, when the companion object is first loaded, and kept for the life of the
         * process.
         */
        private val suggestionString: String = R.string.suggestions.localized
        private val sharedContactsString: String = R.string.external_contacts.localized
        private val personalContactsString: String = R.string.personal_contacts.localized
        private val favoritesTitleString: String = R.string.favorites_title.localized
        private val colleaguesNoDepartments: String =
            R.string.extensions_group_colleagues.localized
        private val colleaguesDepartments: String =
            R.string.extensions_group_colleagues_with_departments.localized

        /**
         * Compose state, so composables that read it recompose when its value changes.
         */
        var groupsSettingsUpdated: MutableState<Boolean> = mutableStateOf(false)

        /**
         * Has no backing field, so each read asks userSettings again for the current login key.
         */
        val groupColleaguesByDepartment
            get() = ValtatixApplication.userSettings.getGroupColleagues(ValtatixApplication.loggedInKey)


        private fun getLoggedInUsersDepartment(): String? {
            val contact = ValtatixApplication.loggedInExtension?.contact
                ?: return null

            // The null-safe check with == true treats a null department and an empty one alike, as
            // no department.
            if (contact.department?.isNotEmpty() == true) {
                return contact.department
            }

            return null
        }
    }
}
