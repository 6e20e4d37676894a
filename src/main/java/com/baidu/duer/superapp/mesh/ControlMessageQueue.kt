/*
 * Sends mesh control messages one at a time: callers enqueue them, and only the head of the queue
 * is in flight. A head that needs an ack is resent by an RxJava interval until onReceiveAck
 * matches it or its retries run out. Other heads are sent once and dropped. Every finished head is
 * polled, and the next one is started, so addMessages, the resend timer and onReceiveAck share the
 * queue and resendSubscription.
 */
package com.baidu.duer.superapp.mesh

import app.mesh.MeshConstants
import app.mesh2.MeshBridgeMessages
import com.baidu.duer.superapp.mesh.bean.BaseControlMeshMessage
import com.baidu.duer.superapp.mesh.bean.ControlResultBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import logging.Logger2
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.MeshMessage

object ControlMessageQueue {

    /**
     * doSendMessage overwrites this whenever a sent message has a non-blank token; clearMessages
     * does not reset it.
     */
    private var token = ""

    /**
     * With a capacity of 500, addAll past that throws after the items that fit are added, and
     * addMessages only logs the error.
     */
    private var messageQueue: ArrayBlockingQueue<BaseControlMeshMessage> = ArrayBlockingQueue(500)
    //定时重发器
    private var resendSubscription: Disposable? = null

    //最近一次发送的消息所携带的非空token
    fun getToken(): String{
        return token
    }

    fun setToken(nextToken: String){
        token = nextToken
    }

    @Synchronized
    fun addMessages(messageList: List<BaseControlMeshMessage>) {
        try {
            val isEmpty: Boolean = messageQueue.size == 0
            // Sending starts only if the queue was empty beforehand; otherwise a head is already
            // in flight and removeHeadAndSendNext will reach the new items.
            messageQueue.addAll(messageList)
            if (isEmpty)
                sendNextMessage()
        } catch (e: Exception) {
            Logger2.withTag("TAG_Mesh").error("addMessages error ,reason:" + e.message)
        }
    }

    @Synchronized
    fun clearMessages() {
        Logger2.withTag("TAG_Mesh").info("clear msgs")
        // Disposing stops further resend ticks and the completion callback, so a cleared head
        // never reports a timeout.
        resendSubscription?.dispose()
        messageQueue.clear()
    }

    private fun sendNextMessage() {
        Logger2.withTag("TAG_Mesh").info("sendMessage")
        val currentMessage: BaseControlMeshMessage? = messageQueue.peek()
        currentMessage?.also { message ->
            var currentAddress = message.address
            if (currentAddress.isBlank()) {
                Logger2.withTag("TAG_Mesh").error("wrong message,send next messageContent")
                removeHeadAndSendNext()
                return
            }
            try {
                Logger2.withTag("TAG_Mesh").info("sendMessage:address:$currentAddress")
                if (message.needAck()) {
                    resendSubscription?.dispose()
                    // The first tick comes at 270 ms, then one every sendTimeout ms, for
                    // maxRetry+1 ticks, and ticks 0 to maxRetry-1 send. With maxRetry 2 and
                    // sendTimeout 1000, sends happen at 270 and 1270 ms. The tick at 2270 ms sends
                    // nothing, and completion then reports a timeout.
                    resendSubscription = Observable.interval(
                        270,
                        message.sendTimeout.toLong(),
                        TimeUnit.MILLISECONDS
                    ).take(
                        (message.maxRetry + 1).toLong()
                    ).doOnComplete {
                        onResendTimeout(message)
                    }.subscribe({ times ->
                        onResendTick(message, times)
                    }, { e ->
                        Logger2.withTag("TAG_Mesh").error("sendMessage exception: " + e.message)
                        // A failure in the tick handler, such as a non-hex address, empties the
                        // whole queue and reports code 1.
                        clearMessages()
                        reportControlStatus(message, false, 1, "参数错误")
                    })
                } else {
                    doSendMessage(message)
                    handleResult(message)
                    removeHeadAndSendNext()
                }
            } catch (e: Exception) {
                Logger2.withTag("TAG_Mesh").error("sendMessage exception: " + e.message);
                clearMessages()
                reportControlStatus(message, false, 1, "参数错误")
            }
        }

    }


