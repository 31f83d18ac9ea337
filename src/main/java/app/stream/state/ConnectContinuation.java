package app.stream.state;

import java.io.EOFException;
import java.net.ConnectException;

import coroutines.ContinuationFrame;

/**
 * Frame for a suspended StreamConnection.connect. The connectContinuation field holds the
 * connection, not a frame; connect is re-entered on it once result is set.
 */
public final class ConnectContinuation extends ContinuationFrame {
    public final StreamConnection connectContinuation;
    public Object result;

    public int label;

    public ConnectContinuation(StreamConnection connection, ContinuationFrame completion) {
        super(completion);
        this.connectContinuation = connection;
    }

    @Override
    public final Object resume(Object outcome) throws EOFException, ConnectException {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return this.connectContinuation.connect(this);
    }
}
