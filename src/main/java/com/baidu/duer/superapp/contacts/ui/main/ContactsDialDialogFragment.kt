/*
 * Shows a bottom-sheet phone keypad that builds a number in a text view and hands it to a view
 * model for lookup before starting an RTC call. Key taps go through onClick, which appends
 * characters, deletes, dismisses or calls call(); long presses add "+" or clear the input. A text
 * watcher on the input keeps the hint, the input and the delete icon in step with whether any text
 * is present. The view model is set up in onActivityCreated, after the views exist, and its
 * dialReady value either starts the call or shows an invalid-number toast. onCreateDialog expands
 * the sheet to the screen height once it is shown.
 */
package com.baidu.duer.superapp.contacts.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.call.DialerCallback
import app.rtc.RtcCallHelper
import app.util5.SystemUtils
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.viewmodel.ContactsDialViewModel
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 拨号对话框
 * */
class ContactsDialDialogFragment : BottomSheetDialogFragment(),View.OnClickListener,View.OnLongClickListener{
    /**
     * The hint and the input are shown one at a time: the hint while the input is empty, the input
     * otherwise.
     */
    private lateinit var hintTV:TextView
    private lateinit var inputTV:TextView
    private lateinit var oneView:View
    private lateinit var twoView:View
    private lateinit var threeView:View
    private lateinit var fourView:View
    private lateinit var fiveView:View
    private lateinit var sixView:View
    private lateinit var sevenView:View
    private lateinit var eightView:View
    private lateinit var nineView:View
    private lateinit var starView:View
    private lateinit var zeroView:View
    private lateinit var sharpView:View
    private lateinit var closeView:View
    private lateinit var callView:View
    private lateinit var deleteView:View
    /**
     * Enabled only while the input holds at least one character, so its look follows the text
     * watcher below.
     */
    private lateinit var deleteIV:ImageView
    private var listener: DialerCallback? = null
    /**
     * Set in initViewModel; call() uses it, so a call tap before onActivityCreated would fail on
     * the uninitialised property.
     */
    private lateinit var dialViewModel:ContactsDialViewModel

