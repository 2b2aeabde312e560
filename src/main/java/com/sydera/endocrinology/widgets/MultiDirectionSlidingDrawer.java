package com.sydera.endocrinology.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The filter panel's drawer. Android's SlidingDrawer does the sliding: its handle and content
 * children, orientation, offsets and tap behaviour come from the android: attributes of the
 * layout. This class reports the drawer being opened and closed to its own listeners.
 */
@SuppressWarnings("deprecation")
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawerOpenListener(final OnDrawerOpenListener onDrawerOpenListener) {
        super.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                onDrawerOpenListener.onDrawerOpen();
            }
        });
    }

    public void setOnDrawerCloseListener(final OnDrawerCloseListener onDrawerCloseListener) {
        super.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                onDrawerCloseListener.onDrawerClose();
            }
        });
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpen();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClose();
    }
}
