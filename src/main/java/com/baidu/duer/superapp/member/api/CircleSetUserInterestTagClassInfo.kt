/*
 * Pairs an interest-tag category name with its tag strings, forming one element of a tag-setting
 * request.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleSetUserInterestTagClassInfo(val className: String,
                                        val tags: List<String>) : Serializable
