/*
 * Shows two rows for one client/device pair taken from the intent extras: adult faces that can
 * unlock, and child faces to detect. Each row is filled from a `ChildProtectionHelper` list. An
 * empty list shows a hint, and a non-empty one shows avatars drawn by the helper. The activity
 * registers itself with the helper in `onCreate` and unregisters in `onDestroy`. While registered,
 * a URI set update naming either list's setting key for the same pair triggers a redraw. Tapping a
 * row opens `AddFaceActivity` when that list is empty, or `FaceManageActivity` otherwise.
 */
package com.baidu.duer.superapp.childmode.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.face.AddFaceActivity
import com.baidu.duer.superapp.childmode.face.FaceManageActivity
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

/**
 * 身份管理界面
 */
@Route(path = "/childmode/IdManagementActivity")
class IdManagementActivity : CommonTitleActivity(), ChildModeListener, View.OnClickListener {
    /**
     * 成人item布局
     */
    private lateinit var mAdultItemLayout: ViewGroup
    /**
     * 成人图层布局
     */
    private lateinit var mAdultFacesLayout: LinearLayout
    /**
     * 成人empty提示
     */
    private lateinit var mAdultFacesEmptyView: TextView
    /**
     * 儿童item布局
     */
    private lateinit var mChildItemLayout: ViewGroup
    /**
     * 儿童图层布局
     */
    private lateinit var mChildFacesLayout: LinearLayout
    /**
     * 儿童empty提示
     */
    private lateinit var mChildFacesEmptyView: TextView

    /**
     * Both ids come from intent extras in `onCreate` and stay null if those extras are absent.
     * Together they are the key for every helper lookup on this screen and are forwarded unchanged
     * to the face screens.
     */
    var deviceId: String? = null
    var clientId: String? = null


