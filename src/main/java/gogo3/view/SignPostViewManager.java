/*
 * Manages a lane-guidance sign panel that slides in over a caller's RelativeLayout. setSignInfo
 * takes 2 to 4 LANECONNECTIVITYSIGN records and decides from orientation, the sign count and a
 * recent user close whether to draw anything. It then fills two main sign panels and, for three or
 * four signs, an up and a down row in one of two side panels. Each fill gets its texts, shield
 * icon, shield text color and padding from country code and shield type through the Get... lookup
 * methods, and it paints lane arrows and a green or blue background. showView and hideView run the
 * slide animations, and m_bHidden and m_ulTickTouchUp carry the state that ties taps, showing,
 * hiding and new data together.
 */
package gogo3.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalio.LANECONNECTIVITYSIGN;
import com.util.LogUtil;
import com.util.OrientationControl;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

/**
 * Acts as the listener for both of its own slide animations, so one instance reacts to their start
 * and end. It keeps references to every view it fills, found once in initViews and, for the side
 * panel, again in initSideView.
 */
public class SignPostViewManager implements Animation.AnimationListener {
	/**
	 * Text sizes passed to TextView.setTextSize(int), which the platform reads as scaled pixels;
	 * bigFont and mediumFont hold the same value.
	 */
	public final static int bigFont = 18;
	public final static int mediumFont = 18;
	public final static int smallFont = 15;
	public final static int ssmallFont = 12;
	public final static int miniFont = 8;
	public final static int microFont = 6;

	public final int BASIC_3 = 0;
	public final int BASIC_3_UP = 1;
	public final int BASIC_3_DOWN = 2;

	/**
	 * Owning activity, used for inflating, resources and orientation checks; destroy sets it to
	 * null, so no other method may be called afterwards.
	 */
	public EnActivity pActivity;

	/**
	 * rootView is the caller's container; zero and third are the two alternative side panels, and
	 * layout_sign_side points at whichever one initSideView last chose.
	 */
	public RelativeLayout rootView, layout_sign_zero, layout_sign_first,
			layout_sign_second, layout_sign_third, layout_sign_side;
	/**
	 * Eight arrow images per main panel, found by generated id names; drawArrows indexes them 0 to
	 * 7.
	 */
	public ImageView[] img_first_arrow, img_second_arrow;

	/**
	 * True after hideView and false after showView; it starts false, so the first showView skips
	 * the slide-in animation.
	 */
	public boolean m_bHidden;
	public View signPostView;
	public LinearLayout layout_sign_main, layout_arrow_first, layout_arrow_second;
	public ImageView line_div1, line_div2;
	public TextView tv_first_shield, tv_first_direction, tv_first_toward,
			tv_first_exit;
	public TextView tv_second_shield, tv_second_direction, tv_second_toward,
			tv_second_exit;
	/**
	 * Up and down rows of the side panel currently chosen; they stay null until initSideView runs,
	 * which setSignInfo does before any side row is filled.
	 */
	public TextView tv_side_shield_up, tv_side_exit_up, tv_side_toward_up;
	public TextView tv_side_shield_down, tv_side_exit_down, tv_side_toward_down;

	/**
	 * Notified on every showView and hideView that gets past its early return and again when the
	 * slide-out ends; it must be set before the first show or hide, because those calls do not
	 * check it for null.
	 */
	private SignPostVisibleCallback signPostVisibleCallback;

	/**
	 * Slide-in and slide-out animations, both 400 ms, whose start and end events come back to this
	 * object.
	 */
	Animation moveIn, moveOut;

	/**
	 * Wall-clock time in milliseconds of the last tap that closed the panel, or 0 when no close is
	 * pending; setSignInfo reads it to keep the panel hidden for 5 seconds.
	 */
	public long m_ulTickTouchUp;

	/**
	 * Loads and configures the animations before calling initViews, so the panel view already
	 * exists, added to the container and gone, when the constructor returns.
	 */
	public SignPostViewManager(final EnActivity pActivity,
			RelativeLayout layout) {
		rootView = layout;
		this.pActivity = pActivity;
		moveIn = AnimationUtils.loadAnimation(pActivity, R.anim.top_movedown);
		moveOut = AnimationUtils.loadAnimation(pActivity, R.anim.top_moveup);
		// Registering this object as listener is what lets onAnimationStart and onAnimationEnd
		// change visibility; without it the view would slide but never be hidden or shown.
		moveIn.setAnimationListener(this);
		moveOut.setAnimationListener(this);

		moveIn.setDuration(400);
		moveOut.setDuration(400);

		initViews();
	}

	public void setSignPostVisibleCallback(
			SignPostVisibleCallback signPostVisibleCallback) {
		this.signPostVisibleCallback = signPostVisibleCallback;
	}

	/**
	 * Detaches the panel from the container and drops the activity and the callback; any later
	 * call that touches pActivity or the callback throws NullPointerException.
	 */
	public void destroy() {
		pActivity = null;
		rootView.removeView(signPostView);
		signPostVisibleCallback = null;
	}

	/**
	 * Panel height in pixels last computed by setSignInfo; getSignPostHeight reports it only while
	 * the panel is not hidden.
	 */
	public int height = 0;

