/*
 * Lets a user pick music preferences in three categories (style, player, language), each shown as
 * a grid of text cells, and then save them. onCreate reads the circle, the user and the starting
 * selections from the intent and hands them to a view model built by a factory. Observers rebuild
 * the grids when the option lists arrive, and they mark cells as selected whenever the view model
 * publishes new selection lists. A click on a cell only asks the view model to add or remove that
 * value. Saving reads the selected cells back out of the grids, then either saves through the view
 * model or returns the lists to the caller.
 */
package com.baidu.duer.superapp.member.ui.edit

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import app.models.LabelHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.R.id as ViewIds
import com.baidu.duer.superapp.member.data.MusicPrefer
import com.baidu.duer.superapp.member.utilities.circleId as currentCircleId
import com.baidu.duer.superapp.member.viewmodel.detail.CircleMusicPreferViewModel

@Route(path = "/member/CircleUserMusicPreferActivity")
class CircleUserMusicPreferActivity : DialogActivity(), View.OnClickListener {

    /**
     * Category keys that pick which label, grid, drawables and view-model calls a helper uses; any
     * other value makes the helpers throw IllegalArgumentException.
     */
    companion object {
        const val PREFER_STYLE = 1
        const val PREFER_PLAYER = 2
        const val PREFER_LANGUAGE = 3
    }

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var tipTV: TextView
    private lateinit var styleTV: TextView
    private lateinit var styleLayout: GridLayout
    private lateinit var playerTV: TextView
    private lateinit var playerLayout: GridLayout
    private lateinit var languageTV: TextView
    private lateinit var languageLayout: GridLayout

    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var viewModel: CircleMusicPreferViewModel

