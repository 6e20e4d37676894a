/*
 * Runs a guided voice-recording screen in which the user reads texts from
 * TimbreManager.timbreInfo, one text per ViewPager page. Three indexes work together: currentIndex
 * picks the text being played or recorded, lastIndex is the page the pager last settled on, and
 * reachedIndex caps how far the pager may be swiped. The start button runs setRecording, which
 * drives the TextQueryCallback presenter, and the presenter answers through onAlignResult. That
 * method turns each result code into a hint, stores it in hintMap, may report it to TimbreManager,
 * and unlocks Play, while onAutoToNext either advances the page or enables Next. initView must run
 * before initData, because initData reads the lateinit views.
 */
package com.baidu.duer.superapp.timbre.activity

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.timbre.R
import com.baidu.duer.superapp.timbre.TimbreInfo
import com.baidu.duer.superapp.timbre.view.ScrollViewPager
import com.baidu.duer.superapp.timbre.view.TimbreProgressView
import com.baidu.duer.superapp.timbre.view.TimbreTextView
import com.baidu.duer.superapp.timbre.view.TimbreViewAdapter
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import ui.dialog.ConfirmDialog
import timbre.TimbreManager
import app.timbre.TimbreRecordPresenter
import app.speech.AlignmentListener
import app.speech.PlaybackListener
import app.speech.TextQueryCallback
import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils

/**
 * 音色录音页面
 */
class TimbreRecordActivity : DialogActivity(), View.OnClickListener, AlignmentListener {

    private var titleText: TextView? = null
    private var recordProgressText: TextView? = null
    /**
     * Clickable label that toggles auto mode, just like autoView; its text colour shows whether
     * auto mode is on.
     */
    private lateinit var autoTextView: TextView
    private lateinit var autoView: ImageView
    private lateinit var backImg: ImageView
    private lateinit var playTextImg: ImageView
    /**
     * Last page view touched by setRecordingShow or onAlignResult, reassigned on each of those
     * calls.
     */
    private var currentTextView: TimbreTextView? = null

    /**
     * The same list instance is handed to TimbreViewAdapter, so an index here matches a pager
     * position.
     */
    private var textViews: ArrayList<View> = ArrayList()
    /**
     * Text whose audio is played and which is sent for recording; onPageSelected sets it and
     * goToNextText increments it.
     */
    private var currentIndex: Int = 0
    /**
     * Set only in onPageSelected, so it lags behind currentIndex until the pager reports the new
     * page.
     */
    private var lastIndex: Int = 0
    /**
     * Furthest page unlocked so far; it starts at 0 and only goToNextText raises it, one page at a
     * time.
     */
    private var reachedIndex: Int = 0

    /**
     * Chooses the start button label in updateStartText: the "again" text when true, the "start"
     * text otherwise.
     */
    private var hasRecorded: Boolean = false
    /**
     * True from a start click that begins recording until setRecording(true) ends it.
     */
    private var isRecording: Boolean = false
    private var recorder: TextQueryCallback? = null
    /**
     * Highest index that has received any onAlignResult; -1 means none yet, and pages at or below
     * it get an enabled Play button.
     */
    private var maxErrorIndex: Int = -1
    /**
     * Highest index whose result code was 0 or 1011; onPageSelected uses it to decide whether Next
     * stays enabled.
     */
    private var maxErrorIndexPrev: Int = -1
    /**
     * Fixed page count used for progress percentages and last-page checks, independent of the text
     * list size.
     */
    private var totalCount: Int = 20
    /**
     * Mirrors autoView.isSelected; when true, postPageUpdate plays the page's reference audio on
     * its own.
     */
    private var autoMode: Boolean = true

    private lateinit var startText: TextView
    private lateinit var startImg: ImageView
    private lateinit var playImg: ImageView
    private lateinit var playText: TextView
    private lateinit var nextText: TextView
    private lateinit var nextImg: ImageView

    private lateinit var timbreProgress: TimbreProgressView
    private lateinit var detectImage: ImageView

    private lateinit var detectLayout: LinearLayout

    /**
     * Snapshot taken once in initData; every read goes through safe calls, so a null value leaves
     * the pages empty.
     */
    private var timbreInfo: TimbreInfo? = null

    private lateinit var viewPager: ScrollViewPager
    private lateinit var timbreAdapter: TimbreViewAdapter

