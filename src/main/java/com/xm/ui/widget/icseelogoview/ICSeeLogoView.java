/*
 * Draws a round logo of up to five concentric discs, revealed one layer at a time by
 * setBackgroundStep, with a slightly jittering dot in the centre. Once started, it also animates a
 * white ball that alternates between swinging around the centre on an orbit and falling and
 * bouncing on a floor line. Each ball method draws one frame and posts postInvalidate on the main
 * looper after 10 ms, so onDraw keeps re-entering them until stopAnimation. Both modes share
 * isDown, the frame counters and the after* start values, and each mode resets them when it hands
 * over to the other. The orbit radius comes from onWindowFocusChanged, which must run before the
 * ball starts.
 */
package com.xm.ui.widget.icseelogoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

/**
 * ics logo view
 *
 */
public class ICSeeLogoView extends View {
    // rotate acceleration,deceleration
    private float acceleration = ACCELERATION;
    /**
     * Reset to DECELERATION each time the ball returns from bouncing to orbit.
     */
    private float deceleration = 0.2f;
    /**
     * Both are in degrees or pixels per frame squared: ACCELERATION drives the swing-up and the
     * fall, and DECELERATION slows the rise after each bounce.
     */
    private static final float ACCELERATION = 0.2f;
    private static final float DECELERATION = 0.25f;

    /**
     * This holds the ball position at the moment it leaves the orbit; afterRotateY is the height
     * the fall starts from.
     */
    private float afterRotateX;
    private float afterRotateY;
    /**
     * In rotate mode this is true during the speed-up from 0°; in descent mode it is true while
     * the ball is falling.
     */
    private boolean isDown = true;
    private float distanceToCenter;
    /**
     * This is the floor y value: a bounce happens when the ball's bottom edge reaches it.
     */
    private float ballDownMaxHeight;
    /**
     * The angle is in degrees, clockwise from north, as GeometryUtils expects.
     */
    private float ballAngle;
    /**
     * These store the start angle (or floor) and start speed of the current phase, with the frame
     * counts since each phase began.
     */
    private float afterAccelerationAngle;
    private float afterAccelerationSpeed;
    private float runTimeByAcceleration;
    private float runTimeByDeceleration;
    private GeometryPoints ballPoints;
    private int ballRadius;

    /**
     * While set in descent mode, the third disc's radius jitters each frame.
     */
    private boolean isShake;
    /**
     * This flips on each exit from the orbit, so the floor alternates between the full width and
     * 85% of it.
     */
    private boolean isOutRotate = true;
    private boolean isInit;
    private boolean isStartAnimation;
    /**
     * The value runs from 0 to 4; a higher step draws more of the outer discs.
     */
    private int showBackgroundStep;
    private int drawBallMode = 0;
    private static final int DRAW_BALL_MODE_ROTATE = 0;
    private static final int DRAW_BALL_MODE_DESCENT = 1;

    public ICSeeLogoView(Context context) {
        this(context, null);
    }

