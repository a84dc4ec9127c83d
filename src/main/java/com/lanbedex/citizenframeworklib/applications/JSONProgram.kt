/*
 * Holds one program entry read from JSON: identity, type, status, whether withdrawal is allowed,
 * and optional display texts.
 */
package com.lanbedex.citizenframeworklib.applications

class JSONProgram(val programID: String,
                  val programType: String,
                  val status: String,
                  val canWithdrawApplication: Boolean,
                  val withdrawAlertText: String?,
                  val listCustomBodyText: String?,
                  val statusFurtherInfo: String?,
                  val reference: String?)