    /**
     * The latest selections published by the view model, kept here so that a later rebuild of the
     * grids can select the right cells again; each stays null until its LiveData first emits.
     */
    private var stylePrefers: List<String>? = null
    private var playerPrefers: List<String>? = null
    private var languagePrefers: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.member_music_prefer_edit_activity)

        // A missing or non-positive extra falls back to currentCircleId; for example, an absent
        // extra reads as 0, which takes the fallback.
        var circleId = intent.getLongExtra("circle_id", 0)
        if (circleId <= 0) {
            circleId = currentCircleId
        }

        // Defaults to true, so a caller that omits this extra gets the view-model save path in
        // save().
        val isBoundUser = intent.getBooleanExtra("is_music_bound_user", true)
        val userId = intent.getLongExtra("user_id", 0)
        val userProfileId = intent.getStringExtra("user_profile_id")

        val stylePrefers = intent.getStringArrayListExtra("style_prefers")
        val playerPrefers = intent.getStringArrayListExtra("player_prefers")
        val languagePrefers = intent.getStringArrayListExtra("language_prefers")

        // Views must be bound before initViewModel registers the observers that write to them.
        initView()
        initViewModel(circleId, isBoundUser, userId, userProfileId,
            stylePrefers, playerPrefers, languagePrefers)
    }

    private fun initView() {
        backView = findViewById(ViewIds.back)
        titleTV = findViewById(ViewIds.title)
        menuTV = findViewById(ViewIds.menu)
        tipTV = findViewById(ViewIds.tip)
        styleTV = findViewById(ViewIds.style_laber)
        styleLayout = findViewById(ViewIds.style_options)
        playerTV = findViewById(ViewIds.player_laber)
        playerLayout = findViewById(ViewIds.player_options)
        languageTV = findViewById(ViewIds.language_laber)
        languageLayout = findViewById(ViewIds.language_options)

        loadingView = findViewById(ViewIds.loading)

        titleTV.text = getString(R.string.member_detail_music_prefer_title)
        menuTV.text = getString(R.string.member_user_detail_menu_save)

        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)

        // Starts the widget in its success state until showLoading reports otherwise.
        loadingView.onSuccess()
    }

    private fun initViewModel(circleId: Long,
                              isBoundUser: Boolean,
                              userId: Long = 0,
                              userProfileId: String? = null,
                              stylePrefers: List<String>? = null,
                              playerPrefers: List<String>? = null,
                              languagePrefers: List<String>? = null) {
        val vmFactory = CircleMusicPreferViewModel.CircleMusicPreferViewModelFactory(
            application, circleId, isBoundUser, userId, userProfileId,
            stylePrefers, playerPrefers, languagePrefers
        )

        // The provider is scoped to this activity, so an existing view model is reused and the
        // factory arguments only matter when it is first created.
        viewModel = ViewModelProvider(this, vmFactory)[CircleMusicPreferViewModel::class.java]

        // initOptions removes every cell, which drops its selected state, so the cached selections
        // are applied again only after all three grids are rebuilt. Reversing the order would mark
        // cells that are then thrown away.
        viewModel.musicOptions.observe(this, { options: MusicPrefer? ->
            initOptions(options?.style, PREFER_STYLE)
            initOptions(options?.player, PREFER_PLAYER)
            initOptions(options?.language, PREFER_LANGUAGE)

            updatePrefers(this@CircleUserMusicPreferActivity.stylePrefers, PREFER_STYLE)
            updatePrefers(this@CircleUserMusicPreferActivity.playerPrefers, PREFER_PLAYER)
            updatePrefers(this@CircleUserMusicPreferActivity.languagePrefers, PREFER_LANGUAGE)
        })

        // Only a true value shows the tip; false or null hides it.
        viewModel.voiceRecordEnable.observe(this, {
            tipTV.visibility = if (it == true) View.VISIBLE else View.GONE
        })

        // Fills the same tip template with either the self word or the other word; null counts as
        // other.
        viewModel.isSelf.observe(this, {
            val tip = if (it == true) {
                String.format(getString(R.string.member_detail_music_prefer_tip_format),
                    getString(R.string.member_user_detail_who_self))
            } else {
                String.format(getString(R.string.member_detail_music_prefer_tip_format),
                    getString(R.string.member_user_detail_who_other))
            }

            tipTV.text = tip
        })

        // The list is cached before repainting so that a later options rebuild can restore it.
        viewModel.styles.observe(this, {
            this@CircleUserMusicPreferActivity.stylePrefers = it

            updatePrefers(it, PREFER_STYLE)
        })

        viewModel.players.observe(this, {
            this@CircleUserMusicPreferActivity.playerPrefers = it

            updatePrefers(it, PREFER_PLAYER)
        })

        viewModel.languages.observe(this, {
            this@CircleUserMusicPreferActivity.languagePrefers = it

            updatePrefers(it, PREFER_LANGUAGE)
        })

        // A null value is ignored and leaves the widget in its current state.
        viewModel.showLoading.observe(this, {
            if (it != null) {
                if (it) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        })

        // Runs only after a true value. The result carries this activity's launching intent, not
        // the edited lists, because on this path the view model has already stored them.
        viewModel.isSaveSuccess.observe(this, {
            if (it) {
                // Posts a LabelHolder with a fixed JSON payload on the default EventBus for any
                // LabelHolder subscribers.
                EventBus.getDefault().post(LabelHolder("""{"status":0,"data":{}}"""))

                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * A TextView cell is selected only if its exact text is in prefers; for example, with
     * ["Rock"], the cell "Rock" is selected and "Pop" is not. Space padding cells are skipped, and
     * a null list clears every cell.
     */
    private fun updatePrefers(prefers: List<String>?, preferType: Int) {
        val container = when (preferType) {
            PREFER_STYLE -> styleLayout
            PREFER_PLAYER -> playerLayout
            PREFER_LANGUAGE -> languageLayout
            else -> throw IllegalArgumentException("error prefer type")
        }

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is TextView) {
                child.isSelected = prefers?.contains(child.text.toString()) ?: false
            }
        }
    }

    /**
     * Null or empty options hide both the label and the grid. Otherwise the grid is cleared and
     * refilled with one cell per option, so calling this again replaces the previous cells.
     */
    private fun initOptions(options: List<String>?, preferType: Int) {
        val title = when (preferType) {
            PREFER_STYLE -> styleTV
            PREFER_PLAYER -> playerTV
            PREFER_LANGUAGE -> languageTV
            else -> throw IllegalArgumentException("error option type")
        }

        val container = when (preferType) {
            PREFER_STYLE -> styleLayout
            PREFER_PLAYER -> playerLayout
            PREFER_LANGUAGE -> languageLayout
            else -> throw IllegalArgumentException("error option type")
        }

        if (options.isNullOrEmpty()) {
            title.visibility = View.GONE
            container.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            container.visibility = View.VISIBLE

            container.removeAllViews()

            for (option in options) {
                val optionView = createOptionItemView(option, preferType)
                addOptionItemView(container, optionView)
            }

            // Pad the row with empty cells so fewer than four options keep the same width
            if (options.size < 4) {
                // For example, 2 options add 4 - 2 = 2 Space cells, giving 4 cells in total; 4 or
                // more options add no padding.
                for (i in 0 until 4 - options.size) {
                    addOptionItemView(container, Space(this))
                }
            }
        }
    }

    /**
     * Background and text colour come from per-category resources loaded as a drawable and a
     * colour state list.
     */
    private fun createOptionItemView(option: String, preferType: Int): View {
        val bgRes: Int
        val colorRes: Int
        when(preferType) {
            PREFER_STYLE -> {
                bgRes = R.drawable.member_musicprefer_style_bg_selector
                colorRes = R.color.member_musicprefer_style_textcolor
            }
            PREFER_PLAYER -> {
                bgRes = R.drawable.member_musicprefer_player_bg_selector
                colorRes = R.color.member_musicprefer_player_textcolor
            }
            PREFER_LANGUAGE -> {
                bgRes = R.drawable.member_musicprefer_language_bg_selector
                colorRes = R.color.member_musicprefer_language_textcolor
            }
            else -> {
                throw IllegalArgumentException("error option type")
            }
        }

        val optionView = AppCompatTextView(this).apply {
            background = ContextCompat.getDrawable(this@CircleUserMusicPreferActivity, bgRes)

            val textColor = ContextCompat.getColorStateList(this@CircleUserMusicPreferActivity, colorRes)
            setTextColor(textColor)

            gravity = Gravity.CENTER
            maxLines = 1

            text = option
            // Uses the cell's current isSelected to choose remove or add, but never changes
            // isSelected itself. The cell is repainted when the view model emits the new list to
            // the styles, players or languages observer.
            setOnClickListener {
                when(preferType) {
                    PREFER_STYLE -> {
                        if (isSelected) viewModel.removeStylePrefer(option)
                        else viewModel.addStylePrefer(option)
                    }
                    PREFER_PLAYER -> {
                        if (isSelected) viewModel.removePlayerPrefer(option)
                        else viewModel.addPlayerPrefer(option)
                    }
                    PREFER_LANGUAGE -> {
                        if (isSelected) viewModel.removeLanguagePrefer(option)
                        else viewModel.addLanguagePrefer(option)
                    }
                    else -> {
                        throw IllegalArgumentException("error option type")
                    }
                }
            }
        }
        // Text shrinks in 1 dip steps from 13 dip down to 7 dip, so a long option still fits on
        // the cell's single line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            optionView, 7, 13, 1, TypedValue.COMPLEX_UNIT_DIP)

        return optionView
    }

    private fun addOptionItemView(container: GridLayout, optionItemView: View) {
        val itemHeight = resources.getDimension(R.dimen.member_musicprefer_item_height).toInt()
        val leftRightMargin =
            resources.getDimension(R.dimen.member_musicprefer_item_margin_left_right).toInt()
        val topBottomMargin =
            resources.getDimension(R.dimen.member_musicprefer_item_margin_top_bottom).toInt()

        // A width of 0 combined with a column weight of 1 makes GridLayout split the spare row
        // width equally among the cells, and FILL_HORIZONTAL stretches each cell across its share.
        // UNDEFINED positions let GridLayout place the cells one after another in order.
        val itemLayoutParams = GridLayout.LayoutParams()
        itemLayoutParams.width = 0
        itemLayoutParams.height = itemHeight
        itemLayoutParams.leftMargin = leftRightMargin
        itemLayoutParams.rightMargin = leftRightMargin
        itemLayoutParams.topMargin = topBottomMargin
        itemLayoutParams.bottomMargin = topBottomMargin
        itemLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        itemLayoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        itemLayoutParams.setGravity(Gravity.FILL_HORIZONTAL)

        container.addView(optionItemView, itemLayoutParams)
    }

    override fun onClick(v: View?) {
        // Compared by identity against the two views that initView registered with this listener;
        // any other view does nothing.
        if (v == backView) {
            onBackPressed()
        } else if (v == menuTV) {
            save()
        }
    }

    /**
     * A bound user saves through updateMusicPrefer, and the activity waits for isSaveSuccess
     * before finishing. Any other user gets a new result intent holding the three lists, each
     * possibly empty but never null.
     */
    private fun save() {
        if (viewModel.isBoundUser) {
            viewModel.updateMusicPrefer(getStylePrefers(), getPlayerPrefers(), getLanguagePrefers())
        } else {
            val intent = Intent().apply {
                putStringArrayListExtra("style_prefers", getStylePrefers())
                putStringArrayListExtra("player_prefers", getPlayerPrefers())
                putStringArrayListExtra("language_prefers", getLanguagePrefers())
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Collects the text of the selected TextView cells in grid order. Space cells are never added,
     * and an empty grid gives an empty list.
     */
    private fun getStylePrefers(): ArrayList<String> {
        val prefers = ArrayList<String>()

        val childCount = styleLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = styleLayout.getChildAt(i)
                if (child.isSelected && child is TextView) {
                    prefers.add(child.text.toString())
                }
            }
        }

        return prefers
    }

    /**
     * Same collection as getStylePrefers, applied to the player grid.
     */
    private fun getPlayerPrefers(): ArrayList<String> {
        val prefers = ArrayList<String>()

        val childCount = playerLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = playerLayout.getChildAt(i)
                if (child.isSelected && child is TextView) {
                    prefers.add(child.text.toString())
                }
            }
        }

        return prefers
    }

    /**
     * Same collection as getStylePrefers, applied to the language grid.
     */
    private fun getLanguagePrefers(): ArrayList<String> {
        val prefers = ArrayList<String>()

        val childCount = languageLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = languageLayout.getChildAt(i)
                if (child.isSelected && child is TextView) {
                    prefers.add(child.text.toString())
                }
            }
        }

        return prefers
    }
}
