package com.lanbedex.dm.discussions.data

/**
 * Indicate which range of discussions to lookup.
 * */
enum class DiscussionLookupAge {
  /** All discussions. */
  ALL,
  /** Old discussions. Prior to some date. */
  OLD,
  /** New discussions. Since some date. */
  NEW
}
