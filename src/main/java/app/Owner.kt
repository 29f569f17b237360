/*
 * Declares a flow type with no members beyond Flow's.
 */
package app

import kotlinx.coroutines.flow.Flow

interface Owner<T> : Flow<T>
