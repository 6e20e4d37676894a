/*
 * Shows a side panel where the user picks devices and users from their circles to add to the
 * ongoing call. loadAddOthers inflates the layout, builds the list adapter over the current circle
 * list and wires up the button. It must run before onItemClick, and before setLayoutInfos or
 * setMyUserId have any effect, since those only forward to the adapter once it exists. Item clicks
 * from the adapter pass through onItemClick into the mAddModels selection, which also enables or
 * disables the button. Pressing the button packs the selection into a Bundle, hands it to the
 * UserActionListener with code 200 and slides the panel away.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * call Other user.
 */
public class AddOther extends RelativeLayout implements AddOtherListViewAdapter.ActionClickListener {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(AddOther.class
            .getSimpleName());

    private Context mContext;
    /**
     * Holds the requested state and is set before any animation starts, so it can differ from the
     * View's visibility while a hide animation is still running.
     */
    private boolean mVisible = false;
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;
    private ListView mNemoCircleListView;
    private TextView mAddOtherButton;
    private AddOtherListViewAdapter mListViewAdapter;
    /**
     * The current selection. It stays null until initViewList creates an empty list, and each
     * entry in it is unique by type and id.
     */
    private List<NemoCircleCollModel> mAddModels =  null;
    /**
     * The adapter receives the list that is current when loadAddOthers runs, so a later
     * setNemoCircles changes only what onItemClick checks against.
     */
    private List<NemoCircle> mNemoCircleList ;
    private UserActionListener actionListener;

    public AddOther(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        if (this.mListViewAdapter != null) {
            this.mListViewAdapter.updateLayoutInfos(layoutInfos);
        }
    }

    public void setNemoCircles(List<NemoCircle> nemoCircles) {
        this.mNemoCircleList = nemoCircles;
    }

    public void setActionListener(UserActionListener actionListener){
        this.actionListener =  actionListener;
    }

    public void setMyUserId(long userId) {
        if (this.mListViewAdapter != null) {
            this.mListViewAdapter.setMyUserId(userId);
        }
    }

    /**
     * Returns true when userId equals the nemo id of some circle; a null circle list or no match
     * gives false.
     */
    private boolean checkInDeviceCircle(Long userId){

        if(this.mNemoCircleList != null){
            for(NemoCircle nemoCircle : this.mNemoCircleList) {
                if (nemoCircle.getNemo().getId() == userId) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Creates a fresh, empty selection on each call, so reloading discards earlier picks. The
     * button starts disabled with its disabled background.
     */
    private void initViewList() {
        this.mAddModels = new ArrayList<>();
        this.mListViewAdapter = new AddOtherListViewAdapter(this.mContext,this.mNemoCircleList);
        this.mListViewAdapter.setActionClickListener(this);

        this.mNemoCircleListView = (ListView) findViewById(R.id.nemo_circle);
        this.mNemoCircleListView.setAdapter(this.mListViewAdapter);

        this.mAddOtherButton = (TextView) findViewById(R.id.add_other);
        this.mAddOtherButton.setEnabled(false);
        this.mAddOtherButton.setBackgroundResource(R.drawable.call_add_othor_button_bg_disable);
        this.mAddOtherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                ArrayList<String> addOtherUris = new ArrayList<>();
                HashMap<String, String> uriMap = new HashMap<String, String>();

                if (AddOther.this.mAddModels != null) {
                    for (NemoCircleCollModel model : AddOther.this.mAddModels) {
                            String showName;
                            RemoteUri remoteUri;
                            // NEMO entries become a HARD-type uri built from the device id; every
                            // other type becomes a SOFT-type uri built from the user profile id.
                            // The list keeps each uri in selection order, and the map pairs each
                            // uri with a display name, a repeated uri keeping the last name.
                            if (model.getType() == NemoCircleCollModel.Type.NEMO) {
                                LOGGER.info("AddOther#:" + model.getUserDevice());
                                remoteUri = new RemoteUri(String.valueOf(model.getUserDevice().getId()), DeviceType.HARD);
                                showName = model.getUserDevice().getDisplayName();
                            } else {
                                remoteUri = new RemoteUri(String.valueOf(model.getUserProfile().getId()), DeviceType.SOFT);
                                showName = model.getUserProfile().getDisplayName();
                            }
                            addOtherUris.add(remoteUri.getUri());
                            uriMap.put(remoteUri.getUri(), showName);
                    }
                }

                data.putStringArrayList("CALL_EVENT_ADDOTHER", addOtherUris);
                data.putSerializable("CALL_EVENT_ADDOTHER_MAP", uriMap);

                // The listener receives code 200 with the bundle. setActionListener must have been
                // called before the button can be pressed, since the field is used without a
                // check.
                AddOther.this.actionListener.onUserAction(200, data);
                AddOther.this.setVisible(false);
                AddOther.this.mAddOtherButton.setEnabled(false);
            }
        });
    }

    /**
     * Clears any previous content and inflates conversation_add_other into this view before
     * initViewList looks up its children by id.
     */
    public void loadAddOthers() {
        removeAllViews();
        View.inflate(getContext(), R.layout.conversation_add_other,AddOther.this);
        initViewList();
        invalidate();
    }

    public boolean getVisible() {
        return this.mVisible;
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls don't restart an animation.
     */
    public void setVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (mVisible) {
            showAddOther();
        } else {
            hideAddOther();
        }
    }

