/*
 * Carries the settings a list container reads: where its data comes from, an optional preset item
 * list, a title, and flags that hide the load-more footer or enable pull-to-refresh. Each source
 * setter stores its value and switches dataSource, so the last one called decides the source.
 * Without any of them, the source stays CUSTOM.
 */
package com.baidu.android.skeleton.container.container;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.base.BaseContainerData;

import java.util.List;

/**
 * RecyclerView 列表页UI信息实体类
 * <p>
 * setDataUrl 设置后数据来源为服务器
 * setJsonString 设置后数据来源为字符串
 * setList 用于直接传递数据信息
 */

public class ListInfo extends BaseContainerData {

    private static final long serialVersionUID = 5866522837870687444L;

    /**
     * setDataUrl, setJsonString and setList select SERVER, STRING and ENTITY; CUSTOM is the
     * default.
     */
    public enum DataSource {
        SERVER, STRING, ENTITY, CUSTOM
    }

    public DataSource dataSource = DataSource.CUSTOM;

    public boolean isFooterViewInvisible = false;

    public String dataUrl;

    public String jsonString;

    public List<CommonItemInfo> list;

    public String title;

    public String name;

    public String id;

    public boolean isPullToRefreshEnable = false;

    @Override
    public boolean isInvalid() {
        // This data never reports itself invalid.
        return false;
    }

    public void setDataUrl(String url) {
        this.dataUrl = url;
        dataSource = DataSource.SERVER;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
        dataSource = DataSource.STRING;
    }

    /**
     * When pull-to-refresh is enabled and this list is non-null, ListContainer.request posts it as
     * a success result before each fetch.
     */
    public void setList(List<CommonItemInfo> list) {
        this.list = list;
        dataSource = DataSource.ENTITY;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getJsonString() {
        return jsonString;
    }

    public List<CommonItemInfo> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFooterViewInvisible() {
        return isFooterViewInvisible;
    }

    public void setIsFooterViewInvisible(boolean isFooterViewInvisible) {
        this.isFooterViewInvisible = isFooterViewInvisible;
    }

    public boolean isPullToRefreshEnable() {
        return isPullToRefreshEnable;
    }

    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        isPullToRefreshEnable = pullToRefreshEnable;
    }

}
