/*
 * A map carousel of OfficeData that the citizen component injects on construction; @JvmOverloads
 * gives it the constructors that layout XML inflation calls.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.AttributeSet
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.mapcarousel.MapCarousel

class OfficeMapCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : MapCarousel<OfficeData>(context, attrs, defStyle) {

    init {
        val application = CitizenInjectionWrapper.getInstance().citizenApplication
        application.citizenComponent.inject(this)
    }

}
