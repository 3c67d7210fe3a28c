package gogo3.ennavcore2;

import android.app.Activity;
import android.app.Dialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quavalio.ENPOINT;
import com.util.StringUtil;
import gogo3.favorite.FavoriteDBManager;
import gogo3.googleplaces.MapSearchProcess;
import gogo3.route.MultiRouteActivity;
import gogo3.route.RoutingOptionMenu;
import gogo3.settings.AbstractSettingsActivity;
import gogo3.view.FlagView;

import opengl.scenes.GLSurfaceView;

public class EnNavCore2Activity extends AbstractSettingsActivity implements View.OnTouchListener, View.OnKeyListener{

	public boolean isHomeOptionsVisible = false;

    public MapSearchProcess mapSearchManager;

	public FlagView flagImage;

    public static int nReDraw = 0;

	public static int m_nCurrentMapMode = -1;
	public static boolean bisZoomAction = false;

	public TextView scaleText;
	public ImageView btnZoomIn;
	public ImageView btnZoomOut;
	public RoutingOptionMenu routingOptionView = null;

    public static boolean isDualMode = false;
    public static boolean isPhoneLockMode = false;

    public interface OnRoutingCallback {
        public boolean onFinish(EnNavCore2Activity caller);
        public void onCreateProgressDialog(Dialog dialog);
        public void onCreateRoutingFailedDialog(Dialog dialog);

    }
    private class AutoHideMapButtonThread {

        public long lTickLastScreenTouched;
        public boolean mVisible = true;

        /**
         * Only toggles m_ButtonLayout visibility and records the state in mVisible.
         */
        public void showAutoHideMapButton() {
            m_ButtonLayout.setVisibility(View.VISIBLE);
            mVisible = true;
        }

        public void removeHideMessage() {

            m_ButtonLayout.setVisibility(View.INVISIBLE);
            mVisible = false;

        }
    }

    public boolean isMapMoved = false;
    public GLSurfaceView mGLSurfaceView;
    public RelativeLayout m_ButtonLayout;

    public ViewGroup browseMapTab, browseInfoTab;
    public RelativeLayout browseInfoPanels;

	public class DrawCallback implements GLSurfaceView.DrawCallback {

		public boolean isZoomIn = false, isZoomOut = false;
		/**
		 * Starts at construction time, so the scale is not removed within the first 2 s.
		 */
		public long lastTimeZoomIsEnd = System.currentTimeMillis();
        public boolean isMaxApplied = false;

		public DrawCallback() {}

		public void draw() {

            // Runs once per drawn frame. isMaxApplied makes endZoom run only once when a zoom
            // limit is first reached, not on every frame while the map stays at that limit.
            boolean isZoomInMax = EnNavCore2Activity.isZoomInMax() != 0;
            boolean isZoomOutMax = EnNavCore2Activity.isZoomOutMax() != 0;

            if(isZoomInMax) {
                if(!isMaxApplied) {
                    endZoom();
                    isMaxApplied = true;
                    bisZoomAction = false;
                }
                // emptyTouch consumes every touch, so the disabled button swallows presses instead
                // of reaching this activity's handler.
                btnZoomIn.setOnTouchListener(emptyTouch);
                btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin_d);
            } else {
                btnZoomIn.setOnTouchListener(EnNavCore2Activity.this);
                btnZoomIn.setBackgroundResource(R.drawable.bt_zoomin);
            }

            if(isZoomOutMax) {
                if(!isMaxApplied) {
                    endZoom();
                    isMaxApplied = true;
                    bisZoomAction = false;
                }
                btnZoomOut.setOnTouchListener(emptyTouch);
                btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout_d);
            } else {
                btnZoomOut.setOnTouchListener(EnNavCore2Activity.this);
                btnZoomOut.setBackgroundResource(R.drawable.bt_zoomout);
            }

            // The latch is cleared only when neither limit holds, so reaching a limit again later
            // ends the zoom again.
            if(!(isZoomInMax || isZoomOutMax)) {
                isMaxApplied = false;
            }

