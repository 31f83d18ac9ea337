package app.stream.state;

import coroutines.ContinuationFrame;

/**
 * Frame for a suspended StreamSession.resumeSession. Despite the field names, label is the state
 * label and mp4Buffered receives the resumed value.
 */
public final class ResumeContinuation extends ContinuationFrame {
    public StreamSession resumeBlocks;
    public Object mp4Buffered;

    public int label;

    public final StreamSession session;

    public ResumeContinuation(StreamSession session, ContinuationFrame completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object resume(Object outcome) {
        this.mp4Buffered = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;

        return StreamSession.resumeSession(this.session, this);
    }
}
