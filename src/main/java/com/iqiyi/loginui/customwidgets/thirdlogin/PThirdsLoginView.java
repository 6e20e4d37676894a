/*
 * Shows login entries as pages of grids inside a pager, with a row of dots marking the current
 * page. Callers configure it through chaining setters and then call init(). init() copies the
 * data, drops the hidden entry, and splits the rest into pages, each backed by a
 * PThirdsLoginGridAdapter over the same copied list. It then rebuilds the dots. A grid click
 * updates the hidden entry, calls init() again, and then forwards the click to the entry's own
 * listener. curIndex is shared by the click handlers and by the page-change listener that keeps it
 * on the visible page.
 */
package com.iqiyi.loginui.customwidgets.thirdlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.passportsdk.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方登陆 自定义控件
 */

public class PThirdsLoginView extends LinearLayout {
    private PThirdsLoginViewPager mPager;// 页卡内容
    private LinearLayout mLlDot;// 导航小点
    private TextView mTitleTextView;
    private View mTitleLine1;
    private View mTitleLine2;
    private RelativeLayout mTitleRelativeLayout;
    private LinearLayout mRootRelativeLayout;
    private Context mContext;

    private LayoutInflater inflater;

    private List<GridView> mPagerList;
    private PThirdsLoginGridAdapter PThirdsLoginGridAdapter;
    private List<PThirdsLoginModel> mData;

    // 每页显示的数量
    private int pageCapacitySize = 4;
    // 当前页位置
    private int curIndex = 0;

    private int pageCount;

    // GridView对应每页个数的列数
    private int gridColumnsNum = 4;

    // 列表显示的第三方数目
    private int thirdsCount;
    // 选中的 item
    private int selected = - 1;

