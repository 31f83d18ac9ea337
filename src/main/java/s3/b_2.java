package s3;

/** Text of an error for connection callbacks. */
public final class b_2 {
    private b_2() {
    }

    /** The message, or the class's simple name when there is none. */
    public static String q(Throwable e) {
        String message = e.getMessage();
        return message == null || message.isEmpty() ? e.getClass().getSimpleName() : message;
    }
}
