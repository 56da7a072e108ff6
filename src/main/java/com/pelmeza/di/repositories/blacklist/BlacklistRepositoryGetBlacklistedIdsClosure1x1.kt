/*
 * Suspend lambda that returns every blacklisted id straight from the repository's dao; it ignores
 * the coroutine scope it is given.
 */
package com.pelmeza.di.repositories.blacklist

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the ids of all blacklisted items.
 */
internal class BlacklistRepositoryGetBlacklistedIdsClosure1x1(
  private val repository: BlacklistRepository,
) : suspend (CoroutineScope) -> List<String> {
  override suspend fun invoke(scope: CoroutineScope): List<String> = repository.dao.getIds()
}
