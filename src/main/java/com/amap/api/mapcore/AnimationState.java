/*
 * Runs two kinds of time-based motion that the caller polls: a fling that slows down along a
 * precomputed spline, and a fixed-length scroll that also moves three float values. startFling or
 * startAfterFling records the start state, target and duration and clears the finished flag. The
 * caller then calls computeScrollOffset repeatedly. Each call reads the animation clock and
 * updates currX, currY and the current-velocity fields, until the duration has passed or the fling
 * reaches its target. forceFinished stops the motion early, and the static initializer fills the
 * shared spline tables once for every instance.
 */
package com.amap.api.mapcore;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class AnimationState {
	/**
	 * Entry i holds the fraction of total fling distance covered at time fraction i/100, and entry
	 * 100 is pinned to 1; fling mode interpolates linearly between neighbouring entries.
	 */
	private static final float[] SPLINE_POSITION;
	private static final float[] SPLINE_VELOCITY;
	/**
	 * ln(0.78)/ln(0.9), about 2.358, used as an exponent when deriving fling duration and distance
	 * from speed.
	 */
	private static float DECELERATION_RATE;
	private static float sViscousFluidScale;
	private static float sViscousFluidNormalize;
	/**
	 * 1 while a fling runs and 2 while a scroll runs; any other value makes computeScrollOffset
	 * skip the per-frame update.
	 */
	private int mode;
	/**
	 * Start values of the three floats that scroll mode interpolates and reports through
	 * getCurrVelocityX, getCurrVelocityY and getCurrVelocity.
	 */
	private float startPosX;
	private float startPosY;
	private float startPosZ;
	private int currX;
	private int currY;
	private float currVelocityX;
	private float currVelocityY;
	private float currVelocity;
	/**
	 * End values of those three floats, copied into the current fields once the duration has
	 * passed.
	 */
	private float finalX;
	private float finalY;
	private float finalZ;
	private long startTime;
	private long duration;
	/**
	 * Set only by startAfterFling, so that scroll mode can turn elapsed milliseconds into a 0..1
	 * fraction by multiplying.
	 */
	private float durationReciprocal;

	private float distanceX;

	private float distanceY;

	private float deltaVelocityX;

	private float velocityX;

	private float velocityY;

	private int startX;

	private int startY;

	/**
	 * Signed total fling distance, used only to scale currentVelocity; the speed it is derived
	 * from is never negative, so this is zero or positive.
	 */
	private int splineDistance;

	/**
	 * Fling speed in pixels per second from the latest computeScrollOffset; startFling reads it to
	 * carry momentum into a new fling.
	 */
	private float currentVelocity;

	private int targetX;

	private int targetY;

	private int minX;

	private int maxX;

	private int minY;

	private int maxY;

	private float startVelocity;

	public static boolean isFlingSupported() {
		return false;
	}

	public static void disableFling() {
	}

	private float flingFriction;

	private float scrollFriction = ViewConfiguration.getScrollFriction();

	private float decelerationCoeff;

	private boolean finished = true;

	private Interpolator interpolator = null;

	private final float physicalDensity;

	/**
	 * When true, startFling adds the velocity of an unfinished animation to the new velocity if
	 * their directions agree.
	 */
	private boolean useInterpolator;

	// Precomputes the spline tables used to interpolate a fling
	static {
		float y_min = 0.0f;
		DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

		SPLINE_POSITION = new float[101];
		SPLINE_VELOCITY = new float[101];

		float x_min = 0.0f;
		// For each of 100 evenly spaced time fractions alpha, bisection finds the cubic's
		// parameter whose first coordinate lies within 1e-5 of alpha, then evaluates the other
		// coordinate there; the second loop does the same with the two coordinates swapped.
		for (int i = 0; i < 100; i++) {
			float alpha = i / 100.0f;

			float x_max = 1.0f;
			float x, tx, coef;
			while (true) {
				x = x_min + (x_max - x_min) / 2.0f;
				coef = 3.0f * x * (1.0f - x);
				tx = coef * ((1.0f - x) * 0.175f + x * 0.35000002f) + x
						* x * x;
				if (Math.abs(tx - alpha) < 1E-5)
					break;
				if (tx > alpha)
					x_max = x;
				else
					x_min = x;
			}
			SPLINE_POSITION[i] = x * (x * x) + coef * ((1.0f - x) * 0.5f + x);

			float y_max = 1.0f;
			float y, dy, dcoef;
			while (true) {
				y = y_min + (y_max - y_min) / 2.0f;
				dcoef = 3.0f * y * (1.0f - y);
				dy = dcoef * ((1.0f - y) * 0.5f + y) + y
						* y * y;
				if (Math.abs(dy - alpha) < 1E-5)
					break;
				if (dy > alpha)
					y_max = y;
				else
					y_min = y;
			}
			SPLINE_VELOCITY[i] = y * (y * y) + dcoef * ((1.0f - y) * 0.175f + y * 0.35000002f);
		}

		// Both curves reach 1 at the end of the animation, so index 100 needs no search.
		SPLINE_VELOCITY[100] = SPLINE_POSITION[100] = 1.0f;

		// This controls the viscous fluid effect (how much of it)
		sViscousFluidScale = 8.0f;

		sViscousFluidNormalize = 1.0f;
		// Dividing by viscousFluid(1) makes the curve end at exactly 1; the line above sets the
		// factor to 1 first, so this call returns the raw, unnormalized value.
		sViscousFluidNormalize = 1.0f / viscousFluid(1.0f);
	}

	/**
	 * Maps a time fraction 0..1 to a progress fraction. It first scales the input by 8, then
	 * applies an exponential ease-in below 1 and an exponential ease-out at or above 1, then
	 * normalizes the result.
	 */
	private static float viscousFluid(float x) {
		x *= sViscousFluidScale;
		if (x < 1.0F)
			x -= 1.0F - (float) Math.exp(-x);
		else
			x = 0.36787945F + 0.63212055F * (1.0F - (float) Math.exp(1.0F - x));
		x *= sViscousFluidNormalize;
		return x;
	}

	public AnimationState(Context context) {
		this(context, (byte) 0);
	}

	private AnimationState(Context context, byte ignored) {
		// Momentum carry-over is turned on only when the app targets HONEYCOMB (API 11) or later.
		this(context, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
	}

	private AnimationState(Context context, boolean flywheel) {
		// 160 dpi is the baseline density
		physicalDensity = context.getResources().getDisplayMetrics().density
				* 160.0f;
		flingFriction = getPhysicalCoeff(ViewConfiguration.getScrollFriction());
		useInterpolator = flywheel;
		// Coefficient built from a fixed shape factor of 0.84; getSplineDeceleration divides by it
		// together with scrollFriction.
		decelerationCoeff = getPhysicalCoeff(0.84f);
	}

	/**
	 * Scales a friction value by gravity (in inches per second squared) and
	 * the physical density of the screen.
	 */
	private float getPhysicalCoeff(float shape) {
		return 386.0878F * physicalDensity * shape;
	}

	/**
	 * Natural log of 0.35·|velocity| divided by scrollFriction·decelerationCoeff; startFling
	 * derives both duration and distance from it. A zero velocity gives negative infinity, which
	 * makes both results 0.
	 */
	private double getSplineDeceleration(float velocity) {
		return Math.log(0.35F * Math.abs(velocity) / (scrollFriction * decelerationCoeff));
	}

	/**
	 * Starts scroll mode. The position moves by (deltaX, deltaY), and the floats starting at
	 * startVelocityX, startVelocityY and z move by deltaVelocityX, finalVelocityX and
	 * finalVelocityY respectively, over duration ms along the viscous curve or the interpolator
	 * that has been set.
	 */
	public final void startAfterFling(int startX, int startY, float startVelocityX, float startVelocityY,
			float z, int deltaX, int deltaY, float deltaVelocityX, float finalVelocityX,
			float finalVelocityY, long duration) {
		// scroll mode
		mode = 2;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		startPosX = startVelocityX;
		startPosY = startVelocityY;
		startPosZ = z;
		targetX = startX + deltaX;
		targetY = startY + deltaY;
		finalX = startVelocityX + deltaVelocityX;
		finalY = startVelocityY + finalVelocityX;
		finalZ = z + finalVelocityY;
		distanceX = deltaX;
		distanceY = deltaY;
		this.deltaVelocityX = deltaVelocityX;
		velocityX = finalVelocityX;
		velocityY = finalVelocityY;
		// A duration of 0 makes this infinite, but computeScrollOffset then goes straight to the
		// end values because the elapsed time is never below 0.
		durationReciprocal = 1.0F / this.duration;
	}

	public final void startFling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY) {
		// Continue a scroll or fling in progress
		if (useInterpolator && !finished) {

			// Speed of the running animation: for a fling, the last computed fling speed;
			// otherwise, startVelocity reduced linearly by flingFriction over the elapsed time.
			float oldVel = mode == 1 ? currentVelocity : startVelocity
					- flingFriction
					* (int) (AnimationUtils.currentAnimationTimeMillis() - startTime)
					/ 2000.0F;

			// The old direction is the unit vector from start to target. If start equals target,
			// hyp is 0 and the components become NaN, so the sign test below fails and nothing is
			// added.
			float dx = targetX - this.startX;
			float dy = targetY - this.startY;
			float hyp = (float) Math.sqrt(dx * dx + dy * dy);

			float ndx = dx / hyp;
			float ndy = dy / hyp;

			float oldVelocityX = ndx * oldVel;
			float oldVelocityY = ndy * oldVel;
			// Momentum carries over only when both axes keep their sign. For example, an old
			// velocity of (300, -200) plus a new one of (500, -100) gives (800, -300), while any
			// reversal or zero component leaves the new velocity alone.
			if (Math.signum(velocityX) == Math.signum(oldVelocityX)
					&& Math.signum(velocityY) == Math.signum(oldVelocityY)) {
				velocityX += oldVelocityX;
				velocityY += oldVelocityY;
			}
		}

		// fling mode
		mode = 1;
		finished = false;

		float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

		startVelocity = velocity;
		// Duration in ms is 1000·exp(deceleration / (DECELERATION_RATE − 1)), so faster flings
		// last longer, and a zero velocity gives 0.
		duration = (int) (1000 * Math.exp(getSplineDeceleration(velocity)
				/ (DECELERATION_RATE - 1.0)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;

		this.startY = startY;

		// With zero speed both direction cosines become 1, but totalDistance is then 0, so the
		// target stays at the start.
		float coeffX = velocity == 0.0f ? 1.0f : velocityX / velocity;
		float coeffY = velocity == 0.0f ? 1.0f : velocityY / velocity;

		double deceleration = getSplineDeceleration(velocity);
		double decelMinusOne = DECELERATION_RATE - 1.0;
		double frictionCoeff = scrollFriction * decelerationCoeff;
		// Total travel is frictionCoeff·exp(deceleration·DECELERATION_RATE / (DECELERATION_RATE −
		// 1)), split between the axes by coeffX and coeffY.
		double totalDistance = Math.exp(deceleration * (DECELERATION_RATE / decelMinusOne)) * frictionCoeff;
		splineDistance = (int) (Math.signum(velocity) * totalDistance);

		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		// Clamping applies Math.min first, so if minX exceeds maxX the later Math.max makes minX
		// win; the same holds for Y.
		targetX = startX + (int) Math.round(totalDistance * coeffX);
		// Pin to minX <= targetX <= maxX
		targetX = Math.min(targetX, this.maxX);
		targetX = Math.max(targetX, this.minX);

		targetY = startY + (int) Math.round(totalDistance * coeffY);
		// Pin to minY <= targetY <= maxY
		targetY = Math.min(targetY, this.maxY);
		targetY = Math.max(targetY, this.minY);
	}

	public final void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void forceFinished() {
		finished = true;
	}

	public final int getCurrX() {
		return currX;
	}
	
	public final int getCurrY() {
		return currY;
	}

	public final float getCurrVelocityX() {
		return currVelocityX;
	}
	
	public final float getCurrVelocityY() {
		return currVelocityY;
	}
	
	public final float getCurrVelocity() {
		return currVelocity;
	}
	
	/**
	 * Returns false only when already finished. Otherwise it advances one step and returns true,
	 * even on the call that sets finished, so callers keep polling until they get false.
	 */
	public final boolean computeScrollOffset() {
		if (finished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

		if (timePassed < duration) {
			switch (mode) {
			// scroll mode
			case 2:
				float sc;
				if (interpolator == null)
					sc = viscousFluid(timePassed * durationReciprocal);
				else
					sc = interpolator.getInterpolation(timePassed
							* durationReciprocal);

				currX = startX + Math.round(sc * distanceX);
				currY = startY + Math.round(sc * distanceY);
				currVelocityX = startPosX + sc * deltaVelocityX;
				currVelocityY = startPosY + sc * velocityX;
				currVelocity = startPosZ + sc * velocityY;
				break;
			
			// fling mode
			case 1:
				// Interpolates inside the table. For example, t = 0.253 gives index 25:
				// velocityCoef is the slope between entries 25 and 26 over 0.01, and distanceCoef
				// = SPLINE_POSITION[25] + 0.003·velocityCoef.
				final float t = (float) timePassed / duration;
				final int index = (int) (100.0F * t);
				float distanceCoef = 1.f;
				float velocityCoef = 0.f;
				if (index < 100) {
					final float t_inf = index / 100.0F;
					final float t_sup = (index + 1) / 100.0F;
					final float d_inf = SPLINE_POSITION[index];
					final float d_sup = SPLINE_POSITION[index + 1];
					velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
					distanceCoef = d_inf + (t - t_inf) * velocityCoef;
				}

				// Speed in px/s: the table slope times total distance, divided by the duration in
				// ms, times 1000.
				currentVelocity = velocityCoef * splineDistance / duration * 1000.0f;

				currX = startX + Math.round(distanceCoef * (targetX - startX));
				// Pin to minX <= currX <= maxX
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);

				currY = (this.startY + Math.round(distanceCoef * (targetY - this.startY)));
				// Pin to minY <= currY <= maxY
				currY = Math.min(currY, maxY);
				currY = Math.max(currY, minY);

				// A fling can end before its duration once both rounded coordinates equal the
				// target.
				if (currX == targetX && currY == targetY) {
					finished = true;
				}
				break;

			default:
				break;
			}
		} else {
			// Past the duration, both modes jump to their end values; the three float fields take
			// the finalX, finalY and finalZ values set by the last startAfterFling.
			currX = targetX;
			currY = targetY;
			currVelocityX = finalX;
			currVelocityY = finalY;
			currVelocity = finalZ;
			finished = true;
		}
		return true;

	}

	/**
	 * Returns the current mode of the AnimationState: 1 for a fling, 2 for a
	 * scroll.
	 * 
	 * @return The mode's int representation
	 */
	public final int getMode() {
		return mode;
	}
}
