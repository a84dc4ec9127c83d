/*
 * Row contract that FormAdapter binds; getInternalID feeds its DiffUtil identity check and
 * canDelete decides whether the delete icon shows.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.dm.framework.avatars.PersonInfo;

import java.util.Date;
import java.util.List;

public interface FormInstanceListRow {
    long getInternalID();

    String getLocalisedStatus();

    String getLocalisedType();

    String getSORID();

    String getReference();

    Date getOrderDate();

    String getSummary();

    List<PersonInfo> clients();

    boolean canDelete();
}
