/*
 * Shows the QR-scan help screen, reached through the /watch/QrScanHelpActivity route: onCreate
 * inflates the help layout, and getTitleName gives the CommonTitleActivity base its title string.
 */
package com.baidu.duer.superapp.watch.qrscan

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R

@Route(path = "/watch/QrScanHelpActivity")
class QrScanHelpActivity : CommonTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate must run before setContentView so the activity is initialised first.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_qr_scan_help_activity)
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_qr_help_title)
    }
}
