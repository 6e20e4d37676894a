/*
 * Shows one card per baby in the list held by the adapter, inside a ViewPager. For each page,
 * instantiateItem inflates a layout and findViews stores its subviews in adapter fields. bindPage
 * then fills those fields, choosing the photo layout when there are three or more pictures and the
 * no-photo layout otherwise, and wires the tap handlers. Most taps open the Flutter home page with
 * the babyId. The camera tap first asks the gateway for membership status, then shows an alert
 * dialog or routes to the helper activity. setData replaces the list, and POSITION_NONE forces
 * every page to be rebuilt.
 */
package com.baidu.duer.superapp.raisechildassistant.viewpager

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.config7.RaiseStatistics
import app.gateway.GatewayHelper
import app.flutter.FlutterPageRouter
import router.Router
import network.Response
import network.ResponseCallback
import logging.Logger
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.raisechildassistant.R
import com.baidu.duer.superapp.raisechildassistant.SoldaRexAssistantSquareImageView
import com.baidu.duer.superapp.raisechildassistant.card.entity.SoldaRexAssistantBabySpaceInfo
import com.baidu.duer.superapp.raisechildassistant.dialog.MemberShipAlertDialog
import com.baidu.duer.superapp.raisechildassistant.model.GetMemberShipStatusReqParam
import com.baidu.duer.superapp.raisechildassistant.model.MembershipStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The info object may be null; getCount then returns 0 and no page is built. The context is used
 * for inflating, Toasts, Glide loads and Flutter routing.
 */
class BabySpacePagerAdapter(private var mSoldaRexAssistantBabySpaceInfo: SoldaRexAssistantBabySpaceInfo?, var context: Context): PagerAdapter() {
    companion object {
        const val TAG = "BabySpacePagerAdapter"
    }

    /**
     * Posts the Toast and the dialog work from the gateway callbacks onto the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    //无照片
    private lateinit var mIvAvatarNoPics: ImageView
    /**
     * These fields and the ones below always point at the views of the page most recently passed
     * to findViews, so bindPage fills whichever page was inflated last and must run after
     * findViews.
     */
    private lateinit var mTvNameNoPics: TextView
    private lateinit var mTvDateNoPics: TextView
    private lateinit var mIvCamera: ImageView
    private lateinit var mTvEntrance: TextView

    //有照片
    private lateinit var mTvRecordTip: TextView
    private lateinit var mLlHeightInfo: LinearLayout
    private lateinit var mLlWeightInfo1: LinearLayout
    private lateinit var mLlWeightInfo2: LinearLayout
    private lateinit var mIvAvatarPics: ImageView
    private lateinit var mTvNamePics: TextView
    private lateinit var mTvDatePics: TextView
    private lateinit var mTvHeight: TextView
    private lateinit var mTvWeight1: TextView
    private lateinit var mTvWeight2: TextView
    private lateinit var mImageViewConstraintLayout: ConstraintLayout
    private lateinit var mImageViewLeft: SoldaRexAssistantSquareImageView
    private lateinit var mImageViewCenter: SoldaRexAssistantSquareImageView
    private lateinit var mImageViewRight: SoldaRexAssistantSquareImageView

    /**
     * The whole inflated page; bindPage makes a tap anywhere on it open the home page.
     */
    private lateinit var mRootView: View

    //布局切换
    private lateinit var mLlNoPics: LinearLayout
    private lateinit var mLlPics: LinearLayout
    private lateinit var clRoot: ConstraintLayout




