/*
 * Appends the page animation query parameters to a URL. The result has the form
 * PAGE_ANIM=inEnter_inExit&EXIT_PAGE_ANIM=outEnter_outExit.
 */
package com.baidu.duer.superapp.flutter

fun String.appendPageAnimParams(inEnterAnim: FlutterPageAnim = FlutterPageAnim.EMPTY,
                                inExitAnim: FlutterPageAnim = FlutterPageAnim.EMPTY,
                                outEnterAnim: FlutterPageAnim = FlutterPageAnim.EMPTY,
                                outExitAnim: FlutterPageAnim = FlutterPageAnim.EMPTY,): String {
    if (this.isEmpty()) {
        return ""
    }

    // A "?" after index 0 means a query already exists, so the parameters are joined with "&". An
    // empty string returns "" before this check.
    if (this.indexOf("?") > 0) {
        return "$this&${FlutterPageAnim.PAGE_ANIM}=${inEnterAnim.name}" +
                "_${inExitAnim.name}&${FlutterPageAnim.EXIT_PAGE_ANIM}=" +
                "${outEnterAnim.name}_${outExitAnim.name}"
    }

    return "$this?${FlutterPageAnim.PAGE_ANIM}=${inEnterAnim.name}" +
            "_${inExitAnim.name}&${FlutterPageAnim.EXIT_PAGE_ANIM}=" +
            "${outEnterAnim.name}_${outExitAnim.name}"
}
