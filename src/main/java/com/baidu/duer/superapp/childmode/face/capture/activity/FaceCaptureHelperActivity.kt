/*
 * Asks for the camera permission when this dialog-style activity is created, then either opens the
 * face capture screen or just closes. CameraPermissionCallback turns the permission library's
 * granted, denied and rationale callbacks into one boolean callback. onCreate passes a lambda that
 * acts on that boolean: on true it forwards the incoming babyId and source extras along with fixed
 * capture options.
 */
package com.baidu.duer.superapp.childmode.face.capture.activity

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import router.Router2

@Route(path = "/face/FaceCaptureHelperActivity")
class FaceCaptureHelperActivity: DialogActivity() {

	class CameraPermissionCallback(
		private val callback: (granted: Boolean) -> Unit,
		private val activity: Activity
	) : SuperPermissionCallback(activity) {
		override fun onDenied(
			permissions: Array<out String>?,
			fromPurposeDialog: Boolean,
			userClickAlwaysDeny: Boolean
		) {
			super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
			callback(false)
		}

		override fun onGranted(permissions: Array<out String>?) {
			super.onGranted(permissions)
			callback(true)
		}

		/**
		 * The rationale step is handed to PermissionManager with this object as the listener; its
		 * extra lambda reports a denial through the same boolean callback.
		 */
		override fun showRationale(permissions: Array<out String>?) {
			PermissionManager
				.getInstance()
				.handleRationalePermissions(
					activity,
					permissions,
					this
				) {
					notifyDenied(callback, it)
				}
		}

		companion object {
			private fun notifyDenied(callback: (granted: Boolean) -> Unit, view: View) {
				callback(false)
			}
		}
	}
	
	fun requestCameraPermission(
		activity: Activity,
		callback: (granted: Boolean) -> Unit
	) {
		PermissionUtils
			.requestPermissions(
				activity,
				arrayOf(Manifest.permission.CAMERA),
				CameraPermissionCallback(callback, activity)
			)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requestCameraPermission(this) { granted ->
			if (granted) {
				// babyId and source come from the launching intent and are passed on as null when
				// that intent lacks them.
				Router2.getInstance().build("/face/FaceCaptureActivity")
					.withString("mode", "entire")
					.withBoolean("use_front_camera", false)
					.withString("dir", "flutter_photos")
					.withString("babyId", intent.getStringExtra("babyId"))
					.withString("source", intent.getStringExtra("source"))
					.navigation()
				// Both branches finish, so this helper never stays on the back stack once the
				// permission result arrives.
				finish()
			} else {
				finish()
			}
		}
	}
}
