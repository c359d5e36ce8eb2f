// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

/**
 * a and d always return empty lists here, while ExoPlayer's selector builds track candidates from
 * each group.
 */
public class DefaultTrackSelector {
    public static class Parameters {}

    public static class TrackInfo {
        public interface Factory<T> {
            List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    public static List<Object> a(Parameters parameters, int[] preferredSupports, int rendererIndex,
            TrackGroup trackGroup, int[] formatSupports) {
        return Collections.emptyList();
    }

    public static List<Object> d(Parameters parameters, String language, int rendererIndex,
            TrackGroup trackGroup, int[] formatSupports) {
        return Collections.emptyList();
    }
}
