/*
 * Stand-in for android-all's EGLContextImpl, part of the EGL stand-in (see EGLImpl beside it): the
 * original creates a GLImpl, whose native class init fails outside a device. EGL10's constants
 * (EGL_NO_CONTEXT) and EGLImpl create it. The app makes no GL calls, so there is no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
