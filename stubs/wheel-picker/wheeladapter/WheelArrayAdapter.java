/* Stand-in for the wheel widget library's array adapter (package wheeladapter, renamed; absent from the first
 * commit): the items of any array (the option pickers hand it a list's toArray()), shown on the app's wheel
 * (commonui's WheelView) as the text of each item. */
package wheeladapter;

import android.content.Context;

public class WheelArrayAdapter<T> extends com.baidu.duer.superapp.commonui.pickerview.adapters.WheelArrayAdapter<T> {

    @SuppressWarnings("unchecked")
    public WheelArrayAdapter(Context context, Object[] items) {
        super(context, (T[]) items);
    }
}
