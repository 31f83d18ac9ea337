/*
 * Keeps a TextView's input filters and transformation method in step with an enabled flag. When
 * enabled, this helper's EmojiInputFilter is appended to the view's filters and the transformation
 * is wrapped in a PasswordTransformationWrapper. When disabled, emoji filters are stripped and the
 * wrapper is removed. setEnabled applies both changes to the view.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import shared.TextViewHelperBase;

public final class EmojiTransformationHelper extends TextViewHelperBase {
    public final TextView textView;
    public boolean enabled;
    public final EmojiInputFilter filter;

    public EmojiTransformationHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.filter = new EmojiInputFilter(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (!this.enabled) {
            // strip every emoji filter when disabled
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    // The index of every EmojiInputFilter is collected, not only this.filter, so
                    // filters from other helpers are removed as well.
                    sparseArray.put(i, inputFilter);
                }
            }
            // If none is found, the original array is returned rather than a copy.
            if (sparseArray.size() == 0) {
                return inputFilterArr;
            }
            // Example: filters [A, emoji, B] give a two-slot array [A, B], in the same order.
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - sparseArray.size()];
            int i2 = 0;
            for (int i3 = 0; i3 < inputFilterArr.length; i3++) {
                if (sparseArray.indexOfKey(i3) < 0) {
                    inputFilterArr2[i2] = inputFilterArr[i3];
                    i2++;
                }
            }
            return inputFilterArr2;
        }
        // When enabled, the search compares by identity, so an array that already holds
        // this.filter is returned as is and the filter is never added twice.
        int length = inputFilterArr.length;
        for (int i4 = 0; i4 < length; i4++) {
            if (inputFilterArr[i4] == this.filter) {
                return inputFilterArr;
            }
        }
        // Otherwise a copy with this.filter appended last is returned; [A, B] becomes [A, B,
        // filter].
        InputFilter[] inputFilterArr3 = new InputFilter[inputFilterArr.length + 1];
        System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length);
        inputFilterArr3[length] = this.filter;
        return inputFilterArr3;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void refreshTransformation(boolean refresh) {
        // A false argument leaves the view untouched.
        if (refresh) {
            this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        TextView textView = this.textView;
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        TextView textView2 = this.textView;
        textView2.setFilters(getFilters(textView2.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        // When enabled, an existing wrapper or a PasswordTransformationMethod is returned
        // unchanged and anything else, null included, is wrapped. When disabled, a wrapper gives
        // back its delegate and anything else passes through.
        return this.enabled ? transformationMethod instanceof PasswordTransformationWrapper ? transformationMethod : transformationMethod instanceof PasswordTransformationMethod ? transformationMethod : new PasswordTransformationWrapper(transformationMethod) : transformationMethod instanceof PasswordTransformationWrapper ? ((PasswordTransformationWrapper) transformationMethod).delegate : transformationMethod;
    }
}
