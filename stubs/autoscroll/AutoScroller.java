// Stand-in for an auto-scroll helper of a ListView: its flags, its speed ramp and the list it
// scrolls.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public final class AutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ScrollRamp ramp = new ScrollRamp();
    public final View targetView;
    public final ListView listView;

    public AutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** Whether the list can still scroll the way the ramp's velocity points. */
    public boolean shouldAnimate() {
        int direction = (int)Math.signum(ramp.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
