// Stand-in for the Kotlin Android Extensions plugin's generated synthetic properties of layout
// comment_frag (Maven has no such plugin): each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.comment_frag

import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.norleren.comic.R

val Fragment.item_subscribe_record_cover: ImageView
    get() = view!!.findViewById(R.id.item_subscribe_record_cover)

val Fragment.comment_frag_title_bookname: TextView
    get() = view!!.findViewById(R.id.comment_frag_title_bookname)

val Fragment.comment_frag_title_comment_count: TextView
    get() = view!!.findViewById(R.id.comment_frag_title_comment_count)
