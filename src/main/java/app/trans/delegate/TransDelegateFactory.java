package app.trans.delegate;

import com.baidu.duer.superapp.trans.data.TransData;

/**
 * 翻译delegate 工厂
 */
public interface TransDelegateFactory {

    /**
     * 创建delegate
     *
     * @param data TransData
     * @return BaseTransDelegate
     */
    BaseTransDelegate createDelegate(TransData data);

    /**
     * 备选delegate
     *
     * @param data TransData
     * @return BaseTransDelegate
     */
    BaseTransDelegate createAlternateDelegate(TransData data);
}
