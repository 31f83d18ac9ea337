/*
 * Forwards a TextView's emoji filter and transformation calls to an EmojiTransformationHelper, but
 * only when an EmojiManager instance exists; without one, inputs come back unchanged and
 * refreshTransformation does nothing.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import emojicore.EmojiManager;

import shared.TextViewHelperBase;

public final class EmojiTextViewHelper extends TextViewHelperBase {
    public final EmojiTransformationHelper delegate;

    public EmojiTextViewHelper(TextView view) {
        this.delegate = new EmojiTransformationHelper(view);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilters) {
        return EmojiManager.instance == null ? inputFilters : delegate.getFilters(inputFilters);
    }

    @Override
    public final boolean isEnabled() {
        return delegate.enabled;
    }

    @Override
    public final void refreshTransformation(boolean enabled) {
        if (EmojiManager.instance == null) {
            return;
        }
        delegate.refreshTransformation(enabled);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        EmojiTransformationHelper helper = delegate;
        if (EmojiManager.instance == null) {
            // Without a manager, only the flag is stored, so no filter or transformation is
            // installed on the view; isEnabled still reports the new value.
            helper.enabled = enabled;
        } else {
            helper.setEnabled(enabled);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return EmojiManager.instance == null ? method : delegate.wrapTransformationMethod(method);
    }
}
