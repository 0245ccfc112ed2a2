/*
 * Lets a listener implement only onTextChanged: the before and after callbacks do nothing, and
 * onTextChanged is redeclared abstract so subclasses must supply it.
 */
package util;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that only needs onTextChanged. */
public abstract class OnTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public abstract void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {
    }
}
