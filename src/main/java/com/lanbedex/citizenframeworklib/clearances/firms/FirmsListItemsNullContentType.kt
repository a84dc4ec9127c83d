package com.lanbedex.citizenframeworklib.clearances.firms

// Default content type for list items: none.
internal object FirmsListItemsNullContentType : Function1<Any?, Void?> {
  /**
   * Always null, whatever the item. The argument is ignored.
   */
  override fun invoke(item: Any?): Void? = null
}
