/*
 * Declares an open, empty AppCompatActivity subclass that other activities can extend.
 */
package com.lanbedex.dm.core.ui

import androidx.appcompat.app.AppCompatActivity

open class DMActivity : AppCompatActivity()
