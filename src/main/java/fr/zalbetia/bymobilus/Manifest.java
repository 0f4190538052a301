/*
 * Exposes the package's MAPS_RECEIVE permission name as a string constant.
 */
package fr.zalbetia.bymobilus;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="fr.zalbetia.bymobilus.MAPS_RECEIVE";
    }
}
