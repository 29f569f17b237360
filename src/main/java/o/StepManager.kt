/*
 * Reads and manages step-count data from Google Fit: it checks the activity-recognition
 * permission, builds the fitness options, asks for Google sign-in permissions, starts recording
 * subscriptions and reads step history. readSteps asks the History API for the request built by
 * buildReadRequest, adds up the data points through countSteps and reports the total through a
 * StepReader.Callback. stepsBetween turns that callback into a suspend call that returns a map.
 * Both readSteps and subscribe use the last signed-in Google account; readSteps reports an error
 * when there is none, and subscribe asserts that one exists.
 */
package o

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import common.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object StepManager : StepReader {
    @JvmStatic
    fun isAvailable() = DeviceUtils.isQOrLater()

    @JvmStatic
    fun hasActivityPermission(activity: Activity): Boolean {
        val permission = Manifest.permission.ACTIVITY_RECOGNITION
        // True only when the permission is already granted; it does not prompt the user.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestActivityPermission(activity: Activity) {
        // The answer comes back to the activity's onRequestPermissionsResult with request code
        // 1004.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
            1004
        )
    }

    @JvmStatic
    fun fitnessOptions(): FitnessOptions {
        return FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
            .build()
    }

    @JvmStatic
    fun hasFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions): Boolean {
        return GoogleSignIn.hasPermissions(
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )
    }

    /**
     * The user's answer comes back to the activity's onActivityResult with request code 1003.
     */
    @JvmStatic
    fun requestFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions) {
        // Request permissions from the user
        GoogleSignIn.requestPermissions(
            activity,
            1003,
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )
    }

    /**
     * The subscription finishes asynchronously and its outcome is only logged, so the caller never
     * learns whether it worked; the !! on the account throws when nobody is signed in.
     */
    @JvmStatic
    fun subscribe(prireRoActivity: Activity, dataType: DataType) {
        // To create a subscription, invoke the Recording API.
        Fitness.getRecordingClient(
            prireRoActivity,
            GoogleSignIn.getLastSignedInAccount(prireRoActivity)!!
        )
            .subscribe(dataType)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Logger.info(
                        "StepManager - Successfully subscribed to data type: ${dataType.name}"
                    )
                } else {
                    val exception = task.exception
                    Logger.error(
                        "StepManager - There was a problem subscribing to data type ${dataType.name}: $exception"
                    )
                }
            }
    }

    override fun readSteps(context: Context, from: Long, to: Long, callback: StepReader.Callback) {
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)
        if (googleSignInAccount != null) {
            Fitness.getHistoryClient(context, googleSignInAccount)
                .readData(buildReadRequest(from, to))
                .addOnSuccessListener { dataReadResponse ->
                    var result = 0
                    // Buckets take priority because the request buckets by time; flat data sets
                    // are read only when there are no buckets, and if both are empty the result
                    // stays 0.
                    if (dataReadResponse.buckets.isNotEmpty()) {
                        dataReadResponse.buckets.forEach { bucket ->
                            bucket.dataSets.forEach { dataSet ->
                                result = countSteps(dataSet.dataPoints, result)
                            }
                        }
                    } else if (dataReadResponse.dataSets.isNotEmpty()) {
                        dataReadResponse.dataSets.forEach { dataSet ->
                            result = countSteps(dataSet.dataPoints, result)
                        }
                    }
                    // Called once per successful read; on failure the exception message, which may
                    // be null, is passed on instead.
                    callback.onValueReady(result)
                }
                .addOnFailureListener { e ->
                    callback.onValueError(e.message)
                }
        } else {
            callback.onValueError("GoogleSignInAccount is Null")
            Logger.error("StepManager - GoogleSignIn is Null, did u call StepManager.init()?")
        }
    }

    @JvmStatic
    suspend fun stepsBetween(from: Long, to: Long): Map<String, Any> {
        val context: Context = MainApplication.instance
        // Suspends until exactly one of the callback methods resumes the continuation; resuming it
        // a second time would throw.
        return suspendCoroutine { continuation ->
            readSteps(context, from, to, object : StepReader.Callback {
                override fun onValueReady(result: Int) {
                    continuation.resume(
                        mapOf(
                            "from" to from,
                            "to" to to,
                            "steps" to result
                        )
                    )
                }

                override fun onValueError(errorMessage: String?) {
                    // A null error message is replaced by the fixed sign-in hint, so the exception
                    // always carries some text.
                    continuation.resumeWithException(
                        Exception(errorMessage ?: "StepManager - GoogleSignIn is Null, did u call StepManager.init() ?")
                    )
                }
            })
        }

    }

    /**
     * from and to are seconds, not milliseconds; the estimated_steps derived stream is aggregated
     * into one-minute buckets, so from=0, to=3600 gives up to 60 buckets.
     */
    private fun buildReadRequest(from: Long, to: Long): DataReadRequest {
        return DataReadRequest.Builder()
            .aggregate(
                DataSource.Builder()
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setType(DataSource.TYPE_DERIVED)
                    .setStreamName("estimated_steps")
                    .setAppPackageName("com.google.android.gms")
                    .build(), DataType.AGGREGATE_STEP_COUNT_DELTA
            )
            .bucketByTime(1, TimeUnit.MINUTES)
            .setTimeRange(from, to, TimeUnit.SECONDS)
            .build()
    }

    private fun countSteps(dataPoints: List<DataPoint>, initialValue: Int): Int {
        var res = initialValue
        dataPoints.forEach {
            // Points whose original source stream is user_input are skipped, so manually entered
            // steps are excluded; for example, starting at 5 with points of 12 and 30 where the 30
            // is user_input returns 17.
            if (it.originalDataSource.streamName != "user_input") {
                // Adds every field's value as an int, so the total assumes each point's fields
                // hold step counts.
                it.dataType.fields.forEach { f -> res += it.getValue(f).asInt() }
            }
        }
        return res
    }
}
