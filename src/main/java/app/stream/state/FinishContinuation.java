package app.stream.state;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.finish. Despite its name, mp4Enabled is the state label, and
 * inputDir receives the value delivered when the frame resumes.
 */
public final class FinishContinuation extends ContinuationImpl {
    public StreamSession finishMp4;
    public Object inputDir;
    public int mp4Enabled;

    public final StreamSession session;

    public FinishContinuation(StreamSession session, Continuation totalSegments) {
        super(totalSegments);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object totalSegments) {
        this.inputDir = totalSegments;
        // set the sign bit of the label before re-entering the suspended call
        this.mp4Enabled |= Integer.MIN_VALUE;
        return StreamSession.finish(this.session, this);
    }
}
