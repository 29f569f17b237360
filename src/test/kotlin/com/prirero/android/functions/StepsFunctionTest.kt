/*
 * Drives the steps function and StepManager against Robolectric's permission and sensor shadows.
 * The first test executes the function twice, before and after granting the activity-recognition
 * permission. It then feeds three step-detector events and reads the steps of a two-minute window
 * around now. The second test runs StepsFunction on an Unconfined dispatcher with an empty list
 * and passes if execute returns without throwing.
 */
package com.prirero.android.functions

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.fitness.data.DataType
import com.prirero.android.AppTestRunner
import o.PrireRoUri
import o.StepManager
import o.StepReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/**
 * The "steps" function first asks for the activity-recognition permission, then for Google Fit access;
 * the steps of a time range are counted from what the device recorded.
 */
@RunWith(AppTestRunner::class)
class StepsFunctionTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }

    @Test
    fun permissionsFirstThenStepsOfTheRange() {
        PrireRoUri.parse("prirero://steps?{}").toPrireRoFunction().execute(fragment)
        // Without the permission the function requests it, and the request carries code 1004.
        assertEquals(1004, shadowOf(activity).lastRequestedPermission.requestCode)

        shadowOf(activity.application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        PrireRoUri.parse("prirero://steps?{}").toPrireRoFunction().execute(fragment)
        val sensors = activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A step-detector sensor is added to the shadow manager so that subscribing finds one.
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(sensors).addSensor(detector)
        StepManager.subscribe(activity, DataType.TYPE_STEP_COUNT_DELTA)
        // Three events of value 1 are delivered to every listener registered for the detector, one
        // per step.
        repeat(3) { shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, floatArrayOf(1f)).build()) }

        // Times are in seconds; the window runs from a minute before now to a minute after, so it
        // covers the three events.
        val now = System.currentTimeMillis() / 1000
        var steps = -1
        StepManager.readSteps(activity, now - 60, now + 60, object : StepReader.Callback {
            override fun onValueReady(result: Int) { steps = result }
            override fun onValueError(errorMessage: String?) {}
        })
        // Idling the main looper lets a callback posted there run before steps is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, steps)
    }

    @Test
    fun anEmptyListOfRangesEndsWithoutAnError() = runBlocking {
        // The runBlocking scope and the Unconfined dispatcher keep the function's work on the test
        // thread until execute finishes.
        StepsFunction(this, Dispatchers.Unconfined).apply { setUri(PrireRoUri.parse("prirero://steps?{\"list\": []}")) }.execute(fragment)
    }
}
