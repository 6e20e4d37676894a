package f2;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * The router under a short name: i() is ARouter.getInstance(), c(path) builds the route. On the route the short names
 * are the minified names of with (L), withString (l0), withSerializable (h0), withInt (Z), withBoolean (M), withFlags
 * (W), and of navigation() (C) and navigation(context) (D).
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 i() {
        return INSTANCE;
    }

    public Route c(String path) {
        return new Route(ARouter.getInstance().build(path));
    }

    public static final class Route {
        private final Postcard postcard;

        Route(Postcard postcard) {
            this.postcard = postcard;
        }

        public Route L(Bundle bundle) {
            postcard.with(bundle);
            return this;
        }

        public Route l0(String key, String value) {
            postcard.withString(key, value);
            return this;
        }

        public Route h0(String key, Serializable value) {
            postcard.withSerializable(key, value);
            return this;
        }

        public Route Z(String key, int value) {
            postcard.withInt(key, value);
            return this;
        }

        public Route M(String key, boolean value) {
            postcard.withBoolean(key, value);
            return this;
        }

        public Route W(int flags) {
            postcard.withFlags(flags);
            return this;
        }

        public Object C() {
            return postcard.navigation();
        }

        public Object D(Context context) {
            return postcard.navigation(context);
        }
    }
}
