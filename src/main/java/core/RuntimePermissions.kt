package core

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import o.PermissionResult

/**
 * Asks the person for runtime permissions from an activity. Permissions already held are answered
 * at once; the others are asked through a fragment without a view added to the activity, whose
 * result gives one answer per permission.
 */
class RuntimePermissions(private val activity: Activity) {

    fun request(permissions: Array<String>): Observable<PermissionResult> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        val held = permissions.filter { it !in missing }.map { PermissionResult(it, true, false) }
        if (missing.isEmpty()) {
            Observable.fromIterable(held)
        } else {
            val answers = ReplaySubject.create<PermissionResult>()
            val fragment = RequestFragment()
            fragment.answers = answers
            fragment.arguments = Bundle().apply { putStringArray(PERMISSIONS_KEY, missing.toTypedArray()) }
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss()
            Observable.concat(Observable.fromIterable(held), answers)
        }
    }

    /**
     * Asks for the permissions once it is added and removes itself with the answer.
     */
    class RequestFragment : Fragment() {
        internal var answers: ReplaySubject<PermissionResult>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            retainInstance = true
            val permissions = requireArguments().getStringArray(PERMISSIONS_KEY) ?: emptyArray()
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val subject = answers
            permissions.forEachIndexed { i, name ->
                subject?.onNext(PermissionResult(name, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(name)))
            }
            subject?.onComplete()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * The item that starts a request when it goes through the transformer.
         */
        @JvmField
        val TRIGGER = Any()

        private const val PERMISSIONS_KEY = "permissions"
        private const val FRAGMENT_TAG = "RuntimePermissions"
        private const val REQUEST_CODE = 27084
    }
}
