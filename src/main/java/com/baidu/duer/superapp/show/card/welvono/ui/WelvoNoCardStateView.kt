/*
 * Shows a connection-state panel: a switch-style icon and label, a tip line, a loading spinner and
 * help, settings and add buttons whose clicks go to a MenuActions callback. setConnectState
 * chooses which views are visible. The INIT state calls refreshState, which picks the tip text
 * from the stored privacy, manager, admin-auth and next-step flags and then plays the add-button
 * wink. The flag setters store their value and redraw only while the state is INIT. init must
 * inflate and bind every lateinit view before any other method runs.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import display.DensityUtil
import app.menu.MenuActions
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.card.welvono.utilities.ConnectState
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class WelvoNoCardStateView : ConstraintLayout, View.OnClickListener {

    private lateinit var bLayout: View
    private lateinit var bWelvoNoLayout: View
    private lateinit var bWelvoNoIV: ImageView
    private lateinit var bWelvoNoTv: TextView
    private lateinit var bAuthStateView: View
    private lateinit var bTipTV: TextView
    private lateinit var bLoadingIV: android.widget.ImageView
    private lateinit var helpIV: android.widget.ImageView
    private lateinit var settingsIV: android.widget.ImageView
    private lateinit var addIV: android.widget.ImageView
    private lateinit var flWinkLayout: View

    /**
     * Each flag stays null until its setter runs, and refreshState treats null apart from false:
     * for example, a null hasPrivacy still leaves the switch icon selected.
     */
    private var isManager: Boolean? = null

    private var hasPrivacy: Boolean? = null

    private var hasAdminAuth: Boolean? = null

    private var callback: MenuActions? = null

    private var connectState: ConnectState? = null

    private var autoBackHomeGoNextStep: Boolean? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    /**
     * The tag is set to the animated icon so that onClick sends a help tap to onResume2 rather
     * than showHelp. The view shakes from 6dp to 0, back to 6dp and to 0 in 800ms with a bounce,
     * and plays once.
     */
    fun startHelpAnimation() {
        val animIcon = com.obvovik.call.R.drawable.video_preview_connected_help_anim_icon
        helpIV.setImageResource(animIcon)
        helpIV.tag = animIcon
        val animator = ObjectAnimator.ofFloat(
            helpIV, "translationX",
            DensityUtil.dpToPx(context, 6F).toFloat(), 0F, DensityUtil.dpToPx(context, 6F).toFloat(), 0F
        )
        animator.duration = 800
        animator.interpolator = BounceInterpolator()
        animator.repeatCount = 0
        animator.start()
    }

    /**
     * random() on 1..2 returns 1 or 2, so a result of 2 gives the first tip and 1 gives the
     * second, each about half the time.
     */
    private fun getConnectingTip(): String {
        return if ( (1..2).random() % 2 == 0) {
            resources.getString(R.string.show_home_see_connecting_1)
        } else {
            resources.getString(R.string.show_home_see_connecting_2)
        }
    }

    /**
     * Putting the plain icon back in the tag makes the next help tap call showHelp again.
     */
    fun resetHelpIcon() {
        val icon = com.obvovik.call.R.drawable.video_preview_connected_help_icon
        helpIV.setImageResource(icon)
        helpIV.tag = icon
    }

    /**
     * Clearing the wink background and putting back the static image ends the wink look started by
     * showWinkAnimation.
     */
    fun resetAddIcon() {
        flWinkLayout.background = null
        addIV.setImageResource(R.drawable.show_home_see_add_static)
    }

    /**
     * A repeated CONNECTING call returns early, so the random tip is not picked again, while any
     * other state is applied again each time. The switch is styled as enabled first, and ERROR
     * then sets it to disabled.
     */
    fun setConnectState(state: ConnectState, errorDesc: String? = null) {
        if (connectState == state && state == ConnectState.STATE_CONNECTING) return
        connectState = state
        updateSwitchStyle(true)
        when(state) {
            ConnectState.STATE_INIT -> {
                bWelvoNoLayout.visibility = View.VISIBLE
                bLoadingIV.visibility = View.GONE
                refreshState()
            }
            ConnectState.STATE_CONNECTING -> {
                // INVISIBLE keeps the switch's space in the layout while the spinner shows in its
                // place.
                bWelvoNoLayout.visibility = View.INVISIBLE
                bLoadingIV.visibility = View.VISIBLE
                val s = getConnectingTip()
                bTipTV.text = s
            }
            ConnectState.STATE_ERROR -> {
                getConnectingTip()
                updateSwitchStyle(false)
                bWelvoNoLayout.visibility = View.VISIBLE
                bLoadingIV.visibility = View.GONE
                bWelvoNoIV.isSelected = false
                // A null errorDesc falls back to the generic connect-failed string.
                bTipTV.text = errorDesc ?: resources.getString(com.obvovik.call.R.string.device_state_connect_failed)
            }
            else -> {
            }
        }
    }

    /**
     * captureFlag is stored on GoHomeAndSeeCard2, not on this view, so once a wink has finished,
     * every later call on any instance only shows the static icon.
     */
    fun showWinkAnimation() {
        if (GoHomeAndSeeCard2.captureFlag) {
            resetAddIcon()
            return
        }
        flWinkLayout.setBackgroundResource(R.drawable.show_home_see_wink_bg)
        val with = Glide.with(context)
        with.asGif()
            .load(R.drawable.show_home_see_add_wink)
            .listener(object : RequestListener<GifDrawable> {
                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // If any lookup fails, the exception is printed and no reset is posted. When
                    // that happens before setLoopCount runs, the GIF also keeps its own loop
                    // count.
                    try {
                        // Reach the GIF decoder via reflection to sum the frame delays,
                        // so the static icon is restored once the single loop ends.
                        val stateField: Field = GifDrawable::class.java.getDeclaredField("state")
                        stateField.isAccessible = true
                        val frameLoaderField: Field = Class.forName(
                            "com.bumptech.glide.load.resource.gif.GifDrawable\$GifState"
                        ).getDeclaredField("frameLoader")
                        frameLoaderField.isAccessible = true
                        val gifDecoderField: Field = Class.forName(
                            "com.bumptech.glide.load.resource.gif.GifFrameLoader"
                        ).getDeclaredField("gifDecoder")
                        gifDecoderField.isAccessible = true
                        val gifDecoder =
                            gifDecoderField[frameLoaderField[stateField[resource]]]
                        val getDelayMethod: Method =
                            GifDecoder::class.java.getDeclaredMethod("getDelay", Int::class.java)
                        getDelayMethod.isAccessible = true
                        // Capping the GIF at one loop makes the summed delays equal the time until
                        // it stops.
                        resource.setLoopCount(1)
                        val frameCount = resource.frameCount
                        var totalDuration = 0
                        // Delays are in milliseconds: 12 frames of 50ms add up to a reset after
                        // 600ms.
                        for (i in 0 until frameCount) {
                            totalDuration += getDelayMethod.invoke(gifDecoder, i) as Int
                        }
                        val r = Runnable {
                            GoHomeAndSeeCard2.captureFlag = true
                            resetAddIcon()
                        }
                        // Posting on addIV runs the reset on the UI thread after the one loop has
                        // played.
                        addIV.postDelayed(r, totalDuration.toLong())
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                    // Returning false lets Glide still put the GIF into addIV.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves load-failure handling to Glide. No reset is posted,
                    // so the wink background stays in place.
                    return false
                }
            })
            .into(addIV)
    }

    /**
     * Inflates the layout into this view, then binds the views, sets up text auto-sizing and the
     * click listeners, and installs the loading animation.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.show_home_see_state_view, this)
        bLayout = findViewById(R.id.b_layout)
        bWelvoNoLayout = findViewById(R.id.b_home_see_layout)
        bWelvoNoIV = findViewById(R.id.b_home_see_icon)
        bWelvoNoTv = findViewById(R.id.b_home_see_tv)
        bAuthStateView = findViewById(R.id.b_auth_state)
        bTipTV = findViewById(R.id.b_tip)
        bLoadingIV = findViewById(R.id.b_loading)
        helpIV = findViewById(R.id.help)
        settingsIV = findViewById(R.id.settings)
        addIV = findViewById(R.id.add)
        flWinkLayout = findViewById(R.id.fl_wink)
        // The tip text shrinks from 12dp down to 9dp in 1dp steps so that long tips fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(bTipTV, 9, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
        bWelvoNoLayout.setOnClickListener(this)
        helpIV.setOnClickListener(this)
        settingsIV.setOnClickListener(this)
        addIV.setOnClickListener(this)
        // This puts the APNG loading animation into bLoadingIV, which is shown while CONNECTING,
        // and makes bLayout visible.
        setIsBVersion(true)
    }

    /**
     * true gives the colored label and the "on" icon. false gives the translucent label and the
     * "off" icon.
     */
    private fun updateSwitchStyle(switchEnable: Boolean) {
        if (switchEnable) {
            bWelvoNoTv.setTextColor(Color.parseColor("#3C77FC"))
            bWelvoNoIV.setImageResource(com.obvovik.call.R.drawable.show_home_and_see_on)
        } else {
            bWelvoNoTv.setTextColor(Color.parseColor("#99191D25"))
            bWelvoNoIV.setImageResource(com.obvovik.call.R.drawable.show_home_and_see_off)
        }
    }

    private fun refreshState() {
        updateSwitchStyle(true)
        bWelvoNoIV.isSelected = hasPrivacy != false
        // The auth view shows when privacy is explicitly false or the next-step flag is explicitly
        // false. Null values keep it hidden.
        bAuthStateView.visibility = if (hasPrivacy == false || autoBackHomeGoNextStep == false) View.VISIBLE else View.GONE
        // Example: hasPrivacy false with manager true shows the no-auth text when hasAdminAuth is
        // true and the no-admin-auth text when it is false or null. When manager is null, the code
        // falls through to the stored hint.
        val s = if (hasPrivacy == false && isManager == true) {
            if (hasAdminAuth == true) {
                resources.getString(R.string.show_home_see_manager_no_auth)
            } else {
                resources.getString(R.string.show_home_see_manager_no_admin_auth)
            }
        } else if (hasPrivacy == false && isManager == false) {
            resources.getString(R.string.show_home_see_member_no_auth)
        } else {
            // The hint comes from the default preferences under "homeWatchHintText", with the
            // start tip used when nothing is stored there.
            PrefsUtils.getDefaultPref(
                BaseApplication.getInstance(),
                "homeWatchHintText",
                resources.getString(R.string.show_home_see_start_tip)
            )
        }
        bTipTV.text = s
        // Every refresh starts a wink again, unless captureFlag has already been set.
        showWinkAnimation()
    }

    /**
     * The clicked view is matched against the bound views. If the callback is null, every tap is
     * ignored.
     */
    override fun onClick(v: View?) {
        when(v) {
            bWelvoNoLayout -> {
                callback?.onSelect()
            }
            helpIV -> {
                // The tag holds a boxed Int, and == compares it by value, so the icon set last
                // decides the action. A tag of any other value does nothing.
                if (helpIV.tag == com.obvovik.call.R.drawable.video_preview_connected_help_icon) {
                    callback?.showHelp()
                } else if (helpIV.tag == com.obvovik.call.R.drawable.video_preview_connected_help_anim_icon) {
                    callback?.onResume2()
                }
            }
            settingsIV -> {
                callback?.onReset()
            }
            addIV -> {
                callback?.onDestroy2()
            }
            else -> {

            }
        }
    }

    /**
     * Outside INIT the value is only stored, and it takes effect at the next refreshState.
     */
    fun setAutoBackHomeGoNextStep(autoBackHomeGoNextStep: Boolean) {
        this.autoBackHomeGoNextStep = autoBackHomeGoNextStep
        if (connectState == ConnectState.STATE_INIT) {
            refreshState()
        }
    }

    fun setHasAdminAuth(hasAdminAuth: Boolean) {
        this.hasAdminAuth = hasAdminAuth
        if (connectState == ConnectState.STATE_INIT) {
            refreshState()
        }
    }

    fun setHasPrivacy(hasPrivacy: Boolean) {
        this.hasPrivacy = hasPrivacy
        if (connectState == ConnectState.STATE_INIT) {
            refreshState()
        }
    }

    /**
     * isBVersion is not read here. The view always becomes visible and receives a new loading
     * drawable.
     */
    fun setIsBVersion(isBVersion: Boolean) {
        bLayout.visibility = View.VISIBLE
        val drawable = APNGDrawable(ResourceStreamLoader(context, com.baidu.duer.superapp.core.R.raw.common_loading))
        bLoadingIV.setImageDrawable(drawable)
    }

    fun setManager(isManager: Boolean) {
        this.isManager = isManager
        if (connectState == ConnectState.STATE_INIT) {
            refreshState()
        }
    }

    /**
     * Passing null turns every click into a no-op.
     */
    fun setCallback(callback: MenuActions?) {
        this.callback = callback
    }

}
