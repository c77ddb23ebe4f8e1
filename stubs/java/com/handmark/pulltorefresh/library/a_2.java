// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library, its 1.x API with the obfuscated names the callers use), written from its callers.
// Mode under its obfuscated name.
package com.handmark.pulltorefresh.library;

public enum a_2 {
    PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
}
