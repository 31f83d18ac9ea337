/*
 * Value object holding the paint, direction heuristic, break strategy and hyphenation frequency
 * used to lay out text. It is built either from an existing PrecomputedText.Params or from the
 * four values directly. equals compares paint attributes one by one instead of comparing paint
 * identity. hashCode hashes a subset of those same values, so instances that are equal always hash
 * alike and can share a map or cache slot. toString prints the attributes for debugging.
 */
package text.layout;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    public final TextPaint textPaint;

    public final TextDirectionHeuristic textDirection;

    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * Takes all four settings from the given Params, so an instance built this way matches one
     * built from the same values with the other constructor.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        // On API 29 and later, a PrecomputedText.Params is built from the same values and not
        // kept; the fields below are assigned the same way on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirectionHeuristic)
                    .build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object other) {
        boolean same = true;
        // The same object is equal without any field comparison; anything that is not a
        // TextLayoutParams, including null, is unequal.
        if (other != this) {
            if (!(other instanceof TextLayoutParams)) {
                same = false;
            } else {
                TextLayoutParams other2 = (TextLayoutParams)other;
                // Two distinct TextPaint objects with identical size, scale, skew, spacing,
                // features, flags, elegant text height, locales and typeface compare equal.
                // Direction is compared by reference.
                if (this.breakStrategy != other2.breakStrategy
                        || this.hyphenationFrequency != other2.hyphenationFrequency
                        || this.textPaint.getTextSize() != other2.textPaint.getTextSize()
                        || this.textPaint.getTextScaleX() != other2.textPaint.getTextScaleX()
                        || this.textPaint.getTextSkewX() != other2.textPaint.getTextSkewX()
                        || this.textPaint.getLetterSpacing() != other2.textPaint.getLetterSpacing()
                        || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), other2.textPaint.getFontFeatureSettings())
                        || this.textPaint.getFlags() != other2.textPaint.getFlags()
                        || this.textPaint.isElegantTextHeight() != other2.textPaint.isElegantTextHeight()
                        || !this.textPaint.getTextLocales().equals(other2.textPaint.getTextLocales())
                        || !(this.textPaint.getTypeface() == null
                        ? other2.textPaint.getTypeface() == null
                        : this.textPaint.getTypeface().equals(other2.textPaint.getTypeface()))
                        || this.textDirection != other2.textDirection) {
                    // Any single differing value, such as break strategy 0 against 1, or one null
                    // typeface against a non-null one, makes the two unequal.
                    return false;
                }

                return true;
            }
        }

        return same;
    }

    @Override
    public final int hashCode() {
        // Font feature settings are compared in equals but left out here; hashing fewer values
        // still gives equal objects equal hashes.
        Object[] values = new Object[]{this.textPaint.getTextSize(), this.textPaint.getTextScaleX(), this.textPaint.getTextSkewX(), this.textPaint.getLetterSpacing(), this.textPaint.getFlags(), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), this.textPaint.isElegantTextHeight(), this.textDirection, this.breakStrategy, this.hyphenationFrequency};
        return Objects.hash(values);
    }

    @Override
    public final String toString() {
        // Builds a brace-wrapped, comma-separated list such as {textSize=14.0, textScaleX=1.0,
        // ..., hyphenationFrequency=0}; flags and font feature settings are not printed.
        StringBuilder param = new StringBuilder("{");
        param.append("textSize=" + this.textPaint.getTextSize());
        param.append(", textScaleX=" + this.textPaint.getTextScaleX());
        param.append(", textSkewX=" + this.textPaint.getTextSkewX());
        param.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        param.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        param.append(", textLocale=" + this.textPaint.getTextLocales());
        param.append(", typeface=" + this.textPaint.getTypeface());
        // Variation settings are printed only on API 26 and later, where TextPaint exposes them;
        // they play no part in equals or hashCode.
        if (Build.VERSION.SDK_INT >= 26) {
            param.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }

        param.append(", textDir=" + this.textDirection);
        param.append(", breakStrategy=" + this.breakStrategy);
        param.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        param.append("}");
        return param.toString();
    }
}
