/*
 * Supplies default implementations for five adapter interfaces and the Swan adapter. Each is a
 * static method marked for injection with force set to false. Every call builds a new instance and
 * keeps no state.
 */
package app.provider;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAdapter;

import adapter.PrimaryAdapter;
import adapter.QuaternaryAdapter;
import adapter.QuinaryAdapter;
import adapter.SecondaryAdapter;
import adapter.TertiaryAdapter;

import adaptation.SwanAdapter;

import impl.DefaultPrimaryAdapter;
import impl.DefaultQuaternaryAdapter;
import impl.DefaultQuinaryAdapter;
import impl.DefaultSecondaryAdapter;
import impl.DefaultTertiaryAdapter;

@Autowired
public class AdapterProvider {

    /**
     * The same pattern holds for each provider below: a new default implementation is returned on
     * every call.
     */
    @Inject(force = false)
    public static PrimaryAdapter providePrimary() {
        return new DefaultPrimaryAdapter();
    }

    @Inject(force = false)
    public static SecondaryAdapter provideSecondary() {
        return new DefaultSecondaryAdapter();
    }

    @Inject(force = false)
    public static TertiaryAdapter provideTertiary() {
        return new DefaultTertiaryAdapter();
    }

    @Inject(force = false)
    public static QuaternaryAdapter provideQuaternary() {
        return new DefaultQuaternaryAdapter();
    }

    @Inject(force = false)
    public static QuinaryAdapter provideQuinary() {
        return new DefaultQuinaryAdapter();
    }

    @Inject(force = false)
    public static SwanAdapter provideSwanAdapter() {
        return new DefaultSwanAdapter();
    }
}
