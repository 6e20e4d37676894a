/*
 * Generic titled page whose body comes from a BaseLayoutLoad passed in through setLayoutLoad.
 * onCreateView inflates the shared input layout and binds the title bar and container with
 * ButterKnife. onViewCreated then sets the title from the loader, adds the loader's view to the
 * container and gives the loader this fragment. setLayoutLoad must be called before the view is
 * created, because initView uses layoutLoad without a null check.
 */
package com.iqiyi.loginui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.customwidgets.loadlayout.BaseLayoutLoad;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

public class CommonFragment extends BaseFragment {

    @BindView(R2.id.p_titlebar)
    public PTitleBar titleBar;

    @BindView(R2.id.p_layout_container)
    public RelativeLayout contentLayout;

    private View rootView = null;
    private BaseLayoutLoad layoutLoad;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState)  {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        rootView = inflater.inflate(R.layout.p_fragment_input, parent, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        titleBar.setTitle(layoutLoad.getTitle());
        titleBar.showRightBtn(false);
        // Back on the title bar finishes the whole host activity rather than popping this
        // fragment.
        titleBar.btnTitleBack.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(layoutLoad.getLoadView(), layoutParams);
        // The loader receives its fragment reference only after its view is already in the
        // container.
        layoutLoad.setBaseFragment(this);
    }

    public void setLayoutLoad(BaseLayoutLoad layoutLoad) {
        this.layoutLoad = layoutLoad;
    }

}
