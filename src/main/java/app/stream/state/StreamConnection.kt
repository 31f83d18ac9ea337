/*
 * Both suspend members have empty bodies, so a caller resumes without suspending and no state
 * changes.
 */
package app.stream.state

/**
 * The suspend calls that ConnectContinuation and FetchContinuation re-enter. No file describes
 * their work, so each completes at once.
 */
class StreamConnection {
    suspend fun connect() {}

    suspend fun fetch() {}
}
