/*
 * Animates a 3D rotation about one axis using a Camera, turning its output into a 2D matrix that
 * pivots around a given centre. The angle moves linearly from the start degrees to the end
 * degrees. At the same time, the depth along Z moves between mDepthZ and zero, in a direction set
 * by the reverse flag.
 */
package gogo3.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotationAnimation extends Animation {

    /*
         * use the axis
         */
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;
    /*
     * the axis of rotation
     */
    private int mRotateAxis;
    /*
     * degrees
     */
    private float mFromDegrees;
    private float mToDegrees;
    /*
     * center of X and Y
     */
    private float mCenterX;
    private float mCenterY;
    private float mDepthZ;
    private boolean mReverse;
    private Camera mCamera;

    /**
     * The Camera is created here, so applyTransformation depends on the framework calling
     * initialize first.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        /*
         * use Camera Class to do 3D animation
         */
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Example: from 0 to 90 degrees at interpolated time 0.5 gives 45.
        float degrees = fromDegrees + (mToDegrees - fromDegrees) * interpolatedTime;

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();

        camera.save();
        // When reversed, depth grows from 0 to mDepthZ; otherwise it shrinks from mDepthZ to 0.
        if (mReverse) {
            camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }

        // Any axis value other than AXIS_X or AXIS_Y rotates about Z.
        if (mRotateAxis == AXIS_X) {
            camera.rotateX(degrees);
        } else if (mRotateAxis == AXIS_Y) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting the centre to the origin before the transform and back after it makes the
        // rotation pivot around (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public RotationAnimation(int axis, float fromDegrees, float toDegrees, float centerX,
                             float centerY,
                             float depthZ, boolean reverse) {
        mRotateAxis = axis;
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }
}
