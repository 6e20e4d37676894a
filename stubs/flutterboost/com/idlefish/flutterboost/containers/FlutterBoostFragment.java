/* Stand-in for FlutterBoost: a fragment holding one Flutter page on the shared engine; its view is a Flutter
 * view showing the splash screen. A page nested in a tab can be shown and hidden by its host (manualResume,
 * manualPause) instead of by the fragment manager's hidden changes. */
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.SplashScreen;

public class FlutterBoostFragment extends Fragment implements FlutterViewContainer {
    public static final String ARG_URL = "url";
    public static final String ARG_URL_PARAM = "url_param";
    public static final String ARG_UNIQUE_ID = "unique_id";
    public static final String ARG_RENDER_MODE = "flutterview_render_mode";

    private FlutterView flutterView;
    private String uniqueId;
    private boolean manualShowHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(inflater.getContext());
        SplashScreen splashScreen = provideSplashScreen();
        if (splashScreen != null) {
            flutterView.addView(splashScreen.createSplashView(inflater.getContext(), savedInstanceState),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
        FlutterBoost.instance().getPlugin().addContainer(this);
        return flutterView;
    }

    @Override
    public void onDestroyView() {
        FlutterBoost.instance().getPlugin().removeContainer(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!manualShowHide) {
            if (hidden) {
                manualPause();
            } else {
                manualResume();
            }
        }
    }

    public void setManualShowHide(boolean manualShowHide) {
        this.manualShowHide = manualShowHide;
    }

    /** The page leaves the foreground: it is no longer a container that routes reach. */
    public void manualPause() {
        FlutterBoost.instance().getPlugin().removeContainer(this);
    }

    /** The page comes back to the foreground as the top container (once its view exists). */
    public void manualResume() {
        if (flutterView != null) {
            FlutterBoost.instance().getPlugin().addContainer(this);
        }
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public RenderMode getRenderMode() {
        String mode = getArguments() == null ? null : getArguments().getString(ARG_RENDER_MODE);
        return mode == null ? RenderMode.surface : RenderMode.valueOf(mode);
    }

    @Override
    public String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = getArguments() == null ? null : getArguments().getString(ARG_UNIQUE_ID);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
            }
        }
        return uniqueId;
    }

    @Override
    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getUrlParams() {
        Serializable params = getArguments() == null ? null : getArguments().getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : null;
    }

    @Override
    public void finishContainer(Map<String, Object> result) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;
        private HashMap<String, Object> params;
        private String uniqueId;
        private RenderMode renderMode = RenderMode.surface;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.params = params instanceof HashMap ? (HashMap<String, Object>) params
                    : params == null ? null : new HashMap<>(params);
            return this;
        }

        public CachedEngineFragmentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                args.putSerializable(ARG_URL_PARAM, params);
                args.putString(ARG_UNIQUE_ID, uniqueId);
                args.putString(ARG_RENDER_MODE, renderMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass ("
                        + fragmentClass.getName() + ")", e);
            }
        }
    }
}
