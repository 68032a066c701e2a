/*
 * A custom view that records a finger-drawn signature as one Path and exports what a view shows as
 * a Base64 JPEG. Touch events extend the path with smoothed curves, onDraw strokes it, and
 * clearCanvas empties it. touchedCanvas counts touch events since the last clear, so callers can
 * tell whether anything was touched.
 */
package pe.elmelix.mineral.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class Signature extends View {
    /**
     * A move must change x or y by at least this many pixels to add a segment; smaller jitter is
     * dropped.
     */
    private static final float TOLERANCE = 5;

    private Paint mPaint;
    private Canvas mCanvas;

    public int width;
    public int heigth;

    public Bitmap mBipmat;
    public Path mPath;
    Context context;
    private float mX;
    private float mY;

    /**
     * Counts every touch event of any action since construction or the last clearCanvas; zero
     * means untouched.
     */
    public int touchedCanvas;
    public Signature(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        context=ctx;
        mPath= new Path();
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(5f);
    }

    @Override
    protected void onSizeChanged(int widthY, int heightX, int oldwidthY, int oldheightX) {
        super.onSizeChanged(widthY, heightX, oldwidthY, oldheightX);
        // Bitmap.createBitmap throws if either dimension is zero or less.
        mBipmat=Bitmap.createBitmap(widthY, heightX, Bitmap.Config.ARGB_8888);
        mCanvas=new Canvas(mBipmat);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath,mPaint);
    }


    private void startTouch(float x, float y){
        mPath.moveTo(x,y);
        mX=x;
        mY=y;
    }
    /**
     * Uses the last point as the control point and the midpoint as the end, which smooths the
     * stroke. From (0,0), a move to (10,4) gives dx 10 ≥ 5, so the curve ends at (5,2); a move to
     * (3,2) is dropped because both changes are under 5.
     */
    private void moveTouch(float x, float y){
        float dx=Math.abs(x-mX);
        float dy=Math.abs(y-mY);
        if(dx>=TOLERANCE || dy>=TOLERANCE){
            mPath.quadTo(mX,mY,(x+mX)/2,(y+mY)/2);
            mX=x;
            mY=y;
        }
    }

    /**
     * Resets both the counter and the path; invalidate redraws the view empty.
     */
    public void clearCanvas(){
        touchedCanvas=0;
        mPath.reset();
        invalidate();
    }

    /**
     * Draws the given view, which need not be this one, onto a white bitmap so transparent areas
     * come out white in the JPEG. Returns "" when the view has no size yet, for example before
     * layout.
     */
    public String saveCanvas(View view){//guardar firma
        String base64 = "";
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap mirror = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mirror);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            base64 = encodeTobase64(mirror);
        }
        return base64;
    }

    public String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100; Base64.DEFAULT puts line breaks in the output.
        immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        System.out.println(imageEncoded);
        return imageEncoded;
    }

    /**
     * The last curve stops at a midpoint, so this line finishes the stroke at the last recorded
     * point.
     */
    private void upTouch(){
        mPath.lineTo(mX,mY);
    }

    /**
     * Returning true for every event keeps the move and up events of a gesture coming after the
     * down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchedCanvas++;
        System.out.println(touchedCanvas);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                upTouch();
                invalidate();
                break;
        }
        return true;
    }
}