    /**
     * [babyId] 宝宝id
     */
    private fun checkMembership(babyId: String, babyName: String , type: String) {
        var param: GetMemberShipStatusReqParam = GetMemberShipStatusReqParam(babyId, type)
        var req = GatewayReq("evnonex://jalvozo_raise_child_assistant/space/GetMembershipStatus", param, "")

        GatewayHelper.send(req, object : ResponseCallback<GatewayResp>{
            override fun onFail(code: Int, e: Throwable?) {
                handler.post {
                    Toast.makeText(context, context.getString(R.string.raisechildassistant_request_error), Toast.LENGTH_SHORT).show()
                }
                Logger.tag(TAG).error("getUserMemberShip error : $e")
            }

            override fun onSuccess(response: Response<GatewayResp>) {
                // If parsing yields no payload, visual is null and the flow takes the
                // helper-activity branch below.
                var payload = GatewayHelper.parseResponse(response.body(), MembershipStatus.Payload::class.java)
                var visual = payload?.visual
                var renewUrl = payload?.renewalUrl
                if (visual != null) {
                    //需要展示弹窗
                    RaiseStatistics.MemberAlertShow.recordView()
                    // The dialog is built on the last tracked Activity rather than the adapter
                    // context, so it needs a live Activity; if there is none, the response is
                    // dropped.
                    var activity_ = ActivityLifecycleManager.getInstance().lastActivity
                    if (activity_ == null || activity_.isDestroyed || activity_.isFinishing) {
                        //上一个界面挂了，不做处理
                        return
                    }
                    handler.post {
                        var dialog: MemberShipAlertDialog = MemberShipAlertDialog(activity_)
                        dialog.setTitle(visual.title?:"")
                        dialog.setContent(visual.description?:"")
                        dialog.setLeftText(visual.cancelButtons?.title)
                        dialog.setRightText(visual.confirmButtons?.title)
                        dialog.show()

                        // Each button is shown only when its config object exists, so a visual
                        // with only a title and description gets a dialog with no buttons.
                        if (visual.cancelButtons != null) {
                            dialog.setLeftVisibility(View.VISIBLE)
                        } else {
                            dialog.setLeftVisibility(View.GONE)
                        }
                        if (visual.confirmButtons != null) {
                            dialog.setRightVisibility(View.VISIBLE)
                            // Only a confirm tap (isCancel false) acts; cancel just closes through
                            // the dialog's own handling.
                            dialog.setListener { dialog, isCancel ->
                                if (!isCancel) {
                                    var bundle = Bundle()
                                    // The URL falls back in order: the confirm button's url, then
                                    // the payload's renewalUrl, then an empty string. For example,
                                    // with a null button url and a renewalUrl of "r", "r" is
                                    // opened.
                                    bundle.putString("web_url",
                                            visual.confirmButtons?.url?:(renewUrl?: ""))
                                    bundle.putInt("webview_type", 1)
                                    RaiseStatistics.MemberAlertShow.recordView()
                                    Router.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigation()
                                }
                            }
                        } else {
                            dialog.setRightVisibility(View.GONE)
                        }
                    }
                } else {
                    //不需要展示弹窗，到主页
                    Router.getInstance().build("/raisechildassistant/SoldaRexAssistantHelperActivity")
                            .withString("babyId", babyId)
                            .withString("source", "card")
                            .navigation()
                }
            }
        })
    }

    /**
     * Passes the id under the key "babyID", unlike the "babyId" key used for the home page. If no
     * FlutterPageRouter service instance is produced, nothing opens.
     */
    private fun openBabyInfoPage(babyId: String) {
        var mCommandParams: MutableMap<String, Any> = HashMap()
        mCommandParams["babyID"] = babyId

        var routerService =
            Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
        routerService?.openUrlWithParams(context,
            "xiaoduapp://open_flutter_page?page=SoldaRexAssistantBabyInfoPage",
            mCommandParams)
    }

    /**
     * Opens the Flutter home page with the given map; the call is skipped when the router service
     * is null.
     */
    private fun openHomePage(param: Map<String, Any?>) {
        var routerService =
            Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
        routerService?.openUrlWithParams(context,
            "xiaoduapp://open_flutter_page?page=SoldaRexAssistantHome",
            param)
    }