	/**
	 * Inflates the panel layout, adds it to rootView as GONE, and finds and pre-hides every text
	 * view of the two main panels, so setContentsInfo only has to turn on what a sign has.
	 */
	public void initViews() {
		signPostView = pActivity.getLayoutInflater().inflate(
				R.layout.basic_signpost, null);
		rootView.addView(signPostView);
		signPostView.setVisibility(View.GONE);

		layout_sign_main = (LinearLayout) signPostView
				.findViewById(R.id.layout_sign_main);
		// A weight sum of 8 fits the two main panels alone; initSideView raises it to 10 when a
		// side panel joins, and the two-sign path of setSignInfo sets it back.
		layout_sign_main.setWeightSum(8);
		layout_sign_zero = (RelativeLayout) signPostView
				.findViewById(R.id.layout_sign_zero);
		// All four sign panels share one close listener, so a tap anywhere on a sign hides the
		// whole panel.
		layout_sign_zero.setOnClickListener(closeEvent);
		layout_sign_first = (RelativeLayout) signPostView
				.findViewById(R.id.layout_sign_first);
		layout_sign_first.setOnClickListener(closeEvent);
		layout_sign_second = (RelativeLayout) signPostView
				.findViewById(R.id.layout_sign_second);
		layout_sign_second.setOnClickListener(closeEvent);
		layout_sign_third = (RelativeLayout) signPostView
				.findViewById(R.id.layout_sign_third);
		layout_sign_third.setOnClickListener(closeEvent);
		layout_arrow_first = (LinearLayout) signPostView
				.findViewById(R.id.layout_arrow_first);
		layout_arrow_second = (LinearLayout) signPostView
				.findViewById(R.id.layout_arrow_second);

		// FIRST SIGN
		tv_first_shield = (TextView) signPostView
				.findViewById(R.id.tv_first_shield);
		tv_first_shield.setVisibility(View.GONE);
		tv_first_direction = (TextView) signPostView
				.findViewById(R.id.tv_first_direction);
		tv_first_direction.setVisibility(View.GONE);
		tv_first_toward = (TextView) signPostView
				.findViewById(R.id.tv_first_toward);
		tv_first_toward.setVisibility(View.GONE);
		tv_first_exit = (TextView) signPostView
				.findViewById(R.id.tv_first_exit);
		tv_first_exit.setVisibility(View.GONE);

		// SECOND SIGN
		tv_second_shield = (TextView) signPostView
				.findViewById(R.id.tv_second_shield);
		tv_second_shield.setVisibility(View.GONE);
		tv_second_direction = (TextView) signPostView
				.findViewById(R.id.tv_second_direction);
		tv_second_direction.setVisibility(View.GONE);
		tv_second_toward = (TextView) signPostView
				.findViewById(R.id.tv_second_toward);
		tv_second_toward.setVisibility(View.GONE);
		tv_second_exit = (TextView) signPostView
				.findViewById(R.id.tv_second_exit);
		tv_second_exit.setVisibility(View.GONE);

		line_div1 = (ImageView) signPostView.findViewById(R.id.line_div1);
		line_div2 = (ImageView) signPostView.findViewById(R.id.line_div2);

		// Ids are found by name, img_first_arrow0 through img_first_arrow7, so the layout must
		// define those names; for a name it lacks, getIdentifier returns 0.
		img_first_arrow = new ImageView[8];
		for (int i = 0; i < img_first_arrow.length; i++) {
			img_first_arrow[i] = (ImageView) signPostView
					.findViewById(pActivity.getResources().getIdentifier(
							"img_first_arrow" + String.valueOf(i), "id",
							pActivity.getPackageName()));
		}

		img_second_arrow = new ImageView[8];
		for (int i = 0; i < img_second_arrow.length; i++) {
			img_second_arrow[i] = (ImageView) signPostView
					.findViewById(pActivity.getResources().getIdentifier(
							"img_second_arrow" + String.valueOf(i), "id",
							pActivity.getPackageName()));
		}

	}

	/**
	 * Chooses the third panel when either of the first two signs is an active lane and the zero
	 * panel otherwise, shows only the chosen one, and rebinds the six side-row text views to that
	 * panel's views. All six start hidden, so the side setContentsInfo calls that follow show only
	 * what their sign holds.
	 */
	public void initSideView(boolean bActiveLane, boolean isPortrait) {
		if (bActiveLane) {
			layout_sign_side = layout_sign_third;
			layout_sign_zero.setVisibility(View.GONE);
			layout_sign_third.setVisibility(View.VISIBLE);
			tv_side_shield_up = (TextView) signPostView
					.findViewById(R.id.tv_third_shield_up);
			tv_side_shield_down = (TextView) signPostView
					.findViewById(R.id.tv_third_shield_down);
			tv_side_exit_up = (TextView) signPostView
					.findViewById(R.id.tv_third_exit_up);
			tv_side_exit_down = (TextView) signPostView
					.findViewById(R.id.tv_third_exit_down);
			tv_side_toward_up = (TextView) signPostView
					.findViewById(R.id.tv_third_toward_up);
			tv_side_toward_down = (TextView) signPostView
					.findViewById(R.id.tv_third_toward_down);
		} else {
			layout_sign_side = layout_sign_zero;
			layout_sign_third.setVisibility(View.GONE);
			layout_sign_zero.setVisibility(View.VISIBLE);
			tv_side_shield_up = (TextView) signPostView
					.findViewById(R.id.tv_zero_shield_up);
			tv_side_shield_down = (TextView) signPostView
					.findViewById(R.id.tv_zero_shield_down);
			tv_side_exit_up = (TextView) signPostView
					.findViewById(R.id.tv_zero_exit_up);
			tv_side_exit_down = (TextView) signPostView
					.findViewById(R.id.tv_zero_exit_down);
			tv_side_toward_up = (TextView) signPostView
					.findViewById(R.id.tv_zero_toward_up);
			tv_side_toward_down = (TextView) signPostView
					.findViewById(R.id.tv_zero_toward_down);
		}

		tv_side_shield_up.setVisibility(View.GONE);
		tv_side_exit_up.setVisibility(View.GONE);
		tv_side_toward_up.setVisibility(View.GONE);
		tv_side_shield_down.setVisibility(View.GONE);
		tv_side_exit_down.setVisibility(View.GONE);
		tv_side_toward_down.setVisibility(View.GONE);
		// A weight sum of 10 leaves room for the side panel next to the two main panels that share
		// the weight sum of 8.
		layout_sign_main.setWeightSum(10);
	}

