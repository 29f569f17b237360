/*
 * Makes up to two onChanged calls, for ranges that end at oldCount and at newCount.
 */
package o

import androidx.recyclerview.widget.ListUpdateCallback

/**
 * Notifies a callback of changes in two ranges.
 */
object RangeUpdater {

  fun notifyRanges(callback : ListUpdateCallback, oldCount : Int, diffUpdateBegin : Int, diffUpdateCalc : Int, newCount : Int, payload : Any?) {
    // For example, oldCount 10 and diffUpdateCalc 7 give onChanged(7, 3). A zero or negative
    // length skips the call.
    val prefix = oldCount - diffUpdateCalc
    if(prefix > 0) {
      callback.onChanged(diffUpdateCalc, prefix, payload)
    }

    val suffix = newCount - diffUpdateBegin
    if(suffix > 0) {
      callback.onChanged(diffUpdateBegin, suffix, payload)
    }
  }
}
