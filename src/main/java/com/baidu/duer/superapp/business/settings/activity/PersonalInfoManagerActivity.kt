/*
 * Settings screen that shows and edits the user's avatar, account nickname, name, gender and
 * birthday. onCreate first binds the row views, then connects LiveData from
 * PersonalInfoManagerViewModel to companion setters that write into those views, then asks for the
 * avatar. onResume fetches user info again every time the screen comes back. Tapping a row opens
 * the avatar change through AccountService, a name editor started for result, a birthday picker or
 * a gender dialog. Results come back through onActivityResult and onBirthdaySet as view-model
 * update calls, and the rows then refresh through the same LiveData observers.
 */
package com.baidu.duer.superapp.business.settings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.fragment.SelectGenderDialogFragment
import com.baidu.duer.superapp.business.settings.viewmodel.PersonalInfoManagerViewModel
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.utils.AccountUtils
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.member.ui.edit.CircleUserBirthdayDialogFragment
import com.baidu.duer.superapp.member.ui.edit.interfaces.CircleUserBirthdayCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import app.support.PersonalInfoViewModelProvider

import java.text.SimpleDateFormat
import java.util.Locale

import app.util5.SystemUtils

import app.player.MediaEventListener

import router.Router2

import log.Logger2

import account.AccountService

/**
 * 个人信息管理界面
 */