    /**
     * position must be within getCount, since get(position) is applied to the list directly.
     */
    fun bindPage(position: Int) {
        var babyInfo = mSoldaRexAssistantBabySpaceInfo?.babyList?.get(position)
        var picturesInfo = babyInfo?.picturesInfo
        var picNum: Int = picturesInfo?.size ?: 0
        var babyId = babyInfo?.babyId
        var babyName = babyInfo?.name
        // Exactly three thumbnails are shown, so extra pictures are ignored. One or two pictures
        // fall to the no-photo layout, for example picNum 2 goes to the else branch.
        if (picNum >= 3) {
            //有照片
            mLlNoPics.visibility = View.GONE
            mLlPics.visibility = View.VISIBLE
            mImageViewConstraintLayout.visibility = View.VISIBLE

            // The avatar here uses the AUTOMATIC disk cache strategy; the no-photo branch below
            // uses Glide's default.
            Glide.with(context).load(babyInfo?.headImage).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mIvAvatarPics)
            mImageViewLeft.url = picturesInfo?.get(0)?.thumbnail
            mImageViewLeft.start()
            mImageViewCenter.url = picturesInfo?.get(1)?.thumbnail
            mImageViewCenter.start()
            mImageViewRight.url = picturesInfo?.get(2)?.thumbnail
            mImageViewRight.start()

            mTvNamePics.text = babyName
            mTvDatePics.text = babyInfo?.age
            // The height text is set before validity is checked; the branches below decide whether
            // its row is visible.
            mTvHeight.text = babyInfo?.heightInfo?.height.toString() + "cm"

            var height = babyInfo?.heightInfo?.height
            var weight = babyInfo?.weightInfo?.weight

            // A value counts as recorded only when it is non-null and not 0.0. For example, height
            // 0.0 with weight 12.5 gives heightValid false and weightValid true, so the
            // weight-only branch shows mLlWeightInfo1.
            var heightValid = !(height == null || height == 0.0f)
            var weightValid = !(weight == null || weight == 0.0f)
            // Four cases follow: neither value shows only the record tip; height only shows the
            // height row; weight only shows weight row 1; both show the height row plus weight row
            // 2.
            if (!heightValid && !weightValid) {
                //没有录入体重或体高
                mTvRecordTip.visibility = View.VISIBLE
                mLlHeightInfo.visibility = View.GONE
                mLlWeightInfo1.visibility = View.GONE
                mLlWeightInfo2.visibility = View.GONE
            } else if (heightValid && !weightValid) {
                //只录入高
                mTvRecordTip.visibility = View.GONE
                mLlHeightInfo.visibility = View.VISIBLE
                mLlWeightInfo1.visibility = View.GONE
                mLlWeightInfo2.visibility = View.GONE

                mTvWeight2.text = babyInfo?.weightInfo?.weight.toString() + "kg"
            } else if (!heightValid && weightValid) {
                //只录入重
                mTvRecordTip.visibility = View.GONE
                mLlHeightInfo.visibility = View.GONE
                mLlWeightInfo1.visibility = View.VISIBLE
                mLlWeightInfo2.visibility = View.GONE

                mTvWeight1.text = babyInfo?.weightInfo?.weight.toString() + "kg"
            } else {
                //身高、体重都显示
                mTvRecordTip.visibility = View.GONE
                mLlHeightInfo.visibility = View.VISIBLE
                mLlWeightInfo1.visibility = View.GONE
                mLlWeightInfo2.visibility = View.VISIBLE

                mTvHeight.text = babyInfo?.heightInfo?.height.toString() + "cm"
                mTvWeight2.text = babyInfo?.weightInfo?.weight.toString() + "kg"
            }
        } else {
            mImageViewConstraintLayout.visibility = View.GONE
            //没照片
            mLlNoPics.visibility = View.VISIBLE
            mLlPics.visibility = View.GONE

            Glide.with(context).load(babyInfo?.headImage).into(mIvAvatarNoPics)
            mTvNameNoPics.text = babyName
            mTvDateNoPics.text = babyInfo?.age
        }

