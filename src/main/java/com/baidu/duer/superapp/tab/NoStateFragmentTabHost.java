/*
 * Hosts one fragment per tab inside a content FrameLayout, built on the framework TabHost. A
 * caller first runs setupWithContext or setupWithContainer, which builds or finds the tab widget
 * and container. Tabs are then added with addTab2, which keeps tabInfos and tabSpecs in matching
 * order. A selection passes through the overridden setCurrentTab to TabHost, which calls back
 * onTabChanged. There switchToTab hides the previous tab's fragment and shows or creates the new
 * one in one transaction, so a fragment keeps its views after its tab is left. Tabs flagged for
 * preload are created hidden after a delay.
 */
package com.baidu.duer.superapp.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.duer.superapp.commonui.R;

import event.ToastUtil;

import java.util.ArrayList;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

/**
 * 自定义tabhost
 */
public class NoStateFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    public static final String TAG = "NoStateFragmentTabHost";

    // 外部传入
    public Context context;
    /**
     * context and fragmentManager are null until a setup method runs, and addTab2, switchToTab and
     * the delayed preloads all read them, so setup must come first.
     */
    public FragmentManager fragmentManager;
    /**
     * Id of the FrameLayout that holds the tab fragments; read from the android:inflatedId XML
     * attribute (0 when absent) or passed to setupWithContainer.
     */
    public int containerId;

    /**
     * Listener given by outside code through setOnTabChangedListener; TabHost's own listener slot
     * keeps pointing at this host.
     */
    public TabHost.OnTabChangeListener tabChangeListener;
    /**
     * Receives the new and the previous index and tag after each setCurrentTab that gets past its
     * checks.
     */
    public OnTabSelectListener tabSelectListener;

    /**
     * Parallel to tabSpecs: entry i of each list describes the same tab, because addTab2 appends
     * to both together.
     */
    public final ArrayList<TabInfo> tabInfos = new ArrayList<>();
    // 索引到TabSpec, 外部可以根据tag查询TabSpec
    public final ArrayList<TabSpec> tabSpecs = new ArrayList<>();

    // 当前正在显示的tab
    public int currentTabIndex;
    /**
     * currentTabIndex and currentTabInfo are set by switchToTab and onAttachedToWindow, not by
     * TabHost; currentTabInfo is null until the first switch.
     */
    public TabInfo currentTabInfo;
    /**
     * True between attach and detach; while false, tab changes leave the fragments alone.
     */
    public boolean attached;
    /**
     * Cached container view, set either when ensureTabWidgetLayout builds the layout or by the
     * lookup in ensureContentLayout.
     */
    public FrameLayout contentLayout;

    public NoStateFragmentTabHost(Context context) {
        super(context, null);
        initAttributes(context, null);
    }

    public NoStateFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Reads android:inflatedId as the container id, then registers this host through super as
     * TabHost's change listener, because the overridden setOnTabChangedListener only stores an
     * outside listener.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.inflatedId
        }, 0, 0);
        containerId = a.getResourceId(0, 0);
        a.recycle();

        super.setOnTabChangedListener(this);
    }

    /**
     * 添加tab，preload为true的tab会在preloadTabs()中延迟delayMillis后预加载
     */
    public void addTab2(@NonNull TabSpec tabSpec, @NonNull Class<?> clazz, @Nullable Bundle args, boolean preload, long delayMillis) {
        // TabHost needs content for every spec; the fragments live in the container instead, so
        // each tab gets an empty placeholder view.
        tabSpec.setContent(new DummyTabFactory(context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clazz, args, preload, delayMillis);
        if (attached) {
            // 首次attachedToWindow可能会绑定之前保存的Fragment，这里要考虑有已存在fragment的处理。
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Detaching stops a fragment found under this tag from showing beside the current
                // tab's fragment.
                ft.detach(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }

        tabInfos.add(info);
        // Both lists must be filled before addTab: for the first tab TabHost selects it at once,
        // which reaches the overridden setCurrentTab that reads tabSpecs by index.
        tabSpecs.add(tabSpec);
        addTab(tabSpec);
    }

    /**
     * Adds the switch to the tab with the given tag into ft, starting a transaction only when the
     * tab really changes; the caller commits. An unknown or null tag, or the tab that is already
     * current, returns ft as passed, possibly null.
     */
    @Nullable
    public final FragmentTransaction switchToTab(@Nullable String tag, @Nullable FragmentTransaction ft) {
        int oldIndex = 0;
        TabInfo newTab = null;
        int size = tabInfos.size();
        for (int i = 0; i < size; i++) {
            TabInfo tab = tabInfos.get(i);
            if (tab.tag.equals(tag)) {
                // Despite its name, oldIndex ends up holding the index of the target tab.
                oldIndex = i;
                newTab = tab;
                break;
            }
        }
        if (newTab == null) {
            return ft;
        }
        if (currentTabInfo != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }

            // 动画
            if (oldIndex > currentTabIndex) {
                // Animation follows index order: going from tab 1 to tab 3 slides in from the
                // right, from 3 to 1 from the left; equal indexes, as on a first switch to tab 0,
                // get no animation.
                ft.setCustomAnimations(R.anim.fragment_tab_slide_right_in,
                        R.anim.fragment_tab_slide_left_out);
            } else if (oldIndex < currentTabIndex) {
                ft.setCustomAnimations(R.anim.fragment_tab_slide_left_in,
                        R.anim.fragment_tab_slide_right_out);
            }

            // Updated before the hide below, which still reads currentTabInfo for the outgoing
            // tab.
            currentTabIndex = oldIndex;
            // Hide old fragment
            if (currentTabInfo != null && currentTabInfo.fragment != null) {
                // Hidden rather than removed, so the outgoing fragment keeps its view hierarchy
                // and state.
                ft.hide(currentTabInfo.fragment);
            }

            // A fragment that was never created or is no longer added is built fresh from the
            // class and args and added under the tab tag, so findFragmentByTag can locate it
            // later.
            if (newTab.fragment != null && newTab.fragment.isAdded()) {
                ft.show(newTab.fragment);
            } else {
                // 实例化新的fragment
                newTab.fragment = Fragment.instantiate(context,
                        newTab.clazz.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            }
            currentTabInfo = newTab;
        }
        return ft;
    }

    /**
     * Looks up the container by containerId once and caches it; throws IllegalStateException when
     * this host has no such view.
     */
    public final void ensureContentLayout() {
        if (contentLayout == null) {
            contentLayout = findViewById(containerId);
            if (contentLayout == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + containerId);
            }
        }
    }

    /**
     * When no child has the framework tabs id, builds the layout TabHost.setup() expects: a
     * vertical LinearLayout with the TabWidget on top, an empty tabcontent frame and the real
     * container taking the remaining height through weight 1. Must run before super.setup(), which
     * looks these ids up.
     */
    public final void ensureTabWidgetLayout(Context context) {
        View tabWidget = findViewById(android.R.id.tabs);
        if (tabWidget == null) { // 手动inflate布局的时候不会走到这个分支
            LinearLayout baseLinearLayout = new LinearLayout(context);
            baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams baseLinearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(baseLinearLayout, baseLinearParams);

            // tabwidget应该在前面
            TabWidget widget = new TabWidget(context);
            widget.setId(android.R.id.tabs);
            widget.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            baseLinearLayout.addView(widget, widgetParams);

            // 这个默认不会用到
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            // tabcontent only has to exist for TabHost; zero size keeps the placeholder views out
            // of sight.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, 0, 0);
            baseLinearLayout.addView(tabContent, contentParams);

            // 真正的内容容器FrameLayout
            contentLayout = new FrameLayout(context);
            // Given containerId so later lookups, and the id reassignment in setupWithContainer,
            // refer to this frame.
            contentLayout.setId(containerId);
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            baseLinearLayout.addView(contentLayout, contentLayoutParams);
        }
    }

    /**
     * Linear search of tabSpecs by tag; returns -1 when nothing matches, which hideTabIndicator
     * treats as a no-op.
     */
    public int getTabIndex(String tabIndex) {
        int size = tabSpecs.size();
        for (int i = 0; i < size; i++) {
            if (tabSpecs.get(i).getTag().equals(tabIndex)) {
                return i;
            }
        }
        return -1;
    }

    public void hideTabIndicator(int index) {
        TabWidget widget = getTabWidget();
        // Out-of-range indexes, including the -1 from getTabIndex, are ignored.
        if (widget == null || index < 0 || widget.getChildCount() <= index) {
            return;
        }
        View indicator = widget.getChildAt(index);
        if (View.GONE != indicator.getVisibility()) {
            // A GONE indicator takes no space in the widget and, through isTabVisible, keeps
            // setCurrentTab from selecting that tab.
            indicator.setVisibility(View.GONE);
        }
    }

    public void hideTabByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int index = getTabIndex(tag);
        hideTabIndicator(index);
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE indicators both give false, as does an index at or
     * past the child count.
     */
    public boolean isTabVisible(int index) {
        TabWidget widget = getTabWidget();
        if (widget == null || widget.getChildCount() <= index) {
            return false;
        }
        return widget.getChildAt(index).getVisibility() == View.VISIBLE;
    }

    /**
     * Each flagged tab gets its own timer counted from this call, so tabs with delays 500 and 2000
     * load half a second and two seconds later.
     */
    public void preloadTabs() {
        int size = tabInfos.size();
        for (int i = 0; i < size; i++) {
            TabInfo tab = tabInfos.get(i);
            if (tab.preload) {
                schedulePreload(tab);
            }
        }
    }

    /**
     * 重新载入某个tab fragment
     */
    public void reloadFragment(String tag) {
        // Removes the fragment under tag and, only when it belongs to the current tab, adds a
        // fresh instance in the same transaction so the visible page is rebuilt. A non-current tab
        // stays without a fragment until switchToTab finds its old one no longer added and creates
        // a new one. Nothing is committed when no fragment has that tag, and any exception is
        // logged and swallowed.
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
                if (currentTabInfo != null && currentTabInfo.tag.equals(tag)) {
                    currentTabInfo.fragment = Fragment.instantiate(context,
                            currentTabInfo.clazz.getName(), currentTabInfo.args);
                    ft.add(containerId, currentTabInfo.fragment, tag);
                }
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger2.tag(TAG).e("reloadFragment error:" + e.getMessage());
        }
    }

    /**
     * Ties each TabInfo to any fragment the FragmentManager already holds under its tag, keeps the
     * one for the current tab as current and detaches the rest. Then it runs switchToTab for the
     * current tag in the same transaction and executes it at once, so the content is in place when
     * attach returns. Also starts the frame monitor, which only its first call actually starts.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTabTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        int size = tabInfos.size();
        for (int i = 0; i < size; i++) {
            TabInfo tab = tabInfos.get(i);
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTabTag)) {
                    // The fragment for this tab is already there and is active.
                    // 默认情况下currentTabIndex是0，这里修改为当前tab的索引
                    currentTabInfo = tab;
                    currentTabIndex = i;
                } else {
                    // 旧的被恢复的Fragment需要切换到正确的tab状态。
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }

        // Set before switching, so tab changes from here on commit their own transactions through
        // onTabChanged.
        attached = true;
        ft = switchToTab(currentTabTag, ft);

        if (ft != null) {
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // 开启帧率监控
        PreloadMonitor.startFrameMonitor();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing attached makes onTabChanged skip fragment work; the next attach switches to
        // whichever tab TabHost then reports as current.
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Only states made by onSaveInstanceState carry a tag; it is reselected through
     * setCurrentTabByTag, so the overridden setCurrentTab and its visibility check apply.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentTabByTag(ss.currentTag);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The tag, not the index, is what onRestoreInstanceState later reselects.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentTag = getCurrentTabTag();
        return ss;
    }

    /**
     * Called by TabHost after every tab change, since this host is its registered listener;
     * fragments switch only while attached, and the outside listener is told either way.
     */
    @Override
    public void onTabChanged(String newTabId) {
        if (attached) {
            FragmentTransaction ft = switchToTab(newTabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(newTabId);
        }
    }

    /**
     * 初始化，根据context和childFragmentManager
     *
     * @param fragmentManager 传入childFragmentManager
     */
    public void setupWithContext(Context context, FragmentManager fragmentManager) {
        // Order matters: the layout must exist before super.setup() looks up its ids, and
        // ensureContentLayout then uses the containerId read from XML.
        ensureTabWidgetLayout(context);
        super.setup();
        this.context = context;
        this.fragmentManager = fragmentManager;
        ensureContentLayout();
    }

    /**
     * 初始化，根据context和container layout id
     */
    public void setupWithContainer(Context context, FragmentManager fragmentManager,
            int containerId) {
        // Same order as setupWithContext; a built layout already holds contentLayout under the
        // previous id, so its id is set to the given containerId below.
        ensureTabWidgetLayout(context);
        super.setup();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        ensureContentLayout();
        contentLayout.setId(containerId);

        // We must have an ID to be able to save/restore our state. If
        // the developer didn't set one, make one up.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    /**
     * Makes the indicator VISIBLE again, which lets setCurrentTab select that tab once more.
     */
    public void showTabIndicator(int index) {
        TabWidget widget = getTabWidget();
        if (widget == null || widget.getChildCount() <= index) {
            return;
        }
        View indicator = widget.getChildAt(index);
        if (View.VISIBLE != indicator.getVisibility()) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the tag matches a tab that is not already current and setCurrentTab
     * is called for it; an unknown tag or the current tab gives false. setCurrentTab can still
     * refuse a hidden tab after true is returned.
     */
    public boolean selectTabByTag(String targetTag) {
        int size = tabSpecs.size();
        for (int i = 0; i < size; i++) {
            if (tabSpecs.get(i).getTag().equals(targetTag)) {
                int currentTab = getCurrentTab();
                if (currentTab != i) {
                    setCurrentTab(i);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Gate for every selection, including TabHost's own selection of the first tab and indicator
     * clicks. Hidden or out-of-range indexes are dropped, and selecting tab 0 while
     * currentTabIndex is already 0 posts a ToastUtil event on the default EventBus.
     */
    @Override
    public void setCurrentTab(int index) {
        Logger2.tag(TAG).d("setCurrentTab :" + index);
        if (!isTabVisible(index)) {
            Logger2.tag(TAG).d("setCurrentTab ,but the tab is not supported select !!!");
            return;
        }
        if (index < 0 || index >= tabSpecs.size()) {
            return;
        }
        if (index == 0 && currentTabIndex == 0) {
            EventBus.getDefault().post(new ToastUtil());
        }
        // Old index and tags are read before super.setCurrentTab, because that call reaches
        // onTabChanged and switchToTab, which overwrite currentTabIndex.
        int oldIndex = currentTabIndex;
        String oldTabId = tabSpecs.get(oldIndex).getTag();
        String newTabId = tabSpecs.get(index).getTag();
        super.setCurrentTab(index);

        if (tabSelectListener != null) {
            tabSelectListener.onSelectionChanged(index, newTabId, oldIndex, oldTabId);
        }
    }

    /**
     * Keeps the outside listener apart; TabHost's slot stays bound to this host so fragments still
     * switch.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        tabChangeListener = l;
    }

    public void setOnTabSelectListener(OnTabSelectListener l) {
        tabSelectListener = l;
    }

    /**
     * The no-argument setup is blocked so a context and FragmentManager are always supplied; both
     * setup variants call super.setup() directly.
     */
    @Override
    @Deprecated
    public void setup() {
        throw new IllegalStateException("Must call setup() that takes a Context and FragmentManager");
    }

    /**
     * Runs the preload on this view's message queue once the tab's delay has passed.
     */
    public final void schedulePreload(TabInfo tabInfo) {
        postDelayed(new PreloadRunnable(tabInfo), tabInfo.delayMillis);
    }

    /**
     * Per-tab record: tag, fragment class and args are fixed, while fragment is filled when the
     * tab is first shown, preloaded or rebound on attach.
     */
    public static final class TabInfo {
        @NonNull
        public final String tag;
        @NonNull
        public final Class<?> clazz;
        @Nullable
        public final Bundle args;
        public Fragment fragment;
        public boolean preload;
        public long delayMillis;

        public TabInfo(@NonNull String tag, @NonNull Class<?> clazz, @Nullable Bundle args, boolean preload, long delayMillis) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
            this.preload = preload;
            this.delayMillis = delayMillis;
        }
    }

    /**
     * Supplies the zero-size placeholder that each TabSpec needs as content.
     */
    public static class DummyTabFactory implements TabContentFactory {
        public final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Saved view state holding the current tab tag after the superclass state; the Parcel
     * constructor must read in the order writeToParcel writes.
     */
    public static class SavedState extends BaseSavedState {
        public String currentTag;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            currentTag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(currentTag);
        }

        @Override
        public String toString() {
            return "FragmentTabHost.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " curTab=" + currentTag + "}";
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Inner class so it can use the host's context, FragmentManager and containerId. It does
     * nothing when the tab already has a fragment, for example when the tab was opened before the
     * delay ran out.
     */
    public class PreloadRunnable implements Runnable {
        public TabInfo tabInfo;

        public PreloadRunnable(TabInfo tabInfo) {
            this.tabInfo = tabInfo;
        }

        @Override
        public void run() {
            if (tabInfo.fragment != null) {
                return;
            }
            tabInfo.fragment = Fragment.instantiate(context, tabInfo.clazz.getName(), tabInfo.args);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId, tabInfo.fragment, tabInfo.tag);
            // Added and hidden in one transaction, so the fragment builds its view off screen and
            // switchToTab later only has to show it.
            ft.hide(tabInfo.fragment);
            ft.commitAllowingStateLoss();
            PreloadMonitor.recordPreloadStarted(tabInfo.tag);
        }
    }
}
