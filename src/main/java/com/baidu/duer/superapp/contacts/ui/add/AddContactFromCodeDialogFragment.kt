/*
 * Shows a dialog with a found user's avatar, name and formatted number, a checkbox for joining the
 * circle, and add and cancel buttons. Factory.newInstance packs the three strings into the
 * fragment's arguments, and onCreateView reads them back into the views. onAttach keeps the host
 * as a CircleJoinListener when the host implements that interface. onActivityCreated then observes
 * applyJoinSwitch on the activity's shared view model to preset the checkbox. Add forwards the
 * checkbox state to the callback before dismissing, and every dismissal finishes the host
 * activity.
 */
package com.baidu.duer.superapp.contacts.ui.add

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.viewmodel.AddContactFromCodeViewModel
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import logging.Logger
import app.circle.CircleJoinListener

private const val TAG = "contacts_tag"

class AddContactFromCodeDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {

        /**
         * A single shared Factory instance, reached as AddContactFromCodeDialogFragment.factory.
         */
        val factory = Factory()

        /**
         * 显示是否默认选中加入圈子
         * @param applyJoin Boolean?
         * true: 默认选 加入圈子
         * false：默认选 不加入圈子
         */
        private fun onJoinDefaultApplied(fragment: AddContactFromCodeDialogFragment, applyJoin: Boolean?) {
            // Only true checks the box. False or null leave the checkbox as it is, so this never
            // unchecks it.
            Logger.withTag(TAG).log("applyJoin default value:$applyJoin")
            if (applyJoin == true) {
                fragment.joinView.isChecked = true
            }
        }
    }

    class Factory {
        fun newInstance(avatar: String?, name: String?, number: String?): AddContactFromCodeDialogFragment {
            Logger.withTag(TAG)
                .log("AddContactFromCodeDialogFragment newInstance, avatar:$avatar, name:$name, number:$number")
            val fragment = AddContactFromCodeDialogFragment()
            val arguments = Bundle()
            arguments.putString("avatar", avatar)
            arguments.putString("name", name)
            arguments.putString("number", number)
            // The values live in the arguments Bundle rather than in fields, so they are still
            // there when the system recreates the fragment.
            fragment.arguments = arguments

            return fragment
        }
    }


    private lateinit var avatarIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var numberTV: TextView
    private lateinit var joinView: CheckBox
    private lateinit var addView: View
    private lateinit var cancelView: View

    /**
     * Stays null when the host does not implement CircleJoinListener. In that case add only
     * dismisses the dialog.
     */
    private var dialogCallback: CircleJoinListener? = null


    /**
     * 初始化需要的ViewModel
     */
    private fun initViewModel() {
        // Looks the view model up in the activity's scope to get the instance the activity
        // created. If the activity is null, the chain falls through to the exception.
        activity?.let { activity ->
            ViewModelProvider(activity).get(AddContactFromCodeViewModel::class.java)
        }?.run {
            // The views are bound in onCreateView, which runs before onActivityCreated, so
            // joinView is ready when the observer fires.
            this.applyJoinSwitch.observe(this@AddContactFromCodeDialogFragment) {
                onJoinDefaultApplied(this@AddContactFromCodeDialogFragment, it)
            }
        } ?: throw Exception("Invalid Activity")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        TraceStatistics.reportTrace("")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CircleJoinListener) {
            this.dialogCallback = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        when (v) {
            addView -> {
                Logger.withTag(TAG)
                    .log("addView clicked, dialogCallback:${dialogCallback?.javaClass?.name}")
                // Reads the checkbox before dismissing and passes it to the host. The same state
                // is read again afterward for the trace.
                dialogCallback?.onJoinCircle(joinView.isChecked)
                dismiss()
                // This trace records "1" for checked and "0" for unchecked, unlike the activity's
                // 1 and 2 values.
                val value = if (joinView.isChecked) "1" else "0"
                val params = mapOf(
                    "checked" to value
                )
                TraceStatistics.reportTraceWithParams(
                    "0096", params
                )
            }
            cancelView -> {
                dismiss()
                TraceStatistics.reportTrace("")
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.contacts_add_contact_from_code_dialog_theme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contacts_add_contact_from_code_fragment, container)
        avatarIV = view.findViewById(R.id.avatar)
        nameTV = view.findViewById(R.id.name)
        numberTV = view.findViewById(R.id.number)
        joinView = view.findViewById(R.id.join)
        addView = view.findViewById(R.id.add)
        cancelView = view.findViewById(R.id.cancel)

        addView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        // Loads the avatar cropped to a circle and shows the default portrait if loading fails.
        Glide.with(this)
            .load(arguments?.getString("avatar"))
            .apply(
                RequestOptions().circleCrop()
                    .error(com.baidu.duer.superapp.contacts.R.drawable.contacts_device_show_default_portrait)
            ).into(avatarIV)

        // A missing name leaves the TextView with whatever text the layout gives it.
        arguments?.getString("name")?.let { name ->
            Logger.withTag(TAG).log("onCreateView, name:$name")
            nameTV.text = name
        }

        arguments?.getString("number")?.let { number ->
            Logger.withTag(TAG).log("onCreateView, number:$number")
            val format = getString(R.string.contacts_code_add_number_format)
            // Inserts the number into a string-resource pattern; a missing number skips this and
            // leaves the TextView unset.
            numberTV.text = String.format(format, number)
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal, whether from add, cancel or a back-press cancel, finishes the host, so
        // the dialog and its activity close together.
        activity?.finish()
    }
}
