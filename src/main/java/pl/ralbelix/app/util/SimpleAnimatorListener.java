/*
 * With every callback empty, an anonymous subclass can override only onAnimationEnd, for example,
 * and ignore start, cancel and repeat.
 */
package pl.ralbelix.app.util;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty methods; override only what is needed.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener
{
    @Override
    public void onAnimationStart( Animator animation )
    {
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
    }

    @Override
    public void onAnimationCancel( Animator animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animator animation )
    {
    }
}
