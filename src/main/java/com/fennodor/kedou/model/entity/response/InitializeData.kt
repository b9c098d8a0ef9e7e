/*
 * Response to initialization, holding a mod string and a contact string.
 */
package com.fennodor.kedou.model.entity.response

data class InitializeData(
    val mod: String,
    val contact: String
)
