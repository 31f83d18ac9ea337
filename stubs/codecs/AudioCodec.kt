// Stand-in for the streaming library's audio codec enum.
package codecs

enum class AudioCodec { G711, AAC, OPUS }
