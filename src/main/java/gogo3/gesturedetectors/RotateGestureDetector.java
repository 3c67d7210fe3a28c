package gogo3.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation. The gesture begins when a second finger goes down, reports the change of
 * the angle of the line through the first two fingers on every move, and ends when a finger
 * lifts or the touch is cancelled. Counter-clockwise on screen is positive.
 */
public class RotateGestureDetector {

	/**
	 * onRotateBegin returns whether the gesture is taken; onRotate returns whether the delta was
	 * used, and when it was not, the next delta still counts from the last used angle.
	 */
	public static class SimpleOnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}

	private final SimpleOnRotateGestureListener mListener;
	private boolean mInProgress = false;
	private float mPrevAngle;
	private float mDelta;

	public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!mInProgress && event.getPointerCount() >= 2) {
				mPrevAngle = angleOf(event);
				mDelta = 0;
				mInProgress = mListener.onRotateBegin(this);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mInProgress && event.getPointerCount() >= 2) {
				float angle = angleOf(event);
				mDelta = mPrevAngle - angle;
				// Crossing the -180/180 line must not look like a full turn.
				if (mDelta > 180) mDelta -= 360;
				else if (mDelta < -180) mDelta += 360;
				if (mListener.onRotate(this)) {
					mPrevAngle = angle;
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mInProgress) {
				mInProgress = false;
				mListener.onRotateEnd(this);
			}
			break;
		}
		return true;
	}

	/**
	 * Degrees turned since the last angle the listener used.
	 */
	public float getRotationDegreesDelta() {
		return mDelta;
	}

	/**
	 * Angle in degrees of the line from the first to the second pointer, in screen coordinates
	 * (y down), so it grows clockwise.
	 */
	private static float angleOf(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
