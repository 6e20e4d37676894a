/*
 * Immutable holder pairing a load Status with optional data and an optional message. The static
 * factories fix the status, and only error sets a message. Two instances are equal when status,
 * message and data all match, with nulls compared safely. hashCode mixes the same three fields, so
 * equal instances hash alike.
 */
package album.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.album.vo.Status;

/**
 * Resource类
 * 表示资源加载状态的包装类
 */
public class Resource2<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    public Resource2(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource2<T> success(@Nullable T data) {
        return new Resource2<>(Status.SUCCESS, data, null);
    }

    /**
     * Unlike the other factories this keeps a message, and data may still be non-null next to it.
     */
    public static <T> Resource2<T> error(String msg, @Nullable T data) {
        return new Resource2<>(Status.ERROR, data, msg);
    }

    public static <T> Resource2<T> loading(@Nullable T data) {
        return new Resource2<>(Status.LOADING, data, null);
    }


    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource2<?> resource = (Resource2<?>) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // status is not null-checked here and relies on the @NonNull contract. message and data
        // add 0 when null, so success(null) hashes as 961 * status.hashCode().
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
