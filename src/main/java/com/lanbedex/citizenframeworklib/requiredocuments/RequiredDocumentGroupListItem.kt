package com.lanbedex.citizenframeworklib.requiredocuments

/**
 * Header row of a group of required documents. An empty title shows only the divider.
 */
class RequiredDocumentGroupListItem(val title: String) : RequiredDocumentListItemInterface
