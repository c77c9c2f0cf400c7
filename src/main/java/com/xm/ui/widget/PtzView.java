/*
 * An image view that works as a four-way pan/tilt joystick: a background drawable with a round
 * knob drawn on top that follows the finger. The constructor reads the normal and four highlighted
 * background drawables and the knob color, and takes the normal bitmap's size for wrap_content
 * measuring. onLayout squares that size to the shorter side and from it derives the knob radius,
 * the knob's travel limit and the centre point. Touches move the knob within that limit, swap in
 * the highlighted background of the chosen direction and report it to OnPtzViewListener, with a
 * final call on release.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import demo.xm.com.libxmfunsdk.R;

public class PtzView extends AppCompatImageView {

    /**
     * Specs kept from the last onMeasure so onLayout can measure again after it changes the
     * background size.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    /**
     * Natural size of the normal bitmap at first, replaced in onLayout by the shorter side of a
     * non-square view; it drives measuring and the knob geometry.
     */
    private int bgWidth;
    private int bgHeight;

    private int normalBgSrcId;
    private int selectedUpBgSrcId;
    private int selectedDownBgSrcId;
    private int selectedLeftBgSrcId;
    private int selectedRightBgSrcId;

    private int centerPointRadius;
    private int centerPointColorId;
    private Paint paint;

    /**
     * circlePoints is where the knob is drawn and centerPoints is the view centre it is measured
     * from; both stay null until the first onLayout.
     */
    private GeometryPoints circlePoints, centerPoints;

    private int maxDistance;

    /**
     * Last direction chosen: 0 up, 1 down, 2 right, 3 left, going by the image picked for each; it
     * is reported again with isRelease true when the finger lifts.
     */
    private int ptzDirection;

    public PtzView(Context context) {
        this(context, null);
    }

    public PtzView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtzView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PtzView);
        if (typedArray == null) {
            return;
        }

        normalBgSrcId = typedArray.getResourceId(R.styleable.PtzView_NormalBgSrc, 0);
        selectedUpBgSrcId = typedArray.getResourceId(R.styleable.PtzView_SelectedUpBgSrc, 0);
        selectedDownBgSrcId = typedArray.getResourceId(R.styleable.PtzView_SelectedDownBgSrc, 0);
        selectedLeftBgSrcId = typedArray.getResourceId(R.styleable.PtzView_SelectedLeftBgSrc, 0);
        selectedRightBgSrcId = typedArray.getResourceId(R.styleable.PtzView_SelectedRightBgSrc, 0);

        centerPointColorId = typedArray.getColor(R.styleable.PtzView_CenterPointColor, getResources().getColor(R.color.theme_color));

        typedArray.recycle();

            if (normalBgSrcId != 0) {
                // Decoded only to read its width and height, then recycled; the view shows the
                // drawable through setImageResource instead.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), normalBgSrcId);
                if (bitmap != null) {
                    bgWidth = bitmap.getWidth();
                    bgHeight = bitmap.getHeight();
                    bitmap.recycle();
                    bitmap = null;
                }
                setImageResource(normalBgSrcId);
            }

        paint = new Paint();
        paint.setColor(centerPointColorId);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(circlePoints.x, circlePoints.y, centerPointRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;

        // 处理 wrap_content 布局
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed && getWidth() > 0 && getHeight() > 0) {
            int width = getWidth();
            int height = getHeight();
            // A non-square view gets a square background sized to its shorter side, e.g. 300x200
            // gives bgWidth = bgHeight = 200; a square view keeps the earlier value.
            if (width > height) {
                bgWidth = getHeight();
                bgHeight = getHeight();
                setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            } else if (width < height) {
                bgWidth = getWidth();
                bgHeight = getWidth();
                setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            }
        }

        // The knob radius is an eighth of the background, and travel stops where the knob edge
        // meets the rim: bgWidth 200 gives radius 25 and maxDistance 75.
        centerPointRadius = bgWidth / 8;

        maxDistance= bgWidth / 2 - centerPointRadius;

        circlePoints = new GeometryPoints(getWidth() / 2, getHeight() / 2);
        centerPoints = new GeometryPoints(getWidth() / 2, getHeight() / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size; otherwise the result is the background plus padding, capped
        // by the spec size under AT_MOST, e.g. 200 + 10 + 10 = 220 capped to 180.
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
        } else {
            result = bgWidth + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
        } else {
            result = bgHeight + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true at the end keeps the whole gesture, so MOVE and UP events keep arriving
        // after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 处理手指触摸的点
                dealWithFinger(new GeometryPoints(event.getX(), event.getY()));
                dealWithPointDirection(circlePoints);
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理手指触摸的点
                dealWithFinger(new GeometryPoints(event.getX(), event.getY()));
                dealWithPointDirection(circlePoints);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 处理手指离开的点
                dealWithFinger(new GeometryPoints(getWidth() / 2, getHeight() / 2));
                // On release the knob is back at the centre and the normal image returns. The
                // listener gets the last direction with isRelease true, even when this touch never
                // left the dead zone.
                setImageResource(normalBgSrcId);
                if (ptzViewListener != null) {
                    ptzViewListener.onPtzDirection(ptzDirection, true);
                }
                break;
        }
        return true;
    }

    /**
     * Clamps the touch to the knob's travel circle. A point within maxDistance of the centre is
     * cloned as is; a farther one is replaced by getSameAngleDifferRadius using the same angle
     * with maxDistance as the radius. Any exception is printed and leaves the knob where it was.
     */
    private void dealWithFinger(GeometryPoints point) {
        if (point == null) {
            return;
        }

        try {
            // 获取两点之间的距离
            int distance = (int) Math.sqrt(Math.pow(point.x - centerPoints.x, 2) + Math.pow(point.y - centerPoints.y, 2));
            // 获取两点之间斜率的夹角（旋转的角度）
            float angle = (float) GeometryUtils.getAngle(point.x - centerPoints.x, point.y - centerPoints.y);
            // 计算点
            if (distance > maxDistance) {
                circlePoints = GeometryUtils.getSameAngleDifferRadius(angle, maxDistance, centerPoints);
            } else {
                circlePoints = point.clone();
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the direction from the clamped knob position. Positions within centerPointRadius of
     * the centre are a dead zone, with no image change and no callback.
     */
    private void dealWithPointDirection(GeometryPoints points) {
        if (points == null) {
            return;
        }

        // 获取两点之间的距离
        int distance = (int) Math.sqrt(Math.pow(points.x - centerPoints.x, 2) + Math.pow(points.y - centerPoints.y, 2));
        if (distance <= centerPointRadius) {
            return;
        }

        // 获取两点之间斜率的夹角（旋转的角度）
        float angle = (float) GeometryUtils.getAngle(points.x - centerPoints.x, points.y - centerPoints.y);
        // 计算点
        points = GeometryUtils.getSameAngleDifferRadius((angle - 45) % 360, (float) Math.hypot(points.x - centerPoints.x, points.y - centerPoints.y), centerPoints);

        // points was rebuilt at its angle minus 45 degrees with its own distance, so the four sign
        // tests below split the plane along lines turned 45 degrees from the axes. Java's % keeps
        // the sign, so an angle of 30 gives -15.
        float xPosition = points.x - centerPoints.x;
        float yPosition = points.y - centerPoints.y;
        // Each sign pair selects one direction code and its highlighted background; zero offsets
        // fall into the >= branches.
        if (xPosition >= 0 && yPosition >= 0) {
            ptzDirection = 1;
            setImageResource(selectedDownBgSrcId); // 下
        } else if (xPosition >= 0 && yPosition < 0) {
            ptzDirection = 2;
            setImageResource(selectedRightBgSrcId); // 右
        } else if (xPosition < 0 && yPosition < 0) {
            ptzDirection = 0;
            setImageResource(selectedUpBgSrcId); // 上
        } else if (xPosition < 0 && yPosition >= 0) {
            ptzDirection = 3;
            setImageResource(selectedLeftBgSrcId); // 左
        }

        // Called on every DOWN or MOVE outside the dead zone, so the same direction can be
        // reported many times in a row.
        if (ptzViewListener != null) {
            ptzViewListener.onPtzDirection(ptzDirection, false);
        }
    }

    //region listener
    private OnPtzViewListener ptzViewListener;

    public void setOnPtzViewListener(OnPtzViewListener listener) {
        this.ptzViewListener = listener;
    }

    /**
     * direction uses the codes stored in ptzDirection; isRelease is false while dragging and true
     * on UP or CANCEL.
     */
    public interface OnPtzViewListener {
        void onPtzDirection(int direction, boolean isRelease);
    }
    //endregion
}