    public ICSeeLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICSeeLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ball radius is 1/20 of the width, e.g. 20 px for a 400 px view; the height is
        // ignored, and everything is laid out on a width-sized square.
        ballRadius = getWidth() / 20;
        drawBackground(canvas);
    }

    /**
     * draw ident background
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        int radius = getWidth() / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Discs are painted from largest to smallest, so each smaller one covers the centre of the
        // one before it.
        if (showBackgroundStep >= 4) {
            paint.setColor(Color.parseColor("#6ac7c1"));
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        }
        if (showBackgroundStep >= 3) {
            if (isShake && drawBallMode == DRAW_BALL_MODE_DESCENT) {
                // The inset is a random 15.8%–18% of the width, e.g. for 400 px the radius varies
                // between 128 and 136 px.
                radius = (int) (getWidth() / 2 - (getWidth() * (Math.random() * (0.18 - 0.158) + 0.158)));
            } else {
                radius = (int) (getWidth() / 2 - getWidth() * 0.158);
            }
            paint.setColor(Color.parseColor("#00a89c"));
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        }
        if (showBackgroundStep >= 2) {
            radius = (int) (getWidth() / 2 - getWidth() * 0.209);
            paint.setColor(Color.parseColor("#35b3ae"));
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        }
        if (showBackgroundStep >= 1) {
            radius = (int) (getWidth() / 2 - getWidth() * 0.323);
            paint.setColor(Color.parseColor("#593e2f"));
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        }
        if (showBackgroundStep >= 0) {
            radius = (int) (getWidth() / 2 - (getWidth() * 0.411));
            paint.setColor(Color.parseColor("#2e221b"));
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);

            paint.setColor(Color.parseColor("#555454"));
            // Math.random() adds an x offset in (0, 3] px and a y offset in (-1, 3] px; for 400 px
            // the dot has radius 16 around about (200–203, 192).
            float bigBallXPos = (float) ((getWidth() / 2) + (3.0 - Math.random() * 3.0));
            float bigBallYPos = (float) (((getWidth() - getWidth() / 25) / 2) + (3.0 - Math.random() * 4.0));
            canvas.drawCircle(bigBallXPos, bigBallYPos, getWidth() / 25, paint);
        }

        // Without this flag no ball is drawn and no further frame is posted, so the loop ends.
        if (isStartAnimation) {
            switch (drawBallMode) {
                case DRAW_BALL_MODE_ROTATE:
                    drawBallRotate(canvas);
                    break;
                case DRAW_BALL_MODE_DESCENT:
                    drawBallDescent(canvas);
                    break;
            }
        }
    }

    /**
     * draw the ball rotating around the center
     *
     * @param canvas
     */
    private void drawBallRotate(Canvas canvas) {
        // The ring jitter stops as soon as the ball is back on the orbit.
        isShake = false;
        // draw the new circle
        if (ballAngle <= 360f && ballAngle >= 0f) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            GeometryPoints centerPoints = new GeometryPoints(getWidth() / 2, getWidth() / 2);
            // This gives x = cx + r·sinθ and y = cy − r·cosθ, so 0° is straight above the centre
            // and 180° straight below.
            ballPoints = GeometryUtils.getSameAngleDifferRadius(ballAngle, distanceToCenter, centerPoints);
            canvas.drawCircle(ballPoints.x, ballPoints.y, ballRadius, paint);
        }
        // refresh start speed if changed rotate direction
        if (isDown) {
            runTimeByDeceleration = 0f;
            afterAccelerationSpeed = 0f;
            afterAccelerationAngle = 0f;
            // The counter is incremented before use, giving angle = 0.1·t²: 0.1°, 0.4°, … ,
            // reaching 184.9° at t = 43, which ends the speed-up with speed 8.6 and start angle
            // 184.9°.
            ballAngle = (float) (acceleration * Math.pow(++runTimeByAcceleration, 2)) / 2f;

            if (ballAngle > 180f) {
                isDown = false;
                afterAccelerationSpeed = acceleration * runTimeByAcceleration;
                afterAccelerationAngle = ballAngle;
                runTimeByAcceleration = 0f;
            }

        } else {
            runTimeByDeceleration++;
            // Each frame moves by start + v·t − d·t²/2, so the swing slows and can turn back;
            // deceleration is 0.2 on the first swing and 0.25 after a return from bouncing.
            ballAngle = afterAccelerationAngle + (float) ((afterAccelerationSpeed * runTimeByDeceleration) - ((deceleration * Math.pow(runTimeByDeceleration, 2)) / 2));

            // Passing the mirror angle 360° − start marks the end of one swing: the new start
            // speed is the current velocity (v − d·t) reversed plus 1, and timing restarts from
            // the current angle.
            if ((afterAccelerationAngle > 180f && ballAngle < 360f - afterAccelerationAngle)
                    || (afterAccelerationAngle < 180f && ballAngle > 360f - afterAccelerationAngle)) {
                afterAccelerationSpeed = (deceleration * runTimeByDeceleration) - afterAccelerationSpeed + 1;
                afterAccelerationAngle = ballAngle;
                runTimeByDeceleration = 0f;
            }
        }

        // Past 360° the ball drops off the orbit: the floor is set (400 or 340 px for a 400 px
        // view), isDown is reset for the fall, and the first fall frame is drawn in this same
        // pass.
        if (ballAngle > 360f) {
            drawBallMode = DRAW_BALL_MODE_DESCENT;
            ballDownMaxHeight = isOutRotate ? getWidth() : (float) (getWidth() - (getWidth() * 0.15));
            afterRotateX = ballPoints.x;
            afterRotateY = ballPoints.y;
            isOutRotate = !isOutRotate;

            isDown = true;
            drawBallDescent(canvas);
        } else {
            // The next rotate frame is posted 10 ms later; the descent branch posts its own.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 10);
        }
    }

    /**
     * draw the ball falling and bouncing
     *
     * @param canvas
     */
    private void drawBallDescent(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(ballPoints.x, ballPoints.y, ballRadius, paint);
        // refresh start speed if changed descent direction
        if (isDown) {
            runTimeByDeceleration = 0f;
            afterAccelerationSpeed = 0f;
            afterAccelerationAngle = 0f;
            // The fall grows by 0.1·t² px below afterRotateY; runTimeByAcceleration was zeroed
            // when the swing-up ended.
            ballPoints.y = afterRotateY + (float) (acceleration * Math.pow(++runTimeByAcceleration, 2)) / 2f;

            // When the bottom edge reaches the floor, the impact speed a·t becomes the start speed
            // of the rise.
            if (ballPoints.y + ballRadius >= ballDownMaxHeight) {
                isDown = false;
                afterAccelerationSpeed = acceleration * runTimeByAcceleration;
                afterAccelerationAngle = ballAngle;
                runTimeByAcceleration = 0f;
            }
        } else {
            runTimeByDeceleration++;
            // The rise is measured from the floor, ballDownMaxHeight − ballRadius, with the fixed
            // DECELERATION.
            ballPoints.y = (ballDownMaxHeight - ballRadius) - (float) ((afterAccelerationSpeed * runTimeByDeceleration) - ((DECELERATION * Math.pow(runTimeByDeceleration, 2)) / 2));

            if (ballPoints.y + ballRadius >= ballDownMaxHeight) {
                // The new rise speed is the landing velocity reversed minus 1, so each bounce
                // loses one unit until it reaches zero or below.
                afterAccelerationSpeed = (DECELERATION * runTimeByDeceleration) - afterAccelerationSpeed - 1;
                runTimeByDeceleration = 0f;
                if (afterAccelerationSpeed <= 0) {
                    deceleration = DECELERATION;
                    drawBallMode = DRAW_BALL_MODE_ROTATE;
                    // The orbit is resized so that at 180° the ball rests on the floor: centre +
                    // radius = floor − ballRadius.
                    distanceToCenter = ballDownMaxHeight - getWidth() / 2 - ballRadius;

                    // The swing restarts from 185° in its slowing phase, carrying over the
                    // leftover bounce speed.
                    afterAccelerationAngle = 185f;
                    isDown = false;
                    drawBallRotate(canvas);
                } else {
                    isShake = true;
                }
            } else if (ballPoints.y + ballRadius <= ballDownMaxHeight / 2) {
                // The disc jitter stops once the ball rises above half the floor height.
                isShake = false;
            }
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 10);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        //Initialize rotation radius value
        if (hasWindowFocus && !isInit) {
            // The initial orbit sits just inside the third disc, e.g. 400 − 63.2 − 20 = 116.8 px
            // for a 400 px view; ballRadius is the value from the last onDraw, or 0 if none has
            // run.
            distanceToCenter = (float) (getWidth() / 2 - (getWidth() * 0.158) - ballRadius);
            ballDownMaxHeight = getWidth();
            isInit = true;
        }
    }

    /**
     * @param stepProgress 0-0.25-0.5-0.75-1
     */
    public void setBackgroundStep(float stepProgress) {
        // The value is truncated, so 0.25 → 1, 0.5 → 2, 0.7 → 2, and 1 → 4.
        showBackgroundStep = (int) (4 * stepProgress);
        postInvalidate();
        System.out.println("showBackgroundStep:" + showBackgroundStep);
    }

    /**
     * turn on the balls animation
     */
    public void startAnimation() {
        isStartAnimation = true;
        postInvalidate();
    }

    /**
     * turn off the balls animation
     */
    public void stopAnimation() {
        // No redraw is requested; the next frame that is already posted draws without the ball and
        // posts nothing further.
        isStartAnimation = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, the current width plus padding is used (only the padding
            // before the first layout), capped by specSize under AT_MOST.
            result = getWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
