// Stand-in for Flutter's JSONMessageCodec; the in-process messenger encodes nothing, so it is only a marker.
package channels;

public final class JsonMessageCodec {
    public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

    private JsonMessageCodec() {}
}
