/*
 * Shows a waiting screen for an outgoing watch call, with a spinning image and one exit button
 * that sends action code 2 to the host activity. The rotate animation is loaded in onAttach so it
 * exists before onCreateView starts it, and onDetach clears it.
 */
package com.valvirex.vulture.business.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.valvirex.vulture.base.XYBaseFragment;
import com.valvirex.vulture.business.call.view.UserActionListener;
import com.obvovik.call.R;

public class CallOutgoingToWatchFragment extends XYBaseFragment {
    private ImageView mButtonCancel;
    private ImageView mImageTurn;
    private UserActionListener mUserActionListener;
    private Animation operatingAnim;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement UserActionListener, otherwise this cast throws
        // ClassCastException.
        mUserActionListener = (UserActionListener) activity;
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // A linear interpolator keeps the rotation at constant speed with no easing.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.callto_watch_outgoing_fragment, container, false);
        mButtonCancel = (ImageView) root.findViewById(R.id.exit_watch);
        mImageTurn = (ImageView) root.findViewById(R.id.bg_turn);
        // Relies on onAttach having loaded operatingAnim before the view is created.
        mImageTurn.startAnimation(operatingAnim);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mUserActionListener.onUserAction(2, null);
            }
        });
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the spin when the fragment leaves its activity.
        mImageTurn.clearAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
