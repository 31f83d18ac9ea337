package stream

/** One datagram of whole 188-byte TS packets; `flag` marks a key frame. */
class MediaPacket(@JvmField val bytes: ByteArray, val type: PacketType, val flag: Boolean)