    /**
     * Maps a page index to the last hint produced by onAlignResult, so updateHints can restore it
     * when the page is shown again.
     */
    private val hintMap = HashMap<Int, String>()

    /**
     * initView must come first, because initData uses views that initView assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_timbre_layout)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        recorder?.onPaused()
    }

    /**
     * Applies the status bar style as a side effect each time it is asked, then returns false.
     */
    override fun isFullScreen(): Boolean {
        setStatusBarStyle(true)
        return false
    }

    /**
     * Makes the status bar transparent and lets the layout extend under it; only a false argument
     * adds LIGHT_STATUS_BAR, and every call passes true.
     */
    private fun setStatusBarStyle(isLightFont: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
        val option = if (isLightFont) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = option
    }

    /**
     * Every button routes to onClick except autoView, which has its own lambda; Next and Play
     * start disabled.
     */
    private fun initView() {
        titleText = findViewById<TextView>(R.id.title)
        recordProgressText = findViewById<TextView>(R.id.record_progress)
        autoView = findViewById(R.id.timbre_select)
        autoTextView = findViewById(R.id.timbre_auto_text)
        backImg = findViewById(R.id.down_image)
        viewPager = findViewById(R.id.view_pager)
        timbreProgress = findViewById(R.id.timbre_progress)
        playTextImg = findViewById(R.id.play_text_img)
        detectImage = findViewById(R.id.detect_image)

        detectLayout = findViewById(R.id.check_voice_layout)

        startText = findViewById(R.id.start_text)
        startImg = findViewById(R.id.start_img)
        playImg = findViewById(R.id.play_img)
        playText = findViewById(R.id.play_text)
        nextText = findViewById(R.id.next_text)
        nextImg = findViewById(R.id.next_img)

        startImg.setOnClickListener(this)
        nextImg.setOnClickListener(this)
        playImg.setOnClickListener(this)
        playTextImg.setOnClickListener(this)
        backImg.setOnClickListener(this)
        autoTextView.setOnClickListener(this)

        autoView.setOnClickListener {
            toggleAutoMode()
        }
        // Starts selected so that the view matches the default autoMode = true.
        autoView.isSelected = true
        setNextEnabled(false)
        setPlayEnabled(false)
    }

    private fun toggleAutoMode() {
        // The selection state is the source of truth, and autoMode is copied from it right after
        // the flip.
        autoView.isSelected = !autoView.isSelected
        autoMode = autoView.isSelected
        if (autoMode) {
            autoTextView.setTextColor(Color.parseColor("#DC66FF"))
        } else {
            autoTextView.setTextColor(Color.WHITE)
        }
    }

