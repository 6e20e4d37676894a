package app.trans.delegate;

import android.view.ViewGroup;

import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

/**
 * 列表项
 */
public interface ItemDelegate {

    /**
     * 获取列表项类型
     *
     * @return 返回列表项类型
     */
    int getViewType();

    /**
     * 获取ViewHolder
     *
     * @param parent   父控件
     * @param viewType 列表项类型
     * @return ViewHolder TransViewHolder
     */
    TransViewHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * ViewHolder复用时调用，可在这里进行业务相关的资源释放工作。
     */
    void recycle();

    /**
     * List条目绑定
     *
     * @param holder   TransViewHolder
     * @param position 每个item的position
     * @param data     每条数据模型
     */
    void bind(TransViewHolder holder, int position, List data);
}
