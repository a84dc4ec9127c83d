/*
 * Holds the address lookup settings, with getters only. The nested bounding box has its own
 * enabled flag, apart from the lookup's flag, and two corners, lower-left and upper-right, each
 * given as a latitude and a longitude.
 */
package com.lanbedex.dm.framework.json;

/**
 * Configuration of the address lookup: whether it is on, how many predictions it shows and the
 * box the predictions are limited to.
 */
public class JSONAddressLookup {

    private boolean enabled;
    /**
     * An int field that is never set stays 0.
     */
    private int maxResults;
    private JSONBoundingBox boundingBox;

    public boolean isEnabled() {
        return enabled;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public JSONBoundingBox getBoundingBox() {
        return boundingBox;
    }

    public static class JSONBoundingBox {

        private boolean enabled;
        /**
         * The corners are boxed Doubles, so a corner that is never set stays null rather than 0.
         * Check for null before unboxing a corner.
         */
        private Double lowerLeftLatitude;
        private Double lowerLeftLongitude;
        private Double upperRightLatitude;
        private Double upperRightLongitude;

        public boolean isEnabled() {
            return enabled;
        }

        public Double getLowerLeftLatitude() {
            return lowerLeftLatitude;
        }

        public Double getLowerLeftLongitude() {
            return lowerLeftLongitude;
        }

        public Double getUpperRightLatitude() {
            return upperRightLatitude;
        }

        public Double getUpperRightLongitude() {
            return upperRightLongitude;
        }
    }
}
