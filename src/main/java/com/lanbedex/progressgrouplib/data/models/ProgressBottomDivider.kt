/*
 * A singleton with no members; it carries no data beyond its identity.
 */
package com.lanbedex.progressgrouplib.data.models

object ProgressBottomDivider
