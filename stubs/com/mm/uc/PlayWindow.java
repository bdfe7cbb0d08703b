// Stands in for the maker's player and renderer: a plain window that "plays" the camera it is
// given. It runs the listener's callbacks on the main thread in the SDK's order (stream request,
// ready, played, result 4 for an RTSP source, 1 for a cloud record), draws the stream's clock,
// ticks a record's time from its start to its end, and writes snapshots and clips of what it shows.
package com.mm.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mm.Api.Camera;
import com.mm.Api.CloudCamera;
import com.mm.Api.Time;
import com.mm.uc.IWindowListener.Direction;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayWindow extends View {
	private static final int BYTES_PER_SECOND = 64 * 1024;
	private static final Direction[] DIRECTIONS = { Direction.Right, Direction.Right_up, Direction.Up,
			Direction.Left_up, Direction.Left, Direction.Left_down, Direction.Down, Direction.Right_down };
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGestures;
	private BaseWindowListener mListener = new BaseWindowListener();
	private Camera mCamera;
	private boolean mPlaying, mPaused, mPtz;
	private long mPos, mEnd; // a record's current time and end in ms; mEnd 0 = live
	private String mRecordPath;

	public PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				mListener.onWindowSelected(0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (mPtz && e1 != null) {
					double deg = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
					mListener.onSlippingEnd(DIRECTIONS[((int) Math.round(deg / 45) + 8) % 8]);
				}
				return true;
			}
		});
	}

	public void init(int rows, int columns, int count) {
	}

	public void setToolbarHeight(int height) {
	}

	public void forceLayout(int width, int height) {
		requestLayout();
	}

	public void setFreezeMode(boolean freeze) {
	}

	public void enableEZoom(int index) {
	}

	public void enablePTZ(int index) {
		mPtz = true;
	}

	public void disablePTZ(int index) {
		mPtz = false;
	}

	public void setWindowListener(BaseWindowListener listener) {
		mListener = listener;
	}

	public void addCamera(int index, Camera camera) {
		mCamera = camera;
	}

	public void removeCamera(int index) {
		mCamera = null;
	}

	public void playAsync(int index) {
		start(-1);
	}

	private void start(final long from) {
		stopAsync(0);
		final Camera camera = mCamera;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onStreamStartRequest(0);
			}
		});
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListener.onPlayReady(0);
			}
		}, 300);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long[] range = camera != null && camera.isPlayBack() ? range(camera.getUrl()) : null;
				if (camera == null || TextUtils.isEmpty(camera.getUrl()) || camera.isPlayBack() && range == null) {
					mListener.onPlayerResult(0, 0, 0);
					return;
				}
				mPlaying = true;
				mEnd = range == null ? 0 : range[1];
				mPos = range == null ? 0 : Math.max(range[0], Math.min(from, mEnd));
				mListener.onStreamPlayed(0);
				mListener.onPlayerResult(0, camera instanceof CloudCamera ? 1 : 4, 0);
				mTick.run();
			}
		}, 600);
	}

	// A record's range in its address: starttime=/endtime= as yyyy_MM_dd_HH_mm_ss (default time
	// zone), else a part <start>-<end> in epoch seconds.
	private static long[] range(String url) {
		if (url == null) {
			return null;
		}
		Matcher m = Pattern.compile("starttime=(\\d{4}(?:_\\d\\d){5}).*endtime=(\\d{4}(?:_\\d\\d){5})").matcher(url);
		if (m.find()) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			try {
				return new long[] { f.parse(m.group(1)).getTime(), f.parse(m.group(2)).getTime() };
			} catch (ParseException e) {
				return null;
			}
		}
		m = Pattern.compile("(\\d{9,})-(\\d{9,})").matcher(url);
		return m.find() ? new long[] { Long.parseLong(m.group(1)) * 1000, Long.parseLong(m.group(2)) * 1000 } : null;
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mListener.onReceiveData(0, BYTES_PER_SECOND);
			if (mEnd > 0) {
				mListener.onPlayerTime(0, new Time(mPos));
				if (mPos >= mEnd) {
					stopAsync(0);
					mListener.onPlayFinished(0);
					return;
				}
			}
			if (mRecordPath != null) {
				writeFrame(mRecordPath, true);
			}
			invalidate();
			mHandler.postDelayed(mAdvance, 1000);
		}
	};

	private final Runnable mAdvance = new Runnable() {
		@Override
		public void run() {
			mPos = Math.min(mPos + 1000, mEnd);
			mTick.run();
		}
	};

	public void stopAsync(int index) {
		mHandler.removeCallbacksAndMessages(null);
		mPlaying = false;
		mPaused = false;
		mRecordPath = null;
		postInvalidate();
	}

	public void pauseAsync(int index) {
		if (mPlaying && !mPaused) {
			mPaused = true;
			mHandler.removeCallbacks(mTick);
			mHandler.removeCallbacks(mAdvance);
			postInvalidate();
		}
	}

	public void resumeAsync(int index) {
		if (mPlaying && mPaused) {
			mPaused = false;
			mHandler.postDelayed(mAdvance, 1000);
		}
	}

	// Seeks a playing record; on a stopped window it plays the record from that time.
	public void seekAsync(int index, Time time) {
		if (!mPlaying) {
			start(time.getMs());
		} else if (mEnd > 0) {
			mPos = Math.min(time.getMs(), mEnd);
			mHandler.removeCallbacks(mTick);
			mHandler.removeCallbacks(mAdvance);
			if (!mPaused) {
				mHandler.post(mTick);
			}
		}
	}

	// The stand-in streams carry no sound.
	public int playAudio(int index) {
		return 1;
	}

	public int stopAudio(int index) {
		return 1;
	}

	public int snapShot(int index, String path) {
		return mPlaying && writeFrame(path, false) ? 1 : 0;
	}

	// A clip is the shown frames as consecutive JPEG images, one a second.
	public int startRecord(int index, String path, int type) {
		if (!mPlaying || !writeFrame(path, false)) {
			return 0;
		}
		mRecordPath = path;
		return 1;
	}

	public void stopRecord(int index) {
		mRecordPath = null;
	}

	private boolean writeFrame(String path, boolean append) {
		Bitmap frame = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 640, getHeight() > 0 ? getHeight() : 480,
				Bitmap.Config.ARGB_8888);
		draw(new Canvas(frame));
		try (OutputStream out = new FileOutputStream(path, append)) {
			return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		} finally {
			frame.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF202020);
		if (mPlaying) {
			String clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mEnd > 0 ? mPos : System.currentTimeMillis()));
			canvas.drawText(mPaused ? clock + "  ||" : clock, canvas.getWidth() / 2f, canvas.getHeight() / 2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestures.onTouchEvent(event);
	}
}
