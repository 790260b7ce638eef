/*
 * Lets the user choose a country, then a state, then an area code from three chained spinners,
 * where each choice fetches the next list through the shared Volley queue, and then buy a
 * subscription for the resulting fax number. Choosing a country resets the state and area-code
 * lists and loads states. Choosing a state loads area codes, and choosing an area code shows the
 * number and looks up the DID group id. The purchase button starts billing only once didGroupId is
 * set. A consumed purchase is then posted for verification along with countryCode and didGroupId,
 * and every request carries one tag so onDestroyView can cancel them.
 */
package to.fax.receiveapp.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import com.android.billingclient.api.Purchase

import org.json.JSONArray
import org.json.JSONObject

import to.fax.receiveapp.R
import to.fax.receiveapp.ReceiveAppApplication
import to.fax.receiveapp.adapters.SpinnerCountryAdapter
import to.fax.receiveapp.billing.BillingManager
import to.fax.receiveapp.billing.PurchaseListener
import to.fax.receiveapp.customs.CustomSpinner
import to.fax.receiveapp.model.CodeRecord
import to.fax.receiveapp.model.RecordDetail
import to.fax.receiveapp.model.RecordItem

/**
 * The fragment handles selections for all three spinners, open and close events for the two custom
 * spinners, and clicks on the background layout and the purchase button. It is also registered
 * with BillingManager as the listener for purchase results.
 */
