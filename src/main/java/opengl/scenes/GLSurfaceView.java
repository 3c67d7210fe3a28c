/*
 * Renders a native navigation map into a SurfaceView through EGL, with the inner MainLoopHandler
 * owning the display, config, context and window surface. On first use surfaceCreated builds the
 * handler in a fixed order: initEGL chooses a config and makes the context, Create binds a window
 * surface to it, and initGL starts the native engine; later surfaces only rerun Create. Nothing
 * here loops: a frame is drawn when Render is called, for example when a touch ends, and each
 * frame then runs the Runnables queued through queueEvent. Touches update the activity's redraw
 * flags and go to gesture detectors supplied by the caller.
 */
package opengl.scenes;

import android.content.Context;
import android.opengl.GLDebugHelper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.util.LogUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.gesturedetectors.RotateGestureDetector;
import gogo3.settings.status.DeviceMemoryManager;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public boolean lockScreen = false;
    public boolean setPOIDraw = false;
    int deltaAngle;
    int angle;
    int lastAngle;
    int thisAngle;

    /**
     * Called at the start of every frame that Render actually draws, before the native engine
     * renders.
     */
    public interface DrawCallback{
        void draw();
    }

    private DrawCallback callback;
    private SurfaceHolder mHolder;
    private MainLoopHandler mMainLoop;
    private boolean mPaused;

    /**
     * Runnables wait here until the next drawn frame, which runs them after the buffer swap.
     */
    private Queue<Runnable> mPostQueue;
    private GestureDetector mGestures;
    private ScaleGestureDetector mScaleGestureDetector;
    private RotateGestureDetector mRotateGestureDetector;
    /**
     * Run at the end of every initGL call whose context is EnNavCore2Activity, even when the
     * engine was already started.
     */
    private Runnable engineInitCallback;
    public GLSurfaceView(Context context) {
        super(context);
        init();
    }


    public void setDrawCallback( DrawCallback callback){
        this.callback=callback;
    }
    public void setOnEngineInitCallback(Runnable callback){
        this.engineInitCallback = callback;
    }

    /**
     * Registering as the holder callback lets the surface lifecycle drive EGL setup.
     */
    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        mPostQueue = new LinkedList<Runnable>();
    }

    public SurfaceHolder getSurfaceHolder() {
        return mHolder;
    }

    /**
     * The first call creates and fully initializes the handler. Later calls keep its display and
     * context and only bind the new window surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if(mMainLoop==null) {
            LogUtil.logMethod("mMainLoop == null");
            mMainLoop = new MainLoopHandler(this);
            mMainLoop.initEGL();
            mMainLoop.Create(holder);
            mMainLoop.initGL();
            mMainLoop.renderNGL = true;
            mMainLoop.run();
            return;
        }

        mMainLoop.Create(holder);
        mMainLoop.renderNGL = true;
        // mDone is cleared so that run can set it again for this surface.
        mMainLoop.mDone=false;
        mMainLoop.run();
    }

    /**
     * cleanupGL does nothing, so the EGL objects stay alive. Clearing renderNGL makes Render a
     * no-op and isDestroyed true until the next surfaceCreated.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mMainLoop!=null) {
            mMainLoop.cleanupGL();
            mMainLoop.renderNGL = false;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        EnNavCore2Activity.SetViewport(w, h);
    }

    /**
     * Pausing only stops drawing and queue draining. It does not touch the surface or the EGL
     * objects.
     */
    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Always returns true, so this view receives the whole gesture. The map-mode numbers come from
     * the activity and are used as they stand.
     */
    public boolean onTouchEvent(MotionEvent e) {
        int mapMode = EnNavCore2Activity.m_nCurrentMapMode;
        // activity is dereferenced in modes 30 and 6, so it must be set whenever those modes are
        // active.
        EnNavCore2Activity activity = GlobalVariable.getInstance(getContext()).navCoreActivity;
        if (mapMode == 30 && activity.mapSearchManager != null) {
            activity.mapSearchManager.onTouchForExtendMode();
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a finger is down nReDraw is 1, and lifting it sets 0 and draws one frame.
                // Mode 5 leaves the flag alone but still draws.
                if(mapMode!=5)
                    EnNavCore2Activity.nReDraw = 1;
                break;

            case MotionEvent.ACTION_UP:
                if(mapMode!=5)
                    EnNavCore2Activity.nReDraw = 0;
                Render(0);

                if(mapMode==6){
                    activity.getMapCenterInfo();
                }

                break;

            case MotionEvent.ACTION_POINTER_2_DOWN:
                EnNavCore2Activity.lTickMultiTouched = System.currentTimeMillis();
                break;

        }

        // Single-pointer events go to the plain detector, and multi-pointer events go to both
        // scale and rotate. The setters must be called first, because the detectors start as null.
        if (!lockScreen) {
            if (e.getPointerCount() == 1) {
                getGestures().onTouchEvent(e);
            } else {
                getScaleGestureDetector().onTouchEvent(e);
                getRotateGestureDetector().onTouchEvent(e);
            }
        }

        return true;
    }

    /**
     * There is no locking here. Queued work runs only when a later Render call draws a frame.
     */
    public void queueEvent(Runnable r) {
        mPostQueue.offer(r);
    }

    public class MainLoopHandler {

        SurfaceView	mSurface;
        EGLDisplay	mGLDisplay;
        EGLSurface	mGLSurface;
        EGLConfig	mGLConfig;
        EGLContext	mGLContext;
        GL10 mGL;
        EGL10 mEGL;


        int testDirection = 0;
        public boolean renderNGL = false;
        boolean mDone = false;


        private boolean isEGLInited = false;


        MainLoopHandler(SurfaceView sur) {
            mSurface = sur;
        }

        /**
         * A frame is drawn only while renderNGL is set and the view is not paused. The order is
         * callback, native render, swap, then queued work. A pause during draining leaves the rest
         * for the next frame.
         */
        public void Render(int msTick) {
            if (renderNGL && mPaused == false) {
                if(callback!=null)
                    callback.draw();
                EnNavCore2Activity.Render_NGL(msTick);
                mEGL.eglSwapBuffers(mGLDisplay, mGLSurface);
                while (!mPostQueue.isEmpty()) {
                    if (mPaused) { break; }
                    mPostQueue.poll().run();
                }
            }
        }

        /**
         * Only marks the loop as done. No thread or loop is started.
         */
        public void run() {
            if(!mDone)
                mDone =true;
        }

        /**
         * The engine is given the default display's full pixel size, not the view's size. The
         * isEngineInited flag on the activity makes the native init happen once, even across new
         * handlers.
         */
        public void initGL() {
            Context context = getContext();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();

            if (context instanceof EnNavCore2Activity) {
                EnNavCore2Activity navCore2Activity = (EnNavCore2Activity) context;
                if (!navCore2Activity.isEngineInited) {
                    String memoryPath = DeviceMemoryManager.loadMemoryPath(context);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

                    navCore2Activity.InitNavCore2(memoryPath.getBytes(), width, height, metrics.densityDpi, Resource.TARGET_APP);

                    navCore2Activity.isEngineInited = true;
                }

                if (engineInitCallback != null) {
                    engineInitCallback.run();
                }
            }
        }


        /**
         * isEGLInited makes only the first call on a handler do any work. A false return from
         * eglChooseConfig throws, while a zero match count moves on to the next spec.
         */
        public void initEGL() {
            // Tried in order: multisampled 24-bit depth, 24-bit depth, 16-bit depth, RGBA8888 with 16-bit depth
            EGLConfig config[] = new EGLConfig[1];
            int num_config[] = new int[1];
            int[] configSpec = {EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 2, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE, EGL10.EGL_NONE};

            EGLConfig config2[] = new EGLConfig[1];
            int num_config2[] = new int[1];
            int[] configSpec2 = {EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE, EGL10.EGL_NONE};

            EGLConfig config3[] = new EGLConfig[1];
            int num_config3[] = new int[1];
            int[] configSpec3 = {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};

            EGLConfig config4[] = new EGLConfig[1];
            int num_config4[] = new int[1];
            int[] configSpec4 = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};


            if (!isEGLInited) {
                isEGLInited = true;
                // The wrapper checks for a GL error after each call and checks that calls stay on
                // the thread that made them.
                mEGL = (EGL10) GLDebugHelper.wrap(EGLContext.getEGL(), GLDebugHelper.CONFIG_CHECK_GL_ERROR | GLDebugHelper.CONFIG_CHECK_THREAD, null);
                mGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                if (mGLDisplay == null)
                    throw new IllegalArgumentException("[initEGL][eglGetDisplay][mGLDisplay] failed");

                int[] currentVersion = new int[2];
                mEGL.eglInitialize(mGLDisplay, currentVersion);


                if (!mEGL.eglChooseConfig(mGLDisplay, configSpec, config, 1, num_config)) {
                    throw new IllegalArgumentException("[initEGL][eglChooseConfig][num_config1] failed");
                }


                if (num_config[0]<=0) {

                    if (!mEGL.eglChooseConfig(mGLDisplay, configSpec2, config2, 1, num_config2)) {
                        throw new IllegalArgumentException("[initEGL][eglChooseConfig][ConfigSpec2] failed");
                    }

                    if (num_config2[0]<=0) {

                        if (!mEGL.eglChooseConfig(mGLDisplay, configSpec3, config3, 1, num_config3)) {
                            throw new IllegalArgumentException("[initEGL][eglChooseConfig][ConfigSpec3]  failed");
                        }
                        if (num_config3[0]<=0) {

                            if (!mEGL.eglChooseConfig(mGLDisplay, configSpec4, config4, 1, num_config4)) {
                                throw new IllegalArgumentException("[initEGL][eglChooseConfig][ConfigSpec4] failed");
                            }
                            mGLConfig = config4[0];
                        }
                        else
                            mGLConfig = config3[0];
                    }
                    else
                        mGLConfig = config2[0];
                }
                    else
                        mGLConfig = config[0];

                // The null attribute list leaves the client version at the EGL default of 1. There
                // is no share context.
                mGLContext = mEGL.eglCreateContext(mGLDisplay, mGLConfig, EGL10.EGL_NO_CONTEXT, null);
            }
        }


        /**
         * Any previous surface is unbound and destroyed before the new one is made. The surface
         * comes from the outer view's holder, not the parameter.
         */
        public void Create(SurfaceHolder mHolder) {
            LogUtil.logMethod("GLSurfaceView Create() - in");
            if (mGLSurface != null){
                mEGL.eglMakeCurrent(mGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                mEGL.eglDestroySurface(mGLDisplay, mGLSurface);
            }
            mGLSurface = mEGL.eglCreateWindowSurface(mGLDisplay, mGLConfig, mSurface.getHolder(), null);

            // A failed bind is tried once more.
            if (!mEGL.eglMakeCurrent(mGLDisplay, mGLSurface, mGLSurface, mGLContext))
                mEGL.eglMakeCurrent(mGLDisplay, mGLSurface, mGLSurface, mGLContext);

            mGL = (GL10) mGLContext.getGL();
        }

        public void Destroy() {
            LogUtil.logMethod("GLSurfaceView Destroy() - out");
        }

        public void cleanupGL() {
        }

        /**
         * Teardown runs in reverse order of creation: unbind and destroy the surface, destroy the
         * context, then terminate the display. Each field is nulled, so a repeated call skips the
         * parts already released.
         */
        public void finish() {
            if (mGLSurface != null) {
                mEGL.eglMakeCurrent(mGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                mEGL.eglDestroySurface(mGLDisplay, mGLSurface);
                mGLSurface = null;
            }
            if (mGLContext != null) {
                mEGL.eglDestroyContext(mGLDisplay, mGLContext);
                mGLContext = null;
            }
            if (mGLDisplay != null) {
                mEGL.eglTerminate(mGLDisplay);
                mGLDisplay = null;
            }
        }
    }

    public ScaleGestureDetector getScaleGestureDetector() {
        return mScaleGestureDetector;
    }


    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.mScaleGestureDetector = scaleGestureDetector;
    }

    public RotateGestureDetector getRotateGestureDetector() {
        return mRotateGestureDetector;
    }

    public void setRotateGestureDetector(RotateGestureDetector rotateGestureDetector) {
        this.mRotateGestureDetector = rotateGestureDetector;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public GestureDetector getGestures() {
        return mGestures;
    }

    public void setGestures(GestureDetector mGestures) {
        this.mGestures = mGestures;
    }

    /**
     * With the handler dropped, the next surfaceCreated builds a new one and reruns initEGL and
     * initGL. The engine init is skipped by its flag, but the init callback runs again.
     */
    public void finish() {
        if(mMainLoop!=null) {
            mMainLoop.finish();
            mMainLoop = null;
        }
    }

    public boolean isDestroyed(){
        // Requires mMainLoop. There is none before the first surfaceCreated or after finish.
        return !mMainLoop.renderNGL;
    }

    /**
     * Does nothing before the first surfaceCreated or after finish, when there is no handler.
     */
    public void Render(int msTick){
        if(mMainLoop!=null)
        mMainLoop.Render(msTick);
    }

}
