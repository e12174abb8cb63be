package lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A toast that may be shown from any thread: the real android.widget.Toast is made and shown on
 * the main thread, where a plain Toast does not throw.
 */
public class Toast {
	public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

	private final Context ctx;
	private final CharSequence text;
	private final int duration;

	private Toast(Context ctx, CharSequence text, int duration) {
		this.ctx = ctx;
		this.text = text;
		this.duration = duration;
	}

	public static Toast makeText(Context ctx, CharSequence text, int duration) {
		return new Toast(ctx, text, duration);
	}

	public void show() {
		Runnable r = new Runnable() {
			public void run() {
				android.widget.Toast.makeText(ctx, text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}
}
