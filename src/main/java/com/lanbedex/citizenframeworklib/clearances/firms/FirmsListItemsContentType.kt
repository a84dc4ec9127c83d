/*
 * Turns a per-firm content-type function into one taking an index into items.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

internal class FirmsListItemsContentType(
  private val contentType: (FirmListData) -> Any,
  private val items: List<FirmListData>
) : Function1<Int, Any> {

  override fun invoke(index: Int): Any = contentType(items[index])
}