@Route(path = "/settings/PersonalInfoManagerActivity")
class PersonalInfoManagerActivity : CommonTitleActivity(), View.OnClickListener,
    CircleUserBirthdayCallback, MediaEventListener {

    /**
     * Assigned in initViewModel during onCreate; every later callback assumes it is already set.
     */
    lateinit var viewModel: PersonalInfoManagerViewModel
    /**
     * These lateinit views are assigned in initView, and the companion setters read them directly,
     * so initView has to run before any observer delivers a value.
     */
    lateinit var itemBaiduAccHeader: View
    lateinit var ivHeader: ImageView
    lateinit var itemBaiduAccName: SettingSecondaryItemView
    lateinit var itemName: SettingSecondaryItemView
    lateinit var itemGender: SettingSecondaryItemView
    lateinit var itemBirthday: SettingSecondaryItemView


    override fun getTitleName(): String {
        return resources.getString(R.string.settings_personal_info_manager_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initView, because the findViewById calls there look inside this layout.
        setContentView(R.layout.settings_activity_personal_info_manager)

        // Order matters: views first, then the observers that write into them, then the first
        // fetch.
        initView()
        initViewModel()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so values changed on another screen, such as the name editor or
        // the avatar change, are shown again on return.
        viewModel.fetchUserInfo()
    }

    fun initView() {
        itemBaiduAccHeader = findViewById(R.id.item_baidu_acc_header)
        ivHeader = findViewById(R.id.iv_header)
        itemBaiduAccName = findViewById(R.id.item_baidu_acc)
        // The account row is display-only: its arrow is hidden and its text is greyed. onClick has
        // no branch for it, so tapping it does nothing.
        itemBaiduAccName.setArrowVisibility(View.GONE)
        itemBaiduAccName.setContentColor(
            resources.getColor(R.color.settings_personal_info_manager_item_unchange_text)
        )
        itemName = findViewById(R.id.item_name)
        itemGender = findViewById(R.id.item_gender)
        itemBirthday = findViewById(R.id.item_birthday)

        // All rows share one listener, and onClick tells them apart by comparing references.
        itemBaiduAccHeader.setOnClickListener(this)
        itemBaiduAccName.setOnClickListener(this)
        itemName.setOnClickListener(this)
        itemGender.setOnClickListener(this)
        itemBirthday.setOnClickListener(this)
    }

    fun initViewModel() {
        // The factory supplied by PersonalInfoViewModelProvider builds the view model;
        // ViewModelProvider keeps the same instance for this activity across configuration
        // changes.
        viewModel = ViewModelProvider(
            this, PersonalInfoViewModelProvider.createViewModelFactory()
        ).get(PersonalInfoManagerViewModel::class.java)

        // The observers follow the activity lifecycle, and each one forwards to a companion setter
        // that ignores empty or null values, so the row keeps its previous text.
        viewModel.avatarUrl.observe(this) { url ->
            loadHeaderImage(this, url)
        }
        viewModel.nickName.observe(this) { nickName ->
            setBaiduAccNameContent(this, nickName)
        }
        viewModel.userName.observe(this) { userName ->
            setNameContent(this, userName)
        }
        viewModel.phoneNumber.observe(this) { number ->
            setGenderContent(this, number)
        }
        viewModel.birthday.observe(this) { birthday ->
            setBirthdayContent(this, birthday)
        }
        viewModel.toastMsgResId.observe(this) { resId ->
            showToastMsg(this, resId)
        }
    }

    fun initData() {
        // Only the avatar is requested here; the other fields come from fetchUserInfo in onResume.
        viewModel.fetchAvatar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Only the name editor's request code is handled, and if
        // the "name" extra is missing the name stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Logger2.tag(TAG).log("onActivityResult, requestCode:$requestCode")
            when(requestCode) {
                REQUEST_CODE_EDIT_NAME -> {
                    val name = data?.getStringExtra("name")
                    if (name != null) {
                        viewModel.updateUserName(name)
                    }
                }
            }
        }
    }

    /**
     * [CircleUserBirthdayCallback]
     */
    override fun onBirthdaySet(timeMillis: Long, formativeBirthday: String) {
        Logger2.tag(TAG).log("onBirthdaySet, timestampInMillis:$timeMillis")
        // The view model receives seconds. For example, 946684800000 ms becomes 946684800, and
        // setBirthdayContent multiplies it back by 1000 for display.
        viewModel.updateBirthday(timeMillis / 1000)
    }

    /**
     * [View.OnClickListener]
     */
    override fun onClick(v: View?) {
        if (v == itemBaiduAccHeader) {
            // If Skeleton cannot produce an AccountService, the tap does nothing and no event is
            // reported.
            val service = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
            if (service != null) {
                service.changeAvatar()
                // ui000000001:修改头像
                StatisticsUtil.reportEvent("ui000000001")
            }
        } else if (v == itemName) {
            editName()
            // ui000000002:修改姓名
            StatisticsUtil.reportEvent("ui000000002")
        } else if (v == itemBirthday) {
            editBirthday()
            // ui000000003:修改生日
            StatisticsUtil.reportEvent("ui000000003")
        } else if (v == itemGender) {
            showGenderDialog()
            // ui000000004:修改性别
            StatisticsUtil.reportEvent("ui000000004")
        }
    }

    /**
     * [MediaEventListener]
     */
    override fun onPrepared() {
        viewModel.updateGender(2)
    }

    override fun onStopped() {
        viewModel.updateGender(1)
    }

    companion object {
        /**
         * Tag used for the Logger2 lines in onActivityResult and onBirthdaySet.
         */
        const val TAG = "PersonalInfoManagerActivity"

        /**
         * Passed to navigation in editName and matched again in onActivityResult.
         */
        const val REQUEST_CODE_EDIT_NAME = 1000

        @JvmStatic
        fun loadHeaderImage(activity: PersonalInfoManagerActivity, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                // Skips both the memory cache and the disk cache, so an avatar that has just
                // changed is fetched again even if the URL is the same. The image is
                // circle-cropped, and the default portrait is shown on error. An empty URL skips
                // the load and leaves the current image.
                Glide.with(activity)
                    .load(url)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions().circleCrop().error(R.drawable.settings_portrait_default_icon))
                    .into(activity.ivHeader)
            }
        }

        @JvmStatic
        fun setBaiduAccNameContent(activity: PersonalInfoManagerActivity, content: String?) {
            if (!TextUtils.isEmpty(content)) {
                // The nickname is shown only in the masked form returned by
                // AccountUtils.maskAccount.
                activity.itemBaiduAccName.setContent(AccountUtils.maskAccount(content))
            }
        }

        @JvmStatic
        fun setNameContent(activity: PersonalInfoManagerActivity, content: String?) {
            if (!TextUtils.isEmpty(content)) {
                activity.itemName.setContent(content)
            }
        }

        @JvmStatic
        fun setGenderContent(activity: PersonalInfoManagerActivity, content: String?) {
            if (!TextUtils.isEmpty(content)) {
                activity.itemGender.setContent(content)
            }
        }

        @JvmStatic
        fun setBirthdayContent(activity: PersonalInfoManagerActivity, birthday: Long?) {
            // Seconds are converted to milliseconds and formatted in the default zone; for
            // example, 946684800 becomes 946684800000 ms, which shows as "2000-01-01" in a UTC+8
            // zone.
            if (birthday != null) {
                activity.itemBirthday.setContent(
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(birthday * 1000)
                )
            }
        }

        @JvmStatic
        fun showToastMsg(activity: PersonalInfoManagerActivity, resId: Int?) {
            // Null, zero or negative ids show nothing.
            if (resId != null && resId > 0) {
                SystemUtils.showShortToast(activity, resId)
            }
        }
    }

    fun editBirthday() {
        // The date currently shown in the row is passed to the picker as its starting text; this
        // activity implements CircleUserBirthdayCallback, whose onBirthdaySet turns the chosen
        // date into an update.
        val fragment = CircleUserBirthdayDialogFragment.newInstance(itemBirthday.getContent().toString())
        fragment.show(supportFragmentManager, "datePicker")
    }

    fun editName() {
        val bundle = Bundle()
        // The current name and an is_self flag go to the name editor. Starting it with
        // REQUEST_CODE_EDIT_NAME lets onActivityResult read back the returned "name".
        bundle.putString("name", itemName.getContent().toString())
        bundle.putBoolean("is_self", true)
        Router2.getInstance().build("/member/CircleMemberNameActivity").with(bundle).navigation(this, REQUEST_CODE_EDIT_NAME)
    }

    fun showGenderDialog() {
        // The text currently shown in the gender row is passed to the dialog.
        val fragment = SelectGenderDialogFragment.newInstance(itemGender.getContent().toString())
        fragment.show(supportFragmentManager, "selectGender")
    }
}