    private fun initData() {
        recorder = TimbreRecordPresenter(this)
        timbreInfo = TimbreManager.timbreInfo

        textViews = ArrayList()
        // Example: with a 1080 px screen the page height is 777 (from 777.6), and the padding is
        // (1080 - 777) / 2 = 151 minus 36 dp. The left side then gets 151 and the right side 151
        // minus 36 dp.
        val screenWidth = DensityUtils.getScreenWidth(applicationContext)
        val viewPagerHeight = (screenWidth * 0.72).toInt()
        val padding = (screenWidth - viewPagerHeight) / 2 -
                DensityUtils.dp2px(applicationContext, 36F)
        viewPager.setPadding(
                padding + DensityUtils.dp2px(applicationContext, 36F),
                0, padding, 0
        )

        viewPager.layoutParams.height = viewPagerHeight
        // The progress view is square: 80% of the screen width plus 12 dp on each side, e.g. 864
        // plus 12 dp for a 1080 px screen.
        val progressWidth =
                (screenWidth * 0.8).toInt() + DensityUtils.dp2px(applicationContext, 12F)
        timbreProgress.layoutParams?.width = progressWidth
        timbreProgress.layoutParams?.height = progressWidth

        // A null list gives an empty adapter, and every later lookup by index then uses getOrNull.
        val textList = timbreInfo?.data?.textList
        val list = createTextViews(textList, viewPagerHeight)
        timbreAdapter = TimbreViewAdapter(list)

        // Keeps up to three pages on each side of the current one alive, so their views persist
        // while neighbours are highlighted.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = timbreAdapter
        val apngDrawable = APNGDrawable(ResourceStreamLoader(this.applicationContext,
                com.baidu.duer.superapp.core.R.raw.common_duloading))
        detectImage.setImageDrawable(apngDrawable)
        // Shows the first label, plays the first audio if auto mode is on, and moves the pager to
        // index 0.
        postPageUpdate()
        // Initial progress is 100 / 20 = 5 percent, meaning the first of twenty pages.
        timbreProgress.setProgress(100 / totalCount)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Swiping past the unlocked page snaps back; the reset fires onPageSelected again
                // with reachedIndex, which then takes the else branch.
                if (position > reachedIndex) {
                    viewPager.currentItem = reachedIndex
                    SystemUtils.showShortToast(
                            this@TimbreRecordActivity, getString(R.string.timbre_record_next_hint)
                    )
                } else {
                    lastIndex = position
                    currentIndex = position

                    postProgressLabelUpdate()

                    // Play is enabled only once a result has arrived for this index or a later
                    // one.
                    if (position <= maxErrorIndex) {
                        hasRecorded = true
                        setPlayEnabled(true)
                    } else {
                        hasRecorded = false
                        setPlayEnabled(false)
                    }

                    // Next is disabled only on the frontier page without a passing result.
                    // Example: with reachedIndex 3 and maxErrorIndexPrev 2, page 3 is disabled and
                    // page 2 is enabled.
                    if (position > maxErrorIndexPrev && position >= reachedIndex) {
                        setNextEnabled(false)
                    } else {
                        setNextEnabled(true)
                    }
                    // Integer percent of pages done, e.g. position 4 gives 100 * 5 / 20 = 25.
                    timbreProgress.setProgress(100 * (position + 1) / totalCount)
                    updateHints(position)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(position: Int) {
            }
        })