    public PThirdsLoginView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PThirdsLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PThirdsLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        // Inflating with this as root attaches the layout to this view and returns this, so view
        // and this find the same children.
        View view = inflater.inflate(R.layout.loginui_other_way_view, this);
        mPager = (PThirdsLoginViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_other_way_title);
        mTitleLine1 = view.findViewById(R.id.view_line1);
        mTitleLine2 = view.findViewById(R.id.view_line2);
        mTitleRelativeLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mRootRelativeLayout = (LinearLayout) findViewById(R.id.rl_other_login);
        ThemeConfig themeConfig = PassportUI.INSTANCE.getThemeConfig();
        mTitleTextView.setTextColor(themeConfig.secondLevelTextColor());
        mTitleTextView.setTextSize(themeConfig.thirdLevelTextSize());
    }

    /**
     * 获取 页面 大小
     */
    public int getPageCapacitySize() {
        return this.pageCapacitySize;
    }

    /**
     * 获取 布局文件，可以设置背景
     */
    public LinearLayout getRootRelativeLayout() {
        return mRootRelativeLayout;
    }

    /**
     * 初始化方法
     */
    public void init() {
        // With no data, setData(null) hides the whole view and no pages are built.
        if (mData == null || mData.isEmpty()) {
            setData(null);
        }else {
            int countSize = mData.size();

            // 选中的非第三方条目不在列表中显示
            List<PThirdsLoginModel> pThirdsLoginModels = new ArrayList<>(mData);
            L.e("PThirdsLoginView1", "selected:" + selected + "|thirdsCount:" + thirdsCount + "|countSize:" + countSize);
            // Only a selected entry at or past thirdsCount is removed. With the default selected
            // of -1 and the default thirdsCount of 0, nothing is removed.
            if (selected >= thirdsCount) {
                pThirdsLoginModels.remove(selected);
                countSize--;
            }

            // 总共有多少页
            int remainder = countSize % pageCapacitySize;
            // Ceiling division: 7 entries with 4 per page give 1 full page plus a remainder of 3,
            // so 2 pages.
            pageCount = countSize / pageCapacitySize;
            if (remainder != 0) {
                pageCount++;
            }
            // 实例化page数组
            mPagerList = new ArrayList<GridView>();
            for (int i = 0; i < pageCount; i++) {
                MyGridView gridView = (MyGridView) inflater.inflate(R.layout.loginui_other_login_grid, mPager, false);
                // 设置每页显示为几列
                gridView.setNumColumns(gridColumnsNum);
                // 绑定分页数据
                PThirdsLoginGridAdapter = new PThirdsLoginGridAdapter(mContext, pThirdsLoginModels, i, pageCapacitySize);
                gridView.setAdapter(PThirdsLoginGridAdapter);

                mPagerList.add(gridView);
                final List<PThirdsLoginModel> finalPThirdsLoginModels = pThirdsLoginModels;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Uses the curIndex field, which the page-change listener keeps on the
                        // visible page, rather than the loop index. The resulting position indexes
                        // the copied list, which lacks the hidden entry.
                        int position = curIndex * pageCapacitySize + pos;

                        // 点击位置在被隐藏条目之后时，修正选中位置
                        if (selected >= 0 && position >= selected && selected >= thirdsCount) {
                            // Shifts the reduced-list position by one to the clicked entry's index
                            // in the full data. For example, hidden 5 with thirdsCount 4 and a
                            // click at 5 gives 6, which the next init() then hides.
                            selected = position + 1;
                        }
                        L.e("PThirdsLoginView2", "selected:" + selected + "|thirdsCount:" + thirdsCount + "|position:" + position);
                        // 刷新List
                        init();
                        if (finalPThirdsLoginModels.get(position).getItemClickListener() != null) {
                            finalPThirdsLoginModels.get(position).getItemClickListener().click(pos, position);
                        }
                    }
                });
            }
            // Reset before setOvalLayout so that the first highlighted dot and the listener's
            // current page agree.
            curIndex = 0;
            mPager.setAdapter(new ViewPagerAdapter<GridView>(mPagerList));
            setOvalLayout();
        }
    }

    /**
     * 设置 数据源
     *
     * @param data 数据
     */
    public PThirdsLoginView setData(ArrayList<PThirdsLoginModel> data) {
        // Visibility follows the data at once, but pages are built only when init() runs.
        if (data == null || data.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        this.mData = data;
        return this;
    }

    /**
     * 设置 网格图标列数
     *
     * @param columnsNum 列数
     */
    public PThirdsLoginView setGridColumnsNum(int columnsNum) {
        gridColumnsNum = columnsNum;
        return this;
    }

    /**
     * 设置小圆点视图
     */
    public void setOvalLayout() {
        mLlDot.removeAllViews();
        // With one page or none, no dots are added and no new page listener is set.
        if(pageCount < 2){
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.login_ui_dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Unhighlights the dot for the previous curIndex before highlighting the new one, so
            // curIndex must match the dot last highlighted. init() resets both to page 0.
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                // 圆点选中
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                // 为当前位置
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置 每页显示的数目
     */
    public PThirdsLoginView setPageCapacitySize(int capacitySize) {
        // Takes effect on the next init(). The value must be positive because init() divides by
        // it.
        this.pageCapacitySize = capacitySize;
        return this;
    }

    /**
     * 设置列表应该显示的第三方链接的数目
     */
    public PThirdsLoginView setThirdsCount(int count) {
        this.thirdsCount = count;
        return this;
    }

    /**
     * 设置被选中的按钮，隐藏该按钮
     */
    public PThirdsLoginView setSelected(int position) {
        this.selected = position;
        return this;
    }

    /**
     * 是否显示标题
     */
    public void setTitleVisible(boolean visible) {
        // INVISIBLE keeps the title's space in the layout, unlike the GONE used for the title
        // lines.
        mTitleRelativeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleText(String titleText) {
        mTitleTextView.setText(titleText);
    }

    public void setTitleLineVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mTitleLine1.setVisibility(visibility);
        mTitleLine2.setVisibility(visibility);
    }
}
