/*
 * Used as a Transaction getter: get reads the "submittedFormID" string from the fragment's
 * arguments and returns what the DAO singleton's lookup gives for that ID.
 */
package com.lanbedex.citizenframeworklib.applications

import com.lanbedex.citizenframeworklib.data.db.SubmittedForm
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao
import com.lanbedex.dm.framework.db.Transaction

/**
 * Reads the submitted form whose ID the details fragment was created with.
 */
internal class SubmittedFormGetter(
    private val fragment: SubmittedFormDetailsFragment
) : Transaction.Getter<SubmittedForm>() {

    override fun get(): SubmittedForm {
        // requireArguments throws if the fragment was created without arguments.
        val submittedFormID = fragment.requireArguments().getString("submittedFormID")
        return SubmittedFormDao.getInstance().readAtMostOneBySORID(submittedFormID)
    }
}
