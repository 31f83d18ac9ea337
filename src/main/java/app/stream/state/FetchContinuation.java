package app.stream.state;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for a suspended StreamConnection.fetch. fetch is re-entered on the connection after result
 * is set.
 */
public final class FetchContinuation extends ContinuationImpl {
    public final StreamConnection connection;

    public int label;

    public Object result;

    public FetchContinuation(StreamConnection connection, Continuation completion) {
        super(completion);
        this.connection = connection;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // set the sign bit of the label before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;

        return this.connection.fetch(this);
    }
}
