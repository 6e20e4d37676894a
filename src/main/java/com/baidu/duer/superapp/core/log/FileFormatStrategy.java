package com.baidu.duer.superapp.core.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

/**
 * Formats log lines for the log files: one line per message, under the app tag joined with the
 * caller's tag ("SuperApp-Player"), handed to the file writer as they are.
 */
public class FileFormatStrategy implements FormatStrategy {

    private final String tag;
    private final LogStrategy logStrategy;

    private FileFormatStrategy(Builder builder) {
        tag = builder.tag;
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        String fullTag = tag;
        if (onceOnlyTag != null && !onceOnlyTag.isEmpty() && !onceOnlyTag.equals(tag)) {
            fullTag = tag == null ? onceOnlyTag : tag + "-" + onceOnlyTag;
        }
        logStrategy.log(priority, fullTag, message);
    }

    public static final class Builder {
        private String tag;
        private LogStrategy logStrategy;

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        public FileFormatStrategy build() {
            return new FileFormatStrategy(this);
        }
    }
}
