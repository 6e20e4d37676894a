/*
 * Shows a bottom-sheet dialog with a circle's name, its number, a code image generated from that
 * number, tips chosen by device type and a device icon, and lets the user share or save a snapshot
 * of it. newInstance packs every input into the arguments Bundle, and onCreateView reads them
 * back, resolves the device, fills two parallel sets of views and starts code generation in the
 * background. onStart then sizes the sheet to its content once the view has a parent. Share and
 * save both rasterize captureView, so they rely on that view having been laid out.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleNumberCodeDialogCallback
import com.baidu.duer.superapp.member.utilities.generateCodeBitmap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import util.ToastUtil
import app.config8.UnicomBindApi
import logging.Logger
import config.AppConfService
import io.reactivex.schedulers.Schedulers
import com.baidu.duer.share.ShareCallback

/**
 * Registers itself as the click listener for the close, share and save views, and onClick tells
 * them apart by identity.
 */
class CircleNumberCodeDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {

        /**
         * Nullable flags are stored as false when null, so a missing flag later reads the same as
         * false. isAirCostdown is non-null and stored as given. A null or empty clientId or
         * deviceId is treated as absent by onCreateView.
         */
        fun newInstance(
            name: String, number: String,
            isSpeaker: Boolean?,isWatch:Boolean?, isTv: Boolean?,isAirCostdown: Boolean, isMirror: Boolean?,
            clientId: String?=null, deviceId: String?=null,
            extraInfo: ExtraInfo? = null
        ): CircleNumberCodeDialogFragment {
            val fragment = CircleNumberCodeDialogFragment()
            val args = Bundle()
            args.putString("circle_name", name)
            args.putString("circle_number", number)
            args.putBoolean("circle_is_speaker", isSpeaker ?: false)
            args.putBoolean("circle_is_watch", isWatch ?: false)
            args.putBoolean("circle_is_tv", isTv ?: false)
            // This key spelling is the one onCreateView reads back, so the two strings must stay
            // identical.
            args.putBoolean("circle_is_air_costdwon", isAirCostdown)
            args.putBoolean("circle_is_mirror", isMirror ?: false)
            args.putString("clientId", clientId);
            args.putString("deviceId", deviceId);
            args.putParcelable("intent_key_extra_info",extraInfo);
            fragment.arguments = args;
            return fragment
        }
    }
    /**
     * Set only in onAttach when the host context implements the callback interface. Otherwise it
     * stays null and cancel notifications are skipped.
     */
    private var codeDialogCallback: CircleNumberCodeDialogCallback? = null

    /**
     * This group of views is the visible sheet.
     */
    private lateinit var nameTV: TextView
    private lateinit var avatarIV: ImageView
    private lateinit var duNumberTV: TextView
    private lateinit var tipsTV: TextView
    private lateinit var codeIV: ImageView
    private lateinit var wechatLayout: View
    private lateinit var saveLayout: View
    private lateinit var closeView: View

    /**
     * captureView and the views below it form the card that is rasterized for sharing and saving.
     * Each one receives the same data as its visible counterpart.
     */
    private lateinit var captureView: View
    private lateinit var name: TextView
    private lateinit var tips: TextView
    private lateinit var duNumber: TextView
    private lateinit var code: ImageView
    private lateinit var avatar: ImageView

    private lateinit var contentView: View
    /**
     * Holds the code-generation subscription so onDestroyView can dispose it, which keeps a late
     * result from reaching destroyed views.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Resolved in onCreateView and read by getDeviceIcon and by the default tips branch. It is
     * null when no device is found or selected.
     */
    private var baseDevice : BaseDevice? = null

    /**
     * Generation runs on the io scheduler and the result arrives on the main thread, where both
     * image views get the same bitmap. An error is only logged, which leaves both images empty.
     */
    private fun getCodeBitmap(deviceNumber: String) {


        compositeDisposable.add(
            createCodeBitmapObservable(deviceNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        codeIV.setImageBitmap(it)
                        code.setImageBitmap(it)
                    },
                    {
                        Logger.tag("member").error("get code subscribe error")
                    }
                )
        )
    }

    /**
     * The smart-capture tips are returned only when a device is selected, the config service
     * exists and that device's config reports SmartCapture enable as true. Every other case gives
     * the plain TV tips.
     */
    private fun getTVTipsStringID(): Int {
        val device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device == null) {
            return R.string.member_tv_add_dialog_tips
        }
        val appConfService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        var smartCaptureEnable = false
        if (appConfService != null) {
            // Comparing with true turns a null anywhere in the safe-call chain into false.
            smartCaptureEnable = appConfService.getDidpModel(device.clientId, device.sn)?.clientFeature?.SmartCapture?.enable ==
                    true
        }

        return if (smartCaptureEnable) R.string.member_tv_add_dialog_tips_with_smart_capture else R.string.member_tv_add_dialog_tips
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, so the view must already
     * have non-zero width and height, since createBitmap throws for zero sizes. For example, a
     * 600x900 view gives a 600x900 bitmap of 2,160,000 bytes at 4 bytes per pixel.
     */
    private fun loadBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        // Re-applies the view's existing bounds so drawing uses its current position and size.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return returnedBitmap
    }
    private fun saveCodeImage() {
        // The file work below runs only inside onGranted, after the storage write permission is
        // granted.
        PermissionUtils.requestPermissions(
            activity, arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), object : SuperPermissionCallback(activity) {
            override fun onGranted(allPermission: Array<String>) {
                super.onGranted(allPermission)
                try {
                    // The folder sits under the external storage root and ends in "invite". If it
                    // is missing and mkdirs fails, the method returns with no toast.
                    val path = Environment.getExternalStorageDirectory().absolutePath +
                            File.separator + "" + File.separator + "invite"
                    val file = File(path)
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            return
                        }
                    }
                    val IMAGE_TYPE = ".png"
                    // The file name is the current millisecond count followed by ".png".
                    val IMAGE_NAME = System.currentTimeMillis().toString() + IMAGE_TYPE

                    val appDir = File(file, IMAGE_NAME)
                    // use closes the stream even if compression throws. PNG is lossless, so the
                    // quality value 100 has no effect.
                    appDir.outputStream().use {
                        loadBitmapFromView(captureView).compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    // Asks the media scanner to index the new file through a broadcast carrying
                    // its file URI.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(appDir)
                    intent.data = uri
                    activity?.sendBroadcast(intent)
                    ToastUtil.show(context, R.string.member_invite_code_save_success)
                } catch (e: Exception) {
                    ToastUtil.show(context, R.string.capture_list_save_fail)
                }
            }
        })
    }
    private fun shareCodeImage() {
        // The capture card is rasterized at click time and handed to ShareHelper with the target
        // constant, and the outcome comes back through this callback.
        ShareHelper.shareImage(activity, ShareHelper.WECHAT, loadBitmapFromView(captureView), object : ShareCallback{
            override fun shareSuccess() {
                ToastUtil.show(context, R.string.member_invite_code_wechat_success)
            }

            override fun shareFailure(e: Exception?) {
                // Only a failure whose message equals this exact text shows the not-installed
                // toast. Any other failure, including a null exception, shows the generic failure
                // toast.
                if (e?.message == "The application is not install") {
                    ToastUtil.show(context, R.string.member_invite_code_wechat_not_install)
                } else {
                    ToastUtil.show(context, R.string.member_invite_code_wechat_failed)
                }
            }

            // A cancelled share shows nothing.
            override fun shareCancel() {

            }

        })
    }
    /**
     * Returns a URL only for a GeneralDevice whose clientId matches a supported item with an
     * image. A null device, another device type or no match gives null, which is passed to the
     * image loader unchanged.
     */
    fun getDeviceIcon(): String? {
        if (baseDevice is GeneralDevice) {
            val device = baseDevice as GeneralDevice
            val clientId = device.clientId
            return DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId)?.clientImage

        }
        return null
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CircleNumberCodeDialogCallback) {
            codeDialogCallback = context
        }
    }

    /**
     * Covers cancelling by back press or an outside touch. The close button dismisses instead, so
     * onClick calls cancel itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        codeDialogCallback?.cancel()
    }

    override fun onClick(v: View?) {
        // The view is compared against fields assigned in onCreateView, so clicks depend on those
        // assignments having run.
        when (v) {
            closeView -> {
                codeDialogCallback?.cancel()
                dismiss()
            }
            wechatLayout -> {
                shareCodeImage()
                StatisticsUtil.onEvent("");
                TraceStatistics.reportTrace("");
            }
            saveLayout -> {
                saveCodeImage()
                StatisticsUtil.onEvent("");
                TraceStatistics.reportTrace("");
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.member_bottomsheet_dialog)
        StatisticsUtil.onEvent("");
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.member_invite_user_circle_code_dialog_fragment, container)
        // If both clientId and deviceId are non-empty, that exact device is looked up. Otherwise
        // the currently selected device is used. Either path may give null.
        if (!arguments?.getString("clientId").isNullOrEmpty()) {
            if (!arguments?.getString("deviceId").isNullOrEmpty()) {
                baseDevice = DeviceConnectionManager.getInstance()
                    ?.findDevice(arguments?.getString("clientId"), arguments?.getString("deviceId"))
            } else {
                baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            }
        } else {
            baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        closeView = view.findViewById<View>(R.id.close)
        codeIV = view.findViewById<ImageView>(R.id.code)
        wechatLayout = view.findViewById<View>(R.id.wechat_layout)
        saveLayout = view.findViewById<View>(R.id.save_layout)
        nameTV = view.findViewById<TextView>(R.id.tvName)
        avatarIV = view.findViewById<ImageView>(R.id.ivAvatar)
        duNumberTV = view.findViewById<TextView>(R.id.tvDuNumber)

        captureView = view.findViewById<View>(R.id.cl_capture_view)
        tipsTV = view.findViewById<TextView>(R.id.tvTips)
        name = view.findViewById<TextView>(R.id.circleName)
        tips = view.findViewById<TextView>(R.id.tips)
        duNumber = view.findViewById<TextView>(R.id.duNumber)
        code = view.findViewById<ImageView>(R.id.code0)
        avatar = view.findViewById<ImageView>(R.id.avatar)
        closeView.setOnClickListener(this)
        wechatLayout.setOnClickListener(this)
        saveLayout.setOnClickListener(this)

        // A missing name or number leaves those views untouched. A missing number also means no
        // code is generated.
        arguments?.getString("circle_name")?.let {
            nameTV.setText(it);
            name.setText(it);
        }
        arguments?.getString("circle_number")?.let {
            getCodeBitmap(it)
            // The shown text is the resource prefix directly followed by the number.
            duNumberTV.setText(this.resources.getString(R.string.member_du_number) + it)
            duNumber.setText(this.resources.getString(R.string.member_du_number) + it)
        }

        // The flags are checked in this order and the first true one wins, so a circle marked both
        // watch and tv gets the watch tips.
        if (arguments?.getBoolean("circle_is_speaker") == true) {
            tipsTV.setText(this.resources.getString(R.string.member_speaker_add_dialog_tips))
            tips.setText(this.resources.getString(R.string.member_speaker_add_dialog_tips));
        } else if(arguments?.getBoolean("circle_is_watch") == true){
            tipsTV.setText(this.resources.getString(R.string.member_watch_add_dialog_tips));
            tips.setText(this.resources.getString(R.string.member_watch_add_dialog_tips));
        }else if (arguments?.getBoolean("circle_is_tv") == true) {
            val resId = getTVTipsStringID()
            tipsTV.setText(this.resources.getString(resId))
            tips.setText(this.resources.getString(resId));
        } else if (arguments?.getBoolean("circle_is_air_costdwon") == true) {
            tipsTV.setText(this.resources.getString(R.string.member_air_costdown_add_dialog_tips));
            tips.setText(this.resources.getString(R.string.member_air_costdown_add_dialog_tips));
        } else if (arguments?.getBoolean("circle_is_mirror") == true) {
            tipsTV.setText(this.resources.getString(R.string.member_mirror_add_dialog_tips));
            tips.setText(this.resources.getString(R.string.member_mirror_add_dialog_tips));
        } else {
            // Reached only when every flag is false. A device known to the bind service gets the
            // elder tips and an ignored binding gets the education tips; otherwise the general
            // tips are used. If the service is unavailable, no tips are set here, and a null
            // baseDevice passes a null clientId.
            val unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
            if (unicomBindApi != null) {
                if (unicomBindApi.hasDevice(baseDevice?.clientId)){
                    tipsTV.setText(this.resources.getString(R.string.member_elder_show_add_dialog_tips));
                    tips.setText(this.resources.getString(R.string.member_elder_show_add_dialog_tips));
                }else if (unicomBindApi.isBindIgnored(baseDevice?.clientId)){
                    tipsTV.setText(this.resources.getString(R.string.member_education_device_add_dialog_tips));
                }else{
                    tipsTV.setText(this.resources.getString(R.string.member_show_add_dialog_tips));
                    tips.setText(this.resources.getString(R.string.member_show_add_dialog_tips));
                }
            }

        }
        // Both avatars load the same URL, and getDeviceIcon is evaluated once per call.
        ImageLoader2.loadUrl(context,getDeviceIcon(),avatarIV);
        ImageLoader2.loadUrl(context,getDeviceIcon(),avatar);
        contentView = view
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a code generation that is still pending once the views are gone.
        compositeDisposable.dispose()  //清除rxjava
    }

    override fun onStart() {
        super.onStart()
        // The dialog has attached contentView to the bottom-sheet container by now. That container
        // carries CoordinatorLayout params, which the casts rely on.
        val parent = contentView.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = BottomSheetBehavior.from(parent)
        val parentView = parent
        // An unconstrained measure gives the content's natural height, and using it as the peek
        // height shows the whole content without dragging.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        behavior.peekHeight = contentView.measuredHeight
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        parentView.layoutParams = params
    }
    /**
     * 生成二维码图片的Observable
     */
    private fun createCodeBitmapObservable(deviceNumber: String): Observable<Bitmap> {
        // Generation runs inside create, so it happens on the subscribeOn scheduler. If the
        // subscriber disposed during generation, nothing is emitted. A null bitmap becomes an
        // error; otherwise exactly one bitmap is emitted, followed by completion.
        return Observable.create { e ->
            val bitmap = generateCodeBitmap(deviceNumber)

            if (e.isDisposed) {
                return@create
            }
            if (bitmap == null) {
                e.onError(Exception("Get code bitmap error"))
            } else {
                e.onNext(bitmap)
                e.onComplete()
            }
        }
    }

}
