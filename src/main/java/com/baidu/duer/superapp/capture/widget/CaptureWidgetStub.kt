/*
 * Declares an empty class with no fields or behavior.
 */
package com.baidu.duer.superapp.capture.widget

class CaptureWidgetStub {
}