        // Shows the highlight and any stored hint for the first page when the screen opens.
        updateHints(0)
    }

    /**
     * Highlights the page at position and clears the highlight on its immediate neighbours, then
     * restores any stored hint. The first and last branches skip the missing neighbour, and
     * getOrNull absorbs positions beyond a shorter text list.
     */
    private fun updateHints(position: Int) {
        val hint = hintMap[position]
        if (position == 0) {
            val currentTimbreTextView = textViews.getOrNull(position) as? TimbreTextView
            if ((!TextUtils.isEmpty(hint)) && currentTimbreTextView != null) {
                currentTimbreTextView.setHintView(hint)
            }
            currentTimbreTextView?.setContentLayout(true)
            val nextTimbreTextView = textViews.getOrNull(position + 1) as? TimbreTextView
            nextTimbreTextView?.setContentLayout(false)
        } else if (position == totalCount - 1) {
            val currentTimbreTextView = textViews.getOrNull(position) as? TimbreTextView
            currentTimbreTextView?.setContentLayout(true)
            if ((!TextUtils.isEmpty(hint)) && currentTimbreTextView != null) {
                currentTimbreTextView.setHintView(hint)
            }
            val prevTimbreTextView = textViews.getOrNull(position - 1) as? TimbreTextView
            prevTimbreTextView?.setContentLayout(false)
        } else {
            val currentTimbreTextView = textViews.getOrNull(position) as? TimbreTextView
            currentTimbreTextView?.setContentLayout(true)
            if ((!TextUtils.isEmpty(hint)) && currentTimbreTextView != null) {
                currentTimbreTextView.setHintView(hint)
            }
            val prevTimbreTextView = textViews.getOrNull(position - 1) as? TimbreTextView
            prevTimbreTextView?.setContentLayout(false)
            val nextTimbreTextView = textViews.getOrNull(position + 1) as? TimbreTextView
            nextTimbreTextView?.setContentLayout(false)
        }
    }


    /**
     * Replaces textViews with one TimbreTextView of the given height per text; a null list yields
     * an empty list.
     */
    private fun createTextViews(textList: ArrayList<TimbreInfo.TextItem>?, height: Int): ArrayList<View> {
        textViews = ArrayList()
        if (textList != null) {
            for (text in textList) {
                val textView = TimbreTextView(
                        this, null, height
                )
                textView.setTitle(text.text)
                textViews.add(textView)
            }
        }
        return textViews
    }

    /**
     * Label shows currentIndex + 1 over a literal 20; for example, index 4 shows "5/20".
     */
    private fun postProgressLabelUpdate() {
        runOnUiThread {
            val text = "${currentIndex + 1}" + "/" + "20"
            recordProgressText?.text = text
        }
    }

    /**
     * Everything runs on the UI thread. Auto mode plays the current text's audio only when
     * currentIndex is inside the list. The smooth scroll then fires onPageSelected if the page
     * changes, and that callback updates lastIndex and the buttons.
     */
    private fun postPageUpdate() {
        runOnUiThread {
            val text = "${currentIndex + 1}" + "/" + totalCount
            recordProgressText?.text = text
            if (timbreInfo?.data?.textList != null
                    && currentIndex < timbreInfo?.data?.textList!!.size) {
                if (autoMode) {
                    val audioSrc = timbreInfo?.data?.textList?.getOrNull(currentIndex)?.audioSrc
                    TimbreManager.play(
                            audioSrc,
                            recorderCallback
                    )
                }
            }
            viewPager.setCurrentItem(currentIndex, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // When idle, this hides the detect layout, shows the recording mark and starts
            // recording. When recording, it shows the detect layout, hides the mark and stops;
            // onAlignResult later hides the detect layout again.
            startImg.id -> {
                TimbreManager.stopPlayer()
                setNextEnabled(false)
                setDetectLayoutVisible(isRecording)
                setRecordingShow(!isRecording)
                setRecording(isRecording)
            }
            nextImg.id -> {
                setNextEnabled(false)
                goToNextText()
            }
            playImg.id -> {
                TimbreManager.stopPlayer()
                togglePlayback()
            }
            backImg.id -> {
                showExitConfirm()
            }
            // Replays the reference audio for currentIndex, whether or not auto mode is on.
            playTextImg.id -> {
                TimbreManager.play(
                        timbreInfo?.data?.textList?.getOrNull(currentIndex)?.audioSrc,
                        recorderCallback
                )
            }
            autoTextView.id -> {
                toggleAutoMode()
            }
        }
    }

    /**
     * Disabled buttons are drawn at 0.2 alpha. The label logic runs whatever the value of enable:
     * on the final unlocked page the button is selected and reads "done", and it goes back to
     * "next" once it was selected and that no longer holds.
     */
    private fun setNextEnabled(enable: Boolean) {
        if (enable) {
            nextImg.isEnabled = true
            nextImg.alpha = 1.0f
            nextText.alpha = 1.0f
        } else {
            nextImg.isEnabled = false
            nextImg.alpha = 0.2f
            nextText.alpha = 0.2f
        }

        if (reachedIndex == totalCount - 1 && lastIndex == reachedIndex) {
            nextImg.isSelected = true
            nextText.text = getString(R.string.timbre_record_done)
        } else if (nextImg.isSelected) {
            nextImg.isSelected = false
            nextText.text = getString(R.string.timbre_record_next)
        }
    }

    private fun setRecordingShow(isShow: Boolean) {
        // Targets lastIndex, the page the pager reports, rather than currentIndex.
        currentTextView = textViews.getOrNull(lastIndex) as? TimbreTextView
        currentTextView?.setRecordingShow(isShow)
    }

    private fun setPlayEnabled(enable: Boolean) {
        if (enable) {
            playImg.isEnabled = true
            playImg.alpha = 1.0f
            playText.alpha = 1.0f
        } else {
            playImg.isEnabled = false
            playText.alpha = 0.2f
            playImg.alpha = 0.2f
        }
        // Also refreshes the start label, since callers change hasRecorded just before this call.
        updateStartText()
    }

    private fun updateStartText() {
        startText.text = if (hasRecorded) {
            getString(R.string.timbre_record_again)
        } else {
            getString(R.string.timbre_record_start)
        }
    }

    private fun setDetectLayoutVisible(isVisibility: Boolean) {
        // INVISIBLE rather than GONE keeps the layout's space reserved.
        detectLayout.visibility = if (isVisibility) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Passing true ends recording and false starts it. Ending clears the flag, calls the
     * presenter's onResumed and lets the pager scroll again. Starting locks paging, so the page
     * cannot change while a take is in progress.
     */
    private fun setRecording(isTimbreRecording: Boolean) {
        if (isTimbreRecording) {
            isRecording = false
            updateStartText()
            startImg.isSelected = false
            recorder?.onResumed()
            viewPager.setScrollable(true)
        } else {
            isRecording = true
            startText.text = getString(R.string.timbre_record_end)
            startImg.isSelected = true
            viewPager.setScrollable(false)
            val item = timbreInfo?.data?.textList?.getOrNull(currentIndex)
            var labelId: String? = item?.labelIndex
            if (TextUtils.isEmpty(labelId)) {
                // With no label from the data, the id falls back to currentIndex + 91; for
                // example, index 4 gives "95".
                labelId = (currentIndex + 91).toString()
            }
            recorder?.onLabelSelected(timbreInfo?.data?.tokenId,
                    currentIndex, labelId!!, item?.text, 0)
        }
    }

    /**
     * A selected button means playback is active, so a press cancels it. Otherwise the button is
     * marked active and the take for currentIndex is requested, and the completion lambda clears
     * the mark and restores the label.
     */
    private fun togglePlayback() {
        if (playImg.isSelected) {
            recorder?.onCancelled()
        } else {
            playText.text = getString(R.string.timbre_record_stop_pcm)
            playImg.isSelected = true
            recorder?.requestResult(currentIndex) {
                playImg.isSelected = false
                runOnUiThread {
                    playText.text = getString(R.string.timbre_record_play_pcm)
                }
            }
        }
    }

    fun onReset() {}

    /**
     * On the last page (lastIndex 19) this opens the person page and closes the screen. Advancing
     * from the frontier unlocks one more page and marks it unrecorded. Advancing from an earlier
     * page keeps reachedIndex, e.g. reachedIndex 5 and currentIndex 2 lead to index 3 with
     * reachedIndex still 5.
     */
    private fun goToNextText() {
        TimbreManager.stopPlayer()
        if (lastIndex == totalCount - 1) {
            TimbreManager.openPersonPage()
            finish()
            return
        }
        if (currentIndex == reachedIndex) {
            hasRecorded = false
            reachedIndex++
        } else {
            hasRecorded = true
        }
        currentIndex += 1
        postPageUpdate()
        // Moving on while still recording ends the take through setRecording(true).
        if (isRecording) {
            runOnUiThread { setRecording(true) }
        }
    }

    /**
     * Drives the speaker animation for reference playback; every terminal event stops it.
     */
    private val recorderCallback = object : PlaybackListener {
        override fun onStarted() {
            postPlayAnimation(true)
        }

        override fun onStopped() {
            postPlayAnimation(false)
        }

        override fun onCompleted() {
            postPlayAnimation(false)
        }

        override fun onError() {
            postPlayAnimation(false)
        }
    }

    /**
     * Start plays the drawable's animation. Stop first selects frame index 2 of an
     * AnimationDrawable, then halts it.
     */
    private fun postPlayAnimation(isPlaying: Boolean) {
        runOnUiThread {
            if (isPlaying) {
                (playTextImg.drawable as? Animatable)?.start()
            } else {
                (playTextImg.drawable as? AnimationDrawable)?.selectDrawable(2)
                (playTextImg.drawable as? Animatable)?.stop()
            }
        }
    }

    /**
     * Does nothing when there is no text list. Auto-advance moves forward unless index is the
     * list's last entry, in which case the person page opens; this check uses the list size, not
     * totalCount. Without auto-advance, Next is only enabled.
     */
    override fun onAutoToNext(index: Int, autoToNext: Boolean) {
        if (timbreInfo == null || timbreInfo?.data?.textList == null) {
            return
        }
        if (autoToNext) {
            if (index < timbreInfo?.data?.textList!!.size - 1) {
                goToNextText()
            } else {
                TimbreManager.openPersonPage()
                finish()
            }
        } else {
            setNextEnabled(true)
        }
    }

    /**
     * Confirming closes the screen; cancelling leaves the recording state untouched.
     */
    private fun showExitConfirm() {
        val dialog = ConfirmDialog(this, getString(R.string.timbre_comfirm_title),
                getString(R.string.timbre_comfirm_content),
                getString(R.string.timbre_comfirm_direct_back),
                getString(R.string.timbre_comfirm_continue_record), object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    /**
     * Back never closes the screen directly; it always goes through the confirm dialog.
     */
    override fun onBackPressed() {
        showExitConfirm()
    }

    /**
     * 录音结果回调
     */
    override fun onAlignResult(index: Int, errCode: Int, alignedRecog: String?,
                               alignedRef: String?, speechSpeed: Int) {
        // All handling is posted to the UI thread because it touches views.
        runOnUiThread {
            if (maxErrorIndex < index) {
                maxErrorIndex = index
            }
            setDetectLayoutVisible(false)
            setRecordingShow(false)
            // Stays 0 when the code has no reporting mapping, and then nothing is sent to
            // TimbreManager.
            var errCodeReported: Int = 0
            val currentText = timbreInfo?.data?.textList?.getOrNull(index)?.text
            currentTextView = textViews.getOrNull(index) as? TimbreTextView
            // Each branch returns the hint text, and some also set the title and a code to report.
            // An empty result is replaced by the generic error text further down.
            val errText = when (errCode) {
                0 -> {
                    // 录音合格
                    if (maxErrorIndexPrev < index) {
                        maxErrorIndexPrev = index
                    }
                    currentTextView?.setTitle(currentText)
                    val successText = pickSuccessText()
                    // Only code 0 notifies the presenter through onRecordPassed.
                    recorder?.onRecordPassed(index)
                    successText
                }
                1011 -> {
                    // 录音分条合格
                    if (maxErrorIndexPrev < index) {
                        maxErrorIndexPrev = index
                    }
                    // A 1011 code enables Next at once and, when all three texts exist, shows the
                    // matched HTML as the title. An exception only logs, which leaves the hint
                    // empty so the generic error text is used.
                    setNextEnabled(true)
                    var errStrWithHtml = ""
                    if (!TextUtils.isEmpty(currentText)
                            && !TextUtils.isEmpty(alignedRecog)
                            && !TextUtils.isEmpty(alignedRef)) {
                        try {
                            val htmlResult = recorder?.matchText(
                                    currentText!!, alignedRecog!!, alignedRef!!
                            )
                            AudioLog.d("TimbreRecordPresent",
                                    "onFinish currentText=$currentText " +
                                            "alignedRecog=$alignedRecog alignedRef=$alignedRef")

                            currentTextView?.setTitle(Html.fromHtml(htmlResult?.text))
                            if (htmlResult?.type == 1) {
                                errStrWithHtml = getString(R.string.timbre_guide_near_more_pass)
                            } else {
                                errStrWithHtml = getString(R.string.timbre_guide_near_pass)
                            }
                        } catch (e: Exception) {
                            AudioLog.d("TimbreRecordPresent", e.toString())
                        }
                    }
                    errStrWithHtml
                }
                1001, 1002, 1003, 1004, 1005 -> {
                    // Microphone-related codes 1001 to 1005 are all reported as 2012.
                    errCodeReported = 2012
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_micro_error)
                }
                // Reports 2004 or 2003 depending on the match type. Without all three texts, this
                // shows the generic error, reports nothing and leaves the title as it was.
                2004 -> {
                    // 较多错误
                    var errStrWithHtml = ""
                    if (!TextUtils.isEmpty(currentText)
                            && !TextUtils.isEmpty(alignedRecog)
                            && !TextUtils.isEmpty(alignedRef)) {
                        try {
                            val htmlResult = recorder?.matchText(
                                    currentText as String, alignedRecog as String, alignedRef as String
                            )
                            AudioLog.d("TimbreRecordPresent",
                                    "onFinish currentText=$currentText " +
                                            "alignedRecog=$alignedRecog alignedRef=$alignedRef")
                            currentTextView?.setTitle(Html.fromHtml(htmlResult?.text))
                            if (htmlResult?.type == 1) {
                                errStrWithHtml = getString(R.string.timbre_record_red_more_error)
                                errCodeReported = 2004
                            } else {
                                errStrWithHtml = getString(R.string.timbre_record_red_error)
                                errCodeReported = 2003
                            }
                        } catch (e: Exception) {
                            AudioLog.d("TimbreRecordPresent", e.toString())
                        }
                    } else {
                        errStrWithHtml = getString(R.string.timbre_record_err_other)
                    }
                    errStrWithHtml
                }
                2015 -> {
                    // Always reported as 2009. Match type 2 keeps the plain title, type 1 and any
                    // other type show the HTML title, and an exception falls back to the plain
                    // title.
                    errCodeReported = 2009
                    var errStrWithHtml = ""
                    if (!TextUtils.isEmpty(currentText)
                            && !TextUtils.isEmpty(alignedRecog)
                            && !TextUtils.isEmpty(alignedRef)) {
                        try {
                            // 较多错误
                            val htmlResult = recorder?.matchText(
                                    currentText as String, alignedRecog as String, alignedRef as String
                            )
                            if (htmlResult?.type == 2) {
                                errStrWithHtml = getString(R.string.timbre_record_normal_speed)
                                currentTextView?.setTitle(currentText)
                            } else if (htmlResult?.type == 1) {
                                errStrWithHtml = getString(R.string.timbre_record_red_more_error)
                                currentTextView?.setTitle(Html.fromHtml(htmlResult.text))
                            } else {
                                errStrWithHtml = getString(R.string.timbre_record_red_error)
                                currentTextView?.setTitle(Html.fromHtml(htmlResult?.text))
                            }
                        } catch (e: Exception) {
                            AudioLog.d("TimbreRecordPresent", e.toString())
                            currentTextView?.setTitle(currentText)
                        }
                    } else {
                        errStrWithHtml = getString(R.string.timbre_record_err_other)
                        currentTextView?.setTitle(currentText)
                    }
                    errStrWithHtml
                }
                3001, 3002, 3003, 3004, 3005, 3006 -> {
                    // 网络错误
                    errCodeReported = 2013
                    // Codes 3001 to 3006 are all reported as 2013.
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_network_err)
                }
                2014 -> {
                    currentTextView?.setTitle(currentText)
                    // 语速不正常
                    if (speechSpeed > 300) {
                        errCodeReported = 2006
                        getString(R.string.timbre_record_slow)
                    } else if (speechSpeed < 150) {
                        errCodeReported = 2005
                        getString(R.string.timbre_record_faster)
                    } else {
                        ""
                    }
                }
                2016 -> {
                    // 录音音量小
                    errCodeReported = 2001
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_sound_small)
                }
                2017 -> {
                    // 录音噪声大
                    errCodeReported = 2002
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_noise)
                }
                2018 -> {
                    // 录音距离近
                    errCodeReported = 2008
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_dis_near)
                }
                2021 -> {
                    errCodeReported = 2021
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_dis_not_quiet)
                }
                2006, 2007, 2008, 2010, 2011, 2012 -> {
                    // Codes 2006, 2007, 2008, 2010, 2011 and 2012 are grouped and reported as
                    // 2011.
                    errCodeReported = 2011
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_store_failed)
                }
                2009 -> {
                    errCodeReported = 2010
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_rec_failed)
                }
                else -> {
                    // Unknown codes show the generic error and are not reported.
                    currentTextView?.setTitle(currentText)
                    getString(R.string.timbre_record_err_other)
                }
            }

            var finalErrText = errText
            if (finalErrText.isEmpty()) {
                finalErrText = getString(R.string.timbre_record_err_other)
            }
            // The hint is shown now and stored, so updateHints can show it again after the user
            // swipes away and back.
            currentTextView?.setHintView(finalErrText)
            hintMap[index] = finalErrText
            if (errCodeReported > 0) {
                // Sends both the mapped and the raw code, plus a 1-based page number, e.g. index 4
                // is sent as "5".
                TimbreManager.reportDetectionError(
                        errCodeReported.toString(), errCode.toString(),
                        alignedRecog, alignedRef, speechSpeed.toString(), (index + 1).toString()
                )
            }
            // After any result the take counts as recorded, recording ends, paging is unlocked and
            // Play is enabled.
            hasRecorded = true
            setRecording(true)
            setPlayEnabled(true)
        }
    }

    private fun pickSuccessText(): String {
        // rand is an integer from 0 to 9. Values 0 to 2, 3 to 5 and 6 to 8 each pick a text 30% of
        // the time, and 9 picks the fourth text 10% of the time.
        val rand = (Math.random() * 10).toInt()
        return when (rand) {
            in 0..2 -> {
                getString(R.string.timbre_record_suc_1)
            }
            in 3..5 -> {
                getString(R.string.timbre_record_suc_2)
            }
            in 6..8 -> {
                getString(R.string.timbre_record_suc_3)
            }
            else -> {
                getString(R.string.timbre_record_suc_4)
            }
        }
    }
}
