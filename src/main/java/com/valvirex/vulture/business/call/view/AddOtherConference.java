/*
 * A fading overlay that asks the user to accept or reject an extra caller joining a conference.
 * setCallInfo must run before showAddOtherConference, because that call inflates the layout and
 * reads the stored call fields. It fills in the name and avatar, and wires both buttons to
 * sendAction. The first button press passes one action code and a bundle to the
 * UserActionListener, then fades the view out. While attached to a window, the view listens on
 * EventBus for call state events that carry a looked-up profile or device, and updates the avatar
 * when that id matches the remote URI.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.event.CallStateEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddOtherConference extends RelativeLayout
{

    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;

    public ImageLoader imageLoader;

    private int mCallIndex;
    private CallMode mCallmode;
    private RemoteUri mUri;
    private PeerType mPeertype;

    private String mCallerName;
    private UserProfile mContact;
    private UserDevice mDevice;
    private TextView mButtonAccept;
    private TextView mButtonReject;

    private UserActionListener mUserActionListener;
    /**
     * Set by the first sendAction and cleared only by showAddOtherConference, so each showing lets
     * exactly one action through.
     */
    private volatile boolean actionSended;

    /**
     * Logical visibility, which can differ from the View visibility while the hide animation runs;
     * the hide animation's end callback reads it.
     */
    private boolean mVisible = false;
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;

    private Context mContext;

    private Animation operatingAnim;
    private TextView mTextViewIncomingAddress;
    private DeviceAvatarView head_pic;

    /**
     * Only the animations are prepared here; the child views do not exist until
     * showAddOtherConference inflates them.
     */
    public AddOtherConference(Context context) {
        super(context);
        initAnimations();
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setActionListener(UserActionListener listener)
    {
        mUserActionListener = listener;
    }

    /**
     * Must be called before showAddOtherConference, since initView and the button handlers read
     * these fields. A missing call index becomes -1, and the key spelling must match the one used
     * by the accept and reject bundles.
     */
    public void setCallInfo(Bundle param) {
        mCallIndex = param.getInt("key_callIdex", -1);
        mCallmode = param.getParcelable("key_callmode");
        mUri = param.getParcelable("key_remote_uri");
        mPeertype = param.getParcelable("key_peer_type");
        mContact = (UserProfile) param.get("key_contact");
        mDevice = (UserDevice) param.get("key_device");
        mCallerName = (String) param.get("key_caller_name");
    }
    private void initAnimations() {

        mAlphShowaAnimation = new AlphaAnimation(0.0F, 1.0F);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_SHOW);

        mAlphHideAnimation = new AlphaAnimation(1.0F, 0.0F);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after keeps the alpha at 0 once the fade ends, so the view does not flash back to
        // full opacity before it is set to GONE.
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
                // If setVisible(true) was called while the fade-out was running, mVisible is true
                // again and the view is left showing.
                if(!mVisible) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }

        });
    }

    private void initView()
    {
        View view = View.inflate(getContext(),R.layout.conversation_addother_conference,this);
        mButtonAccept = (TextView)view.findViewById(R.id.conn_mt_answer_btn);
        mButtonReject = (TextView) view.findViewById(R.id.conn_mt_endcall_btn);
        head_pic = (DeviceAvatarView)view.findViewById(R.id.head_pic);

        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        mTextViewIncomingAddress = (TextView) view.findViewById(R.id.conn_mt_dial_from_text);
        String name = "";

        // Name source precedence is contact, then device, then bare caller name; with none of them
        // the label stays empty.
        if (mContact != null){
            name = mContact.getDisplayName();
            head_pic.setAvatarUrl(mContact.getProfilePicture(), 0);
        }
        else if (mDevice != null){
            name = mDevice.getDisplayName();
            head_pic.setAvatarUrl(mDevice.getAvatar(), mDevice.getDeviceType());
        }
        else if (mCallerName != null) {
            name = mCallerName;
            // With only a caller name, the avatar is requested asynchronously and applied later in
            // onCallStateEvent; true is passed when the remote type is SOFT. mUri must be set on
            // this path.
            setRemoteUriPic(DeviceType.SOFT == mUri.getRemoteType() ? true : false);
        }

        mTextViewIncomingAddress.setText(name);

        mButtonAccept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                param.putInt("key_callIdex", mCallIndex);
                param.putParcelable("key_callmode", mCallmode);
                param.putParcelable("key_remote_uri", mUri);
                param.putParcelable("key_peer_type", mPeertype);
                // Accept sends code 202 with the full call bundle, while reject below sends 201
                // with only the call index.
                sendAction(202, param);
                setVisible(false);
            }
        });

        mButtonReject.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                param.putInt("key_callIdex", mCallIndex);
                sendAction(201, param);
                setVisible(false);
            }
        });
    }

    /**
     * Synchronized plus the flag means a double tap, or pressing both buttons, delivers only the
     * first action. The listener must be set beforehand.
     */
    private synchronized void sendAction(int action,Bundle param) {
        if (actionSended) return;
        actionSended = true;
        mUserActionListener.onUserAction(action, param);
    }

    public void showAddOtherConference(){
        // Clearing the children first stops repeated showings from stacking several inflated
        // layouts inside this view.
        removeAllViews();
        actionSended = false;
        initView();
        this.invalidate();
    }

    public boolean getVisible() {
        return mVisible ;
    }

    public void setVisible(boolean visible) {
        // Repeated calls with the same value return early, so a running fade is not restarted.
        if(mVisible == visible) return ;
        mVisible = visible ;
        // The view becomes VISIBLE before fading in; when hiding, it stays VISIBLE until the hide
        // animation's end callback sets it to GONE.
        if(mVisible) {
            setVisibility(View.VISIBLE);
        }
        startAnimation(visible?mAlphShowaAnimation:mAlphHideAnimation);
    }

    public void destroy() {
        setVisible(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with window attachment, so events are only received while the
        // view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    public void setRemoteUriPic(boolean isDevice){
        // No lookup is made when the URI has no value.
        if (TextUtils.isEmpty(mUri.getUriValue()))
            return;
        try {
            ServiceGetter.get().getRemoteUriInfo(mUri.getUriValue(), isDevice, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStateEvent(CallStateEvent event){
        if (event == null) return;
        if (event.getState() == 1){
            Message msg = (Message)event.getObject();
            // The avatar view exists only after showAddOtherConference, so events that arrive
            // earlier are ignored.
            if (head_pic == null || mUri == null || TextUtils.isEmpty(mUri.getUriValue()) || msg == null || msg.obj == null)
                return;
            // Only messages with arg1 4321 carry a lookup result that is handled here.
            if (msg.arg1 == 4321){
                if (msg.obj instanceof UserProfile){
                    UserProfile userProfile = (UserProfile) msg.obj;
                    // The URI value is parsed as a decimal id and unboxed, so the match is
                    // numeric; a value that is not a number throws NumberFormatException.
                    if (Long.valueOf(mUri.getUriValue()) == userProfile.getId()) {
                        head_pic.setAvatarUrl(userProfile.getProfilePicture(), 0);
                    }
                }
                if (msg.obj instanceof UserDevice){
                    UserDevice userDevice = (UserDevice) msg.obj;
                    if (Long.valueOf(mUri.getUriValue()) == userDevice.getId()) {
                        head_pic.setAvatarUrl(userDevice.getAvatar(), userDevice.getDeviceType());
                    }
                }
            }
        }
    }

}
