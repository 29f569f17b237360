/*
 * Extends the CameraX Config with insertOption, with or without a priority. Callbacks is a
 * presenter contract that receives messages and an action.
 */
package o

import androidx.camera.core.impl.Config

interface ConfigEditor : Config {
    interface Callbacks : MvpContract.Presenter {
        fun onMessage(message: String)
        fun onAction()
    }

    fun <ValueT : Any?> insertOption(
        key: Config.Option<ValueT>,
        valueToInsert: ValueT
    )

    fun <ValueT : Any?> insertOption(
        key: Config.Option<ValueT>,
        priority: Config.OptionPriority?,
        valueToInsert: ValueT
    )
}
