/*
 * Holds resume state for MediaProcessor.process: three ints and one object kept across suspension
 * points. On resume, invokeSuspend stores the result, sets the sign bit of label and calls process
 * again.
 */
package app.media;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int savedInt;
    public int savedSecondInt;
    public int savedThirdInt;
    public Object savedObject;
    public int label;
    public final MediaProcessor owner;

    public ProcessContinuation(MediaProcessor owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
