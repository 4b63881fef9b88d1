/*
 * Shows a bitmap through an image matrix, starting it zoomed in, letting it be dragged and, after
 * each release, animating it back within its scale limits and edges. centerCrop runs on the first
 * draw after a size change or setIsFirst, and computes the fit scale and the on-screen bounds.
 * Every later change goes through drawablePostScale or drawableTranslate, which update the matrix
 * together with the tracked bounds drawableLeft to drawableBottom and the total scale. The handler
 * runs the snap-back as a chain of delayed messages 1 to 8. getVisualBitmap maps the tracked
 * bounds back to the part of the bitmap now in view.
 */
package com.norrarix.shedian.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ExhibitionView extends ImageView{
	
	public static final String TAG = "ExhibitionView";
	
	/**
	 * 图片在画布上的显示宽度和高度
	 */
	private double vWidth, vHeight;
	/**
	 * 图片原始的宽度和高度
	 */
	private double dWidth, dHeight;
	/**
	 * Current total scale from bitmap pixels to view pixels; every tracked bound is derived from
	 * it.
	 */
	private double scale;
	/**
	 * 图片显示方式（震中或全屏）时的最小显示比例
	 */
	private double initScale;
	/**
	 * 图片显示的最大比例
	 */
	private double maxScale;
	/**
	 * Edges of the displayed image in view coordinates, kept in step with the matrix rather than
	 * read back from it.
	 */
	private double drawableLeft, drawableTop, drawableRight, drawableBottom;
	private double downX,downY, mLastX, mLastY, clickX, clickY;
	/**
	 * 运算锁
	 */
	private boolean scaling, moveing;
	/**
	 * 是否是第一次显示图片
	 */
	private boolean first = true;
	
	/**
	 * 是否可滚动
	 */
	private boolean scrollable = true;
	
	private boolean hasFrom = false;
	
	/**
	 * Messages 1 to 4 rescale and 5 to 8 recenter; the fields below carry the step factor and
	 * offsets from one message to the next.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		private Matrix matrix = new Matrix();
		private int delayMillis = 30;
		private double s = 1.0, dx = 0.0, dy = 0.0, ruleScale;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Each step starts from the current image matrix, so steps compose with any drag made
			// meanwhile.
			matrix.set(getImageMatrix());
			
			switch (msg.what) {
			//每隔30毫秒更新一次计算
			case 1:
				//规定缩放最小极限即必须大于initScale,最大缩放极限即必须小于maxScale
				ruleScale = scale;
				if(scale < initScale) ruleScale = initScale;
				if(scale>maxScale) ruleScale = maxScale;
				s = ruleScale / scale;
				
				// Factors from 1.00 up to just under 1.01 count as done. Otherwise the factor is
				// split into four parts: three fourth-root steps here and in 2 and 3, then 4
				// applies the exact remainder. Example: scale 4.5 with maxScale 4 gives s ≈ 0.889,
				// so each step is ≈ 0.971.
				if ((int) (s * 100) != 100) {					
					scaling = true;
					s = Math.sqrt(Math.sqrt(s));
					delayMillis = 30;
					drawablePostScale(matrix, s);
					handler.sendEmptyMessageDelayed(2, delayMillis);
				} else {
					// With nothing to rescale, the move steps run at 50 ms instead of 30.
					delayMillis = 50;
					handler.sendEmptyMessage(5);
				}
				
				
				break;
			case 2:
				drawablePostScale(matrix, s);
				handler.sendEmptyMessageDelayed(3, delayMillis);
				break;
			case 3:
				drawablePostScale(matrix, s);
				handler.sendEmptyMessageDelayed(4, delayMillis);
				break;
			case 4:
				// Recomputing from the current scale absorbs rounding in the three earlier steps,
				// so the chain ends exactly on ruleScale.
				s = ruleScale / scale;
				drawablePostScale(matrix, s);
				handler.sendEmptyMessageDelayed(5, delayMillis);
				scaling = false;
				break;
			case 5:
				move();
				if ((int) dx == 0 && (int) dy == 0) {//图片已经位于屏幕中心
					
				} else {
					moveing = true;
					// A quarter of the offset is applied now and again in 6 and 7; step 8
					// recomputes the offset and applies the rest.
					drawableTranslate(matrix, dx / 4, dy / 4);
					handler.sendEmptyMessageDelayed(6, delayMillis);
				}
				break;
			case 6:
				drawableTranslate(matrix, dx / 4, dy / 4);
				handler.sendEmptyMessageDelayed(7, delayMillis);
				break;
			case 7:
				drawableTranslate(matrix, dx / 4, dy / 4);
				handler.sendEmptyMessageDelayed(8, delayMillis);
				break;
			case 8:
				move();
				drawableTranslate(matrix, dx, dy);
				dx = 0.0;					
				dy = 0.0;
				moveing = false;
				break;
				
			}
		}
		
		// Sets dx and dy so that an edge that has come away from the view's side is pulled back to
		// it. When the image is smaller than the view on an axis, with gaps on both sides, it is
		// centered instead. Example: a view 1080 wide and an image from 100 to 900 give dx = 40,
		// leaving 140 on each side.
		private void move(){
			if (drawableLeft>0) {dx = 0 - drawableLeft;}
			if (drawableTop>0) {dy = 0 - drawableTop;}
			if (drawableRight<vWidth) {dx = vWidth - drawableRight;}
			if(drawableBottom <vHeight){dy = vHeight - drawableBottom;}
			if (drawableTop>0 && drawableBottom<vHeight) {
				dy = 0 - (drawableBottom + drawableTop - vHeight) / 2.0;
			}
			if (drawableLeft>0 && drawableRight<vWidth) {
				dx = 0 - (drawableRight + drawableLeft - vWidth) / 2.0;
			}
		}
	};
	
	public ExhibitionView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ExhibitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}
	
	public ExhibitionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	private OnTouch onTouch = null;

	public interface OnTouch {
		void down(double clickX, double clickY);
	}

	public void setOnTouch(OnTouch onTouch) {
		this.onTouch = onTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		Matrix matrix = new Matrix();
		matrix.set(this.getImageMatrix());
		double x = event.getX();
		double y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Converts the press to bitmap pixels: with scale 2 and drawableLeft -100, x = 300
			// gives clickX 200.
			clickX = Math.abs((drawableLeft - event.getX()) / scale);
			clickY = Math.abs((drawableTop - event.getY()) / scale);
			downX = x;
			downY = y;
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// The release counts as a tap when it is within 10 px of the press on both axes.
			if (Math.abs(x - downX) < 10 && Math.abs(y -downY) <10) {
				if(onTouch != null) onTouch.down(clickX, clickY);
			}
			// A release starts the snap-back chain 30 ms later, unless a chain is still under way:
			// that one reads the scale and position afresh as it goes.
			if (!scaling && !moveing && !handler.hasMessages(1) && !handler.hasMessages(5))
				handler.sendEmptyMessageDelayed(1, 30);
			break;
		case MotionEvent.ACTION_MOVE:

			// Dragging is off while a snap-back runs and when scale equals initScale exactly.
			if (!scrollable || scaling || moveing || scale == initScale)
				break;

			double deltaX;
			double deltaY;

			deltaX = x - mLastX;
			deltaY = y - mLastY;

			mLastX = x;
			mLastY = y;

			// Caps one step at 50 px: a jump of (60, 80) has length 100 and becomes (30, 40).
			double deltaLength = Math.hypot(deltaX, deltaY);
			if (deltaLength > 50) {
				double maxDeltaLength = 50;
				double coeff = maxDeltaLength == 0 ? 0
						: maxDeltaLength / deltaLength;
				deltaX *= coeff;
				deltaY *= coeff;
			}

			// Once a gap of more than 150 px opens on a side, drags that would widen it are
			// dropped; the release then pulls the edge back.
			if (drawableLeft > 150 && deltaX > 0)// 在X轴右滚动时
				deltaX = 0;
			if (drawableTop > 150 && deltaY > 0)// 在Y轴下滚动时
				deltaY = 0;

			if (vWidth - drawableRight > 150 && deltaX < 0)// 在X轴左滚动时
				deltaX = 0;
			if (vHeight - drawableBottom > 150 && deltaY < 0)// 在Y轴上滚动时
				deltaY = 0;

			drawableTranslate(matrix, deltaX, deltaY);
			
			break;
		}

		return true;
	}

	/**
	 * 图片缩放
	 * @param matrix
	 * @param scale
	 */
	private synchronized void drawablePostScale(Matrix matrix, double scale){				
		double vCw = vWidth * 0.5f;
		double vCh = vHeight * 0.5f;
		matrix.postScale((float) scale, (float) scale, (float) vCw, (float) vCh);
		
		this.scale *= scale;
		
		// Scaling about the view center moves each edge away from it: center 500, left 100 and
		// factor 2 give -300. The right and bottom edges follow from the new total scale.
		drawableLeft = (drawableLeft - vCw) * scale + vCw;
		drawableTop = (drawableTop - vCh) * scale + vCh;

		drawableRight = drawableLeft + this.scale * dWidth;
		drawableBottom = drawableTop + this.scale * dHeight;
		
		setImageMatrix(matrix);
	}
	/**
	 * 图片移动
	 * @param matrix
	 * @param deltaX
	 * @param deltaY
	 */
	private synchronized void drawableTranslate(Matrix matrix, double deltaX, double deltaY){
		matrix.postTranslate((float) deltaX, (float) deltaY);
		drawableLeft += deltaX;
		drawableTop += deltaY;
		
		drawableRight = drawableLeft + this.scale * dWidth;
		drawableBottom = drawableTop + this.scale * dHeight;
		
		setImageMatrix(matrix);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			hasFrom = true;		
			postInvalidate();
		} else {
			hasFrom = false;
			postInvalidate();
		}
	}
	
	public void setIsFirst(){
		first = true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Runs before super.onDraw so the first frame already uses the computed matrix.
		if (first){
			first = false;
			centerCrop();
		}
		
		
		super.onDraw(canvas);
		if (hasFrom) {
			Rect rec = canvas.getClipBounds();
			// The right and bottom of the clip are exclusive, so they are pulled in by one pixel
			// to keep the green frame visible.
			rec.bottom--;
			rec.right--;
			Paint paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rec, paint);
		} else {
			Rect rec = canvas.getClipBounds();
			rec.left++;
			rec.top++;
			Paint paint = new Paint();
		    paint.setColor(Color.alpha(1));
		    paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(rec, paint);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {		
		// The view size feeds vWidth and vHeight, so the layout is recomputed on the next draw.
		first = true;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 初始化imageview
	 * 把图片显示在画布中心
	 * 并把图片显示方式设置为画布完整显示，并略微放大1.5倍
	 */
	private void centerCrop() {
		Bitmap bm = getImageBitmap();
		if (bm != null) {
			Matrix matrix = new Matrix();
			matrix.set(getImageMatrix());
			vWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			vHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			dWidth = bm.getWidth();
			dHeight = bm.getHeight();

			double dx = 0, dy = 0;

			// True when the bitmap is relatively taller than the view, so its height is fitted.
			// Example: view 1080 x 1920 and bitmap 1000 x 3000 give fit scale 0.64, maxScale 2.56,
			// start scale 0.96 and dx 60, then 2.88 after the extra zoom.
			if (dWidth * vHeight < dHeight * vWidth) {
				scale = vHeight / dHeight;
				setMinScale(scale);
				scale *= 1.5;
				dx = (vWidth - dWidth * scale) * 0.5f;
			} else {
				scale = vWidth  / dWidth;
				setMinScale(scale);
				scale *= 1.5;
				dy = (vHeight - dHeight * scale) * 0.5f;
			}

			// Setup the View's.
			matrix.setScale((float) scale, (float) scale);
			matrix.postTranslate((float) (dx + 0.5f), (float) (dy + 0.5f));
			drawableLeft = dx + 0.5f;
			drawableTop = dy + 0.5f;
			
			drawableRight = drawableLeft + scale * dWidth;
			drawableBottom = drawableTop + scale * dHeight;

			setImageMatrix(matrix);
			invalidate();
			
			
			//再放大三倍
			Matrix matrix2 = new Matrix();
			matrix2.set(this.getImageMatrix());
			// This leaves the image above maxScale, so the first release animates it back down to
			// maxScale.
			drawablePostScale(matrix2, 3);//1.5*3=4.5
			
		} else {
			// No bitmap yet, so the layout is retried on the next draw.
			first = true;
		}
	}

	/**
	 * 设置图片显示最小比例
	 * 并设置图片可显示的最大比例
	 * @param scale
	 */
	private void setMinScale(double scale) {
		initScale = scale;
		maxScale = scale * 4;
	}

	private Bitmap getImageBitmap() {
		Drawable drawable = getDrawable();
		BitmapDrawable bd = null;
		try {
			// A drawable that is not a BitmapDrawable throws here and yields null; a null drawable
			// stays null.
			bd = (BitmapDrawable) drawable;
		} catch (Exception e) {}
		return bd != null ? bd.getBitmap() : null;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
	
	public Bitmap getVisualBitmap(){
		double width = drawableRight - drawableLeft;
		double height = drawableBottom - drawableTop;
		// Each view edge is mapped proportionally into the bitmap. Example: drawableLeft -200,
		// displayed width 2000 and bitmap width 1000 give left 100, and vWidth 1000 gives right
		// 600.
		int left = (int) ((0 - drawableLeft) / width * dWidth + 0.5);
		int top = (int) ((0 - drawableTop) / height * dHeight + 0.5);
		int right = (int) ((vWidth - drawableLeft) / width * dWidth + 0.5);
		int bottom = (int) ((vHeight - drawableTop) / height * dHeight + 0.5);
		int picw = right - left;
		int pich = bottom - top;		
		
		Bitmap bitmap = getImageBitmap();
		
		// A negative start, a gap on that side, narrows the window to the visible part. The right
		// and bottom edges are cut to the bitmap.
		if (left < 0) { picw += left; left = 0; }
		if (top < 0) { pich += top; top = 0; }
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		if (bw < left + picw) picw = bw - left;
		if (bh < top + pich) pich = bh - top;
		
		Bitmap result = Bitmap.createBitmap(bitmap, 
				left, 
				top, 
				picw, 
				pich);
		return result;
	}
}
