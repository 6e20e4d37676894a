package com.baidu.duer.superapp

import android.content.Intent
import android.os.Bundle
import app.device.join.openSchemeTarget
import app.device.join.registerAllSchemes
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.BaseActivity

/**
 * The main screen (route /app/MainActivity), opened by the splash screen, the application and the
 * app links that HomeSchemeRegistrar registers here. The "tab" extra names the tab asked for; the
 * family, contact and addMemberTask ones open their page over the main screen.
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {

    companion object {
        /**
         * Set from the debug screen: back closes the main screen instead of sending the app to the
         * background.
         */
        @JvmField
        var backToFinish = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_main_activity)
        registerAllSchemes()
        openSchemeTarget(intent?.getStringExtra("tab"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openSchemeTarget(intent.getStringExtra("tab"))
    }

    override fun onBackPressed() {
        if (backToFinish) {
            super.onBackPressed()
        } else {
            moveTaskToBack(true)
        }
    }
}