	private View.OnClickListener closeEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The close time is recorded after the hide starts; setSignInfo compares it with the
			// clock to keep the panel closed.
			hideView(true);
			m_ulTickTouchUp = System.currentTimeMillis();
		}
	};

	/**
	 * Returns at once if the panel is already visible. The slide-in runs only when animation is
	 * requested and the panel was hidden, and onAnimationEnd then makes the view visible;
	 * otherwise it becomes visible right away.
	 */
	public void showView(boolean bAnimation) {
		if (signPostView.getVisibility() == View.VISIBLE)
			return;
		// Brought to the front so the panel draws above its sibling views in rootView.
		signPostView.bringToFront();

		if (bAnimation == true && m_bHidden) {
			signPostView.startAnimation(moveIn);
		} else {
			signPostView.setVisibility(View.VISIBLE);
		}

		m_bHidden = false;
		// Runs on every showView that gets past the early return, even while the slide-in is still
		// running.
		signPostVisibleCallback.isSignPostVisible();
	}

	/**
	 * Returns early only when the view is INVISIBLE, so a GONE view, as after initViews, still
	 * goes through the hide path. clearAnimation stops a slide-in that is still running; the
	 * slide-out sets INVISIBLE when it starts, through onAnimationStart.
	 */
	public void hideView(boolean bAnimation) {
		if (signPostView.getVisibility() == View.INVISIBLE)
			return;

		signPostView.clearAnimation();

		if (bAnimation == true) {
			signPostView.startAnimation(moveOut);
		} else {
			signPostView.setVisibility(View.INVISIBLE);
		}

		m_bHidden = true;
		signPostVisibleCallback.isSignPostVisible();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(moveOut)) {
			signPostVisibleCallback.isSignPostVisible();
		} else if (!m_bHidden) {
			signPostView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation.equals(moveOut)) {
			signPostView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns 0 while hidden, so callers that lay out around the panel leave no space for it.
	 */
	public int getSignPostHeight() {
		if (m_bHidden)
			return 0;
		else
			return height;
	}

	public boolean isSignPostHidden() {
		return m_bHidden;
	}

	/**
	 * Entry point for new sign data. Outside portrait the panel is hidden at once without
	 * animation. Only counts of 2 to 4 are drawn, and signInfo must then hold at least count
	 * entries. The panel height is computed again, the signs are spread over the panels, and every
	 * path that passes the checks ends in showView(true).
	 */
	public void setSignInfo(int count, LANECONNECTIVITYSIGN[] signInfo) {
		if (OrientationControl.isPortrait(pActivity) == false) {
			hideView(false);
			return;
		}

		// Hidden panel: with no recent close, a count of 2 to 4 falls through to drawing. After a
		// close, an out-of-range count ends the hold, and an in-range count stays hidden until
		// 5000 ms have passed since the tap. Example: tap at time t, data at t+3000 returns, data
		// at t+6000 clears the tick and shows the panel.
		if (m_bHidden) {
			if (m_ulTickTouchUp == 0) {
				if (2 <= count && count < 5) {
				} else {
					return;
				}
			} else {
				if (2 <= count && count < 5) {
				} else {
					m_ulTickTouchUp = 0;
					return;
				}

				// stay hidden for a while after the user closed the sign post
				if (System.currentTimeMillis() - m_ulTickTouchUp <= 5000) {
					return;
				}
				m_ulTickTouchUp = 0;
			}
		} else {
			// Visible panel with a count outside 2 to 4 slides out; the tick is not set here, so
			// this hide does not start the 5-second hold.
			if (2 <= count && count < 5) {
			} else {
				LogUtil.logMethod("hideView======");
				hideView(true);
				return;
			}
		}

		boolean isPortrait = OrientationControl.isPortrait(pActivity);
		// The base height comes from StringUtil.getDisplayHeightDiv with divisor 4; the
		// non-portrait branch adds a fifth of it, so 300 becomes 360.
		int iHeight = StringUtil.getDisplayHeightDiv(pActivity, 4);
		if (isPortrait == false) {
			iHeight += iHeight / 5;
		}

		// The height is written into the view's existing layout params object, and height keeps
		// the same value for getSignPostHeight.
		ViewGroup.LayoutParams signPostParm = signPostView.getLayoutParams();
		signPostParm.height = iHeight;
		height = iHeight;

		// Two signs fill the main panels in array order: index 0 goes to the first panel and index
		// 1 to the second.
		if (count == 2) {
			setContentsInfo(signInfo[0], count, 3);
			setContentsInfo(signInfo[1], count, 4);
			// Two signs use no side panel, so the side panels are hidden and the weight sum goes
			// back to 8 after an earlier three- or four-sign layout.
			layout_sign_zero.setVisibility(View.GONE);
			layout_sign_third.setVisibility(View.GONE);
			layout_sign_main.setWeightSum(8);
		} else {
			LogUtil.logMessageProc("SignPostViewManager.setSignInfo."
					+ "lSignCount = " + count);
			// Only the first two signs are checked for an active lane; that one flag picks the
			// side panel and the order in which signs go to the panels.
			boolean activeLane = (signInfo[0].bActiveLane || signInfo[1].bActiveLane);
			initSideView(activeLane, isPortrait);

			if (activeLane) {
				// Active lane: signs are used in array order. Example, count 4: sign 0 first
				// panel, 1 second panel, 2 side up row, 3 side down row; with count 3, sign 2
				// takes the up row.
				setContentsInfo(signInfo[0], count, 3);
				setContentsInfo(signInfo[1], count, 4);
				if (count == 3) {
					setContentsInfo(signInfo[2], 0);
				} else {
					setContentsInfo(signInfo[2], 1);
					setContentsInfo(signInfo[3], 2);
				}
			} else {
				// No active lane: signs are taken from the end. Example, count 4: sign 3 first
				// panel, 2 second panel, 1 side up row, 0 side down row; count 3: 2 first, 1
				// second, 0 up row.
				setContentsInfo(signInfo[count - 1], count, 3);
				setContentsInfo(signInfo[count - 2], count, 4);
				if (count == 3) {
					setContentsInfo(signInfo[count - 3], 0);
				} else {
					setContentsInfo(signInfo[count - 3], 1);
					setContentsInfo(signInfo[count - 4], 2);
				}
			}
		}
		showView(true);
	}

	/**
	 * Fills one main panel: align 4 selects the second panel's texts and any other value the
	 * first. It builds the shield, toward, direction and exit strings and hides the panel's texts
	 * and both dividers. It then places and sizes each non-empty text with RelativeLayout rules
	 * that depend on which other texts are present, and it finishes with colors, arrows and
	 * background.
	 */
	public void setContentsInfo(LANECONNECTIVITYSIGN signInfo, int count,
			int align) {

		TextView shield, direction, toward, exit;
		LinearLayout line;

		if (align == 4) {
			shield = tv_second_shield;
			direction = tv_second_direction;
			toward = tv_second_toward;
			exit = tv_second_exit;
			line = layout_arrow_second;
		} else {
			shield = tv_first_shield;
			direction = tv_first_direction;
			toward = tv_first_toward;
			exit = tv_first_exit;
			line = layout_arrow_first;
		}

		// An empty exit number leaves tszExit empty, and the exit view then stays hidden.
		String tszShield = new String(signInfo.tszRouteNumber);
		String tszExit = new String(signInfo.tszExitNumber);
		String tszToward = "";
		String tszDirection = "";

		if (tszExit.length() > 0) {
			tszExit = pActivity.getResources().getString(R.string.EXIT) + " "
					+ tszExit;
		}
		// The toward text prefers the street name and adds the place name, or else the other place
		// name, on a second line; without a street it is the place name or the other place name
		// alone, or empty.
		if (signInfo.tszStreetName.length() > 0) {
			if (signInfo.tszPlaceName.length() > 0) {
				tszToward = signInfo.tszStreetName + "\n"
						+ signInfo.tszPlaceName;
			} else if (signInfo.tszOtherPlaceName.length() > 0) {
				tszToward = signInfo.tszStreetName + "\n"
						+ signInfo.tszOtherPlaceName;
			} else {
				tszToward = signInfo.tszStreetName;
			}
		} else {
			if (signInfo.tszPlaceName.length() > 0) {
				tszToward = signInfo.tszPlaceName;
			} else if (signInfo.tszOtherPlaceName.length() > 0) {
				tszToward = signInfo.tszOtherPlaceName;
			}
		}

		// The literal placeholder text in the sign data is replaced by the localized
		// unnamed-street string.
		if (tszToward.contains("Unnamed Road")) {
			tszToward = tszToward.replace("Unnamed Road", pActivity
					.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}

		// Only the first character of the route direction is read; any character other than N, S,
		// W or E leaves the direction empty.
		if (signInfo.tszRouteDir.length() > 0) {
			switch (signInfo.tszRouteDir.charAt(0)) {
				case 'N':
					tszDirection = pActivity.getResources().getString(
							R.string.NORTH);
					break;
				case 'S':
					tszDirection = pActivity.getResources().getString(
							R.string.SOUTH);
					break;
				case 'W':
					tszDirection = pActivity.getResources().getString(
							R.string.WEST);
					break;
				case 'E':
					tszDirection = pActivity.getResources().getString(
							R.string.EAST);
					break;
			}
		}

		// These constructors take the source as ViewGroup.LayoutParams, which copies width and
		// height but no rules, so rules added on an earlier fill do not pile up on the same view.
		RelativeLayout.LayoutParams lpShield = new RelativeLayout.LayoutParams(
				shield.getLayoutParams());
		RelativeLayout.LayoutParams lpDirection = new RelativeLayout.LayoutParams(
				direction.getLayoutParams());
		RelativeLayout.LayoutParams lpToward = new RelativeLayout.LayoutParams(
				toward.getLayoutParams());
		RelativeLayout.LayoutParams lpExit = new RelativeLayout.LayoutParams(
				exit.getLayoutParams());
		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
				line.getLayoutParams());

		int iFontSize;
		int iShieldFontSize;

		// clear all (hide)
		shield.setVisibility(View.GONE);
		direction.setVisibility(View.GONE);
		toward.setVisibility(View.GONE);
		exit.setVisibility(View.GONE);
		// The dividers are shared by both main panels and the side rows, so every main fill hides
		// them and only a side fill turns one back on.
		line_div1.setVisibility(View.GONE);
		line_div2.setVisibility(View.GONE);

		// Shield placement: centered and big when there is no toward text; otherwise small at the
		// top, centered when there is neither direction nor exit, and on the left when either one
		// is present.
		if (tszShield.length() > 0) {
			if (tszToward.length() == 0) {
				// shield will be placed in center
				lpShield.addRule(RelativeLayout.CENTER_IN_PARENT);
				iShieldFontSize = bigFont;
			} else {
				if (tszDirection.length() == 0 && tszExit.length() == 0) {
					// shield will be placed in top, center
					lpShield.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lpShield.addRule(RelativeLayout.CENTER_HORIZONTAL);
				} else {
					// shield will be placed in top, left
					lpShield.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lpShield.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}

				iShieldFontSize = ssmallFont;
			}

			// When there is a dash, only the text after the first dash is kept and the font drops
			// to miniFont; route A-7 shows 7 at size 8.
			if (tszShield.length() > 0) {
				int offset;
				offset = tszShield.indexOf('-');
				if (offset != -1) {
					tszShield = tszShield.substring(offset + 1);
					iShieldFontSize = miniFont;
				}
			}

			// setting shield icon by shield image type.
			int resId = GetSignPostShieldImageResID(signInfo.wCountryCode,
					signInfo.wDatasetID, signInfo.ulShieldType);
			int nShieldTextColor = GetSignPostShieldTextColor(
					signInfo.wCountryCode, signInfo.ulShieldType);

			shield.setBackgroundResource(resId);
			shield.setTextColor(nShieldTextColor);
			int nTextOffset = GetSignPostShieldOffset(signInfo.wCountryCode,
					signInfo.wDatasetID, signInfo.ulShieldType);
			shield.setPadding(0, nTextOffset, 0, 0);
			shield.setGravity(Gravity.CENTER);

			shield.setText(tszShield);
			shield.setTextSize(iShieldFontSize);
			shield.setVisibility(View.VISIBLE);
		}

		// The toward text is always centered; a two-line value gets a 5-pixel top margin, no font
		// padding and smallFont, and a one-line value gets bigFont.
		if (tszToward.length() > 0) {
			lpToward.addRule(RelativeLayout.CENTER_IN_PARENT);
			int indexTemp = tszToward.indexOf("\n");
			// two-line text uses a smaller font
			if (indexTemp != -1) {
				lpToward.setMargins(0, 5, 0, 0);
				toward.setIncludeFontPadding(false);
				iFontSize = smallFont;
			} else {
				if (tszShield.length() > 0 || tszDirection.length() > 0
						|| tszExit.length() > 0)
					iFontSize = bigFont;
				else
					iFontSize = bigFont;
			}
			toward.setText(tszToward);
			toward.setTextSize(iFontSize);
			toward.setVisibility(View.VISIBLE);
		}

		// The direction sits to the right of the shield on its baseline with a 10 by 20 pixel
		// margin. Next to a shield with no toward text it spans the shield's height at bigFont;
		// otherwise it is pinned to the top at smallFont.
		if (tszDirection.length() > 0) {
			lpDirection.addRule(RelativeLayout.RIGHT_OF, shield.getId());
			lpDirection.setMargins(10, 20, 0, 0);
			lpDirection.addRule(RelativeLayout.ALIGN_BASELINE, shield.getId());

			if (tszShield.length() > 0 && tszToward.length() == 0) {
				lpDirection.addRule(RelativeLayout.ALIGN_TOP, shield.getId());
				lpDirection.addRule(RelativeLayout.ALIGN_BOTTOM, shield.getId());
				direction.setGravity(Gravity.CENTER_VERTICAL);
				iFontSize = bigFont;
			} else {
				lpDirection.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				direction.setIncludeFontPadding(false);
				direction.setGravity(Gravity.TOP);
				iFontSize = smallFont;
			}
			direction.setText(tszDirection);
			direction.setTextSize(iFontSize);
			direction.setVisibility(View.VISIBLE);
		}

		// The exit goes top right when any other text is shown, at bigFont only if neither shield
		// nor direction is present, and top left at bigFont when it is alone.
		if (tszExit.length() > 0) {
			lpExit.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (tszShield.length() > 0 || tszToward.length() > 0
					|| tszDirection.length() > 0) {
				lpExit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (tszShield.length() == 0 && tszDirection.length() == 0)
					iFontSize = bigFont;
				else
					iFontSize = smallFont;
			} else {
				lpExit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				iFontSize = bigFont;
			}

			// tszExit was built as the EXIT string, a space and the number, so splitting on spaces
			// and joining the first two parts with a newline stacks them on two lines; any parts
			// after the second are dropped.
			String str[] = tszExit.split(" ");
			tszExit = str[0] + "\n" + str[1];
			exit.setText(tszExit);
			exit.setTextSize(iFontSize);
			exit.setVisibility(View.VISIBLE);
		}

		// The shield always gets the list_2line_icon_size dimension in both directions, so its
		// icon background keeps one size whatever the text.
		lpShield.width = (int) pActivity.getResources().getDimension(
				R.dimen.list_2line_icon_size);
		lpShield.height = (int) pActivity.getResources().getDimension(
				R.dimen.list_2line_icon_size);
		shield.setLayoutParams(lpShield);
		direction.setLayoutParams(lpDirection);
		toward.setLayoutParams(lpToward);
		exit.setLayoutParams(lpExit);
		// The arrow row is pinned to the bottom of the panel, under the texts.
		lpLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		line.setLayoutParams(lpLine);

		// For every target app except 17, active lanes get full-opacity shields and the active
		// text color, other lanes half opacity and the inactive color; app 17 keeps the text
		// colors set earlier.
		if (Resource.TARGET_APP != 17) {
			if (signInfo.bActiveLane) {
				direction.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_active_text_color));
				shield.setAlpha(1.0f);
				toward.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_active_text_color));
				exit.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_active_text_color));
			} else {
				direction.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_inactive_text_color));
				shield.setAlpha(0.5f);
				toward.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_inactive_text_color));
				exit.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_inactive_text_color));
			}
		}

		// align 3 selects the first panel's arrows and background, and any other value selects the
		// second panel's.
		drawArrows(signInfo, (align == 3) ? img_first_arrow : img_second_arrow);
		setBackground(signInfo.wCountryCode, signInfo.bActiveLane,
				(align == 3) ? layout_sign_first : layout_sign_second);
	}

	/**
	 * Fills one row of the current side panel: align 2 is the down row and any other value the up
	 * row. Only one item is shown per row, by priority: shield, then exit number, then toward
	 * text.
	 */
	public void setContentsInfo(LANECONNECTIVITYSIGN signInfo, int align) {

		TextView shield, exit, toward;
		String tszShield = new String(signInfo.tszRouteNumber);
		String tszToward = "";

		if (align == 2) {
			shield = tv_side_shield_down;
			exit = tv_side_exit_down;
			toward = tv_side_toward_down;
		} else {
			shield = tv_side_shield_up;
			exit = tv_side_exit_up;
			toward = tv_side_toward_up;
		}

		// Only the text after the first dash of the route number is kept, as in the main panel but
		// without a change of font; A-7 shows 7.
		if (tszShield.length() > 0) {
			int iExitIndex = tszShield.indexOf('-');
			if (iExitIndex != -1) {

				tszShield = signInfo.tszRouteNumber.substring(iExitIndex + 1);
			} else {
				tszShield = signInfo.tszRouteNumber;
			}
		}

		// The toward text is a single line here: the street name, else the place name, else the
		// other place name.
		if (signInfo.tszStreetName.length() > 0) {
			tszToward = signInfo.tszStreetName;
		} else if (signInfo.tszPlaceName.length() > 0) {
			tszToward = signInfo.tszPlaceName;
		} else if (signInfo.tszOtherPlaceName.length() > 0) {
			tszToward = signInfo.tszOtherPlaceName;
		}

		if (tszToward.matches(".*Unnamed Road.*")) {
			tszToward = tszToward.replace("Unnamed Road", pActivity
					.getResources().getText(R.string.UNNAMEDSTREET).toString());
		}

		// Both start from the up and down shield params; lpShield is replaced below whenever the
		// row has something to show.
		RelativeLayout.LayoutParams lpShield = new RelativeLayout.LayoutParams(
				tv_side_shield_up.getLayoutParams());
		RelativeLayout.LayoutParams lpShield_down = new RelativeLayout.LayoutParams(
				tv_side_shield_down.getLayoutParams());

		lpShield.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpShield.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		lpShield_down.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// clear all
		shield.setVisibility(View.GONE);
		exit.setVisibility(View.GONE);
		toward.setVisibility(View.GONE);
		// The down row leaves the dividers alone, so a divider turned on while filling the up row
		// stays visible.
		if (align != 2) {
			line_div1.setVisibility(View.GONE);
			line_div2.setVisibility(View.GONE);
		}

		// belowId takes the id of the up-row view of the same kind as this row's item, and the
		// down row is laid out below that view; with nothing to show it stays 0.
		int belowId = 0;
		if (tszShield.length() > 0) {
			belowId = tv_side_shield_up.getId();
			lpShield = new RelativeLayout.LayoutParams(
					tv_side_shield_up.getLayoutParams());
			lpShield.addRule(RelativeLayout.CENTER_IN_PARENT);

			// setting shield icon by shield image type.
			int resId = GetSignPostShieldImageResID(signInfo.wCountryCode,
					signInfo.wDatasetID, signInfo.ulShieldType);
			int nShieldTextColor = GetSignPostShieldTextColor(
					signInfo.wCountryCode, signInfo.ulShieldType);

			shield.setBackgroundResource(resId);
			shield.setTextColor(nShieldTextColor);
			int nTextOffset = GetSignPostShieldOffset(signInfo.wCountryCode,
					signInfo.wDatasetID, signInfo.ulShieldType);
			shield.setPadding(0, nTextOffset, 0, 0);

			shield.setText(tszShield);
			shield.setTextSize(ssmallFont);
			shield.setGravity(Gravity.CENTER);
			shield.setVisibility(View.VISIBLE);
		} else if (signInfo.tszExitNumber.length() > 0) {
			belowId = tv_side_exit_up.getId();
			lpShield = new RelativeLayout.LayoutParams(
					tv_side_shield_up.getLayoutParams());
			lpShield.addRule(RelativeLayout.CENTER_IN_PARENT);

			exit.setText(pActivity.getResources().getString(
					R.string.EXIT)
					+ "\n" + signInfo.tszExitNumber);
			// An exit-only row turns on line_div2, and a toward-only row below turns on line_div1.
			line_div2.setVisibility(View.VISIBLE);
			exit.setVisibility(View.VISIBLE);
		} else if (tszToward.length() > 0) {
			belowId = tv_side_toward_up.getId();
			lpShield = new RelativeLayout.LayoutParams(
					tv_side_shield_up.getLayoutParams());
			lpShield.addRule(RelativeLayout.CENTER_IN_PARENT);
			toward.setText(tszToward);
			line_div1.setVisibility(View.VISIBLE);
			toward.setVisibility(View.VISIBLE);
		}

		lpShield_down.addRule(RelativeLayout.BELOW, belowId);
		// Rows other than the down row get the centered params and the down row gets the params
		// placed below belowId; all three views of the row share the same params object.
		if (align != 2) {
			shield.setLayoutParams(lpShield);
			exit.setLayoutParams(lpShield);
			toward.setLayoutParams(lpShield);
		} else {
			shield.setLayoutParams(lpShield_down);
			exit.setLayoutParams(lpShield_down);
			toward.setLayoutParams(lpShield_down);
		}

		// The views of the row that align selects are recolored here.
		if (Resource.TARGET_APP != 17) {
			// The same opacity and text color rule as in the main panel, applied without a
			// direction view.
			if (signInfo.bActiveLane) {
				shield.setAlpha(1.0f);
				exit.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_active_text_color));
				toward.setTextColor(pActivity.getResources()
						.getColor(R.color.signpost_active_text_color));
			} else {
				shield.setAlpha(0.5f);
				exit.setTextColor(pActivity.getResources().getColor(
						R.color.signpost_inactive_text_color));
				toward.setTextColor(pActivity.getResources()
						.getColor(R.color.signpost_inactive_text_color));
			}
		}

		// The background goes on the whole side panel, so the row filled last decides its color;
		// with four signs that is the down row.
		setBackground(signInfo.wCountryCode, signInfo.bActiveLane,
				layout_sign_side);
	}

	/**
	 * Shows one arrow image per lane from wStartLaneIndex to wLastLaneIndex inclusive, using the
	 * on or off drawable by bActiveLane, and hides the rest of the eight. Example: start 2 and
	 * last 4 give 3 lanes, so arrows 0 to 2 are shown and 3 to 7 are gone. More than 8 lanes still
	 * show only 8. A count of 0 or less leaves the arrows unchanged and returns false; otherwise
	 * the method returns true.
	 */
	public boolean drawArrows(LANECONNECTIVITYSIGN signInfo,
			ImageView[] img_arrow) {
		boolean bMoreLanes = true;

		int lane_count = signInfo.wLastLaneIndex - signInfo.wStartLaneIndex + 1;
		if (0 < lane_count) {
			if (lane_count == 1) {
				for (int arrowIndex = 0; arrowIndex < 8; arrowIndex++) {
					if (arrowIndex < lane_count) {
						img_arrow[arrowIndex].setVisibility(View.VISIBLE);
						if (signInfo.bActiveLane) {
							img_arrow[arrowIndex]
									.setImageResource(R.drawable.bt_direction_on);
						} else {
							img_arrow[arrowIndex]
									.setImageResource(R.drawable.bt_direction_off);
						}
					} else {
						img_arrow[arrowIndex].setVisibility(View.GONE);
					}
				}
			} else {
				for (int arrowIndex = 0; arrowIndex < 8; arrowIndex++) {
					if (arrowIndex < lane_count) {
						img_arrow[arrowIndex].setVisibility(View.VISIBLE);
						if (signInfo.bActiveLane) {
							img_arrow[arrowIndex]
									.setImageResource(R.drawable.bt_direction_on);
						} else {
							img_arrow[arrowIndex]
									.setImageResource(R.drawable.bt_direction_off);
						}
					} else {
						img_arrow[arrowIndex].setVisibility(View.GONE);
					}
				}
			}
		} else {
			bMoreLanes = false;
		}

		return bMoreLanes;
	}

	/**
	 * Target apps 2, 3 and 17 use green for country codes 7, 5, 19, 17 and 20 and blue for all
	 * other codes; every other app uses green. Within each color, bActiveLane picks the active or
	 * the inactive shade.
	 */
	public void setBackground(int nCountryID, boolean bActiveLane, View layout) {
		if (Resource.TARGET_APP == 2
				|| Resource.TARGET_APP == 3
				|| Resource.TARGET_APP == 17) {
			if (nCountryID == 7 || nCountryID == 5 || nCountryID == 19
					|| nCountryID == 17 || nCountryID == 20) {
				if (bActiveLane) {
					layout.setBackgroundResource(R.color.signpost_green_active_background);
				} else {
					layout.setBackgroundResource(R.color.signpost_green_inactive_background);
				}
			} else {
				if (bActiveLane) {
					layout.setBackgroundResource(R.color.signpost_blue_active_background);
				} else {
					layout.setBackgroundResource(R.color.signpost_blue_inactive_background);
				}
			}
		} else {
			if (bActiveLane) {
				layout.setBackgroundResource(R.color.signpost_green_active_background);
			} else {
				layout.setBackgroundResource(R.color.signpost_green_inactive_background);
			}
		}
	}

	/**
	 * Starts from opaque white and overrides it by shield type and country code. Shield types 0 to
	 * 5 fall back to white for countries they do not list, and any other type gives black.
	 * Example: type 4 with country 44 gives 0xFFF6ECB0, with country 17 stays white, and with any
	 * other country gives black.
	 */
	public int GetSignPostShieldTextColor(int nCountryID, int nShieldType) {
		int nColor = 0xFFFFFFFF;

		switch (nShieldType) {
		case 0:
			if (nCountryID == 3) {
				nColor = 0xFF206420;
			} else if (nCountryID == 59) {
				nColor = 0xFFF6ECB0;
			} else if (nCountryID == 67) {
				nColor = 0xFF53A053;
			} else if (nCountryID == 68 || nCountryID == 70
					|| nCountryID == 71 || nCountryID == 73
					|| nCountryID == 75) {
				nColor = 0xFF588BC5;
			} else if (nCountryID == 43 || nCountryID == 44
					|| nCountryID == 49 || nCountryID == 50
					|| nCountryID == 52 || nCountryID == 57
					|| nCountryID == 69 || nCountryID == 72
					|| nCountryID == 74) {
				nColor = 0xFF000000;
			}
			break;

		case 1:
			if ((nCountryID == 2) || (nCountryID == 3) || (nCountryID == 14)
					|| (nCountryID == 20) || (nCountryID == 41)
					|| (nCountryID == 43) || (nCountryID == 45)
					|| (nCountryID == 57) || (nCountryID == 69)
					|| (nCountryID == 72) || (nCountryID == 49)
					|| (nCountryID == 50)) {
				nColor = 0xFF000000;
			} else if (nCountryID == 13 || nCountryID == 59) {
				nColor = 0xFFF6ECB0;
			} else if (nCountryID == 67) {
				nColor = 0xFF588BC5;
			} else if (nCountryID == 68) {
				nColor = 0xFF53A053;
			} else if (nCountryID == 73) {
				nColor = 0xFFDF4242;
			}
			break;

		case 2:
			switch (nCountryID) {
			case 3:
			case 16:
			case 46:
			case 2:
			case 24:
			case 10:
			case 6:
			case 17:
			case 57:
			case 55:
			case 32:
			case 20:
			case 13:
			case 28:
			case 72:
			case 38:
			case 74:
				nColor = 0xFF000000; // Black color
				break;
			case 67:
			case 73: // Israel
				nColor = 0xFF53A053;
				break;
			case 44:
			case 68:
				nColor = 0xFF588BC5;
				break;
			case 59:
				nColor = 0xFFF6ECB0; // South Africa
				break;
			default:
				nColor = 0xFFFFFFFF;
			}
			break;

		case 3:
			switch (nCountryID) {
			case 2:
			case 16:
			case 26:
			case 46:
			case 9:
			case 24:
			case 14:
			case 77:
			case 40:
			case 38:
			case 30:
			case 11:
			case 12:
				nColor = 0xFF000000; // Black color
				break;
			case 73:
				nColor = 0xFFC5B38B;
				break;
			case 41:
				nColor = 0xFF588BC5;
				break;
			default:
				nColor = 0xFFFFFFFF;
			}
			break;

		case 4:
			if (nCountryID == 44) {
				nColor = 0xFFF6ECB0;
			} else if (nCountryID != 17) {
				nColor = 0xFF000000;
			}
			break;

		case 5:
			if (nCountryID == 36 || nCountryID == 11 || nCountryID == 12) {
				nColor = 0xFF000000;
			} else if (nCountryID == 44) {
				nColor = 0xFFF6ECB0;
			}
			break;

		default:
			nColor = 0xFF000000;
			break;
		}

		return nColor;
	}

	/**
	 * Each shield type from 0 to 8 has its own country list with a fallback drawable. Any other
	 * type uses icon_shield04_b for country 2, icon_shield06_b for country 3 and
	 * icon_sign_general_4 for the rest. Example: type 1 with country 5 gives
	 * icon_sign_switzerland_2.
	 */
	public int GetSignPostShieldImageResID(int nCountryID, int nDatasetID,
			int nShieldType) {
		int resId = R.drawable.icon_shield04_b;
		switch (nShieldType) {
		case 0:
			if (nCountryID == 2) {
				resId = R.drawable.icon_shield01_b;
			} else if (nCountryID == 3) {
				resId = R.drawable.icon_shield05_b;
			} else if (nCountryID == 12 || nCountryID == 13
					|| nCountryID == 55 || nCountryID == 56) {
				resId = R.drawable.icon_sign_general_5;
			} else if (nCountryID == 22) {
				resId = R.drawable.icon_sign_general_2;
			} else if (nCountryID == 59) {
				resId = R.drawable.icon_sign_southafrica_1;
			} else if (nCountryID == 63) {
				resId = R.drawable.icon_sign_namibia_1;
			} else if (nCountryID == 49) {
				resId = R.drawable.icon_sign_mexico_1;
			} else if (nCountryID == 44 || nCountryID == 50 || nCountryID == 52) {
				resId = R.drawable.icon_shield06_b;
			} else if (nCountryID == 53) {
				resId = R.drawable.icon_sign_general_6;
			} else if (nCountryID == 43) {
				resId = R.drawable.icon_sign_brazil_1;
			} else if (nCountryID == 45) {
				resId = R.drawable.icon_sign_newzealand_1;
			} else if (nCountryID == 46) {
				resId = R.drawable.icon_sign_china_1;
			} else if (nCountryID == 57) {
				resId = R.drawable.icon_sign_general_9;
			} else if (nCountryID == 67) {
				resId = R.drawable.icon_sign_qatar_3;
			} else if (nCountryID == 68 || nCountryID == 70
					|| nCountryID == 71 || nCountryID == 75) {
				resId = R.drawable.icon_sign_general_7;
			} else if (nCountryID == 69) {
				resId = R.drawable.icon_sign_uae_1;
			} else if (nCountryID == 72) {
				resId = R.drawable.icon_sign_saudi_arabia_1;
			} else if (nCountryID == 73) {
				resId = R.drawable.icon_sign_general_10;
			} else if (nCountryID == 74) {
				resId = R.drawable.icon_sign_india_1; // India
			} else {
				resId = R.drawable.icon_sign_general_1;
			}
			break;

		case 1:
			if (nCountryID == 2) {
				resId = R.drawable.icon_shield02_b;
			} else if (nCountryID == 3 || nCountryID == 45) {
				resId = R.drawable.icon_shield06_b;
			} else if (nCountryID == 5) {
				resId = R.drawable.icon_sign_switzerland_2;
			} else if (nCountryID == 6) {
				resId = R.drawable.icon_sign_germany_2;
			} else if (nCountryID == 7 || nCountryID == 13 || nCountryID == 18
					|| nCountryID == 24 || nCountryID == 25 || nCountryID == 26
					|| nCountryID == 29 || nCountryID == 33 || nCountryID == 35
					|| nCountryID == 37 || nCountryID == 38 || nCountryID == 40
					|| nCountryID == 61 || nCountryID == 62 || nCountryID == 63
					|| nCountryID == 74) {
				resId = R.drawable.icon_sign_general_1;
			} else if (nCountryID == 9 || nCountryID == 10 || nCountryID == 16
					|| nCountryID == 17 || nCountryID == 23 || nCountryID == 27
					|| nCountryID == 28 || nCountryID == 31 || nCountryID == 32
					|| nCountryID == 36 || nCountryID == 46) {
				resId = R.drawable.icon_sign_general_2;
			} else if (nCountryID == 14 || nCountryID == 50) {
				resId = R.drawable.icon_sign_general_4;
			} else if (nCountryID == 20) {
				resId = R.drawable.icon_sign_general_3;
			} else if (nCountryID == 21) {
				resId = R.drawable.icon_sign_albania_2;
			} else if (nCountryID == 30) {
				resId = R.drawable.icon_sign_general_6;
			} else if (nCountryID == 41) {
				resId = R.drawable.icon_sign_turkey_2;
			} else if (nCountryID == 43) {
				resId = R.drawable.icon_sign_brazil_2;
			} else if (nCountryID == 44) {
				resId = R.drawable.icon_sign_australia_2;
			} else if (nCountryID == 49) {
				resId = R.drawable.icon_sign_mexico_2;
			} else if (nCountryID == 55) {
				resId = R.drawable.icon_sign_thailand_2;
			} else if (nCountryID == 57) {
				resId = R.drawable.icon_sign_general_9;
			} else if (nCountryID == 59) {
				resId = R.drawable.icon_sign_southafrica_2;
			} else if (nCountryID == 67) {
				resId = R.drawable.icon_sign_qatar_2;
			} else if (nCountryID == 68) {
				resId = R.drawable.icon_sign_kuwait_2;
			} else if (nCountryID == 69) {
				resId = R.drawable.icon_sign_uae_2;
			} else if (nCountryID == 72) {
				resId = R.drawable.icon_sign_saudi_arabia_2;
			} else if (nCountryID == 73) {
				resId = R.drawable.icon_sign_israel_2;
			} else if (nCountryID == 75) {
				resId = R.drawable.icon_sign_egypt_2;
			} else {
				resId = R.drawable.icon_sign_general_5;
			}
			break;

		case 2:
			if (nCountryID == 2) {
				resId = R.drawable.icon_shield03_b;
			} else if (nCountryID == 3) {
				resId = R.drawable.icon_shield07_b;
			} else if (nCountryID == 9 || nCountryID == 11 || nCountryID == 15
					|| nCountryID == 23 || nCountryID == 36 || nCountryID == 77) {
				resId = R.drawable.icon_sign_general_2;
			} else if (nCountryID == 6 || nCountryID == 10 || nCountryID == 16
					|| nCountryID == 17 || nCountryID == 24 || nCountryID == 28
					|| nCountryID == 32 || nCountryID == 38 || nCountryID == 46) {
				resId = R.drawable.icon_sign_general_3;
			} else if (nCountryID == 12 || nCountryID == 33
					|| nCountryID == 59 || nCountryID == 61) {
				resId = R.drawable.icon_sign_general_1;
			} else if (nCountryID == 13 || nCountryID == 20 || nCountryID == 74) {
				resId = R.drawable.icon_sign_general_4;
			} else if (nCountryID == 30) {
				resId = R.drawable.icon_sign_hungary_3;
			} else if (nCountryID == 37) {
				resId = R.drawable.icon_sign_romania_3;
			} else if (nCountryID == 44) {
				resId = R.drawable.icon_sign_general_10;
			} else if (nCountryID == 55) {
				resId = R.drawable.icon_sign_thailand_3;
			} else if (nCountryID == 57) {
				resId = R.drawable.icon_sign_general_9;
			} else if (nCountryID == 67) {
				resId = R.drawable.icon_sign_qatar_3;
			} else if (nCountryID == 68) {
				resId = R.drawable.icon_sign_general_8;
			} else if (nCountryID == 72) {
				resId = R.drawable.icon_sign_saudi_arabia_3;
			} else if (nCountryID == 73) {
				resId = R.drawable.icon_sign_israel_3;
			} else {
				resId = R.drawable.icon_sign_general_5;
			}
			break;

		case 3:
			if (nCountryID == 2) {
				resId = R.drawable.icon_shield04_b;
			} else if (nCountryID == 9 || nCountryID == 24 || nCountryID == 26
					|| nCountryID == 38 || nCountryID == 40 || nCountryID == 77) {
				resId = R.drawable.icon_sign_general_3;
			} else if (nCountryID == 11 || nCountryID == 12 || nCountryID == 14
					|| nCountryID == 17 || nCountryID == 46) {
				resId = R.drawable.icon_sign_general_4;
			} else if (nCountryID == 15 || nCountryID == 36) {
				resId = R.drawable.icon_sign_general_2;
			} else if (nCountryID == 16) {
				resId = R.drawable.icon_sign_netherlands_4;
			} else if (nCountryID == 30) {
				resId = R.drawable.icon_shield03_b;
			} else if (nCountryID == 37) {
				resId = R.drawable.icon_sign_general_6;
			} else if (nCountryID == 41) {
				resId = R.drawable.icon_sign_general_8;
			} else if (nCountryID == 44) {
				resId = R.drawable.icon_sign_australia_4;
			} else if (nCountryID == 73) {
				resId = R.drawable.icon_sign_israel_4;
			} else {
				resId = R.drawable.icon_sign_general_5;
			}
			break;

		case 4:
			if (nCountryID == 4) {
				resId = R.drawable.icon_sign_austria_5;
			} else if (nCountryID == 15) {
				resId = R.drawable.icon_sign_general_3;
			} else if (nCountryID == 36 || nCountryID == 33) {
				resId = R.drawable.icon_sign_general_3;
			} else if (nCountryID == 17) {
				resId = R.drawable.icon_sign_general_5;
			} else if (nCountryID == 44) {
				resId = R.drawable.icon_sign_australia_5;
			} else {
				resId = R.drawable.icon_sign_general_4;
			}
			break;

		case 5:
			if (nCountryID == 9) {
				resId = R.drawable.icon_sign_general_2;
			} else if (nCountryID == 11 || nCountryID == 12 || nCountryID == 36) {
				resId = R.drawable.icon_sign_general_4;
			} else if (nCountryID == 44) {
				resId = R.drawable.icon_sign_australia_6;
			} else {
				resId = R.drawable.icon_sign_general_5;
			}
			break;

		case 6:
			if (nCountryID == 9) {
				resId = R.drawable.icon_sign_general_1;
			} else if (nCountryID == 12) {
				resId = R.drawable.icon_sign_general_4;
			} else {
				resId = R.drawable.icon_sign_general_5;
			}
			break;

		case 7:
			if (nCountryID == 12) {
				resId = R.drawable.icon_sign_general_1;
			} else {
				resId = R.drawable.icon_shield01_b;
			}
			break;

		case 8:
			if (nCountryID == 12) {
				resId = R.drawable.icon_sign_general_4;
			} else {
				resId = R.drawable.icon_shield01_b;
			}
			break;

		default:
			if (nCountryID == 2) {
				resId = R.drawable.icon_shield04_b;
			} else if (nCountryID == 3) {
				resId = R.drawable.icon_shield06_b;
			} else {
				resId = R.drawable.icon_sign_general_4;
			}
			break;
		}
		return resId;
	}

	/**
	 * Top padding in pixels for the shield text: 2 unless a shield type and country pair needs the
	 * text pushed lower. Example: type 0 with country 2 or 43 gives 10, and type 5 with country 9
	 * gives 20.
	 */
	public int GetSignPostShieldOffset(int nCountryID, int nDatasetID,
			int nShieldType) {
		int nOffset = 2;

		switch (nShieldType) {
		case 0:
			if (nCountryID == 2 || nCountryID == 43)
				nOffset = 10;
			else if (nCountryID == 3)
				nOffset = 6;
			break;
		case 1:
			if (nCountryID == 43)
				nOffset = 10;
			break;
		case 2:
			if (nCountryID == 3)
				nOffset = 10;
			else if (nCountryID == 37)
				nOffset = 7;
			break;
		case 5:
			if (nCountryID == 9)
				nOffset = 20;
			break;
		default:
			break;
		}

		return nOffset;
	}

	/**
	 * Called with no arguments, so a listener must read isSignPostHidden or getSignPostHeight to
	 * learn the new state.
	 */
	public interface SignPostVisibleCallback {
		void isSignPostVisible();
	}
}
