/*
 * Every member has an empty body and returns without suspending. @JvmStatic lets Java callers
 * reach the companion functions as plain static methods, passing the session explicitly.
 */
package app.stream.state

/**
 * The suspend calls that this package's frames re-enter. No file describes their work, so each
 * completes at once.
 */
class StreamSession {
    suspend fun seek(offset: Long) {}

    companion object {
        @JvmStatic
        suspend fun finish(session: StreamSession) {}

        @JvmStatic
        suspend fun readChunk(session: StreamSession, size: Int) {}

        @JvmStatic
        suspend fun resumeSession(session: StreamSession) {}
    }
}
