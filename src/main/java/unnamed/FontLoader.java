/*
 * Loads typefaces from font families and caches each result under an identifier string.
 * buildIdentifier forms that key from the families and a style. getFontSync checks the cache
 * first. On a miss it fetches the family data through kk2.a and turns the status and each font's
 * result into a code. Only when that code is 0 does it build a Typeface, and it caches only
 * non-null results. The static executor runs at most one worker thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    /**
     * Shared cache, keyed by identifier; getFontSync reads it and writes each non-null Typeface it
     * builds.
     */
    public static final ey3 sTypefaceCache = new ey3(16);
    public static final ThreadPoolExecutor sExecutor;
    public static final Object sLock;
    public static final tg6 sFallbackLock;

    static {
        ac3 threadFactory = new ac3(1);
        LinkedBlockingDeque workQueue = new LinkedBlockingDeque();
        TimeUnit milliseconds = TimeUnit.MILLISECONDS;

        // Core size 0, maximum 1 and an unbounded deque mean tasks queue behind a single worker.
        // That worker is started when none is running and exits after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10_000, milliseconds,
                workQueue, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        sExecutor = threadPoolExecutor;
        sLock = new Object();
        sFallbackLock = new tg6(0);
    }

    /**
     * Joins each family's g with "-" and the style, with ";" between entries. Families "a" and "b"
     * with style 400 give "a-400;b-400", and an empty list gives "".
     */
    public static String buildIdentifier(int style, List<lk2> families) {
        StringBuilder identifierBuilder = new StringBuilder();

        for (int i = 0; i < families.size(); i++) {
            identifierBuilder.append(families.get(i).g);
            identifierBuilder.append("-");
            identifierBuilder.append(style);

            if (i < families.size() - 1) {
                identifierBuilder.append(";");
            }
        }

        return identifierBuilder.toString();
    }

    public static qk2 getFontSync(String cacheId, Context context,
                           List<lk2> allFonts, int style) {
        int resultCode;
        Typeface result;
        ey3 typefaceCache = sTypefaceCache;
        // This trace section is ended in the outer finally, so every return path, including the
        // early ones, closes it. The nested sections below end in their own finally blocks, which
        // keeps them balanced.
        Trace.beginSection(fi6.l("getFontSync"));

        try {
            Typeface typeface = (Typeface) typefaceCache.get(cacheId);
            if (typeface != null) {
                // A cache hit returns straight away, without calling the font provider.
                return new qk2(typeface);
            } else {
                oc familyResult;
                try {
                    familyResult = kk2.a(context, allFonts);
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown provider package maps to result code -1.
                    return new qk2(-1);
                }

                List fontFamilies = (List) familyResult.c;
                // Status 0 inspects the first family's fonts, status 1 maps to -2, and any other
                // status maps to -3. A null or empty font array gives 1. Per font, results [0, 2,
                // -5] give 2 and [0, -1] give -3.
                if (familyResult.b == 0) {
                    dl2[] familyFonts = (dl2[]) fontFamilies.get(0);
                    if (familyFonts != null && familyFonts.length != 0) {
                        // The first font with a non-zero result decides; negative results map to -3.
                        resultCode = 0;
                        for (dl2 info : familyFonts) {
                            if (info.f != 0) {
                                resultCode = info.f < 0 ? -3 : info.f;
                                break;
                            }
                        }
                    } else {
                        resultCode = 1;
                    }
                } else if (familyResult.b == 1) {
                    resultCode = -2;
                } else {
                    resultCode = -3;
                }

                if (resultCode != 0) {
                    return new qk2(resultCode);
                } else {
                    // With more than one family on API 29 or later, every family goes to the
                    // fallback builder; otherwise only the first family's fonts are used.
                    if (fontFamilies.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                        nc6 impl = hf7.a;
                        Trace.beginSection(fi6.l("TypefaceCompat.createFromFontInfoWithFallback"));

                        try {
                            result = hf7.a.l(context, fontFamilies, style);
                        } finally {
                            Trace.endSection();
                        }
                    } else {
                        dl2[] fonts = (dl2[]) fontFamilies.get(0);
                        nc6 impl = hf7.a;
                        Trace.beginSection(fi6.l("TypefaceCompat.createFromFontInfo"));

                        try {
                            result = hf7.a.k(context, fonts, style);
                        } finally {
                            Trace.endSection();
                        }
                    }

                    // Nothing is cached on a null typeface or on an error code, so a later call
                    // with the same cacheId tries again.
                    if (result != null) {
                        typefaceCache.put(cacheId, result);
                        return new qk2(result);
                    } else {
                        return new qk2(-3);
                    }
                }
            }
        } finally {
            Trace.endSection();
        }
    }
}
