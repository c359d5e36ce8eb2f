// Stand-in for Google datatransport (not served): only the members this app's code calls, no logic.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
