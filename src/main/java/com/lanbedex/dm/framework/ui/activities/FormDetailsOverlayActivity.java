/*
 * Shows one stored case form by loading it from the database with the internal ID passed in the
 * launch intent and handing its parts to the base details screen. startActivity packs that ID and
 * a VIEW or EDIT mode into the intent. loadData reads the CaseFormInstance and its CaseFormType
 * inside a Transaction, and the later overrides take form names, editability, clients and
 * persistence from those two fields.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.sql.SQLException;
import java.util.List;

/**
 * Show the details for a single case form. The screen will be rendered based on
 * the form definition configured for the given case form type.
 */
public class FormDetailsOverlayActivity extends BaseFormDetailsOverlayActivity {

	/**
	 * Intent key for the long internal ID that loadData reads back.
	 */
	private static final String FORM_ID = "formID";

	/**
	 * Set only in loadData; every override below that reads this field or caseFormType relies on
	 * loadData having run first.
	 */
	private CaseFormInstance caseFormInstance;
	private CaseFormType caseFormType;

	/**
	 * Starts {@code FormDetailsOverlayActivity}
	 *
	 * @param activity caller activity
	 * @param instance case form instance to view details of
	 * @param edit     if true then the screen opens in edit mode, otherwise in view mode
	 */
	public static void startActivity(Activity activity, CaseFormInstance instance, boolean edit) {

		Intent intent = new Intent(activity, FormDetailsOverlayActivity.class);
		intent.putExtra(FORM_ID, instance.getInternalID());
		// The boolean maps true to EDIT and false to VIEW; the enum is stored as a Serializable
		// extra.
		intent.putExtra(FORM_MODE, edit ? FormGenerator.FormMode.EDIT : FormGenerator.FormMode.VIEW);

		ActivityNavigator.INSTANCE.startOverlayActivity(activity, intent, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Injection comes after super.onCreate, so injected fields are not yet set while the
		// superclass onCreate runs.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
	}

	@Override
	protected void loadData() {

		super.loadData();
		Transaction.run(new Transaction.Work() {

			@Override
			public void work() throws Exception {

				// getLongExtra gives -1 when the extra is absent.
				long formID = getIntent().getLongExtra(FORM_ID, -1);
				caseFormInstance = CaseFormInstanceDao.getInstance().read(formID);
				// The form type is read in the same transaction as the instance, so both fields
				// come from one consistent read.
				caseFormType = caseFormInstance.getCaseFormType();
			}
		});
	}

	@Override
	public DynamicDataRelatable getDynamicDataRelatable() {

		return caseFormInstance;
	}

	@Override
	protected String getViewFormName() {

		return caseFormType.getViewFormName();
	}

	@Override
	protected String getEditFormName() {

		return caseFormType.getEditFormName();
	}

	@Override
	protected String getViewScreenTitle() {

		return getString(R.string.case_form_details_title);
	}

	@Override
	protected boolean isEditable() {

		return caseFormInstance.isEditable();
	}

	@Override
	protected String getEditScreenTitle() {

		return getString(R.string.edit_case_form_details_title);
	}

	@Override
	protected List<Client> listClients() {

		// The client list is reached through the instance's relatables inside Transaction.get,
		// which returns what the getter returns.
		return Transaction.get(new Transaction.Getter<List<Client>>() {

			@Override
			public List<Client> get() throws Exception {

				return caseFormInstance.getFormRelatable().getClientRelatable().getClients();
			}
		});
	}

	@Override
	protected void updateDatabase() throws SQLException {

		// Writes the current in-memory instance back; an SQLException passes to the caller.
		CaseFormInstanceDao.getInstance().update(caseFormInstance);
	}
}
