/*
 * Declares a Dagger singleton component built from LanbedexModule and CitizenModule. Its inject
 * methods fill the injected fields of the listed fragments, activities, loaders and messaging
 * service, so each of those classes must call its matching inject before it uses those fields.
 */
package com.lanbedex.cseselfservicelib.data;

import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.cseselfservicelib.children.CaseChildrenFragment;
import com.lanbedex.cseselfservicelib.health.CaseHealthInsuranceFragment;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.cseselfservicelib.login.CSELoginRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.cseselfservicelib.payments.CasePaymentsFragment;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteActivity;
import com.lanbedex.dm.framework.di.LanbedexModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {LanbedexModule.class, CitizenModule.class})
public interface CSComponent {

    void inject(CaseChildrenFragment item);

    void inject(CaseHealthInsuranceFragment item);

    void inject(CSELoginActivity item);

    void inject(CSELoginRequestUtil item);

    void inject(CSESelfServiceMessagingNotificationsService item);

    void inject(CSEPaymentsLoader item);

    void inject(CasePaymentsFragment item);

    void inject(MakePaymentActivity item);

    void inject(PaymentCompleteActivity item);

}
