package com.lanbedex.citizenframeworklib.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable.RELATABLE_TYPE;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;

/**
 * Hosts one CitizenDynamicScreenDetailsFragment in view mode or create mode. The mode depends only
 * on whether the launching intent carries DYNAMIC_SCREEN_ITEM_ID.
 */
public class CitizenDynamicScreenItemDetailsActivity extends CitizenDynamicScreenActivity {

    /**
     * Only createViewIntent sets this key, so its presence alone selects view mode in onCreate.
     */
    private static final String DYNAMIC_SCREEN_ITEM_ID = "dynamicScreenItemID";
    private static final String SCREEN_ID = "screenID";
    /**
     * RELATED_TYPE and RELATED_ID are set only by createNewIntent and read only in the create
     * branch of onCreate.
     */
    private static final String RELATED_TYPE = "relatedType";
    private static final String RELATED_ID = "relatedID";
    private static final String ANALYTICS_SCREEN_NAME = "analyticsScreenName";

    /**
     * Factory creation method to create a new Intent based for a loading a previous form item.
     *
     * @param context             Context used for Intent creation
     * @param dynamicScreenItem   Form currently being edited
     * @param analyticsScreenName String to be used when tracking the screen in analytics.
     * @return Intent
     */
    public static Intent createViewIntent(@NonNull Context context,
                                          @NonNull DynamicScreenItem dynamicScreenItem,
                                          @NonNull String analyticsScreenName) {
        Intent intent = createBaseIntent(context);
        // This stores the item's data ID, not its screen ID; the screen ID goes under SCREEN_ID.
        intent.putExtra(DYNAMIC_SCREEN_ITEM_ID, dynamicScreenItem.getDynamicScreenDataID());
        intent.putExtra(SCREEN_ID, dynamicScreenItem.getScreenID());
        intent.putExtra(ANALYTICS_SCREEN_NAME, analyticsScreenName);
        return intent;
    }

    /**
     * Factory creation method to create a new Intent based for a creating a new form item.
     *
     * @param context             Context used for Intent creation
     * @param formID              Form currently being edited
     * @param relatableType       Type that should be used to relate the created data
     * @param relatedID           ID that should be used to relate the created data
     * @param analyticsScreenName String to be used when tracking the screen in analytics.
     * @return Intent
     */
    public static Intent createNewIntent(@NonNull Context context,
                                         @NonNull String formID,
                                         @NonNull RELATABLE_TYPE relatableType,
                                         @NonNull String relatedID,
                                         @NonNull String analyticsScreenName) {
        Intent intent = createBaseIntent(context);
        intent.putExtra(SCREEN_ID, formID);
        // The enum is stored as a Serializable and read back with getSerializableExtra plus a
        // cast, so both sides must keep the same type.
        intent.putExtra(RELATED_TYPE, relatableType);
        intent.putExtra(RELATED_ID, relatedID);
        intent.putExtra(ANALYTICS_SCREEN_NAME, analyticsScreenName);
        return intent;
    }

    private static Intent createBaseIntent(@NonNull Context context) {
        return new Intent(context, CitizenDynamicScreenItemDetailsActivity.class);
    }

    private CitizenDynamicScreenDetailsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CitizenDynamicScreenDetailsViewModel.Factory factory = new CitizenDynamicScreenDetailsViewModel.Factory(getApplication());
        // The ViewModel is scoped to this activity, so it survives recreation. completeFinish asks
        // it whether data changed.
        viewModel = new ViewModelProvider(this, factory).get(CitizenDynamicScreenDetailsViewModel.class);

        // Only the first creation adds the fragment. After recreation the FragmentManager restores
        // the existing one, and replacing it would discard its state.
        if (savedInstanceState == null) {
            CitizenDynamicScreenDetailsFragment fragment;

            Intent intent = getIntent();
            String screenID = intent.getStringExtra(SCREEN_ID);
            String analyticsScreenName = intent.getStringExtra(ANALYTICS_SCREEN_NAME);

            // An intent without an item ID always takes the create path, even one not built by
            // createNewIntent. Missing extras then arrive as null.
            if (intent.hasExtra(DYNAMIC_SCREEN_ITEM_ID)) {
                //View
                String id = intent.getStringExtra(DYNAMIC_SCREEN_ITEM_ID);
                fragment = CitizenDynamicScreenDetailsFragment.Companion.newViewInstance(id, screenID, analyticsScreenName);
            } else {
                //Create
                RELATABLE_TYPE relatableType = (RELATABLE_TYPE) intent.getSerializableExtra(RELATED_TYPE);
                String relatedID = intent.getStringExtra(RELATED_ID);
                fragment = CitizenDynamicScreenDetailsFragment.Companion.newCreateInstance(screenID, relatableType, relatedID, analyticsScreenName);
            }

            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.citizen_dynamic_screen_content, fragment)
                                       .commit();
        }
    }

    /**
     * This returns the form's screen ID, not the analytics name, and is null if the extra is
     * absent.
     */
    @Override
    public String getScreenName() {
        Intent intent = getIntent();
        return intent.getStringExtra(SCREEN_ID);
    }

    /**
     * A form widget's screen (e.g. the client search) returns its answer here: it goes to the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CitizenDynamicScreenDetailsFragment contentFragment = (CitizenDynamicScreenDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.citizen_dynamic_screen_content);
        if (contentFragment != null) {
            contentFragment.getFormGenerator().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An overlay takes back handling first. Otherwise back goes through only when the content
     * fragment's onBackPress returns true. If it returns false, or there is no content fragment,
     * the press is swallowed.
     */
    @Override
    protected void onBackButtonPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment overlayFragment = fm.findFragmentById(R.id.citizen_dynamic_screen_overlay);
        CitizenDynamicScreenDetailsFragment contentFragment = (CitizenDynamicScreenDetailsFragment) fm.findFragmentById(R.id.citizen_dynamic_screen_content);

        if (overlayFragment != null) {
            super.onBackButtonPressed();
        } else if (contentFragment != null && contentFragment.onBackPress()) {
            super.onBackButtonPressed();
        }
    }

    /**
     * The real finish waits until slide_out_right has played on the overlay container.
     * completeFinish runs when that animation ends.
     */
    @Override
    public void finish() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        animation.setAnimationListener(new SimpleAnimationListener() {
            public void onAnimationEnd(Animation animation) {
                completeFinish();
            }
        });
        // The keyboard is hidden before the slide starts, and hidden again after finishing.
        DeviceUtil.toggleKeyboard(false, this);
        findViewById(R.id.citizen_dynamic_screen_overlay).startAnimation(animation);
    }

    /**
     * setResult must come before super.finish() for the caller to receive it. With no change, the
     * caller gets the default result.
     */
    protected void completeFinish() {
        //If data has changed, report it in the result
        if (viewModel.isDataChanged()) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();

        DeviceUtil.toggleKeyboard(false, this);
        // The slide already played in finish(), so the system exit transition is set to none.
        overridePendingTransition(0, 0);
    }
}
