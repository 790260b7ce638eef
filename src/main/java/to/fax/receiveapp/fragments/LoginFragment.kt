/*
 * One form serves both sign-up and login, and the button's current label decides which endpoint
 * receives a POST with the email and password. onClick either swaps the labels between the two
 * modes or, when both fields are filled, shows a progress dialog and queues the request on the
 * application's shared Volley queue. On a "success" status the returned api key and the typed
 * email are stored on the application object, and the host activity switches to the home fragment.
 * Any other answer, or a network error, clears the password and shows a failure dialog.
 */
package to.fax.receiveapp.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlinx.android.synthetic.main.fragment_login.*
import org.json.JSONException
import org.json.JSONObject
import to.fax.receiveapp.R
import to.fax.receiveapp.ReceiveAppApplication
import to.fax.receiveapp.pages.HomeActivity

class LoginFragment : Fragment(), View.OnClickListener {

    companion object {
        val LOG_TAG = LoginFragment::class.java.simpleName
        const val LOGIN = "https://api.example/api/v2/user/login"
        const val SIGN_UP = "https://api.example/api/v2/user"

        fun newInstance() : LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * Set in sendLoginRequest from the label at send time. Both response listeners read it later
     * to choose the login or sign-up failure message.
     */
    private var loginMode = false
    /**
     * Created once per view in initViews and reused, so each showProgressDialog call sets the
     * title, content and progress again on the same builder.
     */
    private lateinit var dialogBuilder : MaterialDialog.Builder
    /**
     * Assigned only in showProgressDialog. hideProgress runs only from listeners of a request sent
     * right after that call, so it is always set by then.
     */
    private lateinit var dialogProgress: MaterialDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
    }

    private fun initViews(view: View) {
        buttonGetStarted.setOnClickListener(this)
        textViewExistingUser.setOnClickListener(this)

        dialogBuilder = MaterialDialog.Builder(view.context)
    }

    private fun hideProgress() {
        dialogProgress.dismiss()
    }

    private fun showErrorMessage(message: String) {
        val dialog = MaterialDialog.Builder(activity!!)
        dialog.title(getString(R.string.app_name))
        dialog.content(message)
        dialog.positiveText(getString(android.R.string.ok))
        // Shows the dialog
        dialog.show()
    }

    override fun onClick(view: View?) {
        // Only these two ids are handled, and clicks from any other view fall through and do
        // nothing.
        when (view!!.id) {
            R.id.buttonGetStarted -> {
                // If either field is empty, nothing happens: no dialog and no request.
                if (editTextEmail.text.isNotEmpty()) {
                    if (editTextPassword.text.isNotEmpty()) {
                        showProgressDialog()
                        sendLoginRequest()
                    }
                }
            }
            R.id.textViewExistingUser -> {
                // When the button shows exactly "GET STARTED", all three labels switch to the
                // login texts. Any other label switches them back to the sign-up texts.
                if (buttonGetStarted.text == "GET STARTED") {
                    textViewNewUser.text = getString(R.string.existing_user)
                    buttonGetStarted.text = getString(R.string.login)
                    textViewExistingUser.text = getString(R.string.new_user_question)
                } else {
                    textViewNewUser.text = getString(R.string.new_user)
                    buttonGetStarted.text = getString(R.string.get_started)
                    textViewExistingUser.text = getString(R.string.existing_user_question)
                }
            }
        }
    }

    private fun showProgressDialog() {
        dialogBuilder.title(getString(R.string.app_name))
        dialogBuilder.content(getString(R.string.logging_in))
        // Makes the dialog an indeterminate spinner, so the max value of 0 is unused.
        dialogBuilder.progress(true, 0)
        // Shows the dialog and keeps it for hiding later
        dialogProgress = dialogBuilder.show()
    }

    private fun sendLoginRequest() {
        // If the label is exactly "LOGIN", the request posts to LOGIN with loginMode true. Any
        // other label posts to SIGN_UP with loginMode false.
        val url = when (buttonGetStarted.text == "LOGIN") {
            true -> {
                loginMode = true
                LOGIN
            }
            false -> {
                loginMode = false
                SIGN_UP
            }
        }

        Log.d("WHUT", "login = $url")

        val postRequest = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
            // An answer that is not JSON, or has no "status", counts as a failure.
            val jsonObject = try { JSONObject(response) } catch (e: JSONException) { JSONObject() }

            Log.d(LOG_TAG, "Login sign up status = ${jsonObject.optString("status")}")
            val status = jsonObject.optString("status")

            if (status == "success") {
                // We got a successful response
                val apiKey = jsonObject.getString("api_key")
                // This stored key is the value InformationFragment checks before it offers its
                // logout entry.
                ReceiveAppApplication.companion.createApplication().apiKey = apiKey
                ReceiveAppApplication.companion.createApplication().email = editTextEmail.text.toString()
                (activity as HomeActivity).showHomeFragment()
            } else {
                editTextPassword.setText("")
                if (loginMode) {
                    showErrorMessage(getString(R.string.login_failed))
                } else {
                    showErrorMessage(getString(R.string.signup_failed))
                }
            }

            // The dialog is dismissed after either branch, so on success this happens after the
            // home fragment is requested.
            hideProgress()
        }, Response.ErrorListener { error ->
            hideProgress()
            Log.d("ErrorResponse", "Error = $error")
            editTextPassword.setText("")
            showErrorMessage(getString(if (loginMode) R.string.login_failed else R.string.signup_failed))
        }) {

            // Form parameters sent with the POST request
            override fun getParams(): Map<String, String> {
                // Volley reads these when it builds the request body, so the values are whatever
                // the fields hold at that moment.
                val params = HashMap<String, String>()
                params["email"] = editTextEmail.text.toString()
                params["password"] = editTextPassword.text.toString()
                return params
            }
        }
        // No retries: a repeated POST could sign up twice.
        val policy = DefaultRetryPolicy(20000, 0, 0f)
        postRequest.setRetryPolicy(policy)

        // Volley delivers responses on the main thread by default, which lets both listeners
        // update views and show dialogs directly.
        ReceiveAppApplication.companion.requestQueue.add(postRequest)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
