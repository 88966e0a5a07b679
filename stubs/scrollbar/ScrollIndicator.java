// Stand-in for a list's fast-scroll indicator: its show/hide animation state and animator.
package scrollbar;

import android.animation.ValueAnimator;

public final class ScrollIndicator {
    public int animationState;
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
}
