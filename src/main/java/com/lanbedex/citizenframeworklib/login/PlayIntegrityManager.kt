/*
 * Wraps the Play Integrity standard API: initTokenProvider prepares a token provider, and
 * loadToken later requests integrity tokens from it and reports each result through a callback.
 * The provider is object-wide state set asynchronously, so loadToken yields null until preparation
 * has succeeded, and keeps yielding null if preparation failed or was skipped.
 */
package com.lanbedex.citizenframeworklib.login

import com.lanbedex.citizenframeworklib.common.CitizenApplication
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.utils.BootstrapProperties
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager

object PlayIntegrityManager {

    private var integrityTokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? =
        null

    fun initTokenProvider() {

        val integrityManager =
            IntegrityManagerFactory.createStandard(
                CitizenApplication.applicationContext)

        val cloudProjectNumber =
            BootstrapProperties.getInstance().cloudProjectNumber

        // A cloud project number of zero or below skips preparation entirely, leaving the provider
        // null.
        if (cloudProjectNumber > 0) {

            val prepareIntegrityTokenRequest =
                StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                    .setCloudProjectNumber(cloudProjectNumber).build()

            val prepareIntegrityTokenTask =
                integrityManager.prepareIntegrityToken(
                    prepareIntegrityTokenRequest)

            prepareIntegrityTokenTask
                .addOnSuccessListener { tokenProvider ->

                    integrityTokenProvider = tokenProvider
                }.addOnFailureListener { exception ->

                    LogUtil.error(exception)
                }
        }
    }

    fun loadToken(
        onComplete: (token: String?) -> Unit) {

        if (integrityTokenProvider == null) {

            onComplete(null)

            return
        }

        val requestIntegrityTokenTask =
            integrityTokenProvider!!.request(
                StandardIntegrityManager.StandardIntegrityTokenRequest
                    .builder()
                    .build())

        requestIntegrityTokenTask.addOnSuccessListener { response ->

            onComplete(response.token())
        }

        // Failures are logged and still complete the callback with null, so callers hear back on
        // both outcomes.
        requestIntegrityTokenTask.addOnFailureListener { exception ->

            LogUtil.error(exception)

            onComplete(null)
        }
    }
}
