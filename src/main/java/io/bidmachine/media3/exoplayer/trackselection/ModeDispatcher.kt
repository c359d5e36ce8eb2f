/*
 * Serves as a stateless, mode-switched implementation of many interfaces: bundle restoring,
 * extractor creation, extension constructor lookup, ID3 frame filtering, executable actions, scope
 * callbacks, a clock, window insets and task completion. Each method either forwards to one static
 * helper or picks a behaviour by mode. In that case the last branch handles every mode not listed.
 * The only state is mode, so an unmatched mode value does not fail: it quietly takes the default
 * branch.
 */
package io.bidmachine.media3.exoplayer.trackselection

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.appodeal.ads.V0
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sylerel.medical.app.data.models.StaticData

import io.bidmachine.media3.common.Bundleable
import io.bidmachine.media3.common.text.Cue
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.extractor.DefaultExtractorsFactory
import io.bidmachine.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.g_2
import io.bidmachine.media3.extractor.flv.FlvExtractor
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder
import io.bidmachine.media3.extractor.mkv.MatroskaExtractor
import io.bidmachine.media3.extractor.mp3.Mp3Extractor
import io.bidmachine.media3.extractor.mp4.FragmentedMp4Extractor
import io.bidmachine.media3.extractor.mp4.Mp4Extractor
import io.bidmachine.media3.extractor.ogg.OggExtractor
import io.bidmachine.media3.extractor.ts.Ac3Extractor
import io.bidmachine.media3.extractor.ts.Ac4Extractor
import io.bidmachine.media3.extractor.ts.AdtsExtractor
import io.bidmachine.media3.extractor.ts.PsExtractor
import io.bidmachine.media3.extractor.ts.TsExtractor
import io.bidmachine.rendering.utils.Executable
import io.sentry.C0_2
import io.sentry.D0_2
import io.sentry.G1_2
import io.sentry.L_2
import io.sentry.Y_2
import io.sentry.protocol.t_2
import io.sentry.transport.ICurrentDateProvider
import io.sentry.util.b

import java.lang.reflect.Constructor

import org.zaldetra.sdk.ads.banner.render.ApplyInsetUseCase

/**
 * One implementation shared by many callback interfaces; [mode] selects the behaviour.
 */
class ModeDispatcher(val mode: Int) :
    Bundleable.Creator<Bundleable>,
    ConstructorSupplier,
    ExtractorsFactory,
    Id3Decoder.FramePredicate,
    Executable,
    D0_2,
    Y_2,
    b,
    ICurrentDateProvider,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?> {

    override fun b(scope: C0_2) {
        // Mode 20 resets the scope. It nulls a, d, f and e, empties g, h, i, j, k and r, calls a()
        // and notifies observers. Mode 24 sets t to t_2.c. Every other mode replaces s with a new
        // V0.
        when (mode) {
            20 -> {
                scope.a = null
                scope.d = null
                scope.f = null
                scope.e = null
                scope.g.clear()
                val entries: G1_2 = scope.h
                entries.clear()
                // Let every registered observer see the cleared collection
                for (observer: L_2 in scope.l.getScopeObservers()) {
                    observer.d(entries)
                }
                scope.i.clear()
                scope.j.clear()
                scope.k.clear()
                scope.a()
                scope.r.clear()
            }
            24 -> scope.t = t_2.c
            else -> synchronized(scope.p) {
                // The lock on scope.p makes this replacement exclusive with any other code
                // synchronising on the same object.
                scope.s = V0()
            }
        }
    }

    override fun execute(context: Any) {
        when (mode) {
            // Modes 17 and 18 expect an m_2 context. Any other mode casts it to n_2, so a context
            // of the wrong type throws ClassCastException.
            17 -> (context as io.bidmachine.rendering.internal.m_2).pause()
            18 -> (context as io.bidmachine.rendering.internal.m_2).l()
            else -> (context as io.bidmachine.rendering.internal.n_2).e()
        }
    }

    override fun safeExecute(context: Any): Boolean {
        return io.bidmachine.rendering.utils.a_2.a(this, context)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Modes 0, 1 and 28 restore Parameters, SelectionOverride and Cue. Any other mode, for
        // example 3, restores a CueGroup.
        return when (mode) {
            0 -> DefaultTrackSelector.Parameters.a(bundle)
            1 -> DefaultTrackSelector.SelectionOverride.a(bundle)
            28 -> Cue.a(bundle)
            else -> CueGroup.a(bundle)
        }
    }

    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        // The result does not depend on mode, so any instance can serve as this predicate.
        return Mp3Extractor.b(majorVersion, id0, id1, id2, id3)
    }

    override fun createExtractors(): Array<Extractor> {
        // Each listed mode returns the extractors of one helper. Mode 8 is not listed, so like any
        // unlisted value it falls through to TsExtractor.a().
        return when (mode) {
            4 -> g_2.b()
            5 -> FlvExtractor.a()
            6 -> MatroskaExtractor.a()
            7 -> Mp3Extractor.a()
            9 -> FragmentedMp4Extractor.a()
            10 -> Mp4Extractor.a()
            11 -> OggExtractor.a()
            12 -> Ac3Extractor.a()
            13 -> Ac4Extractor.a()
            14 -> AdtsExtractor.a()
            15 -> PsExtractor.a()
            else -> TsExtractor.a()
        }
    }

    override fun createExtractors(uri: Uri, headers: Map<String, List<String>>): Array<Extractor> {
        // This overload ignores mode and hands this instance to g_2.a together with uri and
        // headers.
        return g_2.a(this, uri, headers)
    }

    override fun c(): Any = io.sentry.metrics.b()

    override fun getConstructor(): Constructor<*> {
        return when (mode) {
            // Mode 2 takes the constructor from DefaultExtractorsFactory.b(). Every other mode
            // takes it from a().
            2 -> DefaultExtractorsFactory.b()
            else -> DefaultExtractorsFactory.a()
        }
    }

    override fun d(): Any? {
        // Always returns null, whatever the mode.
        return null
    }

    override fun getCurrentTimeMillis(): Long {
        // uptimeMillis counts from boot and stops during deep sleep. Its values are therefore
        // comparable only within one boot and are not wall-clock times.
        return SystemClock.uptimeMillis()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Insets are handled the same way for every mode, by ApplyInsetUseCase.a.
        return ApplyInsetUseCase.a(v, insets)
    }

    override fun onComplete(task: Task<Any?>) {
        // The rate status is reset to 0 on every completion. The task's success, failure or result
        // is never inspected.
        StaticData.setRateStatus(0)
    }

}