        // One map is shared by the three home-page listeners below; babyId may be null at this
        // point.
        var param: MutableMap<String, Any?> = HashMap()
        param["babyId"] = babyId

        // Listeners are reassigned on every bind, replacing any earlier ones on these views.
        mIvCamera.setOnClickListener {
            // babyId must be non-null here; if it is null, the tap throws. A missing name is passed as empty.
            checkMembership(babyId!!, babyName ?: "", "PUBLISH")
        }
        mTvEntrance.setOnClickListener {
            openHomePage(param)
            RaiseStatistics.EntranceClick.recordClick("HOME_CARD")
        }
        // Both the entrance text and the root view record a "HOME_CARD" click; the image area
        // below opens the same page without recording.
        mRootView.setOnClickListener {
            openHomePage(param)
            RaiseStatistics.EntranceClick.recordClick("HOME_CARD")
        }
        mImageViewConstraintLayout.setOnClickListener {
            openHomePage(param)
        }

    }

    /**
     * The list size drives the page count; a null info object or list gives 0.
     */
    override fun getCount(): Int {
        return mSoldaRexAssistantBabySpaceInfo?.babyList?.size ?: 0
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * The order matters: findViews must fill the fields before bindPage reads them, and the view
     * is added to the container before being returned as the key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = View.inflate(context, R.layout.raisechildassistant_layout_item_info_baby, null)
        findViews(view)
        bindPage(position)
        container.addView(view)
        return view
    }

    /**
     * Every lookup reassigns a field, overwriting the references to the previous page's views.
     */
    private fun findViews(view: View) {
        mIvAvatarNoPics = view.findViewById(R.id.iv_avatar_no_pics)
        mTvNameNoPics = view.findViewById(R.id.tv_name_no_pics)
        mTvDateNoPics = view.findViewById(R.id.tv_date_no_pics)
        mIvCamera = view.findViewById(R.id.iv_camera)
        mTvEntrance = view.findViewById(R.id.tv_entry)

        mIvAvatarPics = view.findViewById(R.id.iv_avatar_pics)
        mTvNamePics = view.findViewById(R.id.tv_name_pics)
        mTvDatePics = view.findViewById(R.id.tv_date_pics)
        mTvHeight = view.findViewById(R.id.tv_record_height_value)
        mTvWeight1 = view.findViewById(R.id.tv_record_weight_value1) // 无身高，有体重
        mTvWeight2 = view.findViewById(R.id.tv_record_weight_value2) // 有身高，有体重
        mImageViewConstraintLayout = view.findViewById(R.id.imageview_constraint_layout)
        mImageViewLeft = view.findViewById(R.id.imageViewLeft)
        mImageViewCenter = view.findViewById(R.id.imageViewCenter)
        mImageViewRight = view.findViewById(R.id.imageViewRight)

        mRootView = view

        mLlNoPics = view.findViewById(R.id.ll_no_pics)
        mLlPics = view.findViewById(R.id.ll_with_pics)

        mTvRecordTip = view.findViewById(R.id.tv_record_tip)
        mLlWeightInfo1 = view.findViewById(R.id.ll_weight_info1) //有体重，无身高
        mLlWeightInfo2 = view.findViewById(R.id.ll_weight_info2) //有体重，有身高
        mLlHeightInfo = view.findViewById(R.id.ll_height_info)

        clRoot = view.findViewById(R.id.cl_root)
    }

    /**
     * Replaces the whole info object; together with getItemPosition, this rebuilds every page from
     * the new data.
     */
    fun setData(newData: SoldaRexAssistantBabySpaceInfo) {
        mSoldaRexAssistantBabySpaceInfo = newData
        notifyDataSetChanged()
    }

    /**
     * Removes the view that was returned as the page key by instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and re-create every existing page after
     * notifyDataSetChanged, instead of keeping the current pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        //当添加和删除数据，当前无法刷新所有的数据，设置为POSITION_NONE可以刷新所有数据。
        return POSITION_NONE
    }


}
