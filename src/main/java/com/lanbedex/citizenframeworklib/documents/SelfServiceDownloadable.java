/*
 * Adds to Downloadable the row data a document list needs: header ID for download progress,
 * creation date, avatars, body text pieces, title, case details and read state.
 * DocumentsViewHolder reads each of these members.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;

import java.util.Date;
import java.util.List;

public interface SelfServiceDownloadable extends DocumentDownloadManager.Downloadable {

    String getDocumentHeaderID();
    Date getCreatedDateTime();
    List<PersonInfo> listPersonAvatars();
    String getListCustomBodyText();
    String getClientName();
    String getClientAge();
    String getTitle();
    String getCaseReference();
    String getCaseTypeLocalizedString();
    boolean isFileRead();

}
