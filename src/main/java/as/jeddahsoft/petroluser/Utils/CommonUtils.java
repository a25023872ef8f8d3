/*
 * Marks an EditText with an error message and gives it focus, then removes the error and focus the
 * next time the user touches the field.
 */
package as.jeddahsoft.petroluser.Utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CommonUtils {
    public static void setErrorOnEditText(final EditText mEditText, String errorMessage) {
        mEditText.setError(errorMessage);
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEditText.setError(null);
                mEditText.clearFocus();
                // Returning false leaves the touch unconsumed, so the field's normal touch
                // handling still runs after the error is cleared.
                return false;
            }
        });
    }
}
