/*
 * Shows a bottom sheet with a device name and number, turns the number into a code image off the
 * main thread, and lets the user save or share a picture of the content area. newInstance puts
 * name and number into the arguments bundle, and onCreateView reads them back to fill the text
 * views and start the image job. That job's subscription is held until onDestroyView. Clicks go
 * through onClick to dismiss, share or save, and both share and save draw contentLayout into a new
 * bitmap at its current size, so the view must already be laid out.
 */
package com.baidu.duer.superapp.watch.setting.deviceinfo

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.member.utilities.generateCodeBitmap
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.member.R as MemberR
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.Observable

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.FileOutputStream

import app.util5.SystemUtils

import logging.Logger2

import com.baidu.duer.share.ShareCallback

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WatchDeviceQrCodeDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Holds the code-image subscription, which onDestroyView disposes so that a late result is not
     * delivered after the views are released.
     */
    private val disposables = CompositeDisposable()

    /**
     * These views are bound in onCreateView, and onClick matches the clicked view against them by
     * identity, so they must be assigned before any click can arrive.
     */
    private lateinit var closeView: View
    private lateinit var contentLayout: View
    private lateinit var nameTV: TextView
    private lateinit var numberTV: TextView
    private lateinit var codeIV: ImageView
    private lateinit var wechatLayout: View
    private lateinit var saveLayout: View

    companion object {
        /**
         * newInstance writes these argument keys and onCreateView reads them, so renaming a key on
         * only one side leaves that field blank.
         */
        const val keyName = "key_name"
        const val keyNumber = "key_number"

        /**
         * Passes both values through the arguments bundle rather than constructor parameters, so
         * they survive when the framework recreates the fragment.
         */
        fun newInstance(name: String, number: String): WatchDeviceQrCodeDialogFragment {
            return WatchDeviceQrCodeDialogFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString(keyName, name)
                            putString(keyNumber, number)
                        }
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the watch bottom-sheet theme here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.watch_avatar_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inside apply the inflated view is the receiver, so findViewById searches it, and
        // this@WatchDeviceQrCodeDialogFragment is needed to register the fragment rather than the
        // view as listener.
        return inflater.inflate(R.layout.watch_device_qr_code_dialog_fragment, container).apply {
            closeView = findViewById(R.id.close)
            contentLayout = findViewById(R.id.content_layout)
            nameTV = findViewById(R.id.name)
            numberTV = findViewById(R.id.number)
            codeIV = findViewById(R.id.code)
            wechatLayout = findViewById(R.id.wechat_layout)
            saveLayout = findViewById(R.id.save_layout)

            closeView.setOnClickListener(this@WatchDeviceQrCodeDialogFragment)
            wechatLayout.setOnClickListener(this@WatchDeviceQrCodeDialogFragment)
            saveLayout.setOnClickListener(this@WatchDeviceQrCodeDialogFragment)

            // A missing name leaves the text view showing its layout default.
            arguments?.getString(keyName)?.let {
                nameTV.text = it
            }
            // The number is put into the format string, so a pattern with one %s and the number
            // 123 shows that pattern with 123 in its place. The code image is generated only when
            // a number is present.
            arguments?.getString(keyNumber)?.let { number ->
                numberTV.text = String.format(
                        this@WatchDeviceQrCodeDialogFragment.resources.getString(MemberR.string.member_invite_user_dialog_circle_number_format),
                        number)
                // 生成二维码
                getCodeBitmap(number)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.dispose()
    }

    /**
     * Any other view falls into the empty else branch, so unknown clicks are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            closeView -> dismiss()
            wechatLayout -> shareCodeImage()
            saveLayout -> saveCodeImage()
            else -> {
            }
        }
    }

    private fun saveCodeImage() {
        // The image is saved only inside onGranted, so nothing is written here until the
        // permission is granted.
        PermissionUtils.requestPermissions(this.activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : SuperPermissionCallback(this.activity) {
            override fun onGranted(permissions: Array<out String>) {
                super.onGranted(permissions)
                try {
                    val picPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "jalvozo" + File.separator + "invite"
                    val picDirectory = File(picPath)

                    // The folder is created on demand, and if it neither exists nor can be made,
                    // the method returns without writing and shows no toast.
                    if ((picDirectory.exists() || picDirectory.mkdirs()).not()) {
                        return
                    }

                    // The file is named after the current millisecond count, so a count of 1234
                    // gives 1234.png.
                    val picName = "${(System.currentTimeMillis().toString())}.png"
                    val picFile = File(picDirectory, picName)

                    FileOutputStream(picFile).use { fileOutputStream ->
                        try {
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            loadBitmapFromView(contentLayout)
                                    .compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        } catch (t: Throwable) {
                            // If compress fails, the stream is closed and the error is rethrown,
                            // which reaches the outer catch and shows the failure toast.
                            fileOutputStream.close()
                            throw t
                        }
                        try {
                            fileOutputStream.close()
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it. Any error here is swallowed, so the success toast still
                            // shows.
                            val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(picFile))
                            this@WatchDeviceQrCodeDialogFragment.activity?.sendBroadcast(intent)
                        } catch (exception: Exception) {
                        }
                    }
                    // This toast is reached only after the file has been written.
                    SystemUtils.showShortToast(this@WatchDeviceQrCodeDialogFragment.context, MemberR.string.member_invite_code_save_success)
                } catch (exception: Exception) {
                    SystemUtils.showShortToast(this@WatchDeviceQrCodeDialogFragment.context, R.string.capture_list_save_fail)
                }
            }
        })
    }

    private fun shareCodeImage() {
        // The picture is taken on the main thread at click time, so if the code image has not
        // loaded yet, the shared picture lacks it.
        ShareHelper.share(activity, ShareHelper.WECHAT, loadBitmapFromView(contentLayout), object : ShareCallback {
            override fun shareSuccess() {
                SystemUtils.showShortToast(context, MemberR.string.member_invite_code_wechat_success)
            }

            override fun shareFailure(exception: Exception?) {
                // The not-installed case is recognised only by this exact message text, and any
                // other or null exception gets the generic failure toast.
                if (exception?.message == "The application is not install") {
                    SystemUtils.showShortToast(context, MemberR.string.member_invite_code_wechat_not_install)
                } else {
                    SystemUtils.showShortToast(context, MemberR.string.member_invite_code_wechat_failed)
                }
            }

            // Cancelling the share gives the user no feedback.
            override fun shareCancel() {
            }

        })

    }

    /**
     * The image is generated on the io scheduler and delivered on the main thread, where the
     * ImageView may be touched. Errors are only logged, so the image view stays empty.
     */
    private fun getCodeBitmap(number: String) {
        disposables.add(
                createCodeBitmapObservable(number)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { bitmap ->
                                    codeIV.setImageBitmap(bitmap)
                                },
                                { error ->
                                    Logger2.tag("member")
                                            .log("get code subscribe error")
                                }
                        )
        )
    }

    private fun createCodeBitmapObservable(number: String) =
            Observable.create<Bitmap> { emitter ->
                val codeBitmap = generateCodeBitmap(number)
                // If the subscription was cancelled while generation ran, emitting is skipped
                // because nobody is listening any more.
                if (emitter.isDisposed) {
                    return@create
                }
                // A null result is turned into an error so that the subscriber's error branch
                // handles it.
                if (codeBitmap != null) {
                    emitter.onNext(codeBitmap)
                    emitter.onComplete()
                } else {
                    emitter.onError(Exception("Get code bitmap error"))
                }
            }

    /**
     * Draws the view at its current size. A zero width or height makes createBitmap throw
     * IllegalArgumentException, so this needs a laid-out view. Calling layout with the view's own
     * bounds keeps its position before drawing.
     */
    private fun loadBitmapFromView(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(canvas)
        return bitmap
    }
}
