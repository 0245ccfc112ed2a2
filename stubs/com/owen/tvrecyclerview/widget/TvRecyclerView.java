// A small stand-in for the outside library com.owen.tvrecyclerview (TvRecyclerView): only the members this app calls.
// Written from the callers: a RecyclerView for D-pad use. A focused item is reported through OnItemListener
// (onItemPreSelected for the item losing focus, then onItemSelected), ENTER/DPAD_CENTER or a tap is onItemClick, a long
// press is onLongItemClick. A D-pad key that would move focus out of the list goes to OnInBorderKeyEventListener first;
// reaching the end of the list asks OnLoadMoreListener for more. Without a layout manager it lays out a list in the layout's android:orientation (vertical by default).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    /** Item focus and click callbacks; SimpleOnItemListener implements every one with no action. */
    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);

        boolean onLongItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /** A D-pad key that would take focus out of the list; return true to consume it. */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    /** Called when the last item comes into view, unless setLoadingMore(true) says a load is running. */
    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean selectedItemAtCentered;
    private boolean selectFirstVisiblePosition;
    private boolean menu;
    private boolean touch;
    private boolean keyLongPressed;
    private int selectedPosition = NO_POSITION;
    private int activatedPosition = NO_POSITION;
    private View focusedItem;
    private ItemDecoration spacing;
    private GestureDetector gestures;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        if (getLayoutManager() == null) {
            setLayoutManager(new ListLayoutManager(context, attrs, defStyle, 0));
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemListener != null) {
                    itemListener.onItemClick(TvRecyclerView.this, child, getChildAdapterPosition(child));
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemListener != null) {
                    itemListener.onLongItemClick(TvRecyclerView.this, child, getChildAdapterPosition(child));
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                gestures.onTouchEvent(e);
                return false;
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!view.isFocusable()) {
                    view.setFocusable(true);
                }
                view.setFocusableInTouchMode(!touch);
                view.setActivated(activatedPosition != NO_POSITION
                        && getChildAdapterPosition(view) == activatedPosition);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == focusedItem) {
                    focusedItem = null;
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** While true, reaching the end does not ask for more again. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /** Scrolls to position and gives that item the focus when the list holds or next takes the focus. */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        selectedPosition = position;
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
                if (holder != null && (hasFocus() || isFocused())) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    /** Marks the item at position as activated (View.setActivated) and clears the mark from the others. */
    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    /** Sets the gap between items: verticalSpacing between rows, horizontalSpacing between columns. */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        };
        addItemDecoration(spacing);
    }

    /** When true, the focused item is scrolled to the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemAtCentered = centered;
    }

    /** When true, the list hands focus to its first visible item rather than to the last selected one. */
    public void setSelectFirstVisiblePosition(boolean firstVisible) {
        selectFirstVisiblePosition = firstVisible;
        if (firstVisible && hasFocus() && getChildCount() > 0) {
            View first = firstVisibleChild();
            if (first != null) {
                first.requestFocus();
            }
        }
    }

    /** Menu mode: the focused item is also marked activated, so the choice stays visible when focus leaves. */
    public void setMenu(boolean menu) {
        this.menu = menu;
        if (menu && focusedItem != null) {
            setItemActivated(getChildAdapterPosition(focusedItem));
        }
    }

    /** Touch mode: items are chosen by tapping and do not take focus in touch mode. */
    public void setTouch(boolean touch) {
        this.touch = touch;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setFocusableInTouchMode(!touch);
        }
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    /** The adapter position of the last item shown, or NO_POSITION. */
    public int getLastVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    private View firstVisibleChild() {
        View best = null;
        int bestPos = Integer.MAX_VALUE;
        Rect r = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getChildAdapterPosition(child);
            if (pos != NO_POSITION && pos < bestPos && child.getGlobalVisibleRect(r)) {
                best = child;
                bestPos = pos;
            }
        }
        return best;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View target = null;
        if (selectFirstVisiblePosition) {
            target = firstVisibleChild();
        } else if (selectedPosition != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
            target = holder == null ? null : holder.itemView;
        }
        if (target != null && target.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == focusedItem) {
            return;
        }
        View previous = focusedItem;
        focusedItem = child;
        int position = getChildAdapterPosition(child);
        selectedPosition = position;
        if (itemListener != null) {
            if (previous != null) {
                itemListener.onItemPreSelected(this, previous, getChildAdapterPosition(previous));
            }
            itemListener.onItemSelected(this, child, position);
        }
        if (menu) {
            setItemActivated(position);
        }
        if (selectedItemAtCentered) {
            centerOn(child);
        }
        maybeLoadMore(position);
    }

    private void centerOn(View child) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        if (lm.canScrollHorizontally()) {
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            smoothScrollBy(childCenter - getWidth() / 2, 0);
        } else if (lm.canScrollVertically()) {
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            smoothScrollBy(0, childCenter - getHeight() / 2);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A layout pass reports (0, 0): only a real scroll reaching the end asks for more.
        if (dx != 0 || dy != 0) {
            maybeLoadMore(getLastVisiblePosition());
        }
    }

    private void maybeLoadMore(int position) {
        int count = getItemCount();
        if (loadMoreListener != null && !loadingMore && count > 0 && position >= count - 1) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = getFocusedChild();
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (focused != null && itemListener != null && isSelectKey(keyCode)) {
            int position = getChildAdapterPosition(focused);
            if (down && event.getRepeatCount() == 0) {
                keyLongPressed = false;
            } else if (down && !keyLongPressed) {
                keyLongPressed = true;
                itemListener.onLongItemClick(this, focused, position);
            } else if (!down && !keyLongPressed && !event.isCanceled()) {
                itemListener.onItemClick(this, focused, position);
            }
        }
        int direction = directionOf(keyCode);
        if (down && focused != null && direction != 0 && borderListener != null) {
            View current = findFocus();
            View next = current == null ? null : focusSearch(current, direction);
            if (next == null || !isDescendant(next)) {
                if (borderListener.onInBorderKeyEvent(direction, keyCode, event)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isDescendant(View view) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSelectKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return 0;
        }
    }

    /** Draws the focused item last, so that an enlarged item is not covered by its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int index = focused == null ? -1 : indexOfChild(focused);
        if (index < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return index;
        }
        return i < index ? i : i + 1;
    }
}
