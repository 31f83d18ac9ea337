// Stand-in for the Toolbar's menu-item click listener and menu callback (AppCompat internals).
package com.dexterous.flutterlocalnotifications;

public class c_2 implements o.l_2 {
    public Object S;

    public void r(n.m_2 menu) {
    }
}
