/*
 * Shows a list of FaxRecord values in a RecyclerView, one inflated inbox row per record. Each
 * holder's bind fills the row's text views from record fields, reformats a stored timestamp string
 * into a display date, and tags the two PDF views with the record. The holder is also their click
 * listener, so onClick reads the record back from the tag and starts ViewPdfActivity with the
 * record's URL and file name as extras.
 */
package to.fax.receiveapp.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import to.fax.receiveapp.R
import to.fax.receiveapp.model.FaxRecord
import to.fax.receiveapp.pages.ViewPdfActivity

public class InboxAdapter(
    private val arrayFax: ArrayList<FaxRecord>
) : RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {

    /**
     * The count comes straight from the list, so changes to it show up only after the adapter is
     * notified.
     */
    override fun getItemCount() = arrayFax.size

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) =
        holder.bind(arrayFax[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InboxViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inbox, parent, false)
        )

    /**
     * Payloads are ignored; a partial update rebinds the whole row, the same as the two-argument
     * overload.
     */
    override fun onBindViewHolder(
        holder: InboxViewHolder,
        position: Int,
        payloads: MutableList<Any>) =

        holder.bind(arrayFax[position])

    /**
     * As an inner class, each holder keeps a reference to its adapter.
     */
    inner class InboxViewHolder(
        private var viewInbox: View

    ) : RecyclerView.ViewHolder(viewInbox),
        View.OnClickListener {

        fun bind(fax: FaxRecord) {
            val textViewReceivedBy =
                viewInbox.findViewById<TextView>(R.id.textview_received_by)
            textViewReceivedBy.text = fax.readDescription()

            val textViewSentBy =
                viewInbox.findViewById<TextView>(R.id.textview_sent_by)
            textViewSentBy.text = fax.readNotes()

            val textViewViewPdf =
                viewInbox.findViewById<TextView>(R.id.textview_view_pdf)
            textViewViewPdf.tag = fax
            // One listener per holder serves both PDF views; the tag, not the position, tells
            // which record was clicked.
            textViewViewPdf.setOnClickListener(this)

            val imageViewPdf =
                viewInbox.findViewById<ImageView>(R.id.imageview_pdf)
            imageViewPdf.tag = fax
            imageViewPdf.setOnClickListener(this)

            val textViewDate =
                viewInbox.findViewById<TextView>(R.id.textview_date)

            // readTitle must start with this pattern, or parse throws ParseException and binding
            // fails.
            val date = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS",
                Locale.getDefault())
                .parse(fax.readTitle())

            // Output uses a 12-hour clock with an AM/PM marker and a month abbreviation from the
            // default locale.
            val fmt = SimpleDateFormat(
                "dd MMM yyyy hh:mm a",
                Locale.getDefault())

            textViewDate.text = fmt.format(date)

            val textViewPages =
                viewInbox.findViewById<TextView>(R.id.textview_pages)
            val s = viewInbox.context.getString(R.string.pages)

            // The pages string resource is a format string, and readPriority fills its
            // placeholder.
            textViewPages.text = java.lang.String.format(s, fax.readPriority())
        }

        override fun onClick(view: View?) {
            // view!! throws if view is null. The cast succeeds only for views whose tag was set to
            // a FaxRecord in bind.
            val fax = view!!.tag as FaxRecord
            val urlPdf = fax.readTag()
            val pdfFilename = fax.readName()

            // Only the two PDF views act; a click from any other id does nothing.
            when (view.id) {
                R.id.textview_view_pdf, R.id.imageview_pdf -> {
                    val intent = Intent(view.context, ViewPdfActivity::class.java)
                    intent.putExtra("urlPdf", urlPdf)
                    intent.putExtra("pdfFilename", pdfFilename)
                    view.context.startActivity(intent)
                }
            }
        }
    }
}
