/*
 * Shows the phone numbers of the three SOS contact slots and opens the editor for the slot the
 * user taps. Each row is filled from WatchSettingManager's cached contacts by index 0 to 2. The
 * editor receives the index and, when the cache has one, that contact. The editor returns
 * RESULT_CONTACT_UPDATED after the server accepts the list and the cache is replaced; the rows are
 * then re-read from the cache.
 */
package com.baidu.duer.superapp.watch.setting.sos

import android.content.Intent
import android.os.Bundle
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

class WatchSOSNumberActivity : CommonTitleActivity() {

    private lateinit var sosContact1View: SettingSecondaryItemView

    private lateinit var sosContact2View: SettingSecondaryItemView

    private lateinit var sosContact3View: SettingSecondaryItemView

    override fun getTitleName(): String =
        getString(R.string.watch_sos_number_setting)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_sos_number_activity)
        initView()
        bindClicks()
        refreshContacts()
    }

    private fun initView() {
        sosContact1View = findViewById(R.id.sos_contact_1_view)
        sosContact2View = findViewById(R.id.sos_contact_2_view)
        sosContact3View = findViewById(R.id.sos_contact_3_view)
    }

    private fun bindClicks() {
        sosContact1View.setOnClickListener {
            // This index is the slot the editor replaces in the saved list.
            openEditor(0)
        }
        sosContact2View.setOnClickListener {
            openEditor(1)
        }
        sosContact3View.setOnClickListener {
            openEditor(2)
        }
    }

    private fun openEditor(position: Int) {
        val intent = Intent(this@WatchSOSNumberActivity, WatchSOSEditNumberActivity::class.java)
        intent.putExtra(WatchSOSEditNumberActivity.KEY_SOS_POS, position)
        val person = SettingUtils.getOrNull(WatchSettingManager.getInstance().contacts, position)
        if (person != null) {
            // Left out when no contact exists for this slot, so the editor starts with an empty
            // field.
            intent.putExtra(WatchSOSEditNumberActivity.KEY_SOS_CONTACT, person)
        }
        // The request code is not checked on return; only the result code decides whether the rows
        // refresh.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a back press, leaves the rows as they are.
        if (resultCode == WatchSOSEditNumberActivity.RESULT_CONTACT_UPDATED) {
            refreshContacts()
        }
    }

    private fun refreshContacts() {
        // Passes null when the slot has no contact, so the row gets no number.
        sosContact1View.setContent(SettingUtils.getOrNull(WatchSettingManager.getInstance().contacts, 0)?.phone)
        sosContact2View.setContent(SettingUtils.getOrNull(WatchSettingManager.getInstance().contacts, 1)?.phone)
        sosContact3View.setContent(SettingUtils.getOrNull(WatchSettingManager.getInstance().contacts, 2)?.phone)
    }
}
