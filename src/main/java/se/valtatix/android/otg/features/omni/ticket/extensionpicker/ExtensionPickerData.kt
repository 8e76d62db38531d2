package se.valtatix.android.otg.features.omni.ticket.extensionpicker

import se.valtatix.api.internal.entity.ExtensionEntityKey

/**
 * Which colleagues a picker lists: only the valid ones when given, else all but the members when
 * they are excluded; and those picked already.
 */
class ExtensionPickerData(
    var validEntityKeys: List<ExtensionEntityKey>? = null,
    var memberKeys: List<ExtensionEntityKey>? = null,
    var excludeMemberKeys: Boolean = false,
    var selectedExtensionKeys: List<ExtensionEntityKey>? = null
)
