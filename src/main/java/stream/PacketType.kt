/*
 * Labels each datagram as PSI, video or audio; PSI datagrams come from PacketSink.build.
 */
package stream

enum class PacketType { PSI, VIDEO, AUDIO }
