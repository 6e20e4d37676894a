/*
 * Builds a home screen container that inflates a constraint layout, lays a full-size loading
 * widget over it and passes each lifecycle callback on to an optional child container. Subclasses
 * supply two pieces. createLoader returns the DataLoader, which onCreateView stores once the views
 * exist. loadContent does the loading; onCreate runs it, and the loading widget's retry action
 * runs it again. Results come back through ResultCallback2, either as an error number or as a JSON
 * string.
 */
package home.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.HomeLoadingWidget;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

public abstract class AbstractHomeContainer extends BaseContainer {
    public static final String VERSION = "v2";
    /**
     * May stay null, and every forwarding callback checks for that. onCreate runs loadContent
     * before the check, so a child that loadContent sets still receives onCreate.
     */
    public BaseContainer childContainer;
    public View contentView;
    public ConstraintLayout contentLayout;
    public Handler handler;
    public HomeLoadingWidget loadingWidget;
    public DataLoader loader;

    @Override
    public void onCreate() {
        super.onCreate();
        loadContent();
        if (this.childContainer != null) {
            this.childContainer.onCreate();
        }
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        this.handler = new Handler();
        // Inflated with a null parent, so this layout has no parent and no layout params until a
        // caller attaches the returned view.
        this.contentLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_device_home_layout, (ViewGroup) null);
        this.loadingWidget = new HomeLoadingWidget(getContext());
        // The loading widget covers the whole content layout.
        this.contentLayout.addView(this.loadingWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A retry from the loading widget simply reruns loadContent.
        this.loadingWidget.setRetryable(new Retryable() {
            @Override
            public void retry() {
                AbstractHomeContainer.this.loadContent();
            }
        });
        // Created after contentLayout and loadingWidget are set, so createLoader can rely on both.
        this.loader = createLoader();
        return this.contentLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.childContainer != null) {
            this.childContainer.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.childContainer != null) {
            this.childContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.childContainer != null) {
            this.childContainer.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.childContainer != null) {
            this.childContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.childContainer != null) {
            this.childContainer.onStop();
        }
    }

    @Override
    public View getRootView() {
        return this.contentLayout;
    }

    public abstract DataLoader createLoader();

    public abstract void loadContent();

    /**
     * onSuccess returns a boolean to the loader, while onError receives only an integer error
     * number.
     */
    public interface ResultCallback2 {
        void onError(int errno);

        boolean onSuccess(String json);
    }

    public interface DataLoader {
        void load(ResultCallback2 resultCallback);
    }
}
