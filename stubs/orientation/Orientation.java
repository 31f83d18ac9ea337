// Stand-in for the streaming library's forced stream orientation enum.
package orientation;

public enum Orientation { NONE, PORTRAIT, LANDSCAPE }
