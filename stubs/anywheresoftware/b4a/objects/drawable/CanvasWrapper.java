// Stands in for the B4A runtime (anywheresoftware.b4a), which no registry serves: a canvas that draws
// on a bitmap shown as a view's background. Text is measured at the given size in dip.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.keywords.Common;

/**
 * Draws rectangles on a bitmap sized to the view's layout width and height and set as its
 * background, and measures text with one shared paint, scaling dip sizes by Common.Density.
 */
public class CanvasWrapper {
	private Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void Initialize(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
		paint.setColor(color);
		paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRect(rect, paint);
	}

	public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
		setTextPaint(typeface, textSize);
		return paint.measureText(text);
	}

	public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
		setTextPaint(typeface, textSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	private void setTextPaint(Typeface typeface, float textSize) {
		paint.setTypeface(typeface);
		paint.setTextSize(textSize * Common.Density);
	}

	public static class RectWrapper {
		private Rect rect;

		public void Initialize(int left, int top, int right, int bottom) {
			rect = new Rect(left, top, right, bottom);
		}

		public Rect getObject() {
			return rect;
		}
	}
}
