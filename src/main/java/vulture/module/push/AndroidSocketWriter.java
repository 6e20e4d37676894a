/*
 * Writes byte messages to a socket on a dedicated background thread. open creates a
 * ThreadedHandler and hands it the socket, write queues each payload, and close queues a shutdown.
 * handleMessage runs these on that thread in queue order, so writes sent before close are flushed
 * before the socket closes.
 */
package vulture.module.push;

import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.ws.Writer;

import com.valvirex.vulture.utils.ThreadedHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AndroidSocketWriter implements Writer, Handler.Callback {
	private static final int CLOSE = 2;
	private static final int MESSAGE = 0;
	private static final int OPEN = 1;

	private static final Logger logger = LoggerFactoryXY
			.getLogger(AndroidSocketWriter.class.getName());

	private ThreadedHandler handler;

	private Socket socket;

	/**
	 * Before open or after close the handler is null and the bytes are silently dropped.
	 */
	@Override
	public synchronized void write(byte[] message) {
		if (handler != null) {
			handler.obtainMessage(MESSAGE, message).sendToTarget();
		}
	}

	@Override
	public synchronized void close() {
		if (handler != null) {
			handler.obtainMessage(CLOSE).sendToTarget();
			// Clearing the handler makes later write calls no-ops, while the CLOSE already queued
			// finishes the thread.
			handler = null;
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == MESSAGE) {
			if (socket != null) {
				try {
					OutputStream out = socket.getOutputStream();
					out.write((byte[]) message.obj);
					out.flush();
				} catch (IOException ex) {
					logger.log(Level.SEVERE, "write message failed!", ex);
				}
			}
		} else if (message.what == OPEN) {
			socket = (Socket) message.obj;
		} else if (message.what == CLOSE) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ex) {
				}
				socket = null;
			}
			((ThreadedHandler) message.getTarget()).stop();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public synchronized void open(Socket socket) {
		handler = ThreadedHandler.create("WebSokectWriter",
				android.os.Process.THREAD_PRIORITY_FOREGROUND, this);
		handler.obtainMessage(OPEN, socket).sendToTarget();
	}

}
