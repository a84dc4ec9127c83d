package com.lanbedex.citizenframeworklib.data.db;

import java.util.Comparator;

/**
 * A type of contact, as the server lists them at sign-in. Kept as JSON in the shared preferences,
 * keyed by its reference.
 */
public class ContactType {

    /**
     * Orders contact types by their order value, then by name.
     */
    public static final Comparator<ContactType> contactTypeComparator =
            Comparator.comparingInt(ContactType::getOrder)
                    .thenComparing(ContactType::getName, Comparator.nullsLast(Comparator.naturalOrder()));

    private String reference;
    private String name;
    private int order;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
