/*
 * Fetches case documents from the server and stores them as Document rows, either as header-only
 * records or with their content saved to an encrypted internal file. insertDocuments adds
 * metadata-only rows linked to a relatable. loadDocuments sends an asynchronous documents request
 * sized by a preference, and its callback broadcasts "updateDetails" once the response carries a
 * "data" member. parseDocumentStream reads a streamed document array, writes each document's
 * decoded and encrypted bytes to a file, and inserts or updates the matching row.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Document;
import com.lanbedex.dm.framework.db.DocumentDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CipherUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocumentsLoader {

    private final Context context;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private DocumentsLoader() {
        throw new RuntimeException("DocumentsLoader has static methods.");
    }

    /**
     * The injection call fills serverRequestUtil and sharedPreferences, so it must run before
     * loadDocuments; the context is kept for the request setup and the broadcast in the response
     * callback.
     */
    public DocumentsLoader(final Context context) {
        this.context = context;
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * A null list is a no-op. Rows are created without a file name or loaded flag, so they hold
     * only headers until parseDocumentStream stores the content.
     */
    public static void insertDocuments(final List<JSONDocument> jsonDocuments, final DocumentRelatable relatable) throws SQLException {
        if (jsonDocuments != null) {
            final DocumentDao documentDao = DocumentDao.getInstance();
            for (final JSONDocument jsonDocument : jsonDocuments) {
                // An ID that is already stored, or repeated later in the same list, is skipped, so
                // calling this again with the same headers adds nothing.
                if (documentDao.readAtMostOneBySORDocumentID(jsonDocument.getCaseDocumentID()) == null) {
                    Document document = new Document();
                    document.setCreatedDateTime(jsonDocument.getCreatedDateTime());
                    document.setExtension(jsonDocument.getExtension());
                    document.setSORID(jsonDocument.getCaseDocumentID());
                    document.setTitle(jsonDocument.getTitle());
                    document.setDocumentCategoryCode(jsonDocument.getCategoryCode());
                    document.setDocumentRelatable(relatable);
                    documentDao.insert(document);
                }
            }
        }
    }

    /**
     * Only a response holding a "data" member triggers the local "updateDetails" broadcast; other
     * responses, including failures, end silently here.
     */
    private final  ServerResponse getDocumentsServerResponse = new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult httpResult) {
            final JSONObject response = httpResult.getJsonResponse();
            if (response != null && response.has("data")) {
                final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                final Intent intent = new Intent("updateDetails");
                broadcastManager.sendBroadcast(intent);
            }
        }
    };

    /**
     * The request asks for that many documents per related ID in sorRelatedIDList, for the given
     * relatable type.
     */
    public void loadDocuments(final List<String> sorRelatedIDList, VisitRelatable.RELATABLE_TYPE relatableCompleteType){
        int noOfDocumentsPerCaseToDownload = sharedPreferences.getNoOfDocumentsPerCase();
        // A count of zero or below sends no request at all, so the callback and its broadcast
        // never run.
        if (noOfDocumentsPerCaseToDownload > 0) {
            LogUtil.info(getClass().getSimpleName(),
                    "Calling the server to load Documents. Number of documents per case that will be loaded: " + noOfDocumentsPerCaseToDownload);
            final JSONDocumentsRequest jsonDocumentsRequest = new JSONDocumentsRequest();
            jsonDocumentsRequest.setSorRelatedIDList(sorRelatedIDList);
            jsonDocumentsRequest.setNoOfDocumentsDownloadedPerRelatedItem(noOfDocumentsPerCaseToDownload);
            jsonDocumentsRequest.setRelatedType(relatableCompleteType);

            // init is called first with the callback and the asynchronous mode so that the
            // getDocuments request that follows uses them.
            serverRequestUtil.init(context, getDocumentsServerResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
            serverRequestUtil.getDocuments(jsonDocumentsRequest);
        }
    }

    /**
     * Returns {"data":"success"}, whose "data" key is the one the response callback in this class
     * tests for; parse or IO failures propagate as exceptions instead.
     */
    public static String parseDocumentStream(Context context, BaseFileCacheUtil fileCacheUtil, InputStream stream) throws IOException, JSONException {
        final DocumentDao documentDao = DocumentDao.getInstance();

        JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // The stream must be an object whose first member holds the document array: skipValue
        // moves past that member's name so beginArray opens its value.
        reader.beginObject();
        reader.skipValue();
        reader.beginArray();

        Gson gson = new Gson();
        while (reader.hasNext()) {
            JSONDocument jsonDocument = gson.fromJson(reader, JSONDocument.class);
            // The base64 content is taken from the nested document object and kept on the
            // JSONDocument for the decode below.
            jsonDocument.setDocumentData(jsonDocument.getDocument().getBinaryData());

            final String sorId = jsonDocument.getCaseDocumentID();
            final String documentData = jsonDocument.getDocumentData();
            // Lookup, insert and update each run in their own transaction, so a failure part-way
            // through the array leaves earlier documents already stored.
            Document existing = Transaction.get(new Transaction.Getter<Document>() {
                @Override
                public Document get() throws SQLException, JSONException {
                    return documentDao.readBySorID(sorId);
                }
            });

            // The file is written before the row is saved, so both branches below can record its
            // name; the bytes stored on disk are the encrypted form, not the decoded original.
            byte[] bytes = Base64.decode(documentData, Base64.DEFAULT);
            byte[] encryptedBytes = CipherUtil.getInstance().encryptBytes(bytes, context);
            File file = fileCacheUtil.saveInternalFile(null, null, encryptedBytes, true);

            // A new document gets every header field plus the file name, while an existing row
            // keeps its headers and only gains the file name and the loaded flag.
            if (existing == null) {
                final Document document = new Document();
                document.setCreatedDateTime(jsonDocument.getCreatedDateTime());
                document.setExtension(jsonDocument.getExtension());
                document.setSORID(jsonDocument.getCaseDocumentID());
                document.setTitle(jsonDocument.getTitle());
                document.setDocumentFileName(file.getName());
                document.setDocumentCategoryCode(jsonDocument.getCategoryCode());
                document.setDocumentLoaded(true);

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws SQLException {
                        documentDao.insert(document);
                    }
                });
            } else {
                existing.setDocumentFileName(file.getName());
                existing.setDocumentLoaded(true);

                Transaction.run(new Transaction.Work() {
                    @Override
                    public void work() throws SQLException {
                        documentDao.update(existing);
                    }
                });
            }
        }
        reader.endArray();
        reader.endObject();
        reader.close();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", "success");
        return jsonObject.toString();
    }
}
