// Stand-in for the streaming library's audio payload encoder base (RTMP audio tags).
package encoding;

public abstract class AudioEncoder {
}
