/*
 * Adds a FIFO message queue and a busy flag to the shared base; clearing drops the queue and the
 * repository's transaction failure.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import java.util.LinkedList
import java.util.Queue

import mesh.MeshRepository

import no.nordicsemi.android.mesh.transport.MeshMessage

class ModelConfigurationViewModel(nrfMeshRepository: MeshRepository) :
    BaseViewModel(nrfMeshRepository) {

    val messageQueue: Queue<MeshMessage> = LinkedList<MeshMessage>()
    private var busy: Boolean = false

	override var isBusy: Boolean
		get() = busy
		set(value) {
			busy = value
		}

    public override fun onCleared() {
        super.onCleared()
        repository.clearTransactionFailure()
        messageQueue.clear()
    }

    /**
     * Guarded because Queue.remove throws NoSuchElementException on an empty queue.
     */
    fun dequeueMessage() {
        if (!messageQueue.isEmpty())
            messageQueue.remove()
    }
}
