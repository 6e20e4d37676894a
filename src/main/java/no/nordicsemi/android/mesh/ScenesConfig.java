/*
 * Picks which scenes an export includes: each of the three builders builds a ScenesConfig by
 * passing itself to the parent config, and only ExportSome carries data, the explicit scene list.
 */
package no.nordicsemi.android.mesh;

import androidx.annotation.NonNull;

import java.util.List;

public class ScenesConfig extends ExportConfig {

    public ScenesConfig(@NonNull final Builder config) {
        super(config);
    }

    public static class ExportAll implements Builder {
        @Override
        public ScenesConfig build() {
            return new ScenesConfig(this);
        }
    }

    public static class ExportRelated implements Builder {
        @Override
        public ScenesConfig build() {
            return new ScenesConfig(this);
        }
    }

    public static class ExportSome implements Builder {
        private final List<Scene> scenes;

        /**
         * The list is kept as passed, not copied, so later caller changes show through getScenes.
         */
        public ExportSome(@NonNull final List<Scene> scenes) {
            this.scenes = scenes;
        }
        @Override
        public ScenesConfig build() {
            return new ScenesConfig(this);
        }

        public List<Scene> getScenes() {
            return scenes;
        }
    }
}
