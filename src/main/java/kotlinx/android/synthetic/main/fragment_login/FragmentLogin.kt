// The view accessors that the retired kotlin-android-extensions plugin generated for
// layout/fragment_login.xml, for the views LoginFragment uses.
package kotlinx.android.synthetic.main.fragment_login

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import to.fax.receiveapp.R

/**
 * Each accessor runs findViewById on every read with no caching, and view!! throws
 * NullPointerException when the fragment has no view.
 */
val Fragment.buttonGetStarted: Button get() = view!!.findViewById(R.id.buttonGetStarted)
/**
 * findViewById is generic, so the declared property type decides the cast; a layout view of
 * another type fails with ClassCastException on read.
 */
val Fragment.editTextEmail: EditText get() = view!!.findViewById(R.id.editTextEmail)
val Fragment.editTextPassword: EditText get() = view!!.findViewById(R.id.editTextPassword)
val Fragment.textViewNewUser: TextView get() = view!!.findViewById(R.id.textViewNewUser)
val Fragment.textViewExistingUser: TextView get() = view!!.findViewById(R.id.textViewExistingUser)
