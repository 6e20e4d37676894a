/*
 * Serializable pair of a rule name and a boolean, both immutable and non-null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class AuthorityRuleParam(
    val authName: String,
    val authValue: Boolean
):Serializable
