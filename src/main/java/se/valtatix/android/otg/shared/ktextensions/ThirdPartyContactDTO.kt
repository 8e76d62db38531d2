package se.valtatix.android.otg.shared.ktextensions

import se.valtatix.api.internal.dto.ThirdPartyContactDTO

/** The contact's key, never null, for use as a map key. */
fun ThirdPartyContactDTO.safeKey(): String = key ?: hashCode().toString()
