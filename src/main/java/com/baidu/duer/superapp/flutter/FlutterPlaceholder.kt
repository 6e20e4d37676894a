/*
 * Declares an empty class with no members, state or behavior.
 */
package com.baidu.duer.superapp.flutter

class FlutterPlaceholder
