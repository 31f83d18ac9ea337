/*
 * Checks TextLayoutParams' value equality, its construction from PrecomputedText.Params, and its
 * text form. paint() returns a new TextPaint of size 20 on every call, so a passing equality shows
 * that paint attributes are compared rather than instances.
 */
package text.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutParamsTest {

    private static TextPaint paint() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        return paint;
    }

    @Test
    public void paintsWithEqualAttributesCompareEqual() {
        TextLayoutParams a = new TextLayoutParams(paint(), TextDirectionHeuristics.LTR, 1, 0);
        TextLayoutParams b = new TextLayoutParams(paint(), TextDirectionHeuristics.LTR, 1, 0);
        assertEquals(a, b);
        // Equal parameters built from distinct paints also give equal hash codes.
        assertEquals(a.hashCode(), b.hashCode());
        // Changing only the break strategy from 1 to 2 makes the parameters unequal.
        assertNotEquals(a, new TextLayoutParams(paint(), TextDirectionHeuristics.LTR, 2, 0));
        assertFalse(a.equals("x"));
        // Other types and null compare unequal rather than throwing.
        assertFalse(a.equals(null));
    }

    @Test
    public void platformParamsAreCopied() {
        TextPaint paint = paint();
        PrecomputedText.Params params = new PrecomputedText.Params.Builder(paint)
                .setBreakStrategy(2).setHyphenationFrequency(1).setTextDirection(TextDirectionHeuristics.RTL).build();
        TextLayoutParams copy = new TextLayoutParams(params);
        assertEquals(2, copy.breakStrategy);
        assertEquals(1, copy.hyphenationFrequency);
        assertSame(TextDirectionHeuristics.RTL, copy.textDirection);
        // The direction and the paint keep the same instances from the platform params, and the
        // paint is not copied.
        assertSame(paint, copy.textPaint);
    }

    @Test
    public void textListsTheSettingsAndGatesVariationSettings() {
        String text = new TextLayoutParams(paint(), TextDirectionHeuristics.LTR, 1, 0).toString();
        // The text begins with the paint settings and ends with the break strategy and hyphenation
        // frequency.
        assertTrue(text, text.startsWith("{textSize=20.0, textScaleX=1.0, textSkewX=0.0, letterSpacing=0.0, elegantTextHeight="));
        assertTrue(text, text.contains(", variationSettings=null, "));
        assertTrue(text, text.endsWith(", breakStrategy=1, hyphenationFrequency=0}"));
        // With SDK_INT set to 25, the variationSettings entry is left out of the text.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertFalse(new TextLayoutParams(paint(), TextDirectionHeuristics.LTR, 1, 0).toString().contains("variationSettings"));
        } finally {
            // The finally block resets SDK_INT even when the assertion fails, so other tests do
            // not run at 25.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
