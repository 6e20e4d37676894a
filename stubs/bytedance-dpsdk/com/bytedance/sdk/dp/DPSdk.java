/* Stand-in for the Bytedance content-feed SDK (com.bytedance.sdk.dp, not served; ad and content SDKs are not
 * rebuilt): the entry. There is no content server here: a draw widget's feed is an empty
 * page that, once shown, tells its listener the request started and failed (no content), and its report page is
 * empty too; the widget lets every back press through. */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public final class DPSdk {
    public static final int ERROR_NO_CONTENT = -1;

    private static final IDPWidgetFactory FACTORY = params -> new EmptyWidget(params);

    private DPSdk() {
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    public static class EmptyPage extends Fragment {
        IDPDrawListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (listener != null) {
                listener.onDPRequestStart(null);
                listener.onDPRequestFail(ERROR_NO_CONTENT, "no content", null);
            }
        }
    }

    static class EmptyWidget implements IDPWidget {
        final DPWidgetDrawParams params;
        EmptyPage feed;

        EmptyWidget(DPWidgetDrawParams params) {
            this.params = params;
        }

        @Override
        public Fragment getFragment() {
            if (feed == null) {
                feed = new EmptyPage();
                feed.listener = params != null ? params.listener : null;
            }
            return feed;
        }

        @Override
        public Fragment getReportFragment() {
            return new EmptyPage();
        }

        @Override
        public boolean canBackPress() {
            return true;
        }

        @Override
        public void destroy() {
            if (feed != null) {
                feed.listener = null;
            }
        }
    }
}
