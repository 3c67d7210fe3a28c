/*
 * Stand-in for the device's EGL (com.google.android.gles_jni.EGLImpl, native on a device), which
 * Robolectric does not have. opengl.scenes.GLSurfaceView sets up EGL itself through
 * javax.microedition.khronos.egl.EGLContext.getEGL() and throws when it fails; this class hands out
 * handles and says yes, so that the map surface, the engine start (InitNavCore2) and its initializer
 * run as on a device. Nothing is drawn.
 *
 * It is a class of the same name rather than a Robolectric shadow: Robolectric never loads javax.*
 * classes in its sandbox, so EGLContext, and the EGLImpl its static initializer creates, come from
 * the test class path, where this class stands before android-all's (whose native class init fails).
 * The handles are android-all's, but for EGLContextImpl, a stand-in beside this one.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	private static final EGLConfig CONFIG = new EGLConfigImpl(1);
	private static final EGLSurface SURFACE = new EGLSurfaceImpl(1);
	private static final EGLContext CONTEXT = new EGLContextImpl(1);

	public EGLDisplay eglGetDisplay(Object displayId) {
		return DISPLAY;
	}

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null && majorMinor.length >= 2) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		return eglGetConfigs(display, configs, configSize, numConfig);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		if (configs != null && configSize > 0) {
			configs[0] = CONFIG;
		}
		numConfig[0] = 1;
		return true;
	}

	// One RGBA 8888 config with a 24-bit depth buffer.
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		switch (attribute) {
			case EGL_RED_SIZE:
			case EGL_GREEN_SIZE:
			case EGL_BLUE_SIZE:
			case EGL_ALPHA_SIZE:
				value[0] = 8;
				break;
			case EGL_DEPTH_SIZE:
				value[0] = 24;
				break;
			case EGL_SURFACE_TYPE:
				value[0] = EGL_WINDOW_BIT | EGL_PBUFFER_BIT;
				break;
			default:
				value[0] = 0;
		}
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
		return CONTEXT;
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
		return SURFACE;
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return SURFACE;
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		return SURFACE;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return true;
	}

	public EGLContext eglGetCurrentContext() {
		return CONTEXT;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return DISPLAY;
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return SURFACE;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return true;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return true;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public int eglGetError() {
		return EGL_SUCCESS;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
