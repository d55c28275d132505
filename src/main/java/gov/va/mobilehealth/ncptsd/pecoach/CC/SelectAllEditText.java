/*
 * An edit field that widens every selection change to cover its whole text.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SelectAllEditText extends AppCompatEditText {

    /**
     * Only the inflation constructors exist, so the view cannot be built from a Context alone.
     */
    public SelectAllEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAllEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            // Whatever range the user picks, the selection runs from 0 to the end: "abc" becomes 0
            // to 3, and empty text gives 0 to 0.
            setSelection(0, text.length());
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }
}
