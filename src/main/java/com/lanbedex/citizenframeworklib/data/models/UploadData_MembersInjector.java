/*
 * Sets the citizenDataAccess field of an UploadData from a provider, asking the provider for a
 * value on every injectMembers call; the static injectCitizenDataAccess does the assignment, which
 * needs that field to be visible within the package.
 */
package com.lanbedex.citizenframeworklib.data.models;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadData_MembersInjector implements MembersInjector<UploadData> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;

    private UploadData_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
    }

    public static MembersInjector<UploadData> create(Provider<CitizenDataAccess> citizenDataAccessProvider) {
        return new UploadData_MembersInjector(citizenDataAccessProvider);
    }

    @Override
    public void injectMembers(UploadData instance) {
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    }

    public static void injectCitizenDataAccess(UploadData instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }
}
