/*
 * Marker list item that stands for a divider row in the list.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

class RequiredDocumentDividerListItem : RequiredDocumentListItemInterface
