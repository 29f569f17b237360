/*
 * Declares the queries over the accounts, events and responses tables. The account list and a
 * cached response are Flows that emit again when their table changes, and the other calls are
 * one-shot suspend functions.
 */
package common

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.flow.Flow
import o.DBCachedResponse

/**
 * The app's one DAO over the accounts, events and responses tables (PrireRoDao_Impl is its
 * Room-generated implementation).
 */
@Dao
interface PrireRoDao {

    @Query("SELECT * FROM accounts")
    fun all(): Flow<List<DBAccount>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAccount(account: DBAccount)

    @Delete
    suspend fun removeAccount(account: DBAccount)

    @Query("SELECT * FROM events")
    suspend fun events(): List<PrireRoEvent>

    /**
     * If several events have isActiveEvent = 1, the query has no ORDER BY, so which one comes back
     * is not fixed; with none it returns null.
     */
    @Query("SELECT * FROM events WHERE isActiveEvent = 1 LIMIT 1")
    suspend fun activeEvent(): PrireRoEvent?

    @Query("SELECT COUNT(*) FROM events")
    suspend fun countEvents(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveEvent(event: PrireRoEvent)

    @Update
    suspend fun updateEvent(event: PrireRoEvent)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBinary(response: DBCachedResponse)

    /**
     * A response matches only when all three keys are equal, and the Flow emits null while no such
     * row exists.
     */
    @Query("SELECT * FROM responses WHERE endPoint = :endPoint AND paramsHash = :paramsHash AND appEIDPID = :appEIDPID")
    fun cachedResponse(endPoint: String, paramsHash: Int, appEIDPID: String): Flow<DBCachedResponse?>
}
