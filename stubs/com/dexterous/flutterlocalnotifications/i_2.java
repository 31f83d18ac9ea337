// Stand-in for the notifications plug-in's permission-request listener.
package com.dexterous.flutterlocalnotifications;

public interface i_2 {
    void t(boolean granted);

    void x();
}
