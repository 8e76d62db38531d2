package se.valtatix.android.otg.shared.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The logger named after the receiver's class. */
@JvmName("logOf")
fun Any.log(): Logger = log(this)

/** The logger named after the class of source (or source itself when it is a class). */
fun log(source: Any): Logger = LoggerFactory.getLogger(if (source is Class<*>) source else source::class.java)
