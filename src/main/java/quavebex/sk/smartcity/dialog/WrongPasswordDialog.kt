/*
 * Shows an untitled dialog that stays open when touched outside and offers two buttons. Each
 * button looks up the fragment currently shown in contentLayout. If it is LoginFragment2, one
 * button calls its forgotPassword and the other clears and focuses its password field. Both
 * buttons then dismiss the dialog.
 */
package quavebex.sk.smartcity.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.fragment.LoginFragment2

class WrongPasswordDialog(
    val activity: MainActivity,
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_wrong_password)
        setCanceledOnTouchOutside(false)

        val btnForgetPassword = findViewById<Button>(R.id.forgetPasswordButton)
        val btnRepeatPassword = findViewById<Button>(R.id.repeatPasswordButton)

        btnForgetPassword.setOnClickListener {
            val contentFragment = activity.supportFragmentManager.findFragmentById(
                R.id.contentLayout
            )
            // For any other fragment in contentLayout, or an empty one, the click only closes the
            // dialog.
            if (contentFragment is LoginFragment2) {
                contentFragment.forgotPassword()
            }
            dismiss()
        }

        btnRepeatPassword.setOnClickListener {
            val contentFragment = activity.supportFragmentManager.findFragmentById(
                R.id.contentLayout
            )
            if (contentFragment is LoginFragment2) {
                contentFragment.run {
                    // Clearing before requestFocus leaves the cursor in an empty field, ready for
                    // a new attempt.
                    passwordEditText.setText("")
                    passwordEditText.requestFocus()
                }
            }
            dismiss()
        }
        setCanceledOnTouchOutside(false)
    }
}
