/*
 * A test screen that places one SuperVideoView over the whole container and wires two buttons to
 * start and stop its playback. All views are resolved lazily on first use, so nothing may touch
 * them before the layout is set in onCreate. The player's resources are released when the activity
 * is destroyed.
 */
package com.baidu.duer.superapp.player

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout


class PlayerTestActivity : Activity() {

    private val mVideoView: SuperVideoView by lazy {
        SuperVideoView(this@PlayerTestActivity)
    }

    private val mContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.container)
    }

    private val mStartBtn: Button by lazy {
        findViewById<Button>(R.id.start)
    }

    private val mStopBtn: Button by lazy {
        findViewById<Button>(R.id.stop)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initUI, because the lazy findViewById properties resolve
        // on first access and would find no views without it.
        setContentView(R.layout.player_test_activity)

        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()

        mVideoView.releaseResources()
    }

    private fun initUI() {
        mVideoView.setVideoPath("http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4")
        mVideoView.setVideoScalingMode(1)
        mContainer.addView(mVideoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        mStartBtn.setOnClickListener {
            mVideoView.startPlayback()
        }

        mStopBtn.setOnClickListener {
            mVideoView.stopPlayback()
        }
    }
}
