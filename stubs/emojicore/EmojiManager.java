// Stands in for AndroidX emoji2's EmojiCompat: loads the bundled metadata (emoji_metadata.bin) and spans the emoji in text.
package emojicore;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import camera.preview.CameraPreview;

import emoji.EmojiNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class EmojiManager {
    public static volatile EmojiManager instance;
    /** Null until loaded. */
    public volatile MetadataHolder metadataHolder;
    /** 0 loading, 1 loaded, 2 failed, 3 set up but not loaded. */
    private volatile int loadState = 3;
    private final Set<Runnable> callbacks = new LinkedHashSet<>();

    public static EmojiManager get() {
        EmojiManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("EmojiManager is not set up");
        }
        return manager;
    }

    /** Sets up the manager, not loaded yet, unless one is set up already. */
    public static synchronized EmojiManager init() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public int getLoadState() {
        return loadState;
    }

    /** Runs once the data has loaded; the same callback counts once. */
    public void registerCallback(Runnable callback) {
        synchronized (callbacks) {
            // A callback registered after a load is never run here, while EmojiCompat runs it at
            // once when already loaded.
            callbacks.add(callback);
        }
    }

    /** Reads the metadata, then runs the registered callbacks; a failed load drops them unrun. */
    public void load() {
        // The data is read synchronously on the calling thread, while EmojiCompat loads through
        // its metadata loader off the caller.
        loadState = 0;
        try (InputStream in = EmojiManager.class.getResourceAsStream("emoji_metadata.bin")) {
            metadataHolder = new MetadataHolder(new MetadataRepo(ByteBuffer.wrap(in.readAllBytes())));
            loadState = 1;
        } catch (IOException | RuntimeException e) {
            loadState = 2;
        }
        List<Runnable> pending;
        synchronized (callbacks) {
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        // Callbacks run on the loading thread here, while EmojiCompat posts them to the main
        // thread and calls onFailed after a failure.
        if (loadState == 1) {
            for (Runnable callback : pending) {
                callback.run();
            }
        }
    }

    /**
     * Spans every emoji sequence in [start, end). A Spannable is changed in place (its old spans in the
     * range are replaced); other text is copied only when a span is added.
     */
    public CharSequence process(CharSequence text, int start, int end) {
        if (text == null) {
            return null;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : null;
        if (spannable != null) {
            for (EmojiSpan span : spannable.getSpans(start, end, EmojiSpan.class)) {
                start = Math.min(start, spannable.getSpanStart(span));
                end = Math.max(end, spannable.getSpanEnd(span));
                spannable.removeSpan(span);
            }
        }
        CameraPreview matcher = new CameraPreview();
        // Before a successful load metadataHolder is null, so this throws NullPointerException,
        // where EmojiCompat fails its initialization state check with IllegalStateException.
        matcher.root = metadataHolder.repository.rootNode;
        matcher.reset();
        int first = start;
        int current = start;
        while (current < end) {
            int codePoint = Character.codePointAt(text, current);
            switch (matcher.transition(codePoint)) {
                case 2:
                    current += Character.charCount(codePoint);
                    break;
                case 3:
                    // the same code point is fed again from the idle state
                    spannable = span(text, spannable, (EmojiNode) matcher.selected, first, current);
                    first = current;
                    break;
                default:
                    first += Character.charCount(Character.codePointAt(text, first));
                    current = first;
            }
        }
        EmojiNode node = (EmojiNode) matcher.current;
        if (matcher.actionToPerform == 2 && node.metadata != null && (matcher.repetition > 1 || matcher.hasPendingFlag())) {
            spannable = span(text, spannable, node, first, current);
        }
        return spannable != null ? spannable : text;
    }

    private static Spannable span(CharSequence text, Spannable spannable, EmojiNode node, int start, int end) {
        if (spannable == null) {
            spannable = new SpannableString(text);
        }
        spannable.setSpan(new EmojiSpan(node.metadata), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
