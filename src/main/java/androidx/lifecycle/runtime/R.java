package androidx.lifecycle.runtime;

public final class R {
    private R() {
        // no instances
    }

    public static final class id {
        private id() {
        }

        public static final int view_tree_lifecycle_owner = 0x7f092043;
    }
}
