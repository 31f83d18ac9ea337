/*
 * Chains emoji processing after another transformation method. The delegate's transformation runs
 * first, then its result goes through EmojiManager when the load state is 1; focus changes are
 * forwarded to the delegate.
 */
package app.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import emojicore.EmojiManager;

public final class PasswordTransformationWrapper implements TransformationMethod {
    public final TransformationMethod delegate;

    public PasswordTransformationWrapper(TransformationMethod method) {
        this.delegate = method;
    }

    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In layout preview the text is returned untransformed, so even the delegate is skipped.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // A null delegate leaves the text as given; any load state other than 1 returns the
        // delegate's output unprocessed.
        if (charSequence != null) {
            EmojiManager manager = EmojiManager.get();
            if (manager.getLoadState() == 1) {
                return manager.process(charSequence, 0, charSequence.length());
            }
        }
        return charSequence;
    }

    public final void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, focused, direction, rect);
        }
    }
}
