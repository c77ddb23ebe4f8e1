// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library, its 1.x API with the obfuscated names the callers use), written from its callers.
// OnRefreshListener2: a() after a pull down, b() after a pull up.
package com.handmark.pulltorefresh.library;

public interface b_2 {
    void a();

    void b();
}
