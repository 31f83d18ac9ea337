/*
 * Enumeration with a single constant, KTOR.
 */
package net

enum class SocketType { KTOR }
