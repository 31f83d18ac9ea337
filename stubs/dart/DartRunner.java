// Stand-in for Flutter's DartExecutor: the engine's messenger for its system channels.
package dart;

import channels.BinaryMessenger;

public interface DartRunner extends BinaryMessenger {}
