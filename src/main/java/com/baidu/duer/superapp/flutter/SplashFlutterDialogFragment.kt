/*
 * Full-screen dialog that hosts a nested Flutter fragment for a page. createInstance stores the
 * page name and params in the arguments bundle. onViewCreated reads them back, asks FlutterRouter
 * for the nested fragment and places it into flutter_layout. Hidden-state changes are forwarded to
 * that child.
 */
package com.baidu.duer.superapp.flutter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import logging.Logger2

class SplashFlutterDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "SplashFlutterDialogFragment"
        const val pageKey = "page"
        const val paramsKey = "params"

        fun createInstance(pageName: String,
                           params: HashMap<String, Any?>?): SplashFlutterDialogFragment {
            val fragment = SplashFlutterDialogFragment()
            val bundle = Bundle()
            bundle.putString(pageKey, pageName)
            // A null params map is stored as-is and later read back as null.
            bundle.putSerializable(paramsKey, params)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    var splashFragment: SplashFlutterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is set in onCreate.
        setStyle(STYLE_NORMAL, R.style.flutter_full_screen_dialog_theme)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        splashFragment?.onHiddenChanged(hidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flutter_dialog_fragment, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(pageKey)?.let { page ->
            getFragmentManagerIfAdded()?.let {
                var params : HashMap<String, Any?>? = null
                try {
                    // If the cast fails, the error is logged and the page still opens with null
                    // params.
                    params = arguments?.getSerializable(paramsKey)
                            as HashMap<String, Any?>?
                } catch (e : Exception) {
                    Logger2.tag(TAG).log("Serializable to kotlin HashMap error")
                }

                // When no fragment is returned, no transaction runs and splashFragment stays null.
                // commitAllowingStateLoss does not throw after state is saved, but the replacement
                // can be lost on restore.
                splashFragment = FlutterRouter.createNestedSplashFragment(page,
                        params)?.also { fragment ->
                    it.beginTransaction()
                            .replace(R.id.flutter_layout, fragment)
                            .commitAllowingStateLoss()
                }
            }
        }

    }
}
