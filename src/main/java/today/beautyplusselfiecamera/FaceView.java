/*
 * Draws a photo scaled and centred on a detected face and lays makeup over it: tinted lips, eye
 * bitmaps and blush bitmaps. Their positions come from 21 control points built from the face's
 * first eight landmarks. setFaceEffects stores the inputs and picks the first face. Each draw then
 * recomputes the scale and offset, and rebuilds the points only when the list is null, which
 * happens the first time and after a size change. In adjustment mode, a touch drags the nearest
 * point of the group chosen by selectionMode, and the overlays follow because drawing reads the
 * same list. getBitmap maps the points back to bitmap pixels and renders the effects at source
 * resolution.
 */
package today.beautyplusselfiecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.DetectedFace;
import unnamed.Landmark;

public class FaceView extends View {


    private Bitmap sourceBitmap;
    private SparseArray<DetectedFace> faces;
    private DetectedFace currentFace;
    /**
     * Control points are in view coordinates. Indices 0 to 3 are the left eye box (left, top,
     * right, bottom) and 4 to 7 the right eye box. Indices 8 to 17 shape the lips, and 18 to 20
     * are copies of temp points 3, 4 and 2 used to place the blushes. Setting the list to null
     * forces a rebuild from the landmarks.
     */
    private List<PointF> controlPoints;
    private Bitmap leftEyeBitmap;
    private String lipColor;
    /**
     * offsetX and offsetY move the bitmap so that landmark 2 sits at the view centre, and scale
     * then zooms about that centre. The control points and the canvas both use this one transform.
     */
    private float scale;
    private float offsetX;
    private float offsetY;
    /**
     * The callback's onAction runs when setFaceEffects gets no faces.
     */
    private ActionCallback callback;
    private boolean adjustmentMode = true;
    private Bitmap rightEyeBitmap;
    /**
     * Field initializers run after the View constructor, so getResources() is already available
     * here. setBlush replaces these defaults.
     */
    private Bitmap blushLeft = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sample_blush_left);
    private Bitmap blushRight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sample_blush_right);
    /**
     * In both draw and hit testing, 1 selects points 0 to 3, 2 selects points 4 to 7 and 3 selects
     * points 8 to 17. For drawing, 4 shows no handles because its start of 100 is past the list
     * end. For hit testing, 4 and any other value search every point.
     */
    private int selectionMode = 3;
    /**
     * This is the lip shadow colour; setShadowColor replaces it.
     */
    private int shadowColor = Color.parseColor("#a60a02");
    private Context context;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setSelectionMode(int position) {
        this.selectionMode = position;
        invalidate();
    }

    public void setAdjustmentMode(boolean enable) {
        adjustmentMode = enable;
        invalidate();
    }

    /**
     * Initialize the control point view
     */
    void setFaceEffects(
            Bitmap sourceBitmap,
            SparseArray<DetectedFace> faces,
            Bitmap leftEyeBitmap,
            Bitmap rightEyeBitmap,
            String lipColor,
            ActionCallback callback) {
        // Software layer so the paint shadow layer used in drawLips is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.callback = callback;
        this.sourceBitmap = sourceBitmap;
        this.leftEyeBitmap = leftEyeBitmap;
        this.rightEyeBitmap = rightEyeBitmap;
        this.lipColor = lipColor;
        this.faces = faces;
        // With null or empty faces, nothing is stored as the current face; onAction is called and
        // no overlay is drawn.
        if (this.faces != null && this.faces.size() > 0) {
            currentFace = faces.valueAt(0);
            if (this.faces != null && this.faces.size() > 0) {
                try {
                    // Before layout, getWidth is 0, so no points are built; onDraw retries on
                    // every frame. Exceptions from short landmark lists are swallowed here.
                    computeControlPoints(currentFace);
                } catch (Exception e) {

                }
                invalidate();
            } else {
                callback.onAction();
            }
        } else {
            callback.onAction();
        }


    }



    /**
     * Build the control points
     */
    private void computeControlPoints(DetectedFace currentFace) {

        // buildControlPoints reads temp points up to index 7, so a face with fewer than 8
        // landmarks throws there. Callers catch that, and controlPoints stays null.
        List<Landmark> landmarks = currentFace.getLandmarks();

        Path path = new Path();
        path.moveTo(landmarks.get(0).getPosition().x, landmarks.get(0).getPosition().y);
        path.lineTo(landmarks.get(1).getPosition().x, landmarks.get(1).getPosition().y);

        // If landmark 7 is missing, the outline is just 0 to 1 and back, and only those two set
        // the width.
        try {
            path.lineTo(landmarks.get(7).getPosition().x, landmarks.get(7).getPosition().y);
        } catch (Exception e) {

        }

        path.lineTo(landmarks.get(0).getPosition().x, landmarks.get(0).getPosition().y);

        RectF rect = new RectF();
        path.computeBounds(rect, true);

        float height = rect.height();
        float width = rect.width();

        // The bounds width of landmarks 0, 1 and 7 is scaled to half the view width. For example,
        // a 1080 px wide view and a 270 px span give 1080 / 540 = 2.
        scale = (getWidth() / (width * 2));

        // For a 1080x1920 view and landmark 2 at (400, 700), the offset is (140, 260). That puts
        // landmark 2 at (540, 960), the centre, which scaling about the centre then keeps fixed.
        offsetX = (getWidth() / 2) - landmarks.get(2).getPosition().x;
        offsetY = (getHeight() / 2) - (landmarks.get(2).getPosition().y);

        Log.e("size", offsetX + " " + getWidth() + " " + getHeight());

        // Once built, the points are kept while scale and offset are refreshed each draw, so
        // dragged points survive redraws.
        if (controlPoints == null && getWidth() > 0) {
            List<PointF> tempControlPoints = new ArrayList<>();
            for (int i = 0; i < landmarks.size() && i < 8; i++) {
                // Each landmark gets the same translate-then-scale-about-centre transform that
                // onDraw applies to the canvas, so the points line up with the drawn photo.
                PointF p = new PointF(offsetX + landmarks.get(i).getPosition().x, landmarks.get(i).getPosition().y + offsetY);
                Matrix mx = new Matrix();
                mx.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                float[] pts = new float[]{p.x, p.y};
                mx.mapPoints(pts);
                p.x = pts[0];
                p.y = pts[1];
                tempControlPoints.add(p);
            }
            controlPoints = buildControlPoints(tempControlPoints, true);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Clearing the list makes the next draw rebuild the points from the landmarks for the new
        // size, which discards any dragged positions.
        controlPoints = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setFaceEffects has supplied both a bitmap and faces.
        if (sourceBitmap != null && faces != null) {

            if (adjustmentMode && currentFace != null) {
                try {
                    computeControlPoints(currentFace);
                } catch (Exception e) {

                }

                canvas.save();
                // The canvas is scaled about the view centre and the bitmap is drawn at the
                // offset, which matches the mapping used for the control points.
                canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(sourceBitmap, offsetX, offsetY, null); // draw bitmap
                canvas.restore();
                if (controlPoints != null) {
                    // Handles for the current selection are drawn only in adjustment mode. Later
                    // draws paint over earlier ones: mouth, left eye, right eye, then blushes.
                    drawControlPoints(canvas, controlPoints);
                    drawLips(canvas, controlPoints, 6, 2, 2);
                    drawLeftEye(canvas, controlPoints);
                    drawRightEye(canvas, controlPoints);
                    drawLeftBlush(canvas, controlPoints);
                    drawRightBlush(canvas, controlPoints);
                }
            } else{
                try {
                    computeControlPoints(currentFace);
                } catch (Exception e) {

                }

                canvas.save();
                canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(sourceBitmap, offsetX, offsetY, null); // draw bitmap
                canvas.restore();
                if (controlPoints != null) {
                    drawLips(canvas, controlPoints, 6, 2, 2);
                    drawLeftEye(canvas, controlPoints);
                    drawRightEye(canvas, controlPoints);
                    drawLeftBlush(canvas, controlPoints);
                    drawRightBlush(canvas, controlPoints);
                }
            }


        }
    }

    /**
     * The path uses points 8 to 17. An outer loop runs 8 to 10 to 12 through handles 9 and 11,
     * then back to 8 via 13. An inner loop runs 8 to 12 via 14, 12 to 15 via 16, and 15 to 8 via
     * 17. Each cubic's first handle equals its start point. r, dx and dy set the shadow radius and
     * offset, and the shadow is drawn up and to the left.
     */
    private void drawLips(Canvas canvas, List<PointF> controlPoints, float r, float dx, float dy) {
        Path mouthPath = new Path();
        mouthPath.moveTo(controlPoints.get(8).x, controlPoints.get(8).y);
        mouthPath.cubicTo(controlPoints.get(8).x, controlPoints.get(8).y, controlPoints.get(9).x, controlPoints.get(9).y, controlPoints.get(10).x, controlPoints.get(10).y); //8,9,10
        mouthPath.cubicTo(controlPoints.get(10).x, controlPoints.get(10).y, controlPoints.get(11).x, controlPoints.get(11).y, controlPoints.get(12).x, controlPoints.get(12).y); //10,11,12
        mouthPath.cubicTo(controlPoints.get(12).x, controlPoints.get(12).y, controlPoints.get(13).x, controlPoints.get(13).y, controlPoints.get(8).x, controlPoints.get(8).y); //12,13,8
        mouthPath.cubicTo(controlPoints.get(8).x, controlPoints.get(8).y, controlPoints.get(14).x, controlPoints.get(14).y, controlPoints.get(12).x, controlPoints.get(12).y); //8,14,12
        mouthPath.cubicTo(controlPoints.get(12).x, controlPoints.get(12).y, controlPoints.get(16).x, controlPoints.get(16).y, controlPoints.get(15).x, controlPoints.get(15).y); //12,16,15
        mouthPath.cubicTo(controlPoints.get(15).x, controlPoints.get(15).y, controlPoints.get(17).x, controlPoints.get(17).y, controlPoints.get(8).x, controlPoints.get(8).y); //15,17,8
        mouthPath.lineTo(controlPoints.get(8).x, controlPoints.get(8).y); //15 ,8

        Paint paint = new Paint();
        paint.setColor(Color.parseColor(lipColor));
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha must follow setColor, since setColor replaces the alpha with the parsed
        // color's. Color.parseColor throws on a malformed lipColor string.
        paint.setAlpha(80);
        // The shadow only renders because setFaceEffects switched the view to a software layer.
        paint.setShadowLayer(r, -dx, -dy, shadowColor);

        canvas.drawPath(mouthPath, paint);
        // The same paint, now in stroke style, draws the yellow line from the finger to the
        // dragged point. setColor replaces the alpha of 80 with yellow's full alpha.
        paint.setStyle(Paint.Style.STROKE);

        if (dragging && selectedPoint != null) {
            paint.setColor(Color.YELLOW);
            canvas.drawLine(touchX, touchY, selectedPoint.x, selectedPoint.y, paint);
        }
    }

    //control points dragging
    int touchX;
    int touchY;

    /**
     * The method always returns true, so the view keeps getting MOVE and UP events. Outside
     * adjustment mode, events are consumed but change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adjustmentMode) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The nearest point in the current group is chosen however far away the touch
                    // is. The group is empty only when there are no points.
                    selectedPoint = findNearestPoint(event);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    dragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (selectedPoint != null) {
                        // selectedPoint is the object stored in controlPoints, so moving it by the
                        // delta since the last event edits the list in place. At index 8 or 12 the
                        // stored object is also the shared lip point.
                        selectedPoint.offset(
                                event.getX() - lastTouchX,
                                event.getY() - lastTouchY
                        );
                    }
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    selectedPoint = null;
                    dragging = false;
                    break;
            }
            invalidate();
        }
        return true;
    }

    private PointF selectedPoint = null;
    float lastTouchX;
    float lastTouchY;
    boolean dragging = false;


    /**
     * Starts at 1,000,000 and keeps the first strictly closer point, so on equal truncated
     * distances the lower index wins. Returns null when the list is null or empty.
     */
    private PointF findNearestPoint(MotionEvent event) {
        PointF touchedPoint = null;

        if (controlPoints != null && controlPoints.size() > 0) {
            int start = 0;
            int end = controlPoints.size();
            switch (selectionMode) {
                case 1:
                    start = 0;
                    end = 4;
                    break;

                case 2:
                    start = 4;
                    end = 8;
                    break;
                case 3:
                    //mouth
                    start = 8;
                    end = 18;
                    break;
            }


            int distance;
            int minDistance = 1000000;
            for (int i = start; i < end; i++) {
                distance = distance(new PointF(event.getX(), event.getY()), controlPoints.get(i));
                if (distance < minDistance) {
                    minDistance = distance;
                    touchedPoint = controlPoints.get(i);
                }
            }

        }

        return touchedPoint;
    }

    /**
     * Euclidean distance, truncated to an int.
     */
    private int distance(PointF p1, PointF p2) {
        return (int) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Draws a filled yellow circle of radius 8 at each point in the selected group. In mode 4 no
     * circle is drawn.
     */
    private void drawControlPoints(Canvas canvas, List<PointF> controlPoints) {
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);


        paint.setStrokeWidth(3);

        int cpSize = controlPoints.size();
        int start = 0;
        int end = cpSize;
        switch (selectionMode) {
            case 1:
                start = 0;
                end = 4;
                break;
            case 2:
                start = 4;
                end = 8;
                break;
            case 3:
                //mouth
                start = 8;
                end = 18;
                break;
            case 4:
                start = 100;
                end = cpSize;
                break;
        }
        for (int i = start; i < end; i++) {
            canvas.drawCircle(controlPoints.get(i).x, controlPoints.get(i).y, 8, paint);
        }


    }

    /**
     * temp points 0 and 1 give the eye centres. An eye box is 0.32 by 0.24 of the distance between
     * them. For a distance of 200, that is 64 by 48, or plus or minus 32 by plus or minus 24
     * around each centre.
     */
    private List<PointF> buildControlPoints(List<PointF> tempControlPoints, boolean firstTime) {
        List<PointF> controlPoints = new ArrayList<>();

        PointF brl = tempControlPoints.get(6);
        PointF brr = tempControlPoints.get(7);

        PointF bll = tempControlPoints.get(5);
        PointF blr = tempControlPoints.get(4);
        PointF el = tempControlPoints.get(0);
        PointF er = tempControlPoints.get(1);

        int currentWidth = (int) Math.sqrt((el.x - er.x) * (el.x - er.x) + (el.y - er.y) * (el.y - er.y));
        int newWidth = (int) (currentWidth * 0.32f);
        int newHeight = (int) (currentWidth * 0.24f);

        RectF leftEyeRect = new RectF();
        leftEyeRect.left = el.x - newWidth / 2;
        leftEyeRect.top = el.y - newHeight / 2;
        leftEyeRect.right = el.x + newWidth / 2;
        leftEyeRect.bottom = el.y + newHeight / 2;

        RectF rightEyeRect = new RectF();
        rightEyeRect.left = er.x - newWidth / 2;
        rightEyeRect.top = er.y - newHeight / 2;
        rightEyeRect.right = er.x + newWidth / 2;
        rightEyeRect.bottom = er.y + newHeight / 2;

        PointF leftEyeLeft = new PointF(leftEyeRect.left, leftEyeRect.centerY());
        PointF leftEyeRight = new PointF(leftEyeRect.right, leftEyeRect.centerY());
        PointF leftEyeTop = new PointF(leftEyeRect.centerX(), leftEyeRect.top);
        PointF leftEyeBottom = new PointF(leftEyeRect.centerX(), leftEyeRect.bottom);

        PointF rightEyeLeft = new PointF(rightEyeRect.left, rightEyeRect.centerY());
        PointF rightEyeRight = new PointF(rightEyeRect.right, rightEyeRect.centerY());
        PointF rightEyeTop = new PointF(rightEyeRect.centerX(), rightEyeRect.top);
        PointF rightEyeBottom = new PointF(rightEyeRect.centerX(), rightEyeRect.bottom);

        controlPoints.add(leftEyeLeft);
        controlPoints.add(leftEyeTop);
        controlPoints.add(leftEyeRight);
        controlPoints.add(leftEyeBottom);

        controlPoints.add(rightEyeLeft);
        controlPoints.add(rightEyeTop);
        controlPoints.add(rightEyeRight);
        controlPoints.add(rightEyeBottom);

        // yOffset is the smaller of blr's distances to bll and to brl, divided by 1.25 and
        // truncated by the int compound assignment. For example, 100 and 80 give 64, and brr then
        // moves down 64 / 8 = 8.
        int widthLB = (int) Math.sqrt((blr.x - bll.x) * (blr.x - bll.x) + (blr.y - bll.y) * (blr.y - bll.y));
        int widthRB = (int) Math.sqrt((blr.x - brl.x) * (blr.x - brl.x) + (blr.y - brl.y) * (blr.y - brl.y));
        int yOffset = (widthRB < widthLB) ? widthRB : widthLB;
        yOffset /= 1.25f;
        brr.y += (yOffset / 8);

        // On the first build, brl moves left and bll moves right by yOffset / 4, and both move up
        // by the same amount. With yOffset 64, that is 16 px.
        if (firstTime) {
            brl.x -= (yOffset / 4);
            bll.x += (yOffset / 4);
            brl.y -= (yOffset / 4);
            bll.y -= (yOffset / 4);
        }

        // blBot sits below blr by yOffset, midway between brl and bll in x. leftBL and rightBL lie
        // a third of the way from blBot toward brl and bll, raised by yOffset / 4.
        PointF blBot = new PointF((brl.x + bll.x) / 2, blr.y + yOffset);
        PointF leftBL = new PointF(blBot.x - (blBot.x - brl.x) / 3, blBot.y - (yOffset / 4));
        PointF rightBL = new PointF(blBot.x + (bll.x - blBot.x) / 3, blBot.y - (yOffset / 4));

        // brl and bll are stored as the objects themselves, while the points after them are new
        // copies. Points 14 and 15 both start at brr.
        controlPoints.add(brl);         //8
        controlPoints.add(leftBL);      //9
        controlPoints.add(blBot);       //10
        controlPoints.add(rightBL);     //11
        controlPoints.add(bll);         //12
        controlPoints.add(new PointF((((brl.x + bll.x) / 2) + brr.x) / 2, (((brl.y + bll.y) / 2) + brr.y) / 2));     //13
        controlPoints.add(new PointF(brr.x, brr.y));    //14
        controlPoints.add(new PointF(brr.x, brr.y));    //15

        controlPoints.add(new PointF(bll.x, brr.y));    //16
        controlPoints.add(new PointF(brl.x, brr.y));    //17

        controlPoints.add(new PointF(tempControlPoints.get(3).x, tempControlPoints.get(3).y)); //18

        controlPoints.add(new PointF(tempControlPoints.get(4).x, tempControlPoints.get(4).y)); //19
        controlPoints.add(new PointF(tempControlPoints.get(2).x, tempControlPoints.get(2).y)); //20

        return controlPoints;
    }

    /**
     * The box spans points 0 to 3. The negative inset triples its width and height around the same
     * centre, so 64 by 48 becomes 192 by 144. The bitmap is drawn stretched into that box, rotated
     * to the 0-to-2 angle.
     */
    private void drawLeftEye(Canvas canvas, List<PointF> controlPoints) {
        if (controlPoints != null && controlPoints.size() > 3 && leftEyeBitmap != null) {
            float angle = angleBetween(controlPoints.get(0).x, controlPoints.get(0).y, controlPoints.get(2).x, controlPoints.get(2).y);
            RectF rectF = new RectF(controlPoints.get(0).x, controlPoints.get(1).y, controlPoints.get(2).x, controlPoints.get(3).y);
            rectF.inset(-rectF.width(), -rectF.height());
            canvas.save();
            canvas.rotate(angle, rectF.centerX(), rectF.centerY());
            canvas.drawBitmap(leftEyeBitmap, null, rectF, null);
            canvas.restore();
        }
    }

    private void drawLeftBlush(Canvas canvas, List<PointF> controlPoints) {
        // Blushes, like the right eye, are drawn only when a left eye bitmap is set.
        if (controlPoints != null && controlPoints.size() > 3 && leftEyeBitmap != null) {
            // The angle goes from point 2 to point 0, the reverse of the eye's, so for level eyes
            // it comes out as 180 degrees. The box is d wide and 1.5d tall around point 19, where
            // d is the distance from point 19 to point 20. For d = 100, that gives 100 by 150.
            float angle = angleBetween(controlPoints.get(2).x, controlPoints.get(2).y, controlPoints.get(0).x, controlPoints.get(0).y);

            int d = distance(controlPoints.get(19), controlPoints.get(20));
            RectF rectF = new RectF(
                    controlPoints.get(19).x - (d / 2),
                    controlPoints.get(19).y - (d / 2),
                    controlPoints.get(19).x + (d / 2),
                    controlPoints.get(19).y + d);
            canvas.save();
            canvas.rotate(angle, rectF.centerX(), rectF.centerY());
            canvas.drawBitmap(blushLeft, null, rectF, null);
            canvas.restore();
        }
    }

    private void drawRightBlush(Canvas canvas, List<PointF> controlPoints) {
        if (controlPoints != null && controlPoints.size() > 3 && leftEyeBitmap != null) {
            // This mirrors the left blush, but is centred on point 18 and sized by its distance to
            // point 20. It uses the same left-eye angle.
            float angle = angleBetween(controlPoints.get(2).x, controlPoints.get(2).y, controlPoints.get(0).x, controlPoints.get(0).y);
            int d = distance(controlPoints.get(18), controlPoints.get(20));
            RectF rectF = new RectF(
                    controlPoints.get(18).x - (d / 2),
                    controlPoints.get(18).y - (d / 2),
                    controlPoints.get(18).x + (d / 2),
                    controlPoints.get(18).y + d);
            canvas.save();
            canvas.rotate(angle, rectF.centerX(), rectF.centerY());
            canvas.drawBitmap(blushRight, null, rectF, null);
            canvas.restore();
        }
    }

    private void drawRightEye(Canvas canvas, List<PointF> controlPoints) {
        // The box is built from points 4 to 7 and expanded threefold like the left eye, but filled
        // with rightEyeBitmap.
        if (controlPoints != null && controlPoints.size() > 7 && leftEyeBitmap != null) {
            float angle = angleBetween(controlPoints.get(4).x, controlPoints.get(4).y, controlPoints.get(6).x, controlPoints.get(6).y);
            RectF rectF = new RectF(controlPoints.get(4).x, controlPoints.get(5).y, controlPoints.get(6).x, controlPoints.get(7).y);
            rectF.inset(-rectF.width(), -rectF.height());
            canvas.save();
            canvas.rotate(angle, rectF.centerX(), rectF.centerY());
            canvas.drawBitmap(rightEyeBitmap, null, rectF, null);
            canvas.restore();
        }
    }


    /**
     * Calculate the angle between two x,y points
     *
     * @return the angle between the two points
     */
    public float angleBetween(float fromX, float fromY, float toX, float toY) {
        // atan2 takes the x difference first, and the result is turned into 270 minus that angle.
        // From (0,0) to (10,0), this gives atan2(-10, 0) = -90, so 360 - (-90) - 90 = 360, meaning
        // no rotation. To (10,10), it gives -135, then 405, which equals a 45 degree clockwise
        // rotation.
        float angle = (float) Math.toDegrees(Math.atan2(fromX - toX, fromY - toY));
        return 360 - angle - 90;
    }

    public Bitmap getBitmap() {
        List<PointF> cps = new ArrayList<>();
        try {
            // If controlPoints is null the conversion throws, cps stays empty, and the null check
            // below skips every effect.
            cps = getControlPointsForSaving();
        } catch (Exception e) {

        }

        // The output matches the source size, and every overlay is drawn in bitmap pixels.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        if (controlPoints != null) {
            float inverseScale = 1 / scale;
            // The shadow sizes are divided by scale so they keep their on-screen proportion. At
            // scale 2, the radius becomes 3 and the offset 1.
            drawLips(canvas, cps, 6 * inverseScale, 2 * inverseScale, 2 * inverseScale);
            drawLeftEye(canvas, cps);
            drawRightEye(canvas, cps);
            drawLeftBlush(canvas, cps);
            drawRightBlush(canvas, cps);
        }


        return bitmap;
    }

    /**
     * This inverts the view mapping: scale by 1/scale about the view centre, then subtract the
     * offset. With a 1080x1920 view, scale 2 and offset (140, 260), the screen point (600, 960)
     * becomes (570, 960) and then (430, 700).
     */
    private List<PointF> getControlPointsForSaving() {
        List<PointF> tempCP = new ArrayList<>();
        for (int i = 0; i < controlPoints.size(); i++) {
            PointF p = new PointF(controlPoints.get(i).x, controlPoints.get(i).y);
            Matrix mx = new Matrix();
            mx.postScale(1 / scale, 1 / scale, getWidth() / 2, getHeight() / 2);
            float[] pts = new float[]{p.x, p.y};
            mx.mapPoints(pts);
            p.x = pts[0];
            p.y = pts[1];
            p.offset(-offsetX, -offsetY);
            tempCP.add(p);
        }
        return tempCP;
    }

    public void setBlush(Bitmap blushLeft, Bitmap blushRight) {
        this.blushLeft = blushLeft;
        this.blushRight = blushRight;
        invalidate();
    }

    public void setShadowColor(String shadowColor) {
        // Color.parseColor throws on a malformed string. No invalidate follows, so the new colour
        // shows on the next redraw.
        this.shadowColor = Color.parseColor(shadowColor);
    }
}
