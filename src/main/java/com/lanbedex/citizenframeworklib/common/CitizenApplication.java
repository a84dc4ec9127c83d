/*
 * Sets up the citizen app at startup: it builds the Dagger component from the data provider a
 * subclass supplies, then configures the Collect form engine's delegates and listeners and the
 * progress group help hook. getDataProvider hands the same kind of provider to the parent
 * framework. launchConnectAccount reads the stored back-end configuration to open the connect
 * account form, and onInitComplete starts Play Integrity token setup when it is enabled.
 */
package com.lanbedex.citizenframeworklib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.connectaccount.ConnectAccountFormActivity;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.di.CitizenComponent;
import com.lanbedex.citizenframeworklib.di.CitizenDataProvider;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.di.DaggerCitizenComponent;
import com.lanbedex.citizenframeworklib.login.PlayIntegrityManager;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.di.DataProvider;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.ui.DMDrawDelegate;
import com.lanbedex.dm.framework.ui.DMViewImageDelegate;
import com.lanbedex.dm.framework.ui.activities.PasswordConfirmationActivity;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.views.AddressTextView;
import com.lanbedex.progressgrouplib.ui.ProgressGroupHelpLauncher;

import io.card.payment.CaptureCardLauncher;

import java.util.List;

import org.odk.collect.android.application.Collect;

public abstract class CitizenApplication extends LanbedexApplication {

    /**
     * Null until onCreate builds it.
     */
    public CitizenComponent citizenComponent;
    /**
     * Static application context, set in onCreate and set again in onInitComplete when Play
     * Integrity is enabled.
     */
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize local variables
        DeviceUtil.init(applicationContext = getApplicationContext());

        // Initialize Injection classes
        CitizenInjectionWrapper.init(this);

        // Initialize dependency injection
        CitizenDataProvider dataProvider = getCitizenDataProvider();
        // Both modules get the one provider from the getCitizenDataProvider call above, so citizen
        // and framework bindings share a source.
        citizenComponent = DaggerCitizenComponent.builder()
                .citizenModule(new CitizenModule(this, dataProvider))
                .lanbedexModule(new LanbedexModule(dataProvider, this))
                .build();

        // Initialize Collect classes
        if (Collect.getInstance() == null) {
            // A Collect instance is created only when none exists; the setters below run on every
            // onCreate and replace whatever handlers it held.
            new Collect().init(getApplicationContext());
        }
        Collect collect = Collect.getInstance();
        collect.setDrawActivityDelegate(new DMDrawDelegate());
        collect.setViewImageActivityDelegate(new DMViewImageDelegate());
        collect.setPasswordConfirmListener(PasswordConfirmationActivity::launch);
        collect.setScanCreditCardListener(new CaptureCardLauncher());
        collect.setOnHelpClickListener(this::onHelpClick);
        collect.setAddressWidgetViewFactory(AddressTextView::new);
        collect.setHtmlUtil(createHTMLUtil());
        collect.setFileAccessor(SelfServiceFileCacheUtil.getInstance());

        // Progress group api
        ProgressGroupHelpLauncher.INSTANCE.setOnHelpClickListener((context, name, description) -> {
            ViewTextActivity.launchActivity(context, description, name);
            // The listener type expects a result, so null is returned after launching; the
            // description is passed before the name.
            return null;
        });
    }

    public abstract CitizenDataProvider getCitizenDataProvider();

    /**
     * Needs at least one stored back-end configuration: all rows are read in a transaction and
     * only the first row's reference reaches the form, so an empty table makes get(0) throw.
     */
    public void launchConnectAccount(final Activity activity, final boolean backgroundSearch, final boolean readOnly) {
        BackEndSystemConfiguration backEndSystemConfiguration = Transaction.get(
                new Transaction.Getter<List<BackEndSystemConfiguration>>() {
                    @Override
                    public List<BackEndSystemConfiguration> get() throws Exception {
                        return BackEndSystemConfigurationDao.getInstance().readAll();
                    }
                }
        ).get(0);

        Intent intent = ConnectAccountFormActivity.Companion.newIntent(activity, backEndSystemConfiguration.getReference(), backgroundSearch, readOnly);
        ActivityNavigator.INSTANCE.startActivity(activity, intent, true);
    }

    @Override
    public DataProvider getDataProvider() {
        return getCitizenDataProvider();
    }

    private void onHelpClick(Context context, String body, String toolbarTitle) {
        // The overlay title is the fixed help screen string; the form's title goes to the toolbar
        // and the help body becomes the content.
        TextOverlayActivity.launch(context, getString(R.string.form_help_screen_title), toolbarTitle, body);
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();

        // When the bootstrap properties disable Play Integrity, the context is not reassigned and
        // the token provider is not set up.
        if(BootstrapProperties.getInstance().isPlayIntegrityEnabled()) {
            applicationContext = getApplicationContext();
            PlayIntegrityManager.INSTANCE.initTokenProvider();
        }
    }
}
