/*
 * Base list-item delegate for translation entries: it holds one data object and routes binding
 * through bindItem to dispatchBind. When the data is a TransData, dispatchBind picks the source
 * text or the result text and hands it to the subclass's bindUpArea or bindDownArea, depending on
 * the item's show area. The color and last-item helpers give subclasses shared resource lookups
 * and list-position checks.
 */
package app.trans.delegate;

import android.content.Context;

import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

/**
 * 翻译统一从这里分发
 */
public abstract class BaseTransDelegate<T extends Object> implements ItemDelegate {

    public static final int LOADING_CODE = 100;

    public static final int VIEW_TYPE_TEXT = 1;

    public static final int ERROR_CODE = 101;

    /**
     * Set once by the constructor and read by dispatchBind and the subclasses; every dispatch path
     * checks it with instanceof TransData, so any other type binds nothing.
     */
    public T data;

    public BaseTransDelegate(T data) {
        this.data = data;
    }

    @Override
    public void recycle() {
        //此方法用于ViewHolder复用时调用，可在这里进行业务相关的资源释放工作。
    }

    /**
     * The common entry point that subclasses call from bind; all of the work happens in
     * dispatchBind.
     */
    public void bindItem(TransViewHolder holder, int position, List items) {
        dispatchBind(holder, position, items);
    }

    public abstract void bindUpArea(TransViewHolder holder, int position, List items, String content);

    public abstract void bindDownArea(TransViewHolder holder, int position, List items, String content);

    public int getWhiteNormalColor(Context context) {
        return context.getResources().getColor(R.color.trans_item_white_normal_color);
    }

    public int getWhiteFirstColor(Context context) {
        return context.getResources().getColor(R.color.trans_item_white_first_color);
    }

    public int getDarkFirstColor(Context context) {
        return context.getResources().getColor(R.color.trans_item_dark_first_color);
    }

    public int getDarkNormalColor(Context context) {
        return context.getResources().getColor(R.color.trans_item_dark_normal_color);
    }

    /**
     * 是否最后一个item
     *
     * @param items    list
     * @param position 位置
     * @return true,是，反之false
     */
    public boolean isLastItem(List items, int position) {
        // A null items list throws here. For an empty list the right side is -1, so no position
        // counts as last; for three items only position 2 does.
        return position == items.size() - 1;
    }

    /**
     * The show area chooses both the text and the target: SOURCE_* passes getTransFrom and
     * RESULTS_* passes getTransTo, while *_UP_AREA calls bindUpArea and *_DOWN_AREA calls
     * bindDownArea. getShowArea must not return null, because a switch on a null enum throws
     * NullPointerException.
     */
    public void dispatchBind(TransViewHolder holder, int position, List items) {
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            TransData.ShowArea showArea = transData.getShowArea();
            switch (showArea) {
                case SOURCE_UP_AREA:
                    bindUpArea(holder, position, items, transData.getTransFrom());
                    break;
                case RESULTS_UP_AREA:
                    bindUpArea(holder, position, items, transData.getTransTo());
                    break;
                case SOURCE_DOWN_AREA:
                    bindDownArea(holder, position, items, transData.getTransFrom());
                    break;
                case RESULTS_DOWN_AREA:
                    bindDownArea(holder, position, items, transData.getTransTo());
                    break;
                default:
                    break;
            }
        }
    }
}