    @Synchronized
    private fun onResendTimeout(currentMessage: BaseControlMeshMessage?) {
        Logger2.withTag("TAG_Mesh").error("resendMessage:times up")
        currentMessage?.also { message ->
            if (messageQueue.peek() !== message) return@also
            resendSubscription?.dispose()
            reportControlStatus(message, false, 2, "超时")
            removeHeadAndSendNext()
        }
    }

    private fun onResendTick(currentMessage: BaseControlMeshMessage?, times: Long) {
        Logger2.withTag("TAG_Mesh").info("resendMessage:times:$times")
        currentMessage?.also { message ->
            if (times < message.maxRetry) {
                // Before the second send of a type-1 message, the tiny-mesh scan is restarted.
                if (times == 1L && 1 == message.messageType) {
                    BluetoothMeshHelper.restartTinyMeshScan()
                }
                doSendMessage(message)
            }
        }
    }

    fun doSendMessage(message: BaseControlMeshMessage) {
        // The sequence number advances even when a missing app key then aborts the send.
        MeshConstants.nextSequenceNumber()
        val appKey: ApplicationKey? = BluetoothMeshHelper.getAppKey(0)
        if (appKey == null) {
            Logger2.withTag("TAG_Mesh").error("doSendMessage exception: appKey is null");
            return
        }
        BluetoothMeshHelper.prepareSend()
        if(!message.token.isBlank()){
            token = message.token
        }
        // addressInt wins; otherwise the hex string is parsed, so "C001" gives 49153.
        val destinationAddress = message.addressInt?: message.address.toInt(16)
        val meshMessage: MeshMessage = message.generateMessage(appKey)
        meshMessage.messageType = message.messageType
        BluetoothMeshHelper.createMeshPdu(destinationAddress, meshMessage)
    }

    private fun removeHeadAndSendNext() {
        // Recursion through sendNextMessage moves past runs of non-ack or blank-address messages.
        messageQueue.poll()
        sendNextMessage()
    }


    fun reportControlStatus(message: BaseControlMeshMessage, success: Boolean, resultCode: Int, resultMsg: String, deviceInfo : JSONArray? = null){
        val controlStatus = if (success) "Succeeded" else "Failed"
        MeshBridgeMessages.sendEventToH5("controlStatus", MeshBridgeMessages.buildResponseJson(resultCode, resultMsg, MeshBridgeMessages.buildEventJson(
            message.token, message.address,
            message.eventType, controlStatus, message.deviceKey, deviceInfo
        )))
    }


    private fun handleResult(message: BaseControlMeshMessage, controlResult : ControlResultBean? = null){
        // Only a message marked last reports, and without a controlResult it reports plain success
        // with code 0.
        if (message.isLast) {
            controlResult?.also {
                if(!it.isSuccess) {
                    reportControlStatus(message, false, 1, "参数错误")
                } else {
                    reportControlStatus(message, true , 0, "success", it.deviceInfo)
                }
            }?:kotlin.run {
                reportControlStatus(message, true , 0, "success")
            }
        }
    }


    @Synchronized
    fun onReceiveAck(ackOpCode: Int, messageAddress: Int?, controlResult : ControlResultBean? = null) {
        Logger2.withTag("TAG_Mesh").info("onReceiveAck:ackOpCode : " + ackOpCode.toString(16)+",address:"+messageAddress?.toString(16))
        val currentMessage: BaseControlMeshMessage? = messageQueue.peek()
        currentMessage?.also { message ->
            Logger2.withTag("TAG_Mesh")
                .info("onReceiveAck:expectAckOpcode:" + message.expectAckOpcode + ",address:" + message.address + ",token:" + message.token)
            // expectAckOpcode is a hex string compared with the numeric opcode, so "8204" matches
            // 0x8204. The address is checked only when the ack carries one. A mismatch just logs
            // and leaves the resend timer running.
            if (message.expectAckOpcode == null || message.expectAckOpcode?.toInt(16) != ackOpCode || (messageAddress!=null && message.address.toInt(16) != messageAddress)) {
                Logger2.withTag("TAG_Mesh").error("expectAckOpcode or address not match");
            } else {
                resendSubscription?.dispose()
                handleResult(message, controlResult)
                removeHeadAndSendNext()
            }
        }

    }

}
