// Stand-in for the wearable support library's WearableListView, which no registry serves: a
// vertical RecyclerView that tells its ClickListener which row was tapped, its OnScrollListeners
// the scroll and the centred row, and rows that are OnCenterProximityListeners whether they are
// centred.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls this. The library's list calls it when the empty area above the
         * first row is tapped.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private ClickListener clickListener;
    private int centralPosition = NO_POSITION;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is a plain LinearLayoutManager with no snapping, whereas the library's list settles
        // a row in the centre once scrolling stops.
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick((ViewHolder) getChildViewHolder(v));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (OnScrollListener l : scrollListeners) {
                    l.onScroll(dy);
                    l.onAbsoluteScrollChange(computeVerticalScrollOffset());
                }
                updateCenter(true);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCenter(false);
    }

    /** Finds the row nearest the middle and tells the listeners and the rows. */
    private void updateCenter(boolean animate) {
        int middle = getHeight() / 2;
        View central = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < best) {
                best = distance;
                central = child;
            }
        }
        if (central == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == central) {
                    ((OnCenterProximityListener) child).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(animate);
                }
            }
        }
        int position = getChildAdapterPosition(central);
        if (position != centralPosition) {
            centralPosition = position;
            for (OnScrollListener l : scrollListeners) {
                l.onCentralPositionChanged(position);
            }
        }
    }
}
