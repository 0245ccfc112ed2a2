// A small stand-in for the outside library com.huishi.auxc.view (MListView): only the members this app calls.
// the same TV ListView as ListViewTV (isOnMeasure is true while the list measures itself), under the name the
// catch-up date lists use.
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;

public class MListView extends ListViewTV {

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
