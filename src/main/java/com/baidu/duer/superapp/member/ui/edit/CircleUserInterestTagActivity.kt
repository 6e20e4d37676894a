/*
 * Shows a user's interest tags grouped by class for editing and hands the chosen tags to a view
 * model for saving. onCreate reads the circle, user and profile ids from the intent, binds the
 * title bar, then builds the view model. The view model's tag list drives updateClassListUI, which
 * adds a label row and then a grid of toggleable tag cells for each class. tagSelectedMap, keyed
 * by class name, is seeded from each tag's status and then changed by cell clicks. The save menu
 * passes that map to the view model, and a successful save finishes the screen with RESULT_OK.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo
import com.baidu.duer.superapp.member.api.UserInterestTagStatusInfo
import com.baidu.duer.superapp.member.viewmodel.edit.CircleUserInterestTagViewModel
import router.Router2

@Route(path = "/member/CircleUserInterestTagActivity")
class CircleUserInterestTagActivity : DialogActivity(), View.OnClickListener {

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var contentLayout: ViewGroup
    private lateinit var loadingView: CommonLoadingWidget

    private var circleId: Long = 0
    private var userId: Long = 0
    private var userProfileId: String? = null

    private lateinit var interestTagViewModel: CircleUserInterestTagViewModel
    /**
     * Maps a class name to the names of the tags currently selected in it. It is rebuilt each time
     * the view model posts a list, and a later class with the same name replaces the earlier
     * entry.
     */
    private val tagSelectedMap = HashMap<String, MutableSet<String>>()

    private fun addClassLabelView(name: String) {
        val labelView = LayoutInflater.from(this).inflate(
            R.layout.member_interest_tag_label_layout, contentLayout,
            false
        )
        val labelTextView = labelView.findViewById<TextView>(R.id.tag_label)
        val moreIconView = labelView.findViewById<TextView>(R.id.tag_label_more)
        labelTextView.text = name
        // Only the class whose name equals this literal shows the extra icon. The icon opens the
        // music preference screen for a result under CODE_EDIT_MUSIC_TAG, which onActivityResult
        // uses to reload the tags.
        if ("音乐" == name) {
            moreIconView.visibility = View.VISIBLE
            moreIconView.setOnClickListener {
                val params = Bundle()
                params.putLong("circle_id", circleId)
                params.putBoolean("is_music_bound_user", true)
                params.putLong("user_id", userId)
                params.putString("user_profile_id", userProfileId)
                Router2.getInstance().build("/member/CircleUserMusicPreferActivity")
                    .with(params)
                    .navigation(this, CODE_EDIT_MUSIC_TAG)
            }
        } else {
            moreIconView.visibility = View.GONE
        }
        contentLayout.addView(labelView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun addTagListView(
        className: String,
        tagList: List<UserInterestTagStatusInfo>,
        bgResId: Int,
        textColorResId: Int
    ) {

        // Each class gets its own grid, added right after its label, so the groups stack in list
        // order.
        val optionsLayout = GridLayout(ContextThemeWrapper(this, R.style.member_music_gridlayout_style))

        for (item in tagList) {
            addOptionItemView(optionsLayout, createTagItemView(className, item, bgResId, textColorResId))
        }
        // pad the grid with empty cells so short rows keep the column width
        if (tagList.size < 4) {
            // With 2 tags this adds 2 Space cells, for 4 cells in all; 4 or more tags add none.
            for (i in 0 until 4 - tagList.size) {
                addOptionItemView(optionsLayout, Space(this))
            }
        }
        val gapHorizontal = resources.getDimension(R.dimen.member_musicprefer_group_margin_left_right).toInt()
        val gapVertical = resources.getDimension(R.dimen.member_musicprefer_group_margin_top_bottom).toInt()
        val groupLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        groupLayoutParams.leftMargin = gapHorizontal
        groupLayoutParams.rightMargin = gapHorizontal
        groupLayoutParams.topMargin = gapVertical
        contentLayout.addView(optionsLayout, groupLayoutParams)
    }

    /**
     * Starts selected when status == 1, and that state picks the selector background and text
     * color. Each click flips the state and mirrors it into tagSelectedMap under className. If the
     * map has no entry for className, the click changes only the view.
     */
    private fun createTagItemView(
        className: String,
        tagStatusInfo: UserInterestTagStatusInfo,
        bgResId: Int,
        textColorResId: Int
    ): View {
        val itemTextView = AppCompatTextView(this)
        val tagName = tagStatusInfo.name ?: ""
        itemTextView.background = ContextCompat.getDrawable(this, bgResId)
        itemTextView.setTextColor(
            ContextCompat.getColorStateList(this, textColorResId)
        )
        itemTextView.gravity = Gravity.CENTER
        itemTextView.maxLines = 1
        itemTextView.text = tagName
        itemTextView.isSelected = tagStatusInfo.status == 1
        itemTextView.setOnClickListener {
            itemTextView.isSelected = !itemTextView.isSelected
            if (itemTextView.isSelected) {
                tagSelectedMap[className]?.add(tagName)
            } else {
                tagSelectedMap[className]?.remove(tagName)
            }
        }
        // Text shrinks from 13 down to 7 dip in 1 dip steps, so long names still fit on one line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(itemTextView, 7, 13, 1, COMPLEX_UNIT_DIP)
        return itemTextView
    }

    private fun addOptionItemView(optionsLayout: GridLayout, optionView: View) {
        val optionHeight = resources.getDimension(R.dimen.member_musicprefer_item_height).toInt()
        val optionMarginHorizontal = resources.getDimension(R.dimen.member_musicprefer_item_margin_left_right).toInt()
        val optionMarginVertical = resources.getDimension(R.dimen.member_musicprefer_item_margin_top_bottom).toInt()
        val layoutParams = GridLayout.LayoutParams().apply {
            // A width of 0 with column weight 1 lets GridLayout split the row evenly among its
            // cells, so the padding Space cells also take real width.
            width = 0
            height = optionHeight
            leftMargin = optionMarginHorizontal
            rightMargin = optionMarginHorizontal
            topMargin = optionMarginVertical
            bottomMargin = optionMarginVertical
            columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            setGravity(Gravity.FILL_HORIZONTAL)
        }
        optionsLayout.addView(optionView, layoutParams)
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        menuTV = findViewById(R.id.menu)
        titleTV.text = getString(R.string.member_detail_interest_tag_title)
        menuTV.text = getString(R.string.member_user_detail_menu_save)
        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)
        contentLayout = findViewById(R.id.content_layout)
        loadingView = findViewById(R.id.loading)
        // The content is shown at start; afterwards the showLoading observer switches between the
        // loading and content states.
        loadingView.onSuccess()
    }

    private fun initViewModel(circleId: Long, userProfileId: String) {
        val viewModelFactory = CircleUserInterestTagViewModel.CircleUserInterestTagViewModelFactory(circleId, userProfileId)
        interestTagViewModel = ViewModelProvider(this, viewModelFactory).get(CircleUserInterestTagViewModel::class.java)
        // Each new list first rebuilds the selection map from the server statuses and then
        // redraws. Toggles not yet saved are therefore dropped whenever the list is posted again,
        // for example after the music screen reload.
        interestTagViewModel.tagClassList.observe(this) {
            if (it != null) {
                tagSelectedMap.clear()
                for (tagClass in it) {
                    val tagNameList = tagClass.name ?: ""
                    val selectedTagList = tagClass.tagList
                        ?.filter { tag -> tag.status == 1 }
                        ?.map { tag -> tag.name ?: "" }
                        ?.toMutableSet() ?: HashSet()
                    tagSelectedMap[tagNameList] = selectedTagList
                }
                updateClassListUI(it)
            }
        }

        interestTagViewModel.showLoading.observe(this) {
            if (it != null) {
                if (it) {
                    loadingView.onLoading()
                } else {
                    loadingView.onSuccess()
                }
            }
        }
        interestTagViewModel.isSaveSuccess.observe(this) {
            if (it) {
                // The launching intent is returned unchanged as the result data.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun updateClassListUI(classList: List<UserInterestTagClassInfo>) {
        // Clears the old rows so that a reload replaces them instead of adding a second copy.
        contentLayout.removeAllViews()
        classList.forEachIndexed { i, tagClass ->
            val className = tagClass.name ?: ""
            addClassLabelView(className)
            // Tags with a null or empty name get no cell. A null tag list gives a label followed
            // by four blank cells.
            val tagList = tagClass.tagList?.filter { !it.name.isNullOrEmpty() } ?: emptyList()
            addTagListView(className, tagList, getTagBackgroundResId(i), getTagTextColorResId(i))
        }
    }

    /**
     * Styles cycle by class index: 0, 3 and 6 use the style selector, 1 and 4 the player selector,
     * and 2 and 5 the language selector. Both callers pass a forEachIndexed index, which is never
     * negative, so the else branch is not reached.
     */
    private fun getTagBackgroundResId(i: Int) = when (i % 3) {
        0 -> R.drawable.member_musicprefer_style_bg_selector
        1 -> R.drawable.member_musicprefer_player_bg_selector
        2 -> R.drawable.member_musicprefer_language_bg_selector
        else -> throw IllegalArgumentException("can't reach here")
    }

    /**
     * Uses the same period as getTagBackgroundResId, so a cell's text color matches its
     * background.
     */
    private fun getTagTextColorResId(i: Int) = when (i % 3) {
        0 -> R.color.member_musicprefer_style_textcolor
        1 -> R.color.member_musicprefer_player_textcolor
        2 -> R.color.member_musicprefer_language_textcolor
        else -> throw IllegalArgumentException("can't reach here")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_interest_tag_edit_activity)
        circleId = intent.getLongExtra("circle_id", 0L)
        userId = intent.getLongExtra("user_id", 0L)
        // A missing profile id becomes an empty string, so the view model factory always gets a
        // non-null value.
        userProfileId = intent.getStringExtra("user_profile_id") ?: ""
        initView()
        initViewModel(circleId, userProfileId ?: "")
    }

    companion object {
        const val CODE_EDIT_MUSIC_TAG = 0x03E8
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_EDIT_MUSIC_TAG && resultCode == Activity.RESULT_OK) {
            // Refetches the tags so that changes made on the music screen appear; the tag list
            // observer then rebuilds both the map and the rows.
            interestTagViewModel.getTag()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            backView -> onBackPressed()
            menuTV -> {
                // Sends the live map, which includes every toggle made since the last load.
                interestTagViewModel.saveTag(tagSelectedMap)
            }
        }
    }
}
