package com.baidu.duer.superapp.service.audio

/**
 * resCode defaults to "-1"; message becomes the exception message, possibly null.
 */
class MiguException(val resCode: String = "-1", message: String?)
  : Exception(message)
