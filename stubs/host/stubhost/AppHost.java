/*
 * The host's part of running the app under Robolectric, shared by the start (StartApp) and the tests:
 * the stub servers, the permissions a user grants, the launcher intent, each activity and service the
 * app starts (Robolectric starts none by itself), the map surface the window creates on a device, and
 * the main looper idled while the app's own threads run in real time.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.config.Config;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.util.PreferenceUtil;

import gogo3.download.DownloadURLAndListManager.FileList;
import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.ennavcore2.StartUpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.StubServers;

public class AppHost {

	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final Set<SurfaceView> surfaces = new HashSet<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Set<Activity> paused = new HashSet<>();
	private final Set<Activity> stopped = new HashSet<>();
	private final Set<TextToSpeech> readyTts = new HashSet<>();
	// an activity started for a result: the one that started it and the intent
	private final Map<Activity, Object[]> callers = new HashMap<>();
	/** The intents the app hands to other apps (no component): the package installer, mail, the browser. */
	public final List<Intent> toOtherApps = new ArrayList<>();
	// an intent to another app for a result: the activity that started it
	private final Map<Intent, Activity> askers = new HashMap<>();
	public final Application app = RuntimeEnvironment.getApplication();

	/** Stub servers up and the permissions com.util.PermissionUtil asks for granted, as a user does. */
	public AppHost() throws Exception {
		StubServers.start();
		// The system's sticky network broadcast (Robolectric's network: mobile data, connected) reaches
		// each receiver as it registers, and the storage has room (4 GB free).
		// the GPS on, as a user keeps it for navigation
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// the external storage mounted, as on a device, before the app's classes read it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the camera app and the gallery, with one picture on the storage
		HostPhotos.install();
		// One clock, as on a device: the looper's clock (which the shadowed EnNavCore2Activity reads as
		// System.currentTimeMillis) set to the real time the app's other classes read; run() keeps it there.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// a user's taps put the windows in touch mode
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// a new process: the engine library starts afresh (Robolectric resets only its own shadows)
		ShadowEnNavCore2Activity.reset();
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowStatFs.registerStats("/", 2 << 20, 1 << 20, 1 << 20);
		// as on a device, unbinding a service does not call onServiceDisconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
		// a back camera, as a device has
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		// the contacts app's provider with its sample contacts
		HostContacts.install();
	}

	/** The other app that an intent for a result went to answers it (the contacts picker: HostContacts.picked). */
	public AppHost answer(Intent request, int resultCode, Intent data) {
		shadowOf(askers.remove(request)).receiveResult(request, resultCode, data);
		return this;
	}

	/**
	 * Holds a sheet in front of the open camera: the text as a QR code, or a blank sheet for null,
	 * handed to the preview callback as one NV21 frame of the preview size. Nothing when no camera is open.
	 */
	public AppHost showToCamera(String text) throws Exception {
		Camera camera = ShadowHostCamera.openCamera();
		if (camera == null) {
			return this;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// luminance 255 (white) with neutral chroma, then the code's dark modules at 0
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					if (code.get(x, y)) {
						frame[y * size.width + x] = 0;
					}
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return this;
	}

	/** A fix of the device's GPS at this latitude and longitude, 5 m accurate, taken now. */
	public AppHost gpsFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return this;
	}

	/** The network gone (a car without signal): no active network, and the system's broadcast of it. */
	public AppHost networkDown() {
		return network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** The network back (mobile data, connected), and the system's broadcast of it. */
	public AppHost networkUp() {
		return network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	private AppHost network(NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return this;
	}

	/** The head unit the host plugs into the USB port, an accessory. */
	public static final UsbAccessory HEAD_UNIT = new UsbAccessory("RV Electronics", "RV Head Unit", "Car head unit", "1.0", "https://www.example.com", "HU-0001");

	/**
	 * The head unit plugged in, with the accessory library of the system and the user's permission for
	 * it; the head unit's end of the link, which the app reaches when it opens the accessory.
	 */
	public HeadUnitAccessory.HeadUnit attachHeadUnit() throws IOException {
		shadowOf(app.getPackageManager()).addSystemSharedLibraryName("com.android.future.usb.accessory");
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usb).setAttachedUsbAccessory(HEAD_UNIT);
		shadowOf(usb).grantPermission(HEAD_UNIT);
		HeadUnitAccessory.HeadUnit unit = HeadUnitAccessory.plugIn(HEAD_UNIT);
		if (!activities.isEmpty()) {
			// the system starts the activity that declares the attach (the manifest's accessory filter)
			app.startActivity(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).setClassName(app, StartUpActivity.class.getName())
					.putExtra(UsbManager.EXTRA_ACCESSORY, HEAD_UNIT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		return unit;
	}

	/** This accessory unplugged: the link to it cut, gone from the port, and the system's broadcast of it. */
	public AppHost detach(UsbAccessory accessory) throws IOException {
		HeadUnitAccessory.unplug(accessory);
		UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		if (usb.getAccessoryList() != null && usb.getAccessoryList()[0].equals(accessory)) {
			shadowOf(usb).setAttachedUsbAccessory(null);
		}
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory));
		return this;
	}

	/** The launcher starts StartUpActivity with the launcher intent. */
	public AppHost launch() throws Exception {
		prepareServices(app);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, StartUpActivity.class.getName());
		activities.add(Robolectric.buildActivity(StartUpActivity.class, launcher).setup());
		followRunningTask();
		return this;
	}

	/**
	 * Real time for the app's own threads; the looper's clock follows it. A run that ends while the map's
	 * intro still shows goes on until it closes (at most 30 s more), as a user waits for it.
	 */
	public AppHost run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		long introEnd = end + 30000;
		do {
			idleToNow();
			followStartedActivities(app);
			closeFinishedActivities();
			followRunningTask();
			followSurfaces();
			followStartedServices(app);
			initTextToSpeech();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end || introShows() && System.currentTimeMillis() < introEnd);
		idleToNow();
		return this;
	}

	private boolean introShows() {
		return top() instanceof EnNavCore2Activity && ((EnNavCore2Activity) top()).introDialog != null;
	}

	private static void idleToNow() {
		long behind = System.currentTimeMillis() - SystemClock.uptimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(behind, 0)));
	}

	/** The dialogs the top activity shows. */
	public List<Dialog> dialogs() {
		List<Dialog> dialogs = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && ownerOf(d.getContext()) == top()) {
				dialogs.add(d);
			}
		}
		return dialogs;
	}

	/** The texts on screen: the top activity's window, then its dialogs. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collectTexts(top().getWindow().getDecorView(), texts);
		for (Dialog d : dialogs()) {
			collectTexts(d.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	/** A user's tap on the view that shows this text, in the top activity's window or one of its dialogs. */
	public AppHost click(String text) {
		if (tap(text)) {
			return this;
		}
		// a row further down a shown list: the user scrolls it into view first
		for (View root : roots()) {
			AdapterView<?> list = listWithRow(root, text);
			for (int i = 0; list != null && i < list.getCount(); i++) {
				if (find(list.getAdapter().getView(i, null, (ViewGroup) list), text, false) != null) {
					list.setSelection(i);
					shadowOf(Looper.getMainLooper()).idle();
					if (tap(text)) {
						return this;
					}
				}
			}
		}
		throw new AssertionError("nothing on screen shows \"" + text + "\": " + texts());
	}

	/** A user's drag across a view from one point to another, in ten moves. */
	public AppHost drag(View view, int fromX, int fromY, int toX, int toY) throws Exception {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			run(20);
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10f, fromY + (toY - fromY) * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
		return run(200);
	}

	/** The back key, as the device delivers it to the window on top (key down, then up). */
	public AppHost pressBack() throws Exception {
		Activity activity = top();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(500);
	}

	/** A user's long press at (x, y) of a view: the finger stays down past the long-press time. */
	public AppHost longPress(View view, int x, int y) throws Exception {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		run(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 300);
		long up = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
		return run(200);
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		roots.add(top().getWindow().getDecorView());
		for (Dialog d : dialogs()) {
			roots.add(d.getWindow().getDecorView());
		}
		return roots;
	}

	private boolean tap(String text) {
		for (View root : roots()) {
			View view = find(root, text);
			// the tap goes to the text's first clickable view, itself or a parent, or to the list it is a row of
			while (view != null && !view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
				view = (View) view.getParent();
			}
			if (view != null && !view.isClickable() && view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return true;
			}
			// a disabled view takes the tap and does nothing, as on a device
			if (view != null) {
				if (view.isEnabled()) {
					view.performClick();
				}
				return true;
			}
		}
		return false;
	}

	private static AdapterView<?> listWithRow(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				if (find(list.getAdapter().getView(i, null, (ViewGroup) list), text, false) != null) {
					return list;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> found = listWithRow(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, String text) {
		return find(view, text, true);
	}

	private static View find(View view, String text, boolean shown) {
		if (shown ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text, shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public Activity top() {
		for (int i = activities.size() - 1; i > 0; i--) {
			if (!activities.get(i).get().isFinishing()) {
				return activities.get(i).get();
			}
		}
		return activities.get(0).get();
	}

	// Each activity the app started comes on top (Robolectric hands the latest start first), in Android's
	// order: the one on top pauses, the started one resumes, then the one behind it stops. A running one
	// gets the intent (paused, onNewIntent, resumed) when its flags bring it to the front: single top while
	// on top, clear top with single top (the ones above it finish), reorder to front; clear top alone
	// finishes it and the ones above it and starts a new one.
	private void followStartedActivities(Application app) throws ClassNotFoundException {
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		ShadowActivity.IntentForResult next;
		while (shadowOf(app).getNextStartedActivity() != null) {
			next = shadowOf(top()).getNextStartedActivityForResult();
			started.add(0, next);
		}
		for (ShadowActivity.IntentForResult start : started) {
			System.out.println("HOST started: " + start.intent);
			// the camera app or the gallery answers at once: the user takes or picks the photo
			Intent photo = HostPhotos.answer(start.intent);
			if (photo != null && start.requestCode >= 0) {
				Activity asker = top();
				pause(asker);
				shadowOf(asker).receiveResult(start.intent, Activity.RESULT_OK, photo);
				paused.remove(asker);
				controllerOf(asker).resume();
			}
			if (start.intent.getComponent() == null) {
				toOtherApps.add(start.intent);
				if (start.requestCode >= 0) {
					askers.put(start.intent, top());
				}
				continue;
			}
			Class<? extends Activity> cls = Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> running = null;
			for (ActivityController<? extends Activity> c : activities) {
				if (c.get().getClass() == cls && !c.get().isFinishing()) {
					running = c;
				}
			}
			Activity below = top();
			int flags = start.intent.getFlags();
			boolean clearTop = running != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
			boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
			boolean reuse = running != null && (clearTop ? singleTop
					: (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 || singleTop && running.get() == below);
			pause(below);
			if (clearTop) {
				for (int i = activities.indexOf(running) + (reuse ? 1 : 0); i < activities.size(); i++) {
					activities.get(i).get().finish();
				}
			}
			if (reuse) {
				activities.remove(running);
				activities.add(running);
				if (stopped.remove(running.get())) {
					running.restart();
				}
				running.newIntent(start.intent);
				running.resume();
				paused.remove(running.get());
				stopBehind();
			} else {
				ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, start.intent).create().start().postCreate(null).resume();
				activities.add(c);
				if (start.requestCode >= 0) {
					callers.put(c.get(), new Object[] {below, start.intent});
				}
				// the one below goes behind before the new window shows and the looper runs
				stopBehind();
				c.visible().topActivityResumed(true);
			}
		}
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	private void pause(Activity activity) {
		if (!stopped.contains(activity) && paused.add(activity)) {
			controllerOf(activity).pause();
		}
	}

	// The paused activities behind the top one stop, and their surfaces go.
	private void stopBehind() {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() != top() && paused.remove(c.get())) {
				stopped.add(c.get());
				c.stop();
			}
		}
		followSurfaces();
	}

	// A finished activity goes: it pauses, the one below comes back on top (getting the result of the one
	// it started for a result), then the finished one stops and is destroyed.
	private void closeFinishedActivities() {
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			Activity done = c.get();
			if (!done.isFinishing() || activities.size() == 1) {
				continue;
			}
			pause(done);
			activities.remove(c);
			Object[] caller = callers.remove(done);
			Activity back = top();
			// a stopped one restarts (onRestart, onStart) and then resumes as a paused one does
			if (stopped.remove(back)) {
				controllerOf(back).restart();
				paused.add(back);
			}
			if (caller != null && caller[0] == back) {
				shadowOf(back).receiveResult((Intent) caller[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				caller = null;
			}
			if (paused.remove(back)) {
				controllerOf(back).resume();
			}
			if (!stopped.remove(done)) {
				paused.remove(done);
				c.stop();
			}
			c.destroy();
			if (caller != null) {
				shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
		}
		followSurfaces();
	}

	// The device's speech service binds to a new TextToSpeech and reports it ready (Robolectric never calls
	// the OnInitListener).
	private void initTextToSpeech() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (tts != null && readyTts.add(tts) && shadowOf(tts).getOnInitListener() != null) {
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		}
	}

	// The app's task as ActivityManager.getRunningTasks reports it: its activities, the top one on top.
	private void followRunningTask() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = activities.get(0).get().getComponentName();
		task.topActivity = top().getComponentName();
		task.numActivities = activities.size();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	// The system creates the app's services. A bind takes its binder at once, so each service of the
	// manifest is built (not yet created) before launch and its binder given to bindService; a service
	// the app starts is then created and started before the looper connects the bind.
	private void prepareServices(Application app) throws Exception {
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
			ServiceController<? extends Service> service = Robolectric.buildService(cls);
			services.put(info.name, service);
			Intent intent = new Intent(app, cls);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
		}
	}

	private void followStartedServices(Application app) {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (next.getComponent() == null) {
				toOtherApps.add(next);
				continue;
			}
			ServiceController<? extends Service> service = services.remove(next.getComponent().getClassName());
			if (service != null) {
				System.out.println("HOST service: " + next);
				service.get().onCreate();
				service.get().onStartCommand(next, 0, 1);
			}
		}
	}

	// On a device a SurfaceView's surface lives while the view is shown and laid out in the window on top: it
	// is destroyed when the view leaves that window or the window goes behind, and created (callbacks
	// surfaceCreated and surfaceChanged) when it is laid out in it, also after it moved between windows.
	private void followSurfaces() {
		View window = top().getWindow().getDecorView();
		for (SurfaceView view : new ArrayList<>(surfaces)) {
			if (!onTop(view, window)) {
				surfaces.remove(view);
				for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
					callback.surfaceDestroyed(view.getHolder());
				}
			}
		}
		createSurfaces(window, window);
	}

	private static boolean onTop(View view, View window) {
		return view.getRootView() == window && view.isAttachedToWindow() && view.isShown() && view.getWidth() > 0;
	}

	private void createSurfaces(View view, View window) {
		if (view instanceof SurfaceView && onTop(view, window) && surfaces.add((SurfaceView) view)) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i), window);
			}
		}
	}

	private static Activity ownerOf(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	// Texts (or hints) of the TextViews and Buttons on screen; a clickable view without text by its id name.
	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().replace('\n', ' '));
			}
		} else if (view.isClickable() && view.getId() != View.NO_ID) {
			texts.add("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	// The window, with its shown dialogs centred over it.
	public void writePng(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		List<Dialog> dialogs = dialogs();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog d : dialogs) {
			View view = d.getWindow().getDecorView();
			canvas.save();
			canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * What a validated sign-in (SignInActivity, activation case 0) leaves: the account and licence in
	 * Config (and the account at the sign-in server), the user id and map version preferences, download
	 * status 41; and, from an earlier run, the caution's "Do not show again" and the vehicle confirmed,
	 * so that no caution screen covers the map.
	 */
	public static void storeSignedInState(Application app) {
		long now = System.currentTimeMillis();
		Config config = new Config(app).loadConfig(app);
		config.EMAIL_ADDESS = "driver@example.com";
		config.SAVE_PASSWORD = "secret";
		config.SERIAL_NUMBER = "STUB-ACTIVATION-0001";
		config.USERTYPE = "1";
		config.SERVERJOINTIME = now;
		config.SERVERCURRENTTIME = now;
		config.ENDMAPDOWN = now + 3L * 365 * 24 * 3600 * 1000;
		config.REMAINDATECHECK = false;
		config.MAP_VERSION = StubServers.MAP_VERSION;
		config.WARN_CHECKED = true;
		config.NEXT_CHECKED = true;
		config.saveConfig(app);
		StubServers.addAccount(config.EMAIL_ADDESS, config.SAVE_PASSWORD, config.SERIAL_NUMBER);
		PreferenceUtil.setStringPreference(app, "USER_ID", config.EMAIL_ADDESS);
		PreferenceUtil.setStringPreference(app, "VERSION", StubServers.MAP_VERSION);
		DownloadProcessStatus status = new DownloadProcessStatus(app);
		status.DOWNLOADSTATUS = 41;
		status.saveStatus(app);
	}

	/**
	 * What a validated sign-in and a finished download (DownloadProcessActivity) leave: download
	 * status 990 with OBB version 40 and the base and one state map downloaded, the base data unpacked,
	 * and the voice package installed.
	 */
	public static void storeBehindCheckState(Application app) {
		storeSignedInState(app);
		DownloadProcessStatus status = new DownloadProcessStatus(app);
		status.DOWNLOADSTATUS = 990;
		status.OBB_VERSION = 40L;
		status.MAP_VERSION = StubServers.MAP_VERSION;
		status.ORIGINAL_LIST = new ArrayList<>();
		status.ORIGINAL_LIST.add(new FileList(0, "NA_Base.zip", "zip", StubServers.MAP_VERSION, 214, 177));
		status.ORIGINAL_LIST.add(new FileList(1, "NA_California.zip", "zip", StubServers.MAP_VERSION, 240, 195));
		status.ORIGINAL_LIST.add(new FileList(2, "NA_Nevada.zip", "zip", StubServers.MAP_VERSION, 219, 183));
		status.ORIGINAL_LIST.get(0).isDownload = true;
		status.ORIGINAL_LIST.get(1).isDownload = true;
		status.BASE_LIST = new ArrayList<>();
		status.BASE_LIST.add(status.ORIGINAL_LIST.get(0));
		status.DOWNLOAD_LIST = new ArrayList<>();
		status.DOWNLOAD_LIST.add(status.ORIGINAL_LIST.get(1));
		status.saveStatus(app);
		installBaseData(app);
		installVoicePackage(app);
	}

	/** The base data (raw tempobb, a zip after padding) unpacked into the app's data folder, as the first download leaves it. */
	public static void installBaseData(Application app) {
		File data = app.getExternalFilesDir(null);
		try {
			File obb = File.createTempFile("tempobb", ".zip");
			try (InputStream raw = app.getResources().openRawResource(R.raw.tempobb)) {
				Files.copy(raw, obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			try (ZipFile zip = new ZipFile(obb)) {
				for (ZipEntry entry : Collections.list(zip.entries())) {
					File file = new File(data, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						file.getParentFile().mkdirs();
						try (InputStream in = zip.getInputStream(entry)) {
							Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					}
				}
			}
			obb.delete();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The voice package, installed as the package installer does it. */
	public static void installVoicePackage(Application app) {
		PackageInfo voice = new PackageInfo();
		voice.packageName = "com.ixnotec.vocalizer.langpack.susan";
		shadowOf(app.getPackageManager()).installPackage(voice);
	}
}
