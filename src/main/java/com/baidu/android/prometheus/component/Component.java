/*
 * Holds one JSON-described view node and turns it into an Android view placed inside a
 * ConstraintLayout. parse reads size, margin, padding, background, constraint and listener fields
 * from a JSONObject, converting dp values to pixels and sibling ids to view ids through idMapping.
 * It must run before createView, which builds the view, applies the background, padding and tag,
 * and attaches cached layout params. bindView then wires the click actions, and each on* lifecycle
 * method runs its parsed ComponentMethod list in order. Subclasses supply newView and getName and
 * may hook onViewCreated, onBindView, onParseExtras and onParseFinished.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.prometheus.R;

import core.DimensionUtils;
import core.MethodRegistry;

import methods.ComponentMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Component<T extends View> implements Serializable {

    /*--------------------------------------------tag identity--------------------------------------------*/

    private String mTagId;

    /**
     * Returns the string read from the JSON "id" key; it is null until parse runs. It is also the
     * key used to find this component's view through its component_tag tag.
     */
    public final String getTagId() {
        return mTagId;
    }

    /*---------------------------------base layout params of view---------------------------------*/

    private int mId;

    /**
     * Starts at -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, and parse replaces it with
     * the JSON width passed through dpToPx; the height below works the same way.
     */
    private int mWidth = -2;

    private int mHeight = -2;

    private int mMinWidth = 0;

    private int mMinHeight = 0;

    private int mMaxWidth = 0;

    private int mMaxHeight = 0;

    private String mDimensionRatio;

    /**
     * Colour string for Color.parseColor. When mBgColorPressed is also set, the two form a
     * pressed/normal state list; otherwise this colour is applied alone.
     */
    private String mBgColor;

    private String mBgColorPressed;

    private int mMarginLeft;

    private int mMarginRight;

    private int mMarginTop;

    private int mMarginBottom;

    private int mPaddingLeft;

    private int mPaddingRight;

    private int mPaddingTop;

    private int mPaddingBottom;

    /*-----------------------------------relative params---------------------------------*/

    private int mAbsoluteX = -1;

    /**
     * -1 here and in the anchor fields below equals ConstraintLayout.LayoutParams.UNSET. An anchor
     * the JSON omits, or whose id isn't in idMapping, therefore adds no constraint.
     */
    private int mAbsoluteY = -1;

    private int mBaselineToBaseline = -1;

    private int mLeftToLeft = -1;

    private int mLeftToRight = -1;

    private int mRightToLeft = -1;

    private int mRightToRight = -1;

    private int mTopToTop = -1;

    private int mTopToBottom = -1;

    private int mBottomToTop = -1;

    private int mBottomToBottom = -1;

    private int mCircle = -1;

    /**
     * Taken from the JSON as-is, without the dp-to-px step that sizes and margins get.
     */
    private int mCircleRadius = 0;

    private float mCircleAngle = 0f;

    /**
     * 0.5 centres the view between its two horizontal anchors; parse uses the same default when
     * the key is absent.
     */
    private float mHorizontalBias = 0.5f;

    private float mVerticalBias = 0.5f;

    private int mHorizontalChainStyle;

    private int mVerticalChainStyle;

    private int mHorizontalWeight;

    private int mVerticalWeight;

    /**
     * ConstraintLayout applies gone margins when the anchor view is GONE; parse converts them from
     * dp.
     */
    private int mGoneLeftMargin;

    private int mGoneRightMargin;

    private int mGoneTopMargin;

    private int mGoneBottomMargin;

    /*-----------------------layout params cache-----------------------*/

    private ConstraintLayout.LayoutParams mLayoutParams;

    /*-----------------------listeners of life cycle-----------------------*/

    private List<ComponentMethod> mOnClick;

    /**
     * Each list is null when its JSON array is missing or empty. It may also be empty when the
     * first entry names an unknown method, which is why every caller tests for both null and
     * empty.
     */
    private List<ComponentMethod> mOnCreate;

    private List<ComponentMethod> mOnStart;

    private List<ComponentMethod> mOnResume;

    private List<ComponentMethod> mOnPause;

    private List<ComponentMethod> mOnStop;

    private List<ComponentMethod> mOnDestroy;

    private List<ComponentMethod> mOnAttach;

    private List<ComponentMethod> mOnDetach;

    /*-----------------createView------------------*/

    public final T createView(@NonNull Context context) {
        // newView comes first because the id, background, padding and tag below all act on the
        // subclass's view.
        T view = newView(context);
        view.setId(mId);

        /* background */
        if (!TextUtils.isEmpty(mBgColor) && !TextUtils.isEmpty(mBgColorPressed)) {
            StateListDrawable drawable = new StateListDrawable();
            // The pressed state must be added before the empty state set. StateListDrawable picks
            // the first matching entry and an empty set matches every state, so reversing the
            // order would never show the pressed colour.
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(mBgColorPressed)));
            drawable.addState(new int[]{}, new ColorDrawable(Color.parseColor(mBgColor)));
            view.setBackgroundDrawable(drawable);
        } else if (!TextUtils.isEmpty(mBgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it can't read, and
            // that exception leaves createView.
            view.setBackgroundColor(Color.parseColor(mBgColor));
        }

        view.setMinimumWidth(mMinWidth);
        view.setMinimumHeight(mMinHeight);

        /* padding */
        view.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

        if (!TextUtils.isEmpty(mTagId)) {
            // ConstraintLayoutComponent finds this view among its children through this tag when
            // it passes on bind and lifecycle calls. Without the tag, the view still shows but
            // gets no calls from its parent.
            view.setTag(R.id.component_tag, mTagId);
        }

        // Uses the cached params, so every view created from this component shares one
        // LayoutParams object.
        view.setLayoutParams(generateLayoutParams());

        // Runs last so subclasses see the finished view; ConstraintLayoutComponent adds its
        // children's views here.
        onViewCreated(context, view);
        return view;
    }

    public void onViewCreated(Context context, T view) {
    }

    /*-----------------generate LayoutParams------------------*/

    public final ConstraintLayout.LayoutParams generateLayoutParams() {
        // Params are built once and cached, and mLayoutParams is assigned nowhere else. Once they
        // exist, a later parse no longer changes them.
        if (mLayoutParams == null) {
            mLayoutParams = new ConstraintLayout.LayoutParams(mWidth, mHeight);
            mLayoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
            // The minimum sizes serve twice: as matchConstraintMin* here and as the view's own
            // minimum in createView.
            mLayoutParams.matchConstraintMinWidth = mMinWidth;
            mLayoutParams.matchConstraintMinHeight = mMinHeight;
            mLayoutParams.matchConstraintMaxWidth = mMaxWidth;
            mLayoutParams.matchConstraintMaxHeight = mMaxHeight;

            // Null when the JSON has no "ratio" key.
            mLayoutParams.dimensionRatio = mDimensionRatio;

            mLayoutParams.editorAbsoluteX = mAbsoluteX;
            mLayoutParams.editorAbsoluteY = mAbsoluteY;
            mLayoutParams.baselineToBaseline = mBaselineToBaseline;

            mLayoutParams.leftToLeft = mLeftToLeft;
            mLayoutParams.leftToRight = mLeftToRight;
            mLayoutParams.rightToLeft = mRightToLeft;
            mLayoutParams.rightToRight = mRightToRight;

            mLayoutParams.topToTop = mTopToTop;
            mLayoutParams.topToBottom = mTopToBottom;
            mLayoutParams.bottomToTop = mBottomToTop;
            mLayoutParams.bottomToBottom = mBottomToBottom;

            mLayoutParams.circleConstraint = mCircle;
            mLayoutParams.circleRadius = mCircleRadius;
            mLayoutParams.circleAngle = mCircleAngle;

            mLayoutParams.horizontalBias = mHorizontalBias;
            mLayoutParams.verticalBias = mVerticalBias;

            mLayoutParams.goneLeftMargin = mGoneLeftMargin;
            mLayoutParams.goneRightMargin = mGoneRightMargin;
            mLayoutParams.goneTopMargin = mGoneTopMargin;
            mLayoutParams.goneBottomMargin = mGoneBottomMargin;

            mLayoutParams.horizontalChainStyle = mHorizontalChainStyle;
            mLayoutParams.verticalChainStyle = mVerticalChainStyle;
            mLayoutParams.horizontalWeight = mHorizontalWeight;
            mLayoutParams.verticalWeight = mVerticalWeight;
        }
        return mLayoutParams;
    }

    /*-----------------lifecycle------------------*/

    public final void bindView(@NonNull final Context context, @NonNull final T view, final Bundle bundle) {
        // No listener is set when there are no click methods, so the view keeps whatever listener
        // it had.
        if (mOnClick != null && !mOnClick.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click runs every method in JSON order, using the context, view and
                    // bundle captured at bind time. Binding again replaces the listener with one
                    // that holds the new arguments.
                    for (int i = 0; i < mOnClick.size(); i++) {
                        mOnClick.get(i).invoke(context, view, bundle);
                    }
                }
            });
        }

        // The subclass hook runs after the click listener is in place.
        onBindView(context, view, bundle);
    }

    public void onBindView(Context context, T view, Bundle bundle) {
    }

    public void onAttach(@NonNull Context context, @NonNull T view, Bundle bundle) {
        // Runs the attach methods in JSON order. The lifecycle methods below follow the same
        // pattern with their own lists, and ConstraintLayoutComponent overrides each one to pass
        // the call on to its children.
        if (mOnAttach != null && !mOnAttach.isEmpty()) {
            for (int i = 0; i < mOnAttach.size(); i++) {
                mOnAttach.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onCreate(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnCreate != null && !mOnCreate.isEmpty()) {
            for (int i = 0; i < mOnCreate.size(); i++) {
                mOnCreate.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onStart(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnStart != null && !mOnStart.isEmpty()) {
            for (int i = 0; i < mOnStart.size(); i++) {
                mOnStart.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onResume(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnResume != null && !mOnResume.isEmpty()) {
            for (int i = 0; i < mOnResume.size(); i++) {
                mOnResume.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onPause(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnPause != null && !mOnPause.isEmpty()) {
            for (int i = 0; i < mOnPause.size(); i++) {
                mOnPause.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onStop(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnStop != null && !mOnStop.isEmpty()) {
            for (int i = 0; i < mOnStop.size(); i++) {
                mOnStop.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onDestroy(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnDestroy != null && !mOnDestroy.isEmpty()) {
            for (int i = 0; i < mOnDestroy.size(); i++) {
                mOnDestroy.get(i).invoke(context, view, bundle);
            }
        }
    }

    public void onDetach(@NonNull Context context, @NonNull T view, Bundle bundle) {
        if (mOnDetach != null && !mOnDetach.isEmpty()) {
            for (int i = 0; i < mOnDetach.size(); i++) {
                mOnDetach.get(i).invoke(context, view, bundle);
            }
        }
    }

    /*-------------------parse------------------------*/

    @NonNull
    public abstract T newView(@NonNull Context context);

    /**
     * Returns a fixed name per subclass, for example "ConstraintLayout" or "ImageView".
     */
    public abstract String getName();

    /**
     * Must run before createView and generateLayoutParams, since both read the fields set here.
     * Returns false without setting any other field when "id" is missing or empty; otherwise
     * returns the subclass's onParseFinished result.
     */
    public final boolean parse(@NonNull Context context, @NonNull JSONObject jsonObject, @NonNull Map<String, Integer> idMapping) {
        mTagId = jsonObject.optString("id");
        if (TextUtils.isEmpty(mTagId)) {
            return false;
        }
        // idMapping must already hold an entry for this id, because the looked-up Integer is
        // unboxed into mId.
        mId = idMapping.get(mTagId);

        /* basic view params */
        mWidth = DimensionUtils.dpToPx(context, jsonObject.optInt("width", -2));
        mHeight = DimensionUtils.dpToPx(context, jsonObject.optInt("height", -2));

        // Sizes, minimums, maximums, margins, paddings and gone margins all pass through
        // DimensionUtils.dpToPx, so the JSON holds dp values.
        mMinWidth = DimensionUtils.dpToPx(context, jsonObject.optInt("min_width", 0));
        mMinHeight = DimensionUtils.dpToPx(context, jsonObject.optInt("min_height", 0));

        mMaxWidth = DimensionUtils.dpToPx(context, jsonObject.optInt("max_width", 0));
        mMaxHeight = DimensionUtils.dpToPx(context, jsonObject.optInt("max_height", 0));

        // optString with a null fallback leaves these fields null when the key is absent;
        // createView then sets no background, and the params get no ratio.
        mDimensionRatio = jsonObject.optString("ratio", null);

        mBgColor = jsonObject.optString("bg_color", null);
        mBgColorPressed = jsonObject.optString("bg_color_pressed", null);

        // Absolute positions, circle radius and angle, biases, chain styles and weights are all
        // used without dp conversion.
        mAbsoluteX = jsonObject.optInt("absolute_x", -1);
        mAbsoluteY = jsonObject.optInt("absolute_y", -1);

        mMarginLeft = DimensionUtils.dpToPx(context, jsonObject.optInt("margin_left"));
        mMarginRight = DimensionUtils.dpToPx(context, jsonObject.optInt("margin_right"));
        mMarginTop = DimensionUtils.dpToPx(context, jsonObject.optInt("margin_top"));
        mMarginBottom = DimensionUtils.dpToPx(context, jsonObject.optInt("margin_bottom"));

        mPaddingLeft = DimensionUtils.dpToPx(context, jsonObject.optInt("padding_left"));
        mPaddingRight = DimensionUtils.dpToPx(context, jsonObject.optInt("padding_right"));
        mPaddingTop = DimensionUtils.dpToPx(context, jsonObject.optInt("padding_top"));
        mPaddingBottom = DimensionUtils.dpToPx(context, jsonObject.optInt("padding_bottom"));

        // Each anchor key names another component's JSON id, which is looked up in idMapping and
        // becomes -1 when unknown. An absent key keeps the field's current value. Example:
        // "left_to_right": "title" with idMapping {title=5} sets mLeftToRight to 5.
        String alignId = jsonObject.optString("left_to_left");
        if (!TextUtils.isEmpty(alignId)) {
            mLeftToLeft = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("left_to_right");
        if (!TextUtils.isEmpty(alignId)) {
            mLeftToRight = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("right_to_left");
        if (!TextUtils.isEmpty(alignId)) {
            mRightToLeft = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("right_to_right");
        if (!TextUtils.isEmpty(alignId)) {
            mRightToRight = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("top_to_top");
        if (!TextUtils.isEmpty(alignId)) {
            mTopToTop = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("top_to_bottom");
        if (!TextUtils.isEmpty(alignId)) {
            mTopToBottom = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("bottom_to_top");
        if (!TextUtils.isEmpty(alignId)) {
            mBottomToTop = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("bottom_to_bottom");
        if (!TextUtils.isEmpty(alignId)) {
            mBottomToBottom = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("baseline_to_baseline");
        if (!TextUtils.isEmpty(alignId)) {
            mBaselineToBaseline = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        alignId = jsonObject.optString("circle");
        if (!TextUtils.isEmpty(alignId)) {
            mCircle = idMapping.get(alignId) == null ? -1 : idMapping.get(alignId);
        }
        // circle_angle is read as a double and narrowed to float.
        mCircleAngle = (float) jsonObject.optDouble("circle_angle", 0.0);
        mCircleRadius = jsonObject.optInt("circle_radius", 0);


        mHorizontalBias = (float) jsonObject.optDouble("horizontal_bias", 0.5);
        mVerticalBias = (float) jsonObject.optDouble("vertical_bias", 0.5);

        mGoneLeftMargin = DimensionUtils.dpToPx(context, jsonObject.optInt("gone_margin_left"));
        mGoneRightMargin = DimensionUtils.dpToPx(context, jsonObject.optInt("gone_margin_right"));
        mGoneTopMargin = DimensionUtils.dpToPx(context, jsonObject.optInt("gone_margin_top"));
        mGoneBottomMargin = DimensionUtils.dpToPx(context, jsonObject.optInt("gone_margin_bottom"));

        mHorizontalChainStyle = jsonObject.optInt("horizontal_chain_style");
        mVerticalChainStyle = jsonObject.optInt("vertical_chain_style");
        mHorizontalWeight = jsonObject.optInt("horizontal_weight");
        mVerticalWeight = jsonObject.optInt("vertical_weight");

        /* listeners */

        mOnClick = parseMethod(jsonObject.optJSONArray("onclick"));

        // Each lifecycle key holds an array of {"method", "param"} objects, which parseMethod
        // turns into ComponentMethod instances.
        mOnCreate = parseMethod(jsonObject.optJSONArray("oncreate"));
        mOnStart = parseMethod(jsonObject.optJSONArray("onstart"));
        mOnResume = parseMethod(jsonObject.optJSONArray("onresume"));
        mOnPause = parseMethod(jsonObject.optJSONArray("onpause"));
        mOnStop = parseMethod(jsonObject.optJSONArray("onstop"));
        mOnDestroy = parseMethod(jsonObject.optJSONArray("ondestroy"));

        mOnAttach = parseMethod(jsonObject.optJSONArray("onattach"));
        mOnDetach = parseMethod(jsonObject.optJSONArray("ondetach"));

        // onParseExtras runs first, so onParseFinished can rely on state set in the extras hook,
        // as ImageViewComponent does.
        onParseExtras(context, jsonObject);
        return onParseFinished(context, jsonObject, idMapping);
    }

    public void onParseExtras(Context context, JSONObject jsonObject) {
    }

    public boolean onParseFinished(Context context, JSONObject jsonObject, Map<String, Integer> idMapping) {
        return true;
    }

    /**
     * Creates one ComponentMethod per array entry through MethodRegistry and hands it that entry's
     * "param" object; entries that aren't objects are skipped. Example: [{"method":"a"}, 7,
     * {"method":"b"}] yields two methods when both names are registered. A null or empty array
     * yields null.
     */
    private List<ComponentMethod> parseMethod(JSONArray array) {
        List<ComponentMethod> methods = null;
        if (array != null && array.length() > 0) {
            methods = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject methodJson = array.optJSONObject(i);
                if (methodJson == null) {
                    continue;
                }
                ComponentMethod method = MethodRegistry.getInstance().create(methodJson.optString("method"));
                // an unknown method stops parsing, the rest of the array is dropped
                if (method == null) {
                    break;
                }
                // optJSONObject returns null when "param" is absent, so setParams can receive
                // null.
                method.setParams(methodJson.optJSONObject("param"));
                methods.add(method);
            }
        }
        return methods;
    }


}
