package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.Skeleton;

/**
 * Creates and binds a card's view and tracks its lifecycle state.
 */
@Keep
public abstract class BaseCardCreator {

    public BaseListAdapter mBaseListAdapter;
    public RecyclerView mRecyclerView;

    public CommonItemInfo mCommonItemInfo;

    public Activity mActivity;
    private Context mContext;

    public View mItemView;

    /**
     * The states follow lifecycle order, but transitions are not checked. Each entry point only
     * refuses to repeat its own state, so pause() right after bind still calls onPause().
     */
    private static final int ON_CREATE = 1;
    private static final int ON_BIND = 2;
    private static final int ON_ATTACHED = 3;
    private static final int ON_RESUME = 4;
    private static final int ON_PAUSE = 5;
    private static final int ON_STOP = 6;
    private static final int ON_DETACHED = 7;

    private TextView mCardTypeTv;

    private int mCurrentState;

    private Fragment mFragment;

    /**
     * mCommonItemInfo is assigned before onBindView, so subclasses and resume() see the current
     * item. Binding has no guard and runs on every reuse.
     */
    public final void bindView(final CommonItemInfo data, int position) {
        // Debug only: measures the time from createView to the item's next draw. The listener is
        // added once per created view, because createView resets it to null.
        if (Skeleton.getInstance().isDebug()) {
            if (null == mOnDrawListener) {
                mOnDrawListener = new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        mEndTime = System.currentTimeMillis();
                        StringBuilder builder = new StringBuilder();
                        builder.append("id = ")
                                .append(data.getType())
                                .append("   spend time = ")
                                .append((mEndTime - mStartTime))
                                .append("ms");
                        Log.d("BaseCardCreator", builder.toString());
                        mItemView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removal is posted because a draw listener may not remove itself
                                // from inside onDraw.
                                mItemView.getViewTreeObserver().removeOnDrawListener(mOnDrawListener);
                            }
                        });
                    }
                };
                mItemView.getViewTreeObserver().addOnDrawListener(mOnDrawListener);
            }
        }

        mCommonItemInfo = data;

        onBindView(data, position);

        mCurrentState = ON_BIND;
    }

    public final View createView(Context context, LayoutInflater layoutInflater,
            ViewGroup viewGroup, RecyclerView recyclerView, BaseListAdapter adapter) {
        // Cleared so that the debug draw listener is installed again for this new view on its
        // first bind.
        mOnDrawListener = null;
        if (Skeleton.getInstance().isDebug()) {
            mStartTime = System.currentTimeMillis();
        }
        // attachToRoot is false because the RecyclerView attaches item views itself. The parent
        // only supplies layout params.
        mItemView = layoutInflater.inflate(layout(), viewGroup, false);
        mContext = context;
        mRecyclerView = recyclerView;
        mBaseListAdapter = adapter;
        // Context, recycler and adapter are set before onCreateView. The adapter also sets the
        // activity and fragment before this call, so subclasses can use all of them there.
        onCreateView(mItemView);

        mCurrentState = ON_CREATE;
        return mItemView;
    }

    private ViewTreeObserver.OnDrawListener mOnDrawListener;
    private long mStartTime, mEndTime;

    /**
     * typeId
     *
     * @return
     */
    public abstract int typeId();

    /**
     * call when view created
     *
     * @param view
     */
    public abstract void onCreateView(View view);

    /**
     * layout.
     * it will be called by BaseCardCreator to inflate itemView;
     * @return
     */
    public @LayoutRes
    abstract int layout();

    /**
     * call when view is binding
     *
     * @param commonItemInfo
     * @param pos
     */
    public abstract void onBindView(CommonItemInfo commonItemInfo, int pos);

    /**
     * call when view already created && init
     */
    public void onFirstViewAttachedToWindow() {
    }

    /**
     * call when view attached to window. it<br/>
     * only handle attach status.<br/>
     */
    public void onViewAttachedToWindow() {
    }

    /**
     * call when view already detach from window
     */
    public void onViewDetachedFromWindow() {
    }

    /**
     * call when view resume.
     */
    public void onResume() {
    }

    /**
     * call when view not visible. we can free any resource here.
     */
    public void onPause() {
    }

    /**
     * call when view not visible. we can free any resource here.
     */
    public void onStop() {
    }

    /**
     * Still called by BaseListAdapter.onDestroy through destroyCard().
     */
    @Deprecated
    public void onDestroy() {

    }

    public void onViewRecycled() {

    }

    /**
     * pauses the card once, calling onPause().
     */
    final void pause() {
        // Only a repeated pause is skipped; any other state, including ON_BIND, lets onPause()
        // run.
        if (mCurrentState != ON_PAUSE) {
            onPause();
            mCurrentState = ON_PAUSE;
        }
    }

    /**
     * stops the card once, removing the draw listener and calling onStop().
     */
    final void stop() {
        if (mCurrentState != ON_STOP) {
            // Detaches the debug draw listener in case the card stops before its first draw.
            mItemView.getViewTreeObserver().removeOnDrawListener(mOnDrawListener);

            onStop();
            mCurrentState = ON_STOP;
        }
    }

    /**
     * resumes the card once; shows the card type first when enabled.
     */
    final void resume() {
        if (mCurrentState != ON_RESUME) {
            // The label is added only when the root is a ViewGroup. indexOfChild is below zero
            // only while the label is absent, so later resumes reuse the existing label.
            if (Skeleton.getInstance().isShowCardType()) {
                if (mItemView instanceof ViewGroup && ((ViewGroup)mItemView).indexOfChild(mCardTypeTv) < 0) {
                    mCardTypeTv = new TextView(getActivity());
                    mCardTypeTv.setTextColor(Color.RED);
                    mCardTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    mCardTypeTv.setText(mCommonItemInfo.getType());
                    ViewGroup.LayoutParams lp =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((ViewGroup)mItemView).addView(mCardTypeTv, lp);
                }
            }

            onResume();
            mCurrentState = ON_RESUME;
        }
    }

    /**
     * call when view attached.
     * 在这里判断mCurrentStates
     */
    public final void onAttached() {
        // Same one-shot guard as pause(): repeated attach calls with no other transition in
        // between are ignored.
        if (mCurrentState != ON_ATTACHED) {
            onViewAttachedToWindow();
            mCurrentState = ON_ATTACHED;
        }
    }

    /**
     * call when view detached.
     */
    public final void onDetached() {
        if (mCurrentState != ON_DETACHED) {
            onViewDetachedFromWindow();
            mCurrentState = ON_DETACHED;
        }
    }

    /**
     * To get Context If the adapter has already set
     *
     * @return
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * The adapter sets the application context only when none is set yet, so a context set earlier
     * wins.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * To get RecyclerView If the adapter has already set
     *
     * @return
     */
    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public final BaseListAdapter getAdapter() {
        return mBaseListAdapter;
    }

    /**
     * get the dividers to the next card. Map<cardType,dividerWidth>
     */
    public SparseIntArray dividerWithNextCardVertical() {
        // Keys are card type ids and values are divider widths; null means none.
        return null;
    }

    /**
     * get the dividers to cards of a different type. Map<cardType,dividerWidth>
     */
    public SparseIntArray dividerInDifferentTypeCardVertical() {
        return null;
    }

    /**
     * get the count same as last card on vertical.
     */
    public int dividerInSameTypeCardVertical() {
        return 0;
    }

    /**
     * get the count same as every card on vertical. see also
     * dividerInDifferentTypeCardVertical() and dividerInSameTypeCardVertical().
     */
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    /**
     * get the size of first divider. 0 to ignore.
     */
    public int dividerAtFirstPositionVertical() {
        return 0;
    }

    /**
     * get the size of last divider. 0 to ignore.
     */
    public int dividerAtLastPositionVertical() {
        return 0;
    }

    /**
     * The subclass is asked once and its answer is cached. A null answer becomes an empty array,
     * so callers never receive null.
     */
    public final SparseIntArray dividerInDifferentTypeCardVerticalInternal() {
        if (mDividerStrategies == null) {
            mDividerStrategies = dividerInDifferentTypeCardVertical();
        }
        if (mDividerStrategies == null) {
            mDividerStrategies = new SparseIntArray(0);
        }
        return mDividerStrategies;
    }

    /**
     * Cached the same way as the different-type strategy; null becomes an empty array.
     */
    public final SparseIntArray dividerWithNextCardVerticalInternal() {
        if (mNextDividerStrategies == null) {
            mNextDividerStrategies = dividerWithNextCardVertical();
        }
        if (mNextDividerStrategies == null) {
            mNextDividerStrategies = new SparseIntArray(0);
        }
        return mNextDividerStrategies;
    }

    public SparseIntArray mDividerStrategies;
    public SparseIntArray mNextDividerStrategies;

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Package-private: the adapter sets it in onCreateViewHolder, before the view is created.
     */
    void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
}
