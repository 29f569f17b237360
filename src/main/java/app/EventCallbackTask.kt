/*
 * Binds one event to a one-argument callback so invoke can deliver it later, with no dispatcher
 * switch.
 */
package app

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlin.jvm.functions.Function1

class EventCallbackTask(private val event: PrireRoEvent, private val function: Function1<PrireRoEvent, Unit>) {
    public suspend operator fun invoke() {
        function.invoke(event)
    }
}
