// Stand-in for SwipyRefreshLayout's SwipyRefreshLayoutDirection (the library is not served here).
package com.orangegangsters.github.swipyrefreshlayout.library;

/**
 * Which edge a pull refreshes from: TOP, BOTTOM, or BOTH.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
