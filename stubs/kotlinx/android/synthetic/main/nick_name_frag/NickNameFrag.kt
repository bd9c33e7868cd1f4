// Stand-in for the Kotlin Android Extensions plugin's generated synthetic properties of layout
// nick_name_frag (Maven has no such plugin): each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.nick_name_frag

import android.support.v4.app.Fragment
import android.widget.EditText
import android.view.View
import com.norleren.comic.R

val Fragment.update_nick_submit_edit: EditText
    get() = view!!.findViewById(R.id.update_nick_submit_edit)

val Fragment.update_nick_submit: View
    get() = view!!.findViewById(R.id.update_nick_submit)
