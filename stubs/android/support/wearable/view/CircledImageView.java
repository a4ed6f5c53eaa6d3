// Stand-in for the wearable support library's CircledImageView, which no registry serves: draws
// a circle of its colour and radius (app:circle_color, app:circle_radius) under its drawable.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius;

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = WatchViewStub.appAttributes(context, attrs, "circle_color", "circle_radius");
        paint.setColor(a.getColor(0, 0));
        circleRadius = a.getDimension(1, 0);
        a.recycle();
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /** Also the "circleRadius" property that ObjectAnimator animates. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, paint);
        super.onDraw(canvas);
    }
}
