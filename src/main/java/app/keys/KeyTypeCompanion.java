/*
 * Declares an empty final class with no fields or methods.
 */
package app.keys;

public final class KeyTypeCompanion {
}
