// Stand-in for the wearable support library's WatchViewStub, which no registry serves: inflates
// its app:rectLayout or app:roundLayout by the screen's shape, then calls its listener.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private final int roundLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = appAttributes(context, attrs, "rectLayout", "roundLayout");
        rectLayout = a.getResourceId(0, 0);
        roundLayout = a.getResourceId(1, 0);
        a.recycle();
    }

    /** The app's attributes of these names (res/values/attrs.xml), which the stand-ins read. */
    static TypedArray appAttributes(Context context, AttributeSet attrs, String... names) {
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
        }
        return context.obtainStyledAttributes(attrs, ids);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inflated) {
            // The stub decides by the configuration's isScreenRound(); the library's WatchViewStub
            // decides from the window insets it is given.
            boolean round = getResources().getConfiguration().isScreenRound();
            LayoutInflater.from(getContext()).inflate(round ? roundLayout : rectLayout, this);
            inflated = true;
            if (listener != null) {
                listener.onLayoutInflated(this);
            }
        }
    }
}
