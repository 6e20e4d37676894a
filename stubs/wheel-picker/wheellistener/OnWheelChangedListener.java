/* Stand-in for the wheel widget library's change listener (package wheellistener, renamed; absent from the first
 * commit): told when a wheel's current item changes, with the old and the new index. */
package wheellistener;

import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