    /**
     * 刷新图层数据
     */
    fun refreshFaceLists() {
        //成人
        if (ChildProtectionHelper.getUnlockPersonList(clientId, deviceId).isNullOrEmpty()) {
            // A null or empty unlock person list shows the empty hint and hides the avatar row, so
            // only one of the two views is visible at a time.
            mAdultFacesEmptyView.visibility = View.VISIBLE
            mAdultFacesLayout.visibility = View.GONE
        } else {
            // For a non-empty list, the list is fetched a second time and handed to the helper,
            // which draws the avatars into `mAdultFacesLayout`.
            mAdultFacesEmptyView.visibility = View.GONE
            mAdultFacesLayout.visibility = View.VISIBLE
            ChildProtectionHelper.showFaceAvatars(
                this,
                mAdultFacesLayout,
                ChildProtectionHelper.getUnlockPersonList(clientId, deviceId)
            )
        }

        //儿童
        if (ChildProtectionHelper.getChildDetectList(clientId, deviceId).isNullOrEmpty()) {
            // The child row follows the same rule as the adult row but reads the child detect list
            // and uses its own hint and avatar views.
            mChildFacesEmptyView.visibility = View.VISIBLE
            mChildFacesLayout.visibility = View.GONE
        } else {
            mChildFacesEmptyView.visibility = View.GONE
            mChildFacesLayout.visibility = View.VISIBLE
            ChildProtectionHelper.showFaceAvatars(
                this,
                mChildFacesLayout,
                ChildProtectionHelper.getChildDetectList(clientId, deviceId)
            )
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Both row containers hold the same child ids (`tv_title`, `tv_description`,
        // `person_list_faces`, `person_list_content`), so each lookup is scoped to its container
        // rather than to the whole activity.
        setContentView(R.layout.childmode_id_management_activity_layout)
        mAdultItemLayout = findViewById(R.id.item_adult)
        val adultTvTitle: TextView = mAdultItemLayout.findViewById(R.id.tv_title)
        val adultTvDesc: TextView = mAdultItemLayout.findViewById(R.id.tv_description)
        mAdultFacesLayout = mAdultItemLayout.findViewById(R.id.person_list_faces)
        mAdultFacesEmptyView = mAdultItemLayout.findViewById(R.id.person_list_content)
        adultTvTitle.setText(R.string.childmode_id_management_activity_adult_title)
        adultTvDesc.setText(R.string.childmode_id_management_activity_adult_desc)
        // The whole row is the click target, and `onClick` tells the rows apart by comparing
        // against these exact view references.
        mAdultItemLayout.setOnClickListener(this)

        mChildItemLayout = findViewById(R.id.item_child)
        val childTvTitle: TextView = mChildItemLayout.findViewById(R.id.tv_title)
        val childTvDesc: TextView = mChildItemLayout.findViewById(R.id.tv_description)
        mChildFacesLayout = mChildItemLayout.findViewById(R.id.person_list_faces)
        mChildFacesEmptyView = mChildItemLayout.findViewById(R.id.person_list_content)
        childTvTitle.setText(R.string.childmode_id_management_activity_child_title)
        childTvDesc.setText(R.string.childmode_id_management_activity_child_desc)
        mChildItemLayout.setOnClickListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read before `refreshFaceLists`, which passes `clientId` and
        // `deviceId` to the helper.
        intent?.let {
            clientId = it.getStringExtra("clientId")
            deviceId = it.getStringExtra("deviceId")
        }
        // `initView` has to run first because `refreshFaceLists` touches the lateinit views; in
        // the other order the first access throws `UninitializedPropertyAccessException`.
        initView()
        refreshFaceLists()
        // Registering makes this screen receive helper callbacks such as `onUriSetUpdated`, and it
        // pairs with `removeView` in `onDestroy`.
        ChildProtectionHelper.addView(this)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_id_management_activity_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the helper from calling back into a destroyed activity.
        ChildProtectionHelper.removeView(this)
    }

    /**
     * Fetched settings, update results and errors need no handling here, since only URI set
     * changes affect the face lists.
     */
    override fun onSettingItemsFetched(
        errorCode: ChildModeErrorCode,
        settingItems: Map<String, SettingItem?>
    ) {

    }

    override fun onSettingsUpdated(
        clientId: String?,
        deviceId: String?,
        settings: Map<String, UpdateResult?>
    ) {

    }

    override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
        // Updates for another client or device are ignored.
        if (TextUtils.equals(clientId, this.clientId) && TextUtils.equals(
                deviceId,
                this.deviceId
            )
        ) {
            // The screen redraws only when the set contains the helper's setting key for either
            // face list of this pair, for example after a face is added or removed. An update
            // naming only other settings leaves the rows as they are. When one key matches, both
            // lists are redrawn.
            if (uriSet.contains(
                    ChildProtectionHelper.getSettingKey(
                        this.clientId,
                        deviceId,
                        "duershow://settings/child_friendly_mode/unlock_person_list"
                    )
                ) || uriSet.contains(
                    ChildProtectionHelper.getSettingKey(
                        this.clientId,
                        deviceId,
                        "duershow://settings/child_friendly_mode/child_detect_list"
                    )
                )
            ) {
                refreshFaceLists()
            }
        }
    }

    override fun onError(errorCode: ChildModeErrorCode) {

    }

    override fun onClick(v: View?) {
        when {
            // The `when` uses reference equality, so a click from any other view falls through
            // with no action.
            v == mAdultItemLayout -> {
                // An empty unlock list sends the user to add a face, and a non-empty one sends
                // them to manage the existing faces. Both intents carry the same three extras, and
                // only the "from" tag differs between the two rows.
                if (ChildProtectionHelper.getUnlockPersonList(clientId, deviceId).isEmpty()) {
                    //若当前解锁身份图层为空，跳入照片选择图层
                    val adultFaceIntent = Intent(this, AddFaceActivity::class.java)
                    adultFaceIntent.putExtra("from", "from_face_adult")
                    adultFaceIntent.putExtra("clientId", clientId)
                    adultFaceIntent.putExtra("deviceId", deviceId)
                    startActivity(adultFaceIntent)
                } else {
                    //若当前解锁身份图层不为空，跳入编辑图层
                    val adultFaceIntent = Intent(this, FaceManageActivity::class.java)
                    adultFaceIntent.putExtra("from", "from_face_adult")
                    adultFaceIntent.putExtra("clientId", clientId)
                    adultFaceIntent.putExtra("deviceId", deviceId)
                    startActivity(adultFaceIntent)
                }
            }

            // The child row mirrors the adult branch, passing the "from_face_child" tag so the
            // target screen receives the child flow.
            v == mChildItemLayout -> {
                if (ChildProtectionHelper.getChildDetectList(clientId, deviceId).isNullOrEmpty()) {
                    //若儿童图层为空，跳转照片选择图层
                    val adultFaceIntent = Intent(this, AddFaceActivity::class.java)
                    adultFaceIntent.putExtra("from", "from_face_child")
                    adultFaceIntent.putExtra("clientId", clientId)
                    adultFaceIntent.putExtra("deviceId", deviceId)
                    startActivity(adultFaceIntent)
                } else {
                    //若儿童图层不为空，跳入编辑图层
                    val adultFaceIntent = Intent(this, FaceManageActivity::class.java)
                    adultFaceIntent.putExtra("from", "from_face_child")
                    adultFaceIntent.putExtra("clientId", clientId)
                    adultFaceIntent.putExtra("deviceId", deviceId)
                    startActivity(adultFaceIntent)
                }
            }
        }
    }
}
