/*
 * Tracks the outcome of a write to the server for an optional IWriteToServerListener. It passes
 * success and failure on to that listener and records the time of the last success. On success it
 * also reads a timeout from the JSON response body, and isValidTime uses it to tell whether that
 * success is still inside its window. setListener clears all state before attaching, and
 * hasPendingListener reports a listener that has had no answer yet.
 */
package com.baidu.duer.superapp.show.remotecontrol.viewmodel

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.dlp.client.IWriteToServerExpendListener
import com.baidu.duer.superapp.dlp.client.IWriteToServerListener
import com.baidu.evnonex.libdlp.bean.Payload
import message2.Message2
import logging.Logger2
import java.util.LinkedList

class WriteToServerExpendListenerImpl : IWriteToServerExpendListener() {

    private var timeout: Int = 0

    private var lastSuccessTime: Long = 0
    private var listener: IWriteToServerListener? = null

    val queue: LinkedList<Message2> = LinkedList<Message2>()

    private var responded = false

    fun enqueue(protocolType: Int, protocolName: String, payload: Payload) {
        queue.add(Message2(protocolType, protocolName, payload))
    }

    override fun clear() {
        timeout = 0
        lastSuccessTime = 0
        listener = null
        responded = false;
    }

    fun setListener(listener: IWriteToServerListener?) {
        clear()
        this.listener = listener
    }

    override fun isValidTime(): Boolean {
        // the timeout returned by the server is in seconds
        val temp = System.currentTimeMillis() - lastSuccessTime < timeout * 1000L
        Logger2.tag(TAG).log("isValidTime:::$temp")
        return temp
    }

    override fun onFail(errCode: String, errMsg: String) {
        responded = true
        listener?.onFail(errCode, errMsg)
    }

    override fun onSuccess() {
        responded = true
        listener?.onSuccess()
        lastSuccessTime = System.currentTimeMillis()
        // Without a response, only the success time changes and the timeout keeps its earlier
        // value.
        val response = response ?: return
        val result = JSON.parseObject(response, Result::class.java)
        // A missing body leaves the timeout unchanged; a body without a timeout field sets it to
        // 0, the field's default.
        result?.body?.apply {
            this@WriteToServerExpendListenerImpl.timeout = this.timeout
        }
    }

    fun hasPendingListener(): Boolean {
        return listener != null && !responded
    }

    @Keep
    class Result {
        var type: String? = null

        var status: Int = 0

        var body: Body? = null

        @Keep
        class Body {

            var token: String? = null
            var timeout: Int = 0
        }


    }

    companion object {
        const val TAG = "IWriteToServerExpendListenerImpl"
    }


}
