package com.lanbedex.dm.framework.forms.types

import androidx.lifecycle.LiveData

/**
 * The screen whose search query filters the form type lists.
 */
interface FormTypeQueryProvider {
    fun getQueryData(): LiveData<String>
}
