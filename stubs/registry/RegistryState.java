// Stands in for the start-up initializer type of EmojiBootstrap.initializer, which nothing reads or writes.
package registry;

public class RegistryState {
}
