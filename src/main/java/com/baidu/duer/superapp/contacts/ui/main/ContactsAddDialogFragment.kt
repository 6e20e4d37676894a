/*
 * Bottom sheet with three add options and a cancel row, passing each choice to the host through
 * DialerCallback. onAttach stores the host as the listener only if it implements that interface.
 * onCreateView then wires all four rows to onClick, which calls the matching callback and
 * dismisses the sheet.
 */
package com.baidu.duer.superapp.contacts.ui.main

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.call.DialerCallback

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ContactsAddDialogFragment : BottomSheetDialogFragment(),View.OnClickListener{

    companion object{
        fun newInstance(): ContactsAddDialogFragment{
            return ContactsAddDialogFragment()
        }
    }

    lateinit var addDeviceView: View
    lateinit var addContactView: View
    lateinit var createContactView: View
    lateinit var cancelView: View
    /**
     * Stays null when the host does not implement DialerCallback, and then every option only
     * dismisses the sheet.
     */
    private var listener: DialerCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DialerCallback) {
            listener = context
        }
    }

    /**
     * Runs on back press or an outside tap, not when onClick calls dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        TraceStatistics.reportTrace("")

    }

    /**
     * The mapping is add device to onPlayPause, add contact to onPlayStop and create contact to
     * onPlayStart; each callback runs before dismiss.
     */
    override fun onClick(v: View?) {
        if (v == addDeviceView) {
            listener?.onPlayPause()
            dismiss()
            TraceStatistics.reportTrace("")
        } else if (v == addContactView) {
            listener?.onPlayStop()
            dismiss()
            TraceStatistics.reportTrace("")
        } else if(v == createContactView){
            listener?.onPlayStart()
            dismiss()
            TraceStatistics.reportTrace("")
        }else if(v == cancelView ){
            dismiss()
            TraceStatistics.reportTrace("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is set in
        // onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.contacts_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.contacts_main_add_dialog_fragment, container)
        addDeviceView = view.findViewById(R.id.add_device)
        addContactView = view.findViewById(R.id.add_contact)
        createContactView = view.findViewById(R.id.create_contact)
        cancelView = view.findViewById(R.id.cancel)
        addDeviceView.setOnClickListener(this)
        addContactView.setOnClickListener(this)
        createContactView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return view
    }

}
