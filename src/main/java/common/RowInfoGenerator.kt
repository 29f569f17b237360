package common

import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Turns the session rows of a data source into row infos, each rendered with the templates of its
 * session type (its "agenda_type": regular, master or track) that the nav doc's render block gives.
 * Rows whose type has no row calculator are left out.
 */
class RowInfoGenerator(private val navDoc: RenderableNavDoc, private val rows: List<Map<String, Any?>>) {

    fun rowInfos(): Flow<BaseSessionRowInfo> = flow {
        for (row in rows) {
            val sessionType = SessionsNavFragment.SessionType.fromSessionData(row)
            val calculator = navDoc.getRowRenderType(sessionType.type).getRowInfoCalculator<BaseSessionRowInfo>(navDoc)
            val rowInfo = calculator?.preCalculateRow(RenderValues(row)) as? BaseSessionRowInfo ?: continue
            emit(rowInfo)
        }
    }
}
