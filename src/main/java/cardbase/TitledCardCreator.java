package cardbase;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;

/**
 * Titled server card: the mirror card frame (title, subtitle, "more" entry) with the card's own content layout
 * (getLayoutId) inflated in place of the frame's list, then handed to bindViews.
 */
public abstract class TitledCardCreator extends MirrorBaseCardCreator {

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setupViewStub(ViewStub viewStub) {
        viewStub.setLayoutResource(getLayoutId());
        bindViews(viewStub.inflate());
    }
}
