/*
 * EditText that reacts to the hardware back key while the soft keyboard is up, which a plain
 * EditText does not pass on. onKeyPreIme catches the back key release before the input method
 * consumes it, hides the keyboard, drops focus, then calls the listener set through
 * setOnBackPressed. Any editor action takes the same hide-and-clear path. Init runs from the
 * constructor and caches the InputMethodManager that both keyboard helpers rely on.
 */
package gogo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText 클래스는 키보드 백키입력을 받을 수 없으므로 새로운 클래스를 만들었다.
 */
public class BackEditText extends EditText  {

	public BackEditText(Context context, AttributeSet attrs)  {
		super(context, attrs);
		
		Init();
	}
	
	private void Init()  {
		// Stops the input method from opening its fullscreen extract editor, so typing stays in
		// this view.
		setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Posted so it runs after the view is attached and getParent is set. Making the parent
		// focusable gives clearFocus somewhere other than this field to move focus to.
		this.post(new Runnable() {

			@Override
			public void run() {
				ViewGroup g = (ViewGroup) getParent();
				if (g != null) {

					g.setFocusable(true);
					g.setFocusableInTouchMode(true);
				}
				
			}
		});
	}
	
	@Override
	public void onEditorAction(int actionCode) {

		super.onEditorAction(actionCode);
		clearFocusAndHideKB();
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		// Only the release of back is handled here; the press and every other key go to super.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

			clearFocusAndHideKB();
			if (onBackPressed != null) {
				onBackPressed.onBackPressed();
			}
			// Returning false lets the back event go on to the input method and window after the
			// listener has run.
			return false;
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void clearFocusAndHideKB() {

		imm.hideSoftInputFromWindow(BackEditText.this.getWindowToken(), 0);
		BackEditText.this.clearFocus();
	}
	
	public void requestFocusAndShowKB() {

		BackEditText.this.requestFocus();
		imm.showSoftInput(BackEditText.this, InputMethodManager.SHOW_FORCED);
	}

	public interface OnBackPressedListener {
		public void onBackPressed(); 
	}
	
	public void setOnBackPressed(OnBackPressedListener l) {
		
		onBackPressed = l;
	}
	
	public interface OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus);
	}
	
	private InputMethodManager imm;
	private OnBackPressedListener onBackPressed;
}
