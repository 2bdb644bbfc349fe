// Stand-in for the FreeDrawView drawing widget: draws finger strokes with undo and clear.
package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawView extends View {
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    /**
     * Ignores XML attributes and keeps a fixed black 8px round stroke; the library takes paint
     * colour and width from attributes and setters.
     */
    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                current.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(x, y);
                    strokes.add(current);
                    current = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path p : strokes) canvas.drawPath(p, paint);
        if (current != null) canvas.drawPath(current, paint);
    }

    public void undoLast() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearDraw() {
        strokes.clear();
        current = null;
        invalidate();
    }
}
