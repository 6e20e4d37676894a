/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.baidu.duer.superapp.member.data;

public final class MemberDataMarker {
}
