/*
 * Has no state or behaviour; instances differ from other types only by class.
 */
package com.baidu.duer.superapp.core.event;

public class HideEvent {
}
