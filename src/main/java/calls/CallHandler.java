/*
 * Dispatches method-channel calls by kind. Kind 10 answers spell-check calls, and every other kind
 * treats target as the LivestreamPublisherPlugin and runs two stages. The first stage handles
 * create, which replaces plugin.session, and rejects unknown methods. The second stage requires a
 * session and runs startPreview, startStream, stopStream or release on it. Every call gets exactly
 * one reply, except a spell-check call while no target is set.
 */
package calls;

import app.dispatch.TaggedDispatcher;
import app.stream.LivestreamPublisherPlugin;
import app.stream.StreamSession;

import camera.CameraFacing;

import channels.MethodCall;
import channels.MethodChannel;

/**
 * Kind 10 serves the spell-check system channel. Kind 28 answers the live-stream plug-in's method channel: create, startPreview, startStream,
 * stopStream and release, on at most one session.
 */
public final class CallHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final Object target;

    public CallHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // This branch is only for kind 10; every other kind falls through to the plug-in handling
        // below.
        if (kind == 10) {
            // Spell-check calls are dropped unanswered while no spell-check handler is set.
            if (((TaggedDispatcher) target).target != null) {
                result.notImplemented();
            }
            return;
        }
        LivestreamPublisherPlugin plugin = (LivestreamPublisherPlugin) this.target;
        // create is handled completely here, and the four session methods break out to the second
        // stage.
        switch (call.method) {
            case "create":
                // A new session replaces the previous one, which is released first.
                try {
                    if (plugin.session != null) {
                        plugin.session.release();
                        plugin.session = null;
                    }
                    // A missing or non-numeric size, rate or bitrate throws inside intArgument and
                    // becomes create_failed. Only Boolean TRUE turns stereo on, and any
                    // initialCamera other than "front" means BACK.
                    StreamSession session = new StreamSession(plugin.context, plugin.renderer, plugin::dispatch,
                            intArgument(call, "videoWidth"), intArgument(call, "videoHeight"),
                            intArgument(call, "videoFps"), intArgument(call, "videoBitrate"),
                            intArgument(call, "audioSampleRate"), Boolean.TRUE.equals(call.argument("stereo")),
                            intArgument(call, "audioBitrate"),
                            "front".equals(call.argument("initialCamera")) ? CameraFacing.FRONT : CameraFacing.BACK);
                    plugin.session = session;
                    // The reply carries the new session's texture id.
                    result.success(session.textureId);
                } catch (Exception e) {
                    // The message may be null when the exception carries none.
                    result.error("create_failed", e.getMessage(), null);
                }
                return;
            case "startPreview":
            case "startStream":
            case "stopStream":
            case "release":
                break;
            default:
                result.notImplemented();
                return;
        }
        // The second stage runs only for startPreview, startStream, stopStream and release.
        StreamSession session = plugin.session;
        if (session == null) {
            result.error("no_session", "No session: call create first", null);
            return;
        }
        switch (call.method) {
            case "startPreview":
                session.startPreview();
                break;
            case "startStream":
                try {
                    // An exception replies stream_failed and returns early, so success below is
                    // skipped.
                    session.streamer.startStream(call.argument("url"));
                } catch (Exception e) {
                    result.error("stream_failed", e.getMessage(), null);
                    return;
                }
                break;
            case "stopStream":
                // stopStream while not streaming is a no-op that still replies success.
                if (session.streamer.streaming) {
                    session.streamer.stopStream();
                }
                break;
            // Only "release" can reach this case; clearing plugin.session makes the next session
            // call fail with no_session.
            default:
                session.release();
                plugin.session = null;
        }
        result.success(null);
    }

    /**
     * The cast accepts any Number, so Long 2500000 gives 2500000 and Double 30.7 truncates to 30;
     * a null argument throws.
     */
    private static int intArgument(MethodCall call, String key) {
        return ((Number) call.argument(key)).intValue();
    }
}
