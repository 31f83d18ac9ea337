// Stand-in for the streaming library's video encoder input type enum.
package recording;

public enum SourceType { SURFACE }
