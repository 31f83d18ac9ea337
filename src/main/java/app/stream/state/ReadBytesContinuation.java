package app.stream.state;

import java.io.EOFException;

import coroutines.ContinuationFrame;

/**
 * Frame for a suspended StreamSession.readChunk. currentOffset is the state label, and result
 * receives the resumed value before readChunk is re-entered.
 */
public final class ReadBytesContinuation extends ContinuationFrame {
    public byte[] readBytes;
    public int currentOffset;

    public Object result;
    public final StreamSession inBitstream;

    public ReadBytesContinuation(StreamSession stream, ContinuationFrame next) {
        super(next);
        this.inBitstream = stream;
    }

    @Override
    public final Object resume(Object outcome) throws EOFException {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.currentOffset |= Integer.MIN_VALUE;
        return StreamSession.readChunk(this.inBitstream, 0, this);
    }
}
