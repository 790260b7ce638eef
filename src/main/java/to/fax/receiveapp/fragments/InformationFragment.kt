/*
 * Builds a menu screen as a RecyclerView of text entries with matching icon resources, and adds a
 * logout entry only when the application object holds a non-empty API key. The adapter is given a
 * reference to this fragment, so a tapped entry can call back into showLogoutDialog, which hands
 * the request to the hosting HomeActivity.
 */
package to.fax.receiveapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_information.*
import to.fax.receiveapp.R
import to.fax.receiveapp.ReceiveAppApplication
import to.fax.receiveapp.adapters.InformationAdapter
import to.fax.receiveapp.pages.HomeActivity

class InformationFragment : Fragment() {

    companion object {
        fun newInstance() = InformationFragment()
    }

    /**
     * names and icons are parallel lists: position i in one pairs with position i in the other.
     * Add entries to both in the same order. With a stored key both hold three items, otherwise
     * two.
     */
    private fun setupRecyclerView() {
        recyclerviewInformation.layoutManager = LinearLayoutManager(activity)
        val names = ArrayList<String>()
        names.add(getString(R.string.contact_us))
        names.add(getString(R.string.send_fax))

        val icons = ArrayList<Int>()
        icons.add(R.drawable.ic_contact_us)
        icons.add(R.drawable.ic_send_fax)

        // Logout is only offered once an API key is stored
        if(ReceiveAppApplication.companion.createApplication().apiKey.isNotEmpty()) {
            names.add(getString(R.string.logout))
            icons.add(R.drawable.ic_logout)
        }

        // The fragment and the icons are set on the adapter before it is attached, so the adapter
        // has both when it first binds rows.
        val adapter = InformationAdapter(names)
        adapter.setFragment(this)
        adapter.setIcons(icons)
        recyclerviewInformation.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has inflated the layout, which the synthetic
        // recyclerviewInformation lookup needs.
        setupRecyclerView()
    }

    /**
     * Requires the host activity to be a HomeActivity, or the cast throws.
     */
    fun showLogoutDialog() {
        (activity as HomeActivity).showLogoutDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_information, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
