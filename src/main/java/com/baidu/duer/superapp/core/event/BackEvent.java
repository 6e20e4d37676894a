/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.baidu.duer.superapp.core.event;

public class BackEvent {

}