    companion object {
        fun newInstance(): ContactsDialDialogFragment {
            return ContactsDialDialogFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Every key, the close button, the call button and the delete area are looked up here and
        // wired to this fragment's click handlers below.
        val v = inflater.inflate(R.layout.contacts_main_dial_dialog_fragment, container)
        hintTV = v.findViewById(R.id.hint)
        inputTV = v.findViewById(R.id.input)
        oneView = v.findViewById(R.id.one)
        twoView = v.findViewById(R.id.two)
        threeView = v.findViewById(R.id.three)
        fourView = v.findViewById(R.id.four)
        fiveView = v.findViewById(R.id.five)
        sixView = v.findViewById(R.id.six)
        sevenView = v.findViewById(R.id.seven)
        eightView = v.findViewById(R.id.eight)
        nineView = v.findViewById(R.id.nine)
        starView = v.findViewById(R.id.star)
        zeroView = v.findViewById(R.id.zero)
        sharpView = v.findViewById(R.id.sharp)
        closeView = v.findViewById(R.id.close)
        callView = v.findViewById(R.id.call)
        deleteView = v.findViewById(R.id.delete)
        deleteIV = v.findViewById(R.id.delete_icon)

        // Starting state matches the empty-input branch of the text watcher, because no text
        // change has happened yet to set it.
        hintTV.visibility = View.VISIBLE
        inputTV.visibility = View.GONE
        deleteIV.isEnabled = false
        oneView.setOnClickListener(this)
        twoView.setOnClickListener(this)
        threeView.setOnClickListener(this)
        fourView.setOnClickListener(this)
        fiveView.setOnClickListener(this)
        sixView.setOnClickListener(this)
        sevenView.setOnClickListener(this)
        eightView.setOnClickListener(this)
        nineView.setOnClickListener(this)
        starView.setOnClickListener(this)
        zeroView.setOnClickListener(this)
        sharpView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        callView.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        // Only zero and delete react to long presses; see onLongClick.
        zeroView.setOnLongClickListener(this)
        deleteView.setOnLongClickListener(this)

        // Every edit, whether append, delete or clear, passes through this watcher, so the
        // visibility logic lives in one place.
        inputTV.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString()
                if (content.isNullOrEmpty()){
                    hintTV.visibility = View.VISIBLE
                    inputTV.visibility = View.GONE
                    deleteIV.isEnabled = false
                }else{
                    hintTV.visibility = View.GONE
                    inputTV.visibility = View.VISIBLE
                    deleteIV.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        return v
    }

    /**
     * Reads the typed string and asks the view model to search it; the outcome arrives later
     * through the dialReady observer in initViewModel, not as a return value.
     */
    private fun call(){
        val number = inputTV.text.toString()
        // An empty input only shows a toast and leaves the call button enabled.
        if (number.isEmpty()){
            SystemUtils.showShortToast(context, R.string.contacts_dial_input_number_tip)
            return
        }
        dialViewModel.search(number)
        callView.isEnabled = false
        // Re-enable the call button after a short delay to avoid repeated taps
        callView.postDelayed({callView.isEnabled = true}, 1000)
    }

    /**
     * Returns 0 when the context is not an Activity, because the DisplayMetrics is then never
     * filled in.
     */
    fun getScreenHeight(): Int {
        val outMetrics = DisplayMetrics()
        val context = context
        if (context is Activity) {
            context.windowManager.defaultDisplay.getMetrics(outMetrics)
        }
        return outMetrics.heightPixels
    }

    /**
     * Uses viewLifecycleOwner, so it must run after onCreateView; onActivityCreated meets that.
     */
    fun initViewModel(){
        dialViewModel = ViewModelProvider(this).get(ContactsDialViewModel::class.java)
        dialViewModel.dialReady.observe(viewLifecycleOwner){
            // True and false are handled separately, so a null value does nothing.
            if (it == true){
                val result = dialViewModel.getSearchResult()
                if (result!= null){
                    // The three components of the search result are passed in order as the
                    // RtcInvokeInfo arguments, for example (first, second, third) →
                    // RtcInvokeInfo(first, second, third).
                    val callInfo = RtcInvokeInfo(result.first, result.second, result.third)
                    RtcCallHelper.startCall(callInfo, "CallFromDial")
                }
                // Runs after every true result, even when the result was null and no call was
                // started.
                dialViewModel.onSearchResultConsumed()
            }else if (it == false){
                SystemUtils.showShortToast(activity, R.string.contacts_dial_number_invalid)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
    }

    /**
     * The listener is set only when the host context implements DialerCallback and stays null
     * otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DialerCallback){
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.contacts_bottomsheet_dialog)
    }

    /**
     * The peek height and expanded state can only be set once the sheet view exists, hence the
     * show listener instead of setting them here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.setOnShowListener { dialogInterface ->
                if (dialogInterface is BottomSheetDialog) {
                    val dialogView = dialogInterface.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    // The non-null assertion throws if the sheet layout lacks the material
                    // design_bottom_sheet view.
                    val behavior = BottomSheetBehavior.from(dialogView!!)
                    val peekHeight = getScreenHeight()
                    // A height of 0, from a non-Activity context, leaves the default sheet
                    // behaviour unchanged.
                    if (peekHeight > 0){
                        behavior.peekHeight = peekHeight
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
        return dialog
    }

    override fun onClick(v: View?) {
        // Matches the tapped view against the stored key views; a view not in the list is ignored.
        when(v){
            oneView -> {
                inputTV.append("1")
            }
            twoView -> {
                inputTV.append("2")
            }
            threeView -> {
                inputTV.append("3")
            }
            fourView -> {
                inputTV.append("4")
            }
            fiveView -> {
                inputTV.append("5")
            }
            sixView -> {
                inputTV.append("6")
            }
            sevenView -> {
                inputTV.append("7")
            }
            eightView -> {
                inputTV.append("8")
            }
            nineView -> {
                inputTV.append("9")
            }
            starView -> {
                inputTV.append("*")
            }
            zeroView -> {
                inputTV.append("0")
            }
            sharpView -> {
                inputTV.append("#")
            }
            closeView -> {
                dismiss()
            }
            callView -> {
                call()
            }
            deleteView -> {
                // Drops the last character, for example "123" becomes "12"; deleting the last one
                // makes the watcher bring the hint back.
                if (inputTV.text.toString().isNotEmpty()){
                    inputTV.text =
                            inputTV.text.toString().substring(0, inputTV.text.length - 1)
                }
            }
        }
    }

    /**
     * Long press on zero adds "+" for a prefix such as "+86"; long press on delete clears the
     * whole input.
     */
    override fun onLongClick(v: View?): Boolean {
        when(v){
            zeroView -> {
                inputTV.append("+")
            }
            deleteView -> {
                inputTV.text = ""
            }
        }
        // Returning true marks the long press as handled, so releasing the key does not also fire
        // onClick and append a "0" or delete a character.
        return true
    }


}
