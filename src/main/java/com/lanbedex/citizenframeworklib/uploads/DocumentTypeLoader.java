/*
 * Stores document types received as a JSON array in the local database and reads them back as
 * DocumentTypeData models. The public saveDocumentTypes turns each array element into a model with
 * Gson, then the private overload, inside one transaction, clears the table, inserts every type
 * and resets its seen-warning flag. listDocumentTypes and read wrap database rows in new models.
 * The constructor injects the fields itself, so an instance is ready right after new.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao;
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.documentupload.crop.DocumentTypeWarningConfig;
import com.lanbedex.dm.framework.db.Transaction;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentTypeLoader {

	@Inject
	CitizenSharedPreferences sharedPreferences;
	@Inject
	DocumentTypeWarningConfig documentTypeWarningConfig;

	public DocumentTypeLoader() {
		// Injection must happen here because saveDocumentTypes relies on documentTypeWarningConfig
		// being set.
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
	}

	public void saveDocumentTypes(JSONArray documentTypesJson) {

		List<DocumentTypeData> documentTypes = new ArrayList<>();
		Gson gson = new Gson();
		String jsonString = "";
		for (int i = 0, count = documentTypesJson.length(); i < count; i++) {
			try {
				JSONObject documentType = documentTypesJson.optJSONObject(i);
				// Each element goes through its string form so Gson can map it; toString(2) only
				// adds two-space indentation, which does not change what Gson parses.
				jsonString = documentType.toString(2);
				documentTypes.add(gson.fromJson(jsonString, DocumentTypeData.class));
			} catch (JSONException e) {
				// Parsing finishes for every element before the database is touched, so a
				// JSONException here leaves the stored types as they were.
				throw new RuntimeException("Error parsing JSON", e);
			}
		}

		saveDocumentTypes(documentTypes);
	}

	private void saveDocumentTypes(final List<DocumentTypeData> documentTypes) {
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				DocumentTypeDao dao = DocumentTypeDao.getInstance();

				// Deleting and reinserting in the same transaction replaces the stored set as a
				// whole; an empty input array leaves the table empty.
				dao.deleteAll();

				for (DocumentTypeData dt : documentTypes) {
					DocumentType newDocumentType = new DocumentType();
					dt.assignToDatabaseObject(newDocumentType);
					dao.insert(newDocumentType);
					// Every saved code, whether new or seen before, has its seen-warning flag set
					// back to false.
					documentTypeWarningConfig.setSeenWarningForDocumentType(dt.getCode(), false);
				}
			}
		});
	}

	public List<DocumentTypeData> listDocumentTypes() {

		List<DocumentType> documentTypes = Transaction.get(new Transaction.Getter<List<DocumentType>>() {
			@Override
			public List<DocumentType> get() throws Exception {
				DocumentTypeDao dao = DocumentTypeDao.getInstance();
				return dao == null ? new ArrayList<DocumentType>() : dao.readAll();
			}
		});

		List<DocumentTypeData> result = new ArrayList<>();
		for (DocumentType dt : documentTypes) {
			result.add(new DocumentTypeData(dt));
		}

		return result;
	}

	public DocumentTypeData read(final String code) {
		DocumentType dt = Transaction.get(new Transaction.Getter<DocumentType>() {
			@Override
			public DocumentType get() throws Exception {
				DocumentTypeDao dao = DocumentTypeDao.getInstance();
				return dao.readByCode(code);
			}
		});
		return new DocumentTypeData(dt);
	}
}
