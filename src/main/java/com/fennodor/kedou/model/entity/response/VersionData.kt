/*
 * Serializable value holding a website, a version string, a description and a mutable force flag.
 */
package com.fennodor.kedou.model.entity.response

import java.io.Serializable

data class VersionData(val website: String,var force: Boolean,val version: String,val description: String) : Serializable
