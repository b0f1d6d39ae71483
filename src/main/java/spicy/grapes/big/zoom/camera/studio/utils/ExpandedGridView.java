/*
 * A GridView for use inside a scrolling parent. After setExpanded(true), onMeasure swaps the
 * height spec for an AT_MOST spec with the largest size a spec can carry. The grid therefore
 * reports the full height of all its rows instead of a scrolled window. While expanded is false,
 * it measures exactly like a plain GridView.
 */
package spicy.grapes.big.zoom.camera.studio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that, once expanded, measures all its rows instead of scrolling them. */
public class ExpandedGridView extends GridView {

    /**
     * False by default.
     */
    private boolean expanded;

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Asks for a new measure pass, so a change of mode takes effect without waiting for other
        // layout changes.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a measure spec can carry, so that every row fits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
