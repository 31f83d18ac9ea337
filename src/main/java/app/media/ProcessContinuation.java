package app.media;

/**
 * Holds resume state for process. The three ints and the object keep its locals across suspension
 * points.
 */
public final class ProcessContinuation extends x5.c_2 {
    public Object result;
    public int savedInt;
    public int savedSecondInt;
    public int savedThirdInt;
    public Object savedObject;
    public int label;
    public final MediaProcessor owner;

    public ProcessContinuation(MediaProcessor owner, x5.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object p1) {
        this.result = p1;
        this.label |= -2147483648;
        return this.owner.process(this);
    }
}
