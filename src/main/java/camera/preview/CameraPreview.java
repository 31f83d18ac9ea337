/*
 * Serves a camera preview and an emoji sequence matcher from the same fields. When a surface
 * texture arrives and the controller is not yet opened, it sets the facing, matches the requested
 * size against the camera's supported resolutions, gives the controller a surface and rotation,
 * and opens the camera for the selected facing; switching camera flips the facing and reruns that
 * setup. The matcher walks a node tree one code point at a time, reporting a reset, a continuation
 * or a completed node.
 */
package camera.preview;

import camera.CameraController;
import camera.CameraFacing;
import camera.SizeComparator;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import flatbuf.MetadataTable;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import emoji.EmojiNode;

/**
 * Holds the state of two roles that share the same fields: an emoji sequence
 * matcher walking {@link EmojiNode}s ({@link #transition}, {@link #reset},
 * {@link #hasPendingFlag}) and a camera preview
 * ({@link #onSurfaceTextureAvailable}, {@link #switchCamera}).
 */
public final class CameraPreview {
    /** Matcher state; preview width. */
    public int actionToPerform;
    /** Last code point seen; preview height. */
    public int lastKeyCode;
    /** Number of matched code points; rotation handed to the camera. */
    public int repetition;
    /** Root node; preview surface texture. */
    public Object root;
    /** Current node; camera controller. */
    public Object current;
    /** Last completed node; selected camera facing. */
    public Object selected;
    /** Frame rate of the camera role. */
    public int fps;

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "surfaceTexture");
        // The texture is kept before the opened check because switchCamera reruns this setup with
        // it.
        this.root = surfaceTexture;
        CameraController controller = (CameraController) this.current;
        boolean opened = controller.opened;
        String tag = controller.tag;
        if (!opened) {
            surfaceTexture.setDefaultBufferSize(this.actionToPerform, this.lastKeyCode);
            int width = this.actionToPerform;
            int height = this.lastKeyCode;
            int rotation = this.repetition;
            CameraFacing facing = (CameraFacing) this.selected;
            Intrinsics.checkNotNullParameter(facing, "facing");
            controller.facing = facing;
            Size size = new Size(width, height);
            // e.g. a request of 1080x1920 is compared as 1920x1080; an exact supported match is
            // used as is.
            Size[] sizes = controller.getCameraResolutions(controller.facing);
            // Camera output sizes are landscape, so compare against the landscape form.
            Size landscape = size.getWidth() < size.getHeight() ? new Size(size.getHeight(), size.getWidth()) : size;
            Size match = null;
            for (Size candidate : sizes) {
                if (Intrinsics.areEqual(candidate, landscape)) {
                    match = candidate;
                    break;
                }
            }

            if (match != null) {
                size = landscape;
            } else {
                // The ratio test is exact float equality; if no size qualifies, the size stays as
                // requested, in its original orientation, not the landscape form.
                float ratio = (float) landscape.getWidth() / landscape.getHeight();
                ArrayList sameRatio = new ArrayList<>();
                for (Size candidate : sizes) {
                    if ((float) candidate.getWidth() / candidate.getHeight() == ratio) {
                        sameRatio.add(candidate);
                    }
                }

                if (!sameRatio.isEmpty()) {
                    // Take the neighbour of the requested size among the sizes of the same aspect ratio.
                    List withRequested = CollectionsKt.toMutableList(sameRatio);
                    withRequested.add(landscape);
                    Comparator comparator = new SizeComparator(0);
                    List sorted;
                    if (withRequested.size() <= 1) {
                        sorted = CollectionsKt.toList(withRequested);
                    } else {
                        Object[] array = withRequested.toArray(new Object[0]);
                        Intrinsics.checkNotNullParameter(array, "<this>");
                        if (array.length > 1) {
                            Arrays.sort(array, comparator);
                        }

                        sorted = ArraysKt.asList(array);
                    }

                    // The requested size is absent from the supported sizes, so it sorts once; the
                    // entry before it in comparator order is taken, or the one after when it sorts
                    // first, and with at least one same-ratio size one of these always exists.
                    int index = sorted.indexOf(landscape);
                    if (index > 0) {
                        size = (Size) sorted.get(index - 1);
                    } else {
                        size = (Size) sorted.get(index + 1);
                    }
                }
            }

            Log.i(tag, "optimal resolution set to: " + size.getWidth() + "x" + size.getHeight());
            surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            // Surface, rotation and ready flag are set before openCamera; any exception while
            // opening is only logged.
            controller.surface = new Surface(surfaceTexture);
            controller.rotation = rotation;
            controller.surfaceReady = true;
            CameraFacing selectedFacing = (CameraFacing) this.selected;
            Intrinsics.checkNotNullParameter(selectedFacing, "selectedCameraFacing");
            try {
                controller.openCamera(CameraController.selectCamera(controller, selectedFacing));
            } catch (Exception e) {
                Log.e(tag, "Error", e);
            }
        }
    }

    public void switchCamera() {
        CameraFacing facing = (CameraFacing) this.selected;
        CameraFacing back = CameraFacing.BACK;
        // Any facing other than BACK, null included, becomes BACK.
        this.selected = facing == back ? CameraFacing.FRONT : back;
        CameraController controller = (CameraController) this.current;
        boolean opened = controller.opened;
        // Setup reruns only when the controller was opened, after closing it, and then does work
        // only if the controller no longer reports opened.
        if (opened) {
            if (opened) {
                controller.close(true);
            }

            SurfaceTexture surfaceTexture = (SurfaceTexture) this.root;
            if (surfaceTexture != null) {
                this.onSurfaceTextureAvailable(surfaceTexture);
            }
        }
    }

    public void reset() {
        // Back at the root in the starting state; selected keeps the last completed node.
        this.current = (EmojiNode) this.root;
        this.repetition = 0;
        this.actionToPerform = 1;
    }

    /** Whether the current node's metadata has field 6 set, or the last code point was U+FE0F. */
    public boolean hasPendingFlag() {
        MetadataTable table = ((EmojiNode) this.current).metadata.getTable();
        int offset = table.offset(6);
        // A zero offset means field 6 is absent; otherwise the byte at the table position plus
        // that offset must be non-zero.
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        }
        // Called from transition, lastKeyCode still holds the code point before the one being
        // processed, since it is updated only at the end.
        return this.lastKeyCode == 65039;
    }

    /**
     * Returns 1 when the matcher resets, 2 while a sequence continues, and 3 once selected holds a
     * completed node, which reset leaves untouched so callers can read it after a 3.
     */
    public int transition(int codePoint) {
        SparseArray children = ((EmojiNode) this.current).children;
        EmojiNode next;
        if (children == null) {
            next = null;
        } else {
            next = (EmojiNode) children.get(codePoint);
        }
        int result;
        switch (this.actionToPerform) {
            case 2: {
                if (next != null) {
                    this.current = next;
                    ++this.repetition;
                    result = 2;
                } else if (codePoint == 65038) {
                    // U+FE0E text variation selector
                    this.reset();
                    result = 1;
                } else if (codePoint == 65039) {
                    // U+FE0F emoji variation selector
                    result = 2;
                } else if (((EmojiNode) this.current).metadata == null) {
                    this.reset();
                    result = 1;
                } else if (this.repetition == 1) {
                    // A one-code-point match is accepted only if hasPendingFlag holds: for A,
                    // U+FE0F, X with X unmatched, lastKeyCode is U+FE0F when X arrives, so A's
                    // node is accepted with 3.
                    if (!this.hasPendingFlag()) {
                        this.reset();
                        result = 1;
                    }
                    else {
                        this.selected = (EmojiNode) this.current;
                        result = 3;
                        this.reset();
                    }
                } else {
                    this.selected = (EmojiNode) this.current;
                    result = 3;
                    this.reset();
                }
                break;
            }
            default: {
                if (next == null) {
                    this.reset();
                    result = 1;
                } else {
                    // e.g. from the root, a code point with a child enters state 2 with repetition
                    // 1 and returns 2; one without a child resets and returns 1.
                    this.actionToPerform = 2;
                    this.current = next;
                    this.repetition = 1;
                    result = 2;
                }
                break;
            }
        }

        this.lastKeyCode = codePoint;
        return result;
    }
}
