/*
 * Common marker type for the rows this list holds, such as document and divider items.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

interface RequiredDocumentListItemInterface
