/*
 * Maps a list index to the key computed for the firm there.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

internal class FirmsListItemsKey(
  private val key: (FirmListData) -> Any?,
  private val items: List<FirmListData>
) : Function1<Int, Any?> {

  override fun invoke(index: Int): Any? = key(items[index])
}
