package app.stream.state;

import java.io.EOFException;
import java.net.ConnectException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamConnection.connect. connect is re-entered on the connection once
 * result is set.
 */
public final class ConnectContinuation extends ContinuationImpl {
    public final StreamConnection connection;
    public Object result;

    public int label;

    public ConnectContinuation(StreamConnection connection, Continuation completion) {
        super(completion);
        this.connection = connection;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return this.connection.connect(this);
    }
}
