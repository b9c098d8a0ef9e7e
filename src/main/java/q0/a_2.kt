package q0

import logging.AppLog

/**
 * Thin logger over AppLog for the agreement text and the HTTP log.
 */
object a_2 {
    fun a(msg: String?) = AppLog.debug(msg)

    fun c(msg: String?) = AppLog.log(msg)
}