class NewFaxFragment : Fragment(), AdapterView.OnItemSelectedListener, CustomSpinner.SpinnerEventsListener,
        View.OnClickListener, PurchaseListener {

    /**
     * A failed countries request changes nothing: the countries list and the spinner keep whatever
     * they had, and on first load the spinner has no adapter at all.
     */
    private object CountriesErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
        }
    }

    private object StatesErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
        }
    }

    private object AreaCodesErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
        }
    }

    /**
     * If the DID lookup fails, didGroupId stays null as onItemSelected left it, so the purchase
     * button keeps showing its prompt instead of starting billing.
     */
    private object DidGroupErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
        }
    }

    /**
     * The spinner positions index straight into these lists. So states must stay in the same order
     * as stateNames, and countries is the list SpinnerCountryAdapter shows.
     */
    private var countries = ArrayList<RecordDetail>()
    private var states = ArrayList<CodeRecord>()
    /**
     * The state and area-code adapters hold these list objects. That is why the lists are cleared
     * in place and notified rather than reassigned, because a new list would not reach an existing
     * adapter.
     */
    private var stateNames = ArrayList<String>()
    private var areaCodes = ArrayList<RecordItem>()
    private var areaCodeNames = ArrayList<String>()

    /**
     * countryCode is the chosen country's a2_code and dialCode its dial_code. Together they feed
     * the state and area-code URLs, the shown fax number and the verify body.
     */
    private var countryCode: String? = null
    private var areaCodeAdapter: ArrayAdapter<String>? = null
    private var countryAdapter: SpinnerCountryAdapter? = null
    private var stateAdapter: ArrayAdapter<String>? = null
    private var dialCode: String? = null
    private var areaCode: String? = null
    /**
     * A null didGroupId means no usable area code yet. It is set only by the DID lookup and
     * cleared on every spinner selection.
     */
    private var didGroupId : String? = null

    /**
     * These become true on the first state or area-code selection and are never reset. After that,
     * onSpinnerClosed keeps the adapter on that spinner.
     */
    private var stateSelected: Boolean = false
    private var areaCodeSelected: Boolean = false

    private var billingManager: BillingManager? = null
    private var progressDialog: MaterialDialog? = null

    /**
     * The countries list is replaced only when the response has status success and a non-empty
     * data array; otherwise the old list stays. The adapter and selection listener are set here,
     * so country selections are reported only after the first good answer.
     */
    private fun loadCountries() {
        val url : String = "https://service.example/api/v2/countries?api_key=${ReceiveAppApplication.companion.createApplication().apiKey}"
        val jsonRequest = object : StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val obj = JSONObject(response)
            if (obj.getString("status") == "success") {
                val jsonArray: JSONArray = obj.getJSONArray("data")
                if (jsonArray.length() > 0) {
                    countries.clear()
                    for (i in 0 until jsonArray.length()) {
                        val json : JSONObject = jsonArray.getJSONObject(i)
                        val recordDetail = RecordDetail()
                        recordDetail.updatePrimaryText(json.getString("a2_code"))
                        recordDetail.updateSecondaryText(json.getString("dial_code"))
                        recordDetail.updateTertiaryText(json.getString("slug"))
                        recordDetail.updateSummary(json.getString("country"))
                        countries.add(recordDetail)
                    }
                    // A new adapter is built on each success over the same countries list.
                    countryAdapter = SpinnerCountryAdapter(activity!!, countries)
                    requireView().findViewById<Spinner>(R.id.spinnerCountries).adapter = countryAdapter
                    requireView().findViewById<Spinner>(R.id.spinnerCountries).onItemSelectedListener = this@NewFaxFragment
                }
            }
        }, CountriesErrorListener) {
        }
        // The same logTag is passed in onDestroyView, for every request made by this fragment.
        jsonRequest.setTag(logTag)
        ReceiveAppApplication.companion.requestQueue.add(jsonRequest)
    }

    /**
     * Unlike loadCountries, both state lists are cleared before the status check, so any answer
     * empties them, even one whose status is not success. The new stateAdapter is not put on the
     * spinner here; onSpinnerOpened attaches it.
     */
    private fun loadStates(url: String) {
        val jsonRequest = object : StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val obj = JSONObject(response)
            stateNames.clear()
            states.clear()
            if (obj.getString("status") == "success") {
                val jsonArray: JSONArray = obj.getJSONArray("data")
                for (i in 0 until jsonArray.length()) {
                    val json : JSONObject = jsonArray.getJSONObject(i)
                    val record = CodeRecord()
                    record.updateCount(json.getInt("id"))
                    record.updateName(json.getString("name"))
                    record.updateCode(json.getString("code"))
                    states.add(record)
                    // stateNames gets one name per state in the same order, so a spinner position
                    // picks the matching CodeRecord in onItemSelected.
                    stateNames.add(record.readName()!!)
                }
                stateAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, stateNames)
                requireView().findViewById<CustomSpinner>(R.id.spinnerStates).onItemSelectedListener = this@NewFaxFragment

            }
        }, StatesErrorListener) {
        }
        jsonRequest.setTag(logTag)
        ReceiveAppApplication.companion.requestQueue.add(jsonRequest)
    }

    /**
     * This reads the areacodes array rather than data, and uses area_code as both label and value.
     * The lists are cleared in onItemSelected before this request is made.
     */
    private fun loadAreaCodes(url: String) {
        val jsonRequest = object : StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val obj = JSONObject(response)
            if (obj.getString("status") == "success") {
                val jsonArray: JSONArray = obj.getJSONArray("areacodes")
                for (i in 0 until jsonArray.length()) {
                    val json : JSONObject = jsonArray.getJSONObject(i)
                    val item = RecordItem()
                    item.updateLabel(json.getString("area_code"))
                    item.updateValue(json.getString("area_code"))
                    areaCodes.add(item)
                    areaCodeNames.add(item.getValue()!!)
                }
                // As with states, the new adapter reaches the spinner only when it is opened.
                areaCodeAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, areaCodeNames)
                requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes).onItemSelectedListener = this@NewFaxFragment

            }
        }, AreaCodesErrorListener) {
        }
        jsonRequest.setTag(logTag)
        ReceiveAppApplication.companion.requestQueue.add(jsonRequest)
    }

    private fun loadDidGroupId() {
        // The R.string.url_did format takes its arguments in the order country code, api key, area
        // code. Their values are read when the URL is built.
        val url : String = String.format(getString(R.string.url_did), countryCode, ReceiveAppApplication.companion.createApplication().apiKey, areaCode)
        val jsonRequest = object : StringRequest(Request.Method.GET, url, Response.Listener<String> { response ->
            val obj = JSONObject(response)
            // The match inside the loop compares against areaCode as it stands when the answer
            // arrives. If a later area code was chosen in the meantime, that one decides which
            // entry is taken.
            if (obj.getString("status") == "success") {
                val jsonArray: JSONArray = obj.getJSONArray("data")
                for (i in 0 until jsonArray.length()) {
                    val json : JSONObject = jsonArray.getJSONObject(i)
                    // If several entries match, the last one wins; if none match, didGroupId stays
                    // null.
                    if (json.getString("area_code") == areaCode) {
                        didGroupId = json.getString("did_group_id")
                    }
                }
            }
        }, DidGroupErrorListener) {
        }
        jsonRequest.setTag(logTag)
        ReceiveAppApplication.companion.requestQueue.add(jsonRequest)
    }

    /**
     * The sender is found by comparing it with the three spinners looked up by id. A spinner
     * matching none of them only has didGroupId cleared.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Any new choice drops the DID group until the lookup for the new area code answers.
        didGroupId = null
        when (parent) {
            requireView().findViewById<Spinner>(R.id.spinnerCountries) -> {
                // Emptying both name lists and notifying their adapters means the dependent
                // spinners show nothing from the old country while the new states load.
                requireView().findViewById<TextView>(R.id.textViewFaxNumber).text = ""
                stateNames.clear()
                stateAdapter?.notifyDataSetChanged()
                areaCodeNames.clear()
                areaCodeAdapter?.notifyDataSetChanged()
                var record = countries.get(position)
                countryCode = record.readPrimaryText()
                dialCode = record.readSecondaryText()
                // For example, a country whose a2_code is US makes the URL path end in /states/US,
                // followed by the api key query.
                loadStates("https://service.example/api/v2/states/${record.readPrimaryText()}?api_key=${ReceiveAppApplication.companion.createApplication().apiKey}")
            }
            requireView().findViewById<CustomSpinner>(R.id.spinnerStates) -> {
                stateSelected = true
                requireView().findViewById<TextView>(R.id.textViewFaxNumber).text = ""

                areaCodeNames.clear()
                areaCodeAdapter?.notifyDataSetChanged()
                var item = states.get(position)
                // The area-code URL is formatted from countryCode and the state's id, which is
                // stored as count. The api key is appended after formatting, so the format string
                // must end right where the key value goes.
                val url: String = String.format(getString(R.string.url_area_codes), countryCode, item.readCount())
                loadAreaCodes("${url}${ReceiveAppApplication.companion.createApplication().apiKey}")
            }
            requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes) -> {
                areaCodeSelected = true
                // The position indexes areaCodeNames, the list the area-code adapter shows.
                areaCode = areaCodeNames.get(position)
                // fax_number is filled with dialCode first and areaCode second. For example, dial
                // code 1 and area code 212 fill its two slots in that order.
                requireView().findViewById<TextView>(R.id.textViewFaxNumber).text = String.format(getString(R.string.fax_number), dialCode, areaCode)
                loadDidGroupId()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are bound before the countries request goes out, so the spinners report
        // opening and closing from the moment they are shown.
        bindListeners(view)
        loadCountries()
    }

    /**
     * This uses both requireView() and the view it is given. During onViewCreated these are the
     * same view.
     */
    private fun bindListeners(view: View) {
        requireView().findViewById<CustomSpinner>(R.id.spinnerStates).setSpinnerEventsListener(this)
        requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes).setSpinnerEventsListener(this)
        view.findViewById<RelativeLayout>(R.id.relativelayout_main).setOnClickListener(this)
        view.findViewById<Button>(R.id.button_purchase).setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflation and billing setup happen here; the view contents are wired up in
        // onViewCreated.
        val view  = inflater.inflate(R.layout.fragment_new_fax, container, false)
        initBilling()
        return view
    }

    private fun initBilling() {
        // The fragment is passed in as the PurchaseListener, which receives onPurchasesReceived
        // and onPurchaseConsumed.
        billingManager = BillingManager(activity as Activity, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // logTag is the tag given to every request made by this fragment. Their answers need the
        // view, so they end with it.
        ReceiveAppApplication.companion.createApplication().requestQueue.cancelAll(logTag)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPurchaseConsumed(token: String, responseCode: Int) {
        // Verification runs when the manager reports a subscription or the code is 0 or 7. Any
        // other code only shows a toast with that code.
        if (billingManager!!.isSubscribed() || responseCode == 0 || responseCode == 7) {
            verifySubscription(token)
        } else {
            Toast.makeText(activity, "Was not able to consume subscription. Response Code = ${responseCode}", Toast.LENGTH_LONG).show()
        }
    }

    override fun onPurchasesReceived(listPurchases: List<Purchase>) {
        // Each received purchase is handed to consumePurchase by its token, whatever its sku.
        listPurchases.forEach {
            if (it.sku == subscriptionId) {
            }
            it.purchaseToken.let { token ->
                billingManager!!.consumePurchase(token)
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks on the background layout also arrive here but do nothing.
        if (view!!.id == R.id.button_purchase) {
            // The purchase is gated on didGroupId because verifySubscription later reads it with
            // toInt() in the request body.
            if (didGroupId != null) {
                billingManager!!.launchPurchaseFlow(subscriptionId, "subs")
            } else {
                Toast.makeText(activity, "Please select State and Area Codes first", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun verifySubscription(token: String) {
        // This posts the purchase token with the chosen country and DID group. On success, the
        // number from data replaces the text in textViewFaxNumber.
        val url = "https://service.example/receivefax/api/v1/verify/android?api_key=${ReceiveAppApplication.companion.createApplication().apiKey}"

        val jsonRequest = object : StringRequest(1, url, Response.Listener<String> { response ->
            val obj = JSONObject(response)
            if (obj.getString("status") == "success") {
                val json = obj.getJSONObject("data")
                requireView().findViewById<TextView>(R.id.textViewFaxNumber).text = "${json.getString("number")}"
                Toast.makeText(activity, "Subscription verification successful", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "Subscription verification failed", Toast.LENGTH_LONG).show()
            }
        }, Response.ErrorListener { error ->
            Toast.makeText(activity, "Provisioned number failed = ${error}", Toast.LENGTH_LONG).show()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        }) {
            // Request body
            override fun getBody(): ByteArray {
                // Volley calls getBody when it sends the request, so didGroupId and countryCode
                // are read at that moment, not when verifySubscription was called. did_group_id
                // and amount are written unquoted, so they reach the server as JSON numbers; a
                // didGroupId of "42" becomes 42. countryCode and the token are written inside
                // quotes as strings.
                val requestBody = "{\n" +
                        "\t\"country_code\" : \"${countryCode}\",\n" +
                        "\t\"did_group_id\" : ${didGroupId!!.toInt()},\n" +
                        "\t\"amount\" : ${9.99},\n" +
                        "\t\"receipts\" : {\n" +
                        "\t\t\"packageName\" : \"to.fax.receiveapp\",\n" +
                        "\t\t\"subscriptionId\" : \"to.fax.receiveapp.faxnumbersubscription\",\n" +
                        "\t\t\"purchaseToken\" : \"${token}\"\n" +
                        "\t}\n" +
                        "}"
                return requestBody.toByteArray(Charsets.UTF_8)
            }

            // Request headers
            override fun getHeaders(): MutableMap<String, String> {
                val headers: HashMap<String, String> = HashMap()
                // The header matches the JSON body built in getBody().
                headers.put("Content-Type", "application/json");
                return headers
            }
        }
        jsonRequest.setTag(logTag)
        // No retries: a repeated POST would verify the same purchase again.
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(20000, 0, 0f))
        ReceiveAppApplication.companion.requestQueue.add(jsonRequest)
    }

    // Adapters are attached when a spinner opens and dropped on close until an item has been chosen
    override fun onSpinnerOpened(spinner: Spinner) {
        // Each time a state or area-code spinner opens, it gets the latest adapter, which is how
        // the adapters rebuilt by loadStates and loadAreaCodes reach the screen. The country
        // spinner has no branch here because loadCountries sets its adapter directly.
        when (spinner) {
            requireView().findViewById<CustomSpinner>(R.id.spinnerStates) -> {
                requireView().findViewById<CustomSpinner>(R.id.spinnerStates).adapter = stateAdapter
            }
            requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes) -> {
                requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes).adapter = areaCodeAdapter
            }
        }
    }

    override fun onSpinnerClosed(spinner: Spinner) {
        when (spinner) {
            // The country spinner's adapter is removed on every close; loadCountries is the only
            // place that sets it.
            requireView().findViewById<Spinner>(R.id.spinnerCountries) -> {
                requireView().findViewById<Spinner>(R.id.spinnerCountries).adapter = null
            }
            requireView().findViewById<CustomSpinner>(R.id.spinnerStates) -> {
                // Before the first selection, closing the spinner removes its adapter again. Once
                // stateSelected or areaCodeSelected is true, the adapter stays.
                if (!stateSelected) {
                    requireView().findViewById<CustomSpinner>(R.id.spinnerStates).adapter = null

                }
            }
            requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes) -> {
                if (!areaCodeSelected) {
                    requireView().findViewById<CustomSpinner>(R.id.spinnerAreaCodes).adapter = null

                }
            }
        }
    }

    companion object {
        /**
         * This is sent as the sku to launchPurchaseFlow, compared in onPurchasesReceived and
         * returned by getSubscriptionId.
         */
        private var subscriptionId = "to.fax.receiveapp.faxnumbersubscription"

        /**
         * The tag lives in the companion object, so every instance of this fragment uses it. A
         * cancelAll from one instance's onDestroyView therefore cancels requests made by any other
         * instance too.
         */
        private val logTag : String = NewFaxFragment::class.java.simpleName

        fun getSubscriptionId(): String {
            return subscriptionId
        }

        fun newInstance() = NewFaxFragment()
    }
}
