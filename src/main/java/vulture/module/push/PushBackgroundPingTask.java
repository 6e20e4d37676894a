/*
 * Sends a periodic ping request to the push module while the app is in the background. EventBus
 * background and foreground events start and stop a 270 s timer on a handler. Each tick posts
 * message 4006 through the module and reschedules itself only if the app is still not in the
 * foreground. onDestroy unregisters from EventBus and cancels the timer.
 */
package vulture.module.push;

import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;

import com.valvirex.vulture.event.GlobalEnterBackgroundEvent;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.obvovik.GlobalUtils;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vulture.module.base.ModuleTag;

public class PushBackgroundPingTask {
	private static Logger LOGGER = LoggerFactoryXY
			.getLogger("PushBackgroundPingTask");

	/**
	 * 4 × 60 000 + 30 000 = 270 000 ms, that is 270 seconds between pings.
	 */
	public final static long INTERVAL = 4 * 60 * 1000 + 30 * 1000;

	private PushModule mModule;
	private Handler mHandle = new SafeHandlerAdapter();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (PushBackgroundPingTask.this) {
				if (!GlobalUtils.isForeground()) {
					LOGGER.info("mRunnable 每隔270s发ping");
					Message msg = Message.obtain();
					msg.what = 4006;
					if (mModule != null) {
						mModule.sendModuleMessage(ModuleTag.PUSH_MODULE, msg);
					}
					mHandle.postDelayed(this, INTERVAL);
				}
			}
		};
	};

	public PushBackgroundPingTask(PushModule module) {
		EventBus.getDefault().register(this);
		mModule = module;
	}

	public void startTimerTask() {
		synchronized (this) {
			LOGGER.info("startTimerTask");
			mHandle.removeCallbacks(mRunnable);
			// Clears every pending callback and message on this handler so repeated background
			// events don't stack timers; the first ping fires a full interval after entering the
			// background.
			mHandle.removeCallbacksAndMessages(null);

			mHandle.postDelayed(mRunnable, INTERVAL);
		}
	}

	public void stopTimerTask() {
		synchronized (this) {
			LOGGER.info("stopTimerTask");
			mHandle.removeCallbacks(mRunnable);
			mHandle.removeCallbacksAndMessages(null);
		}
	}

	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		stopTimerTask();
		mModule = null;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGlobalEnterBackgroundEvent(GlobalEnterBackgroundEvent event) {
		LOGGER.info("onRxEnterForegroundBackground " + event.isEnterForeground());
		if (event.isEnterForeground()) {
			stopTimerTask();
		} else {
			startTimerTask();
		}
	}
}
