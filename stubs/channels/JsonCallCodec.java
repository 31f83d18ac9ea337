// Stand-in for Flutter's JSONMethodCodec; the in-process messenger encodes nothing, so it is only a marker.
package channels;

public final class JsonCallCodec {
    public static final JsonCallCodec INSTANCE = new JsonCallCodec();

    private JsonCallCodec() {}
}
