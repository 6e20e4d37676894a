/*
 * Supplies an empty card: a fixed layout with no view lookup or binding of its own, returned under
 * type id 14010.
 */
package search.card;

import android.view.View;

import app.card2.DividerCardCreator;
import com.baidu.android.skeleton.R;

public class SearchEmptyCard extends DividerCardCreator {
    @Override
    public int layout() {
        return R.layout.common_empty_card;
    }

    @Override
    public void onCreateView(View parentView) {

    }

    @Override
    public int typeId() {
        return 14010;
    }
}
