/*
 * Declares storage operations for events, accounts and cached responses: observers return Flow or
 * LiveData streams, suspend functions insert, update, read, count and delete, and
 * findCachedResponse looks up a cached body by endpoint, parameter hash and appEIDPID.
 */
package o

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount

interface EventDao {

    fun observeEvents(): Flow<List<PrireRoEvent>>

    fun observeAccounts(): Flow<List<DBAccount>>

    fun observeAllEvents(): Flow<List<PrireRoEvent>>

    fun observeEvent(): LiveData<PrireRoEvent>

    suspend fun insertEvent(event: PrireRoEvent)

    suspend fun insertAccount(account: DBAccount)

    suspend fun insertCachedResponse(response: DBCachedResponse)

    suspend fun updateEvent(event: PrireRoEvent)

    suspend fun updateAccount(account: DBAccount)

    /**
     * The result can be null as well as empty, so callers must handle both.
     */
    suspend fun getEvents(): MutableList<PrireRoEvent>?

    suspend fun getEvent(): PrireRoEvent?

    suspend fun deleteEvent(id: String)

    /**
     * This lookup is not suspend, and each emitted value is nullable, so collectors must handle a
     * missing entry.
     */
    fun findCachedResponse(endPoint: String, paramsHash: Int, appEIDPID: String): Flow<DBCachedResponse?>

    suspend fun countEvents(): Int

    suspend fun countAccounts(): Int

    suspend fun getEvent(eventId: String, accountId: String): PrireRoEvent?
}
