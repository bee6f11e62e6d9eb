// Stand-in for FlycoDialog (com.flyco.animation), written for this project from its callers only.
package com.flyco.animation;

/**
 * Base type of the dialog enter/exit animations. The project only creates instances
 * (DialogUtil) and never applies them to a dialog, so it carries no behaviour.
 */
public abstract class BaseAnimatorSet {
}
