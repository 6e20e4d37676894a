/* Stand-in for Android's platform socket implementation java.net.PlainSocketImpl (public in Android's libcore up to API 23,
 * package-private in the JDK that compiles here, so no class outside java.net can extend it): no platform sockets here,
 * every socket call fails with SocketException. */
package libcore.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public class PlainSocketImpl extends SocketImpl {
    private static SocketException unavailable() {
        return new SocketException("platform socket implementation not available");
    }

    @Override protected void create(boolean stream) throws IOException { throw unavailable(); }
    @Override protected void connect(String host, int port) throws IOException { throw unavailable(); }
    @Override protected void connect(InetAddress address, int port) throws IOException { throw unavailable(); }
    @Override protected void connect(SocketAddress address, int timeout) throws IOException { throw unavailable(); }
    @Override protected void bind(InetAddress host, int port) throws IOException { throw unavailable(); }
    @Override protected void listen(int backlog) throws IOException { throw unavailable(); }
    @Override protected void accept(SocketImpl s) throws IOException { throw unavailable(); }
    @Override protected InputStream getInputStream() throws IOException { throw unavailable(); }
    @Override protected OutputStream getOutputStream() throws IOException { throw unavailable(); }
    @Override protected int available() throws IOException { throw unavailable(); }
    @Override protected void close() throws IOException { }
    @Override protected void sendUrgentData(int data) throws IOException { throw unavailable(); }
    @Override public void setOption(int optID, Object value) throws SocketException { throw unavailable(); }
    @Override public Object getOption(int optID) throws SocketException { throw unavailable(); }
}
