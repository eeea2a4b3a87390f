/*
 * Shows a contact's detail for a black or white name list by hosting one fragment built from the
 * launching intent's extras. createIntent writes the account id, email, nick and list type, and
 * createFragment reads them back under the same keys. The fragment factory is registered before
 * super.onCreate. This lets the fragment manager rebuild the fragment through its constructor when
 * the activity is re-created.
 */
package com.tencent.qqmail.activity.contacts.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Hosts ContactDetailForBlackWhiteFragment. The fragment takes its values in its constructor, so a
 * factory over this activity's extras builds it, also when the system re-creates it.
 */
class ContactDetailForBlackWhiteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate, because that call restores saved fragments and
        // needs the factory to build them.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == ContactDetailForBlackWhiteFragment::class.java.name) createFragment()
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        // The container is made in code, and the transaction below adds into it by the same id.
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        // On re-creation the restored fragment is already attached, so adding again would stack a
        // second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, createFragment()).commitNow()
        }
    }

    /**
     * Missing extras give 0 for the account id and type, and an empty string for email and nick.
     */
    private fun createFragment() = ContactDetailForBlackWhiteFragment(
        intent.getIntExtra(ARG_ACCOUNT_ID, 0),
        intent.getStringExtra(ARG_EMAIL).orEmpty(),
        intent.getStringExtra(ARG_NICK).orEmpty(),
        intent.getIntExtra(ARG_TYPE, 0)
    )

    companion object {
        private const val CONTAINER_ID = 0x7f0c0701
        private const val ARG_ACCOUNT_ID = "arg_account_id"
        private const val ARG_EMAIL = "arg_email"
        private const val ARG_NICK = "arg_nick"
        private const val ARG_TYPE = "arg_name_list_type"

        @JvmStatic
        fun createIntent(context: Context, accountId: Int, email: String, nick: String, nameListType: Int): Intent =
            Intent(context, ContactDetailForBlackWhiteActivity::class.java)
                .putExtra(ARG_ACCOUNT_ID, accountId)
                .putExtra(ARG_EMAIL, email)
                .putExtra(ARG_NICK, nick)
                .putExtra(ARG_TYPE, nameListType)
    }
}
