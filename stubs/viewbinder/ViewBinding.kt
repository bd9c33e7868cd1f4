// Stand-in for the kotterknife-style `bindView` delegate (package viewbinder): a Fragment property that
// finds its view by id in the fragment's current view (a DialogFragment without one looks in its dialog).
// The lookup is cached and redone when the fragment's view has been recreated.
package viewbinder

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    ViewById(id) { it.view }

fun <V : View> DialogFragment.bindView(id: Int): ReadOnlyProperty<DialogFragment, V> =
    ViewById(id) { fragment -> fragment.view ?: fragment.dialog?.window?.decorView }

private class ViewById<in T, out V : View>(
    private val id: Int,
    private val root: (T) -> View?
) : ReadOnlyProperty<T, V> {
    private var cachedRoot: View? = null
    private var cached: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val current = root(thisRef)
            ?: throw IllegalStateException("View ID $id for '${property.name}': no view yet.")
        val view = cached
        if (view != null && current === cachedRoot) return view
        val found = current.findViewById<V>(id)
            ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        cachedRoot = current
        cached = found
        return found
    }
}
