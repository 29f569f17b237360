/*
 * Draws a temporary focus indicator centred on a tapped point and removes it once autofocus
 * reports back. The constructor sizes and positions the layout. Attaching it to a window adds
 * frame and target images and starts their animations. onAutoFocus tints the frame by the result
 * and hands removal to FocusRunnable. The animating and finishPending flags, shared with
 * FocusAnimationListener, make removal wait until the frame animation has ended.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.tevapharm.tevameetings.R;

import java.util.Random;

public class FocusView extends RelativeLayout implements Camera.AutoFocusCallback {
    private final Point center;
    private Random random = new Random();
    private int size;
    private int duration;
    private Interpolator interpolator;
    public static final class FocusConfig {
        public final Context context;
        /**
         * Centre of the indicator, in the coordinates that setX and setY use.
         */
        final Point point;

        public FocusConfig(Context context, Point focusPoint) {
            this.context = context;
            this.point = focusPoint;
        }
    }

    public FocusView(Context context, FocusConfig focusConfig, byte marker) {
        this(context, focusConfig);
    }

    private FocusView(Context context, FocusConfig focusConfig) {
        super(context);
        center = focusConfig.point;
        duration = 0;
        // Size is a share of the shorter screen side: 25 percent on tablets and 33.3 percent
        // otherwise. Example: a 1080 by 1920 phone gives 1080 * 33.3 / 100 = 359.64, truncated to
        // 359 pixels.
        if (size == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point pointSize = new Point();
            display.getSize(pointSize);
            int screenSize = (pointSize.x < pointSize.y ? pointSize.x : pointSize.y);
            float size = (DeviceInfo.INSTANCE.isTablet() ? 25 : 33.3f);
            size = screenSize * size / 100;
            this.size = (int) size;
        }
        setLayoutParams(new LayoutParams((int) this.size, (int) this.size));
        // Measuring first lets the offsets below subtract half the measured size, so the view's
        // centre lands on the focus point.
        measure(0, 0);
        setX(center.x - getMeasuredWidth() / 2);
        setY(center.y - getMeasuredHeight() / 2);
        setAlpha(1.0f);
        if (interpolator == null) {
            // Overshoot with tension 3 makes rotation and scale swing past their end values before
            // settling.
            interpolator = new OvershootInterpolator(3);
        }
        if (duration == 0) {
            // Each animation lasts 800 ms except the target's fade-in, which takes a third of
            // that: 266 ms after integer division.
            duration = 800;
        }
    }

    /**
     * True while the frame animation runs; written by FocusAnimationListener.
     */
    boolean animating;
    /**
     * Parent captured on attach so FocusRunnable can remove this view later.
     */
    ViewGroup parentGroup;
    private androidx.appcompat.widget.AppCompatImageView frameView;
    private androidx.appcompat.widget.AppCompatImageView targetView;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentGroup = (ViewGroup) getParent();
        if (parentGroup != null) {
            // Clipping is turned off on the parent and here so the overshooting, rotated images
            // can draw beyond the view bounds.
            parentGroup.setClipChildren(false);
            parentGroup.setClipToPadding(false);
        }
        setClipChildren(false);
        setClipToPadding(false);

        frameView = new androidx.appcompat.widget.AppCompatImageView(getContext());
        LayoutParams frameViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameView.setLayoutParams(frameViewParams);
        frameView.setImageResource(R.drawable.vector_camera_frame);
        frameView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(frameView);

        targetView = new androidx.appcompat.widget.AppCompatImageView(getContext());
        frameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        targetView.setLayoutParams(frameViewParams);
        targetView.setImageResource(R.drawable.vector_camera_target);
        targetView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        addView(targetView);

        // The frame starts turned 45 degrees to a random side, then shrinks to 70 percent while
        // turning upright about its 0.5, 0.5 pivot.
        float from = (random.nextBoolean() ? -45 : 45);
        float to = 0;
        Animation rotateAnimation = new RotateAnimation(from, to,
                1, 0.5f,
                1, 0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(duration);

        Animation scaleAnimation = new ScaleAnimation(1, 0.7f, 1, 0.7f,
                1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(interpolator);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillEnabled(true);
        // Fill-after keeps the final rotation and scale instead of snapping back.
        animationSet.setFillAfter(true);
        // Only the frame animation has the listener, so its end alone decides when a pending
        // removal runs.
        animationSet.setAnimationListener(new FocusAnimationListener(this));
        frameView.startAnimation(animationSet);


        // The target starts turned 15 degrees to a random side, grows from 15 to 35 percent and
        // fades in.
        float rotateFrom = (random.nextBoolean() ? -15 : 15);
        float rotateTo = 0;
        Animation rotateAnim = new RotateAnimation(rotateFrom, rotateTo,
                1, 0.5f,
                1, 0.5f);
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(duration);

        Animation scaleAnim = new ScaleAnimation(0.15f, 0.35f, 0.15f, 0.35f,
                1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(duration);

        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(duration / 3);


        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(scaleAnim);

        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);
        targetView.startAnimation(animSet);
    }


    /**
     * Set when autofocus finishes during the frame animation, so the listener performs the
     * removal.
     */
    boolean finishPending;
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The frame is tinted with one of two colours depending on whether focus succeeded.
        frameView.setColorFilter(Color.parseColor(success ? "#00E50B" : "#FF7200"), PorterDuff.Mode.SRC_ATOP);

        // If the animation has already ended, removal runs after 250 ms; otherwise it waits for
        // the animation end plus 100 ms.
        if (!animating) {
            postDelayed(new FocusRunnable(this), 250);
        } else {
            finishPending = true;
        }
    }
}
