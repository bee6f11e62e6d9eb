// Stand-in for FlycoDialog (com.flyco.animation), written for this project from its callers only.
package com.flyco.animation.FlipExit;

import com.flyco.animation.BaseAnimatorSet;

/** Horizontal flip exit animation; only instantiated by the project, never applied. */
public class FlipHorizontalExit extends BaseAnimatorSet {
}
