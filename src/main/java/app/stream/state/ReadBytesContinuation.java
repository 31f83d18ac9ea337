package app.stream.state;

import java.io.EOFException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamSession.readChunk. currentOffset is the state label, and result
 * receives the resumed value before readChunk is re-entered.
 */
public final class ReadBytesContinuation extends ContinuationImpl {
    public byte[] readBytes;
    public int currentOffset;

    public Object result;
    public final StreamSession inBitstream;

    public ReadBytesContinuation(StreamSession stream, Continuation next) {
        super(next);
        this.inBitstream = stream;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.currentOffset |= Integer.MIN_VALUE;
        return StreamSession.readChunk(this.inBitstream, 0, this);
    }
}
