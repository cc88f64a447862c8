/*
 * Text view the user drags with one finger, resizes with a two-finger pinch and edits by
 * double-tapping. onTouch first passes each event to a GestureDetector, which calls back
 * onDoubleTap, then runs a NONE/DRAG/ZOOM state machine: the first finger down starts a drag, a
 * second finger more than 10 px away switches to zoom, and lifting a finger ends either one and
 * keeps the drag's scroll offset as the base for the next drag. Drags become scrollTo calls
 * clamped by the view's edges and the screen width; zooms change the text size in fixed steps
 * inside 6–120 px. The edit popup and its field are static, so they refer to the most recently
 * opened popup across all instances.
 */
package com.pelletix;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmebex.picturequoteseditor.R;

public class CustomTextView extends TextView implements View.OnTouchListener, GestureDetector.OnDoubleTapListener {
	 
	Context mContext;
	
	static final int MIN_FONT_SIZE = 6;
	static final int MAX_FONT_SIZE = 120;
	enum mMode {
		NONE, DRAG, ZOOM
	}

	/**
	 * Moves to DRAG on the first finger, ZOOM on a second finger, and back to NONE when any finger
	 * lifts.
	 */
	mMode  mode   = mMode.NONE;
	PointF start  = new PointF();
	/**
	 * tvPos0 is where the drag's finger went down, tvPos1 the scroll offset the drag starts from,
	 * and tvPosSave the latest offset applied.
	 */
	Point tvPos0  = new Point();
	Point tvPos1  = new Point();
	Point tvPosSave  = new Point();

	/**
	 * Set only when the second finger goes down, so each zoom step compares against the distance
	 * at the start of the pinch.
	 */
	float oldDist = 1f;
	GestureDetector gestureDetector;
	InputMethodManager imm;
	/**
	 * The screen's size, set in setup; scrWidth is the right-hand drag limit.
	 */
	int scrWidth, scrHeight;
	Button btnDone;
	
	public static PopupWindow popupEditText;
	public static EditText edText;
	
	public CustomTextView(Context context) {
		super(context);
		mContext = context;
		setup();
	}
 
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup();
	}
 
	public CustomTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setup();
	}

	private void setup() {
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener());
		gestureDetector.setOnDoubleTapListener(this);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Read once here, so later changes to the display size are not picked up.
		scrWidth = getResources().getDisplayMetrics().widthPixels;
		scrHeight = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The detector sees every event before the mode switch, so double taps are found whatever
		// the mode is.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // first finger down only
			start.set(event.getX(), event.getY());
			tvPos0.set((int)event.getX(), (int)event.getY());
			mode = mMode.DRAG;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting one of two fingers also sets NONE, so the remaining finger does nothing until a
		// new touch starts.
		case MotionEvent.ACTION_POINTER_UP: // first finger lifted
			mode = mMode.NONE;
			tvPos1.set(tvPosSave.x, tvPosSave.y);
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // second finger down
			oldDist = spacing(event); // calculates the distance between two
										// points where user touched.
			if (oldDist > 10f) {
				mode = mMode.ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == mMode.DRAG)
				doScroll(event);
			else if (mode == mMode.ZOOM)
				doZoom(event);
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}
	
	//Method for Text Margine
	public void TextMargineAllSide(int margine)
	{
		this.setPadding(margine, margine, margine, margine);
	}
	
	//Method for Text Font Family
	public void setTextFont(String fontPath)
	{
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontPath);
		setTypeface(tf, Typeface.NORMAL);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Pointers at (0,0) and (30,40) give a distance of 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	private void doZoom(MotionEvent event) {
		float newDist = spacing(event);
		if (newDist > 10f) {
			// Only the direction of the pinch counts: every move step is ×1.1 or ×0.95, so a 40 px
			// text becomes 44 px on one spreading step; a ratio of exactly 1 leaves the size
			// unchanged.
			float scale = newDist / oldDist;
			if (scale > 1)
				scale = 1.1f;
			else if (scale < 1)
				scale = 0.95f;
			float currSize = this.getTextSize() * scale;
			// Inside the bounds any step applies; at or past a bound only a step back toward the
			// range applies, e.g. 115 px × 1.1 = 126.5 px while growing is rejected, leaving 115
			// px.
			if (	( currSize < MAX_FONT_SIZE && currSize > MIN_FONT_SIZE) ||
					( currSize >= MAX_FONT_SIZE && scale < 1f) ||
					( currSize <= MIN_FONT_SIZE && scale > 1f)	
				)
				setTextSize(TypedValue.COMPLEX_UNIT_PX, currSize);
		}
	}

	private void doScroll(MotionEvent event) {
		int xe = (int) event.getX();
		int ye = (int) event.getY();
		// Lowest vertical scroll limit: the height of all lines but two, which is negative for a
		// single line.
		int txtHeight = (this.getLineHeight() * (this.getLineCount()-2)) ;
		// Offset is base plus finger travel reversed, so the text follows the finger: base 0, down
		// at x 100, now at 120 gives xt = -20, shifting the content 20 px right.
		int xt = tvPos1.x + tvPos0.x - xe ;
		int yt = tvPos1.y + tvPos0.y - ye ;
		// Clamping keeps part of the text on screen: horizontally between just past -right and 5
		// px inside the screen width.
		if( xt < -this.getRight() ) {
			xt = -this.getRight() + 5;
		} else if( xt > scrWidth ) {
			xt = scrWidth - 5;
		}
		if( yt < -this.getBottom() ) {
			yt = -this.getBottom() + this.getLineHeight();
		} else if( yt > txtHeight ) {
			yt = txtHeight;
		}
		this.scrollTo(xt, yt);
		// Saved so the finger-up event can make it the next drag's base.
		tvPosSave.set(xt,yt);
	}
	
	private void ShowActionPopup() {
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View viewAddtext = inflater.inflate(R.layout.popup_addtext, null);

		btnDone = (Button) viewAddtext.findViewById(R.id.btndone);
		edText = (EditText) viewAddtext.findViewById(R.id.ed_text);
		// The popup starts with the current text and the cursor at its end.
		edText.setText(this.getText());
		edText.setSelection(edText.getText().length());

		int textpopup_height = getResources().getInteger(R.integer.text_popup_height);

		popupEditText = new PopupWindow(viewAddtext, ViewGroup.LayoutParams.MATCH_PARENT , textpopup_height, true);
		popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// PopupWindow needs a background drawable for touches outside it to dismiss it.
		popupEditText.setBackgroundDrawable(new BitmapDrawable());
		popupEditText.setContentView(viewAddtext);
		popupEditText.setOutsideTouchable(true);
		popupEditText.setFocusable(true);
		popupEditText.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		
		edText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {				
					// Forces the soft keyboard up as soon as the field gains focus.
					InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_UNCHANGED_SHOWN);
					inputMgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);				
				}
			}	
		});
		edText.requestFocus();
		
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text = edText.getText().toString();
				// Empty input leaves the view's text unchanged, so the text cannot be cleared
				// through the popup.
				if (!text.equals(""))
					setText(text);

				edText.clearFocus();
				imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
				popupEditText.dismiss();
			}
		});

		// Hides the keyboard only if the popup did not come up.
		if (!popupEditText.isShowing()) {			
			imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// When Double tapped this method will be called
		ShowActionPopup();
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
