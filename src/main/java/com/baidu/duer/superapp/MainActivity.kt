package com.baidu.duer.superapp

import android.content.Intent
import android.os.Bundle
import app.device.join.openSchemeTarget
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.BaseActivity

/**
 * The main screen (route /app/MainActivity), opened by the splash screen, the application and the
 * app links that HomeSchemeRegistrar registers here. The "tab" extra names the tab asked for; the
 * family, contact and addMemberTask ones open their page over the main screen. Its
 * [MainActivityViewModel] does the start work (app links, permissions, update and privacy checks,
 * push, the home-screen widget's click) and follows its resume, pause and end.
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

    private lateinit var viewModel: MainActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_main_activity)
        viewModel = MainActivityViewModel(application, this)
        viewModel.initOnCreate()
        viewModel.handleAppWidgetIntent(intent)
        openSchemeTarget(intent?.getStringExtra("tab"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        viewModel.handleAppWidgetIntent(intent)
        openSchemeTarget(intent.getStringExtra("tab"))
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    override fun onBackPressed() {
        if (backToFinish) {
            super.onBackPressed()
        } else {
            moveTaskToBack(true)
        }
    }
}
