// Stands in for AndroidX emoji2's internal TextView helper base (EmojiTextViewHelper's HelperInternal).
package shared;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class TextViewHelperBase {
    public abstract InputFilter[] getFilters(InputFilter[] filters);

    public abstract boolean isEnabled();

    public abstract void refreshTransformation(boolean refresh);

    public abstract void setEnabled(boolean enabled);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);
}
