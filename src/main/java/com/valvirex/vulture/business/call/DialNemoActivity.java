/*
 * Dial-pad screen where the user types a number to call while the call history below is narrowed
 * by T9 search as digits are typed. fillAdapter loads call records from the bound AIDL service,
 * reverses them and wraps each as a search model in callRecordList. Every text change in the
 * digits field re-runs SearchHelper.t9Search over that list and passes the result to
 * updateListView. Key buttons inject synthetic key events into the field, so typing on the pad
 * goes through the same text-change path. The pad fades in and out through two shared alpha
 * animations, and its current state is held in mDailPadVisible.
 */
package com.valvirex.vulture.business.call;

import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.DigitsEditText;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.utils.CallRecordSearchModel;
import com.valvirex.vulture.business.call.utils.SearchHelper;
import com.valvirex.vulture.service.CallHelper;
import com.valvirex.vulture.utils.t9search.utils.PinyinUtils;
import com.obvovik.call.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class DialNemoActivity extends BaseMobileActivity implements View.OnClickListener,
        View.OnLongClickListener {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("DialNemoActivity");
    /**
     * Fade durations in milliseconds for showing and hiding the dial pad, applied in
     * initAnimations.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;

    private static final String DIAL_NEMO_SEPERATE = "\\*\\*";

    private LinearLayout mDialPadLayout;
    private FrameLayout mDailButton;
    private DigitsEditText m_etDigits;
    private ArrayList<CallRecordSearchModel> callRecordList;
    /**
     * Starts true so that setDialPadVisible(false) at the end of onCreate passes the equality
     * check and really starts the fade-out.
     */
    private boolean mDailPadVisible = true;

    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    /**
     * Row and time of the last accepted list tap, with -1 meaning none yet; they let a quick
     * second tap on the same row be ignored.
     */
    private int mLastPosition = -1;
    private long mClickTime = -1;

    private CallRecordAdapter callRecordAdapter;
    private ListView listView;
    private TextView textViewPrompt;
    private Map<String, String> number2AvatarsMap = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.activity_dial_pad);
        setTitle(R.string.setting_dail);

        initAnimations();

        View backbtn = findViewById(R.id.back_view);
        backbtn.setOnClickListener(v -> back());// 返回

        textViewPrompt = (TextView) findViewById(R.id.no_callrecord_prompt);
        listView = (ListView) findViewById(R.id.select_mem_list);
        callRecordList = new ArrayList<CallRecordSearchModel>();
        // The adapter starts empty and gets its content only through updateListView.
        callRecordAdapter = new CallRecordAdapter(this, Collections.<CallRecordSearchModel>emptyList());
        listView.setAdapter(callRecordAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= 0) {
                // Double-tap guard: a tap on row 3 at 5000 ms is accepted, another on row 3 at
                // 5600 ms is ignored (600 < 1000), and one at 6200 ms is accepted because
                // mClickTime moves only on accepted taps.
                if (mLastPosition == position
                        && Math.abs(mClickTime - System.currentTimeMillis()) < 1000) {
                    L.i("double click,miss");
                } else {
                    mLastPosition = position;
                    mClickTime = System.currentTimeMillis();
                    CallRecordSearchModel callRecordSearchModel = (CallRecordSearchModel) callRecordAdapter
                            .getItem(position);
                    if (callRecordSearchModel != null) {
                        CallHelper.makeCallByRecord(callRecordSearchModel.getCallRecord());
                    }
                }
            }
        });

        mDialPadLayout = (LinearLayout) findViewById(R.id.dialpad);
        mDialPadLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches that land on the pad itself rather than on one
                // of its keys.
                return true;
            }
        });

        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.period).setOnClickListener(this);
        // Only period, zero and delete get long-click handling; see onLongClick.
        findViewById(R.id.period).setOnLongClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.zero).setOnLongClickListener(this);
        findViewById(R.id.pound).setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnLongClickListener(this);

        mDailButton = (FrameLayout) findViewById(R.id.dialButton);
        mDailButton.setOnClickListener(this);

        findViewById(R.id.softKeyboardButton).setOnClickListener(this);

        m_etDigits = (DigitsEditText) findViewById(R.id.digits);
        // Keeps the system keyboard from opening when the digits field gains focus, so input comes
        // from the on-screen pad.
        setShowSoftInputOnFocus(m_etDigits, false);
        m_etDigits.setOnClickListener(this);
        m_etDigits.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including synthetic key presses and setText(""), and always
                // filters the full callRecordList rather than the last result.
                ArrayList<CallRecordSearchModel> newList = SearchHelper.t9Search(callRecordList, s.toString());
                updateListView(newList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hidden at start; the fade-out's end listener sets the pad to GONE.
        setDialPadVisible(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads records each time the screen returns; if the service is not bound yet this
        // returns early and onViewAndServiceReady loads them instead.
        fillAdapter();

        super.onResume();
    }

    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);

        mAlphHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after holds the pad at alpha 0 once the fade ends, until the end listener sets it
        // to GONE.
        mAlphHideAnimation.setFillEnabled(true);
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the pad was asked to show again before this fade-out finished, it is left
                // visible.
                if (!mDailPadVisible) {
                    // Drops the held fade-out so the view's alpha is no longer overridden when it
                    // is shown again.
                    mDialPadLayout.clearAnimation();
                    mDialPadLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setDialPadVisible(boolean mDailPadVisible) {
        // A call with the current state does nothing, so repeated calls do not restart the
        // animation.
        if (this.mDailPadVisible == mDailPadVisible) {
            return;
        }

        this.mDailPadVisible = mDailPadVisible;

        // Showing makes the view VISIBLE before fading in; hiding leaves it visible until the
        // fade-out ends.
        if (this.mDailPadVisible)
            mDialPadLayout.setVisibility(View.VISIBLE);

        mDialPadLayout.startAnimation(mDailPadVisible ? mAlphShowaAnimation :
                mAlphHideAnimation);
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        fillAdapter();
    }

    private void fillAdapter() {
        if (getAIDLService() != null) {
        } else {
            return;
        }
        IServiceAIDL service = getAIDLService();
        if (service == null) {
            return;
        }
        try {
            // The avatar map is fetched before the records so the adapter update below gets the
            // fresh map.
            number2AvatarsMap = service.queryNemoAvatarsByNemoNumber();
            ArrayList<CallRecord> record = (ArrayList<CallRecord>) getAIDLService()
                    .getCallRecord();
            // An empty history leaves the list and prompt as they were.
            if (!record.isEmpty()) {
                // Reverses the service order in place; records [A, B, C] become [C, B, A] before
                // wrapping.
                Collections.reverse(record);
                callRecordList = callRecord2SearchModel(record);
                String digits = m_etDigits.getText().toString();
                // Reapplies any digits already typed, so "23" stays filtered after a reload.
                updateListView(digits.isEmpty() ? callRecordList
                        : SearchHelper.t9Search(callRecordList, digits));
            }
        } catch (RemoteException e) {
            // A failed service call is only printed, and the list keeps its previous content.
            e.printStackTrace();
        }
    }

    // 更新通话记录的列表
    private void updateListView(ArrayList<CallRecordSearchModel> newList) {
        // A null or empty result hides the list and shows the no-record prompt without touching
        // the adapter, which keeps its old rows hidden.
        if (newList == null || newList.isEmpty()) {
            listView.setVisibility(View.INVISIBLE);
            textViewPrompt.setVisibility(View.VISIBLE);
        } else {
            callRecordAdapter.updateListView(newList, number2AvatarsMap);
            listView.setVisibility(View.VISIBLE);
            textViewPrompt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps each record and parses its pinyin search units, which the T9 search matches against;
     * null input gives an empty list.
     */
    private ArrayList<CallRecordSearchModel> callRecord2SearchModel(List<CallRecord> callRecord) {
        ArrayList<CallRecordSearchModel> arrayList = new ArrayList<CallRecordSearchModel>();
        if (callRecord != null) {
            for (CallRecord callRecord2 : callRecord) {
                CallRecordSearchModel callRecordSearchModel = new CallRecordSearchModel(callRecord2);
                arrayList.add(callRecordSearchModel);
                PinyinUtils.parse(callRecordSearchModel.getNamePinyinSearchUnits());
            }
        }

        return arrayList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callRecordAdapter != null) {
            callRecordAdapter.onDestroy();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int id = view.getId();
        if (id == R.id.period) {
            m_etDigits.append(".");
        } else if (id == R.id.zero) {
            m_etDigits.append("+");
        } else if (id == R.id.deleteButton) {
            m_etDigits.setText("");
        }
        return true;
    }

    private void keyPressed(int keyCode) {
        // Sends only an ACTION_DOWN to the field, which edits the text at the cursor and so
        // triggers the TextWatcher filter.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        m_etDigits.onKeyDown(keyCode, event);
    }

    private void onDialButtonClicked() {
        // With nothing typed, shows a prompt and places no call.
        if (m_etDigits.getText().length() == 0) {
            AlertUtil.toastText(R.string.prompt_input_phone_or_nemo);
            return;
        }

        // The button stays disabled for 1000 ms after dialing, so taps in that second place no
        // further calls.
        mDailButton.setEnabled(false);
        CallHelper.makeCallByNumber(m_etDigits.getText().toString());
        mDailButton.postDelayed(() -> mDailButton.setEnabled(true), 1000);
    }

    private void onSoftKeyboardBtnClicked() {
        setDialPadVisible(false);
    }

    private void onShowDialPadBtnClicked() {
        setDialPadVisible(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.one) {
            playTone(1);
            keyPressed(KeyEvent.KEYCODE_1);
        } else if (id == R.id.two) {
            playTone(2);
            keyPressed(KeyEvent.KEYCODE_2);
        } else if (id == R.id.three) {
            playTone(3);
            keyPressed(KeyEvent.KEYCODE_3);
        } else if (id == R.id.four) {
            playTone(4);
            keyPressed(KeyEvent.KEYCODE_4);
        } else if (id == R.id.five) {
            playTone(5);
            keyPressed(KeyEvent.KEYCODE_5);
        } else if (id == R.id.six) {
            playTone(6);
            keyPressed(KeyEvent.KEYCODE_6);
        } else if (id == R.id.seven) {
            playTone(7);
            keyPressed(KeyEvent.KEYCODE_7);
        } else if (id == R.id.eight) {
            playTone(8);
            keyPressed(KeyEvent.KEYCODE_8);
        } else if (id == R.id.nine) {
            playTone(9);
            keyPressed(KeyEvent.KEYCODE_9);
        } else if (id == R.id.zero) {
            playTone(0);
            keyPressed(KeyEvent.KEYCODE_0);
        } else if (id == R.id.pound) {
            // Pound uses tone 11 and period uses tone 10; the period key types "*" on a short
            // press and "." on a long press.
            playTone(11);
            keyPressed(KeyEvent.KEYCODE_POUND);
        } else if (id == R.id.period) {
            playTone(10);
            keyPressed(KeyEvent.KEYCODE_STAR);
        } else if (id == R.id.deleteButton) {
            keyPressed(KeyEvent.KEYCODE_DEL);
        } else if (id == R.id.dialButton) {
            onDialButtonClicked();
        } else if (id == R.id.softKeyboardButton) {
            onSoftKeyboardBtnClicked();
        } else if (id == R.id.digits) {
            // Tapping the field shows its cursor only when it holds text, and it always reopens
            // the pad.
            if (m_etDigits.length() != 0) {
                m_etDigits.setCursorVisible(true);
            }
            setDialPadVisible(true);
        }
    }

    void playTone(int tone) {
    }

    private void setShowSoftInputOnFocus(EditText view, boolean show) {
        Method method;
        try {
            // Looks up setShowSoftInputOnFocus by name; any failure, such as the method not
            // existing, is logged as a warning and the field keeps its default keyboard behaviour.
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(view, show);
        } catch (Exception e) {
            LOGGER.warning("setShowSoftInputOnFocus:" + e);
        }
    }
}
