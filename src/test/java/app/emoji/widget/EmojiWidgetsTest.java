/*
 * Exercises the emoji widget helpers under Robolectric against the EmojiManager singleton, either
 * loaded through loaded() or only initialised. The helpers are the text watcher, input filter,
 * transformation wrapper, key listener, input connection and bootstrap. The tests read results
 * through spans(), which renders each EmojiSpan as "[start,end)" in char offsets, so one string
 * shows both which emoji were matched and where. The @After hook clears the singleton, so every
 * test starts with no manager and must create its own.
 */
package app.emoji.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.text.*;
import android.text.method.*;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import app.emoji.bootstrap.EmojiBootstrap;
import camera.preview.CameraPreview;
import emoji.EmojiNode;
import emojicore.EmojiManager;
import emojicore.EmojiSpan;
import initsupport.ReprocessCallback;
import registry.Registry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiWidgetsTest {
    /**
     * SMILE is one surrogate pair (2 chars) and THUMB is two (4 chars), which is why their spans
     * are 2 and 4 wide.
     */
    private static final String SMILE = "\uD83D\uDE00", THUMB = "\uD83D\uDC4D\uD83C\uDFFD";

    @After
    public void forget() {
        // Without this reset, a manager loaded by one test would leak into the "before load"
        // tests.
        EmojiManager.instance = null;
    }

    private static EmojiManager loaded() {
        EmojiManager manager = EmojiManager.init();
        manager.load();
        return manager;
    }

    private EditText typed(String text) {
        EditText editText = new EditText(context);
        editText.addTextChangedListener(new EmojiTextWatcher(editText));
        editText.setText(text);
        return editText;
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The inert listener declines every key. Any true from an EmojiKeyListener wrapping it
     * therefore comes from the emoji handling, and any false means the key was passed through.
     */
    private final KeyListener inert = new QwertyKeyListener(TextKeyListener.Capitalize.NONE, false) {
        @Override
        public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
            return false;
        }
    };

    /**
     * Text that is not Spanned renders as the empty string. getSpans(i, i) also returns spans that
     * only cover i, so a span is appended only at its start, once, in offset order.
     */
    private static String spans(CharSequence text) {
        StringBuilder out = new StringBuilder();
        Spanned s = text instanceof Spanned ? (Spanned) text : new SpannedString("");
        for (int i = 0; i < s.length(); i++) {
            for (EmojiSpan span : s.getSpans(i, i, EmojiSpan.class)) {
                if (s.getSpanStart(span) == i) out.append("[").append(i).append(",").append(s.getSpanEnd(span)).append(")");
            }
        }
        return out.toString();
    }

    @Test
    public void transitionMatchesSequences() {
        // The matcher starts at the repository's root node. reset() is called before the first
        // transition.
        CameraPreview m = new CameraPreview();
        m.root = loaded().metadataHolder.repository.rootNode;
        m.reset();
        // Return value 2 follows an emoji code point while the match can still go on.
        assertEquals(2, m.transition(0x1F600));
        // A following 'b' gives 3. It leaves selected on the root's child for the emoji, and
        // current is back at root, as the next two lines assert.
        assertEquals(3, m.transition('b'));
        assertSame(((EmojiNode) m.root).children.get(0x1F600), m.selected);
        assertSame(m.root, m.current);
        // A code point with no node gives 1.
        assertEquals(1, m.transition('a'));
        m.transition(0x1F600);
        // The emoji followed by U+FE0E (text presentation selector) gives 1, so the match is
        // dropped.
        assertEquals(1, m.transition(0xFE0E));
        m.transition(0xA9);
        // A bare U+00A9 followed by plain text also gives 1. Only U+00A9 followed by U+FE0F
        // continues (2) and then completes on 'x' (3).
        assertEquals(1, m.transition('x'));
        m.transition(0xA9);
        assertEquals(2, m.transition(0xFE0F));
        assertEquals(3, m.transition('x'));
    }

    @Test
    public void textViewSpansEachEmojiOnce() {
        loaded();
        TextView view = new TextView(context);
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
        view.setFilters(helper.getFilters(view.getFilters()));
        // Traced offsets: SMILE at 1–3, THUMB at 5–9, the 8-char ZWJ family sequence at 11–19, and
        // © plus FE0F at 21–23. The bare © at 24 and SMILE plus FE0E at 26–29 get no span.
        view.setText("a" + SMILE + "b " + THUMB + " x\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67y \u00A9\uFE0F \u00A9 " + SMILE + "\uFE0E");
        assertEquals("[1,3)[5,9)[11,19)[21,23)", spans(view.getText()));
        Spannable text = new SpannableString("a" + SMILE + "b");
        PasswordTransformationWrapper wrapper = new PasswordTransformationWrapper(null);
        // With a null delegate, a Spannable comes back as the same object and is spanned in place.
        assertSame(text, wrapper.getTransformation(text, view));
        wrapper.getTransformation(text, view);
        // A second transformation of the same text still leaves exactly one span at [1,3).
        assertEquals("[1,3)", spans(text));
        // Text with no emoji is returned as the same object.
        assertSame("abc", wrapper.getTransformation("abc", view));
    }

    @Test
    public void helperAddsFilterAndWrapperOnceAndStripsThemWhenDisabled() {
        loaded();
        TextView view = new TextView(context);
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
        InputFilter other = new EmojiInputFilter(view);
        InputFilter[] filters = helper.getFilters(new InputFilter[] {new InputFilter.AllCaps(), other, new InputFilter.LengthFilter(9)});
        // The array already holds an EmojiInputFilter, so the helper returns it unchanged rather
        // than adding a second one.
        assertSame(filters, helper.getFilters(filters));
        view.setFilters(filters);
        helper.refreshTransformation(true);
        helper.refreshTransformation(true);
        // Two refreshes leave a single wrapper, and its delegate is null because the view had no
        // transformation method before.
        assertNull(((PasswordTransformationWrapper) view.getTransformationMethod()).delegate);
        TransformationMethod password = new PasswordTransformationMethod();
        // A PasswordTransformationMethod is returned unwrapped.
        assertSame(password, helper.wrapTransformationMethod(password));
        helper.setEnabled(false);
        // Disabling removes only the emoji filter: AllCaps stays at index 0 and LengthFilter moves
        // to index 1. The transformation wrapper is removed as well.
        assertEquals(2, view.getFilters().length);
        assertTrue(view.getFilters()[1] instanceof InputFilter.LengthFilter);
        assertNull(view.getTransformationMethod());
        EmojiManager.instance = null;
        // With no EmojiManager instance, both calls hand their argument back untouched.
        assertSame(filters, helper.getFilters(filters));
        assertSame(password, helper.wrapTransformationMethod(password));
    }

    @Test
    public void watcherSpansTypedEmojiOnlyWhenLoaded() {
        loaded();
        EditText editText = typed("ab");
        editText.append(SMILE);
        // Text appended after "ab" is spanned at its own offsets, [2,4).
        assertEquals("[2,4)", spans(editText.getText()));
    }

    @Test
    public void watcherReprocessesTextTypedWhileLoading() {
        // The manager is only initialised here and not loaded, so the watcher has to defer its
        // work.
        EmojiManager manager = EmojiManager.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        editText.addTextChangedListener(watcher);
        editText.setText("x" + SMILE);
        editText.append(SMILE);
        // The first edit made while loading stores a ReprocessCallback in the watcher.
        ReprocessCallback callback = watcher.processor;
        editText.setSelection(1);
        editText.append("");
        // Further edits reuse the stored callback rather than creating another.
        assertSame(callback, watcher.processor);
        assertEquals("", spans(editText.getText()));
        // Loading the manager reprocesses the text, spans both smiles at [1,3) and [3,5), and
        // leaves the cursor at 1.
        manager.load();
        assertEquals("[1,3)[3,5)", spans(editText.getText()));
        assertEquals(1, editText.getSelectionStart());
    }

    @Test
    public void deleteKeysRemoveWholeEmoji() {
        loaded();
        EditText editText = typed("ab" + SMILE + "c");
        Editable text = editText.getText();
        editText.setSelection(4);
        // Key 67 is KeyEvent.KEYCODE_DEL, and action 0 is ACTION_DOWN. With the cursor at 4, just
        // after the emoji at 2–3, both chars go, leaving "abc".
        assertTrue(new EmojiKeyListener(inert).onKeyDown(editText, text, 67, new KeyEvent(0, 67)));
        assertEquals("abc", text.toString());
        // Rebuilds the text as a, SMILE, b and puts the cursor at 1, just before the emoji.
        text.replace(0, 3, "a" + SMILE + "b");
        editText.setSelection(1);
        // Key 112 is KEYCODE_FORWARD_DEL. It removes the whole emoji after the cursor.
        assertTrue(new EmojiKeyListener(inert).onKeyDown(editText, text, 112, new KeyEvent(0, 112)));
        assertEquals("ab", text.toString());
    }

    @Test
    public void deleteKeysDeclineToTheWrappedListener() {
        loaded();
        EditText editText = typed("ab" + SMILE + "c");
        Editable text = editText.getText();
        KeyListener keys = new EmojiKeyListener(inert);
        editText.setSelection(4);
        // A shift-modified backspace is declined.
        assertFalse(keys.onKeyDown(editText, text, 67, new KeyEvent(0, 0, 0, 67, 0, KeyEvent.META_SHIFT_ON)));
        // A forward delete at 4 is declined, because the next char is 'c' and not an emoji.
        assertFalse(keys.onKeyDown(editText, text, 112, new KeyEvent(0, 112)));
        // The keyCode argument (66, enter) decides here, not the event's own code.
        assertFalse(keys.onKeyDown(editText, text, 66, new KeyEvent(0, 67)));
        editText.setSelection(2, 4);
        // A range selection is declined too, so the text stays unchanged, since the inert listener
        // does nothing.
        assertFalse(keys.onKeyDown(editText, text, 67, new KeyEvent(0, 67)));
        assertEquals("ab" + SMILE + "c", text.toString());
    }

    @Test
    public void inputConnectionDeletesWholeEmojiAndPublishesVersion() {
        loaded();
        EditText editText = typed("bc" + THUMB);
        EditorInfo info = new EditorInfo();
        InputConnection ic = new EmojiInputConnection(editText, editText.onCreateInputConnection(info), info);
        // Once the manager is loaded, the metadata version (7) and a false replace-all flag are
        // published in the EditorInfo extras.
        assertEquals(7, info.extras.getInt("android.support.text.emoji.emojiCompat_metadataVersion"));
        assertFalse(info.extras.getBoolean("android.support.text.emoji.emojiCompat_replaceAll", true));
        // Wrapping again with a null EditorInfo must not throw.
        new EmojiInputConnection(editText, ic, null);
        editText.setSelection(2);
        // The cursor at 2 sits before the 4-char THUMB. Deleting one char after it removes the
        // whole emoji.
        assertTrue(ic.deleteSurroundingText(0, 1));
        assertEquals("bc", editText.getText().toString());
        editText.setText("a" + THUMB + "b");
        editText.setSelection(5);
        // Counted in code points, one code point before offset 5 still removes all of THUMB.
        assertTrue(ic.deleteSurroundingTextInCodePoints(1, 0));
        assertEquals("ab", editText.getText().toString());
        editText.setText("a" + SMILE + "b");
        editText.setSelection(1, 3);
        // When a selection covers the emoji, a one-char delete before it removes only "a", and
        // SMILE survives.
        ic.deleteSurroundingText(1, 0);
        assertEquals(SMILE + "b", editText.getText().toString());
    }

    @Test
    public void nothingIsSpannedOrPublishedBeforeLoad() {
        // The manager is initialised but never loaded in this test.
        EmojiManager.init();
        EditText editText = new EditText(context);
        EditorInfo info = new EditorInfo();
        new EmojiInputConnection(editText, null, info);
        // Before load, no extras bundle is created at all.
        assertNull(info.extras);
        CharSequence out = new PasswordTransformationWrapper(SingleLineTransformationMethod.getInstance()).getTransformation("a\n" + SMILE, editText);
        assertEquals("", spans(out));
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        // While the watcher is disabled, setText leaves no reprocess callback behind.
        watcher.enabled = false;
        editText.addTextChangedListener(watcher);
        editText.setText("a" + SMILE);
        watcher.enabled = true;
        editText.getText().delete(0, 1);
        // Even after re-enabling, the deletion does not create a callback.
        assertNull(watcher.processor);
    }

    @Test
    public void passwordWrapperRunsDelegateThenSpans() {
        loaded();
        CharSequence out = new PasswordTransformationWrapper(SingleLineTransformationMethod.getInstance()).getTransformation("a\n" + SMILE, new TextView(context));
        // SingleLineTransformationMethod turns the newline into a space before the emoji is
        // spanned at [2,4).
        assertEquals("a " + SMILE, out.toString());
        assertEquals("[2,4)", spans(out));
    }

    @Test
    public void bootstrapLoadsOnDispatch() {
        EmojiManager manager = EmojiManager.init();
        // The bootstrap has no initializer before the dispatch.
        assertNull(EmojiBootstrap.initializer);
        // Dispatching the registry's observers must bring the manager's load state to 1.
        Registry.INSTANCE.observers.dispatch();
        assertEquals(1, manager.getLoadState());
    }
}
