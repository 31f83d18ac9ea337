// Stand-in for Flutter's StandardMethodCodec; the in-process messenger encodes nothing, so it is only a marker.
package channels;

public final class StandardCallCodec {
    public static final StandardCallCodec INSTANCE = new StandardCallCodec();

    private StandardCallCodec() {}
}
