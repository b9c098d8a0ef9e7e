package com.fennodor.kedou.model.entity.bean

/**
 * Field names follow the snake_case JSON keys because there are no rename annotations.
 * direct_dns_type defaults to "custom" only when built from Kotlin.
 */
data class NiuBiDeFlyFly(
    val cipher: String,
    val connector_addr: String,
    val intelligent_mode: Boolean,
    val is_out: Boolean,
    val obfs: String,
    val obfs_param: String,
    val password: String,
    val port: Int,
    val protocol: String,
    val protocol_param: String,
    val rules: List<String>,
    val server: String,
    val use_tls: Boolean,
    var proxy_dns_type: String,
    val direct_dns_type: String="custom",
    val user_token: String,
    val game_mode: Boolean
)
