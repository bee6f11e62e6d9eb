// Stand-in for FlycoDialog (com.flyco.animation), written for this project from its callers only.
package com.flyco.animation.FlipEnter;

import com.flyco.animation.BaseAnimatorSet;

/** Horizontal flip enter animation; only instantiated by the project, never applied. */
public class FlipHorizontalEnter extends BaseAnimatorSet {
}
