/*
 * Event type with no fields; its class alone carries meaning.
 */
package com.baidu.duer.superapp.core.event

class EmptyEvent
