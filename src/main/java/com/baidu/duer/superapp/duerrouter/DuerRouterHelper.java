/*
 * Declares a final class with no fields, methods or state.
 */
package com.baidu.duer.superapp.duerrouter;

public final class DuerRouterHelper {
}
