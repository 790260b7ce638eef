/*
 * Supplies the drop-down rows of a country spinner from a list of RecordDetail, each row showing a
 * name and a flag. buildView reuses a recycled row through the CountryViewHolder kept in its tag,
 * or else inflates item_country and creates that holder. It lower-cases the record's summary,
 * passes it through CaseConverter, and looks the result up with CountryCode.findByName to choose
 * the flag. The closed spinner view comes from ArrayAdapter's own getView over the same list and
 * layout.
 */
package to.fax.receiveapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.neovisionaries.i18n.CountryCode
import com.haipq.android.flagkit.FlagImageView
import to.fax.receiveapp.R
import to.fax.receiveapp.model.RecordDetail
import to.fax.receiveapp.utils.CaseConverter

class SpinnerCountryAdapter(
    context: Context,
    arrayCountries: ArrayList<RecordDetail>

) : ArrayAdapter<RecordDetail>(context, R.layout.item_country,
    R.id.textview_country, arrayCountries) {

    /**
     * Holds the same list passed to the base class, so buildView's position index matches the
     * adapter's items.
     */
    private val arrayData: ArrayList<RecordDetail> = arrayCountries

    private var layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup): View {

        return buildView(position, convertView, parent)
    }

    private fun buildView(
        position: Int,
        convertViewParam: View?,
        parent: ViewGroup): View {

        val country = arrayData[position]

        val convertView: View
        val viewHolder: CountryViewHolder

        if (convertViewParam == null) {
            convertView = layoutInflater.inflate(R.layout.item_country, parent, false)
            viewHolder = CountryViewHolder()
            viewHolder.flagImage =
                convertView.findViewById<FlagImageView>(R.id.imageview_flag)

            viewHolder.countryName =
                convertView.findViewById<TextView>(R.id.textview_country)

            convertView.tag = viewHolder

        } else {
            convertView = convertViewParam
            // A recycled row always comes from this method, so its tag holds a CountryViewHolder.
            viewHolder = convertViewParam.tag as CountryViewHolder
        }

        // A null summary makes !! throw; lower-casing uses the default locale.
        val name = country.readSummary()!!.toLowerCase()
        val newName = CaseConverter.Companion(null).convert(name).trim()
        // findByName returns a list; only the first match's two-letter code is used for the flag.
        val countryCode = CountryCode.findByName(newName)

        // The name is always set; the flag only when the lookup returns a code, else it is cleared,
        // so a recycled row shows nothing of its previous country.
        viewHolder.countryName!!.text = newName
        if (countryCode.isNotEmpty()) {
            viewHolder.flagImage!!.setCountryCode(countryCode[0].alpha2)
        } else {
            viewHolder.flagImage!!.setImageDrawable(null)
        }

        return convertView
    }

    /**
     * Both fields are set once, when a row is inflated, and are read through !! afterwards.
     */
    class CountryViewHolder {
        var flagImage: FlagImageView? = null
        var countryName: TextView? = null
    }
}
