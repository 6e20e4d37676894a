/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.baidu.duer.superapp.show;

public class ShowMarker {

}
