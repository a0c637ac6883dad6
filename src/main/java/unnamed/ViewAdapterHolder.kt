/*
 * Adapts one stored delegate object to many interfaces. Each method casts delegate to the type it
 * needs for its task: popup positioning, a drawer check, floating action button size and padding,
 * JSON writing, forwarding a bundle, supplying a package name, building a multimap, or continuing
 * a Tasks chain. A method works only when delegate holds its matching type; with any other
 * delegate the cast fails. The constructors set delegate from a kind number or a given object, or
 * leave it null. putAll is the only method that creates a delegate when delegate is null.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.drawerlayout.widget.DrawerLayout

import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Record
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import java.io.IOException
import java.io.Serializable
import java.io.StringWriter
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

class ViewAdapterHolder : ra5, SuccessContinuation<dd6?, Void?>, pd, i5, i92, n82, pp2, v56, p14 {
    @JvmField
    var delegate: Any? = null

    /**
     * Kinds 11 and 20 get specific delegates. Every other kind gets an empty ConcurrentHashMap
     * with initial capacity 16.
     */
    constructor(kind: Int) {
        when (kind) {
            11 -> delegate = o16()
            20 -> delegate = fm4(arrayOfNulls<an3>(16))
            else -> delegate = ConcurrentHashMap<Any, Any>(16)
        }
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor()

    /**
     * Offset, window size and content size are packed longs, with x in the high 32 bits and y in
     * the low 32 bits. Each axis goes through vx7.e separately and the two results are packed the
     * same way. Example: an offset of x=5, y=7 is (5 shl 32) or 7, so an anchor left edge of 100
     * becomes 105 before vx7.e.
     */
    override fun a(anchorBounds: a93, windowSize: Long, layoutDirection: ml3, popupContentSize: Long): Long {
        val offset = ((delegate as qo2).invoke() as x83).a
        val x = vx7.e(
            anchorBounds.a + (offset shr 32).toInt(),
            (popupContentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == ml3.Ltr
        )
        // The vertical axis always passes true, so only the horizontal axis depends on layout
        // direction. Masking the y result stops a negative value from overwriting the x bits when
        // the two are combined.
        return (vx7.e(
            anchorBounds.b + (offset and 0xffffffffL).toInt(),
            (popupContentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true
        ).toLong() and 0xffffffffL) or (x.toLong() shl 32)
    }

    /**
     * Ignores its argument and returns the delegate cast to h7.
     */
    override fun apply(value: Any?): Any? {
        return delegate as h7
    }

    /**
     * Ignores the first argument and applies the cp2 delegate to the second.
     */
    override fun b(first: Any?, second: Any?): Any? {
        return (delegate as cp2).apply(second)
    }

    override fun c(view: View): Boolean {
        val drawerLayout = delegate as DrawerLayout
        // Calls c(view, true) only when DrawerLayout.m(view) is true and i(view) isn't 2. The
        // Boolean result reports whether that call was made.
        if (DrawerLayout.m(view) && drawerLayout.i(view) != 2) {
            drawerLayout.c(view, true)
            return true
        }
        return false
    }

    /**
     * A new hh3 writer is built on each call from the se3 settings a to d. h, then j, then a flush
     * of b run in that order, and the StringWriter's text is returned even when one of these steps
     * throws IOException.
     */
    fun toJson(obj: Any?): String {
        val stringWriter = StringWriter()
        try {
            val settings = delegate as se3
            val jsonWriter = hh3(stringWriter, settings.a, settings.b, settings.c, settings.d)
            jsonWriter.h(obj)
            jsonWriter.j()
            jsonWriter.b.flush()
        } catch (ignored: IOException) {
            // write failures leave whatever was written so far
        }
        return stringWriter.toString()
    }

    override fun f(): ViewGroup.LayoutParams {
        // Both dimensions are -2, which is ViewGroup.LayoutParams.WRAP_CONTENT.
        return ViewGroup.LayoutParams(-2, -2)
    }

    /**
     * Forwards the bundle, together with the strings clx and _ae, to the delegate after casting it
     * to ld and then to md.
     */
    override fun g(bundle: Bundle?) {
        ((delegate as ld) as md).a("clx", "_ae", bundle)
    }

    override fun get(): Any? {
        // Reads the package name of the Context supplied by the yh5 delegate. A null name goes to
        // h08.h with the provider message, and null is returned.
        val packageName = ((delegate as yh5).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        h08.h("Cannot return null from a non-@Nullable @Provides method")
        return null
    }

    override fun getHeight(): Int {
        return (delegate as ExtendedFloatingActionButton).measuredHeight
    }

    override fun getPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).e0
    }

    override fun getPaddingStart(): Int {
        return (delegate as ExtendedFloatingActionButton).d0
    }

    override fun getWidth(): Int {
        val button = delegate as ExtendedFloatingActionButton
        // The view's own start and end padding is replaced by d0 and e0. Example: 200 - 16 - 16 +
        // 8 + 8 = 184.
        return button.measuredWidth - button.paddingStart - button.paddingEnd + button.d0 + button.e0
    }

    /**
     * Adds values under key to a multimap held in delegate, creating the hv0 map and the b43
     * builder for the key on first use. A null key throws NullPointerException listing the values,
     * e.g. putAll(null, 1, 2) gives "null key in entry: null=[1, 2]". With no values, nothing is
     * created.
     */
    fun putAll(key: Any?, vararg values: Any?) {
        val iterable: Iterable<Any?> = Arrays.asList(*values)
        if (key == null) {
            val sb = StringBuilder("null key in entry: null=")
            val it = iterable.iterator()
            val sb2 = StringBuilder("[")
            var first = true
            while (it.hasNext()) {
                if (!first) {
                    sb2.append(", ")
                }
                sb2.append(it.next())
                first = false
            }
            val message = sb.append(sb2.append(']').toString()).toString()
            throw NullPointerException(message)
        }
        val it2 = iterable.iterator()
        if (it2.hasNext()) {
            var map = delegate as hv0?
            if (map == null) {
                map = hv0.a()
                delegate = map
            }
            var builder = map.get(key) as f33?
            if (builder == null) {
                val list = iterable as List<*>
                var expectedSize = 4
                if (list is Set<*>) {
                    expectedSize = Math.max(4, list.size)
                }
                c43.c
                ma3.m(expectedSize, "expectedSize")
                val setBuilder = b43(expectedSize)
                builder = setBuilder
                // The builder's d array is sized by c43.p from the expected size, not by the size
                // itself.
                setBuilder.d = arrayOfNulls<Any>(c43.p(expectedSize))
                // delegate is read again, and created if it is null, before the new builder is
                // stored under key.
                var current = delegate as hv0?
                if (current == null) {
                    current = hv0.a()
                    delegate = current
                }
                current.put(key, builder)
            }
            while (it2.hasNext()) {
                val next = it2.next()
                // Each value is passed to ma3.l together with key before it is added to the
                // builder.
                ma3.l(key, next)
                builder.a(next)
            }
        }
    }

    /**
     * Null settings log a warning and return a completed Task of null. Otherwise the returned Task
     * finishes once both v71.a(controller) and controller.m.h have completed.
     */
    override fun then(result: dd6?): Task<Void?> {
        val controller = (delegate as t71).e
        if (result == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        return Tasks.whenAll(v71.a(controller), controller.m.h(null, controller.e.b as l91))
    }
}