			if (isZoomIn && !isZoomInMax) {

				ZoomIn();

                // The displayed distance is the current scale divided by 20. A scale of 2000 shows
                // the distance string for 100.
                scaleText.setText(StringUtil.GetDistanceString(EnNavCore2Activity.this, GetCurrentScale() / 20, false));
                PauseAutoZoom();

			} else if (isZoomOut && !isZoomOutMax) {

				ZoomOut();

                scaleText.setText(StringUtil.GetDistanceString(EnNavCore2Activity.this, GetCurrentScale() / 20, false));
                PauseAutoZoom();

			} else {

				// The scale is hidden only 2000 ms after the last zoom ended, with no pending
				// redraw and no scale gesture in progress.
				if (System.currentTimeMillis() - lastTimeZoomIsEnd > 2000
						&& nReDraw == 0 && !isScaleGestureActivate) {
					removeScale();
				}

			}

            // Point-on-map panning advances one step per drawn frame.
            if(mPointOnMapPanningThread.isPanning)
                mPointOnMapPanningThread.Panning();

			ChangeMapColor();

            setHomeOfficeIconinMap();

            setPointOnMapView();
            setFlag();

		}
	}

	private class MenuAnimationListener implements Animation.AnimationListener {

		/**
		 * onAnimationStart runs before this and reads the same isOptionsVisible value. The flag is
		 * flipped only here, at the end.
		 */
		public void onAnimationEnd(Animation animation) {
			if(isOptionsVisible) {
                // Closing the menu restarts the refresh timer.
                m_lTickRefreshMapModeTime = System.currentTimeMillis();
				isOptionsVisible = false;
                if(isHomeOptionsVisible) {
                    if(browseMapTab != null)
                        browseMapTab.setVisibility(View.VISIBLE);
                }
			} else {
				optionsMenu.setVisibility(View.VISIBLE);
				isOptionsVisible = true;
			}

            // Search layout params are reapplied after every menu show or hide.
            if(mapSearchManager != null)
                mapSearchManager.initSearchLayoutParams();

		}

		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {
			if(isOptionsVisible) {
				outsideOptions.setVisibility(View.GONE);
				optionsMenu.setVisibility(View.INVISIBLE);
			}
			else {
				outsideOptions.setVisibility(View.VISIBLE);
				if(isHomeOptionsVisible) {

                    if(browseMapTab != null) {
                        browseMapTab.setVisibility(View.GONE);

                        if (browseInfoTab != null) {
                            browseInfoPanels.setVisibility(View.GONE);
                        }
                    }

					option_layout_multi.setVisibility(View.GONE);

					text_menufirst.setText(R.string.ADDRESS);
					text_menusecond.setText(R.string.POI);
					text_menuthird.setText(R.string.POINTMAP);

					img_menufirst.setImageResource(R.drawable.bottom_bt_address);
					img_menusecond.setImageResource(R.drawable.bottom_bt_enname);
					img_menuthird.setImageResource(R.drawable.bottom_bt_pointonmap);
					option_layout_third.setEnabled(true);
					option_layout_first.setEnabled(true);

                    if(routingOptionView != null)
                        outsideSlider(null);

				} else {

                    // The home and office row is hidden while NavLink is connected in dual mode.
                    if (isNavLinkConnected() != 0 && EnNavCore2Activity.isDualMode) {
                        option_layout_multi.setVisibility(View.GONE);
                    } else {
                        option_layout_multi.setVisibility(View.VISIBLE);
			            text_menuhome.setText(R.string.HOME);
                        text_menuoffice.setText(R.string.OFFICE);
                    }

                    text_menufirst.setText(R.string.FAVORITE_ADD);
					text_menusecond.setText(R.string.SET_STARTPOINT);
					text_menuthird.setText(R.string.SET_VIAPOINT);

					img_menufirst.setImageResource(R.drawable.bottom_bt_addfavorite);
					img_menusecond.setImageResource(R.drawable.bottom_bt_start);
					img_menuthird.setImageResource(R.drawable.bottom_bt_via);

                    // The via-point option is disabled once five via points exist.
                    if(GetPathIndex().GetViaPointCount() < 5)
                        option_layout_third.setEnabled(true);
                    else
					    option_layout_third.setEnabled(false);

                    // Adding a favorite is disabled once the list holds 20 entries.
                    if(FavoriteDBManager.getDBManager(EnNavCore2Activity.this).
                            getFavoriteListSize() < 20) {
                        option_layout_first.setEnabled(true);
                    } else {
					    option_layout_first.setEnabled(false);
                    }

				}
			}

            // The lock is sent at every menu animation start while connected in dual mode and not
            // already in phone lock mode.
            if(isNavLinkConnected() != 0 && isDualMode && !isPhoneLockMode){
                sendDualModeLock(true);
            }
		}
	}

    public class BgWorkerCallback {

        public boolean mDone;
        public boolean mPause;

        public static final long FRAME_RATE_FOR_PAUSED = 250;
        public static final long FRAME_RATE_FOR_AXXERA = 166;
        public static final long FRAME_RATE_FOR_BYOM = 250;
        public static final long FRAME_RATE_FOR_SOLO = 125;
        public static final long FRAME_RATE_FOR_CONNECT = 500;
        public static final long FRAME_RATE_FOR_CLUSTER = 250;
        public static final long FRAME_RATE_FOR_3D_CLUSTER = 125;
        int iSendedPingCount = 0;


        public long lastTimeWhereAmIUpdated;
        {
            lastTimeWhereAmIUpdated = 0;
        }


        // for the message handler
        public static final int MESSAGE_UPDATE_CALCULATE_RANAGE = 10;
        public static final int MESSAGE_MAKE_REMOTE_ROUTING_RESULT = 11;

        public static final int MESSAGE_RECEIVE_BINARY = 13;
        public static final int MESSAGE_START_RSSFEED = 14;
        public static final int MESSAGE_SINGLELINE_ADDRESS = 15;

        public static final int MESSAGE_REPEAT_LAST_VOICE_GUIDANCE = 16;
        public static final int MESSAGE_CHANGE_LAYOUT = 17;
        public static final int MESSAGE_CHECK_DIALOG = 18;
        public static final int MESSAGE_REFRESH_TMC = 19;
        public static final int MESSAGE_REFRESH_TEXT_GUIDANCE = 20;

    }

    public int WHERE_AM_I_X = 0;
    public int WHERE_AM_I_Y = 0;
    public int ECO_RANGEPROJ_X = 0;
    public int ECO_RANGEPROJ_Y = 0;

    public class AddtionalSurfaceCallback implements SurfaceHolder.Callback {

        public void surfaceCreated(SurfaceHolder holder) {

        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            // Stores the surface size, which onScroll uses to find the screen centre.
            EnNavCore2Activity.this.width = width;
            EnNavCore2Activity.this.height = height;

            // In mode 5 the whole path is refitted to the new surface size.
            if(m_nCurrentMapMode == 5 ){
                viewEntirePath(width, height, isMultiRouteBoundary);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {

            if (needToRestoreMapMode) {
                // The flag is cleared before posting, so restoreBasicMapMode is queued only once
                // per destroy. It runs later on the view's message queue, not inside this
                // callback.
                needToRestoreMapMode = false;
                mGLSurfaceView.post(new Runnable() {
                    public void run() {
                        restoreBasicMapMode();
                    }
                });
            }

        }
    }

    public int width;
    public int height;
    public boolean isMultiRouteBoundary;
    public boolean needToRestoreMapMode = false;
    public static long lTickMultiTouched;

    public int MAP_SEARCH_X = 0;
    public int MAP_SEARCH_Y = 0;

    public View optionsMenu;
    public View outsideOptions;

    public boolean isOptionsVisible = false;


	public ImageView img_menufirst;
	public ImageView img_menusecond;
	public ImageView img_menuthird;

	LinearLayout option_layout_multi;

    LinearLayout option_layout_first;
    LinearLayout option_layout_third;

	public TextView text_menuhome;
	public TextView text_menuoffice;

	public TextView text_menufirst;
	public TextView text_menusecond;
	public TextView text_menuthird;

    public View.OnTouchListener emptyTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks the event as handled, so nothing behind the view receives it.
            return true;
        }
    };

    private long MAX_REFRESHTIME  = 10000;
    public long m_lTickRefreshMapModeTime  = System.currentTimeMillis();

    public boolean isScaleGestureActivate = false;
    public boolean isRotateGesture = false;
    public boolean isGesture = false;
    public boolean isRotate = false;

    int scrollCount = 0;
    String scrollSign = "";
    String preScrollSign = "";

    public PointOnMapPanning mPointOnMapPanningThread;
    private class PointOnMapPanning {

        private int screenCenterX, screenCenterY;
        private int horizPanning, vertPanning;
        private int count = 0;

        public boolean isPanning = false;

        public PointOnMapPanning() {

        }

        public void Panning() {

            // Each call pans one fifth of the offset. After the fifth call isPanning is cleared,
            // which lets run accept a new tap.
            if(++count <= 5) {
                EnNavCore2Activity.Panning(screenCenterX + horizPanning, screenCenterY + vertPanning);
            } else {
                isPanning = false;
            }

        }
        public void run(int x, int y)
        {
            // Taps are ignored while a five-step pan is still running.
            if(!isPanning) {

                byte[] byPoint = StringUtil.ENPOINT2Byte(x, y);
                byte[] byPoint2 = new byte[sizeof(11)];
                byte[] byPoint3 = new byte[sizeof(11)];

                EnNavCore2Activity.ConvertScreenToWorld(StringUtil.ENPOINT2Byte(x, y), byPoint3);

                StringUtil.bytes2ENPOINT(byPoint3, 0);
                // Panning only starts when getMapPointInfo reports a point at the tap.
                if (getMapPointInfo(x, y)) {

                    screenCenterX = getWindowManager().getDefaultDisplay().getWidth() / 2;
                    screenCenterY = getWindowManager().getDefaultDisplay().getHeight() / 2;
                    int horizon = getHorizon();
                    // The vertical target is halfway between the horizon and the bottom of the
                    // display. For example, height 800 with horizon 200 gives 200 + 300 = 500.
                    horizon = horizon + (getWindowManager().getDefaultDisplay().getHeight() - horizon) / 2;

                    ENPOINT pointOnScreen = StringUtil.bytes2ENPOINT(byPoint, 0);

                    // Step towards the tapped point in five panning frames
                    horizPanning = (pointOnScreen.x - screenCenterX) / 5;
                    // Integer division drops the remainder. A 303 px offset becomes 60 per step,
                    // so the five steps cover 300 px.
                    vertPanning = (pointOnScreen.y - horizon) / 5;

                    isPanning = true;
                }

            }
        }

    }

    public class GestureController extends GestureDetector.SimpleOnGestureListener {

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            isGesture = false;

            for (Activity activity : GetActivityList()) {
                if (activity instanceof MultiRouteActivity) {
                    isGesture = true;
                }
            }

            // Scrolls within 1000 ms of a multi-touch are consumed, so the end of a pinch does not
            // pan the map.
            if ((System.currentTimeMillis() - lTickMultiTouched) < 1000) {
                return true;
            }

            // The sign is "-" if either axis moved negatively, even when the other moved
            // positively.
            if ((distanceX < 0 || distanceY < 0)) {
                scrollSign = "-";
            } else {
                scrollSign = "+";
            }

            // Count direction flips of small movements; too many of them stop the scroll
            if ((-1 < distanceX && distanceX < 1)
                    || (-1 < distanceY && distanceY < 1)) {
                if (!preScrollSign.equals(scrollSign)) {
                    preScrollSign = scrollSign;
                    scrollCount++;
                }
            }

            // After more than four flips, the rest of the gesture is swallowed until onDown resets
            // the counter.
            if (scrollCount > 4) {
                return true;
            }

            // In modes 30, 8 and 13 the pan centre is offset by the stored coordinates for that
            // mode. Every other mode pans around the plain screen centre.
            int searchX = 0, searchY = 0;
            if (m_nCurrentMapMode == 30) {
                searchX = MAP_SEARCH_X;
                searchY = MAP_SEARCH_Y;
            } else if(m_nCurrentMapMode == 8) {
                searchX = WHERE_AM_I_X;
                searchY = WHERE_AM_I_Y;
            } else if(m_nCurrentMapMode == 13) {
                searchX = ECO_RANGEPROJ_X;
                searchY = ECO_RANGEPROJ_Y;
            }

            // GestureDetector reports distance as previous minus current position. Panning to the
            // centre plus that distance makes the map follow the finger.
            EnNavCore2Activity.Panning((int) ((width / 2) + searchX
                            + distanceX),
                    (int) ((height / 2) + searchY + distanceY));
            ApplyMapDef();

            if (m_nCurrentMapMode == 0 || m_nCurrentMapMode == -1
                    || m_nCurrentMapMode == 2 || m_nCurrentMapMode == 3) {
                moveToBrowseMode();
            } else if(m_nCurrentMapMode == 1) {
                // The refresh tick is only extended while less than MAX_REFRESHTIME (10 s) has
                // passed. Once it has expired, scrolling does not renew it.
                if (System.currentTimeMillis() - m_lTickRefreshMapModeTime < MAX_REFRESHTIME)
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();
            }

            setFlagImageVisibleFor3DMode();
            isMapMoved = true;

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onDown(MotionEvent e) {
            isRotateGesture = false;
            isRotate = false;
            isGesture = false;

            for (Activity activity : GetActivityList()) {
                if (activity instanceof MultiRouteActivity) {
                    isGesture = true;
                }
            }

            // State is reset at the start of every gesture so flip counting applies per touch
            // sequence.
            scrollCount = 0;
            scrollSign = "";
            preScrollSign = "";

            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // A tap that ends a rotate gesture does not select anything on the map.
            if(isRotateGesture) {
                return super.onSingleTapConfirmed(e);
            }

            if (m_nCurrentMapMode == 0
                    || m_nCurrentMapMode == 1) {

                // In mode 1 a tap restarts the refresh timer.
                if(m_nCurrentMapMode == 1)
                    m_lTickRefreshMapModeTime = System.currentTimeMillis();

                if(searchModePoiTouch(e)) {
                    return true;
                } else {
                    removeMapInfo();
                }

            } else if (m_nCurrentMapMode == 30) {

                if(searchModeMapTouch(e)) {

                    if (flagImage.getVisibility() == View.VISIBLE) {
                        flagImage.setVisibility(View.GONE);
                    }


                    return true;
                } else {
                    removeMapInfo();
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        public void onLongPress(MotionEvent e) {

            // Long press is ignored while rotating and outside modes 0, 1 and 30. In view mode 3
            // the press point must also pass checkMapCenterPointAvaliable.
            if(isRotate) return;

            if (m_nCurrentMapMode != 1
                    && m_nCurrentMapMode != 0
                    && m_nCurrentMapMode != 30) {
                return;
            }

            if (GetViewMode() == 3) {
                if (!checkMapCenterPointAvaliable((int) e.getX(), (int) e.getY()))
                    return;
            }

            if (m_nCurrentMapMode == 0) {
                moveToBrowseMode();
            }

            m_lTickRefreshMapModeTime = System.currentTimeMillis();
            getMapPointInfo((int) e.getX(), (int) e.getY());

        }
    }
}
