// The view accessor that the retired kotlin-android-extensions plugin generated for
// layout/fragment_information.xml, for the view InformationFragment uses.
package kotlinx.android.synthetic.main.fragment_information

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import to.fax.receiveapp.R

/**
 * Looks the list up on every read, and view!! throws NullPointerException whenever the fragment
 * has no view, such as before onCreateView or after onDestroyView.
 */
val Fragment.recyclerviewInformation: RecyclerView get() = view!!.findViewById(R.id.recyclerviewInformation)
