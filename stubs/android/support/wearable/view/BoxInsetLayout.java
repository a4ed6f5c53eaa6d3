// Stand-in for the wearable support library's BoxInsetLayout, which no registry serves: the
// FrameLayout that the watch choosers' content is.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
