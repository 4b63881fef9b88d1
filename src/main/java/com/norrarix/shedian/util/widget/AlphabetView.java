/*
 * Draws a vertical strip of index labels and reports which label a finger is over. The labels live
 * in the static alphabetList, so every AlphabetView instance shares one list, and initList,
 * cleanList and updataView all edit it. onDraw splits the height into size + 1 slots and puts
 * label i on the baseline of slot i + 1. onTouchEvent maps a y position back through the same slot
 * height, stores the hit in choose so onDraw highlights it, and passes the label to the registered
 * listener.
 */
package com.norrarix.shedian.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrarix.shedian.R;

import java.util.ArrayList;
import java.util.List;

public class AlphabetView extends View {

	public static List<String> alphabetList = new ArrayList<String>();
	/**
	 * Index of the highlighted label; -1 means none, and it is set back to -1 on each release.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private boolean isShowSearchIcon = true;
	private int mDefaultColor = Color.parseColor("#6a737d");
	private int mSelectColor = Color.parseColor("#3399ff");
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public AlphabetView(Context context) {
		super(context);
	}

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void cleanList() {
		if (alphabetList != null) {
			alphabetList.clear();
		}
	}

	public void initList(List<String> alphaList) {
		alphabetList.clear();
		if (alphaList != null) {
			alphabetList.addAll(alphaList);
		}
	}

	/**
	 * Replaces the shared labels and asks for a redraw. The entries are added into the shared
	 * list, so later changes to alphaList itself do not show.
	 */
	public void updataView(List<String> alphaList) {
		initList(alphaList);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (alphabetList.size() > 0) {
			int height = getHeight();
			int width = getWidth();
			// With 540 px and 26 labels each slot is 20 px, so label 3 sits on baseline 80 and the
			// last label on 520, leaving the bottom slot empty.
			int singleHeight = height / (alphabetList.size() + 1);
			for (int i = 0, size = alphabetList.size(); i < size; i++) {
				paint.setColor(mDefaultColor);
				paint.setAntiAlias(true);
				paint.setTextSize(25);
				if (i == choose) {
					paint.setColor(mSelectColor);
					paint.setFakeBoldText(true);
				}
				float xPos = width / 2 - paint.measureText(alphabetList.get(i)) / 2;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(alphabetList.get(i), xPos, yPos, paint);
				// The reset clears the bold flag and select color, which is why color, antialias
				// and size are set again for every label.
				paint.reset();
			}
		}
	}

	protected void setDefaultColor(int c) {
		this.mDefaultColor = c;
	}

	protected void setSelectColor(int c) {
		this.mSelectColor = c;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// The touch index uses the same size + 1 slots as drawing, so letter i is picked above its
		// baseline. With 540 px and 26 entries, y = 270 gives 13. Small negative y truncates to 0,
		// and the range check below drops anything else outside the list.
		final int c = (int) (y / (getHeight() / (alphabetList.size() + 1)));

		switch (action) {
		case MotionEvent.ACTION_UP:
			choose = -1;
			setBackgroundDrawable(null);
			invalidate();
			break;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of slot does anything, so moving within one label fires the listener
			// once. When no listener is set, choose is never updated and nothing is highlighted.
			if (oldChoose != c) {
				if (listener != null) {
					if (c >= 0 && c < alphabetList.size()) {
						// The 其他 entry is reported only while isShowSearchIcon is set, but it
						// still becomes the highlighted choice.
						if (alphabetList.get(c).equals("其他")) {
							if (isShowSearchIcon) {
								listener.onTouchingLetterChanged("其他");
							}
						} else {
							listener.onTouchingLetterChanged(alphabetList.get(c));
						}
						choose = c;						
						if (action == MotionEvent.ACTION_DOWN) {
							setBackgroundResource(R.drawable.im_alphabet_list_bg);
						}						
						invalidate();
					}
				}
			}
			break;

		default:
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

}