    /**
     * Slides in from one full width to the right of its place; the view is made visible first so
     * it can be seen moving.
     */
    private void showAddOther() {
        int xPostion = getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(xPostion,
                0, 0, 0);
        // Showing runs for ANIMATION_DURATION_SHOW, 150 ms.
        translateAnimation.setDuration(ANIMATION_DURATION_SHOW);
        translateAnimation.setAnimationListener(new TranslateAnimation
                .AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setVisibility(View.VISIBLE);
            }
        });
        clearAnimation();
        setVisibility(View.VISIBLE);
        startAnimation(translateAnimation);
    }


    /**
     * Slides from its place one full width to the right over 300 ms. The view stays visible during
     * the move and turns INVISIBLE only when the animation ends, so it keeps its space in the
     * layout.
     */
    private void hideAddOther() {
        int xPostion = getWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                xPostion, 0, 0);
        translateAnimation.setDuration(ANIMATION_DURATION_HIDE);
        translateAnimation.setAnimationListener(new TranslateAnimation
                .AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setVisibility(View.INVISIBLE);
            }
        });
        setVisibility(View.VISIBLE);
        startAnimation(translateAnimation);
    }


    /**
     * Hides the panel with its animation; if it is already hidden, nothing happens.
     */
    public void destroy() {
        setVisible(false);
    }

    /**
     * Keeps mAddModels in line with the clicked entry's add flag. When the flag is set, an entry
     * with the same type and id has its flag refreshed, and the clicked entry is appended only if
     * none matches. When the flag is cleared, the matching entry is removed. Ids are compared only
     * between entries of the same type, so a device and a user with equal ids stay separate.
     */
    private void updateAddModels(NemoCircleCollModel addModel){
        if(addModel.isActionAddOtherMode()) {
            boolean show = false;
            for (NemoCircleCollModel model : this.mAddModels) {
                if(model == null){
                    continue;
                }
                if (addModel.getType() ==  NemoCircleCollModel.Type.NEMO && model.getType() ==  NemoCircleCollModel.Type.NEMO && model.getUserDevice().getId() == addModel.getUserDevice().getId()) {
                    model.setActionAddOtherMode(addModel.isActionAddOtherMode());
                    show = true;
                    break;
                }
                if(addModel.getType() ==  NemoCircleCollModel.Type.USER && model.getType() ==  NemoCircleCollModel.Type.USER && model.getUserProfile().getId() == addModel.getUserProfile().getId()){
                    model.setActionAddOtherMode(addModel.isActionAddOtherMode());
                    show = true;
                    break;
                }
            }
            if (!show) {
                this.mAddModels.add(addModel);
            }
        } else {
            for (NemoCircleCollModel model : this.mAddModels) {
                if(model == null){
                    continue;
                }
                if(addModel.getType() ==  NemoCircleCollModel.Type.NEMO && model.getType() ==  NemoCircleCollModel.Type.NEMO && model.getUserDevice().getId() == addModel.getUserDevice().getId()){
                    model.setActionAddOtherMode(addModel.isActionAddOtherMode());
                    // Leaving the loop right after remove keeps the for-each iterator from being
                    // used on the changed list.
                    this.mAddModels.remove(model);
                    break;
                }else if(addModel.getType() ==  NemoCircleCollModel.Type.USER && model.getType() ==  NemoCircleCollModel.Type.USER && model.getUserProfile().getId() == addModel.getUserProfile().getId()){
                    model.setActionAddOtherMode(addModel.isActionAddOtherMode());
                    this.mAddModels.remove(model);
                    break;
                }
            }
        }
    }

    /**
     * Accepts a click only if the entry belongs to a known circle. A NEMO entry must match a
     * circle's own nemo or one of its devices, and a USER entry must match the circle's manager or
     * one of its users. One click can reach updateAddModels more than once across circles; the
     * same-id check there keeps the selection from gaining duplicates.
     */
    @Override
    public void onItemClick(NemoCircleCollModel nemoCircleCollModel) {

        if(this.mNemoCircleList != null) {
            for (NemoCircle nemoCircle : this.mNemoCircleList) {
                if (nemoCircleCollModel.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (nemoCircle.getNemo().getId() == nemoCircleCollModel.getUserDevice().getId()) {
                        updateAddModels(nemoCircleCollModel);
                        break;
                    }
                    for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                        // Device entries with no device object are logged and skipped.
                        if (dp.getDevice() == null) {
                            LOGGER.info("dp is null !, dp:" + dp.toString());
                            continue;
                        }
                        if (dp.getDevice().getId() == nemoCircleCollModel.getUserDevice().getId()) {
                            updateAddModels(nemoCircleCollModel);
                            break;
                        }
                    }

                } else if (nemoCircleCollModel.getType() == NemoCircleCollModel.Type.USER) {
                    if (nemoCircle.getManager().getId() == nemoCircleCollModel.getUserProfile().getId()) {
                        updateAddModels(nemoCircleCollModel);
                        continue;
                    }
                    for (UserNemoCircle up : nemoCircle.getUsers()) {
                        if (up.getUser() == null) {
                            LOGGER.info("up.getUser() is null !, up:" + up);
                            continue;
                        }
                        if (up.getUser().getId() == nemoCircleCollModel.getUserProfile().getId()) {
                            updateAddModels(nemoCircleCollModel);
                            break;
                        }
                    }
                }
            }
            // The adapter gets the updated selection, and the button is enabled only while at
            // least one entry is selected. All of this runs only when a circle list has been set;
            // with none, clicks change nothing.
            this.mListViewAdapter.setAddModels(this.mAddModels);

            if(this.mAddModels.size() > 0){
                this.mAddOtherButton.setEnabled(true);
                this.mAddOtherButton.setBackgroundResource(R.drawable.call_add_othor_button_bg);
            } else {
                this.mAddOtherButton.setEnabled(false);
                this.mAddOtherButton.setBackgroundResource(R.drawable.call_add_othor_button_bg_disable);

            }
        }
    }
}
