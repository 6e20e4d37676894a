package com.baidu.duer.superapp.contacts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.contacts.local.RecordRepository
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.contacts.api.DeviceUid
import com.baidu.duer.superapp.contacts.api.MirrorPermissionInfo
import com.baidu.duer.superapp.contacts.api.MirrorPermissionResult
import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.service.contact.Record
import http.Response2
import http.ResponseCallback2
import videocall.contacts.ContactsNetworkApi

/**
 * The app's call records (the contacts database's record table, newest first) grouped for the record list: the
 * records in a row with the same peer (uid) make one group, shown as one line with their count. Deleting a group
 * deletes its records; a mirror callee's permission is fetched before a call and handed on through [permission].
 */
class RecordListViewModel : ViewModel() {

    private val repository = RecordRepository(ContactsDatabase.getDatabase(BaseApplication.getInstance()).recordDao())

    private val groupedRecords: LiveData<List<List<Record>>> =
        Transformations.map(repository.observeRecords()) { records -> group(records) }

    val permission = MutableLiveData<MirrorPermissionInfo>()

    fun getGroupedRecords(): LiveData<List<List<Record>>> = groupedRecords

    fun delete(records: List<Record>) {
        ContactsDatabase.getExecutor().execute { repository.delete(records) }
    }

    fun requestMirrorPermission(uid: String) {
        ContactsNetworkApi.getMirrorPermission(listOf(DeviceUid(uid)), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                GatewayHelper.parseResponse(response.body(), MirrorPermissionResult::class.java)
                    ?.permissionList?.firstOrNull()?.let { permission.postValue(it) }
            }

            override fun onFail(code: Int, e: Throwable) {
            }
        })
    }

    private fun group(records: List<Record>?): List<List<Record>> {
        val groups = ArrayList<MutableList<Record>>()
        records?.forEach { record ->
            val last = groups.lastOrNull()
            if (last != null && last[0].uid == record.uid) last.add(record) else groups.add(mutableListOf(record))
        }
        return groups
    }
}
