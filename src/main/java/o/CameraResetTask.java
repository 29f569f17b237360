/*
 * Bundles small helpers that each hold the objects they need in public fields and act on them when
 * invoked. The outer runnable resets one use case on a camera and restarts its session only when
 * the camera is open. The nested types wrap a capture session as a function, a close step and a
 * future resolver, and apply a set of actions in order. Static helpers narrow longs to ints, check
 * whether an activity can be resolved and capture a screenshot of an activity's view tree.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.view.View;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.camera2.internal.CaptureSession;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.LinkedHashSet;
import java.util.List;

public final class CameraResetTask implements Runnable {
	public UseCase useCase;
	public Camera2CameraImpl cameraImpl;

	/**
	 * Each step works on the camera implementation with the use case given to the constructor, so
	 * both fields must be set before the task runs.
	 */
	@Override
	public final void run() {
		Camera2CameraImpl cameraImpl = this.cameraImpl;
		UseCase useCase = this.useCase;
		new StringBuilder().append("Use case ").append(useCase).append(" RESET").toString();
		cameraImpl.toString();
		cameraImpl.MediaDescriptionCompat.RemoteActionCompatParcelizer(useCase.AudioAttributesCompatParcelizer() + useCase.hashCode(), useCase.AudioAttributesCompatParcelizer);
		cameraImpl.RemoteActionCompatParcelizer(false);
		cameraImpl.AudioAttributesImplApi21Parcelizer();
		// The last call happens only when the camera's internal state is OPENED; in any other
		// state the task ends after the preceding updates.
		if (cameraImpl.RatingCompat == Camera2CameraImpl.InternalState.OPENED) {
			cameraImpl.MediaBrowserCompat$ItemReceiver();
		}
	}

	public CameraResetTask(Camera2CameraImpl cameraImpl, UseCase useCase) {
		this.cameraImpl = cameraImpl;
		this.useCase = useCase;
	}

	public CameraResetTask() {
	}

	/**
	 * Narrows a long to an int, throwing if the value does not fit.
	 */
	public static int castToInt(long value) {
		// Allows exactly the int range, so 2147483647L returns unchanged while 2147483648L throws
		// a RuntimeException whose message carries the value.
		if (value > 2147483647L || value < -2147483648L) {
			StringBuilder builder = new StringBuilder("A cast to int has gone wrong. Please contact the mp4parser discussion group (")
					.append(value).append(")");
			throw new RuntimeException(builder.toString());
		}
		return (int) value;
	}

	public static final class OpenSessionFunction implements setOnQueryTextFocusChangeListener {
		public CaptureSession session;
		public SessionConfig config;
		public CameraDevice device;

		public OpenSessionFunction(CaptureSession session, SessionConfig config, CameraDevice device) {
			this.session = session;
			this.config = config;
			this.device = device;
		}

		/**
		 * The argument is cast to List without a check, so anything else raises
		 * ClassCastException; the stored session, config and device are passed along unchanged.
		 */
		@Override
		public final resetScroll AudioAttributesCompatParcelizer(Object object) {
			CaptureSession captureSession = session;
			SessionConfig sessionConfig = config;
			CameraDevice cameraDevice = device;
			return captureSession.AudioAttributesCompatParcelizer((List) object, sessionConfig, cameraDevice);
		}

		OpenSessionFunction() {
		}

		/**
		 * Returns whether the activity can be resolved from the given context.
		 */
		@Deprecated
		public static boolean onBind(Context context) {
			// Below API level 16 the method returns false without querying the package manager.
			if (Build.VERSION.SDK_INT < 16) {
				return false;
			}
			Intent intent = new Intent(context, ParcelImpl.class);
			intent.addFlags(268435456);
			intent.addFlags(131072);
			// With no matching activity, the two static calls run before false is returned.
			if (context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
				registerDataSetObserver.MediaBrowserCompat$ItemReceiver();
				registerDataSetObserver.write();
				return false;
			}
			return true;
		}
	}

	public static final class ActionRunner implements Runnable {
		public LinkedHashSet actions;

		@Override
		public final void run() {
			// The raw set is cast on iteration; a LinkedHashSet yields elements in insertion
			// order, and each element is handed to the object it returns.
			for (setUiOptions options : (LinkedHashSet<setUiOptions>) actions) {
				options.RemoteActionCompatParcelizer().AudioAttributesImplApi21Parcelizer(options);
			}
		}

		public ActionRunner(LinkedHashSet actions) {
			this.actions = actions;
		}

		public ActionRunner() {
		}
	}

	public static final class CloseRunnable implements setSubtitle.write {
		public CaptureSession session;

		public CloseRunnable(CaptureSession session) {
			this.session = session;
		}

		public CloseRunnable() {
		}

		/**
		 * Captures the activity's root view from its drawing cache, scaled to the requested size
		 * or, when {@code scale} is set, shrunk by the given factors.
		 */
		public static Bitmap captureActivity(Activity activity, int requestWidth, int requestHeight, boolean scale) {
			View rootView = activity.findViewById(android.R.id.content).getRootView();
			// The previous drawing-cache setting is kept so it can be put back at the end, leaving
			// the view as it was.
			boolean isCacheEnabled = rootView.isDrawingCacheEnabled();
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache(true);
			Bitmap bitmap = rootView.getDrawingCache();
			Bitmap bitmapFinal = null;
			if (bitmap != null) {
				if (bitmap.getWidth() > 0) {
					if (bitmap.getHeight() > 0) {
						if (scale) {
							// With scale set, the requested values act as divisors and must be
							// nonzero: a 1080x1920 cache with 2 and 2 yields 540x960.
							requestWidth = bitmap.getWidth() / requestWidth;
							requestHeight = bitmap.getHeight() / requestHeight;
						}
						// A size that comes out zero or negative, such as 100 / 300 = 0, skips
						// scaling and the method returns null.
						if (requestWidth > 0) {
							if (requestHeight > 0) {
								try {
									bitmapFinal = Bitmap.createScaledBitmap(bitmap, requestWidth, requestHeight, false);
								} catch (OutOfMemoryError outOfMemory) {
									registerDataSetObserver.write();
								}
							}
						}
					}
				}
			}
			if (!isCacheEnabled) {
				rootView.setDrawingCacheEnabled(false);
			}
			return bitmapFinal;
		}

		@Override
		public final void RemoteActionCompatParcelizer() {
			CaptureSession captureSession = session;
			// The state check and the call run under the session's lock object, so the state
			// cannot change between them for code using the same lock.
			synchronized (captureSession.IconCompatParcelizer) {
				CaptureSession.State state = captureSession.read;
				CaptureSession.State state2 = CaptureSession.State.OPENED;
				if (state == state2) {
					captureSession.MediaBrowserCompat$ItemReceiver();
				}
			}
		}
	}

	public static final class CallbackResolver implements CallbackToFutureAdapter.Resolver {
		public CaptureSession session;

		public CallbackResolver(CaptureSession session) {
			this.session = session;
		}

		@Override
		public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) throws Exception {
			// The session receives the completer and is expected to finish the future through it;
			// its return value is handed back to the adapter.
			return session.IconCompatParcelizer(completer);
		}

		public CallbackResolver() {
		}
	}

	/**
	 * Attribute ids and the index of each one in {@link #ATTRS}.
	 */
	public static final class Constants {
		public static final int ATTR_INDEX_1;
		public static final int ATTR_INDEX_8;
		public static final int ATTR_INDEX_4;
		public static final int ATTR_INDEX_5;
		public static final int ATTR_INDEX_2;
		public static final int[] ATTRS;
		public static final int ATTR_INDEX_7;
		public static final int ATTR_INDEX_6;
		public static final int ATTR_INDEX_9;
		public static final int ATTR_INDEX_12;
		public static final int ATTR_INDEX_11;
		public static final int ATTR_INDEX_10;
		public static final int ATTR_INDEX_0;
		public static final int ATTR_INDEX_3;

		static {
			// ATTRS holds thirteen attribute ids, and each ATTR_INDEX_n equals n, its position in
			// ATTRS.
			ATTRS = new int[]{16843071, 16843072, 2130968720, 2130968721, 2130968722, 2130968724, 2130968725, 2130968726, 2130968842, 2130968843, 2130968845, 2130968846, 2130968848};
			ATTR_INDEX_0 = 0;
			ATTR_INDEX_1 = 1;
			ATTR_INDEX_2 = 2;
			ATTR_INDEX_3 = 3;
			ATTR_INDEX_4 = 4;
			ATTR_INDEX_5 = 5;
			ATTR_INDEX_6 = 6;
			ATTR_INDEX_7 = 7;
			ATTR_INDEX_8 = 8;
			ATTR_INDEX_9 = 9;
			ATTR_INDEX_10 = 10;
			ATTR_INDEX_11 = 11;
			ATTR_INDEX_12 = 12;
		}
	}
}
