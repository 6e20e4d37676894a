/*
 * Wraps a streaming response entity together with a connection object a, so that finishing with
 * the body acts on that connection. g installs the wrapper only when the entity is streaming and a
 * connection is given. writeTo, consumeContent and the stream-callback methods a and d each run e,
 * with writeTo, a and d also calling f afterwards, while b calls only f; getContent hands the
 * wrapped stream and this object to a zy0.k_2.
 */
package rz0;

import cz.msebera.android.httpclient.annotation.NotThreadSafe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import my0.t_2;

@NotThreadSafe
public class j_2 extends iz0.i_2 implements zy0.l_2 {

    /**
     * May be null, in which case e and f do nothing.
     */
    public final c_2 a;

    public j_2(
            final my0.l_2 entity,
            final c_2 connection) {
        super(entity);
        this.a = connection;
    }

    public static void g(
            final t_2 response,
            final c_2 connection) {
        final my0.l_2 entity = response.getEntity();
        // Non-streaming entities and a null connection leave the response's entity as it was.
        if (entity != null && entity.isStreaming() && connection != null) {
            response.setEntity(new j_2(entity, connection));
        }
    }

    // Hands the connection back when it may be reused, then cleans up in any case.
    public void e() throws IOException {
        if (this.a != null) {
            try {
                if (this.a.f()) {
                    this.a.e();
                }
            } finally {
                // Runs even when a.f() or a.e() throws.
                f();
            }
        }
    }

    public final void f() {
        if (this.a != null) {
            this.a.c();
        }
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // If writing fails, e is skipped but the finally block still calls f.
        try {
            this.wrappedEntity.writeTo(outstream);
            e();
        } finally {
            f();
        }
    }

    @Override
    public boolean d(final InputStream instream) throws IOException {
        try {
            // A socket error on close only matters while the connection is still held.
            boolean valid = this.a != null && !this.a.a();
            try {
                instream.close();
                e();
            } catch (final SocketException ex) {
                // When a.a() was already true before closing, a SocketException is swallowed and
                // the method returns normally.
                if (valid) {
                    throw ex;
                }
            }
        } finally {
            f();
        }
        return false;
    }

    @Override
    public boolean a(final InputStream instream) throws IOException {
        try {
            instream.close();
            e();
        } finally {
            f();
        }
        return false;
    }

    @Override
    public boolean b(final InputStream instream) throws IOException {
        // Unlike a and d, the stream is not closed and e is not run.
        f();
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() throws IOException {
        e();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps the entity's current stream in a new zy0.k_2 that refers back to this
        // object.
        return new zy0.k_2(this.wrappedEntity.getContent(), this);
    }

    @Override
    public boolean isRepeatable() {
        // Reports false regardless of what the wrapped entity reports.
        return false;
    }

    @Override
    public String toString() {
        return "ResponseEntityProxy{" + this.wrappedEntity + '}';
    }
}
