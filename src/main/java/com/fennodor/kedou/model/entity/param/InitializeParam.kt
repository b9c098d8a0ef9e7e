/*
 * Request body for initialization, naming a platform that has a fixed default value.
 */
package com.fennodor.kedou.model.entity.param

data class InitializeParam(
    val platform: String = "xiaomi"
)
