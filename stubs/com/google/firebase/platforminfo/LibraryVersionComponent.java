// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
