/*
 * Holds one Handle set through a small builder. setHandle stores it on the builder, and build
 * passes the builder to the constructor, which copies it out through a static getter. Nothing is
 * checked, so building without setHandle gives a holder whose getHandle returns null.
 */
package app.wrap;

import handle.Handle;

public class HandleHolder {
    public Handle handle;

    public HandleHolder(HandleHolder.HolderBuilder builder) {
        this.handle = HandleHolder.HolderBuilder.getHandle(builder);
    }

    public Handle getHandle() {
        return this.handle;
    }

    public static class HolderBuilder {
        public Handle handle;

        public HolderBuilder() {
        }

        public HandleHolder.HolderBuilder setHandle(Handle handle) {
            this.handle = handle;
            return this;
        }

        public HandleHolder build() {
            return new HandleHolder(this);
        }

        public static Handle getHandle(HandleHolder.HolderBuilder builder) {
            return builder.handle;
        }
    }
}
