/*
 * Error outcomes carrying a message, split into offline and server cases.
 */
package com.lanbedex.citizenframeworklib.offices

sealed class Error(val message: String) {
  class OfflineError(message: String) : Error(message)
  class ServerError(message: String) : Error(message)
}
